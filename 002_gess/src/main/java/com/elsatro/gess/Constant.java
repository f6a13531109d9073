/*
 * Gathers the system's shared codes in one final class that holds only static fields: wire tokens,
 * separators, status and type codes compared against message and table fields, and settings read
 * through CommUtil, each from a key with a default. Fields with literal initializers and static
 * final are compile-time constants, which javac copies into every caller, so changing one means
 * recompiling its users. The CommUtil-backed fields are read at runtime instead. Reading one of
 * them triggers class initialization, which runs all lookups in the textual order of the class.
 * Fields without final, such as most CFG_ values and RSP_CODE_, can be reassigned by any code in
 * the process.
 */
package com.elsatro.gess;

import com.elsatro.gess.common.common.CommUtil;

/**
 * 公用常量
 *
 */
public final class Constant {
	/**
	 * Log severity levels rise from 0 to 6. CFG_LOG_LEVEL holds a comma-separated list of these
	 * numbers, and its default "2,3,4,5,6" leaves out DEBUG (0) and SQL (1).
	 */
	public static final int DEBUG = 0;
	public static final int SQL = 1;
	public static final int INFO = 2;
	public static final int NOTICE = 3;
	public static final int WARNING = 4;
	public static final int NORMAL_ERROR = 5;
	/**
	 * Highest level. The levels are plain ints, so a value outside 0 to 6 matches none of them.
	 */
	public static final int BADLY_ERROR = 6;

	/** 操作成功 **/
	public static final int OPRATION_SUCCEED = 0;
	
	
	/** GESS与GESS导入系统通讯部分 */
	public static final String GSI_SUCCEED_RSP = "RSP000000";
	/**
	 * Text paired with GSI_SUCCEED_RSP. It is a Chinese literal, so the bytes produced for it
	 * depend on the charset used to encode it, such as the GBK default of CFG_CHARSET_NAME.
	 */
	public static final String GSI_SUCCEED_MSG = "交易成功";
	/**
	 * Heartbeat API name. Two response names follow, so a check for a heartbeat reply that tests
	 * only HelloRsp does not match ConnectTestRsp.
	 */
	public static final String GSI_HEART_TEST_API_NAME = "Hello";
	public static final String GSI_HEART_TEST_API_NAME_RSP = "HelloRsp";
	public static final String GSI_HEART_TEST_API_NAME_RSP2 = "ConnectTestRsp";
	public static final String GSI_ACK_API_NAME = "Ack";
	

	/** 银行的返回标识 */
	public static final String BAO_BANK_RETURN_FLAG_SUCCEED = "0000";
	
	/**
	 * Same four-character string as BAO_BANK_RETURN_FLAG_SUCCEED, so a success test written with
	 * either constant passes for both. Compare with equals, because a code parsed from a message
	 * is a new String object and == would fail.
	 */
	public static final String NODE_LOGIN_RSP_CODE_SUCCEED = "0000";
	/**
	 * A reply code other than these two values matches neither constant, so a check that only
	 * looks for the success value treats any such code as a failure.
	 */
	public static final String NODE_LOGIN_RSP_CODE_FAILD = "1111";
	
	
	
	//以管道符encode一条记录
	public static final String GSI_FREE_FILED_SEPARATOR = "|";
	
	//以^号encode一个记录集合
	public static final String GSI_FREE_RECORD_SEPARATOR = "^";
	
	//接受到的送的文件内容的分割符
	public static final String RECV_FILE_FIELD_SEPARATOR = "|";
	
	/** GESS报文体的链标识 */
	public static final String GSI_CHAIN_SINGLE = "S";
	/**
	 * Each chain flag is a distinct single letter, so the first character of the field is enough
	 * to tell S, N and L apart.
	 */
	public static final String GSI_CHAIN_CONTINUE = "N";
	/**
	 * These are one-character Strings, unlike the char flags BOURSE_MSG_OVER_FLAG and
	 * BOURSE_MSG_LAST_FLAG. "L".equals(x) works on a String field, while a char must first be
	 * turned into a String, for example with String.valueOf.
	 */
	public static final String GSI_CHAIN_LAST = "L";

	/** 传输报文段分割符 */
	public static final char MSG_SEPARATOR_FIELD = '#';
	/**
	 * Unlike the "|" and "^" String separators above, which are regex metacharacters and need
	 * Pattern.quote before String.split, '#' and '=' are literal in a regex. Both are char, so
	 * String.indexOf(char) can locate them directly.
	 */
	public static final char MSG_SEPARATOR_VALUE = '=';
	

	
	
	/** 1.6 初始化连接标识 1.6.1 类型 1.6.2 初始化连接请求报文 1.6.3 字数 1.6.4 0 */
	public static final int GSI_NOTLINK = 0;
	
	/** 1.6 初始化连接标识 1.6.1 类型 1.6.2 初始化连接请求报文 1.6.3 字数 1.6.4 1 */
	public static final int GSI_LINK = 1;

	/** 节点机，柜员，会员联系网状态 1在线，0离线 **/
	public static final int ONLINE = 1;
	/**
	 * The values 1 and 0 equal GSI_LINK and GSI_NOTLINK, but they are separate constants. Keep
	 * link-state tests on the GSI_ pair and presence tests on this pair, so a change to one set
	 * does not silently alter the other.
	 */
	public static final int OFFLINE = 0;
	

	/** GESS回报暂停标志符合 */
	public static final char BOURSE_MSG_OVER_FLAG = 'O';
	/**
	 * These char flags are compared with ==. The letter L here is the same character as
	 * GSI_CHAIN_LAST, but that constant is a String, so 'L' == field.charAt(0) and
	 * "L".equals(field) are the two forms needed.
	 */
	public static final char BOURSE_MSG_LAST_FLAG = 'L';

	/** 回车换行符 */
	public static final String sEnterLen = new String(new byte[] { 13, 10 });


	/** SQL参数的替换格式 */
	public static final  char QRY_SQL_PARA_START_CHAR = '<';
	/**
	 * The parameter delimiters are chars. '<' and '>' are also SQL comparison operators, so query
	 * text that uses them as operators contains the same characters as the parameter markers.
	 */
	public static final  char QRY_SQL_PARA_END_CHAR = '>';
	/**
	 * '[' and ']' are regex metacharacters, so matching or splitting on them with String.split or
	 * replaceAll needs escaping, for example with Pattern.quote.
	 */
	public static final  char QRY_SQL_NULL_CHECK_START_CHAR = '[';
	public static final  char QRY_SQL_NULL_CHECK_END_CHAR = ']';
	/**
	 * Split character for the bracketed null-check form. ':' also appears in time literals such as
	 * 12:30, so text split on it can yield more parts than expected.
	 */
	public static final  char QRY_SQL_NULL_CHECK_SPLIT_CHAR = ':';

	
	/** 查询一次最大返回的字符数 */
	public static int CFG_QUERY_MAX_RSP_CHAR_SIZI = CommUtil.getConfigByInt("QUERY_MAX_RSP_CHAR_SIZI", 4000000);
	
	
	
	/** 服务器操作系统类型标识  windows,unix */
	public static final String SYSTEM_NAME_WINDOWS = "windows";
	/**
	 * Lower-case literals matched case-sensitively by String.equals, so "Windows" or "UNIX" would
	 * match neither.
	 */
	public static final String SYSTEM_NAME_UNIX = "unix";

	
	/** 常量部分消息处理的 类别 */
	public static final String LF_MSG_INNER = CommUtil.getConfigByString("LF_MSG_INNER", "MsgInner");
	/**
	 * Message-handling category names. Each is read once during class initialization from a
	 * configuration key through CommUtil, with the literal as the default. A static final field
	 * set by a method call is not a compile-time constant, so callers see the configured value
	 * without recompiling, but the value cannot change while the class stays loaded.
	 */
	public static final String LF_MSG_CHANNEL = CommUtil.getConfigByString("LF_MSG_CHANNEL", "MsgChannel");
	public static final String LF_MSG_TRADER = CommUtil.getConfigByString("LF_MSG_TRADER", "MsgTrader");
	public static final String LF_MSG_STORFUND = CommUtil.getConfigByString("LF_MSG_STORFUND", "MsgStorFund");
	public static final String LF_MSG_ACCOUNT = CommUtil.getConfigByString("LF_MSG_ACCOUNT", "MsgAccount");
	public static final String LF_MSG_BANKINTERFACE = CommUtil.getConfigByString("LF_MSG_ACCOUNT", "MsgBankInterface");
	public static final String LF_MSG_HOST = CommUtil.getConfigByString("LF_MSG_HOST", "MsgHost");
	public static final String LF_MSG_CLEARINGBANK = CommUtil.getConfigByString("LF_MSG_CLEARINGBANK", "MsgClearingBank");
	
	
	/**
	 * Business-area names, read the same way as the LF_MSG_ group: one lookup per field, in the
	 * order written here, during class initialization.
	 */
	public static final String LF_BIZ_MANAGER = CommUtil.getConfigByString("LF_BIZ_MANAGER", "BizManager");
	public static final String LF_BIZ_TRADE = CommUtil.getConfigByString("LF_BIZ_TRADE", "BizTrade");
	public static final String LF_BIZ_STORFUND = CommUtil.getConfigByString("LF_BIZ_STORFUND", "BizStorFund");
	public static final String LF_BIZ_LIQU = CommUtil.getConfigByString("LF_BIZ_LIQU", "BizLiqu");
	public static final String LF_BIZ_BROADCAST = CommUtil.getConfigByString("LF_BIZ_BROADCAST", "BizBroadcast");
	public static final String LF_BIZ_REVISE = CommUtil.getConfigByString("LF_BIZ_REVISE", "BizRevise");
	public static final String LF_BIZ_QRYRPT = CommUtil.getConfigByString("LF_BIZ_QRYRPT", "BizQryRpt");
    public static final String LF_SYSTEM = CommUtil.getConfigByString("LF_SYSTEM", "System");
	/**
	 * Category for errors. Like the other LF_ values it is a String name, separate from the int
	 * severity levels such as NORMAL_ERROR and BADLY_ERROR.
	 */
	public static final String LF_ERROR = CommUtil.getConfigByString("LF_ERROR", "Error");
	
	
	/**
	 * Built from the JVM property user.dir, the working directory at start-up, plus "/cache": with
	 * a working directory of /opt/gess the value is /opt/gess/cache. Properties.get returns
	 * Object, so if user.dir were absent the concatenation would give "null/cache". The field is
	 * not final, so code may repoint it at runtime.
	 */
	public static String CACHE_PATH = System.getProperties().get("user.dir") + "/cache";//缓存路径

	/**
	 * Four separator characters given as hexadecimal char literals. The field is a non-final
	 * array, so both the reference and its elements can be replaced, and every reader sees such a
	 * change.
	 */
	public static char[] SEPARATOR_RECORD = { 0x2227, 0xFF5C, 0x02C7, 0xA8 };
	/**
	 * Mutable int with initial value 8. Unlike the CFG_ fields, it is not read from configuration.
	 */
	public static int MSG_LEN_LEN = 8; // 文本记录固定长度


