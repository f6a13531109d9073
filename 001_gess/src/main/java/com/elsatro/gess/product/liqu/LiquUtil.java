/*
 * Collects the end-of-day clearing steps as static helpers that share no fields and work on the
 * caller's JDBC Connection; none of the Java code here commits. Clearing data reaches the tables
 * by one of two routes. In the first, downLiquFile fetches an XML file through a relay socket and
 * getLiquDataFromBourse parses it. In the second, getLiquDataFromMember rebuilds per-member text
 * files from in-memory quotations and buffered broadcast messages, and importBourseFile turns them
 * into INSERT batches. Writer and reader both locate those files through getLiquBakFileName, and
 * fetch and import progress is counted down per member in the is_down and is_import columns of
 * liqu_bourse_file. Later steps reconcile imported matches against busi_back_flow, check bank fund
 * transfers, and call stored procedures for fees, funds, interest and settlement points.
 */
package com.elsatro.gess.product.liqu;

import com.elsatro.gess.Constant;
import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.nio.BlockSocket;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.t_cust_info;
import com.elsatro.gess.dbmap.item.t_fare_model_detail;
import com.elsatro.gess.dbmap.item.t_his_fare_model_detail;
import com.elsatro.gess.dbmap.item.t_member_info;
import com.elsatro.gess.dbmap.item.t_prod_code_def;
import com.elsatro.gess.dbmap.item.t_wh_fare_model_detail;
import com.elsatro.gess.gsi.GsiNodeInfo;
import com.elsatro.gess.net.broadcast.CbMsg;
import com.elsatro.gess.net.broadcast.CbMsgManager;
import com.elsatro.gess.product.common.ExchFare;
import com.elsatro.gess.product.common.TransUtil;
import com.elsatro.gess.product.gsi.GsiUtil;
import com.elsatro.gess.product.gsi.quotation.QuotationThread;
import com.elsatro.gess.product.liqu.item.LiquTableItem;
import com.elsatro.gess.product.liqu.item.lt_b_defer_delivery_match;
import com.elsatro.gess.product.liqu.item.lt_b_defer_match;
import com.elsatro.gess.product.liqu.item.lt_b_forward_match;
import com.elsatro.gess.product.liqu.item.lt_b_spot_match;
import com.elsatro.gess.product.liqu.item.lt_prod_settle_price;
import com.elsatro.gess.product.trade.ids.GsidsTDeferDeliveryAppMatch;
import com.elsatro.gess.product.trade.ids.GsidsTDeferMatch;
import com.elsatro.gess.product.trade.ids.GsidsTDeferQuotation;
import com.elsatro.gess.product.trade.ids.GsidsTForwardMatch;
import com.elsatro.gess.product.trade.ids.GsidsTForwardQuotation;
import com.elsatro.gess.product.trade.ids.GsidsTSpotMatch;
import com.elsatro.gess.product.trade.ids.GsidsTSpotQuotation;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Only static methods. All shared state lives in the database tables, the backup files, and the
 * in-memory tables of DbMap, QuotationThread and CbMsgManager.
 */
public class LiquUtil
{
	/**
	 * Copies member_id from each row of the in-memory member table, in list order. The list size
	 * is the member count N that the countdowns in setDownBourseFileStatus and
	 * setImportBourseFileStatus compare against, and importBourseFile walks the list to find one
	 * backup file per member.
	 */
	public static ArrayList<String> getMemberIdList()
	{
		ArrayList member_info_list = DbMap.memTab_member_info.getTableItemsByArrayList();
		ArrayList<String> memberIdList = new ArrayList<String>();

		for (int i = 0; i < member_info_list.size(); i++)
		{
			t_member_info memberObj = (t_member_info) member_info_list.get(i);
			memberIdList.add(memberObj.member_id);
		}
		return memberIdList;
	}

	/**
	 * Inserts one fee detail row through the eight-argument p_liqu_ins_m_fare_detail call.
	 * doDeferDeliveryForAu passes a positive value for fees charged and a negated one for fees
	 * paid out. A SQLException is rethrown as GessException HJ9999 carrying only the driver
	 * message, and the statement is closed in finally either way.
	 */
	public static void cmInsFareDetail(Connection dbConn, String exch_date, String member_id, String cust_id,
			String acct_no, String fee_code, String sub_fee_code, BigDecimal fare_value, String remark)
					throws GessException, SQLException, Exception
	{
		CallableStatement liqu_cstmt = null;
		try
		{
			if (fare_value.abs().compareTo(LiquConstant.BD_ZERO) < 0)
				return;
			String liqu_sql_prc = "call p_liqu_ins_m_fare_detail(?,?,?,?,?,?,?,?)";
			liqu_cstmt = dbConn.prepareCall(liqu_sql_prc);
			liqu_cstmt.setString(1, exch_date);
			liqu_cstmt.setString(2, member_id);
			liqu_cstmt.setString(3, cust_id);
			liqu_cstmt.setString(4, acct_no);
			liqu_cstmt.setString(5, fee_code);
			liqu_cstmt.setString(6, sub_fee_code);
			liqu_cstmt.setBigDecimal(7, fare_value);
			liqu_cstmt.setString(8, remark);
			liqu_cstmt.execute();
		}
		catch (SQLException sqle)
		{
			throw new GessException(GessErrCode.HJ9999, sqle.getMessage());
		}
		finally
		{
			if (liqu_cstmt != null)
				liqu_cstmt.close();
		}

	}

	/**
	 * Builds the per-member text backup path as base/exch_date/table_member_date.txt, adding a
	 * slash to the configured base only when it lacks one. For base "/bak", table "b_spot_match",
	 * member "M1" and date D the result is "/bak/D/b_spot_match_M1_D.txt". The fetch*ByLocal
	 * writers and the importBourseFile reader both call this, so a change here moves both sides
	 * together. The date directory is not created here.
	 */
	public static String getLiquBakFileName(String sEnTableName, String exch_date, String member_id)
	{
		String path = Constant.CFG_LIQU_BAK_PATH;
		if (!path.endsWith("/"))
			path += "/";
		path += exch_date + "/" + sEnTableName + "_" + member_id + "_" + exch_date + ".txt";
		return path;
	}

	/**
	 * Requires a trader node of type "6" that GsiUtil reports as online for the member; otherwise
	 * it throws with the member id in the message.
	 */
	public static String getBourseRequestUrl(String exch_date, String member_id) throws GessException
	{
		GsiNodeInfo node = GsiUtil.getOnlineNodeByTrader("6", member_id);
		if (node == null)
		{
			throw new GessException(GessErrCode.HJ9999, "会员无在线交易员," + "member_id=" + member_id);
		}

		String traderId = node.TraderID;
		String traderPwd = node.TraderPwd;

		// The configured prefix is used as is, followed directly by "?" and the tradeDate,
		// traderID, password and filetype=newxml parameters.
		return Constant.CFG_BOURSE_LIQU_URL_PREFIX + "?tradeDate=" + exch_date + "&traderID=" + traderId + "&password="
				+ traderPwd + "&filetype=newxml";

	}

	/**
	 * Maps each row's Chinese table name to its English name. Hashtable.put replaces an earlier
	 * entry, so when two rows share a Chinese name the last one read wins.
	 */
	public static Hashtable getLiquBourseFile(Connection dbConn) throws SQLException
	{

		Hashtable ht = new Hashtable();
		Statement stmt = null;
		ResultSet rs = null;

		try
		{
			stmt = dbConn.createStatement();
			rs = stmt.executeQuery("select * from liqu_bourse_file");
			while (rs.next())
			{
				String EnTableName = CommUtil.getNvlString(rs, "EN_TABLE_NAME");
				String CnTableName = CommUtil.getNvlString(rs, "CN_TABLE_NAME");
				ht.put(CnTableName, EnTableName);
			}
			return ht;
		}
		finally
		{
			{
				if (stmt != null)
					stmt.close();
				if (rs != null)
					rs.close();
			}
		}

	}

	/**
	 * Fills the clearing tables for one member from the exchange's XML file. The system parameter
	 * GetLiquDataFromBourse, which defaults to "1" when its row is absent, decides between
	 * downloading now and reading a file already placed in the backup directory.
	 */
	public static void getLiquDataFromBourse(Connection dbConn, String exch_date, String exch_code, String member_id)
			throws GessException, SQLException, Exception
	{
		try
		{
			/* 交易所清算数据下载开始 */
			LiquUtil.WriteLiquLog(exch_code, "--交易所数据下载[会员id=" + member_id + "]" + "开始运行...");

			InputStream is = null;
			String sFilePath = null;

			if (LiquUtil.getSystemParaValue(dbConn, "GetLiquDataFromBourse", "1").equals("1"))
			{
				sFilePath = downLiquFile(dbConn, exch_date, member_id, "newxml");

				if (sFilePath == null)
				{
					throw new GessException(GessErrCode.HJ9999, "下载交易所清算文件失败!");
				}
			}
			else
				sFilePath = new String(Constant.CFG_LIQU_BAK_PATH + "/" + exch_date + "/" + "data_" + member_id + "_"
						+ exch_date.substring(4) + ".xml");
			boolean bParsed = false;
			// Polls up to 99 times, opening the file afresh on each pass and sleeping 100 ms while
			// available() reports zero bytes. An empty file is therefore waited on for roughly ten
			// seconds before the failure below. A missing file throws FileNotFoundException on the
			// first pass instead of being retried.
			for (int i = 1; i < 100; i++)
			{
				is = new FileInputStream(new File(sFilePath));
				if ((is.available() != 0) && (is != null))
				{
					BourseDataAnalyseXml analyse = new BourseDataAnalyseXml();
					// BourseDataAnalyseXml.Parse receives the open stream together with the
					// connection, date and member, and does the table writes itself.
					analyse.Parse(dbConn, is, exch_date, member_id);
					bParsed = true;
					break;
				}
				else
				{
					Thread.sleep(100);
				}
			}
			if (!bParsed)
			{
				throw new GessException(GessErrCode.HJ9999, "交易所清算文件为空!");
			}

			LiquUtil.WriteLiquLog(exch_code, "--交易所数据下载[会员id=" + member_id + "]" + "完成。");
		}
		catch (Exception e)
		{
			// Every failure, including the GessException raised above, is logged and written to
			// the clearing log with the member id. It is then rethrown as a new GessException
			// HJ9999 that keeps only the message.
			CommUtil.WriteLog(3, e);
			LiquUtil.WriteLiquLog(exch_code, "--交易所数据下载[会员id=" + member_id + "]" + "失败！" + e.getMessage());
			throw new GessException(GessErrCode.HJ9999, e.getMessage());
		}
	}

	/**
	 * Rebuilds one member's clearing files from data held in this process instead of from the
	 * exchange. Each liqu_bourse_file row with is_offer = '0' is dispatched by English name,
	 * compared case-insensitively, to the matching fetch method. Names with no branch are passed
	 * over without error.
	 */
	public static void getLiquDataFromMember(Connection dbConn, String exch_date, String exch_code, String member_id)
			throws GessException, SQLException, Exception
	{
		Statement stmt = null;
		ResultSet rs = null;
		String strSql = "";
		try
		{
			/* 本地数据下载开始 */
			LiquUtil.WriteLiquLog(exch_code, "--本地数据下载[会员id=" + member_id + "]" + "开始运行...");

			stmt = dbConn.createStatement();

			strSql = "select en_table_name from liqu_bourse_file where is_offer = '0'";
			rs = stmt.executeQuery(strSql);

			while (rs.next())
			{
				String sTableEnName = CommUtil.getNvlString(rs, "en_table_name");

				if ("prod_settle_price".equalsIgnoreCase(sTableEnName))
					fetchQuotationByLocal(dbConn, exch_date, member_id);
				else if ("b_spot_match".equalsIgnoreCase(sTableEnName))
					fetchSpotMatchDataByLocal(dbConn, exch_date, member_id);
				else if ("b_forward_match".equalsIgnoreCase(sTableEnName))
					fetchForwardMatchDataByLocal(dbConn, exch_date, member_id);
				else if ("b_defer_match".equalsIgnoreCase(sTableEnName))
					fetchDeferMatchDataByLocal(dbConn, exch_date, member_id);
				else if ("b_defer_delivery_match".equalsIgnoreCase(sTableEnName))
					fetchDeferDeliveryMatchDataByLocal(dbConn, exch_date, member_id);
			}

			LiquUtil.WriteLiquLog(exch_code, "--本地数据下载[会员id=" + member_id + "]" + "完成。");
		}
		catch (Exception e)
		{
			CommUtil.WriteLog(3, e);
			LiquUtil.WriteLiquLog(exch_code, "--本地数据下载[会员id=" + member_id + "]" + "失败！" + e.getMessage());
			// Unlike getLiquDataFromBourse, the rethrown exception carries a fixed message, so the
			// cause appears only in the two log lines written just before.
			throw new GessException(GessErrCode.HJ9999, "本地数据下载[会员id=" + member_id + "]" + "失败！");
		}
		finally
		{
			{
				if (stmt != null)
					stmt.close();
				if (rs != null)
					rs.close();
			}
		}
	}

