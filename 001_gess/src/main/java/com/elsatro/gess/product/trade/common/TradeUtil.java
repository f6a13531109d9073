/*
 * Holds shared helpers for the order path: checking a new order request against account, product,
 * quotation and system state kept in DbMap and QuotationThread; checking the right to cancel and
 * routing the cancel to the spot, forward or deferred manager by market id; and recording exchange
 * responses and returns through stored procedures and inserts. Duplicate exchange returns are
 * filtered through DbMap.gHtDealRecord, which checkRecordMsg reads and insertRecordMsg fills using
 * the same colon-joined key. All database work runs on the caller's Connection, and no method here
 * commits, so the caller sets transaction boundaries. throwSQLException turns stored-procedure
 * error codes into business errors and always throws.
 */
package com.elsatro.gess.product.trade.common;

import com.elsatro.gess.Constant;
import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.common.msg.GsidsBase;
import com.elsatro.gess.common.msg.MsgUtil;
import com.elsatro.gess.common.msg.TransReqMsg;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.t_cust_info;
import com.elsatro.gess.dbmap.item.t_prod_code_def;
import com.elsatro.gess.dbmap.item.t_teller_info;
import com.elsatro.gess.gsi.GsiNodeInfo;
import com.elsatro.gess.product.common.AccessCtrl;
import com.elsatro.gess.product.common.EntrFlow;
import com.elsatro.gess.product.common.TransUtil;
import com.elsatro.gess.product.gsi.GsiUtil;
import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;
import com.elsatro.gess.product.gsi.quotation.QuotationThread;
import com.elsatro.gess.product.msg.req.ReqP4001;
import com.elsatro.gess.product.trade.ids.GsidsTDeferDeliveryAppMatch;
import com.elsatro.gess.product.trade.ids.GsidsTDeferDeliveryAppOrder;
import com.elsatro.gess.product.trade.ids.GsidsTDeferMatch;
import com.elsatro.gess.product.trade.ids.GsidsTDeferOrder;
import com.elsatro.gess.product.trade.ids.GsidsTDeferQuotation;
import com.elsatro.gess.product.trade.ids.GsidsTForwardMatch;
import com.elsatro.gess.product.trade.ids.GsidsTForwardOrder;
import com.elsatro.gess.product.trade.ids.GsidsTForwardQuotation;
import com.elsatro.gess.product.trade.ids.GsidsTMiddleAppOrder;
import com.elsatro.gess.product.trade.ids.GsidsTSpotMatch;
import com.elsatro.gess.product.trade.ids.GsidsTSpotOrder;
import com.elsatro.gess.product.trade.ids.GsidsTSpotQuotation;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;

/**
 * 
 * @clsDesc ：交易公共操作工具类
 */
public class TradeUtil {
	
	/**
	 * Cancel rights are checked first, so a refused request reaches neither the member lookup nor
	 * any market manager. The member id found for the account is passed on to the manager;
	 * sendCancelOrderReq, which takes the same argument, uses it to find the trader's online node.
	 */
	public static void cancelOrderByEntrFlow(Connection dbConn, TransReqMsg TReqMsg, EntrFlow entrflow) throws GessException,Exception{
		
		
		//校验是否有撤单权限
		checkOrderCancelRight(TReqMsg,entrflow);
		
		//根据账户获取会员号
		String member_id = DbMap.memTab_cust_info.getMemberID(entrflow.acct_no);
		// A null member id means the account is unknown to DbMap.memTab_cust_info, and the cancel
		// fails with HJ1001 before any market-specific work.
		if(member_id == null){
			throw new GessException(GessErrCode.HJ1001, "客户号["+entrflow.acct_no+"]不存在");
		}
		
		// Routing uses the flow's market id. A value other than "00", "01" or "02" matches no
		// branch, and the method returns without cancelling and without raising an error.
		if("00".equals(entrflow.market_id)){				//即期市场
			SpotManager.dealSpotOrderCancelReq(dbConn,TReqMsg,entrflow,member_id);
		}else if("01".equals(entrflow.market_id)){			//远期市场
			ForwardManager.dealForwardOrderCancelReq(dbConn,TReqMsg,entrflow,member_id);
		}else if("02".equals(entrflow.market_id)){			//延期市场
			DeferManager.dealDeferOrderCancelReq(dbConn,TReqMsg,entrflow,member_id);
		}
	}

	/**
	 * 
	 * @Title: checkOrderCancelRight 
	 * @Description: 校验是否有撤单权限
	 * @param @param TReqMsg
	 * @param @param entrflow
	 * @param @throws GessException
	 * @param @throws Exception
	 * @return void
	 * @throws
	 */
	public static void checkOrderCancelRight(TransReqMsg TReqMsg, EntrFlow entrflow) throws GessException,Exception {
		
		//校验报单状态
		char entr_stat = MsgUtil.StringToChar(entrflow.entr_stat);
		// Both flow status fields are turned into chars so the checks below can compare them with
		// == against literal codes.
		char cancel_flag = MsgUtil.StringToChar(entrflow.cancel_flag);
		// Status '2' is tested first on its own so that such a flow gets the message keyed by
		// local order number. The later status check would also refuse it, but with the
		// order-number message.
		if('2'==entr_stat){
			throw new GessException(GessErrCode.HJ4018, "本地报单号["+entrflow.local_order_no+"]的报单已变为无效委托，无需撤单！");
		}
		// Product state comes from the quotation thread. When it is null or empty, the state check
		// is skipped and product state does not block the cancel.
		String sInstStat = QuotationThread.getProdCodeState(entrflow.prod_code);
		if(sInstStat!=null && sInstStat.length()>=1){
			// Only states "3", "5", "7" and "9" allow a cancel; for example, state "2" throws
			// HJ4013. For new orders, checkRequest accepts a narrower set of states per market.
			if(!sInstStat.equals("3")&& !sInstStat.equals("5")&& !sInstStat.equals("7")&& !sInstStat.equals("9"))
			throw new GessException(GessErrCode.HJ4013, "合约["+entrflow.prod_code+"]未处于连续交易状态,不允许撤单!");
		}
		// These flow statuses refuse a cancel outright, whatever the product state.
		if ('c'==entr_stat||'2'==entr_stat
				||'s'==entr_stat||'d'==entr_stat) {
			throw new GessException(GessErrCode.HJ4018, "报单号["+entrflow.order_no+"]的委托流水状态不能撤单");
		}
		// A cancel flag of '3' on the flow also refuses the cancel, even when the status would
		// allow it.
		if ('3'==cancel_flag) {
			throw new GessException(GessErrCode.HJ4018, "报单号["+entrflow.order_no+"]的委托流水状态不能撤单");
		}
			
		// Orders with offset flag "2" take a separate rights path. Every other offset flag is
		// checked against the account by AccessCtrl instead. offset_flag is dereferenced here, so
		// it must not be null.
		if(entrflow.offset_flag.equals("2")){								//强平
			// Only terminal type "12" may cancel such an order; any other terminal type fails with
			// HJ4016.
			if(!TReqMsg.term_type.equals("12")){
				throw new GessException(GessErrCode.HJ4016, "没有撤消强平报单的权限!");
			}else{
				// If the entering teller is not found, no branch check runs and the cancel is
				// allowed.
				t_teller_info tti = DbMap.memTab_teller_info.getTellerInfo(entrflow.e_teller_id);
				if(tti!=null) {
					// The trailing comma lets the last id in the list match the "id," search
					// pattern. Example: parents "B1,B2" become "B1,B2,", and a teller in branch B2
					// is found by searching for "B2,".
					String sParentBranchIds = DbMap.memTab_branch_info.getParentBranchIds(TReqMsg.branch_id)+",";
					// A string of length 1 is just the added comma, meaning the parent list was
					// empty, so the branch test is skipped.
					if(sParentBranchIds.length()>1){
						if(sParentBranchIds.indexOf(""+tti.branch_id+",")>=0){
							// A teller from a listed parent branch blocks the cancel unless that
							// branch is the requester's own branch.
							if(!tti.branch_id.equals(TReqMsg.branch_id)){
								throw new GessException(GessErrCode.HJ4017, "不能撤消上级代理机构报入的强平单！");
							}
						}
					}
				}
			}
		}else{
			// Ordinary orders are checked against the account through AccessCtrl; any exception it
			// throws stops the cancel here.
			AccessCtrl.checkOrderRight(TReqMsg,entrflow.acct_no,true);				//校验账户是否有效
		}
	}
	
