/*
 * Maps error codes from the account system to gess codes through a static HashMap that is filled
 * once when the class is initialised and only read after that. getGessErrCode looks the code up
 * first, then passes through codes that already start with HJ, and otherwise returns the HJ9999
 * fallback.
 */
package com.elsatro.gess.product.account;

import com.elsatro.gess.GessErrCode;

import java.util.HashMap;
import java.util.Map;

public class ErrCodeChange {
	//账户系统错误码到黄金系统错误码的映射
	private static Map<String, String> htErrCodeMap = new HashMap<String, String>(); 
	
	
	static {
		// Most keys follow the pattern of dropping the leading 1 and prefixing HJ9, so 1001 maps
		// to HJ9001 and 1334 maps to HJ9334. Putting the same key again only replaces its value
		// with the same one.
		htErrCodeMap.put("1000","HJ9000");
		htErrCodeMap.put("1001","HJ9001");
		htErrCodeMap.put("1002","HJ9002");
		htErrCodeMap.put("1050","HJ9050");
		htErrCodeMap.put("1101","HJ9101");
		htErrCodeMap.put("1102","HJ9102");
		htErrCodeMap.put("1103","HJ9103");
		htErrCodeMap.put("1104","HJ9104");
		htErrCodeMap.put("1105","HJ9105");
		htErrCodeMap.put("1106","HJ9106");
		htErrCodeMap.put("1107","HJ9107");
		htErrCodeMap.put("1110","HJ9110");
		htErrCodeMap.put("1111","HJ9111");
		htErrCodeMap.put("1112","HJ9112");
		htErrCodeMap.put("1113","HJ9113");
		htErrCodeMap.put("1201","HJ9201");
		htErrCodeMap.put("1202","HJ9202");
		htErrCodeMap.put("1203","HJ9203");
		htErrCodeMap.put("1204","HJ9204");
		htErrCodeMap.put("1215","HJ9215");
		htErrCodeMap.put("1217","HJ9217");
		htErrCodeMap.put("1205","HJ9205");
		htErrCodeMap.put("1206","HJ9206");
		htErrCodeMap.put("1218","HJ9218");
		htErrCodeMap.put("1207","HJ9207");
		htErrCodeMap.put("1208","HJ9208");
		htErrCodeMap.put("1209","HJ9209");
		htErrCodeMap.put("1210","HJ9210");
		htErrCodeMap.put("1211","HJ9211");
		htErrCodeMap.put("1212","HJ9212");
		htErrCodeMap.put("1216","HJ9216");
		htErrCodeMap.put("1213","HJ9213");
		htErrCodeMap.put("1214","HJ9214");
		htErrCodeMap.put("1219","HJ9219");
		htErrCodeMap.put("1220","HJ9220");
		htErrCodeMap.put("1221","HJ9221");
		htErrCodeMap.put("1222","HJ9222");
		htErrCodeMap.put("1240","HJ9240");
		htErrCodeMap.put("1241","HJ9241");
		htErrCodeMap.put("1242","HJ9242");
		htErrCodeMap.put("1243","HJ9243");
		htErrCodeMap.put("1244","HJ9244");
		htErrCodeMap.put("1301","HJ9301");
		htErrCodeMap.put("1302","HJ9302");
		htErrCodeMap.put("1303","HJ9303");
		htErrCodeMap.put("1304","HJ9304");
		htErrCodeMap.put("1305","HJ9305");
		htErrCodeMap.put("1335","HJ9335");
		htErrCodeMap.put("1306","HJ9306");
		htErrCodeMap.put("1307","HJ9307");
		htErrCodeMap.put("1308","HJ9308");
		htErrCodeMap.put("1309","HJ9309");
		htErrCodeMap.put("1310","HJ9310");
		htErrCodeMap.put("1311","HJ9311");
		htErrCodeMap.put("1312","HJ9312");
		htErrCodeMap.put("1313","HJ9313");
		htErrCodeMap.put("1314","HJ9314");
		htErrCodeMap.put("1315","HJ9315");
		htErrCodeMap.put("1334","HJ9334");
		htErrCodeMap.put("1335","HJ9335");
		htErrCodeMap.put("1316","HJ9316");
		htErrCodeMap.put("1317","HJ9317");
		htErrCodeMap.put("1318","HJ9318");
		htErrCodeMap.put("1319","HJ9319");
		htErrCodeMap.put("1320","HJ9320");
		htErrCodeMap.put("1321","HJ9321");
		htErrCodeMap.put("1322","HJ9322");
		htErrCodeMap.put("1323","HJ9323");
		htErrCodeMap.put("1324","HJ9324");
		htErrCodeMap.put("1325","HJ9325");
		htErrCodeMap.put("1326","HJ9326");
		htErrCodeMap.put("1327","HJ9327");
		htErrCodeMap.put("1328","HJ9328");
		htErrCodeMap.put("1329","HJ9329");
		htErrCodeMap.put("1330","HJ9330");
		htErrCodeMap.put("1331","HJ9331");
		htErrCodeMap.put("1332","HJ9332");
		htErrCodeMap.put("1333","HJ9333");
		htErrCodeMap.put("1340","HJ9340");
		htErrCodeMap.put("1401","HJ9401");
		htErrCodeMap.put("1402","HJ9402");
		htErrCodeMap.put("1403","HJ9403");
		htErrCodeMap.put("1404","HJ9404");
		htErrCodeMap.put("1405","HJ9405");
		htErrCodeMap.put("1406","HJ9406");
		htErrCodeMap.put("1410","HJ9410");
		htErrCodeMap.put("1421","HJ9421");
		htErrCodeMap.put("1422","HJ9422");
		htErrCodeMap.put("1501","HJ9501");
		htErrCodeMap.put("1502","HJ9502");
		htErrCodeMap.put("1510","HJ9510");
		htErrCodeMap.put("1601","HJ9601");
		htErrCodeMap.put("1602","HJ9602");
		htErrCodeMap.put("1603","HJ9603");
		htErrCodeMap.put("1604","HJ9604");
		htErrCodeMap.put("1605","HJ9605");
		htErrCodeMap.put("1610","HJ9610");
		htErrCodeMap.put("1801","HJ9801");
		htErrCodeMap.put("1810","HJ9810");
		htErrCodeMap.put("1901","HJ9901");
		htErrCodeMap.put("1902","HJ9902");
		htErrCodeMap.put("1903","HJ9903");
		htErrCodeMap.put("1904","HJ9904");
		htErrCodeMap.put("1905","HJ9905");
		htErrCodeMap.put("1906","HJ9906");
		htErrCodeMap.put("1907","HJ9907");
		htErrCodeMap.put("1908","HJ9908");
		htErrCodeMap.put("1909","HJ9909");
		htErrCodeMap.put("1910","HJ9910");
		htErrCodeMap.put("1911","HJ9911");
		htErrCodeMap.put("1912","HJ9912");
		// These four keys break that pattern and map in order to HJ9981 through HJ9984, so 2001
		// gives HJ9981 and 3001 gives HJ9984.
		htErrCodeMap.put("2001","HJ9981");
		htErrCodeMap.put("2010","HJ9982");
		htErrCodeMap.put("2110","HJ9983");
		htErrCodeMap.put("3001","HJ9984");
	}
	
	/**
	 * Returns the mapped code if there is one, for example 1102 gives HJ9102. A code already in HJ
	 * form, such as HJ9100, is returned unchanged. Any other code, such as 9999, gives
	 * GessErrCode.HJ9999. A null argument finds no map entry and then throws NullPointerException
	 * at the startsWith check.
	 */
	public static String getGessErrCode(String sAccountErrCode) {
		String sErrCode = htErrCodeMap.get(sAccountErrCode);
		
		// The length check treats an empty mapped value like a missing one, so the lookup falls
		// through to the later branches.
		if (sErrCode != null && sErrCode.length() > 0) {
			return sErrCode;
		} else if (sAccountErrCode.startsWith("HJ")) {
			// Codes with the HJ prefix are returned as they are, even if they are not among the
			// map's values.
			return sAccountErrCode;
		} else {
			// The catch-all fallback for any code that is neither mapped nor already in HJ form.
			return GessErrCode.HJ9999;
		}
	}
}