	/**
	 * Writes the prod_settle_price backup file from the spot, forward and defer quotation tables,
	 * one record per instrument with a nonzero average, then marks the table downloaded or failed.
	 * Opening with append=false truncates any earlier file for this member and date.
	 */
	public static void fetchQuotationByLocal(Connection dbConn, String exch_date, String member_id) throws Exception
	{
		FileOutputStream fout = null;
		Hashtable htQuotation = null;
		Enumeration enumKeys = null;
		String sFileName = "";
		GsidsTSpotQuotation spotQuo = null;
		GsidsTForwardQuotation forwardQuo = null;
		GsidsTDeferQuotation deferQuo = null;
		lt_prod_settle_price lt = null;
		String tmpExchDate = "";
		int allMarketCount = 0;
		try
		{
			sFileName = getLiquBakFileName("prod_settle_price", exch_date, member_id);
			fout = new FileOutputStream(sFileName, false);

			// 现货结算价
			htQuotation = QuotationThread.getSpotQuotation();
			enumKeys = htQuotation.keys();
			// allMarketCount grows by one for each of the three quotation tables that has at least
			// one key; only a final value of 3 counts as success below.
			allMarketCount += enumKeys.hasMoreElements() ? 1 : 0;
			while (enumKeys.hasMoreElements())
			{
				spotQuo = (GsidsTSpotQuotation) htQuotation.get((String) enumKeys.nextElement());

				tmpExchDate = new String(spotQuo.quoteDate);

				// quoteDate is compared after its dashes are removed, so a dashed and a plain form
				// of the same day match. One quotation with another date marks the whole table
				// failed and returns at once, leaving the records already written in the file.
				if (!exch_date.equalsIgnoreCase(tmpExchDate.replaceAll("-", "")))
				{
					LiquUtil.WriteLiquLog("7001", "获取结算价失败,请务必选择从Excel文件上传，再导入！！！");
					downBourseFileFailed(dbConn, "prod_settle_price");
					return;
				}

				// Spot records skip a zero average (signum ignores scale). The settle price is the
				// average rounded half-up to two places, so 123.455 becomes 123.46, and hold_posi
				// is written as "0".
				if (spotQuo.average.signum() != 0)
				{
					lt = new lt_prod_settle_price();
					lt.exch_date = exch_date;
					lt.prod_code = new String(spotQuo.instID);
					lt.settle_price = spotQuo.average.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
					lt.close_price = spotQuo.close.toString();
					lt.hold_posi = "0";

					// Encoded with the configured charset, which importBourseFile also uses when
					// reading the file back.
					fout.write(lt.toString().getBytes(Constant.CFG_CHARSET_NAME));
					// 行尾 CRLF
					fout.write(new byte[] { 13, 10 });
				}
			}

			// 远期结算价
			htQuotation = QuotationThread.getForwardQuotation();
			enumKeys = htQuotation.keys();
			allMarketCount += enumKeys.hasMoreElements() ? 1 : 0;
			while (enumKeys.hasMoreElements())
			{
				forwardQuo = (GsidsTForwardQuotation) htQuotation.get((String) enumKeys.nextElement());

				tmpExchDate = new String(forwardQuo.quoteDate);

				if (!exch_date.equalsIgnoreCase(tmpExchDate.replaceAll("-", "")))
				{
					LiquUtil.WriteLiquLog("7001", "获取结算价失败,请务必从Excel导入！！！");
					downBourseFileFailed(dbConn, "prod_settle_price");
					return;
				}

				// equals also compares scale, so an average of 0.00 passes this test. The ternary
				// below then replaces any average that rounds to zero, such as 0.004, with
				// lastSettle rounded half-up to two places.
				if (!forwardQuo.average.equals(new BigDecimal(0)))
				{
					lt = new lt_prod_settle_price();
					lt.exch_date = exch_date;
					lt.prod_code = new String(forwardQuo.instID);
					lt.settle_price = forwardQuo.average.setScale(2, BigDecimal.ROUND_HALF_UP).signum() == 0
							? forwardQuo.lastSettle.setScale(2, BigDecimal.ROUND_HALF_UP).toString()
									: forwardQuo.average.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
							lt.close_price = forwardQuo.close.toString();
							// Unlike spot records, forward and defer records take hold_posi from
							// the quotation's Posi value.
							lt.hold_posi = forwardQuo.Posi + "";

							fout.write(lt.toString().getBytes(Constant.CFG_CHARSET_NAME));
							fout.write(new byte[] { 13, 10 });
				}
			}

			// 延期结算价
			htQuotation = QuotationThread.getDeferQuotation();
			enumKeys = htQuotation.keys();
			allMarketCount += enumKeys.hasMoreElements() ? 1 : 0;
			while (enumKeys.hasMoreElements())
			{
				deferQuo = (GsidsTDeferQuotation) htQuotation.get((String) enumKeys.nextElement());

				tmpExchDate = new String(deferQuo.quoteDate);

				if (!exch_date.equalsIgnoreCase(tmpExchDate.replaceAll("-", "")))
				{
					LiquUtil.WriteLiquLog("7001", "获取结算价失败,请务必从Excel导入！！！");
					downBourseFileFailed(dbConn, "prod_settle_price");
					return;
				}

				if (!deferQuo.average.equals(new BigDecimal(0)))
				{
					lt = new lt_prod_settle_price();
					lt.exch_date = exch_date;
					lt.prod_code = new String(deferQuo.instID);

					lt.settle_price = deferQuo.average.setScale(2, BigDecimal.ROUND_HALF_UP).signum() == 0
							? deferQuo.lastSettle.setScale(2, BigDecimal.ROUND_HALF_UP).toString()
									: deferQuo.average.setScale(2, BigDecimal.ROUND_HALF_UP).toString();

					lt.close_price = deferQuo.close.toString();
					lt.hold_posi = deferQuo.Posi + "";

					fout.write(lt.toString().getBytes(Constant.CFG_CHARSET_NAME));
					fout.write(new byte[] { 13, 10 });
				}

			}

			// If spot and defer quotations exist but the forward table is empty, the count stays
			// at 2. The table is then marked failed ("2") even though the file already holds
			// records.
			if (allMarketCount == 3)
				downBourseFileSucceed(dbConn, "prod_settle_price");
			else
			{
				LiquUtil.WriteLiquLog("7001", "获取结算价失败,请务必从Excel导入！！！");
				downBourseFileFailed(dbConn, "prod_settle_price");
				return;
			}

		}
		finally
		{
			if (fout != null)
				fout.close();
		}
	}

	/**
	 * Rebuilds the spot match file by scanning the broadcast message buffer from index 0 to its
	 * current size. Slots that are null or whose ApiName does not contain onRecvRtnSpotMatch are
	 * passed over. Each remaining message is parsed before the member filter is applied.
	 */
	public static void fetchSpotMatchDataByLocal(Connection dbConn, String exch_date, String member_id) throws Exception
	{
		CbMsg msg = null;
		FileOutputStream fout = null;
		String sFileName = "";
		lt_b_spot_match lt = null;
		GsidsTSpotMatch TSpotMatch = null;

		try
		{
			// 个性化现货成交下载
			sFileName = getLiquBakFileName("b_spot_match", exch_date, member_id);
			fout = new FileOutputStream(sFileName, false);

			for (int i = 0; i < CbMsgManager.getCbMsgBuffSize(); i++)
			{
				msg = CbMsgManager.getCbMsg(i);
				if (msg == null)
					continue;
				if (msg.ApiName.indexOf("onRecvRtnSpotMatch") == -1)
					continue;

				TSpotMatch = new GsidsTSpotMatch();
				TSpotMatch.Parse(msg.SrcMsg);
				// The member_id argument is trimmed but the parsed memberID is used as is, and the
				// comparison ignores case.
				if (!member_id.trim().equalsIgnoreCase(new String(TSpotMatch.memberID)))
					continue;
				lt = new lt_b_spot_match();
				// Fields are copied as text: char and numeric fields become strings by
				// concatenation, and the price is rounded half-up to two places.
				lt.matchno = new String(TSpotMatch.matchNo);
				lt.buyorsell = TSpotMatch.buyOrSell + "";
				lt.clientid = new String(TSpotMatch.clientID);
				lt.clienttype = TSpotMatch.clientType + "";
				lt.memberid = new String(TSpotMatch.memberID);
				lt.instid = new String(TSpotMatch.instID);
				lt.matchdate = new String(TSpotMatch.matchDate);
				lt.matchtime = new String(TSpotMatch.matchTime);
				lt.price = TSpotMatch.price.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
				lt.volume = TSpotMatch.volume + "";
				lt.orderno = new String(TSpotMatch.orderNo);
				lt.localorderno = new String(TSpotMatch.localOrderNo);
				lt.matchtype = TSpotMatch.matchType + "";

				fout.write(lt.toString().getBytes(Constant.CFG_CHARSET_NAME));
				fout.write(new byte[] { 13, 10 });
			}

			// Reached after the scan however many matches were written, so a member with no spot
			// matches still gets an empty file that is marked as downloaded.
			downBourseFileSucceed(dbConn, "b_spot_match");

		}
		finally
		{
			if (fout != null)
				fout.close();

		}
	}

	/**
	 * Same scan as the spot version, keyed on onRecvRtnForwardMatch messages and writing
	 * b_forward_match records.
	 */
	public static void fetchForwardMatchDataByLocal(Connection dbConn, String exch_date, String member_id)
			throws Exception
			{
		CbMsg msg = null;
		FileOutputStream fout = null;
		String sFileName = "";
		lt_b_forward_match lt = null;
		GsidsTForwardMatch TForwardMatch = null;

		try
		{
			// 个性化远期成交下载
			sFileName = getLiquBakFileName("b_forward_match", exch_date, member_id);
			fout = new FileOutputStream(sFileName, false);
			for (int i = 0; i < CbMsgManager.getCbMsgBuffSize(); i++)
			{
				msg = CbMsgManager.getCbMsg(i);
				if (msg == null)
					continue;
				if (msg.ApiName.indexOf("onRecvRtnForwardMatch") == -1)
					continue;

				TForwardMatch = new GsidsTForwardMatch();
				TForwardMatch.Parse(msg.SrcMsg);
				if (!member_id.trim().equalsIgnoreCase(new String(TForwardMatch.memberID)))
					continue;
				lt = new lt_b_forward_match();
				lt.matchno = new String(TForwardMatch.matchNo);
				lt.buyorsell = TForwardMatch.buyOrSell + "";
				lt.clientid = new String(TForwardMatch.clientID);
				lt.clienttype = TForwardMatch.clientType + "";
				lt.instid = new String(TForwardMatch.instID);
				lt.memberid = new String(TForwardMatch.memberID);
				lt.matchdate = new String(TForwardMatch.matchDate);
				lt.matchtime = new String(TForwardMatch.matchTime);
				// offsetflag "0", marginrate "0" and ratetype "1" are fixed here instead of being
				// read from the message. compareForwardMatchFlow later checks offsetflag against
				// offset_flag in busi_back_flow.
				lt.offsetflag = "0";
				lt.price = TForwardMatch.price.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
				lt.volume = TForwardMatch.volume + "";
				lt.marginrate = "0";
				lt.ratetype = "1";
				lt.orderno = new String(TForwardMatch.orderNo);
				lt.localorderno = new String(TForwardMatch.localOrderNo);

				fout.write(lt.toString().getBytes(Constant.CFG_CHARSET_NAME));
				fout.write(new byte[] { 13, 10 });

			}

			downBourseFileSucceed(dbConn, "b_forward_match");
		}
		finally
		{

			if (fout != null)
				fout.close();
		}

			}

	/**
	 * Same scan for onRecvRtnDeferMatch messages; here the offset flag is taken from the message.
	 */
	public static void fetchDeferMatchDataByLocal(Connection dbConn, String exch_date, String member_id)
			throws Exception
			{
		CbMsg msg = null;
		FileOutputStream fout = null;
		String sFileName = "";

		lt_b_defer_match lt = null;
		GsidsTDeferMatch TdeferMatch = null;

		try
		{

			// 个性化延期成交下载
			sFileName = getLiquBakFileName("b_defer_match", exch_date, member_id);
			fout = new FileOutputStream(sFileName, false);
			for (int i = 0; i < CbMsgManager.getCbMsgBuffSize(); i++)
			{
				msg = CbMsgManager.getCbMsg(i);
				if (msg == null)
					continue;
				if (msg.ApiName.indexOf("onRecvRtnDeferMatch") == -1)
					continue;

				TdeferMatch = new GsidsTDeferMatch();
				TdeferMatch.Parse(msg.SrcMsg);
				if (!member_id.trim().equalsIgnoreCase(new String(TdeferMatch.memberID)))
					continue;
				lt = new lt_b_defer_match();

				lt.matchno = new String(TdeferMatch.matchNo);
				lt.buyorsell = TdeferMatch.buyOrSell + "";
				lt.clientid = new String(TdeferMatch.clientID);
				lt.clienttype = TdeferMatch.clientType + "";
				lt.instid = new String(TdeferMatch.instID);
				lt.memberid = new String(TdeferMatch.memberID);
				lt.matchdate = new String(TdeferMatch.matchDate);
				lt.matchtime = new String(TdeferMatch.matchTime);
				lt.price = TdeferMatch.price.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
				lt.volume = TdeferMatch.volume + "";
				lt.offsetflag = TdeferMatch.offsetFlag + "";
				lt.orderno = new String(TdeferMatch.orderNo);
				lt.localorderno = new String(TdeferMatch.localOrderNo);

				fout.write(lt.toString().getBytes(Constant.CFG_CHARSET_NAME));
				fout.write(new byte[] { 13, 10 });
			}

			downBourseFileSucceed(dbConn, "b_defer_match");
		}
		finally
		{
			if (fout != null)
				fout.close();
		}

	}

	/**
	 * Same scan for onRecvRtnDeferDeliveryAppMatch messages. The record has no price, and
	 * compareDeferDeliveryMatchFlow writes 0 in the price position on both sides.
	 */
	public static void fetchDeferDeliveryMatchDataByLocal(Connection dbConn, String exch_date, String member_id)
			throws Exception
			{
		CbMsg msg = null;
		FileOutputStream fout = null;
		String sFileName = "";
		lt_b_defer_delivery_match lt = null;
		GsidsTDeferDeliveryAppMatch TDeferDeliveryApp = null;

		try
		{

			// 个性化延期交收成交下载
			sFileName = getLiquBakFileName("b_defer_delivery_match", exch_date, member_id);
			fout = new FileOutputStream(sFileName, false);
			for (int i = 0; i < CbMsgManager.getCbMsgBuffSize(); i++)
			{
				msg = CbMsgManager.getCbMsg(i);
				if (msg == null)
					continue;
				if (msg.ApiName.indexOf("onRecvRtnDeferDeliveryAppMatch") == -1)
					continue;

				TDeferDeliveryApp = new GsidsTDeferDeliveryAppMatch();
				TDeferDeliveryApp.Parse(msg.SrcMsg);
				if (!member_id.trim().equalsIgnoreCase(new String(TDeferDeliveryApp.memberID)))
					continue;
				lt = new lt_b_defer_delivery_match();

				lt.matchno = new String(TDeferDeliveryApp.matchNo);
				lt.clientid = new String(TDeferDeliveryApp.clientID);
				lt.instid = new String(TDeferDeliveryApp.instID);
				lt.memberid = new String(TDeferDeliveryApp.memberID);
				lt.buyorsell = TDeferDeliveryApp.buyOrSell + "";
				lt.volume = TDeferDeliveryApp.volume + "";
				lt.matchdate = new String(TDeferDeliveryApp.matchDate);
				lt.matchtime = new String(TDeferDeliveryApp.matchTime);
				lt.orderno = new String(TDeferDeliveryApp.orderNo);
				lt.localorderno = new String(TDeferDeliveryApp.LocalOrderNo);
				// middleflag is compared against a decoded deli_flag in
				// compareDeferDeliveryMatchFlow.
				lt.middleflag = TDeferDeliveryApp.middleFlag + "";

				fout.write(lt.toString().getBytes(Constant.CFG_CHARSET_NAME));
				fout.write(new byte[] { 13, 10 });
			}

			downBourseFileSucceed(dbConn, "b_defer_delivery_match");
		}
		finally
		{
			if (fout != null)
				fout.close();
		}
			}