	/**
	 * 
	 * @Title: sendCancelOrderReq 
	 * @Description: 发送撤单请求
	 * @param @param idsCancel					撤单消息体
	 * @param @param TReqMsg
	 * @param @param entrflow
	 * @param @param member_id
	 * @param @throws GessException
	 * @param @throws Exception
	 * @return void
	 * @throws
	 */
	public static void sendCancelOrderReq(Connection dbConn, GsidsBase idsCancel,TransReqMsg TReqMsg, EntrFlow entrflow, String member_id) throws GessException,Exception{
		
		PreparedStatement stmt = null;
	    
		try{
			//获取当前报单交易员是否登录交易所
			GsiNodeInfo node = GsiUtil.getOnlineNodeByTrader("6",member_id, entrflow.e_trader_id);
			// The cancel must go out through the node where the order's entering trader is online,
			// looked up under node type "6" and the member id. With no such node, the method fails
			// before the flow row is touched.
			if(node==null){
				throw new GessException(GessErrCode.HJ0006, "报单交易员["+entrflow.e_trader_id+"]未登录交易所,无法撤单!");
			}
			
			//更新撤单终端、撤单柜员、撤单交易员及撤单时间
			String sSQL = " update entr_flow a set "+
					"    a.c_term_type = ? ,   " +
					"    a.c_teller_id = ?,    "+
					"    a.c_trader_id = ?,    "+
					"    a.c_exch_time = ?     "+
					" where local_order_no = ? ";
			// Stamps the cancelling terminal, user, exchange time and trader on the flow row
			// matched by local order number. The trader recorded is the order's entering trader,
			// not the requester.
			stmt = dbConn.prepareStatement(sSQL);
			stmt.setString(1, TReqMsg.term_type);
			stmt.setString(2, TReqMsg.user_id);
			stmt.setString(3, entrflow.e_trader_id);
			stmt.setString(4, CommUtil.getExchTime());
			stmt.setString(5, entrflow.local_order_no);
			stmt.executeUpdate();
			// The row update runs before the message is sent, and nothing is committed here. If
			// sendGsiMsg throws, whether the update is kept depends on how the caller ends its
			// transaction.
			GsiUtil.sendGsiMsg(node, idsCancel);
		}finally{
			// stmt is still null when the node check throws, which is why it is tested before
			// closing.
			if(stmt!=null)
				stmt.close();
		}
	}