	/** 返回代码 */
	public static String RSP_CODE_SUCCEED = "00000000";
	/**
	 * Eight-digit response codes that differ only in the last digit. Both fields are non-final, so
	 * a test such as RSP_CODE_SUCCEED.equals(code) uses whatever value the field holds at that
	 * moment.
	 */
	public static String RSP_CODE_FAILD = "00000001";

	
	/*****************************
	 * 交易所业务编号 REQ 0 请求, RSP 1 响应, ROD 2 主动报单, RMT 3 主动修改, RCT 4 主动撤单, UPD 5
	 * 被动报单, UMD 6 被动修改 NUS -1 不需要通知
	 ***********************************/
	public static final byte NUS = -1;
	/**
	 * Business numbers stored as bytes. The comment above names NUS as -1 and REQ through UMD as 0
	 * to 6.
	 */
	public static final byte REQ = 0;
	public static final byte RSP = 1;
	public static final byte ROD = 2;
	public static final byte RMT = 3;
	public static final byte RCT = 4;
	public static final byte UPD = 5;
	public static final byte UMD = 6;
	/**
	 * The values used in this group are -1, 0 through 10, 15 and 20. Every one fits in a byte,
	 * whose range is -128 to 127.
	 */
	public static final byte QUT = 7;
	public static final byte BUL = 8;
	// 延期交易申请，转现货，转中立等
	public static final byte DFR = 9;
	// 查询操作
	public static final byte QRY = 10;

	// 自定义金商所金经会员的业务类型
	public static final byte OTH = 15;

	// 资金互转
	public static final byte STORFUND = 20;
	
	
	/** 日志处理的等级配置, 0:显示所有的日志, 1:SQL, 2:INFO, 3:NOTICE, 4:WARNING, 5:NORMAL_ERROR, 6:BADLY_ERROR */
	public static String CFG_LOG_LEVEL = CommUtil.getConfigByString("LOG_LEVEL", "2,3,4,5,6");
	
	/** GESS相关的LOG信息的保存的具体路径配置 */
	public static String CFG_LOG_PATH = CommUtil.getConfigByString("LOG_PATH", "./log");
	
	/**  GESS相关的交收备份文件的保存的具体路径配置 */
	public static String CFG_LIQU_BAK_PATH = CommUtil.getConfigByString("LIQU_BAK_PATH", "./settlebak");
	
	/**  GESS相关的接收文件的保存的具体路径配置 */
	public static String CFG_RECV_FILE_PATH = CommUtil.getConfigByString("RECV_FILE_PATH", "./recvfile");
	
	/**  GESS相关的下载文件的信息的保存的具体路径配置 */
	public static String CFG_DOWNLOAD_FILE_PATH = CommUtil.getConfigByString("DOWNLOAD_FILE_PATH", "./downfile");
	
	/**  GESS相关报表的RDLC文件的具体路径配置 */
	public static String CFG_REPORT_RDLC_FILE_PATH = CommUtil.getConfigByString("REPORT_RDLC_FILE_PATH", "./rdlc");
	
	/**  GESS系统的字符集 */
	public static String CFG_CHARSET_NAME = CommUtil.getConfigByString("CHARSET_NAME", "GBK");

	
	/** 传输报文不压缩的最大长度 */
	public static int CFG_NOT_ZIP_MAX_SIZE = CommUtil.getConfigByInt("CFT_NOT_ZIP_MAX_SIZE", 500);
	
	/** Socket检测的频率 */
	public static int CFG_SOCKET_TEST_INV_TIME = CommUtil.getConfigByInt("SOCKET_TEST_INV_TIME", 5);
	
	/** Socket连接的频率 */
	public static int CFG_SOCKET_LINK_INV_TIME = CommUtil.getConfigByInt("SOCKET_LINK_INV_TIME", 3);
	
	/** Socket连接的超时时间 */
	public static int CFG_SOCKET_TIMEOUT_TIME = CommUtil.getConfigByInt("SOCKET_TIMEOUT_TIME", 99999999);
	
	
	/** 程序代码 */
	public static String CFG_APPLICATION_CODE = CommUtil.getConfigByString("APPLICATION_CODE", "1");
	
	
	
	/** 主机IP */
	public static String CFG_LOCAL_HOST_IP = CommUtil.getConfigByString("LOCAL_HOST_IP", "");
	
	/** 主机ID */
	public static String CFG_GESS_HOST_ID = CommUtil.getConfigByString("GESS_HOST_ID", "0000");
	
	
	/** 节点ID */
	public static String CFG_GESS_NODE_ID = CommUtil.getConfigByString("GESS_NODE_ID", "0000");

	
	
	/** 请求服务器的处理线程个数 */
	public static int CFG_TRANS_SERVER_THREAD_NUM = CommUtil.getConfigByInt("TRANS_SERVER_THREAD_NUM", 4);
	
	/** GESAS系统回调机器处理线程个数 */
	public static int CFG_GSI_CALL_BACK_SERVER_THREAD_NUM = CommUtil.getConfigByInt("GSI_CALL_BACK_SERVER_THREAD_NUM", 5);
	
	/** 查询服务器的处理线程个数 */
	public static int CFG_QUERY_SERVER_THREAD_NUM = CommUtil.getConfigByInt("QUERY_SERVER_THREAD_NUM", 6);
	
	/** 下载线程个数 */
	public static int CFG_DOWNLOAD_THREAD_NUM = CommUtil.getConfigByInt("DOWNLOAD_THREAD_NUM", 10);

	/** 请求服务器的监听端口 */
	public static int CFG_TRANS_SERVER_LISTEN_PORT = CommUtil.getConfigByInt("TRANS_SERVER_LISTEN_PORT", 0);
	
	/** 查询服务器的监听端口 */
	public static int CFG_QUERY_SERVER_LISTEN_PORT = CommUtil.getConfigByInt("QUERY_SERVER_LISTEN_PORT", 0);
	
	/** 交易所行情的监听端口 */
	public static int CFG_MQRKET_SERVER_LISTEN_PORT = CommUtil.getConfigByInt("MQRKET_SERVER_LISTEN_PORT", 0);
	
	/** GESS管理端的监控系统的监听端口 */
	public static int CFG_MONITOR_LISTEN_MGR_PORT = CommUtil.getConfigByInt("MONITOR_LISTEN_MGR_PORT", 0);
	
	/** GESS管理端的广播监听端口 */
	public static int CFG_MONITOR_LISTEN_MGR_BRC_PORT = CommUtil.getConfigByInt("MONITOR_LISTEN_MGR_BRC_PORT", 0);
	
	/** GESS节点端的监控系统的监听端口 */
	public static int CFG_MONITOR_LISTEN_NODE_PORT = CommUtil.getConfigByInt("MONITOR_LISTEN_NODE_PORT", 0);
	
	/** GESS节点端的广播监听端口 */
	public static int CFG_MONITOR_LISTEN_NODE_BRC_PORT = CommUtil.getConfigByInt("MONITOR_LISTEN_NODE_BRC_PORT", 0);
	
	/** GESAS监控系统的监听地址 */
	public static String CFG_MONITOR_LISTEN_IP = CommUtil.getConfigByString("MONITOR_LISTEN_IP", "999.999.999.999");
	
	/** WatchDog的监听端口 */
	public static int CFG_WATCH_DOG_PORT = CommUtil.getConfigByInt("WATCH_DOG_PORT", 0);
	
	/** GESS服务器文件下载的监听接口 */
	public static int CFG_DOWNLOAD_LISTEN_PORT = CommUtil.getConfigByInt("DOWNLOAD_LISTEN_PORT", 0);
	
	/** GESAS开启的交收文件下载的服务地址（多个地址） */
	public static String CFG_GSI_LIQU_FILE_DOWN_ADDRESS_S = CommUtil.getConfigByString("GSI_LIQU_FILE_DOWN_ADDRESS_S", "");
	
	
	
	
	/** 1.1.2 柜台交易省中心标识 */
	public static String CFG_TRANSACT_BANK_NO = CommUtil.getConfigByString("TRANSACT_BANK_NO", "");
	
	/** 1.1.4	柜台交易起始分支机构号 */
	public static String CFG_TRANSACT_BRANCH_ID = CommUtil.getConfigByString("TRANSACT_BRANCH_ID", "999999");
	
	/** 1.1渠道联网接口使用的端口号*/
	public static String CFG_TRANSACT_LISTEN_PORT_S = CommUtil.getConfigByString("TRANSACT_LISTEN_PORT_S", "");
	
	/** 2.9	联网通讯是否记录日志 */
	public static boolean CFG_TRANSACT_IS_WRITE_LOG = CommUtil.getConfigByBoolean("TRANSACT_IS_WRITE_LOG", false);
	
	
	
	/** GESAS对外服务订制监听端口 */
	public static int CFG_BROADCAST_LISTEN_PORT = CommUtil.getConfigByInt("BROADCAST_LISTEN_PORT", 0);
	
	
	/** Agent连接池最多连接数量 */
	public static int CFG_THREAD_SOCKET_NUM = CommUtil.getConfigByInt("THREAD_SOCKET_NUM", 500);
	
	
	
	
	
	/** 网关连接银行编号下载的地址 */
	public static String CFG_GSI_OFFERING_ADDRESS_S = CommUtil.getConfigByString("GSI_OFFERING_ADDRESS_S", "");
	
	
	
	
	/** 系统允许请求服务器处理请求的最大等待时间 */
	public static int CFG_RECV_REQ_MSG_OVER_TIME = CommUtil.getConfigByInt("RECV_REQ_MSG_OVER_TIME", 20);
	
	
	
	
	/** 行情更新的频率 */
	public static int CFG_QUOTATION_UPDATE_TIME = CommUtil.getConfigByInt("CFG_QUOTATION_UPDATE_TIME", 20);
	
	/** 交易所行情的地址前缀 */
	public static String CFG_BOURSE_LIQU_URL_PREFIX = CommUtil.getConfigByString("BOURSE_LIQU_URL_PREFIX", "");
	
	/** 总账是否仅仅扣除了划拨费用 */
	public static final boolean CFG_TRANS_M_FARE_CONTAIN_B_FARE = CommUtil.getConfigByBoolean("TRANS_M_FARE_CONTAIN_B_FARE", false);
	
	/** 资金结算轧账开关 */
	public static final boolean CFG_TRANS_FUND_OVER_FLAG = CommUtil.getConfigByBoolean("TRANS_FUND_OVER_FLAG", true);
	
	/** 实物结算轧账开关 */
	public static final boolean CFG_TRANS_STORAGE_OVER_FLAG = CommUtil.getConfigByBoolean("TRANS_STORAGE_OVER_FLAG", true);
	
	/** 会员是否可以用剩余资金作为标准保证金 */
	public static final boolean CFG_TRANS_MARK_SURPLUS_FLAG = CommUtil.getConfigByBoolean("TRANS_MARK_SURPLUS_FLAG", true);
	
	/** 会员是否可以用浮动盈利作为标准保证金 */
	public static final boolean CFG_TRANS_MARK_PLUS_FLAG = CommUtil.getConfigByBoolean("TRANS_MARK_PLUS_FLAG", true);

	/** 网关未优化的查询和开平仓是否需要品种资格 */
	public static final boolean CFG_TRANS_CHECK_PROD_RIGHT = CommUtil.getConfigByBoolean("TRANS_CHECK_PROD_RIGHT", true);
	
	/** 网关未优化的查询和开平仓是否需要持仓限额的检查 */
	public static final boolean CFG_TRANS_CHECK_POSI_LIMIT = CommUtil.getConfigByBoolean("TRANS_CHECK_POSI_LIMIT", true);
	
	
	/** 每一个单读的BUFF大小 */
	public static final int CFG_SINGLE_BUFF_SIZE_WRITE = CommUtil.getConfigByInt("SINGLE_BUFF_SIZE_WRITE", 2048);
	
