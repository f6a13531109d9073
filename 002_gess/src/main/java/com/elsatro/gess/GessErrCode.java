/*
 * Declares the program's error codes as public static String fields, and every field's value is
 * exactly the text of its own name: HJ followed by four digits. The class has no methods and no
 * instance state, so callers read the fields directly. GessException takes its code as a plain
 * String, and nothing ties that string to these fields. Blank lines split the fields into blocks
 * by leading digit. The first access to any field initializes the class, which assigns all of them
 * in declaration order.
 */
package com.elsatro.gess;

/**
 * 系统错误码
 */
public class GessErrCode 
{
    /**
     * The fields are not final, so they are not compile-time constants. As a result they cannot
     * serve as switch case labels, other classes read them at run time instead of inlining the
     * text, and any code may assign a new value to one. Compare a code with equals rather than ==,
     * since a code read back from elsewhere may be an equal but separate String.
     */
    public static String HJ0000 =  "HJ0000";
    public static String HJ0001 =  "HJ0001";
    public static String HJ0002 =  "HJ0002";
    public static String HJ0003 =  "HJ0003";
    public static String HJ0004 =  "HJ0004";
    public static String HJ0005 =  "HJ0005";
    public static String HJ0006 =  "HJ0006";
    public static String HJ0007 =  "HJ0007";
    public static String HJ0008 =  "HJ0008";
    public static String HJ0009 =  "HJ0009";
    public static String HJ0010 =  "HJ0010";
    public static String HJ0011 =  "HJ0011";
    /**
     * Numbering is not contiguous: this block goes from HJ0011 straight to HJ0013, so codes cannot
     * be derived by counting.
     */
    public static String HJ0013 =  "HJ0013";
    public static String HJ0014 =  "HJ0014";
    public static String HJ0015 =  "HJ0015";
    /**
     * HJ9999 sits in the HJ00xx block rather than with the other HJ9xxx codes. Declaration order
     * has no effect on values, so look a code up by name, not by position.
     */
    public static String HJ9999 =  "HJ9999";