	/**
	 * 
	 * @Title: checkRequest 
	 * @Description: 校验下单请求正确性
	 * @param @param req4001
	 * @param @param sExchCode
	 * @param @throws GessException
	 * @param @throws Exception
	 * @return void
	 * @throws
	 */
	public static void checkRequest(Connection dbConn, ReqP4001 req4001,String sExchCode) throws GessException,Exception {
		
		/*
		 * 如果此前已经处理过该委托,则不再处理
		 */
		String sOldClientSerialNo = DbMap.gHtClientSerialNo.get(req4001.client_serial_no);
		// A client serial number already present in DbMap.gHtClientSerialNo is refused with
		// HJ4010, even if its first request failed a later check.
		if(sOldClientSerialNo!=null){
			throw new GessException(GessErrCode.HJ4010, "报单流水号["+sOldClientSerialNo+"]已处理!");
		}
		// The serial number is stored before any other check runs. A request refused by a later
		// check still holds its number and cannot be resent under it.
		DbMap.gHtClientSerialNo.put(req4001.client_serial_no,req4001.client_serial_no);
		
		/* 检查系统是否允许交易 */
		String status = CommUtil.getMemberSysStatus();
		// Member system status must be exactly "1". A null status also fails, because the literal
		// is on the left of equals.
		if (!"1".equals(status)) {
			throw new GessException(GessErrCode.HJ4008, "当前系统状态不允许该交易!");
		}
		
		/* 判断交易类型 */
		if(req4001.match_type.length() <=0){
			// An empty match type defaults to "1" before the validity test, so only "1" or "5" get
			// past it.
			req4001.match_type = "1";
		}
		if(!req4001.match_type.equals("1")&&!req4001.match_type.equals("5")){
			throw new GessException(GessErrCode.HJ4030, "无效的交易类型!");
		}

		/* 校验账户号和客户代码的有效性 */
		t_cust_info tci = DbMap.memTab_cust_info.getCustInfo(req4001.acct_no);
		if(tci==null){
			throw new GessException(GessErrCode.HJ1001, "客户号["+req4001.acct_no+"]不存在");
		}
		// The account must have status "1", and the cust_id in the request must equal the one
		// stored for the account, so a request cannot name another customer's account.
		if (!"1".equals(tci.acct_stat))
			throw new GessException(GessErrCode.HJ1050, "账户状态非正常，无法交易");
	    if(!req4001.cust_id.equals(tci.cust_id)){
			throw new GessException(GessErrCode.HJ4004, "报单中的客户代码与数据库中的配置不相符");
	    }
		    	
		/* 校验合约代码的有效性和委托数量是否合理 */
		t_prod_code_def tpcd = DbMap.memTab_prod_code_def.getProdCodeDef(req4001.prod_code);
		if(tpcd==null){
			throw new GessException(GessErrCode.HJ4004, "合约代码["+req4001.prod_code+"]不存在");
		}

		// The amount must be a whole number of the product's minimum hand and at least one hand.
		// Example with min_hand 2: amount 6 passes; 5 fails on the remainder; 0 passes the
		// remainder test but fails because 0 - 2 < 0.
		if ( ((req4001.entr_amount % tpcd.min_hand)!=0) || (req4001.entr_amount-tpcd.min_hand)<0 ){
			throw new GessException(GessErrCode.HJ4011, "委托数量["+req4001.entr_amount+"]非法");
		}
	
	    /*检查该账户是否可以做此类交易品种*/
	    if(Constant.CFG_TRANS_CHECK_PROD_RIGHT){
	    	// Per-account product rights are checked only when the global switch
	    	// Constant.CFG_TRANS_CHECK_PROD_RIGHT is on.
	    	boolean bTrans = DbMap.memTab_config_prod_trans.checkTransRight(req4001.acct_no,req4001.prod_code,sExchCode);
	    	if(!bTrans) {
	    		throw new GessException(GessErrCode.HJ4012, "暂未开通该交易品种");
	    	}
	    }
			
	    if("01".equals(tpcd.market_id)){
	    	// In market "01" the account number must equal the customer id; an account whose
	    	// number differs is refused with HJ4012.
	    	if(!tci.cust_id.equals(tci.acct_no)){
	    		throw new GessException(GessErrCode.HJ4012,"系统不支持操盘手账户对远期市场进行操作，请使用主账户！");
	    	}
	    }
		if("02".equals(tpcd.market_id)){
		    // Market "02" requires is_defer_sign "1" on the customer record; any other value
		    // refuses with HJ1060.
		    if(!tci.is_defer_sign.equals("1")){
			   throw new GessException(GessErrCode.HJ1060,"客户延期业务未签约，无法进行交易！");
		    }
		}
		// 是否校验上期结算单已确认
		boolean bIsCheckAffirmDate = DbMap.memTab_system_para.getParaValueForBoolean("IsCheckAffirmDate", false);
		// The settlement-confirmation check runs only when system parameter IsCheckAffirmDate is
		// true, and it never applies to accounts of type "1".
		if(bIsCheckAffirmDate){
			if(!"1".equals(tci.acct_type)){
				String sLastExchDate = CommUtil.getLastExchDate();
				// Refuses when the stored affirm date sorts before the last exchange date and the
				// exchange code is in the listed set. Dates are compared as strings with
				// compareTo, so both must share one fixed-width format for the ordering to hold.
				if( ((tci.affirm_date.compareTo(sLastExchDate)<0)
						&&("4011".equals(sExchCode)||"4021".equals(sExchCode)||"4022".equals(sExchCode)||"4041".equals(sExchCode)
								||"4042".equals(sExchCode)||"4045".equals(sExchCode)||"4047".equals(sExchCode)||"4048".equals(sExchCode)))){
					throw new GessException(GessErrCode.HJ4034, "未确认上期结算单，不允许本交易！");
				}
			}
		}
			
		/* 校验合约是否处于连续交易状态 */
		String sInstStat = QuotationThread.getProdCodeState(req4001.prod_code);
		// The product-state gate runs only for order_send_type "1" and only when a state is known.
		// Send types "3" and "4" skip it here.
		if(sInstStat!=null && sInstStat.length()>0){
			if(req4001.order_send_type.equals("1")){
				if(tpcd.market_id.equals("02")){
					// In market "02" the required state depends on the exchange code: 4045/4046
					// need "7", 4047/4048 need "9", and 4041 to 4044 accept "3", "5" or "7". Any
					// other code in this market is not state-checked.
					if("4045".equals(sExchCode)||"4046".equals(sExchCode)){
						if(!sInstStat.equals("7"))
							throw new GessException(GessErrCode.HJ4121, "合约未处于交割申报状态！");
					}else if("4047".equals(sExchCode)||"4048".equals(sExchCode)){
						if(!sInstStat.equals("9"))
							throw new GessException(GessErrCode.HJ4122, "合约未处于中立仓申报状态！");
					}else if(("4041".equals(sExchCode)||"4042".equals(sExchCode)||"4043".equals(sExchCode)||"4044".equals(sExchCode))){
						if(!sInstStat.equals("3")&& !sInstStat.equals("5")&& !sInstStat.equals("7"))
						throw new GessException(GessErrCode.HJ4013, "合约["+req4001.prod_code+"]未处于连续交易状态,不允许交易!");
					}
				}else if(tpcd.market_id.equals("00")||tpcd.market_id.equals("01")){
					// Markets "00" and "01" accept only states "3" and "5". Other market ids are
					// not state-checked.
					if(!sInstStat.equals("3")&& !sInstStat.equals("5"))
					throw new GessException(GessErrCode.HJ4013, "合约["+req4001.prod_code+"]未处于连续交易状态,不允许交易!");
				}
			}
		}
		/* 校验交易所交易日期是否与本地交易日期一致 */
		if(DbMap.sBourseExchDate.length()>0){
			// The date match is enforced only while DbMap.sBourseExchDate is non-empty; until it
			// is set, orders pass this check.
			String exch_date = CommUtil.getExchDate();
			if(!exch_date.equals(DbMap.sBourseExchDate)){
				String sErrMsg = "交易所交易日期["+DbMap.sBourseExchDate+"]\n";
					   sErrMsg += "本地交易日期  ["+exch_date+"]\n\n";
					   sErrMsg += "日期不相符,不允许交易!";
				throw new GessException(GessErrCode.HJ4007, sErrMsg);
			}
		}
			
	    /* 判断报单发送类型是否有效(普通单、时间单或条件单)*/
	  	if(!req4001.order_send_type.equals("1")&&!req4001.order_send_type.equals("4")&&!req4001.order_send_type.equals("3")){
	  	    // The gate above lets any send type other than "1" through unchecked. This test is
	  	    // where an unknown send type is finally refused.
	  	    throw new GessException(GessErrCode.HJ9999, "报文中报单发送状态错误！");
	  	}
	  	
	    // Both limits stay null when the market id is none of the three, or when no quotation
	    // exists for the product. In either case the price check below is skipped.
	    BigDecimal bdHighLimit = null;
		BigDecimal bdLowLimit = null;
	    /* 获取涨跌停板价格 */
	    if("00".equals(tpcd.market_id)){					//即期市场
			Hashtable<String,GsidsTSpotQuotation>  ht = QuotationThread.getSpotQuotation();
			GsidsTSpotQuotation quo = ht.get(req4001.prod_code);
			if(quo!=null){
		 		// Limits are rounded to two decimals, half up, so they are on the same scale as
		 		// the rounded order price.
		 		bdHighLimit = quo.highLimit.setScale(2,BigDecimal.ROUND_HALF_UP);
		 		bdLowLimit = quo.lowLimit.setScale(2,BigDecimal.ROUND_HALF_UP);
			}
	    }else if("01".equals(tpcd.market_id)){			//远期市场
	    	Hashtable<String,GsidsTForwardQuotation>  ht = QuotationThread.getForwardQuotation();
			GsidsTForwardQuotation quo = ht.get(req4001.prod_code);
			if(quo!=null){
		 		bdHighLimit = quo.highLimit.setScale(2,BigDecimal.ROUND_HALF_UP);
		 		bdLowLimit = quo.lowLimit.setScale(2,BigDecimal.ROUND_HALF_UP);
			}
	    }else if("02".equals(tpcd.market_id)){				//延期市场
	    	Hashtable<String,GsidsTDeferQuotation>  ht = QuotationThread.getDeferQuotation();
			GsidsTDeferQuotation quo = ht.get(req4001.prod_code);
			if(quo!=null){
		 		bdHighLimit = quo.highLimit.setScale(2,BigDecimal.ROUND_HALF_UP);
		 		bdLowLimit = quo.lowLimit.setScale(2,BigDecimal.ROUND_HALF_UP);
			}
	    }
			
		/* 校验报单价格是否有效 */
		if(bdHighLimit!=null&&bdLowLimit!=null){
			// The order price is rounded the same way before comparing. Example: with limits 10.00
			// and 12.00, a price of 12.004 rounds to 12.00 and passes, while 12.006 rounds to
			// 12.01 and fails with HJ4035. Codes 4045 to 4048 are exempt from the band.
			BigDecimal bdEntrPrice = new BigDecimal(req4001.entr_price).setScale(2,BigDecimal.ROUND_HALF_UP);
			if((bdEntrPrice.compareTo(bdLowLimit)<0 || bdEntrPrice.compareTo(bdHighLimit)>0)
					&&!"4045".equals(sExchCode)&&!"4046".equals(sExchCode)
					&&!"4047".equals(sExchCode)&&!"4048".equals(sExchCode)){
				throw new GessException(GessErrCode.HJ4035, "报单价格不在涨跌停板范围内！");
			}
		}
	}