	/**
	 * Loads every member's backup file for one table into the database and returns the number of
	 * lines imported. The row class is found by reflection from the table name, so each table
	 * needs an lt_<name> class in the item package that implements LiquTableItem and has a public
	 * no-argument constructor.
	 */
	public static int importBourseFile(Connection dbConn, String sTableEnName, String exch_date)
			throws SQLException, Exception
	{
		Statement stmt = null;
		BufferedReader br = null;
		String line = "";
		String strSql = "";
		int iUpdateRow = 0;
		int tmpNum = 0;
		boolean bIsAddBatch = false;// 是否需要批量执行
		try
		{

			stmt = dbConn.createStatement();
			int iImportCount = 0;

			// The member order from getMemberIdList decides which file is used for
			// prod_settle_price: the first member whose file yields at least one line. All later
			// files for that table are skipped.
			ArrayList<String> member_id_list = getMemberIdList();
			for (int i = 0; i < member_id_list.size(); i++)
			{
				// 结算价文件只导入一份
				if (sTableEnName.equalsIgnoreCase("prod_settle_price") && iImportCount >= 1)
					continue;

				String sFileName = getLiquBakFileName(sTableEnName, exch_date, member_id_list.get(i));
				File file = new File(sFileName);
				// Members without a file are skipped and get no status call. With N members, the
				// is_import countdown therefore reaches '1' only if every member has a file;
				// prod_settle_price is the exception, since its status is set directly.
				if (file.exists())
				{
					br = new BufferedReader(new InputStreamReader(new FileInputStream(file), Constant.CFG_CHARSET_NAME));
					while ((line = br.readLine()) != null)
					{
						// Blank and whitespace-only lines are ignored.
						if (line.trim().length() > 0)
						{
							bIsAddBatch = true;
							String sClassName = "com.elsatro.gess.product.liqu.item.lt_" + sTableEnName;

							// Class.forName is case-sensitive, so the table name must match the
							// class suffix exactly, even though other methods compare table names
							// ignoring case.
							LiquTableItem item = (LiquTableItem) Class.forName(sClassName).newInstance();
							item.Parse(line);

							strSql = item.toInsertSql();

							CommUtil.WriteLog(0, "doPreDataImport:" + strSql);

							stmt.addBatch(strSql);

							iUpdateRow++;
							iImportCount++;
							// tmpNum is compared before it is incremented, so the first flush
							// happens once the 501st statement has been added. For example, 1200
							// lines run as batches of 501 and 501, with the last 198 executed
							// after the loop.
							if (tmpNum++ >= 500)
							{
								stmt.executeBatch();
								tmpNum = 0;
								bIsAddBatch = false;
							}
						}
					}

					if (bIsAddBatch)
						stmt.executeBatch();

					// Called once per member file with the running total iUpdateRow, so
					// import_record holds the total across all files read so far.
					setImportBourseFileStatus(dbConn, sTableEnName, "1", iUpdateRow);
				}
			}

			// The count covers all members' files; for prod_settle_price it is the line count of
			// the single file imported.
			return iUpdateRow;
		}
		finally
		{
			{
				if (stmt != null)
					stmt.close();
				if (br != null)
					br.close();
			}
		}
	}

	/**
	 * Compares spot matches in b_spot_match with the business flow in busi_back_flow by match
	 * number and order number. Returns true only when none of the three INSERT ... SELECT steps
	 * adds rows to liqu_spot_not_match. Mismatch rows are appended, and their total is written to
	 * the clearing log under exch_code.
	 */
	public static boolean compareSpotMatchFlow(Connection dbConn, String exch_date, String exch_code)
			throws GessException
			{
		Statement stmt = null;
		ResultSet rs = null;
		String strSql = "";
		boolean bIsCompareSucceed = true;
		int num = 0;
		int totalMismatch = 0;
		try
		{
			stmt = dbConn.createStatement();

			// 现货成交
			String sSpotExchCode = "'4011','4012'";

			// 保存个性化成交流水中存在、但业务流水表不存在的成交流水数
			strSql = "insert into liqu_spot_not_match "
					+ "select '1', matchno,orderno,localorderno,memberid,clientid,instid,buyorsell,matchdate,matchtime,price,volume, '一级系统有,二级系统无'  "
					+ "from b_spot_match a  where not exists ( "
					+ "select '1' from busi_back_flow b where a.matchno = b.match_no and a.orderno = b.order_no )";
			// Tag '1' rows exist only in b_spot_match. This side is not limited by exch_code, so
			// any busi_back_flow row with the same match and order numbers counts as found.
			num = stmt.executeUpdate(strSql);
			if (num > 0)
				bIsCompareSucceed = false;
			totalMismatch += num;
			// 保存业务流水表中存在、但个性化成交流水不存在的成交流水数
			strSql = "insert into liqu_spot_not_match "
					+ "select '2', match_no,order_no,local_order_no,member_id,cust_id,prod_code,bs,exch_date,exch_time,match_price,match_amount, '二级系统有,一级系统无'  "
					+ "from busi_back_flow a  "
					+ "where not exists ( select '1' from b_spot_match b where a.match_no = b.matchno and a.order_no = b.orderno )  "
					+ "and a.exch_code in (" + sSpotExchCode + ")";

			// Tag '2' rows here exist only in busi_back_flow, among the spot exchange codes.
			num = stmt.executeUpdate(strSql);
			if (num > 0 && bIsCompareSucceed)
				bIsCompareSucceed = false;

			totalMismatch += num;

			// 保存双方匹配不一致的成交流水数
			strSql = "insert into liqu_spot_not_match "
					+ "select '2', match_no,order_no,local_order_no,member_id,cust_id,prod_code,bs,exch_date,exch_time,match_price,match_amount, '双方关键域匹配不一致'  "
					+ "from busi_back_flow a  " + "where  a.exch_code in (" + sSpotExchCode + ")"
					+ " and ( a.member_id,a.cust_id,a.prod_code,a.match_amount,a.match_price,a.bs) !="
					+ "\t(select b.memberid,b.clientid,b.instid,b.volume,b.price,b.buyorsell "
					+ "from b_spot_match b " + " where a.match_no = b.matchno and a.order_no = b.orderno )";

			// Compares six fields as a row against the matching b_spot_match row. With no such row
			// the subquery yields NULL and the comparison is not true, so rows counted by the
			// previous step are not counted again. More than one matching row raises a SQL error,
			// which surfaces as the GessException below.
			num = stmt.executeUpdate(strSql);
			if (num > 0 && bIsCompareSucceed)
				bIsCompareSucceed = false;
			totalMismatch += num;
			LiquUtil.WriteLiquLog(exch_code, " 现货成交匹配完成,共有 " + totalMismatch + " 笔匹配失败！");

		}
		catch (Exception e)
		{
			// Any failure is logged and replaced by a GessException with a fixed message; close
			// errors in finally are ignored.
			CommUtil.WriteLog(3, e);
			throw new GessException(GessErrCode.HJ9999, "现货成交匹配出错.");
		}
		finally
		{
			try
			{
				if (stmt != null)
					stmt.close();
				if (rs != null)
					rs.close();
			}
			catch (Exception ex)
			{
			}
		}

		return bIsCompareSucceed;
			}

	/**
	 * Forward version of the spot comparison. It writes to liqu_forward_not_match for its two
	 * exchange codes and also compares the offset flag.
	 */
	public static boolean compareForwardMatchFlow(Connection dbConn, String exch_date, String exch_code)
			throws GessException
			{
		Statement stmt = null;
		ResultSet rs = null;
		String strSql = "";
		boolean bIsCompareSucceed = true;
		int num = 0;
		int totalMismatch = 0;
		try
		{
			stmt = dbConn.createStatement();
			// 远期成交
			String sForwardExchCode = "'4021','4022'";

			// 保存个性化成交流水中存在、但业务流水表不存在的成交流水数
			strSql = "insert into liqu_forward_not_match "
					+ "select '1', matchno,orderno,localorderno,memberid,clientid,instid,offsetflag,buyorsell,matchdate,matchtime,price,volume, '一级系统有,二级系统无'  "
					+ "from b_forward_match a  "
					+ "where not exists ( select '1' from busi_back_flow b where a.matchno = b.match_no and a.orderno = b.order_no )";

			num = stmt.executeUpdate(strSql);
			if (num > 0)
				bIsCompareSucceed = false;
			totalMismatch += num;

			// 保存业务流水表中存在、但个性化成交流水不存在的成交流水数
			strSql = "insert into liqu_forward_not_match "
					+ "select '2', match_no,order_no,local_order_no,member_id,cust_id,prod_code,offset_flag,bs,exch_date,exch_time,match_price,match_amount, '二级系统有,一级系统无'  "
					+ "from busi_back_flow a  "
					+ "where not exists ( select '1' from b_forward_match b where a.match_no = b.matchno and a.order_no = b.orderno )  "
					+ "and a.exch_code in (" + sForwardExchCode + ")";

			num = stmt.executeUpdate(strSql);
			if (num > 0 && bIsCompareSucceed)
				bIsCompareSucceed = false;
			totalMismatch += num;

			// 保存双方匹配不一致的成交流水数
			strSql = "insert into liqu_forward_not_match "
					+ "select '2', match_no,order_no,local_order_no,member_id,cust_id,prod_code,offset_flag,bs,exch_date,exch_time,match_price,match_amount, '双方关键域匹配不一致'  "
					+ "from busi_back_flow a  " + "where  a.exch_code in (" + sForwardExchCode + ")"
					+ " and ( a.member_id,a.cust_id,a.prod_code,a.match_amount,a.match_price,a.bs,a.offset_flag) !="
					+ "\t(select b.memberid,b.clientid,b.instid,b.volume,b.price,b.buyorsell,b.offsetflag "
					+ "from b_forward_match b " + " where a.match_no = b.matchno and a.order_no = b.orderno )";

			num = stmt.executeUpdate(strSql);
			if (num > 0 && bIsCompareSucceed)
				bIsCompareSucceed = false;
			totalMismatch += num;

			LiquUtil.WriteLiquLog(exch_code, " 远期成交匹配完成,共有 " + totalMismatch + " 笔匹配失败！");
		}
		catch (Exception e)
		{
			CommUtil.WriteLog(3, e);
			throw new GessException(GessErrCode.HJ9999, "远期成交匹配出错.");
		}
		finally
		{
			try
			{
				if (stmt != null)
					stmt.close();
				if (rs != null)
					rs.close();
			}
			catch (Exception ex)
			{
			}
		}

		return bIsCompareSucceed;
			}

	/**
	 * Defer version over four exchange codes, writing to liqu_defer_not_match and comparing the
	 * same seven fields as the forward version.
	 */
	public static boolean compareDeferMatchFlow(Connection dbConn, String exch_date, String exch_code)
			throws GessException
			{
		Statement stmt = null;
		ResultSet rs = null;
		String strSql = "";
		boolean bIsCompareSucceed = true;
		int num = 0;
		int totalMismatch = 0;
		try
		{
			stmt = dbConn.createStatement();

			String sDeferExchCode = "'4041','4042','4043','4044'";
			// 保存个性化成交流水中存在、但业务流水表不存在的成交流水数
			strSql = "insert into liqu_defer_not_match "
					+ "select '1', matchno,orderno,localorderno,memberid,clientid,instid,offsetflag,buyorsell,matchdate,matchtime,price,volume, '一级系统有,二级系统无'  "
					+ "from b_defer_match a  "
					+ "where not exists ( select '1' from busi_back_flow b where a.matchno = b.match_no and a.orderno = b.order_no )";

			num = stmt.executeUpdate(strSql);
			if (num > 0)
				bIsCompareSucceed = false;
			totalMismatch += num;

			// 保存业务流水表中存在、但个性化成交流水不存在的成交流水数
			strSql = "insert into liqu_defer_not_match "
					+ "select '2', match_no,order_no,local_order_no,member_id,cust_id,prod_code,offset_flag,bs,exch_date,exch_time,match_price,match_amount, '二级系统有,一级系统无'  "
					+ "from busi_back_flow a  "
					+ "where not exists ( select '1' from b_defer_match b where a.match_no = b.matchno and a.order_no = b.orderno )  "
					+ "and a.exch_code in (" + sDeferExchCode + ")";

			num = stmt.executeUpdate(strSql);
			if (num > 0 && bIsCompareSucceed)
				bIsCompareSucceed = false;
			totalMismatch += num;

			// 保存双方匹配不一致的成交流水数
			strSql = "insert into liqu_defer_not_match "
					+ "select '2', match_no,order_no,local_order_no,member_id,cust_id,prod_code,offset_flag,bs,exch_date,exch_time,match_price,match_amount, '双方关键域匹配不一致'  "
					+ "from busi_back_flow a  " + "where  a.exch_code in (" + sDeferExchCode + ")"
					+ " and ( a.member_id,a.cust_id,a.prod_code,a.match_amount,a.match_price,a.bs,a.offset_flag) !="
					+ "\t(select b.memberid,b.clientid,b.instid,b.volume,b.price,b.buyorsell,b.offsetflag "
					+ "from b_defer_match b " + " where a.match_no = b.matchno and a.order_no = b.orderno )";

			num = stmt.executeUpdate(strSql);
			if (num > 0 && bIsCompareSucceed)
				bIsCompareSucceed = false;
			totalMismatch += num;

			LiquUtil.WriteLiquLog(exch_code, " 延期成交匹配完成,共有 " + totalMismatch + " 笔匹配失败！");
		}
		catch (Exception e)
		{
			CommUtil.WriteLog(3, e);
			throw new GessException(GessErrCode.HJ9999, "延期成交匹配出错.");
		}
		finally
		{
			try
			{
				if (stmt != null)
					stmt.close();
				if (rs != null)
					rs.close();
			}
			catch (Exception ex)
			{
			}
		}

		return bIsCompareSucceed;
			}

	/**
	 * Defer delivery version, writing to liqu_defer_delivery_not_match. Price is written as 0 on
	 * both sides and is not part of the field comparison.
	 */
	public static boolean compareDeferDeliveryMatchFlow(Connection dbConn, String exch_date, String exch_code)
			throws GessException
			{
		Statement stmt = null;
		ResultSet rs = null;
		String strSql = "";
		boolean bIsCompareSucceed = true;
		int num = 0;
		int totalMismatch = 0;
		try
		{
			stmt = dbConn.createStatement();

			String sDeferDeliveryExchCode = "'4045','4046','4047','4048'";

			// 保存个性化成交流水中存在、但业务流水表不存在的成交流水数
			strSql = "insert into liqu_defer_delivery_not_match "
					+ "select '1', matchno,orderno,localorderno,memberid,clientid,instid,buyorsell,middleflag,matchdate,matchtime,0,volume, '一级系统有,二级系统无'  "
					+ "from b_defer_delivery_match a  "
					+ "where not exists ( select '1' from busi_back_flow b where a.matchno = b.match_no and a.orderno = b.order_no )";

			num = stmt.executeUpdate(strSql);
			if (num > 0)
				bIsCompareSucceed = false;
			totalMismatch += num;

			// 保存业务流水表中存在、但个性化成交流水不存在的成交流水数
			strSql = "insert into liqu_defer_delivery_not_match "
					+ "select '2', match_no,order_no,local_order_no,member_id,cust_id,prod_code,bs,deli_flag,exch_date,exch_time,0,match_amount, '二级系统有,一级系统无'  "
					+ "from busi_back_flow a  "
					+ "where not exists ( select '1' from b_defer_delivery_match b where a.match_no = b.matchno and a.order_no = b.orderno )  "
					+ "and a.exch_code in (" + sDeferDeliveryExchCode + ")";

			num = stmt.executeUpdate(strSql);
			if (num > 0 && bIsCompareSucceed)
				bIsCompareSucceed = false;
			totalMismatch += num;

			// 保存双方匹配不一致的成交流水数
			strSql = "insert into liqu_defer_delivery_not_match "
					+ "select '2', match_no,order_no,local_order_no,member_id,cust_id,prod_code,bs,deli_flag,exch_date,exch_time,0,match_amount, '双方关键域匹配不一致'  "
					+ "from busi_back_flow a  " + "where  a.exch_code in (" + sDeferDeliveryExchCode + ")"
					+ " and ( a.member_id,a.cust_id,a.prod_code,a.match_amount,a.bs,decode(a.deli_flag,'1','0','2','1','0') ) !="
					+ "\t(select b.memberid,b.clientid,b.instid,b.volume,b.buyorsell,b.middleflag "
					+ "from b_defer_delivery_match b " + " where a.match_no = b.matchno and a.order_no = b.orderno )";

			// deli_flag is decoded before it is compared with middleflag: '1' becomes '0', '2'
			// becomes '1', and anything else becomes '0'. A business row with deli_flag '2'
			// therefore agrees with a match whose middleflag is '1'.
			num = stmt.executeUpdate(strSql);
			if (num > 0 && bIsCompareSucceed)
				bIsCompareSucceed = false;
			totalMismatch += num;

			LiquUtil.WriteLiquLog(exch_code, " 延期交收成交匹配完成,共有 " + totalMismatch + " 笔匹配失败！");
		}
		catch (Exception e)
		{
			CommUtil.WriteLog(3, e);
			throw new GessException(GessErrCode.HJ9999, "延期交收成交匹配出错.");
		}
		finally
		{
			try
			{
				if (stmt != null)
					stmt.close();
				if (rs != null)
					rs.close();
			}
			catch (Exception ex)
			{
			}
		}

		return bIsCompareSucceed;
			}