	/** 每5分钟存储内存实时垃圾情形 */
	public static final int CFG_COLLECT_DATA_STREAM_SIZE_TIME = CommUtil.getConfigByInt("COLLECT_DATA_STREAM_SIZE_TIME", 5*60*1000);
	
	/**  系统动态监听事件配置 */
	public static final String CFG_EVENT_RECV_CLASS_NAME = CommUtil.getConfigByString("EVENT_RECV_CLASS_NAME", "com.elsatro.gess.net.broadcast.BroadcastUtil");
	
	/**  系统动态监听方法配置 */
	public static final String CFG_EVENT_RECV_METHOD_NAME = CommUtil.getConfigByString("EVENT_RECV_METHOD_NAME", "onBroadcastEvent");
	
	
	/**
	 * The default root branch B00000 has six characters, the same length as ALL_BRANCH_ID and the
	 * TRANSACT_BRANCH_ID default 999999.
	 */
	public static final String CFG_ROOT_BRANCH_ID = CommUtil.getConfigByString("ROOT_BRANCH_ID", "B00000");
	
	
	
	/**
	 * Event names written as method names beginning with "on", the same form as the default of
	 * CFG_EVENT_RECV_METHOD_NAME. These four are literals and are not read from configuration.
	 */
	public static final String EVENT_SYS_STAT_CHANGE = "onSysStatChange";
	public static final String EVENT_BASE_TABLE_UPDATE = "onBaseTableUpdate";
	public static final String EVENT_ACCT_CAPITAL_ACCESS = "onAcctCapitalAccess";
	public static final String EVENT_CUST_INFO_CHANGE = "onCustInfoChange";
	
	/** 公告内容的接受对象的类型(客户ID) */
	public static final String BULLETIN_TARGET_TYPE_CUST = "1";
	
	/** 公告内容的接受对象的类型(客户类别) */
	public static final String BULLETIN_TARGET_TYPE_CUSTTYPEID = "2";
	
	/** 公告内容的接受对象的类型(操作员) */
	public static final String BULLETIN_TARGET_TYPE_TELLERID = "3";
	
	
	/**
	 * Runs of 'X' whose length differs per field: 8 for account number, 2 for account type, 6 for
	 * grade, 8 for type, 10 for product code, 3 for variety and 6 for branch. A value must be
	 * matched against the constant for its own field; for example, the six-character ALL_BRANCH_ID
	 * never equals the eight-character ALL_ACCT_NO.
	 */
	public static final String ALL_ACCT_NO = "XXXXXXXX";
	public static final String ALL_ACCT_TYPE = "XX";
	public static final String ALL_GRADE_ID = "XXXXXX";
	public static final String ALL_TYPE_ID = "XXXXXXXX";
	public static final String ALL_PROD_CODE = "XXXXXXXXXX";
	public static final String ALL_VARIETY_ID = "XXX";
	public static final String ALL_BRANCH_ID = "XXXXXX";
	
	
	/******************************************************
	 * 消息类型
	 **************************************************/
	/** 请求报文 */
	public static final String MSG_TYPE_TRANS = "1";
	/** 通知报文 */
	public static final String MSG_TYPE_BORADCAST = "2";

	/** 报文标志 */
	/** 请求报文 */
	public static final String MSG_FLAG_REQ = "1";
	/** 响应报文 */
	public static final String MSG_FLAG_RSP = "2";

	/** EXCH_CODE交易类型:(现货)买入 */
	public static final String EXCH_CODE_SPOT_BUY = "4011";
	/** (现货)卖出 **/
	public static final String EXCH_CODE_SPOT_SELL = "4012";
	/** (远期)开仓做多 **/
	public static final String EXCH_CODE_FORWARD_OPEN_LONG = "4021";
	/** (远期)开仓做空 **/
	public static final String EXCH_CODE_FORWARD_OPEN_SHORT = "4022";
	/** (延期)开仓做多 **/
	public static final String EXCH_CODE_DEFER_OPEN_LONG = "4041";
	/** (延期)开仓做空 **/
	public static final String EXCH_CODE_DEFER_OPEN_SHORT = "4042";
	/** (延期)平仓做多 **/
	public static final String EXCH_CODE_DEFER_COV_LONG = "4043";
	/** (延期)平仓做空 **/
	public static final String EXCH_CODE_DEFER_COV_SHORT = "4044";
	/** (延期)交割做多 **/
	public static final String EXCH_CODE_DEFER_DELIVERY_LONG = "4045";
	/** (延期)交割做空 **/
	public static final String EXCH_CODE_DEFER_DELIVERY_SHORT = "4046";
	/** (中立仓)延期交割做多 **/
	public static final String EXCH_CODE_MIDDLE_DEFER_DELIVERY_LONG = "4047";
	/** (中立仓)延期交割做空 **/
	public static final String EXCH_CODE_MIDDLE_DEFER_DELIVERY_SHORT = "4048";
	/** 撤单 **/
	public static final String EXCH_CODE_CANCEL_ORDER = "4061";

	
	
	
	/** 柜员可以查看所有订单的权限 */
	public static final String SPEC_RIGHT_VIEW_INNER_ORDER = "01";
	
	/** 柜员取消所有订单的权限 */
	public static final String SPEC_RIGHT_CANCEL_INNER_ORDER = "02";
	
	/** 柜员查看下面所有会员柜员等等的权限 */
	public static final String SPEC_RIGHT_VIEW_SUB_ALL_ORDER = "03";
	
	/** 柜员取消下面所有会员柜员等等的权限 */
	public static final String SPEC_RIGHT_CANCEL_SUB_ALL_ORDER = "04";
	
	/** 柜员可以对任何客户信息进行修改的权限 */
	public static final String SPEC_RIGHT_OPER_ALL_CUST_INFO = "05";
	

	
	/** 现货赎买(客户报单，会员处理成功后扣除) */
	public static final String FTD_T_SPOT_BUY = "101";
	/** 现货赎卖(客户报单，会员处理成功后扣除) */
	public static final String FTD_T_SPOT_SELL = "102";
	/** 远期开仓(普通开仓)(优质途综合业务相关接口中处理) */
	public static final String FTD_T_OPEN_POSI_NORMAL = "103";
	/** 远期开仓(短线开仓)(优质途综合业务相关接口中处理) */
	public static final String FTD_T_OPEN_POSI_SHORT_LINE = "123";
	/** 远期平仓(普通平仓)(优质途综合业务相关接口中处理) */
	public static final String FTD_T_COV_POSI_NORMAL = "104";
	/** 远期平仓(短线平仓)(优质途综合业务相关接口中处理) */
	public static final String FTD_T_COV_POSI_SHORT_LINE = "124";
	/** 常规多头保证金(回报后确保金银资金平衡，优质途综合业务相关接口中处理) */
	public static final String FTD_T_MARGIN_LONG = "105";
	/** 常规空头保证金(回报后确保金银资金平衡) */
	public static final String FTD_T_MARGIN_SHORT = "125";
	/** 差额保证金(补足账户金额) */
	public static final String FTD_T_DIFF_MARGIN = "106";
	/** 协定平仓货款冻结(协定平仓撤销订单时，释放资金，优质途综合业务相关接口中处理) */
	public static final String FTD_T_AG_PLAYMENT_FROZ = "107";
	/** 实时交割保证金(中心调整后，进行增减操作) */
	public static final String FTD_T_DELI_MARGIN = "108";
	/** 发票延期费(按天系统扣除) */
	public static final String FTD_T_INVOICE_LATE = "109";
	/** 发票买方违约金(提前收取，客户扣减，违约会员按天扣除该费用) */
	public static final String FTD_T_INVOICE_BUY_BREACH = "110";
	/** 发票卖方违约金(提前收取，客户扣减，违约会员按天扣除该费用) */
	public static final String FTD_T_INVOICE_SELL_BREACH = "111";
	/** 交割违约保证金(提前收取，客户扣减，违约会员按天扣除该费用) */
	public static final String FTD_T_DELI_BREACH = "112";
	/** 交割大户费用(按天扣除) */
	public static final String FTD_T_BIG_FARE = "113";
	/** 强平违约金 */
	public static final String FTD_T_FORCE_BREACH = "114";
	/** 强平手续费 */
	public static final String FTD_T_FORCE_FARE = "115";
	
	/**
	 * Codes 116 and 117 continue the FTD_T_ run after 115. The FTD_T_ values in use are 101 to
	 * 117, 123 to 125 and 130 to 133, all three-digit Strings compared as text.
	 */
	public static final String FTD_T_IN_STOR_DIFF = "116";
	public static final String FTD_T_OUT_STOR_DIFF = "117";
	
	/** 协定平仓手续费 */
	public static final String FTD_T_AGREEMENT_COV_FARE = "130";
	/** 清算手续费 */
	public static final String FTD_T_WINDING_UP_FARE = "131";
	/** 买方询价手续费 */
	public static final String FTD_T_ASK_PRICE_FARE_BUY = "132";
	/** 卖方询价手续费 */
	public static final String FTD_T_ASK_PRICE_FARE_SELL = "133";

	
	/** 资金标准费用标识:交割手续费 */
	public static final String CO_DELRY = "01";
	/** 资金标准费用标识:逾期费 */
	public static final String CO_OVERDUE = "02";
	/** 资金标准费用标识:延期费 */
	public static final String CO_DEFER = "03";
	/** 资金标准费用标识:运输费 */
	public static final String CO_TRANSPORT = "04";
	/** 资金标准费用标识:保险费 */
	public static final String CO_INSURANCE = "05";
	/** 资金标准费用标识:发票费 */
	public static final String CO_PAPER = "06";
	/** 资金标准费用标识:定金（黄金）保证金（白银）(冻结) */
	public static final String CO_BULLION_MARGIN = "07";
	/** 资金标准费用标识:交割保证金（现在没有此标准费用，直接在虚账处理样了） */
	public static final String CO_DELIVERY = "08";
	/** 资金标准费用标识:交易所违约金 */
	public static final String CO_BREACH_EX = "09";
	/** 资金标准费用标识:会员违约金 */
	public static final String CO_BREACH_MEMBER = "10";
	/** 资金标准费用标识:交割差额 */
	public static final String CO_DELRY_DIFF = "11";
	/** 资金标准费用标识:商品（白银保证金）(冻结) */
	public static final String CO_VARIETY_MARGIN = "12";
	/** 资金标准费用标识:质押仓登记费 */
	public static final String CO_IMPAWN_REG = "13";
	/** 资金标准费用标识:租借仓登记费 */
	public static final String CO_RENT_REG = "14";
	/** 资金标准费用标识:外部违约 */
	public static final String CO_BREACH_OFF = "15";
	/** 资金标准费用标识:利息 */
	public static final String CO_INTEREST = "16";
	/** 资金标准费用标识:罚息 */
	public static final String CO_PUNISH = "17";
	/** 资金标准费用标识:入金手续费 */
	public static final String CO_FARE_IN = "18";
	/** 资金标准费用标识:出金手续费 */
	public static final String CO_FARE_OUT = "19";
	/** 资金标准费用标识:提货手续费 */
	public static final String CO_DRAW_FARE = "20";
	/** 资金标准费用标识:交割逾期费用 */
	public static final String CO_LATE_FARE = "21";
	/** 资金标准费用标识:卖方违约金 */
	public static final String CO_SELL_BREACH_FARE = "22";
	/** 资金标准费用标识:买方违约金 */
	public static final String CO_BUY_BREACH_FARE = "23";
	/** 资金标准费用标识:商标（上海金）保证金（冻结） */
	public static final String CO_TRADEMARK_MARGIN = "24";
	/** 资金标准费用标识:代理交割差额（差价赔偿，盈利扣费，策略平仓） */
	public static final String CO_AG_DELRY_DIFF = "25";
	/** 资金标准费用标识:平仓盈余 **/
	public static final String CO_COV_SURPLUS = "26";
	/** 资金标准费用标识:持仓盈利 **/
	public static final String CO_POSI_SURPLUS = "27";
	/** 资金标准费用标识:标准保证金 **/
	public static final String CO_MARK_SURPLUS = "28";

	
	