	/**
	 * 
	 * @Title: getFundOverMaxAmount 
	 * @Description: 获取计算资金拥挤的资金总额
	 * @param @param dbConn
	 * @param @param sAcctNo
	 * @param @return
	 * @param @throws GessException
	 * @param @throws Exception
	 * @return double
	 * @throws
	 */
	public static double getFundOverMaxAmount(Connection dbConn, String sAcctNo) throws GessException,Exception{
		
		// Returns 0.0 while CFG_TRANS_FUND_OVER_FLAG is off; otherwise returns the value
		// configured for the account.
		double dFundOverMaxAmount = 0.0d;
		if(Constant.CFG_TRANS_FUND_OVER_FLAG){
			dFundOverMaxAmount = DbMap.memTab_config_fund_over.getFundOverValue(sAcctNo);
		}
		
		return dFundOverMaxAmount;
	}

	/**
	 * 
	 * @Title: getStorageOverMaxAmount 
	 * @Description: 获取计算库存拥挤的限额
	 * @param @param dbConn
	 * @param @param sAcctNo
	 * @param @return
	 * @param @throws GessException
	 * @param @throws Exception
	 * @return double
	 * @throws
	 */
	public static double getStorageOverMaxAmount(Connection dbConn, String sAcctNo, String sVarietyId) throws GessException,Exception{
		
		// Returns 0.0 while CFG_TRANS_STORAGE_OVER_FLAG is off; otherwise returns the value
		// configured for the account and variety pair.
		double dStorverMaxAmount = 0.0d;
		if(Constant.CFG_TRANS_STORAGE_OVER_FLAG){
			dStorverMaxAmount = DbMap.memTab_config_stor_over.getStorOverValue(sAcctNo, sVarietyId);
		}
		return dStorverMaxAmount;
	}
	
	/**
	 * 
	 * @Title: getMarkSurplus 
	 * @Description: 获取浮赢
	 * @param @param dbConn
	 * @param @param sAcctNo
	 * @param @return
	 * @param @throws Exception
	 * @return BigDecimal
	 * @throws
	 */
	public static BigDecimal getMarkSurplus(Connection dbConn, String sAcctNo) throws GessException,Exception{
		
		// The floating surplus is computed only when both the global flag and the account's own
		// surplus-check setting are on; otherwise the result is zero.
		BigDecimal bd_surplus = new BigDecimal(0);
		if(Constant.CFG_TRANS_MARK_SURPLUS_FLAG){
			boolean bCheckSurplus = DbMap.memTab_config_surplus_check.isCheckSurplus(sAcctNo);
			if(bCheckSurplus) bd_surplus = TransUtil.getFloatSurplus(dbConn, sAcctNo);
		}
		return bd_surplus;
	}
	
	/**
	 * 
	 * @Title: getLongPosiLimit 
	 * @Description: 获取多仓限额
	 * @param @param dbConn
	 * @param @param sAcctNo
	 * @param @param sProdCode
	 * @param @return
	 * @return int
	 * @throws
	 */
	public static int getLongPosiLimit(Connection dbConn, String sAcctNo, String sProdCode) throws GessException,Exception{
		
		// 999999999 serves as the limit while CFG_TRANS_CHECK_POSI_LIMIT is off. With it on, the
		// configured long_limit for the account and product is returned as stored.
		int long_limit = 999999999;
		if(Constant.CFG_TRANS_CHECK_POSI_LIMIT){
			long_limit = DbMap.memTab_config_posi_limit.getAcctConfigPostLimit(sAcctNo,sProdCode).long_limit;
		}
		
		return long_limit;
	}
	
