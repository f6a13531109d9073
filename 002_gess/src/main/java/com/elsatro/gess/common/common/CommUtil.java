package com.elsatro.gess.common.common;

import com.elsatro.gess.Constant;
import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.db.ConnManager;
import com.elsatro.gess.common.log.LogManager;
import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.common.msg.MsgUtil;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.t_system_stat;
import com.elsatro.gess.product.common.DynamicSqlUtil;
import com.elsatro.gess.product.common.ManagerUtil;
import com.elsatro.gess.product.common.TransUtil;
import com.elsatro.gess.product.gsi.GsiUtil;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * 公用函数：配置参数、日志、日期时间、数据库取值、报文辅助
 */
public class CommUtil {

	/** 配置文件：Java 系统属性 gess.config，缺省 config/gess.cfg；每行 KEY=value，# 开头为注释 */
	private static Map<String, String> mConfig = null;

	private static synchronized Map<String, String> getConfig() {
		if (mConfig == null) {
			Map<String, String> map = new HashMap<String, String>();
			Path path = Paths.get(System.getProperty("gess.config", "config/gess.cfg"));
			try {
				for (String sLine : Files.readAllLines(path, StandardCharsets.UTF_8)) {
					sLine = sLine.trim();
					int iPos = sLine.indexOf('=');
					if (sLine.startsWith("#") || iPos <= 0)
						continue;
					map.put(sLine.substring(0, iPos).trim(), sLine.substring(iPos + 1).trim());
				}
			} catch (Exception e) {
				// Constant may not be loaded yet, so this cannot go through WriteLog.
				System.err.println("读取配置文件[" + path.toAbsolutePath() + "]失败: " + e);
			}
			mConfig = map;
		}
		return mConfig;
	}

	public static String getConfigByString(String sKey, String sDefault) {
		String sValue = getConfig().get(sKey);
		return sValue == null ? sDefault : sValue;
	}

	public static String getConfigByString(String sKey) {
		return getConfigByString(sKey, "");
	}

	public static int getConfigByInt(String sKey, int iDefault) {
		try {
			return Integer.parseInt(getConfigByString(sKey, String.valueOf(iDefault)));
		} catch (NumberFormatException e) {
			return iDefault;
		}
	}

	public static boolean getConfigByBoolean(String sKey, boolean bDefault) {
		String sValue = getConfigByString(sKey, "");
		if ("true".equalsIgnoreCase(sValue)) return true;
		if ("false".equalsIgnoreCase(sValue)) return false;
		return bDefault;
	}

	/* ----------------------------- 日志 ----------------------------- */

	/** 日志级别是否在 Constant.CFG_LOG_LEVEL（逗号分隔）之中 */
	private static boolean isLogLevelOn(int iLevel) {
		return ("," + Constant.CFG_LOG_LEVEL + ",").replace(" ", "").indexOf("," + iLevel + ",") >= 0;
	}

	private static StringBuffer buildLogLine(int iLevel, String sMsg) {
		StringBuffer sb = new StringBuffer();
		sb.append(getPCDate('-')).append(' ').append(getExchTime(':')).append(" [").append(iLevel).append("] [")
		  .append(Thread.currentThread().getName()).append("] ").append(sMsg).append(Constant.sEnterLen);
		return sb;
	}

	public static void writeLog(String sLogName, int iLevel, String sMsg) {
		if (isLogLevelOn(iLevel))
			LogManager.getInstance().addLog(sLogName, buildLogLine(iLevel, sMsg));
	}

	/** 一般日志写 System，错误级别(>=NORMAL_ERROR)同时写 Error */
	public static void WriteLog(int iLevel, String sMsg) {
		writeLog(Constant.LF_SYSTEM, iLevel, sMsg);
		if (iLevel >= Constant.NORMAL_ERROR)
			writeLog(Constant.LF_ERROR, iLevel, sMsg);
	}

	public static void WriteLog(int iLevel, Throwable e) {
		WriteLog(iLevel, getExpStack(e));
	}

	/** 系统启动/停止信息，同时输出到控制台 */
	public static void writeSystemLog(int iLevel, String sMsg) {
		System.out.println(sMsg);
		WriteLog(iLevel, sMsg);
	}

	public static void writeBroadcastLog(int iLevel, String sMsg) {
		writeLog(Constant.LF_BIZ_BROADCAST, iLevel, sMsg);
	}