    /**
     * A second field with an existing name fails to compile, but a new name given a value already
     * in use compiles without complaint. When adding a code, check the value as well as the name.
     */
    public static String HJ1000 =  "HJ1000";
    public static String HJ1001 =  "HJ1001";
    public static String HJ1002 =  "HJ1002";
    public static String HJ1003 =  "HJ1003";
    public static String HJ1004 =  "HJ1004";
    public static String HJ1005 =  "HJ1005";
    public static String HJ1006 =  "HJ1006";
    public static String HJ1007 =  "HJ1007";
    public static String HJ1008 =  "HJ1008";
    public static String HJ1009 =  "HJ1009";
    public static String HJ1010 =  "HJ1010";
    public static String HJ1011 =  "HJ1011";
    public static String HJ1012 =  "HJ1012";
    public static String HJ1013 =  "HJ1013";
    public static String HJ1014 =  "HJ1014";
    public static String HJ1015 =  "HJ1015";
    public static String HJ1016 =  "HJ1016";
    public static String HJ1017 =  "HJ1017";
    public static String HJ1018 =  "HJ1018";
    public static String HJ1019 =  "HJ1019";
    public static String HJ1020 =  "HJ1020";
    public static String HJ1021 =  "HJ1021";
    public static String HJ1022 =  "HJ1022";
    public static String HJ1023 =  "HJ1023";
    public static String HJ1024 =  "HJ1024";
    public static String HJ1025 =  "HJ1025";
    public static String HJ1026 =  "HJ1026";
    public static String HJ1027 =  "HJ1027";
    public static String HJ1028 =  "HJ1028";
    public static String HJ1029 =  "HJ1029";
    public static String HJ1030 =  "HJ1030";
    public static String HJ1031 =  "HJ1031";
    public static String HJ1032 =  "HJ1032";
    public static String HJ1033 =  "HJ1033";
    public static String HJ1034 =  "HJ1034";
    public static String HJ1035 =  "HJ1035";
    public static String HJ1036 =  "HJ1036";
    public static String HJ1037 =  "HJ1037";
    public static String HJ1038 =  "HJ1038";
    public static String HJ1039 =  "HJ1039";
    public static String HJ1040 =  "HJ1040";
    public static String HJ1041 =  "HJ1041";
    public static String HJ1042 =  "HJ1042";
    public static String HJ1043 =  "HJ1043";
    public static String HJ1044 =  "HJ1044";
    public static String HJ1045 =  "HJ1045";
    public static String HJ1046 =  "HJ1046";
    public static String HJ1047 =  "HJ1047";
    public static String HJ1048 =  "HJ1048";
    public static String HJ1049 =  "HJ1049";
    public static String HJ1050 =  "HJ1050";
    public static String HJ1051 =  "HJ1051";
    public static String HJ1052 =  "HJ1052";
    public static String HJ1053 =  "HJ1053";
    public static String HJ1054 =  "HJ1054";
    public static String HJ1055 =  "HJ1055";
    public static String HJ1056 =  "HJ1056";
    public static String HJ1057 =  "HJ1057";
    public static String HJ1058 =  "HJ1058";
    public static String HJ1059 =  "HJ1059";
    public static String HJ1060 =  "HJ1060";
    public static String HJ1061 =  "HJ1061";
    /**
     * The sequence jumps from HJ1061 to HJ1071 here.
     */
    public static String HJ1071 =  "HJ1071";
    public static String HJ1072 =  "HJ1072";
    public static String HJ1073 =  "HJ1073";
    public static String HJ1074 =  "HJ1074";
    public static String HJ1075 =  "HJ1075";
    public static String HJ1076 =  "HJ1076";
    public static String HJ1077 =  "HJ1077";
    public static String HJ1078 =  "HJ1078";
    public static String HJ1079 =  "HJ1079";
    public static String HJ1080 =  "HJ1080";
    public static String HJ1081 =  "HJ1081";
    public static String HJ1082 =  "HJ1082";
    public static String HJ1083 =  "HJ1083";
    public static String HJ1084 =  "HJ1084";
    public static String HJ1085 =  "HJ1085";
    public static String HJ1086 =  "HJ1086";
    public static String HJ1087 =  "HJ1087";
    public static String HJ1088 =  "HJ1088";
    public static String HJ1089 =  "HJ1089";
    public static String HJ1090 =  "HJ1090";
    public static String HJ1091 =  "HJ1091";
    public static String HJ1092 =  "HJ1092";
    public static String HJ1093 =  "HJ1093";
    public static String HJ1094 =  "HJ1094";
    public static String HJ1095 =  "HJ1095";
    public static String HJ1096 =  "HJ1096";
    public static String HJ1097 =  "HJ1097";
    public static String HJ1098 =  "HJ1098";
    public static String HJ1099 =  "HJ1099";
    public static String HJ1100 =  "HJ1100";
    public static String HJ1101 =  "HJ1101";
    public static String HJ1102 =  "HJ1102";
    public static String HJ1103 =  "HJ1103";
    public static String HJ1104 =  "HJ1104";
    public static String HJ1105 =  "HJ1105";
    public static String HJ1106 =  "HJ1106";
    public static String HJ1107 =  "HJ1107";
    public static String HJ1108 =  "HJ1108";
    public static String HJ1109 =  "HJ1109";
    public static String HJ1110 =  "HJ1110";
    public static String HJ1111 =  "HJ1111";
    public static String HJ1112 =  "HJ1112";
    public static String HJ1113 =  "HJ1113";
    public static String HJ1114 =  "HJ1114";
    public static String HJ1115 =  "HJ1115";
    public static String HJ1116 =  "HJ1116";
    public static String HJ1117 =  "HJ1117";
    public static String HJ1118 =  "HJ1118";
    public static String HJ1119 =  "HJ1119";
    public static String HJ1120 =  "HJ1120";
    public static String HJ1121 =  "HJ1121";
    public static String HJ1122 =  "HJ1122";
    public static String HJ1123 =  "HJ1123";
    public static String HJ1124 =  "HJ1124";
    public static String HJ1125 =  "HJ1125";
    public static String HJ1126 =  "HJ1126";
    public static String HJ1127 =  "HJ1127";
    public static String HJ1128 =  "HJ1128";
    public static String HJ1129 =  "HJ1129";