	/**
	 * 
	 * @Title: getShortPosiLimit 
	 * @Description: 获取空仓限额
	 * @param @param dbConn
	 * @param @param sAcctNo
	 * @param @param sProdCode
	 * @param @return
	 * @param @throws GessException
	 * @param @throws Exception
	 * @return int
	 * @throws
	 */
	public static int getShortPosiLimit(Connection dbConn, String sAcctNo, String sProdCode) throws GessException,Exception{
		
		// Uses the same default as getLongPosiLimit; with the switch on, the configured
		// short_limit is returned.
		int long_limit = 999999999;
		if(Constant.CFG_TRANS_CHECK_POSI_LIMIT){
			long_limit = DbMap.memTab_config_posi_limit.getAcctConfigPostLimit(sAcctNo,sProdCode).short_limit;
		}
		
		return long_limit;
	}
	
	/**
	 * 
	 * @Title: checkRecordMsg 
	 * @Description: 检查成交回报和持仓回报是否已经处理过
	 * @param @param sSubject			主题
	 * @param @param sID				ID
	 * @param @param sValue			值
	 * @param @param sAmount			数量
	 * @param @throws GessException
	 * @return void
	 * @throws
	 */
	public static void checkRecordMsg(String sSubject,String sID,String sValue,String sAmount) throws GessException{
		
		// The key joins the four values with a colon after each. For example, subject "S", id "7",
		// value "A" and amount "10" give "S:7:A:10:". insertRecordMsg stores keys in this same
		// format, so the two must change together.
		StringBuffer sb = new StringBuffer();
		sb.append(sSubject);
		sb.append(":");
		sb.append(sID);
		sb.append(":");
		sb.append(sValue);
		sb.append(":");
		sb.append(sAmount);
		sb.append(":");
		// Only DbMap.gHtDealRecord is consulted here. The database copy is checked only when the
		// insert in insertRecordMsg fails with error code 1.
		Object obj = DbMap.gHtDealRecord.get(sb.toString());
		if(obj!=null) throw new GessException(GessErrCode.HJ4032,"["+sb.toString()+"]回报已处理");
	}
	
	/**
	 * 
	 * @Title: insertRecordMsg 
	 * @Description: 插入成交回报,持仓回报
	 * @param @param dbConn
	 * @param @param sSubject			主题
	 * @param @param sID				ID
	 * @param @param sValue			值
	 * @param @param sAmount			数量
	 * @param @param sCode				错误代码
	 * @param @param sMsg				错误信息
	 * @param @throws Exception
	 * @return void
	 * @throws
	 */
	public static void insertRecordMsg(Connection dbConn, String sSubject,String sID,String sValue,String sAmount,byte[] sCode,byte[] sMsg) throws GessException,SQLException{
		
		Statement stmt = null;
		String sKey = "";
		try{
			// The key is built before the insert so the catch block can still use it.
			sKey = sSubject+":"+sID+":"+sValue+":"+sAmount+":";
						
			stmt = dbConn.createStatement();
			InsertSql insert = new InsertSql("deal_record");
			insert.add("subject", sSubject);
			insert.add("id", sID);
			insert.add("value", sValue);
			insert.add("amount", sAmount);
			insert.add("code", sCode);
			insert.add("msg", sMsg);
			insert.addCurrDate("m_date");
			
			CommUtil.WriteLog(1, insert.getInsertSql());
			stmt.executeUpdate(insert.getInsertSql());
			// The key is cached only after the insert succeeds. An insert that fails with any
			// other error code leaves the key uncached, so checkRecordMsg still lets the record
			// through.
			DbMap.gHtDealRecord.put(sKey, "true");
		}catch (SQLException sqle) {
			//记录已存在
			if(sqle.getErrorCode() == 1){
				// Error code 1 is treated as an existing row. The key is cached so checkRecordMsg
				// refuses it next time, and the caller gets HJ4032, the same code checkRecordMsg
				// raises.
				DbMap.gHtDealRecord.put(sKey, "true");
				throw new GessException(GessErrCode.HJ4032, "["+sKey+"]回报已处理");
			}else{
				// Any other SQL error is rethrown unchanged.
				throw sqle;
			}
		}finally{
			if(stmt!=null){
				stmt.close();
			}
		}
	}
	
	
	/**
	 * 
	 * @Title: dealRspSucceed 
	 * @Description: 正确应答处理
	 * @param @param sOrderNo					委托单号
	 * @param @param sLocalOrderNo				本地报单号
	 * @param @param sRspMsg					提示信息
	 * @param @throws SQLException
	 * @param @throws GessException
	 * @param @throws Exception
	 * @return void
	 * @throws
	 */
	public static void dealRspSucceed(Connection dbConn, String sOrderNo, String sLocalOrderNo, String sRspMsg) throws SQLException,GessException,Exception{
		
		CallableStatement cstmt = null;
		try{
			// p_rsp_succeed takes order number, local order number, a status and a message. This
			// success path passes the literal status "o".
			cstmt = dbConn.prepareCall("call p_rsp_succeed(?,?,?,?)");
			cstmt.setString(1, sOrderNo);
			cstmt.setString(2, sLocalOrderNo);
			cstmt.setString(3,"o");
			cstmt.setString(4,sRspMsg);
			cstmt.execute();
		}finally{
			if(cstmt!=null){
				cstmt.close();
			}
		}
	}
	
	/**
	 * 
	 * @Title: dealRspFaild 
	 * @Description: 错误应答处理
	 * @param @param sLocalOrderNo				本地报单号
	 * @param @param cEntrStat					委托状态
	 * @param @param sRspMsg					提示信息
	 * @param @throws SQLException
	 * @param @throws GessException
	 * @param @throws Exception
	 * @return void
	 * @throws
	 */
	public static void dealRspFaild(Connection dbConn, String sLocalOrderNo,char cEntrStat, String sRspMsg) throws SQLException,GessException,Exception{
		
		CallableStatement cstmt = null;
		try{
			// This path calls the same procedure with an empty order number and the caller's
			// status char sent as text; for example, status 'x' is sent as "x".
			cstmt = dbConn.prepareCall("call p_rsp_succeed(?,?,?,?)");
			cstmt.setString(1, "");
			cstmt.setString(2, sLocalOrderNo);
			cstmt.setString(3,cEntrStat+"");
			cstmt.setString(4,sRspMsg);
			cstmt.execute();
		}finally{
			if(cstmt!=null){
				cstmt.close();
			}
		}
	}
	