	/**
	 * Runs one SQL statement on a fresh Statement and returns the driver's update count; a
	 * SQLException passes through unwrapped.
	 */
	public static int updateSql(Connection dbConn, String sUpdateSql) throws SQLException
	{
		int ret = 0;
		Statement stmt = null;
		try
		{
			stmt = dbConn.createStatement();
			ret = stmt.executeUpdate(sUpdateSql);
		}
		finally
		{
			if (stmt != null) stmt.close();
		}
		return ret;
	}

	/**
	 * Status "1" goes through the per-member countdown in setDownBourseFileStatus.
	 */
	public static int downBourseFileSucceed(Connection dbConn, String sTableEnName)
	{
		return setDownBourseFileStatus(dbConn, sTableEnName, "1");
	}

	/**
	 * Status "2" skips the countdown and is written directly.
	 */
	public static int downBourseFileFailed(Connection dbConn, String sTableEnName)
	{
		return setDownBourseFileStatus(dbConn, sTableEnName, "2");
	}

	/**
	 * Records download progress in is_down of liqu_bourse_file. For every table except
	 * prod_settle_price, successes count down once per member. Starting from 0 with three members,
	 * the first two calls leave -1 and then -2; the third sees -2 - 1 = -3 = -N and writes '1'. A
	 * value already at 1 stays 1, and prod_settle_price and failures are written directly.
	 */
	public static int setDownBourseFileStatus(Connection dbConn, String sTableEnName, String StatusId)
	{
		int ret = 0;
		Statement stmt = null;
		ResultSet rs = null;
		try
		{
			String strSql = null;
			stmt = dbConn.createStatement();

			// 现货结算价不做限制
			if (!sTableEnName.equalsIgnoreCase("prod_settle_price") && StatusId.equalsIgnoreCase("1"))
			{
				strSql = "select is_down from liqu_bourse_file " + "where en_table_name = '" + sTableEnName + "'";

				rs = stmt.executeQuery(strSql);
				int haveDoneCount = 0;
				while (rs.next())
				{
					// If no row matches the table name, haveDoneCount stays 0, so the decrement
					// branch runs and updates nothing.
					haveDoneCount = CommUtil.getNvlInt(rs, "is_down");
				}
				// 尚未全部会员完成时计数减一（已全部下载的表再次上传仍为已下载）
				if (haveDoneCount != 1 && haveDoneCount - 1 != -1 * getMemberIdList().size())
				{
					strSql = " update liqu_bourse_file " + "set is_down = " + "is_down -1 " + "where en_table_name = '"
							+ sTableEnName + "'";
					ret = stmt.executeUpdate(strSql);
					return ret;
				}
			}

			strSql = "update liqu_bourse_file set is_down = '" + StatusId + "' " + "where en_table_name = '"
					+ sTableEnName + "'";
			ret = stmt.executeUpdate(strSql);
			return ret;
		}

		catch (Exception e)
		{
			// Errors are only logged, and the method then returns 0. Callers cannot tell a failure
			// from a missing table row.
			CommUtil.WriteLog(3, e);
		}

		finally
		{

			try
			{
				if (rs != null)
					rs.close();
				if (stmt != null)
					stmt.close();
			}
			catch (Exception ex)
			{
			}
		}
		return ret;
	}

	/**
	 * Import counterpart of setDownBourseFileStatus for is_import, which also writes iUpdateRow
	 * into import_record. Without the download version's test for 1, a success after completion
	 * decrements again: 1 - 1 = 0 is not -N, so the value becomes 0.
	 */
	public static int setImportBourseFileStatus(Connection dbConn, String sTableEnName, String StatusId, int iUpdateRow)
	{
		int ret = 0;
		Statement stmt = null;
		ResultSet rs = null;
		try
		{

			String strSql = null;
			stmt = dbConn.createStatement();

			// 现货结算价不做限制
			if (!sTableEnName.equalsIgnoreCase("prod_settle_price") && StatusId.equalsIgnoreCase("1"))
			{
				strSql = "select is_import from liqu_bourse_file " + "where en_table_name = '" + sTableEnName + "'";
				rs = stmt.executeQuery(strSql);
				int haveDoneCount = 0;
				while (rs.next())
				{
					haveDoneCount = CommUtil.getNvlInt(rs, "is_import");
				}
				// 尚未全部会员完成时计数减一
				if (haveDoneCount - 1 != -1 * getMemberIdList().size())
				{
					strSql = " update liqu_bourse_file " + "set is_import = " + "is_import -1 ,"
							+ " import_record =  " + iUpdateRow + " " + "where en_table_name = '" + sTableEnName + "'";
					ret = stmt.executeUpdate(strSql);
					return ret;
				}
			}
			strSql = "update liqu_bourse_file set is_import = '" + StatusId + "' ," + " import_record =  " + iUpdateRow
					+ " " + "where en_table_name = '" + sTableEnName + "'";
			ret = stmt.executeUpdate(strSql);
			return ret;

		}
		catch (Exception e)
		{
			// As in the download version, errors are logged and 0 is returned.
			CommUtil.WriteLog(3, e);
		}
		finally
		{
			try
			{
				if (rs != null)
					rs.close();
				if (stmt != null)
					stmt.close();
			}
			catch (Exception ex)
			{
			}
		}
		return ret;
	}

	/**
	 * All clearing log lines go through the LiquLogInfo singleton keyed by exchange code; the
	 * settle-price fetch logs under the fixed code "7001".
	 */
	public static void WriteLiquLog(String exch_code, String log)
	{
		LiquLogInfo.instance().log(exch_code, log);
	}

	/**
	 * Resets pre-clearing data through p_liqu_reset_pre_data(previous date, current date). It
	 * first checks that the previous exchange date exists, is not blank, and sorts strictly before
	 * exch_date.
	 */
	public static void doResetPrepare(Connection dbConn, String exch_date, String exch_code)
			throws GessException, SQLException, Exception
	{
		CallableStatement liqu_cstmt = null;
		String liqu_sql_prc = null;
		try
		{
			String last_exch_date = getLastExchDate(dbConn, exch_date);

			// The comparison is by string, which orders correctly only for fixed-width dates such
			// as yyyyMMdd.
			if ((last_exch_date == null) || ((last_exch_date.trim().length() <= 0))
					|| (last_exch_date.compareTo(exch_date) >= 0))
			{
				// Thrown as a plain Exception, which the SQLException handler below does not wrap,
				// so callers receive it unchanged.
				throw new Exception("取得上个交易日出错,\tlast_exch_date=" + last_exch_date);
			}

			// 清算前初始化处理请求
			liqu_sql_prc = "call p_liqu_reset_pre_data(?,?)";
			liqu_cstmt = dbConn.prepareCall(liqu_sql_prc);
			liqu_cstmt.setString(1, last_exch_date);
			liqu_cstmt.setString(2, exch_date);
			liqu_cstmt.execute();

		}
		catch (SQLException sqle)
		{
			throw new GessException(GessErrCode.HJ9999, sqle.getMessage());
		}
		finally
		{
			if (liqu_cstmt != null)
				liqu_cstmt.close();
		}
	}

	public static void doDeferPosiDetailRemain(Connection dbConn, String exch_date, String exch_code)
			throws GessException, SQLException, Exception
	{

	}

	/**
	 * Settles delivery applications for products of variety type '1', one pass per account,
	 * product and direction. For each group it nets out breach volumes, books the breach and
	 * delivery fees, moves the delivery amount in m_fund, and writes a fund flow record. A
	 * GessException partway through leaves the earlier groups' changes in the caller's
	 * transaction.
	 */
	public static void doDeferDeliveryForAu(Connection dbConn, String exch_date, String exch_code)
			throws GessException, SQLException, Exception
	{

		Statement liqu_qstmt_main = null;
		Statement liqu_qstmt_chld = null;
		PreparedStatement liqu_ustmt_main = null;
		CallableStatement liqu_cstmt = null;

		ResultSet liqu_qrs_main = null;
		ResultSet liqu_qrs_chld = null;

		String liqu_qsql_main = null;
		String liqu_qsql_chld = null;

		String liqu_usql_main = null;

		String liqu_psql = null;

		// Match rows with deli_flag '1' or '2' are summed as the applied volume. breach_direct '1'
		// or '3' counts as active breach and '2' as passive.
		final String DELI_FLAG_SET = "('1','2')";
		final String ACT_BREACH_SET = "('1','3')";
		final String PAS_BREACH_SET = "'2'";

		try
		{
			liqu_qstmt_main = dbConn.createStatement();
			// A second Statement is needed because running the per-group m_breach query on the
			// first would close the main ResultSet the loop is still reading.
			liqu_qstmt_chld = dbConn.createStatement();

			// Applies eight increments in place (curr_bal, curr_can_use, curr_can_get, real_buy,
			// real_sell, other_fare, pay_breach, take_breach), with acct_no as the ninth parameter
			// and key.
			liqu_usql_main = "UPDATE m_fund " + "SET curr_bal = curr_bal"
					+ "+?,curr_can_use=curr_can_use+?,curr_can_get=curr_can_get" + "+?," + "real_buy = real_buy "
					+ "  +?,real_sell = real_sell " + "+? ," + "other_fare = other_fare " + "+?," + "pay_breach = "
					+ "pay_breach " + "+?," + "take_breach"
					+ "= take_breach "
					+ "+? " + "WHERE acct_no = ?";

			liqu_ustmt_main = dbConn.prepareStatement(liqu_usql_main);

			liqu_psql = "call p_liqu_ins_m_fund_flow(?,?,?,?,?,?,?,?,?,?,?,?)";
			liqu_cstmt = dbConn.prepareCall(liqu_psql);

			// 取得申请交收明细总共申请量
			liqu_qsql_main = "SELECT a.acct_no,a.cust_id,a.member_id"
					+ ",a.prod_code,bs,\t\tsum(a.match_amount) app_deli_amount " + "FROM  m_match_flow a "
					+ "WHERE a.deli_flag in " + DELI_FLAG_SET + "\t\tand a.prod_code in (select b.prod_code from prod_code_def b "
					+ "\t\twhere b.variety_type ='" + "1" + "') " + "GROUP BY a.acct_no,a.cust_id,"
					+ "a.member_id," + "a.prod_code,a.bs";

			liqu_qrs_main = liqu_qstmt_main.executeQuery(liqu_qsql_main);

			while (liqu_qrs_main.next())
			{
				final String acct_no = CommUtil.getNvlString(liqu_qrs_main, "acct_no");
				final String cust_id = CommUtil.getNvlString(liqu_qrs_main, "cust_id");
				final String member_id = CommUtil.getNvlString(liqu_qrs_main, "member_id");
				final String prod_code = CommUtil.getNvlString(liqu_qrs_main, "prod_code");
				final String bs = CommUtil.getNvlString(liqu_qrs_main, "bs");
				final int app_deli_amount = CommUtil.getNvlInt(liqu_qrs_main, "app_deli_amount");

				// 取得该客户本品种主动代偿和被动代偿总量
				liqu_qsql_chld = "SELECT sum( case when breach_direct in " + ACT_BREACH_SET + " then volume else 0 end)"
						+ " active_amount "
						+ ",\t\t sum( case when breach_direct ="
						+ PAS_BREACH_SET + " then volume else 0 end) passive_amount " + "FROM m_breach "
						+ "WHERE  acct_no ='" + acct_no + "' and prod_code = '" + prod_code + "' and buyorsell = '"
						+ bs + "'";

				liqu_qrs_chld = liqu_qstmt_chld.executeQuery(liqu_qsql_chld);

				int active_amount = 0;
				int passive_amount = 0;
				while (liqu_qrs_chld.next())
				{
					// Both sums are read through getNvlInt; with several result rows the last one
					// would win, but the aggregate query returns one.
					active_amount = CommUtil.getNvlInt(liqu_qrs_chld, "active_amount");
					passive_amount = CommUtil.getNvlInt(liqu_qrs_chld, "passive_amount");
				}
				// The net delivery volume must not be negative. For example, applied 5, active 3
				// and passive 3 give -1, which aborts the whole run.
				if (app_deli_amount - active_amount - passive_amount < 0)
				{
					WriteLiquLog(exch_code, "延期交收(AU)申请量小于违约量错误! acct_no=" + acct_no);
					throw new GessException(GessErrCode.HJ9999, "延期交收(AU)申请量小于违约量错误!");
				}

				final BigDecimal bd_unit = TransUtil.HandToGram(prod_code);

				// Worked example for the amount below: settle price 300.00, HandToGram factor
				// 1000, applied 5, active 1 and passive 1 give a net of 3. real_deli_bal is then
				// 300.00 × 1000 × 3 = 900000.00.
				final BigDecimal settle_price = TransUtil.getSettlePrice(dbConn, exch_date, prod_code);

				/*
				 * 实际交收金额 = (申请量-主动代偿量-被动代偿总量)*settle_price*bd_unit
				 */
				final BigDecimal real_deli_bal = settle_price.multiply(
						bd_unit.multiply(new BigDecimal(app_deli_amount - active_amount - passive_amount)));

				// 主动代偿费用
				ExchFare active_bal = new ExchFare();
				// Fee type "112" priced on the active volume is booked under fee code "10"/"00" as
				// a positive amount. The delivery fee of type "303" on the net volume is then
				// booked under "08".
				if (active_amount != 0)
				{
					active_bal = TransUtil.getExchFareValueByPrice(dbConn, exch_date, acct_no, prod_code, "112",
							settle_price, active_amount);

					// 收取主动代偿费用
					LiquUtil.cmInsFareDetail(dbConn, exch_date, member_id, cust_id, acct_no, "10", "00",
							active_bal.sum(), prod_code);

				}

				// 被动代偿费用
				ExchFare passive_bal = new ExchFare();
				// Fee type "112" on the passive volume is booked negated under the same codes as
				// the active fee.
				if (passive_amount != 0)
				{
					passive_bal = TransUtil.getExchFareValueByPrice(dbConn, exch_date, acct_no, prod_code, "112",
							settle_price, passive_amount);

					// 支付被动代偿费用（以负数记入）
					LiquUtil.cmInsFareDetail(dbConn, exch_date, member_id, cust_id, acct_no, "10", "00",
							passive_bal.sum().negate(), prod_code);
				}

				// 非违约部分的交收费用
				final ExchFare deli_fare = TransUtil.getExchFareValueByPrice(dbConn, exch_date, acct_no, prod_code,
						"303", settle_price, (app_deli_amount - active_amount - passive_amount));

				// 收取非主动违约交收费用
				LiquUtil.cmInsFareDetail(dbConn, exch_date, member_id, cust_id, acct_no, "08", "00", deli_fare.sum(),
						prod_code);

				// 按买卖方向更新客户资金：买方冲减交收金额，卖方增加交收金额
				if (bs.equalsIgnoreCase("b"))
				{
					// A buyer has the delivery amount subtracted from the three balance fields and
					// real_buy; a seller gains it in the balances and in real_sell. Any bs other
					// than "b" (ignoring case) is handled as a sell.
					liqu_ustmt_main.setBigDecimal(1, real_deli_bal.negate());
					liqu_ustmt_main.setBigDecimal(2, real_deli_bal.negate());
					liqu_ustmt_main.setBigDecimal(3, real_deli_bal.negate());
					liqu_ustmt_main.setBigDecimal(4, real_deli_bal.negate());
					liqu_ustmt_main.setBigDecimal(5, new BigDecimal(0));
				}
				else
				{
					liqu_ustmt_main.setBigDecimal(1, real_deli_bal);
					liqu_ustmt_main.setBigDecimal(2, real_deli_bal);
					liqu_ustmt_main.setBigDecimal(3, real_deli_bal);
					liqu_ustmt_main.setBigDecimal(4, new BigDecimal(0));
					liqu_ustmt_main.setBigDecimal(5, real_deli_bal);
				}

				// The fare and breach columns get zero here; the fees above go only to the fee
				// detail table.
				liqu_ustmt_main.setBigDecimal(6, new BigDecimal(0));
				liqu_ustmt_main.setBigDecimal(7, new BigDecimal(0));
				liqu_ustmt_main.setBigDecimal(8, new BigDecimal(0));
				liqu_ustmt_main.setString(9, acct_no);

				int iRowUpdated = liqu_ustmt_main.executeUpdate();

				// Exactly one m_fund row must change; zero or several rows abort with a
				// GessException.
				if (iRowUpdated != 1)
				{
					WriteLiquLog(exch_code, "延期交收修改资金表唯一性错! acct_no=" + acct_no);
					throw new GessException(GessErrCode.HJ9999, "延期交收修改资金表唯一性错!");
				}

				// 资金流水
				liqu_cstmt.setString(1, exch_date);
				liqu_cstmt.setString(2, acct_no);
				liqu_cstmt.setString(3, "01");
				// Direction code "2" for a buy and "1" for a sell, with the unsigned amount. The
				// timestamp from getSQLDate is null if the PC date and exchange time fail to
				// parse.
				liqu_cstmt.setString(4, bs.equalsIgnoreCase("b") ? "2" : "1");
				liqu_cstmt.setBigDecimal(5, real_deli_bal);

				liqu_cstmt.setString(6, "68");
				liqu_cstmt.setString(7, "09");

				liqu_cstmt.setString(8, null);
				liqu_cstmt.setDate(9, getSQLDate(CommUtil.getPCDate(), CommUtil.getExchTime()));

				liqu_cstmt.setString(10, null);
				liqu_cstmt.setString(11, null);
				liqu_cstmt.setDate(12, null);

				liqu_cstmt.execute();
			}
		}
		catch (SQLException sqle)
		{
			// Only SQLExceptions are logged here; GessExceptions from the checks above pass
			// through with their own log lines.
			LiquUtil.WriteLiquLog(exch_code, "延期交收(AU)处理错误：" + sqle.getMessage());
			throw new GessException(GessErrCode.HJ9999, sqle.getMessage());
		}
		finally
		{
			if (liqu_ustmt_main != null)
				liqu_ustmt_main.close();
			if (liqu_qstmt_main != null)
				liqu_qstmt_main.close();
			if (liqu_qstmt_chld != null)
				liqu_qstmt_chld.close();
			if (liqu_cstmt != null)
				liqu_cstmt.close();
		}
	}