    /**
     * The HJ2xxx block starts at HJ2001, not HJ2000, and after HJ2022 it continues only with
     * HJ2100, HJ2165 and HJ2166.
     */
    public static String HJ2001 =  "HJ2001";
    public static String HJ2002 =  "HJ2002";
    public static String HJ2003 =  "HJ2003";
    public static String HJ2004 =  "HJ2004";
    public static String HJ2005 =  "HJ2005";
    public static String HJ2006 =  "HJ2006";
    public static String HJ2007 =  "HJ2007";
    public static String HJ2008 =  "HJ2008";
    public static String HJ2009 =  "HJ2009";
    public static String HJ2010 =  "HJ2010";
    public static String HJ2011 =  "HJ2011";
    public static String HJ2012 =  "HJ2012";
    public static String HJ2013 =  "HJ2013";
    public static String HJ2014 =  "HJ2014";
    public static String HJ2015 =  "HJ2015";
    public static String HJ2016 =  "HJ2016";
    public static String HJ2017 =  "HJ2017";
    public static String HJ2018 =  "HJ2018";
    public static String HJ2019 =  "HJ2019";
    public static String HJ2020 =  "HJ2020";
    public static String HJ2021 =  "HJ2021";
    public static String HJ2022 =  "HJ2022";
    public static String HJ2100 =  "HJ2100";
    public static String HJ2165 =  "HJ2165";
    public static String HJ2166 =  "HJ2166";

    /**
     * The HJ3xxx codes form two contiguous runs: HJ3001 to HJ3016 and, after the blank line,
     * HJ3101 to HJ3141.
     */
    public static String HJ3001 =  "HJ3001";
    public static String HJ3002 =  "HJ3002";
    public static String HJ3003 =  "HJ3003";
    public static String HJ3004 =  "HJ3004";
    public static String HJ3005 =  "HJ3005";
    public static String HJ3006 =  "HJ3006";
    public static String HJ3007 =  "HJ3007";
    public static String HJ3008 =  "HJ3008";
    public static String HJ3009 =  "HJ3009";
    public static String HJ3010 =  "HJ3010";
    public static String HJ3011 =  "HJ3011";
    public static String HJ3012 =  "HJ3012";
    public static String HJ3013 =  "HJ3013";
    public static String HJ3014 =  "HJ3014";
    public static String HJ3015 =  "HJ3015";
    public static String HJ3016 =  "HJ3016";

    public static String HJ3101 =  "HJ3101";
    public static String HJ3102 =  "HJ3102";
    public static String HJ3103 =  "HJ3103";
    public static String HJ3104 =  "HJ3104";
    public static String HJ3105 =  "HJ3105";
    public static String HJ3106 =  "HJ3106";
    public static String HJ3107 =  "HJ3107";
    public static String HJ3108 =  "HJ3108";
    public static String HJ3109 =  "HJ3109";
    public static String HJ3110 =  "HJ3110";
    public static String HJ3111 =  "HJ3111";
    public static String HJ3112 =  "HJ3112";
    public static String HJ3113 =  "HJ3113";
    public static String HJ3114 =  "HJ3114";
    public static String HJ3115 =  "HJ3115";
    public static String HJ3116 =  "HJ3116";
    public static String HJ3117 =  "HJ3117";
    public static String HJ3118 =  "HJ3118";
    public static String HJ3119 =  "HJ3119";
    public static String HJ3120 =  "HJ3120";
    public static String HJ3121 =  "HJ3121";
    public static String HJ3122 =  "HJ3122";
    public static String HJ3123 =  "HJ3123";
    public static String HJ3124 =  "HJ3124";
    public static String HJ3125 =  "HJ3125";
    public static String HJ3126 =  "HJ3126";
    public static String HJ3127 =  "HJ3127";
    public static String HJ3128 =  "HJ3128";
    public static String HJ3129 =  "HJ3129";
    public static String HJ3130 =  "HJ3130";
    public static String HJ3131 =  "HJ3131";
    public static String HJ3132 =  "HJ3132";
    public static String HJ3133 =  "HJ3133";
    public static String HJ3134 =  "HJ3134";
    public static String HJ3135 =  "HJ3135";
    public static String HJ3136 =  "HJ3136";
    public static String HJ3137 =  "HJ3137";
    public static String HJ3138 =  "HJ3138";
    public static String HJ3139 =  "HJ3139";
    public static String HJ3140 =  "HJ3140";
    public static String HJ3141 =  "HJ3141";