	/** 存货标准费用标识:入库 */
	public static final String SCO_TRADE_STORE = "0101";
	/** 存货标准费用标识:库存 */
	public static final String SCO_WH_STORE = "0102";
	/** 存货标准费用标识:出库 */
	public static final String SCO_OUT_STORE = "0103";
	/**  存货标准费用标识:调析入(存货)*/
	public static final String SCO_TP_IN = "0401";
	/**  存货标准费用标识:调析入(他人存货)*/
	public static final String SCO_TP_IN_OTHER = "0402";
	/**  存货标准费用标识:调析出(他人存货)*/
	public static final String SCO_TP_OUT_TX = "0403";
	/**  存货标准费用标识:调析撤销(系统)*/
	public static final String SCO_TP_SYS_CANCEL = "0404";
	/**  存货标准费用标识:调析撤销(会员)*/
	public static final String SCO_TP_MEM_CANCEL = "0405";
	/**  存货标准费用标识:标准仓单变更-增储 */
	public static final String SCO_IN_DIFF = "1101";
	/**  存货标准费用标识:标准仓单变更-减储*/
	public static final String SCO_OUT_DIFF = "1102";
	/**  存货标准费用标识:标准仓单变更-增储(待归属) */
	public static final String SCO_IN_DIFF_OTHER = "1103";
	/**  存货标准费用标识:标准仓单变更-移除*/
	public static final String SCO_OUT_DIFF_AFT = "1104";
	/**  存货标准费用标识:客户冲正会员*/
	public static final String SCO_CP_MEMBER = "0601";
	/**  存货标准费用标识:交易所冲正会员*/
	public static final String SCO_CP_BOURSE = "0602";
	/**  存货标准费用标识:本金资金出货手续费*/
	public static final String SCO_DRAW_FARE_OUT = "1";
	
	
	
	/**  客户利率标准费用标识:客户利息*/
	public static final String FTD_R_INTE_RATE = "201";
	/**  客户利率标准费用标识:客户罚息*/ 
	public static final String FTD_R_PUNI_RATE = "202";
	/**  客户利率标准费用标识:质押利率*/ 
	public static final String FTD_R_LOAN_RATE = "203";
	/**  客户利率标准费用标识:客户利息税率*/
	public static final String FTD_R_INTE_TAX_RATE = "204";
	/**  客户利率标准费用标识:客户罚息税率*/ 
	public static final String FTD_R_PUNI_TAX_RATE = "205";
	/**  客户利率标准费用标识:质押税率*/ 
	public static final String FTD_R_LOAN_TAX_RATE = "206";
	
	/**  客户利率计提类型:利息*/ 
	public static final String CT_INTE_TYPE_INTE = "1";
	/**  客户利率计提类型:罚息*/ 
	public static final String CT_INTE_TYPE_PUNI = "2";
	
	
	/**  客户货物标准费用标识:销售出货*/
	public static final String FTD_S_SELL_CONVEY = "301";
	/**  客户货物标准费用标识:购货进货*/ 
	public static final String FTD_S_BUY_CONVEY = "302";
	/**  客户货物标准费用标识: 提货交割*/
	public static final String FTD_S_DELI_FARE = "303";
	/**  客户货物标准费用标识:质押出/进货*/
	public static final String FTD_S_IMPAWN_FARE = "304";
	/**  客户货物标准费用标识:租借出/进货*/ 
	public static final String FTD_S_RENT_FARE = "305";
	/**  客户货物标准费用标识: 入库*/
	public static final String FTD_S_TRADE_STOR = "306";
	/**  客户货物标准费用标识: 留仓*/ 
	public static final String FTD_S_LEAVE_STOR = "307";
	/**  客户货物标准费用标识: 出库*/
	public static final String FTD_S_OUT_STOR = "308";
	/**  客户货物标准费用标识: 出库结算*/ 
	public static final String FTD_S_OUT_STOR_SETTLE = "309";
	/**  远期转现货手续费(卖方) */
	public static final String FTD_S_FORWARD_SWAP_FARE_SELL = "310";
	/**  远期转现货手续费(买方) */
	public static final String FTD_S_FORWARD_SWAP_FARE_BUY = "311";
	
	
	/**  仓库号:买卖发生在会员自有仓库*/
	public static final String STOR_ID_9998 = "9998";
	/**  仓库号:默认仓库号XXXX*/ 
	public static final String STOR_ID_DEFAULT = "XXXX";
	
	
	
	/**  商品细目的号:现货两路*/
	public static final String MNT_SPOT_NORMAL = "00*";
	/**  商品细目的号:现货询价*/ 
	public static final String MNT_SPOT_ASK = "00I";
	/**  商品细目的号:中立大宗现货交易*/
	public static final String MNT_SPOT_BIG = "00L";
	/**  商品细目的号:远期*/
	public static final String MNT_FORWARD_NORMAL = "01*";
	/**  商品细目的号:远期/现货转换交易*/ 
	public static final String MNT_FORWARD_AGREEMENT_COV = "01F";
	/**  商品细目的号:远期双因子询价*/ 
	public static final String MNT_FORWARD_ASK = "01I";
	/**  商品细目的号:延期*/ 
	public static final String MNT_DEFER_NORMAL = "02*";
	/**  商品细目的号:延期交割补偿交易*/
	public static final String MNT_DEFER_DELIVERY_NORMAL = "02*";
	/**  商品细目的号:延期询价*/
	public static final String MNT_DEFER_ASK = "02I";	
	/**  商品细目的号:延期/现货转换交易*/   
	public static final String MNT_DEFER_DELIVERY_ASK = "02J";	
	
	/**
	 * Shares the "02" prefix with the other MNT_DEFER_ values. Each MNT_ code is a two-digit
	 * prefix from 00 to 03 followed by one suffix character. Every _NORMAL name uses the suffix
	 * '*', which is a regex metacharacter, so it must be quoted if these codes are used in a
	 * pattern.
	 */
	public static final String MNT_DEFER_AGREEMENT_COV = "02P";
	/**  商品细目的号:中立/延期转换交易*/
	public static final String MNT_DEFER_WINDING_UP = "02Q";
	/**  商品细目的号:提货询价*/
	public static final String MNT_ASK_NORMAL = "03*";
	/**  商品细目的号:提货询价成交交易*/
	public static final String MNT_ASK_SPOT_F = "03F";
	/**  商品细目的号:提货询价未成交交易*/   
	public static final String MNT_ASK_SPOT_G = "03G";	
	
	
	
	
	/**  通用的是非标识标识: 是 */
	public static final String CT_YES_NO_YES = "1";
	/**  通用的是非标识标识: 否*/ 
	public static final String CT_YES_NO_NO = "0";
	
	
	
	
	/**  二级的审核状态: 未审核 */
	public static final String CT_CHECK_STAT_UNCHECK= "1";
	/**  二级的审核状态: 审核通过*/
	public static final String CT_CHECK_STAT_SUCCESS= "2";
	/**  二级的审核状态: 审核未通过*/ 
	public static final String CT_CHECK_STAT_FAILED= "3";
	/**  二级的审核状态: 作废*/
	public static final String CT_CHECK_STAT_CANCEL= "4";
	
	
	
	
	/**  市场:T0 */
	public static final String CT_B_MARKET_T0= "00";
	/**  市场:T5*/
	public static final String CT_B_MARKET_T5= "01";
	/**  市场:TD*/ 
	public static final String CT_B_MARKET_TD= "02";
	
	
	/**  合约品种状态: */
	public static final String CT_B_INST_STAT_0= "0";
	/**
	 * Twelve one-character status codes: the digits 0 to 9, then A and B. Under String.compareTo
	 * digits sort before upper-case letters, so "9" < "A" < "B" and the codes sort in the order
	 * they are listed.
	 */
	public static final String CT_B_INST_STAT_1= "1";
	public static final String CT_B_INST_STAT_2= "2";
	public static final String CT_B_INST_STAT_3= "3";
	public static final String CT_B_INST_STAT_4= "4";
	public static final String CT_B_INST_STAT_5= "5";
	public static final String CT_B_INST_STAT_6= "6";
	public static final String CT_B_INST_STAT_7= "7";
	public static final String CT_B_INST_STAT_8= "8";
	public static final String CT_B_INST_STAT_9= "9";
	/**
	 * A and B carry the list past 9 because each code is kept to a single character.
	 */
	public static final String CT_B_INST_STAT_A= "A";
	public static final String CT_B_INST_STAT_B= "B";
	
	
	/**  品种类型 */
	public static final String CT_B_VARIETY_TYPE_AU= "1";
	/**
	 * Variety type codes "1" to "3". They are Strings, so they match a field only through equals.
	 */
	public static final String CT_B_VARIETY_TYPE_PT= "2";
	public static final String CT_B_VARIETY_TYPE_AG= "3";
	
	
	
	
	/**  货币代码 */
	public static final String CT_CURRENCY_ID_RMB= "1";
	/**
	 * Currency codes "1" to "3" use the same digits as the variety types. The two sets are
	 * unrelated, so a value must be checked against the set for the field it came from.
	 */
	public static final String CT_CURRENCY_ID_USD= "2";
	public static final String CT_CURRENCY_ID_HKD= "3";
	
	
	/**  柜员状态 */
	public static final String CT_TELLER_STAT_NORMAL= "1";
	public static final String CT_TELLER_STAT_LOST= "2";
	public static final String CT_TELLER_STAT_LOGOUT= "3";
	
	
	
	
	/**  订单字段:开平标识(B_OFFSET_FLAG)*/
	public static final char CT_B_OFFSET_FLAG_OPEN= '0';
	/**
	 * The open, cover and forced-cover flags are chars '0', '1' and '2'. A String field holding
	 * "1" must be compared via charAt(0), because "1".equals('1') boxes the char to a Character
	 * and returns false.
	 */
	public static final char CT_B_OFFSET_FLAG_COV= '1';
	public static final char CT_B_OFFSET_FLAG_FORCE_COV= '2';
	
	/**  订单字段:交割标识(B_DELI_FLAG)*/
	public static final char CT_B_DELI_FLAG_DERY= '1';
	/**
	 * The delivery flag takes only '1' and '2'; '0' is not one of its values.
	 */
	public static final char CT_B_DELI_FLAG_MID= '2';
	
	
	/**  订单字段:买卖标识(B_BUYORSELL)*/
	public static final char CT_B_BUYORSELL_BUY= 'b';
	/**
	 * Lower-case letters, so an upper-case 'B' or 'S' matches neither. 's' is also
	 * CT_B_ENTR_STAT_SYS_DEL, so the field a char came from decides what it means.
	 */
	public static final char CT_B_BUYORSELL_SELL= 's';
	
	
	/**  订单字段:多空标识(B_LONGORSHORT)*/
	public static final char CT_B_LONGORSHORT_LONG= '1';
	/**
	 * Long is '1' and short is '0'. The same chars are CT_B_OFFSET_FLAG_COV and
	 * CT_B_OFFSET_FLAG_OPEN, so testing the wrong field still compiles and runs.
	 */
	public static final char CT_B_LONGORSHORT_SHORT= '0';
	
	
	/**  订单字段:协定平仓类型(B_COV_TYPE)*/
	public static final char CT_COV_TYPE_FIRST= '1';
	/**
	 * As chars these share values with CT_B_DELI_FLAG_DERY and CT_B_DELI_FLAG_MID, so each must
	 * stay tied to its own field.
	 */
	public static final char CT_COV_TYPE_TARGET= '2';
	