	/**
	 * 调用存储过程处理当日交易所手续费
	 */
	public static void doGetFareFromBourse(Connection dbConn, String exch_date, String exch_code)
			throws GessException, SQLException, Exception
	{

		CallableStatement liqu_cstmt = null;
		String liqu_sql_prc = null;
		try
		{
			// The procedure takes only the exchange date; SQL errors come back as GessException
			// HJ9999.
			liqu_sql_prc = "call p_liqu_fare_deal(?)";
			liqu_cstmt = dbConn.prepareCall(liqu_sql_prc);
			liqu_cstmt.setString(1, exch_date);
			liqu_cstmt.execute();
		}
		catch (SQLException sqle)
		{
			throw new GessException(GessErrCode.HJ9999, sqle.getMessage());
		}
		finally
		{
			if (liqu_cstmt != null)
				liqu_cstmt.close();
		}

	}

	/**
	 * The parameter order is exch_code then exch_date, the reverse of most methods here. Daily
	 * balances are accumulated into inte_integral when positive and puni_integral when negative.
	 * Only accounts whose status is neither '4' nor '5' and whose number does not start with 09000
	 * are included.
	 */
	public static void doSetFundAccumulation(Connection dbConn, String exch_code, String exch_date)
			throws GessException, SQLException, Exception
	{
		Statement liqu_cstmt = null;
		String liqu_sql_prc = null;

		try
		{
			liqu_cstmt = dbConn.createStatement();

			// On the current exchange date, today's fields are used. For example, curr_can_use
			// 1000, base_margin 200 and day_long_froz 100 add 700 to inte_integral, while a result
			// of exactly 0 changes neither column.
			if (CommUtil.getExchDate().compareToIgnoreCase(exch_date) == 0)// 当天清算
			{
				liqu_sql_prc = "update m_fund set inte_integral = inte_integral + curr_can_use - base_margin - day_long_froz where acct_no in (select acct_no from cust_info where acct_stat != '4' and acct_stat != '5' and acct_no not like '09000%') and (curr_can_use - base_margin - day_long_froz) > 0 ";
				CommUtil.WriteLog(0, liqu_sql_prc);
				liqu_cstmt.executeUpdate(liqu_sql_prc);
				liqu_sql_prc = "update m_fund set puni_integral = puni_integral + curr_can_use - base_margin - day_long_froz where acct_no in (select acct_no from cust_info where acct_stat != '4' and acct_stat != '5' and acct_no not like '09000%') and (curr_can_use - base_margin - day_long_froz) < 0";
				CommUtil.WriteLog(0, liqu_sql_prc);
				liqu_cstmt.executeUpdate(liqu_sql_prc);
			}
			else
			{
				// For any other date, the previous-day fields plus the day's interest and interest
				// tax increments are summed instead.
				liqu_sql_prc = "update m_fund set inte_integral = inte_integral + last_can_use - last_base_margin - last_long_froz + day_incr_inte + day_incr_inte_tax where acct_no in (select acct_no from cust_info where acct_stat != '4' and acct_stat != '5' and acct_no not like '09000%') and (last_can_use - last_base_margin - last_long_froz + day_incr_inte + day_incr_inte_tax) > 0";
				CommUtil.WriteLog(0, liqu_sql_prc);
				liqu_cstmt.executeUpdate(liqu_sql_prc);

				liqu_sql_prc = "update m_fund set puni_integral = puni_integral + last_can_use - last_base_margin - last_long_froz + day_incr_inte + day_incr_inte_tax where acct_no in (select acct_no from cust_info where acct_stat != '4' and acct_stat != '5' and acct_no not like '09000%') and (last_can_use - last_base_margin - last_long_froz + day_incr_inte + day_incr_inte_tax) < 0";
				CommUtil.WriteLog(0, liqu_sql_prc);
				liqu_cstmt.executeUpdate(liqu_sql_prc);

			}

		}
		catch (SQLException sqle)
		{
			throw new GessException(GessErrCode.HJ9999, sqle.getMessage());
		}
		finally
		{
			if (liqu_cstmt != null)
				liqu_cstmt.close();
		}
	}

	/**
	 * Rebuilds match tables from local data via p_liqu_get_b_match_from_m. The previous date comes
	 * from CommUtil.getLastExchDate, not from this class's getLastExchDate query.
	 */
	public static void initBMatchFromLocal(Connection dbConn, String exch_date, String exch_code)
			throws GessException, SQLException, Exception
	{

		CallableStatement liqu_cstmt = null;
		String liqu_sql_prc = null;

		try
		{
			liqu_sql_prc = "call p_liqu_get_b_match_from_m(?,?)";
			liqu_cstmt = dbConn.prepareCall(liqu_sql_prc);
			liqu_cstmt.setString(1, CommUtil.getLastExchDate(exch_date));
			liqu_cstmt.setString(2, exch_date);
			liqu_cstmt.execute();

		}
		catch (SQLException sqle)
		{
			throw new GessException(GessErrCode.HJ9999, sqle.getMessage());
		}
		finally
		{
			if (liqu_cstmt != null)
				liqu_cstmt.close();
		}
	}