    /**
     * HJ4001 to HJ4035 and HJ4101 to HJ4124 form two contiguous runs with no blank line between
     * them.
     */
    public static String HJ4001 =  "HJ4001";
    public static String HJ4002 =  "HJ4002";
    public static String HJ4003 =  "HJ4003";
    public static String HJ4004 =  "HJ4004";
    public static String HJ4005 =  "HJ4005";
    public static String HJ4006 =  "HJ4006";
    public static String HJ4007 =  "HJ4007";
    public static String HJ4008 =  "HJ4008";
    public static String HJ4009 =  "HJ4009";
    public static String HJ4010 =  "HJ4010";
    public static String HJ4011 =  "HJ4011";
    public static String HJ4012 =  "HJ4012";
    public static String HJ4013 =  "HJ4013";
    public static String HJ4014 =  "HJ4014";
    public static String HJ4015 =  "HJ4015";
    public static String HJ4016 =  "HJ4016";
    public static String HJ4017 =  "HJ4017";
    public static String HJ4018 =  "HJ4018";
    public static String HJ4019 =  "HJ4019";
    public static String HJ4020 =  "HJ4020";
    public static String HJ4021 =  "HJ4021";
    public static String HJ4022 =  "HJ4022";
    public static String HJ4023 =  "HJ4023";
    public static String HJ4024 =  "HJ4024";
    public static String HJ4025 =  "HJ4025";
    public static String HJ4026 =  "HJ4026";
    public static String HJ4027 =  "HJ4027";
    public static String HJ4028 =  "HJ4028";
    public static String HJ4029 =  "HJ4029";
    public static String HJ4030 =  "HJ4030";
    public static String HJ4031 =  "HJ4031";
    public static String HJ4032 =  "HJ4032";
    public static String HJ4033 =  "HJ4033";
    public static String HJ4034 =  "HJ4034";
    public static String HJ4035 =  "HJ4035";
    public static String HJ4101 =  "HJ4101";
    public static String HJ4102 =  "HJ4102";
    public static String HJ4103 =  "HJ4103";
    public static String HJ4104 =  "HJ4104";
    public static String HJ4105 =  "HJ4105";
    public static String HJ4106 =  "HJ4106";
    public static String HJ4107 =  "HJ4107";
    public static String HJ4108 =  "HJ4108";
    public static String HJ4109 =  "HJ4109";
    public static String HJ4110 =  "HJ4110";
    public static String HJ4111 =  "HJ4111";
    public static String HJ4112 =  "HJ4112";
    public static String HJ4113 =  "HJ4113";
    public static String HJ4114 =  "HJ4114";
    public static String HJ4115 =  "HJ4115";
    public static String HJ4116 =  "HJ4116";
    public static String HJ4117 =  "HJ4117";
    public static String HJ4118 =  "HJ4118";
    public static String HJ4119 =  "HJ4119";
    public static String HJ4120 =  "HJ4120";
    public static String HJ4121 =  "HJ4121";
    public static String HJ4122 =  "HJ4122";
    public static String HJ4123 =  "HJ4123";
    public static String HJ4124 =  "HJ4124";

    /**
     * HJ5001 to HJ5015 run contiguously, and the blank lines between them do not split them into
     * separate ranges.
     */
    public static String HJ5001 =  "HJ5001";
    public static String HJ5002 =  "HJ5002";

    public static String HJ5003 =  "HJ5003";

    public static String HJ5004 =  "HJ5004";

    public static String HJ5005 =  "HJ5005";

    public static String HJ5006 =  "HJ5006";

    public static String HJ5007 =  "HJ5007";

    public static String HJ5008 =  "HJ5008";

    public static String HJ5009 =  "HJ5009";

    public static String HJ5010 =  "HJ5010";

    public static String HJ5011 =  "HJ5011";

    public static String HJ5012 =  "HJ5012";

    public static String HJ5013 =  "HJ5013";

    public static String HJ5014 =  "HJ5014";

	public static String HJ5015 =  "HJ5015";