	/**
	 * 
	 * @Title: dealRtnSucceed 
	 * @Description: 正确回报处理
	 * @param @param sOrderNo					委托单号
	 * @param @param sLocalOrderNo				本地报单号
	 * @param @param iEntrAmt					报单数量
	 * @param @param iRemainAmt				剩余数量
	 * @param @param status					委托交易所状态
	 * @param @throws SQLException
	 * @param @throws GessException
	 * @param @throws Exception
	 * @return void
	 * @throws
	 */
	public static void dealRtnSucceed(Connection dbConn, String sOrderNo, String sLocalOrderNo, int iEntrAmt, int iRemainAmt, char status) throws SQLException,GessException,Exception{
		
		CallableStatement cstmt = null;
		try{
			// The call and its arguments are logged before it runs, so the log shows the attempt
			// even when the procedure fails.
			CommUtil.WriteLog(1, " call p_rtn_succeed("+sOrderNo+","+sLocalOrderNo+","+iEntrAmt+","+iRemainAmt+","+status+")");
			// Amounts are bound as ints, and the status char is bound as a one-character string.
			cstmt = dbConn.prepareCall("call p_rtn_succeed(?,?,?,?,?)");
			cstmt.setString(1, sOrderNo);
			cstmt.setString(2, sLocalOrderNo);
			cstmt.setInt(3,iEntrAmt);
			cstmt.setInt(4,iRemainAmt);
			cstmt.setString(5,status+"");
			cstmt.execute();
		}finally{
			if(cstmt!=null){
				cstmt.close();
			}
		}
	}
	
	
	/**
	 * 
	 * @Title: insertNoEntrFlowMatch 
	 * @Description: 插入未找到委托的成交信息
	 * @param @param dbConn
	 * @param @param TSpotMatch			即期成交回报结构体
	 * @param @param sMsgBody				消息体
	 * @param @throws SQLException
	 * @param @throws GessException
	 * @param @throws Exception
	 * @return void
	 * @throws
	 */
	public static void insertNoEntrFlowMatch(Connection dbConn, GsidsTSpotMatch TSpotMatch, String sMsgBody) throws SQLException,GessException,Exception{
		
		Statement stmt = null;
	    
		try{
			// For spot matches, the exchange code comes from the buy/sell flag alone.
			String sExchCode = TransUtil.getSpotExchCode(TSpotMatch.buyOrSell);
			
			stmt = dbConn.createStatement();
						
			InsertSql insert = new InsertSql("no_entr_match_flow");
			insert.add("exch_date",TSpotMatch.matchDate);		
			// acct_no is left empty because no order flow matched, so the account is unknown.
			// cust_id is taken from the exchange message instead. The row is written with
			// deal_flag "0".
			insert.add("acct_no","");
			insert.add("cust_id",TSpotMatch.clientID);
			insert.add("order_no",TSpotMatch.orderNo);
			insert.add("match_no",TSpotMatch.matchNo);
			insert.add("exch_code",sExchCode);
			insert.add("prod_code",TSpotMatch.instID);
			insert.add("match_price",TSpotMatch.price);
			insert.add("match_amt",TSpotMatch.volume);
			insert.add("msg_body",sMsgBody);
			insert.add("deal_flag", "0");
			// The SQL is logged only after it has run, so an insert that fails is not logged here.
			String sSql = insert.getInsertSql();
			stmt.executeUpdate(sSql);
			CommUtil.WriteLog(1,"insertNoEntrFlowMatch:"+sSql);
		}finally{
			if(stmt!=null)
				stmt.close();
		}
	}
	
	/**
	 * 
	 * @Title: insertNoEntrFlowMatch 
	 * @Description: 插入未找到委托的成交信息
	 * @param @param dbConn
	 * @param @param TForwardMatch			远期成交回报结构体
	 * @param @param sMsgBody				消息体
	 * @param @throws SQLException
	 * @param @throws GessException
	 * @param @throws Exception
	 * @return void
	 * @throws
	 */
	public static void insertNoEntrFlowMatch(Connection dbConn, GsidsTForwardMatch TForwardMatch, String sMsgBody) throws SQLException,GessException,Exception{
		
		Statement stmt = null;
	    
		try{
			// For forward matches, the exchange code also comes from buy/sell alone, as for spot.
			String sExchCode = TransUtil.getForwardExchCode(TForwardMatch.buyOrSell);
			
			stmt = dbConn.createStatement();
			
			InsertSql insert = new InsertSql("no_entr_match_flow");
			insert.add("exch_date",TForwardMatch.matchDate);		
			insert.add("acct_no","");
			insert.add("cust_id",TForwardMatch.clientID);
			insert.add("order_no",TForwardMatch.orderNo);
			insert.add("match_no",TForwardMatch.matchNo);
			insert.add("exch_code",sExchCode);
			insert.add("prod_code",TForwardMatch.instID);
			insert.add("match_price",TForwardMatch.price);
			insert.add("match_amt",TForwardMatch.volume);
			insert.add("msg_body",sMsgBody);
			insert.add("deal_flag", "0");
			String sSql = insert.getInsertSql();
			stmt.executeUpdate(sSql);
			CommUtil.WriteLog(1,"insertNoEntrFlowMatch:"+sSql);
		}finally{
			if(stmt!=null)
				stmt.close();
		}
	}
	