	/**  订单字段:订单类型(B_MATCH_TYPE)*/
	public static final char CT_B_MATCH_TYPE_NORMAL= '1';
	/**
	 * Match types run from '1' to '5' and are compared as chars, so '6' or a letter matches none
	 * of them.
	 */
	public static final char CT_B_MATCH_TYPE_URGENT= '2';
	public static final char CT_B_MATCH_TYPE_BIG= '3';
	public static final char CT_B_MATCH_TYPE_T5= '4';
	public static final char CT_B_MATCH_TYPE_IMPAWN= '5';
	
	
	
	/**  订单字段:订单发送类型 */
	public static final String CT_ORDER_SEND_TYPE_NOW= "1";
	/**
	 * The send types are Strings "1" to "5", while the match types above are chars with the same
	 * digits. String.equals against a Character is always false, so the two sets cannot be
	 * compared with each other.
	 */
	public static final String CT_ORDER_SEND_TYPE_HAND= "2";
	public static final String CT_ORDER_SEND_TYPE_PROD_STAT= "3";
	public static final String CT_ORDER_SEND_TYPE_TIME= "4";
	public static final String CT_ORDER_SEND_TYPE_PRICE= "5";
	
	
	/**  订单字段:委托状态(B_ENTR_STAT) */
	public static final char CT_B_ENTR_STAT_NOT_BUSI= 'o';
	/**
	 * Entrust status letters are o, p, c, d and s. The digit codes '1' to '3' below belong to the
	 * same field per its heading. Because letters and digits never coincide, a status char falls
	 * into exactly one of the two groups.
	 */
	public static final char CT_B_ENTR_STAT_PART_BUSI= 'p';
	public static final char CT_B_ENTR_STAT_ALL_BUSI= 'c';
	public static final char CT_B_ENTR_STAT_USER_DEL= 'd';
	public static final char CT_B_ENTR_STAT_SYS_DEL= 's';
	
	/**
	 * Digit statuses share the field with the letter statuses above. '1' here is the same char as
	 * CT_CANCEL_FLAG_NO and other '1' flags, so its meaning comes only from the field it was read
	 * from.
	 */
	public static final char CT_B_ENTR_STAT_NOT_RSP= '1';
	public static final char CT_B_ENTR_STAT_RSP_FAILD= '2';
	public static final char CT_B_ENTR_STAT_PART_MATCH_CANCEL= '3';
	
	
	/**  订单字段:是否取消标识(B_CANCEL_FLAG) */
	public static final char CT_CANCEL_FLAG_NO= '1';
	/**
	 * Cancel flags start at '1' for no, not '0'. In this field '0' matches none of the three,
	 * unlike CT_YES_NO_NO, where "0" means no.
	 */
	public static final char CT_CANCEL_FLAG_WAIT= '2';
	public static final char CT_CANCEL_FLAG_YES= '3';
	
	
	/**  资金账户状态: 正常 */
	public static final String CT_ACCT_STAT_NORMAL = "1";
	/**  资金账户状态: 挂失 */
	public static final String CT_ACCT_STAT_LOSS = "2";
	/**  资金账户状态: 冻结 */
	public static final String CT_ACCT_STAT_FROZ = "3";
	/**  资金账户状态: 注销 */
	public static final String CT_ACCT_STAT_LOGOUT = "4";
	/**  资金账户状态: 已结算注销 */
	public static final String CT_ACCT_STAT_SETTLED = "5";
	/**  资金账户状态: 开户未生效 */
	public static final String CT_ACCT_STAT_PRE = "6";
	
	
	
	/**  资金账户类型: 自有 */
	public static final String CT_ACCT_TYPE_SELF = "1";
	/**  资金账户类型: 特定 */
	public static final String CT_ACCT_TYPE_FR = "2";
	/**  资金账户类型: 全局 */
	public static final String CT_ACCT_TYPE_GR = "3";
	
	
	
	/**
	 * Fare model type uses "1" for member and "2" for bourse, the reverse of CT_DATA_SOURCE_BOURSE
	 * "1" and CT_DATA_SOURCE_MEMBER "2". The code that means member therefore depends on which
	 * field is read.
	 */
	public static final String CT_FARE_MODEL_TYPE_MEMBER = "1";
	public static final String CT_FARE_MODEL_TYPE_BOURSE = "2";
	
	
	public static final String CT_FARE_MODE_CASH = "1";
	public static final String CT_FARE_MODE_WEIGHT = "2";
	public static final String CT_FARE_MODE_NUMBER = "3";
	
	
	public static final String CT_ACCESS_WAY_SET = "1";
	public static final String CT_ACCESS_WAY_GET = "2";
	
	/**
	 * The only bourse ID defined in this class, the two-digit String "01".
	 */
	public static final String CT_BOURSE_ID_SHANGHAI = "01";
	
	
	/**  违约方向:主动违约 */
	public static final String CT_B_BREACH_DIRECT_ACTIVE = "1";
	/**  违约方向:被动违约 */
	public static final String CT_B_BREACH_DIRECT_PASSIVE = "2";
	
	
	
	/** 管理端登入信息的标识:群组管理报表相关 */
	public static final String CT_ALLOT_ID_1 = "1";
	
	/** 管理端登入信息的标识:登入管理报表相关 */
	public static final String CT_ALLOT_ID_2 = "2";
	
	/** 管理端登入信息的标识:事务管理报表相关 */
	public static final String CT_ALLOT_ID_3 = "3";
	
	/** 管理端登入信息的标识:客户管理,台帐信息查询相关 */
	public static final String CT_ALLOT_ID_4 = "4";
	
	/** 管理端登入信息的标识:交易管理查询相关 */
	public static final String CT_ALLOT_ID_5 = "5";
	
	/** 管理端登入信息的标识:资金结算管理相关 */
	public static final String CT_ALLOT_ID_6 = "6";
	
	/** 管理端登入信息的标识:报表管理相关 */
	public static final String CT_ALLOT_ID_7 = "7";

	
	public static final String CT_ALLOT_ID_8 = "8";
	
	
	/** 终端类型:黄金大厅 */
	public static final String CT_TERM_TYPE_GOLD = "01";
	
	/** 终端类型:银行 */
	public static final String CT_TERM_TYPE_BANK= "02";
	
	/** 终端类型:网关i自助*/
	public static final String CT_TERM_TYPE_I_SLEF= "03";
	
	/** 终端类型:网关m自助*/
	public static final String CT_TERM_TYPE_M_SLEF= "04";
	
	/** 终端类型:网站*/
	public static final String CT_TERM_TYPE_WEB= "05";
	
	/** 终端类型:电话*/
	public static final String CT_TERM_TYPE_TEL= "06";
	
	/** 终端类型:手机*/
	public static final String CT_TERM_TYPE_PHONE= "07";
	
	/** 终端类型:系统*/
	public static final String CT_TERM_TYPE_SYS= "08";
	
	/** 终端类型:交收*/
	public static final String CT_TERM_TYPE_LIQU= "09";
	
	/** 终端类型:柜面转账*/
	public static final String CT_TERM_TYPE_TRANCAST= "10";
	
	/** 终端类型:其他*/
	public static final String CT_TERM_TYPE_OTHER= "11";
	
	/** 终端类型:风控*/
	public static final String CT_TERM_TYPE_RISK = "12";
	
	/** 终端类型:安全*/
	public static final String CT_TERM_TYPE_SECURITY= "13";
	
	/** 终端类型:代理*/
	public static final String CT_TERM_TYPE_AGENT= "14";
	
	/** 终端类型:行情*/
	public static final String CT_TERM_TYPE_QUO= "15";
	
	/** 终端类型:GESAS*/
	public static final String CT_TERM_TYPE_GESAS= "16";
	
	/** 终端类型:MOBILE*/
	public static final String CT_TERM_TYPE_MOBILE= "17";
	
	/** 终端类型:WEB_CORP*/
	public static final String CT_TERM_TYPE_WEB_CORP= "18";
	
	/** 终端类型:FINANCE*/
	public static final String CT_TERM_TYPE_FINANCE= "19";
	
	/** 终端类型:MID_MANAGER*/
	public static final String CT_TERM_TYPE_MID_MANAGER= "20";
	
	/** 终端类型:SDB_CLIENT*/
	public static final String CT_TERM_TYPE_SDB_CLIENT= "21";
	
	
	
	public static final String CT_MEMBER_TYPE_G = "1";
	public static final String CT_MEMBER_TYPE_S = "2";
	
	
	/**
	 * Three OCMA flag values: "0" for normal, then "1" and "2" for main and sub. Unlike most code
	 * sets here, this one starts at "0".
	 */
	public static final String CT_OCMA_FLAG_NORMAL = "0";
	public static final String CT_OCMA_FLAG_MAIN = "1";
	public static final String CT_OCMA_FLAG_SUB = "2";
	
	
	/**
	 * Application flags "1" to "6". The CT_B_LEND_STAT_ and CT_B_IMPAWN_STAT_ sets below reuse
	 * these six values under the same suffixes, then add BREACH "7" and RESET_REQ "8".
	 */
	public static final String CT_FLAG_APPLICATION_ON = "1";
	public static final String CT_FLAG_APPLICATION_ALREADY = "2";
	public static final String CT_FLAG_APPLICATION_PASS = "3";
	public static final String CT_FLAG_APPLICATION_FAILE = "4";
	public static final String CT_FLAG_APPLICATION_CANCEL = "5";
	public static final String CT_FLAG_APPLICATION_RESET = "6";
	
	
	
	
	
	
	
	
	/**
	 * Lend status has eight values. The first six mirror the CT_FLAG_APPLICATION_ codes from ON to
	 * RESET; BREACH and RESET_REQ follow.
	 */
	public static final String CT_B_LEND_STAT_ON = "1";
	public static final String CT_B_LEND_STAT_ALREADY = "2";
	public static final String CT_B_LEND_STAT_PASS = "3";
	public static final String CT_B_LEND_STAT_FAILE = "4";
	public static final String CT_B_LEND_STAT_CANCEL = "5";
	public static final String CT_B_LEND_STAT_RESET = "6";
	/**
	 * Values 7 and 8 have no counterpart among the application flags, so mapping a lend status
	 * onto an application flag works only for "1" to "6".
	 */
	public static final String CT_B_LEND_STAT_BREACH = "7";
	public static final String CT_B_LEND_STAT_RESET_REQ = "8";
	// 质押状态
	public static final String CT_B_IMPAWN_STAT_ON = "1";
	/**
	 * Impawn status uses the same eight values and suffixes as the lend status above, so code
	 * handling both can share one mapping.
	 */
	public static final String CT_B_IMPAWN_STAT_ALREADY = "2";
	public static final String CT_B_IMPAWN_STAT_PASS = "3";
	public static final String CT_B_IMPAWN_STAT_FAILE = "4";
	public static final String CT_B_IMPAWN_STAT_CANCEL = "5";
	public static final String CT_B_IMPAWN_STAT_RESET = "6";
	public static final String CT_B_IMPAWN_STAT_BREACH = "7";
	public static final String CT_B_IMPAWN_STAT_RESET_REQ = "8";