    /**
     * HJ6001 to HJ6005, HJ7001 to HJ7004 and HJ8001 to HJ8005 are each a short contiguous run in
     * its own block.
     */
    public static String HJ6001 =  "HJ6001";
    public static String HJ6002 =  "HJ6002";
    public static String HJ6003 =  "HJ6003";
    public static String HJ6004 =  "HJ6004";
    public static String HJ6005 =  "HJ6005";

    public static String HJ7001 =  "HJ7001";
    public static String HJ7002 =  "HJ7002";
    public static String HJ7003 =  "HJ7003";
    public static String HJ7004 =  "HJ7004";

    public static String HJ8001 =  "HJ8001";
    public static String HJ8002 =  "HJ8002";
    public static String HJ8003 =  "HJ8003";
    public static String HJ8004 =  "HJ8004";
    public static String HJ8005 =  "HJ8005";
    
    /**
     * The HJ9xxx codes span several blocks split by hundreds. This first block holds only HJ9000,
     * HJ9001, HJ9002 and HJ9050, while HJ9999 is declared near the top of the class.
     */
    public static String HJ9000 =  "HJ9000";
    public static String HJ9001 =  "HJ9001";
    public static String HJ9002 =  "HJ9002";
    public static String HJ9050 =  "HJ9050";

    /**
     * The sequence skips from HJ9107 to HJ9110 here.
     */
    public static String HJ9101 =  "HJ9101";
    public static String HJ9102 =  "HJ9102";
    public static String HJ9103 =  "HJ9103";
    public static String HJ9104 =  "HJ9104";
    public static String HJ9105 =  "HJ9105";
    public static String HJ9106 =  "HJ9106";
    public static String HJ9107 =  "HJ9107";
    public static String HJ9110 =  "HJ9110";
    public static String HJ9111 =  "HJ9111";
    public static String HJ9112 =  "HJ9112";
    public static String HJ9113 =  "HJ9113";

    /**
     * This block is not in numeric order: HJ9215 and HJ9217 come before HJ9205, HJ9218 sits
     * between HJ9206 and HJ9207, and HJ9216 sits between HJ9212 and HJ9213. After HJ9222 the block
     * jumps to HJ9240. Each field is still an independent literal, so reordering them changes
     * nothing at run time.
     */
    public static String HJ9201 =  "HJ9201";
    public static String HJ9202 =  "HJ9202";
    public static String HJ9203 =  "HJ9203";
    public static String HJ9204 =  "HJ9204";
    public static String HJ9215 =  "HJ9215";
    public static String HJ9217 =  "HJ9217";
    public static String HJ9205 =  "HJ9205";
    public static String HJ9206 =  "HJ9206";
    public static String HJ9218 =  "HJ9218";
    public static String HJ9207 =  "HJ9207";
    public static String HJ9208 =  "HJ9208";
    public static String HJ9209 =  "HJ9209";
    public static String HJ9210 =  "HJ9210";
    public static String HJ9211 =  "HJ9211";
    public static String HJ9212 =  "HJ9212";
    public static String HJ9216 =  "HJ9216";
    public static String HJ9213 =  "HJ9213";
    public static String HJ9214 =  "HJ9214";
    public static String HJ9219 =  "HJ9219";
    public static String HJ9220 =  "HJ9220";
    public static String HJ9221 =  "HJ9221";
    public static String HJ9222 =  "HJ9222";
    public static String HJ9240 =  "HJ9240";
    public static String HJ9241 =  "HJ9241";
    public static String HJ9242 =  "HJ9242";
    public static String HJ9243 =  "HJ9243";
    public static String HJ9244 =  "HJ9244";

    /**
     * HJ9335 is declared between HJ9305 and HJ9306, and HJ9334 between HJ9315 and HJ9316. The
     * blank line before HJ9315 does not start a new range, and the block ends at HJ9340.
     */
    public static String HJ9301 =  "HJ9301";
    public static String HJ9302 =  "HJ9302";
    public static String HJ9303 =  "HJ9303";
    public static String HJ9304 =  "HJ9304";
    public static String HJ9305 =  "HJ9305";
    public static String HJ9335 =  "HJ9335";
    public static String HJ9306 =  "HJ9306";
    public static String HJ9307 =  "HJ9307";
    public static String HJ9308 =  "HJ9308";
    public static String HJ9309 =  "HJ9309";
    public static String HJ9310 =  "HJ9310";
    public static String HJ9311 =  "HJ9311";
    public static String HJ9312 =  "HJ9312";
    public static String HJ9313 =  "HJ9313";
    public static String HJ9314 =  "HJ9314";