	/**
	 * Reconciles bank fund transfers for one bank and merchant code against fund_auto_inout_flow.
	 * The steps run in order: the done check, clearing old diffs, marking the window, the per-row
	 * bank check, sweeping rows the bank did not report, and finally writing totals to
	 * fund_bank_check_flow.
	 */
	public static void doFundInOutBankChecking(Connection dbConn, String exch_date, String exch_code, String bank_no,
			String bk_mer_code) throws GessException, SQLException, Exception
	{
		Statement liqu_qstmt_main = null;
		Statement liqu_ustmt_main = null;
		PreparedStatement liqu_pstmt = null;
		CallableStatement liqu_cstmt = null;

		ResultSet liqu_qrs_main = null;
		String liqu_qsql_main = null;
		String liqu_sql_prc = null;
		String liqu_sql_pre = null;
		String liqu_usql_main = null;
		String last_settle_point = null;
		String v_bank_no = "";
		String v_bk_mer_code = "";
		String v_bk_plat_date = "";
		String v_bk_seq_no = "";
		String v_gess_exch_date = "";
		String v_gess_serial_no = "";
		String v_acct_no = "";
		String v_bk_acct_no = "";
		String v_access_way = "";
		BigDecimal v_exch_bal;
		String retCheckStat = "";
		int bank_miss_count = 0;
		int gess_none_count = 0;
		int both_diff_count = 0;
		BigDecimal bank_miss_amount = new BigDecimal(0);
		BigDecimal gess_none_amount = new BigDecimal(0);
		BigDecimal both_diff_amount = new BigDecimal(0);

		try
		{
			// Throws if any diff row for this bank, merchant and date already has deal_status '1';
			// this check runs before anything is deleted.
			LiquUtil.isFundInoutBankCheckDone(dbConn, exch_date, exch_code, bank_no, bk_mer_code);
			liqu_qstmt_main = dbConn.createStatement();
			liqu_ustmt_main = dbConn.createStatement();

			liqu_sql_prc = "call p_liqu_bank_check(?,?,?,?,?,?,?,?,?,?,?,?,?)";
			liqu_cstmt = dbConn.prepareCall(liqu_sql_prc);

			// 清空流水核对明细流水表
			liqu_usql_main = "delete from bank_check_diff_flow  " + "where  bank_no='" + bank_no + "' "
					+ "and bk_mer_code ='" + bk_mer_code + "' " + "and exch_date='" + exch_date + "'";
			// Earlier diff rows for the same bank, merchant and date are removed, so a rerun
			// starts from an empty diff set.
			liqu_ustmt_main.executeUpdate(liqu_usql_main);

			// 取得上日资金进出流水的结算点
			String last_exch_date = LiquUtil.getLastExchDate(dbConn, exch_date);
			liqu_qsql_main = "select p_get_flow_settle_point('" + last_exch_date
					+ "','FUND_AUTO_INOUT_FLOW') settle_point from dual";
			liqu_qrs_main = liqu_qstmt_main.executeQuery(liqu_qsql_main);
			while (liqu_qrs_main.next())
			{
				last_settle_point = CommUtil.getNvlString(liqu_qrs_main, "settle_point");
			}

			// Without a previous settle point the window below cannot be bounded, so the run stops
			// here.
			if ((last_settle_point == null) || (last_settle_point.length() == 0))
			{
				throw new GessException(GessErrCode.HJ9999, "清算与银行核对资金进出时无法取得上日资金结算点！");
			}

			// 更新资金自动进出表，check_stat位已办理的
			String tempSql = " where ((exch_date = '" + last_exch_date + "' and serial_no > '" + last_settle_point
					+ "') or (exch_date ='" + exch_date + "')) "
					+ " and acct_no in (select acct_no from acct_bank_info b where b.bank_no='" + bank_no
					+ "' and b.bk_mer_code ='" + bk_mer_code + "') ";
			// The window is the previous date's rows with serial numbers after the settle point,
			// plus all rows of the current date, limited to accounts bound to this bank and
			// merchant. Each row in it is reset to check_stat '1'.
			liqu_usql_main = "update fund_auto_inout_flow  set check_stat ='" + "1" + "' "
					+ tempSql;

			liqu_ustmt_main.executeUpdate(liqu_usql_main);

			liqu_qsql_main = "select * from fund_bank_check_detail where  bank_no = '" + bank_no + "' and "
					+ "bk_mer_code ='" + bk_mer_code + "'";

			liqu_qrs_main = liqu_qstmt_main.executeQuery(liqu_qsql_main);

			while (liqu_qrs_main.next())
			{

				CommUtil.getNvlString(liqu_qrs_main, "exch_date");
				v_bank_no = CommUtil.getNvlString(liqu_qrs_main, "bank_no");
				v_bk_mer_code = CommUtil.getNvlString(liqu_qrs_main, "bk_mer_code");
				v_bk_plat_date = CommUtil.getNvlString(liqu_qrs_main, "bk_plat_date");
				v_bk_seq_no = CommUtil.getNvlString(liqu_qrs_main, "bk_seq_no");
				v_gess_exch_date = CommUtil.getNvlString(liqu_qrs_main, "gess_exch_date");
				v_gess_serial_no = CommUtil.getNvlString(liqu_qrs_main, "gess_serial_no");
				v_acct_no = CommUtil.getNvlString(liqu_qrs_main, "acct_no");
				v_bk_acct_no = CommUtil.getNvlString(liqu_qrs_main, "bk_acct_no");
				v_access_way = CommUtil.getNvlString(liqu_qrs_main, "access_way");
				v_exch_bal = CommUtil.getNvlBigDecimal(liqu_qrs_main, "exch_bal");

				liqu_cstmt.setString(1, last_exch_date);
				liqu_cstmt.setString(2, exch_date);
				liqu_cstmt.setString(3, v_bank_no);
				liqu_cstmt.setString(4, v_bk_mer_code);
				liqu_cstmt.setString(5, v_bk_plat_date);
				liqu_cstmt.setString(6, v_bk_seq_no);
				liqu_cstmt.setString(7, v_gess_exch_date);
				liqu_cstmt.setString(8, v_gess_serial_no);
				liqu_cstmt.setString(9, v_acct_no);
				liqu_cstmt.setString(10, v_bk_acct_no);
				liqu_cstmt.setString(11, v_access_way);
				liqu_cstmt.setBigDecimal(12, v_exch_bal);
				liqu_cstmt.registerOutParameter(13, Types.VARCHAR);
				// Each bank-side detail row goes to p_liqu_bank_check with twelve inputs, and
				// parameter 13 returns a status code.
				liqu_cstmt.execute();
				retCheckStat = liqu_cstmt.getString(13).trim();

				// Status "06" is counted and summed as both_diff and "02" as gess_none; other
				// codes are not tallied.
				if (retCheckStat.compareTo("06") == 0)
				{
					both_diff_count++;
					both_diff_amount = both_diff_amount.add(v_exch_bal);
				}
				if (retCheckStat.compareTo("02") == 0)
				{
					gess_none_count++;
					gess_none_amount = gess_none_amount.add(v_exch_bal);
				}
			}

			// The same window clause, now limited to rows still at check_stat '1', drives both the
			// select below and the later update. The rows reported here are therefore the ones
			// moved to '3'.
			tempSql += "  and check_stat ='" + "1" + "' ";
			// 取我方有银行无数据
			liqu_qsql_main = " select * from fund_auto_inout_flow  " + tempSql;
			// 插入资金进出核对明细表,核对状态（我方有,银行无）
			liqu_sql_prc = "call p_liqu_ins_bank_check_flow(?,?,?,?,?,?,?,?,?,?,?,?,?)";
			liqu_cstmt = dbConn.prepareCall(liqu_sql_prc);
			liqu_qrs_main = liqu_qstmt_main.executeQuery(liqu_qsql_main);
			while (liqu_qrs_main.next())
			{
				liqu_cstmt.setString(1, exch_date);

				// Status "03" marks a row present on this side but not reported by the bank; the
				// bank account number is passed as an empty string.
				liqu_cstmt.setString(2, "03");
				liqu_cstmt.setString(3, CommUtil.getNvlString(liqu_qrs_main, "bank_no"));
				liqu_cstmt.setString(4, bk_mer_code);
				liqu_cstmt.setString(5, CommUtil.getNvlString(liqu_qrs_main, "bk_plat_date"));
				liqu_cstmt.setString(6, CommUtil.getNvlString(liqu_qrs_main, "bk_seq_no"));
				liqu_cstmt.setString(7, CommUtil.getNvlString(liqu_qrs_main, "exch_date"));
				liqu_cstmt.setString(8, CommUtil.getNvlString(liqu_qrs_main, "serial_no"));
				liqu_cstmt.setString(9, CommUtil.getNvlString(liqu_qrs_main, "acct_no"));

				liqu_cstmt.setString(10, "");

				liqu_cstmt.setString(11, CommUtil.getNvlString(liqu_qrs_main, "access_way"));
				liqu_cstmt.setBigDecimal(12, CommUtil.getNvlBigDecimal(liqu_qrs_main, "exch_bal"));

				liqu_cstmt.setString(13,
						"我方有,银行无: " + "send_stat =" + CommUtil.getNvlString(liqu_qrs_main, "send_Stat")
								+ " in_account_flag = " + CommUtil.getNvlString(liqu_qrs_main, "in_account_flag")
								+ " bk_rsp_code = " + CommUtil.getNvlString(liqu_qrs_main, "bk_rsp_code")
								+ " bk_rsp_msg = " + CommUtil.getNvlString(liqu_qrs_main, "bk_rsp_msg"));
				liqu_cstmt.execute();
				bank_miss_count++;
				bank_miss_amount = bank_miss_amount.add(CommUtil.getNvlBigDecimal(liqu_qrs_main, "exch_bal"));
			}
			liqu_usql_main = "update fund_auto_inout_flow  set check_stat ='" + "3" + "' "
					+ tempSql;
			liqu_ustmt_main.executeUpdate(liqu_usql_main);

			// 更新资金进出核对处理流程表
			liqu_usql_main = "update fund_bank_check_flow " + "set check_status='" + "1"
					+ "' , " + "bank_miss_number =" + bank_miss_count + ", " + "bank_miss_amount =" + bank_miss_amount
					+ ", " + "gess_none_number =" + gess_none_count + ", " + "gess_none_amount =" + gess_none_amount
					+ ", " + "both_diff_number =" + both_diff_count + ", " + "both_diff_amount =" + both_diff_amount
					+ " " + "where bank_no='" + bank_no + "' " + " and  " + "bk_mer_code='" + bk_mer_code + "'";
			// Totals are written with check_status '1'. The where clause has no date, so every
			// fund_bank_check_flow row for this bank and merchant is updated.
			liqu_ustmt_main.executeUpdate(liqu_usql_main);

		}
		catch (SQLException sqle)
		{
			throw new GessException(GessErrCode.HJ9999, sqle.getMessage());
		}
		finally
		{
			if (liqu_qstmt_main != null)
				liqu_qstmt_main.close();
			if (liqu_ustmt_main != null)
				liqu_ustmt_main.close();
			if (liqu_pstmt != null)
				liqu_pstmt.close();
			if (liqu_cstmt != null)
				liqu_cstmt.close();
		}
	}

	/**
	 * Returns nothing despite its name: it throws when the count of dealt diff rows is nonzero and
	 * returns normally otherwise. Every exception, including its own, is rewrapped with the
	 * message kept.
	 */
	public static void isFundInoutBankCheckDone(Connection dbConn, String exch_date, String exch_code, String bank_no,
			String bk_mer_code) throws GessException, SQLException
	{
		Statement liqu_qstmt_main = null;
		ResultSet liqu_qrs_main = null;
		String liqu_qsql_main = null;

		try
		{
			liqu_qstmt_main = dbConn.createStatement();

			liqu_qsql_main = "select count(*) dealCount from bank_check_diff_flow  "
					+ "where deal_status='" + "1" + "' and bank_no='" + bank_no + "' "
					+ "and bk_mer_code ='" + bk_mer_code + "' " + "and exch_date='" + exch_date + "'";
			liqu_qrs_main = liqu_qstmt_main.executeQuery(liqu_qsql_main);

			while (liqu_qrs_main.next())
			{
				int iDealCount = CommUtil.getNvlInt(liqu_qrs_main, "dealCount");
				if (iDealCount != 0)
				{
					throw new GessException(GessErrCode.HJ9999, "该银行该商户已经对过账且已未平处理过,不能再次处理！");
				}
			}
		}
		catch (Exception e)
		{
			throw new GessException(GessErrCode.HJ9999, e.getMessage());
		}
		finally
		{
			if (liqu_qstmt_main != null)
				liqu_qstmt_main.close();
		}
	}

	/**
	 * Unlike doResetPrepare, the previous date is passed to the procedure without being checked.
	 */
	public static void doResetHisAndTrans(Connection dbConn, String exch_date, String exch_code)
			throws GessException, SQLException, Exception
	{
		CallableStatement liqu_cstmt = null;
		String liqu_sql_prc = null;
		try
		{
			String last_exch_date = LiquUtil.getLastExchDate(dbConn, exch_date);

			// 清算前初始化清算前历史表和清算转换表
			liqu_sql_prc = "call p_liqu_reset_his_trans(?,?)";
			liqu_cstmt = dbConn.prepareCall(liqu_sql_prc);
			liqu_cstmt.setString(1, last_exch_date);
			liqu_cstmt.setString(2, exch_date);
			liqu_cstmt.execute();

		}
		catch (SQLException sqle)
		{
			throw new GessException(GessErrCode.HJ9999, sqle.getMessage());
		}
		finally
		{
			if (liqu_cstmt != null)
				liqu_cstmt.close();
		}

	}

	/**
	 * max() over system_stat always yields one row. When no earlier date exists, the value comes
	 * from getNvlString on a NULL column, and the null branch is reached only if the driver
	 * returns no row. Dates are compared as strings.
	 */
	public static String getLastExchDate(Connection dbConn, String exchDate) throws Exception
	{
		Statement liqu_qstmt_main = null;
		ResultSet liqu_rs_main = null;
		try
		{
			liqu_qstmt_main = dbConn.createStatement();

			liqu_rs_main = liqu_qstmt_main
					.executeQuery("select max(exch_date) exch_date from system_stat where exch_date<'" + exchDate + "'");
			if (liqu_rs_main.next())
				return CommUtil.getNvlString(liqu_rs_main, "exch_date");
			else
				return null;
		}
		catch (Exception e)
		{
			throw e;
		}
		finally
		{
			if (liqu_rs_main != null)
				liqu_rs_main.close();
			if (liqu_qstmt_main != null)
				liqu_qstmt_main.close();
		}
	}

	/**
	 * Walks forward one calendar day at a time and counts a day only when SPEC_DATE has no
	 * date_type '1' entry for it, stopping when n drops to 1. An n of 1 or less returns exchDate
	 * unchanged. For n=3 from day D, with D+1 listed and D+2 and D+3 not, the result is D+3.
	 */
	public static String getNextNExchDate(Connection dbConn, String exchDate, int n) throws Exception
	{
		Statement liqu_qstmt_main = null;
		// Created before the try, so it is opened and closed even when no loop is needed.
		liqu_qstmt_main = dbConn.createStatement();
		try
		{
			while (n > 1)
			{
				exchDate = CommUtil.getNextDate(exchDate);
				if (isSpecDate(liqu_qstmt_main, exchDate, "1") <= 0)
					n--;
			}
			return exchDate;
		}
		catch (Exception e)
		{
			throw e;
		}
		finally
		{
			if (liqu_qstmt_main != null)
				liqu_qstmt_main.close();
		}
	}

	/**
	 * Turns a product's deli_days into a date via getNextNExchDate and returns null for an unknown
	 * product. A deli_days of 1 returns exchDate itself.
	 */
	public static String getDeliDateByProdCode(Connection dbConn, String exchDate, String prodCode) throws Exception
	{
		Statement liqu_qstmt_main = null;
		ResultSet liqu_rs_main = null;
		try
		{
			liqu_qstmt_main = dbConn.createStatement();
			liqu_rs_main = liqu_qstmt_main
					.executeQuery("Select p.deli_days as days " + "From Prod_code_def p " + "Where p.prod_code='"
							+ prodCode + "'");
			if (liqu_rs_main.next())
				return getNextNExchDate(dbConn, exchDate, CommUtil.getNvlInt(liqu_rs_main, "days"));
			else
				return null;
		}
		catch (Exception e)
		{
			throw e;
		}
		finally
		{
			if (liqu_rs_main != null)
				liqu_rs_main.close();
			if (liqu_qstmt_main != null)
				liqu_qstmt_main.close();
		}
	}

	/**
	 * Parses the date and time joined by a space as yyyyMMdd HHmmss (for example exch_time
	 * "093000") in the default time zone. On a parse error it logs and returns null, which callers
	 * pass straight to setDate. SimpleDateFormat is lenient by default, so out-of-range fields
	 * roll over instead of failing.
	 */
	public static Date getSQLDate(String exch_date, String exch_time)
	{
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd HHmmss");
		try
		{
			return new Date(formatter.parse(exch_date + " " + exch_time).getTime());
		}
		catch (ParseException e)
		{
			CommUtil.WriteLog(6, e);
		}
		return null;
	}

	/**
	 * Counts SPEC_DATE rows for one date and type on the caller's Statement, which stays open;
	 * running it closes any ResultSet the caller still had on that Statement. count(*) always
	 * yields a row, so -1 is only a fallback.
	 */
	public static int isSpecDate(Statement liqu_stmt, String exchDate, String dateType) throws Exception
	{
		ResultSet liqu_rs = null;
		String liqu_sql = null;

		try
		{
			liqu_sql = "select count(*) vRowCount from SPEC_DATE " + " where date_type='" + dateType
					+ "' and spec_date='" + exchDate + "'";
			liqu_rs = liqu_stmt.executeQuery(liqu_sql);
			if (liqu_rs.next())
				return CommUtil.getNvlInt(liqu_rs, "vRowCount");
			else
				return -1;

		}
		finally
		{
			{
				if (liqu_rs != null)
					liqu_rs.close();
				liqu_rs = null;

			}
		}
	}

	/**
	 * Same pattern on RMB_DAY_INTEREST_RATE, counting rates for the account type whose validity
	 * ends exactly on exchDate.
	 */
	public static int isSpecDateForInteAdjust(Statement liqu_stmt, String exchDate, String acctType) throws Exception
	{
		ResultSet liqu_rs = null;
		String liqu_sql = null;

		try
		{
			liqu_sql = "select count(*) vRowCount from RMB_DAY_INTEREST_RATE " + " where acct_type='" + acctType
					+ "' and e_valid_exch_date='" + exchDate + "'";
			liqu_rs = liqu_stmt.executeQuery(liqu_sql);
			if (liqu_rs.next())
				return CommUtil.getNvlInt(liqu_rs, "vRowCount");
			else
				return -1;

		}
		finally
		{
			{
				if (liqu_rs != null)
					liqu_rs.close();
				liqu_rs = null;

			}
		}
	}

	/**
	 * Returns the ResultSet already moved to its first row, so callers read columns directly
	 * without calling next(). It belongs to the caller's Statement and closes with it or with the
	 * next query on it. Only a rate whose start and end dates enclose exchDate qualifies.
	 */
	public static ResultSet getRmbInterestRateRs(Statement liqu_stmt, String exchDate, String acctType)
			throws GessException, Exception
	{
		ResultSet liqu_rs = null;
		String liqu_sql = null;

		liqu_sql = "select * from RMB_DAY_INTEREST_RATE " + "where acct_type='" + acctType + "' and "
				+ "e_valid_exch_date>='" + exchDate + "' and s_valid_exch_date<='" + exchDate + "'";
		liqu_rs = liqu_stmt.executeQuery(liqu_sql);
		if (liqu_rs.next())
			return liqu_rs;
		else
			throw new GessException(GessErrCode.HJ9999,
					"取得计息利率设置未找到需要的数据：acct_type=" + acctType + ",exch_date=" + exchDate);

	}