	public static void writeGsiMsgLog(String sNodeType, int iLevel, String sMsg) {
		String sLogName = Constant.LF_MSG_INNER;
		if (Constant.CT_NODE_TYPE_GSI_TRADER.equals(sNodeType)) sLogName = Constant.LF_MSG_TRADER;
		else if (Constant.CT_NODE_TYPE_GSI_STORFUND.equals(sNodeType)) sLogName = Constant.LF_MSG_STORFUND;
		else if (Constant.CT_NODE_TYPE_GSI_ACCOUNT.equals(sNodeType)) sLogName = Constant.LF_MSG_ACCOUNT;
		writeLog(sLogName, iLevel, sMsg);
	}

	public static boolean checkIsWriteLogToFile(String sExchCode) {
		return true;
	}

	public static String getExpStack(Throwable e) {
		StringWriter sw = new StringWriter();
		e.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}

	/** 交易操作日志，写入 operate_log_info */
	public static void writeOperateLog(String log_id, String interface_mode, String exch_code, String oper_flag,
			String branch_id, String term_type, String user_type, String user_id, String authorize1,
			String authorize2, String req_order_msg, String rsp_code, String rsp_msg, String rsp_order_msg)
			throws Exception {
		Connection dbConn = ConnManager.getConnByCurr();
		try {
			PreparedStatement pstmt = dbConn.prepareStatement("insert into operate_log_info (log_id, exch_date, exch_time,"
					+ " interface_mode, exch_code, oper_flag, branch_id, term_type, user_type, user_id, authorize1, authorize2,"
					+ " rsp_code, rsp_msg, req_order_msg, rsp_order_msg) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
			try {
				String[] values = { log_id, getExchDate(), getExchTime(), interface_mode, exch_code, oper_flag, branch_id,
						term_type, user_type, user_id, authorize1, authorize2, rsp_code, rsp_msg, req_order_msg, rsp_order_msg };
				for (int i = 0; i < values.length; i++)
					pstmt.setString(i + 1, values[i]);
				pstmt.executeUpdate();
			} finally {
				pstmt.close();
			}
			dbConn.commit();
		} finally {
			ConnManager.freeConn(dbConn);
		}
	}

	/* ----------------------------- 日期时间 ----------------------------- */

	private static String format(String sPattern) {
		return new SimpleDateFormat(sPattern).format(new Date());
	}

	public static String getPCDate() {
		return format("yyyyMMdd");
	}

	public static String getPCDate(char cSep) {
		return format("yyyy" + cSep + "MM" + cSep + "dd");
	}

	public static String getExchTime() {
		return format("HHmmss");
	}

	public static String getExchTime(char cSep) {
		return format("HH" + cSep + "mm" + cSep + "ss");
	}

	public static String getTime() {
		return getExchTime();
	}

	public static String getTime(char cSep) {
		return getExchTime(cSep);
	}

	public static String getNextDate(String sDate) {
		return LocalDate.parse(sDate, DateTimeFormatter.BASIC_ISO_DATE).plusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE);
	}

	/** HH:MM:SS 或 HHmmss 转为当天秒数 */
	public static int changeToSecond(String sTime) throws GessException {
		String s = sTime == null ? "" : sTime.replace(":", "").trim();
		try {
			return Integer.parseInt(s.substring(0, 2)) * 3600 + Integer.parseInt(s.substring(2, 4)) * 60
					+ Integer.parseInt(s.substring(4, 6));
		} catch (Exception e) {
			throw new GessException(GessErrCode.HJ9999, "时间格式错误[" + sTime + "]");
		}
	}

	/** 当前交易日 */
	public static String getExchDate() {
		t_system_stat tss = DbMap.memTab_system_stat.getSystemStat();
		return tss == null ? getPCDate() : tss.exch_date; // 未加载系统状态(如短信服务)取机器日期
	}

	public static String getLastExchDate() throws GessException {
		t_system_stat tss = DbMap.memTab_system_stat.getLastSystemStat();
		if (tss == null)
			throw new GessException(GessErrCode.HJ9999, "取上一交易日失败!");
		return tss.exch_date;
	}

	public static String getLastExchDate(String sExchDate) throws GessException {
		t_system_stat tss = DbMap.memTab_system_stat.getLastSystemStat(sExchDate);
		if (tss == null)
			throw new GessException(GessErrCode.HJ9999, "取交易日[" + sExchDate + "]的上一交易日失败!");
		return tss.exch_date;
	}

	/** 自营系统状态 */
	public static String getMemberSysStatus() throws GessException {
		return TransUtil.getSysStateByMember();
	}

	/* ----------------------------- 数据库 ----------------------------- */

	public static String getNvlString(ResultSet rs, String sColumn) throws SQLException {
		String s = rs.getString(sColumn);
		return s == null ? "" : s.trim();
	}