    public static String HJ9315 =  "HJ9315";
    public static String HJ9334 =  "HJ9334";
    public static String HJ9316 =  "HJ9316";
    public static String HJ9317 =  "HJ9317";
    public static String HJ9318 =  "HJ9318";
    public static String HJ9319 =  "HJ9319";
    public static String HJ9320 =  "HJ9320";
    public static String HJ9321 =  "HJ9321";
    public static String HJ9322 =  "HJ9322";
    public static String HJ9323 =  "HJ9323";
    public static String HJ9324 =  "HJ9324";
    public static String HJ9325 =  "HJ9325";
    public static String HJ9326 =  "HJ9326";
    public static String HJ9327 =  "HJ9327";
    public static String HJ9328 =  "HJ9328";
    public static String HJ9329 =  "HJ9329";
    public static String HJ9330 =  "HJ9330";
    public static String HJ9331 =  "HJ9331";
    public static String HJ9332 =  "HJ9332";
    public static String HJ9333 =  "HJ9333";
    public static String HJ9340 =  "HJ9340";

    /**
     * Past HJ9406 this block holds only HJ9410, HJ9421 and HJ9422.
     */
    public static String HJ9401 =  "HJ9401";
    public static String HJ9402 =  "HJ9402";
    public static String HJ9403 =  "HJ9403";
    public static String HJ9404 =  "HJ9404";
    public static String HJ9405 =  "HJ9405";
    public static String HJ9406 =  "HJ9406";
    public static String HJ9410 =  "HJ9410";
    public static String HJ9421 =  "HJ9421";
    public static String HJ9422 =  "HJ9422";

    /**
     * HJ9501, HJ9502 and HJ9510 make up the whole HJ95xx block.
     */
    public static String HJ9501 =  "HJ9501";
    public static String HJ9502 =  "HJ9502";
    public static String HJ9510 =  "HJ9510";

    /**
     * HJ9601 to HJ9605 run contiguously, then the block skips to HJ9610.
     */
    public static String HJ9601 =  "HJ9601";
    public static String HJ9602 =  "HJ9602";
    public static String HJ9603 =  "HJ9603";
    public static String HJ9604 =  "HJ9604";
    public static String HJ9605 =  "HJ9605";
    public static String HJ9610 =  "HJ9610";

    /**
     * HJ9701 to HJ9703 run contiguously, then the block skips to HJ9799.
     */
    public static String HJ9701 =  "HJ9701";
    public static String HJ9702 =  "HJ9702";
    public static String HJ9703 =  "HJ9703";
    public static String HJ9799 =  "HJ9799";

    /**
     * Only HJ9801 and HJ9810 are declared in the HJ98xx range.
     */
    public static String HJ9801 =  "HJ9801";
    public static String HJ9810 =  "HJ9810";

    /**
     * HJ9901 to HJ9912 are contiguous despite the blank line after HJ9903.
     */
    public static String HJ9901 =  "HJ9901";
    public static String HJ9902 =  "HJ9902";
    public static String HJ9903 =  "HJ9903";

    public static String HJ9904 =  "HJ9904";
    public static String HJ9905 =  "HJ9905";
    public static String HJ9906 =  "HJ9906";
    public static String HJ9907 =  "HJ9907";
    public static String HJ9908 =  "HJ9908";
    public static String HJ9909 =  "HJ9909";
    public static String HJ9910 =  "HJ9910";
    public static String HJ9911 =  "HJ9911";
    public static String HJ9912 =  "HJ9912";

	/**
	 * HJ9981 to HJ9984 are the last fields declared, yet HJ9999, which is numerically higher, is
	 * declared near the top of the class.
	 */
	public static String HJ9981 = "HJ9981";
	public static String HJ9982 =  "HJ9982";
	public static String HJ9983 =  "HJ9983";
	public static String HJ9984 =  "HJ9984";
}