	/**
	 * 
	 * @Title: insertNoEntrFlowMatch 
	 * @Description: 插入未找到委托的成交信息
	 * @param @param dbConn
	 * @param @param TDeferMatch		延期成交回报结构体
	 * @param @param sMsgBody				消息体
	 * @param @throws SQLException
	 * @param @throws GessException
	 * @param @throws Exception
	 * @return void
	 * @throws
	 */
	public static void insertNoEntrFlowMatch(Connection dbConn, GsidsTDeferMatch TDeferMatch, String sMsgBody) throws SQLException,GessException,Exception{
		
		Statement stmt = null;
	    
		try{
			// For deferred matches, the exchange code needs the offset flag as well as buy/sell.
			String sExchCode = TransUtil.getDeferExchCode(TDeferMatch.offsetFlag,TDeferMatch.buyOrSell);
			
			stmt = dbConn.createStatement();
						
			InsertSql insert = new InsertSql("no_entr_match_flow");
			insert.add("exch_date",TDeferMatch.matchDate);		
			insert.add("acct_no","");
			insert.add("cust_id",TDeferMatch.clientID);
			insert.add("order_no",TDeferMatch.orderNo);
			insert.add("match_no",TDeferMatch.matchNo);
			insert.add("exch_code",sExchCode);
			insert.add("prod_code",TDeferMatch.instID);
			insert.add("match_price",TDeferMatch.price);
			insert.add("match_amt",TDeferMatch.volume);
			insert.add("msg_body",sMsgBody);
			insert.add("deal_flag", "0");
			String sSql = insert.getInsertSql();
			stmt.executeUpdate(sSql);
			CommUtil.WriteLog(1,"insertNoEntrFlowMatch:"+sSql);
		}finally{
			if(stmt!=null)
				stmt.close();
		}
	}
	
	/**
	 * 
	 * @Title: insertNoEntrFlowMatch 
	 * @Description: 插入未找到委托的成交信息
	 * @param @param dbConn
	 * @param @param TDeferDeliveryAppMatch		交割申报回报结构体
	 * @param @param sMsgBody				消息体
	 * @param @throws SQLException
	 * @param @throws GessException
	 * @param @throws Exception
	 * @return void
	 * @throws
	 */
	public static void insertNoEntrFlowMatch(Connection dbConn, GsidsTDeferDeliveryAppMatch TDeferDeliveryAppMatch, String sMsgBody) throws SQLException,GessException,Exception{
		
		Statement stmt = null;
	    
		try{
			// A middle flag of '1' maps to delivery flag '2', and any other value maps to '1',
			// before the exchange code is looked up.
			char deli_flag = TDeferDeliveryAppMatch.middleFlag=='1'? '2':'1';
			String sExchCode = TransUtil.getDeferDeliveryExchCode(deli_flag,TDeferDeliveryAppMatch.buyOrSell);
			
			stmt = dbConn.createStatement();
			
			InsertSql insert = new InsertSql("no_entr_match_flow");
			insert.add("exch_date",TDeferDeliveryAppMatch.matchDate);		
			insert.add("acct_no","");
			insert.add("cust_id",TDeferDeliveryAppMatch.clientID);
			insert.add("order_no",TDeferDeliveryAppMatch.orderNo);
			insert.add("match_no",TDeferDeliveryAppMatch.matchNo);
			insert.add("exch_code",sExchCode);
			insert.add("prod_code",TDeferDeliveryAppMatch.instID);
			// These returns carry no price field here, so match_price is written as "0".
			insert.add("match_price","0");
			insert.add("match_amt",TDeferDeliveryAppMatch.volume);
			insert.add("msg_body",sMsgBody);
			insert.add("deal_flag", "0");
			String sSql = insert.getInsertSql();
			stmt.executeUpdate(sSql);
			CommUtil.WriteLog(1,"insertNoEntrFlowMatch:"+sSql);
		}finally{
			if(stmt!=null)
				stmt.close();
		}
	}

	/**
	 * 
	 * @Title: getCancelIds 
	 * @Description: 根据交易代码生成报单失败应答对象
	 * @param @param entrflow
	 * @param @param sErrMsg
	 * @param @return
	 * @param @throws Exception
	 * @return GsidsBase
	 * @throws
	 */
	public static GsidsBase getCancelIds(EntrFlow entrflow, String sErrMsg) throws Exception{
		
		// Builds a failure response of the order type that matches the flow's exchange code. It
		// sets RspCode "RSP000001", the caller's message, and RootID from the flow's serial
		// number. Any code outside the listed pairs returns null, so callers must test for null.
		if("4011".equals(entrflow.exch_code)||"4012".equals(entrflow.exch_code)){	// 即期集中竞价
			GsidsTSpotOrder TSpotOrder = new GsidsTSpotOrder();
			TSpotOrder.ApiName = "onRecvRspSpotOrder";
			TSpotOrder.DataType = "TSpotOrder";
			TSpotOrder.NodeType = "6";
			TSpotOrder.RootID = entrflow.serial_no;
			TSpotOrder.RspCode = MsgUtil.StringToBytes("RSP000001");
			TSpotOrder.RspMsg = MsgUtil.StringToBytes(sErrMsg);
			return TSpotOrder;
		}else if("4021".equals(entrflow.exch_code)||"4022".equals(entrflow.exch_code)){	// 远期集中竞价
			GsidsTForwardOrder TForwardOrder = new GsidsTForwardOrder();
			TForwardOrder.ApiName = "onRecvRspForwardOrder";
			TForwardOrder.DataType = "TForwardOrder";
			TForwardOrder.NodeType = "6";
			TForwardOrder.RootID = entrflow.serial_no;
			TForwardOrder.RspCode = MsgUtil.StringToBytes("RSP000001");
			TForwardOrder.RspMsg = MsgUtil.StringToBytes(sErrMsg);
			return TForwardOrder;
		}else if("4041".equals(entrflow.exch_code)||"4042".equals(entrflow.exch_code)
				||"4043".equals(entrflow.exch_code)||"4044".equals(entrflow.exch_code)){	//延期市场
			GsidsTDeferOrder TDeferOrder = new GsidsTDeferOrder();
			TDeferOrder.ApiName = "onRecvRspDeferOrder";
			TDeferOrder.DataType = "TDeferOrder";
			TDeferOrder.NodeType = "6";
			TDeferOrder.RootID = entrflow.serial_no;
			TDeferOrder.RspCode = MsgUtil.StringToBytes("RSP000001");
			TDeferOrder.RspMsg = MsgUtil.StringToBytes(sErrMsg);
			return TDeferOrder;
		}else if("4045".equals(entrflow.exch_code)||"4046".equals(entrflow.exch_code)){	//交割申报
			GsidsTDeferDeliveryAppOrder TDeferDeliveryAppOrder = new GsidsTDeferDeliveryAppOrder();
			TDeferDeliveryAppOrder.ApiName = "onRecvRspDeferDeliveryAppOrder";
			TDeferDeliveryAppOrder.DataType = "TDeferDeliveryAppOrder";
			TDeferDeliveryAppOrder.NodeType = "6";
			TDeferDeliveryAppOrder.RootID = entrflow.serial_no;
			TDeferDeliveryAppOrder.RspCode = MsgUtil.StringToBytes("RSP000001");
			TDeferDeliveryAppOrder.RspMsg = MsgUtil.StringToBytes(sErrMsg);
			return TDeferDeliveryAppOrder;	
		}else if("4047".equals(entrflow.exch_code)||"4048".equals(entrflow.exch_code)){	//中立仓申报
			GsidsTMiddleAppOrder TMiddleAppOrder = new GsidsTMiddleAppOrder();
			TMiddleAppOrder.ApiName = "onRecvRspMiddleAppOrder";
			TMiddleAppOrder.DataType = "TMiddleAppOrder";
			TMiddleAppOrder.NodeType = "6";
			TMiddleAppOrder.RootID = entrflow.serial_no;
			TMiddleAppOrder.RspCode = MsgUtil.StringToBytes("RSP000001");
			TMiddleAppOrder.RspMsg = MsgUtil.StringToBytes(sErrMsg);
			return TMiddleAppOrder;
		}
		
		return null;
	}
	
	
	/**
	 * 
	 * @Title: addBeforeOrder 
	 * @Description: 添加时间单或条件单
	 * @param @param dbConn						数据库连接
	 * @param @param vTReqMsg						客户端请求信息
	 * @param @param req4001						客户端请求体
	 * @param @param ids							交易所请求体
	 * @param @param sExchDate					交易日期
	 * @param @param sSerialNo
	 * @param @param sExchCode					交易编码
	 * @param @param sMemberId					会员编号
	 * @param @param sTraderId					交易员编号
	 * @param @return
	 * @param @throws GessException
	 * @param @throws SQLException
	 * @param @throws Exception
	 * @return boolean
	 * @throws
	 */
	public static boolean addBeforeOrder(Connection dbConn,TransReqMsg vTReqMsg,ReqP4001 req4001,GsidsTraderBase ids,String sExchDate,String sSerialNo,String sExchCode,String sMemberId,String sTraderId) throws GessException, SQLException, Exception{
		/* 添加时间单或条件单*/
		if( ("3".equals(req4001.order_send_type)) ){
			// Send type "3" is queued by product state using the auto_send_stat_s/t pair; send
			// type "4" is queued by time using auto_send_time_s/e. Returning true reports that the
			// order was queued. Any other send type returns false and queues nothing.
			BeforeOrderThread.getInstance().addBeforeOrderByProdStat(dbConn,vTReqMsg,ids,sExchDate,sSerialNo,req4001.acct_no,
					sExchCode,req4001.prod_code,req4001.entr_price,req4001.entr_amount,sMemberId,sTraderId,req4001.auto_send_stat_s,req4001.auto_send_stat_t);
			return true;
		}else if("4".equals(req4001.order_send_type)){
			BeforeOrderThread.getInstance().addBeforeOrderByTime(dbConn,vTReqMsg,ids,sExchDate,sSerialNo,req4001.acct_no,
					sExchCode,req4001.prod_code,req4001.entr_price,req4001.entr_amount,sMemberId,sTraderId,req4001.auto_send_time_s,req4001.auto_send_time_e);
			return true;
		}
		return false;
	}
	