	/**
	 * Returns para_value from the first row found, or defaultValue only when no row exists for the
	 * parameter. Closing the Statement also closes its ResultSet.
	 */
	public static String getSystemParaValue(Connection dbConn, String paraName, String defaultValue)
			throws GessException, Exception
	{
		Statement liqu_stmt = null;
		ResultSet liqu_rs = null;
		String liqu_sql = null;

		try
		{
			liqu_stmt = dbConn.createStatement();

			liqu_sql = "select para_value from system_para " + " where para_id='" + paraName + "'";

			liqu_rs = liqu_stmt.executeQuery(liqu_sql);

			while (liqu_rs.next())
			{
				return CommUtil.getNvlString(liqu_rs, "para_value");
			}
			return defaultValue;
		}

		finally
		{
			{
				if (liqu_stmt != null)
				{
					liqu_stmt.close();
					liqu_stmt = null;
				}
			}
		}
	}

	/**
	 * Twelve-argument form of p_liqu_ins_m_fare_detail, carrying product, volume and price, with
	 * the match number and remark sent as empty strings. compareTo ignores scale, so a fee of 0.00
	 * is skipped as well as 0.
	 */
	public static void callSpInsFareDetail(Connection DbConn, String ExchDate, String MemberId, String AcctNo,
			String CustId, String FeeCode, String SubFeeCode, String ProdCode, BigDecimal Volume, BigDecimal Price,
			BigDecimal FeeValue) throws SQLException, GessException, Exception
	{
		CallableStatement cstmt = null;
		String sProcSql = "call p_liqu_ins_m_fare_detail(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

		try
		{
			if (FeeValue.compareTo(BigDecimal.ZERO) != 0)
			{
				cstmt = DbConn.prepareCall(sProcSql);

				// ?发生日期
				cstmt.setString(1, ExchDate);
				// ?会员编号
				cstmt.setString(2, MemberId);
				// ?资金账号
				cstmt.setString(3, AcctNo);
				// ?客户号
				cstmt.setString(4, CustId);
				// ?费用编号
				cstmt.setString(5, FeeCode);
				// ?费用明细编号
				cstmt.setString(6, SubFeeCode);
				// ?品种编号
				cstmt.setString(7, ProdCode);
				// ?手数
				cstmt.setBigDecimal(8, Volume);
				// ?价格
				cstmt.setBigDecimal(9, Price);
				// ?费用金额
				cstmt.setBigDecimal(10, FeeValue);
				// ?成交流水号
				cstmt.setString(11, "");
				// ?备注
				cstmt.setString(12, "");

				cstmt.execute();
			}
		}
		catch (SQLException sqle)
		{
			// Errors are wrapped through CommUtil.getSQLExceptionMsg instead of the raw driver
			// message.
			throw new GessException(GessErrCode.HJ9999, CommUtil.getSQLExceptionMsg(sqle));
		}
		finally
		{
			if (cstmt != null)
			{
				cstmt.close();
				cstmt = null;
			}
		}
	}

	/***
	 * 取仓单费用
	 */
	public static BigDecimal getWhExchFareValueByFareModelID(Connection dbConn, String fare_date, String stor_id,
			String variety_id, String fare_model_id, String wh_fare_type_id, BigDecimal bd_exch_bal,
			BigDecimal bd_weight, BigDecimal bd_volume, StringBuffer sb_farerate)
					throws SQLException, GessException, Exception
	{
		// The lookup first tries the exact store. If nothing is found and the store is not "XXXX",
		// it retries with "XXXX" as a catch-all store.
		BigDecimal bd_fare_value = new BigDecimal(0);
		CommUtil.getExchDate();
		String fare_mode = "";
		BigDecimal fare_value = BigDecimal.ZERO;

		t_wh_fare_model_detail fmd = DbMap.memTab_wh_fare_model_detail
				.getWhFareModelDetail(fare_model_id, stor_id, variety_id, wh_fare_type_id);

		if (fmd != null)
		{
			fare_mode = fmd.fare_mode;
			fare_value = new BigDecimal(fmd.fare_value);
		}
		else if (!"XXXX".equals(stor_id))
		{
			fmd = DbMap.memTab_wh_fare_model_detail.getWhFareModelDetail(fare_model_id, "XXXX",
					variety_id, wh_fare_type_id);
			if (fmd != null)
			{
				fare_mode = fmd.fare_mode;
				fare_value = new BigDecimal(fmd.fare_value);
			}
		}

		// Mode "1" multiplies exch_bal by the rate, "2" weight and "3" volume; an empty or other
		// mode gives 0. For mode "2", weight 12.5 and rate 0.8, the fee is 10.00.
		if (fare_mode.length() > 0)
		{
			BigDecimal bd_fare_rate = fare_value;
			if (fare_mode.compareTo("1") == 0)
				bd_fare_value = bd_exch_bal.multiply(bd_fare_rate);
			else if (fare_mode.compareTo("2") == 0)
				bd_fare_value = bd_weight.multiply(bd_fare_rate);
			else if (fare_mode.compareTo("3") == 0)
				bd_fare_value = bd_volume.multiply(bd_fare_rate);
		}

		// sb_farerate serves as an output: it is cleared and then set to the rate, which is 0 when
		// no model detail was found.
		sb_farerate.delete(0, sb_farerate.length());
		sb_farerate.append(fare_value);
		return bd_fare_value.setScale(2, BigDecimal.ROUND_HALF_UP);

	}

	public static ExchFare getWhExchFareValue(Connection dbConn, String fare_date, String acct_no, String stor_id,
			String variety_id, String wh_fare_type_id, BigDecimal bd_exch_bal, BigDecimal bd_weight,
			BigDecimal bd_volume, StringBuffer sb_farerate) throws GessException, Exception
	{

		ExchFare wh_exch_fare = new ExchFare();

		// The fee uses the customer's b_fare_model_id, and only bd_bourse_fare of the returned
		// ExchFare is filled.
		t_cust_info tci = DbMap.memTab_cust_info.getCustInfo(acct_no);
		if (tci == null)
		{
			throw new GessException(GessErrCode.HJ9999, "客户号[" + acct_no + "]不存在");
		}

		wh_exch_fare.bd_bourse_fare = getWhExchFareValueByFareModelID(dbConn, fare_date, stor_id, variety_id,
				tci.b_fare_model_id, wh_fare_type_id, bd_exch_bal, bd_weight, bd_volume, sb_farerate);

		return wh_exch_fare;

	}

	public static BigDecimal getExchFareValueByFareModelIDAndExchBal(Connection dbConn, String acct_no,
			String fare_date, String prod_code, String fare_model_id, String fare_type_id, BigDecimal bd_exch_bal,
			BigDecimal bd_volume, StringBuffer sb_farerate) throws SQLException, GessException
	{
		BigDecimal bd_fare_value = new BigDecimal(0);
		String exch_date = CommUtil.getExchDate();
		String fare_mode = "";
		BigDecimal fare_value = BigDecimal.ZERO;

		// Dates on or after the current exchange date use the current model in memory; earlier
		// dates use the historical detail in effect on fare_date.
		if (fare_date.compareTo(exch_date) >= 0)
		{
			t_fare_model_detail fmd = DbMap.memTab_fare_model_detail.getFareModelDetail(acct_no,
					fare_model_id, prod_code, fare_type_id);
			fare_mode = fmd.fare_mode;
			fare_value = new BigDecimal(fmd.fare_value);
		}
		else
		{

			t_his_fare_model_detail his_fmd = DbMap.memTab_his_fare_model_detail
					.getHisFareModelDetailByExchDate(dbConn, acct_no, fare_date, fare_model_id, prod_code,
							fare_type_id);

			fare_mode = his_fmd.fare_mode;
			fare_value = new BigDecimal(his_fmd.fare_value);
		}

		BigDecimal bd_fare_rate = fare_value;
		if (fare_mode.equals("1"))
		{
			bd_fare_value = bd_exch_bal.multiply(bd_fare_rate);
		}
		else if (fare_mode.equals("2"))
		{
			// Mode "2" scales volume by the product's measure_unit: volume 3, measure_unit 1000
			// and rate 0.002 give 6.00.
			t_prod_code_def tpcd = DbMap.memTab_prod_code_def.getProdCodeDef(prod_code);
			bd_fare_value = bd_volume.multiply(new BigDecimal(tpcd.measure_unit)).multiply(bd_fare_rate);
		}
		else if (fare_mode.equals("3"))
		{
			bd_fare_value = bd_volume.multiply(bd_fare_rate);
		}

		sb_farerate.delete(0, sb_farerate.length());
		sb_farerate.append(fare_value);
		// Rounding happens once, half-up to two places, on the final product.
		return bd_fare_value.setScale(2, BigDecimal.ROUND_HALF_UP);

	}

	public static ExchFare getExchFareValueByExchBal(Connection dbConn, String fare_date, String acct_no,
			String prod_code, String fare_type_id, BigDecimal bd_exch_bal, BigDecimal bd_volume,
			StringBuffer sb_farerate) throws GessException, Exception
	{
		ExchFare exch_fare = new ExchFare();

		// Only the bourse fare is computed, from the account's bourse fare model id.
		String bourse_fare_model_id = DbMap.memTab_cust_info.getBourseFareModelID(acct_no);
		DbMap.memTab_cust_info.getMemberFareModelID(acct_no);

		exch_fare.bd_bourse_fare = getExchFareValueByFareModelIDAndExchBal(dbConn, "", fare_date, prod_code,
				bourse_fare_model_id, fare_type_id, bd_exch_bal, bd_volume, sb_farerate);

		return exch_fare;

	}

	/**
	 * 检查清算日各对账结果表中是否存在不平记录
	 * 
	 * @param dbConn
	 * @param exch_date
	 * @param isCheckFund 是否包含会员资金对账结果
	 * @return 无不平记录时为 true
	 * @throws GessException
	 * @throws Exception
	 */
	public static boolean isSGECheckSuccess(Connection dbConn, String exch_date, boolean isCheckFund)
			throws GessException, Exception
	{
		boolean isSuccess = true;
		Statement stmt = null;
		ResultSet rs1 = null;
		String sSQL1 = "";

		try
		{
			// Adds up, for the date, the rows whose check_result contains 不平 across six result
			// tables, or five without liqu_check_m_fund when isCheckFund is false. Position tables
			// filter on TRANSDATE and the others on effectdate.
			stmt = dbConn.createStatement();

			// 当前清算日数据比较结果不平的数据
			if (isCheckFund)
			{
				sSQL1 = "select (Select Count(*) From liqu_check_c_feedetail " + "\t\twhere check_result Like '%不平%'"
						+ "\tAnd effectdate='" + exch_date + "')" + "+(Select Count(*) From liqu_check_m_fund"
						+ "\t\t\t\twhere check_result Like '%不平%'" + "\tAnd effectdate='" + exch_date + "')"
						+ "+(Select Count(*) From liqu_check_m_storage" + "\t\t\twhere check_result Like '%不平%'"
						+ "\tAnd effectdate='" + exch_date + "')" + "+(Select Count(*) From liqu_check_c_storage"
						+ "\t\t\twhere check_result Like '%不平%'" + "\tAnd effectdate='" + exch_date + "')"
						+ "+(Select Count(*) From liqu_check_m_forwardposi " + "\twhere check_result Like '%不平%'"
						+ "\tAnd TRANSDATE='" + exch_date + "' )"
						+ "+(Select Count(*) From liqu_check_m_deferposi" + "\t\twhere check_result Like '%不平%'"
						+ "\tAnd TRANSDATE='" + exch_date + "' )" + "from dual";
			}
			else
			{
				sSQL1 = "select (Select Count(*) From liqu_check_c_feedetail " + "\t\twhere check_result Like '%不平%'"
						+ "\tAnd effectdate='" + exch_date + "')"
						+ "+(Select Count(*) From liqu_check_m_storage" + "\t\t\twhere check_result Like '%不平%'"
						+ "\tAnd effectdate='" + exch_date + "')" + "+(Select Count(*) From liqu_check_c_storage"
						+ "\t\t\twhere check_result Like '%不平%'" + "\tAnd effectdate='" + exch_date + "')"
						+ "+(Select Count(*) From liqu_check_m_forwardposi " + "\twhere check_result Like '%不平%'"
						+ "\tAnd TRANSDATE='" + exch_date + "' )"
						+ "+(Select Count(*) From liqu_check_m_deferposi" + "\t\twhere check_result Like '%不平%'"
						+ "\tAnd TRANSDATE='" + exch_date + "' )" + "from dual";
			}

			rs1 = stmt.executeQuery(sSQL1);

			// The single row holds the sum, and any total above 0 makes the result false. If no
			// row comes back, the result stays true.
			if (rs1.next() && CommUtil.getNvlInt(rs1, 1) > 0)
				isSuccess = false;
		}

		finally
		{
			if (rs1 != null)
				rs1.close();
			if (stmt != null)
				stmt.close();
		}

		return isSuccess;
	}

	/**
	 * Passes the interest settings to p_liqu_set_fund_inte; unlike its neighbours, a SQLException
	 * propagates unwrapped.
	 */
	public static void doSetFundInte(Connection dbConn, String ExchDate, String AcctType, int AdjustDay, int InterestDay,
			BigDecimal InteRate, BigDecimal InteTaxRate, BigDecimal PuniRate)
					throws SQLException, GessException, Exception
	{
		CallableStatement cstmt = null;
		String csSql = "call p_liqu_set_fund_inte(?,?,?,?,?,?,?)";

		try
		{
			cstmt = dbConn.prepareCall(csSql);

			cstmt.setString(1, ExchDate);
			cstmt.setString(2, AcctType);
			cstmt.setInt(3, AdjustDay);
			cstmt.setInt(4, InterestDay);
			cstmt.setBigDecimal(5, InteRate);
			cstmt.setBigDecimal(6, InteTaxRate);
			cstmt.setBigDecimal(7, PuniRate);

			cstmt.execute();
		}
		finally
		{
			if (cstmt != null)
				cstmt.close();
		}

	}

	/**
	 * 根据仓单流水号取得其所属的交易日
	 * 
	 * @param dbConn
	 * @param exch_date
	 * @param exch_code
	 * @param effect_date
	 * @param seq_no
	 * @return 未找到结算点时为 null
	 * @throws GessException
	 * @throws Exception
	 */
	public static String getStorExchDateBySeqno(Connection dbConn, String exch_date, String exch_code,
			String effect_date, long seq_no) throws GessException, Exception
	{
		Statement stmt = null;
		ResultSet rs = null;
		String sSQL1 = "";
		String v_exch_date = null;
		long v_seq_no = 0;

		try
		{
			stmt = dbConn.createStatement();

			// Takes the earliest settle point by exch_date whose max_serial_no begins with
			// effect_date, reading its number from character 10 on. A seq_no at or below that
			// number belongs to that exchange date, and a higher one to the next calendar day.
			// With 120 stored, 120 gives the point's date and 121 the day after.
			sSQL1 = "select exch_date,to_number(substr(max_serial_no,10)) seq_no from liqu_flow_settle_point "
					+ "where flow_tab='M_STORAGE_FLOW' and substr(max_serial_no,1,8)='" + effect_date + "' "
					+ "order by exch_date asc ";
			rs = stmt.executeQuery(sSQL1);
			if (rs.next())
			{
				v_exch_date = CommUtil.getNvlString(rs, "exch_date");
				v_seq_no = CommUtil.getNvlLong(rs, "seq_no");

				if (seq_no <= v_seq_no)
					return v_exch_date;
				else
					return CommUtil.getNextDate(v_exch_date);
			}
			else
				return null;
		}

		finally
		{
			if (rs != null)
				rs.close();
			if (stmt != null)
				stmt.close();
		}

	}