	public static String getNvlString(ResultSet rs, int iColumn) throws SQLException {
		String s = rs.getString(iColumn);
		return s == null ? "" : s.trim();
	}

	public static int getNvlInt(ResultSet rs, String sColumn) throws SQLException {
		return rs.getInt(sColumn);
	}

	public static int getNvlInt(ResultSet rs, int iColumn) throws SQLException {
		return rs.getInt(iColumn);
	}

	public static long getNvlLong(ResultSet rs, String sColumn) throws SQLException {
		return rs.getLong(sColumn);
	}

	public static double getNvlDouble(ResultSet rs, String sColumn) throws SQLException {
		return rs.getDouble(sColumn);
	}

	public static BigDecimal getNvlBigDecimal(ResultSet rs, String sColumn) throws SQLException {
		BigDecimal bd = rs.getBigDecimal(sColumn);
		return bd == null ? BigDecimal.ZERO : bd;
	}

	public static char getNvlChar(ResultSet rs, String sColumn) throws SQLException {
		String s = getNvlString(rs, sColumn);
		return s.length() > 0 ? s.charAt(0) : ' ';
	}

	/** 日期字段取为 yyyyMMdd，字符字段原样返回 */
	public static String getNvlDateString(ResultSet rs, String sColumn) throws SQLException {
		Object o = rs.getObject(sColumn);
		if (o instanceof Date)
			return new SimpleDateFormat("yyyyMMdd").format((Date) o);
		if (o instanceof java.time.temporal.TemporalAccessor)
			return DateTimeFormatter.BASIC_ISO_DATE.format((java.time.temporal.TemporalAccessor) o);
		return o == null ? "" : o.toString();
	}

	public static ArrayListMsg buildArrayListMsg(Connection dbConn, String sSql) throws SQLException {
		try {
			return DynamicSqlUtil.buildArrayListMsg(dbConn.prepareStatement(sSql));
		} catch (SQLException e) {
			throw e;
		} catch (Exception e) {
			throw new SQLException(e.getMessage(), e);
		}
	}

	public static HashtableMsg buildHashtableMsg(Connection dbConn, String sSql) throws Exception {
		return DynamicSqlUtil.buildHashtableMsg(dbConn.prepareStatement(sSql));
	}

	/** 表 sTable 中有 sColumn = sValue 的记录时，不允许删除 */
	public static void checkTableConstraint(Connection dbConn, String sTable, String sColumn, String sValue,
			String sErrMsg) throws Exception {
		PreparedStatement pstmt = dbConn.prepareStatement("select count(*) from " + sTable.trim() + " where "
				+ sColumn.trim() + " = ?");
		try {
			pstmt.setString(1, sValue);
			ResultSet rs = pstmt.executeQuery();
			if (rs.next() && rs.getInt(1) > 0)
				throw new GessException(GessErrCode.HJ9999, sErrMsg);
		} finally {
			pstmt.close();
		}
	}

	/** 取数据库错误的第一行，去掉 ORA-nnnnn: 前缀 */
	public static String getSQLExceptionMsg(SQLException e) {
		String sMsg = e.getMessage() == null ? "" : e.getMessage().trim();
		int iPos = sMsg.indexOf('\n');
		if (iPos > 0) sMsg = sMsg.substring(0, iPos).trim();
		return sMsg.replaceFirst("^ORA-\\d+:\\s*", "");
	}

	/* ----------------------------- 报文辅助 ----------------------------- */

	/** 填充到 iLen 位：'L' 左补，'R' 右补；超长原样返回 */
	public static String FILL(String sSrc, char cFill, int iLen, char cSide) {
		StringBuilder sb = new StringBuilder();
		String s = sSrc == null ? "" : sSrc;
		for (int i = s.length(); i < iLen; i++)
			sb.append(cFill);
		return cSide == 'L' ? sb.append(s).toString() : s + sb;
	}

	/** 整数按高位在前写入 iLen 个字节 */
	public static void intToByte(int iValue, byte[] arrBytes, int iOffset, int iLen) {
		for (int i = iLen - 1; i >= 0; i--) {
			arrBytes[iOffset + i] = (byte) iValue;
			iValue >>>= 8;
		}
	}

	public static int byteToInt(byte[] arrBytes, int iOffset, int iLen) {
		int iValue = 0;
		for (int i = 0; i < iLen; i++)
			iValue = (iValue << 8) | (arrBytes[iOffset + i] & 0xFF);
		return iValue;
	}