	/**
	 * 
	 * @Title: throwSQLException 
	 * @Description: 将存储过程的sql错误码转换为业务异常
	 * @param @param sqle
	 * @param @throws GessException
	 * @param @throws SQLException
	 * @return void
	 * @throws
	 */
	public static void throwSQLException(SQLException sqle) throws GessException,SQLException{
		// Maps stored-procedure error codes 20010 to 20029 to business errors, each with its own
		// HJ code. The HJ codes are not in order; for example, 20019 maps to HJ4123. The method
		// never returns normally, so callers can use it as the last step of a catch.
		if(sqle.getErrorCode()==20010)
			throw new GessException(GessErrCode.HJ4101,"更新资金表失败");
		else if(sqle.getErrorCode()==20011)
			throw new GessException(GessErrCode.HJ4102,"更新库存表失败");
		else if(sqle.getErrorCode()==20012)
			throw new GessException(GessErrCode.HJ4103,"更新被撤单流水失败");
		else if(sqle.getErrorCode()==20013)
			throw new GessException(GessErrCode.HJ4104,"更新持仓表失败");
		else if(sqle.getErrorCode()==20014)
			throw new GessException(GessErrCode.HJ4105,"插入委托流水失败");
		else if(sqle.getErrorCode()==20015)
			throw new GessException(GessErrCode.HJ4106,"插入成交流水失败");
		else if(sqle.getErrorCode()==20016)
			throw new GessException(GessErrCode.HJ4107,"插入持仓明细表失败");
		else if(sqle.getErrorCode()==20017)
			throw new GessException(GessErrCode.HJ4108,"客户没有资金信息");
		else if(sqle.getErrorCode()==20018)
			throw new GessException(GessErrCode.HJ4109,"可用资金不够");
		else if(sqle.getErrorCode()==20019)
			throw new GessException(GessErrCode.HJ4123,"客户资金余额安全校验失败");
		else if(sqle.getErrorCode()==20020)
			throw new GessException(GessErrCode.HJ4110,"库存安全校验失败");
		else if(sqle.getErrorCode()==20021)
			throw new GessException(GessErrCode.HJ4111,"可用库存不够");
		else if(sqle.getErrorCode()==20022)
			throw new GessException(GessErrCode.HJ4112,"解冻库存失败");
		else if(sqle.getErrorCode()==20023)
			throw new GessException(GessErrCode.HJ4113,"撤单数量不能大于委托数量");
		else if(sqle.getErrorCode()==20024)
			throw new GessException(GessErrCode.HJ4114,"客户开仓数量大于持仓限额");
		else if(sqle.getErrorCode()==20025)
			throw new GessException(GessErrCode.HJ4115,"客户没有持仓信息");
		else if(sqle.getErrorCode()==20026)
			throw new GessException(GessErrCode.HJ4116,"多仓安全校验失败");
		else if(sqle.getErrorCode()==20027)
			throw new GessException(GessErrCode.HJ4117,"空仓安全校验失败");
		else if(sqle.getErrorCode()==20028)
			throw new GessException(GessErrCode.HJ4118,"可用多仓不足");
		else if(sqle.getErrorCode()==20029)
			throw new GessException(GessErrCode.HJ4119,"可用空仓不足");
		// Reached only for codes not mapped above; the original SQLException is rethrown with its
		// own code and message.
		throw sqle;
	}
}