	// 债权信息表-租借状态
	public static final String CT_B_C_LEND_STAT_ON = "1";
	/**
	 * This lend status set stops at CANCEL "5"; the RESET, BREACH and RESET_REQ values of the main
	 * lend status are not part of it.
	 */
	public static final String CT_B_C_LEND_STAT_ALREADY = "2";
	public static final String CT_B_C_LEND_STAT_PASS = "3";
	public static final String CT_B_C_LEND_STAT_FAILE = "4";
	public static final String CT_B_C_LEND_STAT_CANCEL = "5";

	// 债权信息表-质押状态
	public static final String CT_B_C_IMPAWN_STAT_ON = "1";
	/**
	 * This impawn status set has four values, "1" to "4", one fewer than the matching lend set,
	 * and has no CANCEL.
	 */
	public static final String CT_B_C_IMPAWN_STAT_ALREADY = "2";
	public static final String CT_B_C_IMPAWN_STAT_PASS = "3";
	public static final String CT_B_C_IMPAWN_STAT_FAILE = "4";

	/**
	 * Impawn direction is OUT "1" and IN "2"; the CT_FLAG_LEND_ pair below uses the same two
	 * values.
	 */
	public static final String CT_FLAG_IMPAWN_OUT = "1";
	public static final String CT_FLAG_IMPAWN_IN = "2";

	public static final String CT_FLAG_LEND_OUT = "1";
	public static final String CT_FLAG_LEND_IN = "2";

	public static final String CT_FARE_ALLOT_TYPE_BRANCH = "1";
	public static final String CT_FARE_ALLOT_TYPE_BROKER = "2";

	public static final String CT_FARE_ALLOT_WAY_OUT = "1";
	public static final String CT_FARE_ALLOT_WAY_IN = "2";

	/**
	 * Draw sheet states begin with IN "1", then AL "2" and three cancel kinds "3" to "5".
	 * CT_B_SHEET_STAT_ below is a separate set: there "3" is the same-day cancel, while here the
	 * DAY_CANCEL name is on "4".
	 */
	public static final String CT_DRAW_SHEET_IN = "1";

	public static final String CT_DRAW_SHEET_AL = "2";
	public static final String CT_DRAW_SHEET_YE_CANCEL = "3";
	public static final String CT_DRAW_SHEET_DAY_CANCEL = "4";
	public static final String CT_DRAW_SHEET_SYS_CANCEL = "5";

	/******************** 用户ID的类型标识 ********************************/
	/** 柜员 */
	public static final String CT_USER_TYPE_TELLER = "1";

	/** 客户 */
	public static final String CT_USER_TYPE_CUST = "2";

	/** 柜面转账 */
	public static final String CT_USER_TYPE_TRANCAST = "3";
	

	// 5.4节点状态标识
	public static final String ST_INIT_RUNNING = "0"; // 开始初始化
	/**
	 * Node states come in pairs for four stages in order: init "0"/"1", prepare "2"/"3",
	 * processing "4"/"5" and accounting "6"/"7". Even digits mark a stage started and odd digits a
	 * stage finished, so processing finished is "5". Each code is one digit, so String.compareTo
	 * orders them like the stages; for example, "3".compareTo("4") is negative.
	 */
	public static final String ST_INIT_FINISHED = "1"; // 初始化完成
	public static final String ST_PREPARE_RUNNING = "2"; // 开始交易前处理
	public static final String ST_PREPARE_FINISHED = "3"; // 交易前处理完成
	public static final String ST_PROCESSING_RUNNING = "4"; // 开始交易中处理
	public static final String ST_PROCESSING_FINISHED = "5"; // 交易中处理完成
	public static final String ST_ACCOUNTING_RUNNING = "6"; // 开始轧账处理
	/**
	 * Highest node state: once a node reports "7", every stage in this list has both started and
	 * finished.
	 */
	public static final String ST_ACCOUNTING_FINISHED = "7"; // 轧账处理完成


	/** 资金结算汇率数据的来源标识1:银行提供 */
	public static final String CT_F_DATA_SOURCE_BANK = "1";
	
	/** 资金结算汇率数据的来源标识2:会员录入 */
	public static final String CT_F_DATA_SOURCE_MEMBER = "2";

	/**  数据的来源标识1: 交易所*/
	public static final String CT_DATA_SOURCE_BOURSE = "1";

	/**  数据的来源标识2: 会员*/
	public static final String CT_DATA_SOURCE_MEMBER = "2";
	
	/**  证件类型定义s:身份证 */
	public static final String CT_CERT_TYPE_S = "s";
	
	/**  证件类型定义h:户口本 */
	public static final String CT_CERT_TYPE_H = "h";
	
	/**  证件类型定义j:护照 */
	public static final String CT_CERT_TYPE_J = "j";
	
	/**  证件类型定义y:营业执照 */
	public static final String CT_CERT_TYPE_Y = "y";
	
	/**  证件类型定义Z:组织结构证 */
	public static final String CT_CERT_TYPE_Z = "Z";
	
	/**  证件类型定义T:行政机构证 */
	public static final String CT_CERT_TYPE_T = "T";
	
	
	
	/**  代理标识: 是 */
	public static final String CT_B_AGENT_FLAG_S = "s";
	
	/**  代理标识: 否 */
	public static final String CT_B_AGENT_FLAG_A = "a";

	
	/** 节点机的类型标识: 服务器-请求处理 */
	public static final String CT_NODE_TYPE_SERVER_TRANS = "1";
	
	/** 节点机的类型标识: 服务器-查询处理 */
	public static final String CT_NODE_TYPE_SERVER_QUERY = "2";
	
	/** 节点机的类型标识: 服务器-转换处理 */
	public static final String CT_NODE_TYPE_SERVER_TRANSFORM = "3";
	
	/** 节点机的类型标识: 账户系统处理 */
	public static final String CT_NODE_TYPE_GSI_ACCOUNT = "4";
	
	/** 节点机的类型标识: 資金系统处理 */
	public static final String CT_NODE_TYPE_GSI_STORFUND = "5";
	
	/** 节点机的类型标识: 交易系统处理 */
	public static final String CT_NODE_TYPE_GSI_TRADER = "6";
	
	/** 节点机的类型标识: 银行系统处理 */
	public static final String CT_NODE_TYPE_GSI_BANK = "7";
	
	/** 节点机的类型标识: 服务器-风控处理 */
	public static final String CT_NODE_TYPE_SERVER_RISK = "8";
	
	/** 节点机的类型标识: 监控系统处理 */
	public static final String CT_NODE_TYPE_SERVIER_MONITOR = "9";
	
	/** 节点机的类型标识: 主机系统处理 */
	public static final String CT_NODE_TYPE_SERVER_HOST = "11";
	
	/** 节点机的类型标识: ETF系统处理 */
	public static final String CT_NODE_TYPE_GSI_ETF = "12";
	
	
	
	
	/** 登入信息的业务大类标识: 账户相关 */
	public static final String CT_BUSINESS_TYPE_ACCOUNT = "1";
	
	/** 登入信息的业务大类标识: 資金相关 */
	public static final String CT_BUSINESS_TYPE_FUND = "2";
	
	/** 登入信息的业务大类标识: 交易相关 */
	public static final String CT_BUSINESS_TYPE_TRADER = "3";
	
	/** 登入信息的业务大类标识: 貨運相关 */
	public static final String CT_BUSINESS_TYPE_STORAGE = "4";
	
	/** 登入信息的业务大类标识: 交收相关 */
	public static final String CT_BUSINESS_TYPE_LIQU = "5";
	
	/** 登入信息的业务大类标识: 风控相关 */
	public static final String CT_BUSINESS_TYPE_RISK = "6";
	
	/** 登入信息的业务大类标识: WEB查询相关 */
	public static final String CT_BUSINESS_TYPE_QUERY = "7";
	
	/** 登入信息的业务大类标识: 后台记录报表相关 */
	public static final String CT_BUSINESS_TYPE_REPORT = "8";
	
	/** 登入信息的业务大类标识: 参数相关 */
	public static final String CT_BUSINESS_TYPE_PARA = "9";
	
	/** 登入信息的业务大类标识: MANAGER端记录报表相关 */
	public static final String CT_BUSINESS_TYPE_MANAGER = "10";
	
	/** 登入信息的业务大类标识: LOGIN相关 */
	public static final String CT_BUSINESS_TYPE_LOGIN = "11";
	
	
	/************* 一个发送状态 ************************/
	/** 未发送 */
	public static final String CT_B_SEND_STAT_NO_SEND = "01";
	/** 发送中 */
	public static final String CT_B_SEND_STAT_IS_SEND = "02";
	/** 发送成功 */
	public static final String CT_B_SEND_STAT_SEND_SUCCEED = "03";
	/** 发送失败 */
	public static final String CT_B_SEND_STAT_SEND_FAILD = "04";
	/** 已撤销 */
	public static final String CT_B_SEND_STAT_CANCEL = "05";
	
	//数据类型
	/**  节假日数据*/
	public static final String CT_DATA_TYPE_FERIA = "1";
	/**  利息数据(O)*/
	public static final String CT_DATA_TYPE_INTE_O = "2";
	/**  利息数据(I)*/
	public static final String CT_DATA_TYPE_INTE_I = "3";
	/**  表明是存货费用标准*/
	public static final String CT_DATA_TYPE_STOR_FEE = "4";
    /**  表明是存货提货费用标准*/
	public static final String CT_DATA_TYPE_STOR_TAKE = "5";
	/**  表明是夜间交易开始截至时间*/
	public static final String CT_DATA_TYPE_NIGHT_EXCH_DATE = "6";
	
	/************* 交收机检查状态 ************************/
	/*00:未处理   01:成功  02这边没有交割记录  03:交收机没交割记录 04:这边已经匹配，交收机未匹配 05:交收机已经匹配，这边未匹配 06双方都有，但是相关资料不一致*/
	public static final String CT_LIQU_CHECK_STAT_NOT_DEAL = "00";
	/**
	 * Two-digit check results run from "00" to "06". Keep the leading zero, because "1" does not
	 * equal "01".
	 */
	public static final String CT_LIQU_CHECK_STAT_MATCH_SUCCEED = "01";
	public static final String CT_LIQU_CHECK_STAT_THESE_NO_RECORD = "02";
	public static final String CT_LIQU_CHECK_STAT_THOSE_NO_RECORD = "03";
	public static final String CT_LIQU_CHECK_STAT_THESE_ALREADY_MATCHED = "04";
	public static final String CT_LIQU_CHECK_STAT_THOSE_ALREADY_MATCHED = "05";
	public static final String CT_LIQU_CHECK_STAT_BOTH_HAVE_DIFF= "06";
	/************* 导入文件的状态 ************************/
	/** 未导入 */
	public static final String CT_IMPORT_STAT_NO = "0";
	/** 已导入 未出现错误*/
	public static final String CT_IMPORT_STAT_YES_OK = "1";
	/** 已导入 存在错误*/
	public static final String CT_IMPORT_STAT_YES_FAILED = "2";
	