	public static void settlePointSave(Connection dbConn, String exch_date, String exch_code)
			throws GessException, SQLException, Exception
	{
		CallableStatement liqu_cstmt = null;
		String liqu_sql_prc = null;
		try
		{
			// The procedure takes only the exchange date; SQL errors come back as GessException
			// HJ9999.
			liqu_sql_prc = "call p_liqu_save_settle_point(?)";
			liqu_cstmt = dbConn.prepareCall(liqu_sql_prc);
			liqu_cstmt.setString(1, exch_date);
			liqu_cstmt.execute();
		}
		catch (SQLException sqle)
		{
			throw new GessException(GessErrCode.HJ9999, sqle.getMessage());
		}
		finally
		{
			if (liqu_cstmt != null)
				liqu_cstmt.close();
		}

	}

	public static void fundResetRun(Connection dbConn, String exch_date, String exch_code)
			throws GessException, SQLException, Exception
	{
		CallableStatement liqu_cstmt = null;
		String liqu_sql_prc = null;
		try
		{
			// The previous date is passed to p_liqu_fund_reset without being checked.
			String last_exch_date = LiquUtil.getLastExchDate(dbConn, exch_date);

			// 资金重置
			liqu_sql_prc = "call p_liqu_fund_reset(?,?)";
			liqu_cstmt = dbConn.prepareCall(liqu_sql_prc);
			liqu_cstmt.setString(1, last_exch_date);
			liqu_cstmt.setString(2, exch_date);
			liqu_cstmt.execute();

		}
		catch (SQLException sqle)
		{
			throw new GessException(GessErrCode.HJ9999, sqle.getMessage());
		}
		finally
		{
			if (liqu_cstmt != null)
				liqu_cstmt.close();
		}

	}

	public static void doMemberInte(Connection dbConn, String exch_date)
			throws SQLException, GessException, Exception
	{
		Statement Querystmt = null;
		Statement Updatestmt = null;
		PreparedStatement Prestmt = null;
		ResultSet rs = null;
		String sSql = null;

		try
		{
			Querystmt = dbConn.createStatement();
			Updatestmt = dbConn.createStatement();
			Prestmt = dbConn.prepareStatement("call p_liqu_ins_m_fund_flow(?,?,?,?,?,?,?,?,?,?,?,?)");

			// Posts each member's total interest, summed over every row of fund_interest_flow, to
			// the account "090000" + member_id. bdBal is the negated sum: interest 100.00 and tax
			// 5.00 give -105.00, which is added to the three balance fields while day_incr_inte
			// falls by 100.00 and day_incr_inte_tax by 5.00.
			sSql = "select"
					+ " fif.member_id, sum(fif.incr_inte) incr_inte, sum(fif.incr_inte_tax) incr_inte_tax"
					+ " from fund_interest_flow fif group by fif.member_id";
			CommUtil.WriteLog(1, sSql);
			rs = Querystmt.executeQuery(sSql);
			while (rs.next())
			{
				String sMember_id = CommUtil.getNvlString(rs, "member_id");
				BigDecimal bdInte = CommUtil.getNvlBigDecimal(rs, "incr_inte");
				BigDecimal bdInteTax = CommUtil.getNvlBigDecimal(rs, "incr_inte_tax");

				BigDecimal bdBal = bdInte.add(bdInteTax).negate();
				// Members whose sum is zero get no fund update and no flow record.
				if(bdBal.compareTo(BigDecimal.ZERO)!=0)
				{
					sSql = "update m_fund set" + " curr_bal = curr_bal + " + bdBal + ", "
							+ "curr_can_use = curr_can_use + " + bdBal + ", "
							+ "curr_can_get = curr_can_get + " + bdBal + ", "
							+ "day_incr_inte = day_incr_inte - " + bdInte + ", "
							+ "day_incr_inte_tax = day_incr_inte_tax - " + bdInteTax + "" + "where "
							+ "acct_no = '090000" + sMember_id + "'";
					CommUtil.WriteLog(1, sSql);
					Updatestmt.executeUpdate(sSql);
					
					Prestmt.setString(1, exch_date);
					Prestmt.setString(2, "090000" + sMember_id);
					Prestmt.setString(3, "01");
					// Direction "1" for a positive bdBal and "2" otherwise, with the absolute
					// amount; continuing the example, "2" with 105.00.
					Prestmt.setString(4, bdBal.compareTo(BigDecimal.ZERO) > 0 ? "1" : "2");
					Prestmt.setBigDecimal(5, bdBal.abs());
					Prestmt.setString(6, "33");
					Prestmt.setString(7, "09");
					Prestmt.setString(8, null);
					Prestmt.setDate(9, LiquUtil.getSQLDate(CommUtil.getPCDate(), CommUtil.getExchTime()));
					Prestmt.setString(10, null);
					Prestmt.setString(11, null);
					Prestmt.setDate(12, null);
					
					Prestmt.execute();
				}
			}
		}
		catch (SQLException sqle)
		{
			throw new GessException(GessErrCode.HJ9999, sqle.getMessage());
		}
		finally
		{
		
			if (rs != null)
				rs.close();
			if (Querystmt != null)
				Querystmt.close();
			
			if (Updatestmt != null)
				Updatestmt.close();
			if (Prestmt != null)
				Prestmt.close();

		}

	}

	public static String getStorFeeDate(String ExchDate, Connection dbConn, int DateFlag)
			throws SQLException, GessException, Exception
	{
		String sSql = "";
		Statement stmt = null;
		ResultSet rs = null;
		String sStorFeeDate = "";
		try
		{
			stmt = dbConn.createStatement();

			// ExchDate is the first parameter here, before the connection. DateFlag 0 selects the
			// current month and any other value the previous one. The first date_type '4'
			// spec_date in that month wins; otherwise the month is joined with the
			// StorFeeSettleDay parameter, "25" by default, so month M gives M followed by 25.
			String thmonth = ExchDate.substring(0, 6);
			String lastmonth = getLastYearMonth(ExchDate);
			String sStorFeeDay = getSystemParaValue(dbConn, "StorFeeSettleDay", "25");

			if (DateFlag == 0)// 当前结算月
			{
				sSql = "select spec_date from spec_date where  substr(spec_date,1,6) = '" + thmonth
						+ "' and date_type='" + "4" + "'";
				CommUtil.WriteLog(0, sSql);
				rs = stmt.executeQuery(sSql);

				if (rs.next())
					sStorFeeDate = CommUtil.getNvlString(rs, "spec_date");
				else
					sStorFeeDate = thmonth + sStorFeeDay;
			}
			else// 上一结算月
			{
				sSql = "select * from spec_date where  substr(spec_date,1,6) = '" + lastmonth + "' and date_type='"
						+ "4" + "'";
				CommUtil.WriteLog(0, sSql);
				rs = stmt.executeQuery(sSql);

				if (rs.next())
					sStorFeeDate = CommUtil.getNvlString(rs, "spec_date");
				else
					sStorFeeDate = lastmonth + sStorFeeDay;
			}

			return sStorFeeDate;
		}
		finally
		{
			if (stmt != null)
			{
				stmt.close();
				stmt = null;
			}
		}
	}

	/**
	 * 从交易所下载清算文件
	 * 
	 * @param dbConn
	 * @param exch_date
	 * @param member_id
	 * @param file_type
	 * @return 保存到本地的文件名
	 * @throws GessException
	 * @throws Exception
	 */
	public static String downLiquFile(Connection dbConn, String exch_date, String member_id, String file_type)
			throws GessException, Exception
	{
		BlockSocket bs = null;

		// Sends a fixed-width request to a relay and stores the XML part of the reply at the path
		// getLiquDataFromBourse reads.
		GsiNodeInfo node = getDownFileTraderInfo(dbConn, member_id);

		String sApiName = "ReqLiquFileDown";
		String sNodeID = Constant.CFG_GESS_NODE_ID;

		String sUrl = Constant.CFG_BOURSE_LIQU_URL_PREFIX + "?tradeDate=" + exch_date + "&traderID=" + node.TraderID
				+ "&password=" + node.TraderPwd + "&filetype=" + file_type;

		String sBHostIp = null;
		String sBHostPort = null;

		try
		{
			// 从 URL 中解析出主机地址和端口
			String[] splitA = sUrl.split("//");
			// For scheme//host:port/path, the split on "//" keeps host:port/path, the split on "/"
			// keeps host:port, and the split on ":" gives host and port. A URL without a port
			// fails here and is reported as invalid.
			String[] splitB = splitA[1].split("/");
			String[] splitC = splitB[0].split(":");

			sBHostIp = splitC[0];
			sBHostPort = splitC[1];
		}
		catch (Exception e)
		{
			throw new GessException(GessErrCode.HJ9999, "URL地址[" + Constant.CFG_BOURSE_LIQU_URL_PREFIX + "]不合法");
		}

		// Fields are padded on the right to 20, 4, 15, 6 and 256 characters, giving a
		// 301-character request.
		sApiName = CommUtil.FILL(sApiName, ' ', 20, 'R');
		sNodeID = CommUtil.FILL(sNodeID, ' ', 4, 'R');
		sBHostIp = CommUtil.FILL(sBHostIp, ' ', 15, 'R');
		sBHostPort = CommUtil.FILL(sBHostPort, ' ', 6, 'R');
		sUrl = CommUtil.FILL(sUrl, ' ', 256, 'R');

		StringBuffer sb = new StringBuffer();

		sb.append(sApiName);
		sb.append(sNodeID);
		sb.append(sBHostIp);
		sb.append(sBHostPort);
		sb.append(sUrl);

		try
		{
			ArrayList<InetSocketAddress> alAddr = CommUtil.parseStrAddress(Constant.CFG_GSI_LIQU_FILE_DOWN_ADDRESS_S);

			int i = 0;
			// 连接到报盘地址
			while (i < alAddr.size())
			{
				try
				{
					bs = new BlockSocket();
					bs.connect(alAddr.get(i));
				}
				catch (Exception e)
				{
					CommUtil.WriteLog(2, "连接到报盘机失败:" + alAddr.get(i).getAddress());
					i++;
					continue;
				}
				break;
			}

			if (bs.isLink())
			{
				bs.writeMsg(sb.toString());
				// 报文中的 URL 含交易员密码，不写入日志
				CommUtil.WriteLog(2, "发送交易所清算文件下载请求报文:" + sApiName + sNodeID + sBHostIp + sBHostPort);
			}
			else
				throw new GessException(GessErrCode.HJ9999, "连接到报盘机失败!");

			// The reply starts with a length field of MSG_LEN_LEN bytes read as a decimal number,
			// followed by that many bytes of body.
			byte[] bLen = bs.recvMsgByLen(Constant.MSG_LEN_LEN, 9999);
			byte[] bRecvBuff = bs.recvMsgByLen(Integer.parseInt(new String(bLen)), 9999);

			// 定位 XML 文件头 "<?" 的起始位置
			int iLength = 0;
			for (int i1 = 0; i1 < bRecvBuff.length; i1++)
			{
				if (bRecvBuff[i1] == '<' && bRecvBuff[i1 + 1] == '?')
				{
					iLength = bRecvBuff.length - i1;
					break;
				}
			}

			// iLength first holds the byte count from "<?" to the end and then the offset of "<?".
			// A 120-byte body with "<?" at index 20 copies 100 bytes starting at index 20. Without
			// "<?" the count stays 0 and an empty file is written.
			byte[] bBuff = new byte[iLength];

			iLength = bRecvBuff.length - iLength;

			for (int i1 = 0; i1 < bBuff.length; i1++)
			{
				bBuff[i1] = bRecvBuff[i1 + iLength];
			}
			String sFileName = new String(Constant.CFG_LIQU_BAK_PATH + "/" + exch_date + "/" + "data_" + member_id
					+ "_" + exch_date.substring(4) + ".xml");
			// Overwrites any earlier file for this member and date; the date directory must
			// already exist.
			FileOutputStream fo = new FileOutputStream(sFileName);
			fo.write(bBuff);
			fo.close();

			CommUtil.WriteLog(2, "下载交易所清算文件完成！");
			return sFileName;
		}
		catch (Exception e)
		{
			// Every failure, including the connect failure above, is rethrown as GessException
			// HJ9999 with its message, and the socket is closed in finally.
			throw new GessException(GessErrCode.HJ9999, e.getMessage());
		}
		finally
		{
			if (bs != null)
				bs.closeSocket();
		}
	}

	/**
	 * 获得下载交易所文件的交易员的ID与密码
	 * 
	 * @param dbConn
	 * @param member_id
	 * @return
	 * @throws GessException
	 * @throws Exception
	 */
	public static GsiNodeInfo getDownFileTraderInfo(Connection dbConn, String member_id)
			throws GessException, Exception
	{
		Statement liqu_stmt = null;
		ResultSet liqu_rs = null;
		GsiNodeInfo node = null;
		String liqu_sql = null;

		try
		{
			// Prefers an online trader node of type "6"; otherwise it takes the first trader_info
			// row for the member with is_avail '1'. A node built from the table has only TraderID
			// and TraderPwd set.
			node = GsiUtil.getOnlineNodeByTrader("6", member_id);

			if ((node != null) && (node.Online))
				return node;
			else
			{
				liqu_stmt = dbConn.createStatement();
				liqu_sql = "select * from trader_info where member_id = '" + member_id + "' and is_avail='1'";
				liqu_rs = liqu_stmt.executeQuery(liqu_sql);
				if (liqu_rs.next())
				{
					node = new GsiNodeInfo();
					node.TraderID = CommUtil.getNvlString(liqu_rs, "trader_id");
					node.TraderPwd = CommUtil.getNvlString(liqu_rs, "trader_pwd");
					return node;
				}
				else
					throw new GessException(GessErrCode.HJ9999, "会员[" + member_id + "]无交易员信息!");
			}

		}
		catch (Exception e)
		{
			throw e;
		}
		finally
		{
			if (liqu_rs != null)
				liqu_rs.close();
			if (liqu_stmt != null)
				liqu_stmt.close();
		}
	}

	public static String getLastYearMonth(String currDate)
	{
		// Reads the year and month from the first six characters and returns the previous month as
		// zero-padded yyyyMM. Month 01 of year Y gives Y-1 followed by 12, and month 07 gives Y
		// followed by 06.
		int tempYear = Integer.parseInt(currDate.substring(0, 4));
		int tempMonth = Integer.parseInt(currDate.substring(4, 6));

		tempMonth--;
		if (tempMonth == 0)
		{
			tempMonth = 12;
			tempYear--;
		}
		return String.format("%1$04d%2$02d", tempYear, tempMonth);
	}
}