	public static byte[] zip(byte[] arrSrc) {
		Deflater deflater = new Deflater();
		deflater.setInput(arrSrc);
		deflater.finish();
		ByteArrayOutputStream bos = new ByteArrayOutputStream(arrSrc.length / 2 + 64);
		byte[] buf = new byte[4096];
		while (!deflater.finished())
			bos.write(buf, 0, deflater.deflate(buf));
		deflater.end();
		return bos.toByteArray();
	}

	public static byte[] unzip(byte[] arrSrc) throws Exception {
		Inflater inflater = new Inflater();
		inflater.setInput(arrSrc);
		ByteArrayOutputStream bos = new ByteArrayOutputStream(arrSrc.length * 4 + 64);
		byte[] buf = new byte[4096];
		try {
			while (!inflater.finished()) {
				int n = inflater.inflate(buf);
				if (n == 0 && (inflater.needsInput() || inflater.needsDictionary()))
					throw new java.util.zip.DataFormatException("压缩数据不完整");
				bos.write(buf, 0, n);
			}
		} finally {
			inflater.end();
		}
		return bos.toByteArray();
	}

	/** 行情变化字段：序号:值（36进制），逗号分隔 */
	public static String zipLongValue(Hashtable<Integer, Long> htValues) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<Integer, Long> e : htValues.entrySet()) {
			if (sb.length() > 0) sb.append(',');
			sb.append(Integer.toString(e.getKey(), 36)).append(':').append(Long.toString(e.getValue(), 36));
		}
		return sb.toString();
	}

	public static Hashtable<Integer, Long> unzipLongValue(String sZipBuff) {
		Hashtable<Integer, Long> ht = new Hashtable<Integer, Long>();
		for (String sItem : sZipBuff.split(",")) {
			int iPos = sItem.indexOf(':');
			if (iPos > 0)
				ht.put(Integer.valueOf(sItem.substring(0, iPos), 36), Long.valueOf(sItem.substring(iPos + 1), 36));
		}
		return ht;
	}

	/** "ip:port,ip:port" */
	public static ArrayList<InetSocketAddress> parseStrAddress(String sAddress) {
		ArrayList<InetSocketAddress> al = new ArrayList<InetSocketAddress>();
		for (String sItem : sAddress.split(",")) {
			int iPos = sItem.lastIndexOf(':');
			if (iPos > 0)
				al.add(new InetSocketAddress(sItem.substring(0, iPos).trim(), Integer.parseInt(sItem.substring(iPos + 1).trim())));
		}
		return al;
	}

	/** 反射调用 Constant.CFG_EVENT_RECV_CLASS_NAME 的静态方法 CFG_EVENT_RECV_METHOD_NAME(String,String) */
	public static void triggerBroadcastEvent(String sEventName, String sParaValue) {
		try {
			Class.forName(Constant.CFG_EVENT_RECV_CLASS_NAME)
				.getMethod(Constant.CFG_EVENT_RECV_METHOD_NAME, String.class, String.class)
				.invoke(null, sEventName, sParaValue);
		} catch (Exception e) {
			WriteLog(Constant.NORMAL_ERROR, e);
		}
	}

	public static void addGsiBroadcastMsg(String sGsiOnRecvMsg) {
		GsiUtil.addGsiBroadcastMsg(sGsiOnRecvMsg);
	}

	public static String getLocalOrderNoByGsiRecvMsg(String sGsiMsg) {
		String s = MsgUtil.getMsgFieldValue(sGsiMsg, "localOrderNo");
		if (s.length() == 0) s = MsgUtil.getMsgFieldValue(sGsiMsg, "localOrderID");
		if (s.length() == 0) s = MsgUtil.getMsgFieldValue(sGsiMsg, "LocalOrderNo");
		return s;
	}

	/** 报文携带的交易日期(tradeDate)，没有时为"" */
	public static String getMsgExchDate(String sGsiMsg) {
		return MsgUtil.getMsgFieldValue(sGsiMsg, "tradeDate");
	}

	/** 节点连接关闭后注销登录状态（节点以用户类型 3 登录，T8001） */
	public static void logoutNode(String sNodeId) throws Exception {
		Connection dbConn = ConnManager.getConnByCurr();
		try {
			ManagerUtil.userLogout(dbConn, Constant.CT_USER_TYPE_TRANCAST, sNodeId);
			dbConn.commit();
		} finally {
			ConnManager.freeConn(dbConn);
		}
	}

	public static boolean checkAcctIsSelfBank(String sAcctNo) throws Exception {
		return TransUtil.isSelfAcctOfBank(sAcctNo);
	}
}