	/**********自营代客冻结资金变更类型标识*****************/
	/** 存入 */
	public static final String CT_FUND_CHANGE_TYPE_0 = "00";
	/** 存出 */
	public static final String CT_FUND_CHANGE_TYPE_1 = "01";
	/** 编码错误  */
	public static final String CT_FUND_CHANGE_TYPE_2 = "02";
	/** 基础保证金异常 */
	public static final String CT_FUND_CHANGE_TYPE_3 = "03";
	/** 基础保证金错误 */
	public static final String CT_FUND_CHANGE_TYPE_4 = "04";
	/** 手续费错误 */
	public static final String CT_FUND_CHANGE_TYPE_5 = "05";
	/** 续费异常 */
	public static final String CT_FUND_CHANGE_TYPE_6 = "06";
	/** 账户错误 */
	public static final String CT_FUND_CHANGE_TYPE_7 = "07";
	/** 异常冻结资金 */
	public static final String CT_FUND_CHANGE_TYPE_8 = "08";
	/** 冻结小于实际资金  */
	public static final String CT_FUND_CHANGE_TYPE_9 = "09";
	/** 冻结大于实际资金 */
	public static final String CT_FUND_CHANGE_TYPE_10= "10";
	/** 提货差额资金 */
	public static final String CT_FUND_CHANGE_TYPE_11= "11";
	/** 收提货手续费 */
	public static final String CT_FUND_CHANGE_TYPE_12= "12";
	/** 资金失效 */
	public static final String CT_FUND_CHANGE_TYPE_13= "13";
	/** 买入失败 */
	public static final String CT_FUND_CHANGE_TYPE_14= "14";
	/** 买入畸单错单手续费  */
	public static final String CT_FUND_CHANGE_TYPE_15= "15";
	/** 劣质品提货成本价差解冻 */
	public static final String CT_FUND_CHANGE_TYPE_16= "16";
	/** 劣质品提货成本价差冻结 */
	public static final String CT_FUND_CHANGE_TYPE_17= "17";
	/** 劣质品提货手续费 */
	public static final String CT_FUND_CHANGE_TYPE_18= "18";
	/** 调整 */
	public static final String CT_FUND_CHANGE_TYPE_19= "19";
	/** 合约豁免 */
	public static final String CT_FUND_CHANGE_TYPE_20= "20";
	/** 品种权限解锁 */
	public static final String CT_FUND_CHANGE_TYPE_21= "21";
	/** 延期交割转普通交割 */
	public static final String CT_FUND_CHANGE_TYPE_22= "22";
	/** 其他问题 */
	public static final String CT_FUND_CHANGE_TYPE_23= "23";
	/** 差额保证金 收 */
	public static final String CT_FUND_CHANGE_TYPE_24= "24";
	/** 差额保证金 退 */
	public static final String CT_FUND_CHANGE_TYPE_25= "25";
	/** 标准保证金 收 */
	public static final String CT_FUND_CHANGE_TYPE_26= "26";
	/** 标准保证金 退 */
	public static final String CT_FUND_CHANGE_TYPE_27= "27";
	/** 间接原因 收 */
	public static final String CT_FUND_CHANGE_TYPE_28= "28";
	/** 现货买入错误收 */
	public static final String CT_FUND_CHANGE_TYPE_29= "29";
	/** 现货买入错误汇总 */
	public static final String CT_FUND_CHANGE_TYPE_30= "30";
	/** 扣收账户质押、租借费用 */
	public static final String CT_FUND_CHANGE_TYPE_31= "31";
	/** 服务客户是否申请期货合约T费 */
	public static final String CT_FUND_CHANGE_TYPE_32= "32";
	/** 服务标识错误 */
	public static final String CT_FUND_CHANGE_TYPE_33= "33";
	/** 金额大于实体资金 */
	public static final String CT_FUND_CHANGE_TYPE_34= "34";
	/** 自营金额参数错误 */
	public static final String CT_FUND_CHANGE_TYPE_35= "35";
	/** 冻结金额大于实体资金 */
	public static final String CT_FUND_CHANGE_TYPE_36= "36";
	/** 全部冻结金额小于实体资金 */
	public static final String CT_FUND_CHANGE_TYPE_37= "37";
	/** 存货对应的现货买入失败 */
	public static final String CT_FUND_CHANGE_TYPE_38= "38";
	/** 汇率异常点 */ 
	public static final String CT_FUND_CHANGE_TYPE_39= "39";
	/** 动态行情修改类型标志(冻结) */
	public static final String CT_FUND_CHANGE_TYPE_40= "40";
	/** 动态行情修改类型标志(解冻) */
	public static final String CT_FUND_CHANGE_TYPE_41= "41";
	/** 风控事件研究本 单验原因类型标识 */
	public static final String CT_FUND_CHANGE_TYPE_42= "42";
    /** 做多方团体经济利益违约导致冻结保证金 */
	public static final String CT_FUND_CHANGE_TYPE_43= "43";
	/** 做空方团体经济利益违约导致冻结保证金 */
	public static final String CT_FUND_CHANGE_TYPE_44= "44"; 
	/** 做多方团体经济利益违约盈利1 */
	public static final String CT_FUND_CHANGE_TYPE_45= "45";
	/** 做多方团体经济利益违约盈利2 */
	public static final String CT_FUND_CHANGE_TYPE_46= "46";
	/** 做空方团体经济利益违约盈利1 */
	public static final String CT_FUND_CHANGE_TYPE_47= "47";
	/** 做空方团体经济利益违约盈利2 */
	public static final String CT_FUND_CHANGE_TYPE_48= "48";

	/** 汇率异常点 */ 
	public static final String CT_FUND_CHANGE_TYPE_49= "49";
	
	
	/** 行情汇率退货库存金额 */
	public static final String CT_FUND_CHANGE_TYPE_68= "68";
	
	
	/** 提货单号校验(分配订单时并维护单号) */
	public static final String CT_B_SHEET_STAT_APPLY = "1";
	/** 提货成功(双花订单) */
	public static final String CT_B_SHEET_STAT_TAKED = "2";
	/** 提货当日取消 */
	public static final String CT_B_SHEET_STAT_CANCEL_TODAY = "3";
	/** 提货预约取消（可以new出现新的单号） */
	public static final String CT_B_SHEET_STAT_CANCEL_FUTURE = "4";
	/** 系统级别取消 */
	public static final String CT_B_SHEET_STAT_CANCEL_SYSTEM = "5";
	/** 提货申请失败或者分配单号失败 */
	public static final String CT_B_SHEET_STAT_APPLY_FAILD = "6";
	
	
	
	/** 只银行签约类型的客户 */
	public static final String CT_F_BUSI_TYPE_BANK = "1";
	
	/** 宝一对一划转 */
	public static final String CT_F_BUSI_TYPE_BAO_TRANSFER = "2";
	
	/** 宝一对多，无数额对账，投诉引发圈存仓功能执行。 */
	public static final String CT_F_BUSI_TYPE_BAO_ADJUST = "3";
	
	/** 客户打入资金回到自己账户 */
	public static final String CT_F_BUSI_TYPE_SELF_IN = "4";
	
	/** 人工划转 */
	public static final String CT_F_BUSI_TYPE_MANUAL_TRANSFER = "5";

	/** 人工调整 */
	public static final String CT_F_BUSI_TYPE_MANUAL_ADJUST = "6";
	
	/** 冻结解冻 */
	public static final String CT_F_BUSI_TYPE_FROZ_UNFROZ = "7";
	
	/** 内部划转 */
	public static final String CT_F_BUSI_TYPE_INNER_TRANSFER = "8";
	
	/** 对账撮合文件追加违约文件 */
	public static final String CT_F_BUSI_TYPE_BAO_CHECK_APPEND = "9";
	
	
	/** 存货成本价差的数据来源同存货 */
	public static final String CT_COST_DATA_SRC_STOR = "1";
	
	/** 存货成本价差的数据来源交收机 */
	public static final String CT_COST_DATA_SRC_LIQU = "2";
	
	
	
	/**
	 * Sign strings "+" and "-". '+' is a regex metacharacter, so a pattern built from
	 * CT_STOR_SIGN_POSITIVE needs quoting, while String.startsWith treats it literally.
	 */
	public static final String CT_STOR_SIGN_POSITIVE = "+";
	public static final String CT_STOR_SIGN_NEGATIVE = "-";
	
	
	/** 货物、数量、价格的流转是出库 */
	public static final String CT_B_TRANS_TYPE_OUT = "1";
	/** 货物、数量、价格的流转是入库 */
	public static final String CT_B_TRANS_TYPE_IN = "2";
	/** 货物、数量、价格的流转是变更 */
	public static final String CT_B_TRANS_TYPE_CHANGE = "3";
	
	
	
	/** 实时看结算情况货物未对账 */
	public static final int CT_BAO_CHECK_STEP_NO_CHECK = 0;
	
	/** 实时看结算情况货物批处理对账 */
	public static final int CT_BAO_CHECK_STEP_CURRENT = 1;
	
	/** 实时看结算情况货物批处理对账明细 */
	public static final int CT_BAO_CHECK_STEP_CURRENT_DETAIL = 2;
	
	/** 实时看双边对账 */
	public static final int CT_BAO_CHECK_STEP_MATCH = 3;
	
	/** 结算交收客户资金对账 */
	public static final int CT_BAO_CHECK_STEP_RESULT = 4;
	
	/** 结算交收客户资金对账明细 */
	public static final int CT_BAO_CHECK_STEP_RESULT_DETAIL = 5;
	
	/** 客户资金查询 */
	public static final int CT_BAO_CHECK_STEP_QUERY_DETAIL = 6;
	
	
	/**
	 * Step states "0" to "3" are named not checked, checked, succeeded and failed.
	 * CT_BAO_CHECK_RESULT_FLAG_ below uses the same four digits, but with "1" named as in progress
	 * rather than checked.
	 */
	public static final String CT_BAO_STEP_STATE_NO_CHECK = "0";
	public static final String CT_BAO_STEP_STATE_CHECKED = "1";
	public static final String CT_BAO_STEP_STATE_SUCCEED = "2";
	public static final String CT_BAO_STEP_STATE_FAILED = "3";
	
	
	public static final String CT_BAO_CHECK_RESULT_FLAG_NO = "0";
	public static final String CT_BAO_CHECK_RESULT_FLAG_ING = "1";
	public static final String CT_BAO_CHECK_RESULT_FLAG_SUCCEED = "2";
	public static final String CT_BAO_CHECK_RESULT_FLAG_FAILED = "3";
	
	
	/** 短信发送标识 */
	public static final String CT_B_SEND_TEL_FLAG_SENDED = "0";
	
	/** 短信发送状态:未发送 */
	public static final String CT_B_SEND_TEL_SEND_FLAG_NO_SEND = "1";
	
	/** 短信发送状态:无回执 */
	public static final String CT_B_SEND_TEL_SEND_FLAG_ANSWER = "2";
	
	/** 短信发送状态:通道状态 */
	public static final String CT_B_SEND_TEL_SEND_FLAG_WAY = "3";
	
	/** 短信发送状态:收件箱满或者空号 */
	public static final String CT_B_SEND_TEL_SEND_FLAG_NEVER_SEND = "4";
	
	/** 短信发送状态:发送失败--需要及时发送的消息，发送失败后删除 */
	public static final String CT_B_SEND_TEL_SEND_FLAG_FAIL = "5";
	
	/** 短信发送状态:人工提交 */
	public static final String CT_B_SEND_TEL_SEND_FLAG_HAND_SEND = "6";
	
	
	
	
	/** 对账类型:长款 */
	public static final String CT_BAO_CHECK_DIFF_TYPE_0 = "0";
	
	/** 对账类型:平账 */
	public static final String CT_BAO_CHECK_DIFF_TYPE_1 = "1";
	
	/** 对账类型:短款 */
	public static final String CT_BAO_CHECK_DIFF_TYPE_2 = "2";
	
	/** 对账类型:长款自处理 */
	public static final String CT_BAO_CHECK_DIFF_TYPE_3 = "3";
	
	/** 对账类型:短款自处理 */
	public static final String CT_BAO_CHECK_DIFF_TYPE_4 = "4";
	
	/** 对账类型:长款自处理问题 */
	public static final String CT_BAO_CHECK_DIFF_TYPE_5 = "5";
	
	/** 对账类型:短款自处理问题 */
	public static final String CT_BAO_CHECK_DIFF_TYPE_6 = "6";
	
	
	
	/** 科目信息的科目属性标识: 普通交收 */
	public static final String CT_SUBJECT_TYPE_LIQU = "1";
	
	/** 科目信息的科目属性标识: 资金盈利 */
	public static final String CT_SUBJECT_TYPE_PLUS = "2";
	
	/** 科目信息的科目属性标识: 资金亏损 */
	public static final String CT_SUBJECT_TYPE_NEGATIVE = "3";
	
	/** 科目信息的科目属性标识: 开户收费 */
	public static final String CT_SUBJECT_TYPE_OPEN_FARE = "4";
	
	/** 科目信息的科目属性标识: 换汇收费 */
	public static final String CT_SUBJECT_TYPE_EXCH_FARE = "5";
	
	/** 科目信息的科目属性标识: 利息 */
	public static final String CT_SUBJECT_TYPE_INTEREST = "6";
	
	/** 科目信息的科目属性标识: 征收利息资金的科目 */
	public static final String CT_SUBJECT_TYPE_INTEREST_TAX = "7";
	
	/** 科目信息的科目属性标识: 银行账户交收 */
	public static final String CT_SUBJECT_TYPE_LIQU_PROXY = "8";
	
	
	/** 科目信息的科目属性标识: 结算银行应付外应收账款之业务收费 */
	public static final String CT_SUBJECT_TYPE_AP_BOURSE_BUSI_FARE = "9";
	
	/** 科目信息的科目属性标识: 结算银行应收境外机构之外汇汇款收费 */
	public static final String CT_SUBJECT_TYPE_AR_CORP_EXCH_FARE = "A";
	
	
	
	/** 取货类型:自提 */
	public static final String CT_B_PICKUP_TYPE_SELF = "0";
	
	/** 取货类型:交易提货 */
	public static final String CT_B_PICKUP_TYPE_TRADE = "1";
	
	/** 取货类型:两者皆可 */
	public static final String CT_B_PICKUP_TYPE_BOTH = "2";
	
	
	/** 实时账务核对状态:未核对 */
	public static final String CT_REVISE_STAT_NO = "0";
	
	
	/** 实时账务核对状态:核对中 */
	public static final String CT_REVISE_STAT_ING = "1";
	
	
	/** 实时账务核对状态:成功 */
	public static final String CT_REVISE_STAT_SUCCEED = "2";
	
	
	/** 实时账务核对状态:失败 */
	public static final String CT_REVISE_STAT_FAILD = "3";
	
	
	/** 分行和总行对账的类型:开户收费 */
	public static final String CT_HOST_TRANS_TYPE_OPEN_FARE = "1";
	
	
	/** 分行和总行对账的类型:补打费用 */
	public static final String CT_HOST_TRANS_TYPE_REPRINT_FARE = "2";
	
	
	/** 分行和总行对账的类型:资金调拨 */
	public static final String CT_HOST_TRANS_TYPE_IN_OUT_BAL = "3";
	
	
	/** 开户类型:开户收费 */
	public static final String CT_ACCT_FARE_TYPE_OPEN = "1";
	
	
	/** 开户类型:补打费用 */
	public static final String CT_ACCT_FARE_TYPE_REPRINT = "2";
	
	
	/** 开户类型:基础保证金 */
	public static final String CT_ACCT_FARE_TYPE_BASE_MARGIN = "3";
	
	
	/** 银行接口的标识：内部系统 */
	public static final String CT_INTERFACE_MODE_INNER = "1";
	
	/** 银行接口的标识：渠道 */
	public static final String CT_INTERFACE_MODE_BK_CHANNEL = "2";
	
	/** 银行接口的标识：主机 */
	public static final String CT_INTERFACE_MODE_BK_HOST = "3";
	
	/** 银行接口的标识：渠道结算帐户(账户系统专用) */
	public static final String CT_INTERFACE_MODE_BK_CLEANING_BANK = "4";
	
	/** 银行接口的标识：GESAS接口 */
	public static final String CT_INTERFACE_MODE_GESAS = "5";
	
	/** 账户接口的标识 开户 */
	public static final String CT_ACCT_REG_TYPE_OPEN = "1";
	
	/** 账户接口的标识 销户 */
	public static final String CT_ACCT_REG_TYPE_CANCEL = "2";
	
	/** 账户接口的标识 修改预约卡本人号码 */
	public static final String CT_ACCT_REG_TYPE_REOPEN_SELF = "3";
	
	/** 账户接口的标识 修改预约卡对方号码 */
	public static final String CT_ACCT_REG_TYPE_REOPEN_OTHER = "4";
	
	/** 渠道子流水是否需要执行的类型:确定执行 */
	public static final String CT_B_DEAL_TYPE_YES = "1";
	
	/** 渠道子流水是否需要执行的类型:不需要 */
	public static final String CT_B_DEAL_TYPE_NO = "2";
	
	/** 渠道子流水是否需要执行的类型:直接调用 */
	public static final String CT_B_DEAL_TYPE_AUTO = "3";
	
	/** 网络环境:局域网 */
	public static final String CT_NET_ENVIONMENT_LAN = "1";
	
	/** 网络环境:互联网 */
	public static final String CT_NET_ENVIONMENT_WWW = "2";
	
	/** 用户ID类型 : 资金账户ID用于接口*/
	public static final String CT_USER_ID_TYPE_ACCT_NO = "1";
	
	/** 用户ID类型 : 卡号用于接口*/
	public static final String CT_USER_ID_TYPE_BK_ACCOUNT_NO = "2";

	/** 渠道银行类型 : 清算行*/
	public static final String CT_BANK_TYPE_CLEARING_BANK = "1";
	
	/** 渠道银行类型 : 合作银行*/
	public static final String CT_BANK_TYPE_COOPERANT_BANK = "2";
	
	/** 渠道银行类型 : 代理渠道银行*/
	public static final String CT_BANK_TYPE_PROXY_BANK = "3";
	
	/** 渠道银行类型 : 代理一般银行*/
	public static final String CT_BANK_TYPE_PROXY_NORMAL = "4";
	
	/** 渠道银行类型 : GESAS专用接口类型的银行*/
	public static final String CT_BANK_TYPE_GESAS_BANK = "5";
	
	
	/** GESAS接口的报文发送类型 : 发送行情*/
	public static final String CT_GSI_API_TYPE_QUOTATION = "1";
	
	/** GESAS接口的报文发送类型 : 发送交收文件通知*/
	public static final String CT_GSI_API_TYPE_DELI_QUOTATION = "2";
	
	/** GESAS接口的报文发送类型 : 发送报单响应*/
	public static final String CT_GSI_API_TYPE_RSP = "3";
	
	/** GESAS接口的报文发送类型 : 发送报单回报*/
	public static final String CT_GSI_API_TYPE_RTN = "4";
	
	/** GESAS接口的报文发送类型 : 发送撤单响应*/
	public static final String CT_GSI_API_TYPE_RSP_CANCEL = "5";
	
	/** GESAS接口的报文发送类型 : 发送撤单回报*/
	public static final String CT_GSI_API_TYPE_RTN_CANCEL = "6";
	
	/** GESAS接口的报文发送类型 : 匹配回报*/
	public static final String CT_GSI_API_TYPE_RTN_MATCH = "7";
	
	/**
	 * ETF业务相关标识
	 **/
	/* ----------------------------- start --------------------------------*/
	
	/**
	 * 1.1.	证券账户归属交易所，'99'：上海交易所，'98',深圳交易所
	 */
	public static final String CT_B_ETF_STOCK_EXCHANGE_SH = "99";
	
	/**
	 * Two-digit String matched with equals. The comment above gives SH as "99" and this SZ code as
	 * "98".
	 */
	public static final String CT_B_ETF_STOCK_EXCHANGE_SZ = "98";
	
	/**
	 * 1.2.	客户账号是否绑定上海证券账号标志
	  * '0'表示未绑定，'1'表示已绑定 '2'表示正在绑定, '3'表示正在解除绑定
	 */
	public static final String CT_B_ETF_BIND_FLAG_UNBIND = "0";
	
	/**
	 * Bind flags "0" to "3"; the comment above gives their four meanings. "2" and "3" are the two
	 * transitional states between unbound and bound.
	 */
	public static final String CT_B_ETF_BIND_FLAG_BINDED = "1";
	
	public static final String CT_B_ETF_BIND_FLAG_BINDING = "2";
	
	public static final String CT_B_ETF_BIND_FLAG_DEBIND = "3";
	
	/** 
	 * 1.3.	客户日终盘后查询预留数据
	 * 申购赎回标志为：0 不允许申购赎回，1 申购赎回都允许 2 只允许申购 3 只允许赎回
	 */
	public static final String CT_B_ETF_SUBS_REDE_FLAG_NONE = "0";
	
	/**
	 * "1" allows both subscription and redemption, PURCHASEONLY "2" and REDEMONLY "3" each allow
	 * one, and NONE "0" allows neither. A test for purchase being allowed must therefore accept
	 * "1" or "2", and a test for redemption "1" or "3".
	 */
	public static final String CT_B_ETF_SUBS_REDE_FLAG_BOTH = "1";
	
	public static final String CT_B_ETF_SUBS_REDE_FLAG_PURCHASEONLY = "2";
	
	public static final String CT_B_ETF_SUBS_REDE_FLAG_REDEMONLY = "3";
	
	/** 
	 * 1.4.	客户业务请求流水中的交易代码：
	 * 020（ETF认购）,022（ETF申购）024（ETF赎回）
	 */
	public static final String CT_B_ETF_TRADE_TYPE_SUBSCRIBE = "020";
	
	/**
	 * Trade codes are three-digit Strings with a leading zero: "020", "022" and "024". Parsing
	 * them as integers and printing them back would give 20, 22 and 24, which no longer match.
	 */
	public static final String CT_B_ETF_TRADE_TYPE_PURCHASE = "022";
	
	public static final String CT_B_ETF_TRADE_TYPE_REDEM = "024";
	
	/** 
	 * ETF对账记录.确认标志
		0=成功
		1=确认败
		2=未清算
	 */
	public static final String CT_B_ETF_CONFIRM_FLAG_SUCC = "0";
	
	/**
	 * The confirm flag uses "0" for success, "1" for failed and "2" for not cleared, per the
	 * comment above. Here success is "0", whereas CT_YES_NO_YES uses "1".
	 */
	public static final String CT_B_ETF_CONFIRM_FLAG_FAIL = "1";
	
	public static final String CT_B_ETF_CONFIRM_FLAG_UNREC = "2";
	
	/** 
	 * ETF文件类型
	 */
	public static final String CT_ETF_COLLECT_TYPE_B = "b";
	
	/**
	 * ETF file types are the lower-case letters "b" and "m". equals is case-sensitive, so "B"
	 * matches neither.
	 */
	public static final String CT_ETF_COLLECT_TYPE_M = "m";
	
	/* ----------------------------- end --------------------------------*/

}
