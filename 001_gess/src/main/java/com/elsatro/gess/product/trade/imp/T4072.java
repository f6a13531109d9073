/*
 * Lists and applies trade match records in no_entr_match_flow that have not been processed yet.
 * For oper_flag 1, doQuery returns every record with deal_flag '0' joined to its exchange
 * description. For oper_flag 2, doMatch locks one record by match and order number, validates it
 * and the target account, and routes its stored message body by ApiName to one of four handlers.
 * Each handler rebuilds the order behind the match, records the entrust flow and order result, and
 * passes the match to its product manager. doMatch then flags the record as processed and
 * broadcasts the original message.
 */
package com.elsatro.gess.product.trade.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.msg.MsgUtil;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.t_cust_info;
import com.elsatro.gess.net.broadcast.CbMsgManager;
import com.elsatro.gess.net.broadcast.SameOrder;
import com.elsatro.gess.product.common.TransUtil;
import com.elsatro.gess.product.gsi.GsiUtil;
import com.elsatro.gess.product.msg.req.ReqT4072;
import com.elsatro.gess.product.msg.rsp.RspT4072;
import com.elsatro.gess.product.trade.common.DeferManager;
import com.elsatro.gess.product.trade.common.ForwardManager;
import com.elsatro.gess.product.trade.common.OtherSystemOrder;
import com.elsatro.gess.product.trade.common.SpotManager;
import com.elsatro.gess.product.trade.common.TradeUtil;
import com.elsatro.gess.product.trade.ids.GsidsTDeferDeliveryAppMatch;
import com.elsatro.gess.product.trade.ids.GsidsTDeferDeliveryAppOrder;
import com.elsatro.gess.product.trade.ids.GsidsTDeferMatch;
import com.elsatro.gess.product.trade.ids.GsidsTDeferOrder;
import com.elsatro.gess.product.trade.ids.GsidsTForwardMatch;
import com.elsatro.gess.product.trade.ids.GsidsTForwardOrder;
import com.elsatro.gess.product.trade.ids.GsidsTSpotMatch;
import com.elsatro.gess.product.trade.ids.GsidsTSpotOrder;
import com.elsatro.gess.trans.TransBase;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * 未处理成交流水的查询与处理
 * oper_flag : 1 查询, 2 处理
 */
public class T4072 extends TransBase {

	ReqT4072 req4072 = new ReqT4072();
	RspT4072 rsp4072 = new RspT4072();
	CallableStatement cstmt = null;
	/**
	 * Latest statement; prepare replaces it and clear() closes whichever one is still open.
	 */
	Statement	stmt = null;
	Statement	stmtUpdate = null;
	ResultSet	rs = null;
	
	String		sSQL = ""; 
	/**
	 * Set by initEntrAmountAndPriceFromDB and read by the four handlers when they rebuild an order
	 * from match fields, so that call must come first.
	 */
	BigDecimal db_entr_price = BigDecimal.ZERO ;
	int db_entr_amount = 0  ;

	@Override
	protected void clear() throws SQLException, Exception {
		if (cstmt != null)
			cstmt.close();
		if (stmt != null)
			stmt.close();
		if (stmtUpdate != null)
			stmtUpdate.close();
		if (rs != null)
			rs.close();
	}

	@Override
	protected void proc() throws SQLException, GessException, Exception
	{
		//解析请求报文
		req4072.Parse(sbReqMsgBody);				
		
		stmt = dbConn.createStatement();
		stmtUpdate = dbConn.createStatement() ;
		
		//分业务处理
		if (req4072.oper_flag==1){
			doQuery();
		}else if (req4072.oper_flag==2){
			doMatch();
		}else {
			throw new GessException(GessErrCode.HJ0002, "报文接口中操作标识错误") ;
		}
		
		// Reached only when the chosen branch finishes without throwing, so the response echoes
		// the request flag.
		rsp4072.oper_flag = req4072.oper_flag ;
		sbRspMsgBody = rsp4072.toStringBuffer() ;
		return ;
	}
	
	/**
	 * 成交流水查询 
	 * @throws GessException
	 * @throws Exception
	 */
	private void doQuery() throws GessException, Exception {
		// Only records with deal_flag '0' are listed; a record whose exchange code has no row in
		// v_ct_exch_code drops out because of the inner join.
		sSQL = " select a.exch_date,                  "
				+ "  a.cust_id,                     "
				+ "  a.match_no,                    "
				+ "  a.order_no,                    "
				+ "  a.prod_code,                   "
				+ "  b.code_desc,                   "
				+ "  a.match_price,                 "
				+ "  a.match_amt             "
				+ "from no_entr_match_flow a ,        "
				+ "  v_ct_exch_code b         "
				+ " where a.exch_code = b.code_id    "
				+ "  and  a.deal_flag = '0' " ;
		// The query runs as written, with no bind values, and the resulting list goes straight
		// into the response.
		rsp4072.alm_result = CommUtil.buildArrayListMsg(dbConn, sSQL);
		
		return ;
	}

	/**
	 * 成交处理
	 * @throws GessException
	 * @throws Exception
	 */
	private void doMatch() throws GessException, Exception {

		String msg_body = null  ;			//成交报文
		String cust_id = null  ;				//成交客户号
		String sApiName = null  ;			//交易所返回类型  
		String sLocalOrderNo = null ; 	//客户方订单号 16位
		
		// Both keys are required because the lock and the later flag update both select by
		// match_no together with order_no.
		if(req4072.match_no.length() <= 0){
			throw new GessException( GessErrCode.HJ4027, "成交编号不能为空." ) ;
		}
		if(req4072.order_no.length() <= 0){
			throw new GessException(GessErrCode.HJ4028, "报单号不能为空.");
		}
		//锁定成交流水
		sSQL = "select * from no_entr_match_flow a " 
				+ " where a.match_no = ? " 	
						+ "  and  a.order_no = ? " 
				+ " for update " ;
		// The FOR UPDATE row lock belongs to the transaction, so it stays held after a later
		// prepare call closes this statement; a concurrent run blocks on the same record until
		// commit or rollback.
		CommUtil.WriteLog(1, sSQL);
		PreparedStatement pstmtLock = prepare( sSQL ) ;
		pstmtLock.setString(1, req4072.match_no);
		pstmtLock.setString(2, req4072.order_no);
		rs = pstmtLock.executeQuery() ; 
		if(rs.next()){
			// 成交流水存在
		}else{
			throw new GessException(GessErrCode.HJ4031, "成交流水不存在." );
		}
		// All three fields are read before the next prepare call closes this result set; ApiName
		// and the local order number are taken from the stored message text, not from table
		// columns.
		String deal_flag = CommUtil.getNvlString(rs, "deal_flag") ;
		msg_body = CommUtil.getNvlString(rs, "msg_body") ;
		cust_id = CommUtil.getNvlString(rs, "cust_id") ;
		String sApiName_other = MsgUtil.getMsgFieldValue(msg_body, "ApiName");		//交易所返回类型
 		sApiName = sApiName_other ;
		String sLocalOrderNo_other = CommUtil.getLocalOrderNoByGsiRecvMsg(msg_body);	//客户方订单号
		sLocalOrderNo = sLocalOrderNo_other ;
		// A record already marked '1' is rejected, so repeating the same request fails instead of
		// applying the match twice.
		if("1".equals(deal_flag) ){
			throw new GessException(GessErrCode.HJ4029, "成交单已经处理") ;
		}
		//如果没有指定帐户，那么根据成交客户号取资金帐号
		if (req4072.acct_no.length() <= 0)
		{
			// When no account is supplied it is derived from the match's customer id, except that
			// a customer id for which isCustIDOfOCMA returns true is rejected.
			if (TransUtil.isCustIDOfOCMA(dbConn, cust_id) )
				throw new GessException(GessErrCode.HJ9999, "成交流水对应的客户号不能为空！") ;
			req4072.acct_no = TransUtil.getAcctNoByCustId(dbConn, cust_id) ;
		}
		//判断帐户是否存在、是否与成交客户号一致、状态是否正常
		t_cust_info tci = DbMap.memTab_cust_info.getCustInfo(req4072.acct_no) ;
		// The account must exist in the in-memory customer table, belong to the same customer as
		// the match, and not have acct_stat '4'.
		if (tci == null || !tci.cust_id.equals(cust_id) || tci.acct_stat.equals("4"))
			throw new GessException(GessErrCode.HJ9999, "分配的客户号[" + req4072.acct_no + "]无效！") ;
		
		// Must run before dispatch, since the handlers use the totals it stores when no cached
		// order message is found.
		initEntrAmountAndPriceFromDB( dbConn, sLocalOrderNo, req4072.order_no ) ;
		// ApiName picks the handler; any other value aborts before the record is flagged.
		if(sApiName.equals("onRecvRtnSpotMatch")){
			//现货成交
			dealSpotMatch(dbConn,  msg_body, req4072.acct_no);
		}else if(sApiName.equals("onRecvRtnForwardMatch")){
			//远期成交
			dealForwardMatch(dbConn,  msg_body, req4072.acct_no);
		}else if(sApiName.equals("onRecvRtnDeferMatch")){
			//T+D成交		
			dealDeferMatch(dbConn,  msg_body, req4072.acct_no);
		}else if(sApiName.equals("onRecvRtnDeferDeliveryAppMatch")){
			//递延提货处理
			dealDeferDeliveryAppMatch(dbConn,  msg_body, req4072.acct_no);
		}else{
			throw new GessException(GessErrCode.HJ4030, "无法识别的成交类型.[ApiName="+sApiName+"]") ;
		}	
		
		//标记成交流水已处理
		sSQL = "update no_entr_match_flow a  set a.deal_flag = '1'  where a.match_no = ? " 	
				+ "  and  a.order_no = ? " ;
		CommUtil.WriteLog(1, sSQL);
		// Flagging runs only after the handler returns without exception, so a failed handler
		// leaves deal_flag at its old value.
		PreparedStatement pstmtDeal = prepare( sSQL ) ;
		pstmtDeal.setString(1, req4072.match_no);
		pstmtDeal.setString(2, req4072.order_no);
		pstmtDeal.executeUpdate();
		// The stored message body is broadcast after processing and the flag update have run.
		GsiUtil.addBroadcastMsg( msg_body ) ;
		
		return ;
	}

	/**
	 * 现货成交处理
	 * @throws GessException
	 * @throws SQLException
	 * @throws Exception
	 */
	private void dealSpotMatch(Connection dbConn, String msg_body, String acct_no) throws GessException, SQLException, Exception {
		GsidsTSpotMatch idsTSpotMatch = new GsidsTSpotMatch() ;
		idsTSpotMatch.Parse(msg_body) ;
		
		GsidsTSpotOrder idsTSpotOrder = new GsidsTSpotOrder() ;
		// A cached SameOrder for the local order number supplies the original order message,
		// unless it is missing or its type is 4; in that case the order is rebuilt from match
		// fields.
		SameOrder so = CbMsgManager.htSameOrders.get( new String(idsTSpotMatch.localOrderNo) ) ;
		if (so != null && so.newOrderMsg != null && so.newOrderMsg.type != 4)
		{
			idsTSpotOrder.Parse(so.newOrderMsg.SrcMsg) ;
		}
		else
		{
			// Rebuilt order: identity fields and dates come from the match, price and amount from
			// the per-order totals, remaining amount is 0 and status 'c'; the spot variant copies
			// the match's matchType.
			idsTSpotOrder.orderNo =  idsTSpotMatch.orderNo ;
			idsTSpotOrder.instID =  idsTSpotMatch.instID ;
			idsTSpotOrder.clientID =  idsTSpotMatch.clientID ;
			idsTSpotOrder.memberID =  idsTSpotMatch.memberID ;
			idsTSpotOrder.buyOrSell =  idsTSpotMatch.buyOrSell ;
			
			//报单日期
			idsTSpotOrder.applyDate =  idsTSpotMatch.matchDate ;
			//报单时间
			idsTSpotOrder.applyTime =  idsTSpotMatch.matchTime ;
			//价格
			idsTSpotOrder.price = db_entr_price;
			idsTSpotOrder.amount =  db_entr_amount;			//委托总数
			idsTSpotOrder.remainAmount = 0;		//当日撤单，或被拒绝
			idsTSpotOrder.status =  'c';				//默认成交
			idsTSpotOrder.matchType =idsTSpotMatch.matchType;
			idsTSpotOrder.localOrderNo =  idsTSpotMatch.localOrderNo ;	//客户方订单号 16位
		}
		//订单成交后需要做流水
		OtherSystemOrder.mendEntrFlow(dbConn,  idsTSpotOrder , req4072.acct_no  ) ;
		//成交处理
		TradeUtil.dealRtnSucceed(dbConn,  new String(idsTSpotOrder.orderNo) ,
				new String(idsTSpotOrder.localOrderNo) ,
				idsTSpotOrder.amount ,
				idsTSpotOrder.remainAmount  ,
				idsTSpotOrder.status) ;
		
		// The match itself is applied only after the entrust flow and order result have been
		// recorded for the cached or rebuilt order.
		SpotManager.dealSpotMatch( dbConn , idsTSpotMatch, msg_body ) ;
	}

	/**
	 * 远期成交处理
	 * @throws GessException
	 * @throws SQLException
	 * @throws Exception
	 */
	private void dealForwardMatch(Connection dbConn, String msg_body, String acct_no) throws GessException, SQLException, Exception {
		GsidsTForwardMatch idsTForwardMatch = new GsidsTForwardMatch()  ;
		idsTForwardMatch.Parse(msg_body) ;
		GsidsTForwardOrder idsTForwardOrder = new GsidsTForwardOrder();
		SameOrder so = CbMsgManager.htSameOrders.get( new String(idsTForwardMatch.localOrderNo) ) ;
		if (so != null && so.newOrderMsg != null && so.newOrderMsg.type != 4)
		{
			idsTForwardOrder.Parse(so.newOrderMsg.SrcMsg) ;
		}
		else
		{
			idsTForwardOrder.orderNo =  idsTForwardMatch.orderNo ;
			idsTForwardOrder.instID =  idsTForwardMatch.instID ;
			idsTForwardOrder.clientID =  idsTForwardMatch.clientID ;
			idsTForwardOrder.memberID =  idsTForwardMatch.memberID ;
			idsTForwardOrder.buyOrSell =  idsTForwardMatch.buyOrSell ;
			
			//报单日期
			idsTForwardOrder.applyDate =  idsTForwardMatch.matchDate ;
			//报单时间
			idsTForwardOrder.applyTime =  idsTForwardMatch.matchTime ;
			//价格
			idsTForwardOrder.price = db_entr_price;
			idsTForwardOrder.amount =  db_entr_amount;			//委托总数
			idsTForwardOrder.remainAmount = 0;		//当日撤单，或被拒绝
			idsTForwardOrder.status =  'c';				//默认成交
			// Unlike the spot handler, matchType is set to '1' here instead of being copied from
			// the match.
			idsTForwardOrder.matchType = '1';
			idsTForwardOrder.localOrderNo =  idsTForwardMatch.localOrderNo ;	//客户方订单号 16位
		}
		//订单成交后需要做流水
		OtherSystemOrder.mendEntrFlow( dbConn,  idsTForwardOrder, req4072.acct_no   ) ;
		//成交处理
		TradeUtil.dealRtnSucceed(dbConn,  new String( idsTForwardOrder.orderNo  ) ,
				new String(idsTForwardOrder.localOrderNo) ,
				idsTForwardOrder.amount ,
				idsTForwardOrder.remainAmount  ,
				idsTForwardOrder.status ) ;
		// Receives both the parsed match and the raw message after the order side has been
		// recorded.
		ForwardManager.dealForwardMatch( dbConn , idsTForwardMatch, msg_body ) ;		
	}

	/**
	 * T+D成交处理
	 * @throws GessException
	 * @throws SQLException
	 * @throws Exception
	 */
	private void dealDeferMatch(Connection dbConn, String msg_body, String acct_no) throws GessException, SQLException, Exception {
		GsidsTDeferMatch idsTDeferMatch = new GsidsTDeferMatch()  ;		
		idsTDeferMatch.Parse(msg_body) ;
		GsidsTDeferOrder idsTDeferOrder = new GsidsTDeferOrder();
		
		SameOrder so = CbMsgManager.htSameOrders.get( new String(idsTDeferMatch.localOrderNo) ) ;
		if (so != null && so.newOrderMsg != null && so.newOrderMsg.type != 4)
		{
			idsTDeferOrder.Parse(so.newOrderMsg.SrcMsg) ;
		}
		else
		{
			idsTDeferOrder.orderNo =  idsTDeferMatch.orderNo ;
			idsTDeferOrder.instID =  idsTDeferMatch.instID ;
			idsTDeferOrder.clientID =  idsTDeferMatch.clientID ;
			idsTDeferOrder.memberID =  idsTDeferMatch.memberID ;
			idsTDeferOrder.buyOrSell =  idsTDeferMatch.buyOrSell ;
			
			idsTDeferOrder.applyDate = idsTDeferMatch.matchDate;		//报单日期
			idsTDeferOrder.applyTime =  idsTDeferMatch.matchTime ;		//报单时间
			// Only the deferred variant carries an open/close flag, copied from the match's
			// offsetFlag.
			idsTDeferOrder.offSetFlag = idsTDeferMatch.offsetFlag;			//开平标志
			idsTDeferOrder.price = db_entr_price ;					//价格  
			idsTDeferOrder.amount = db_entr_amount ;				//委托总数
			idsTDeferOrder.remainAmount = 0;			//当日撤单，或被拒绝
			idsTDeferOrder.status = 'c';					//默认成交
			idsTDeferOrder.matchType = '1';
			idsTDeferOrder.localOrderNo =  idsTDeferMatch.localOrderNo ;		//客户方订单号 16位
		}

		//订单成交后需要做流水
		OtherSystemOrder.mendEntrFlow(dbConn,  idsTDeferOrder , req4072.acct_no  ) ;
		//成交处理
		TradeUtil.dealRtnSucceed(dbConn,  new String( idsTDeferOrder.orderNo  ) ,
				new String(idsTDeferOrder.localOrderNo) ,
				idsTDeferOrder.amount ,
				idsTDeferOrder.remainAmount  ,
				idsTDeferOrder.status) ;
		// Runs last, after the order flow and order result have been written for this deferred
		// match.
		DeferManager.dealDeferMatch( dbConn , idsTDeferMatch, msg_body ) ;	
	}
	
	/**
	 * 递延提货处理
	 * @throws GessException
	 * @throws SQLException
	 * @throws Exception
	 */
	private void dealDeferDeliveryAppMatch(Connection dbConn, String msg_body, String acct_no) throws GessException, SQLException, Exception {
		GsidsTDeferDeliveryAppMatch idsTDeferDeliveryAppMatch = new GsidsTDeferDeliveryAppMatch();
		idsTDeferDeliveryAppMatch.Parse(msg_body);
		
		GsidsTDeferDeliveryAppOrder idsTDeferDeliveryAppOrder = new GsidsTDeferDeliveryAppOrder();
		// For this match type the cache key is read from LocalOrderNo, and the rebuilt order
		// stores it in localOrderID.
		SameOrder so = CbMsgManager.htSameOrders.get( new String(idsTDeferDeliveryAppMatch.LocalOrderNo) ) ;
		if (so != null && so.newOrderMsg != null && so.newOrderMsg.type != 4)
		{
			idsTDeferDeliveryAppOrder.Parse(so.newOrderMsg.SrcMsg) ;
		}
		else
		{
			idsTDeferDeliveryAppOrder.orderNo = idsTDeferDeliveryAppMatch.orderNo;	//报单号		
			idsTDeferDeliveryAppOrder.instID = idsTDeferDeliveryAppMatch.instID;	//商品ID
			idsTDeferDeliveryAppOrder.clientID = idsTDeferDeliveryAppMatch.clientID;	//会员客户ID
			idsTDeferDeliveryAppOrder.memberID  =  idsTDeferDeliveryAppMatch.memberID ;	//会员ID
			idsTDeferDeliveryAppOrder.buyOrSell = idsTDeferDeliveryAppMatch.buyOrSell;	//买卖:b/s
			
			idsTDeferDeliveryAppOrder.applyDate = idsTDeferDeliveryAppMatch.matchDate;
			idsTDeferDeliveryAppOrder.applyTime =  idsTDeferDeliveryAppMatch.matchTime ;
			// No price is set for a delivery application; only the summed amount is carried over.
			idsTDeferDeliveryAppOrder.amount  =  db_entr_amount;
			idsTDeferDeliveryAppOrder.remainAmount = 0;			//当日撤单，或被拒绝
			idsTDeferDeliveryAppOrder.status = 'c';					//默认成交
			idsTDeferDeliveryAppOrder.localOrderID =  idsTDeferDeliveryAppMatch.LocalOrderNo ;		//客户方订单号 16位
		}
		//订单成交后需要做流水
		OtherSystemOrder.mendEntrFlow(dbConn,  idsTDeferDeliveryAppOrder , req4072.acct_no  ) ;
		//成交处理
		TradeUtil.dealRtnSucceed(dbConn,  new String( idsTDeferDeliveryAppOrder.orderNo  ) ,
				new String(idsTDeferDeliveryAppOrder.localOrderID) ,
				idsTDeferDeliveryAppOrder.amount ,
				idsTDeferDeliveryAppOrder.remainAmount  ,
				idsTDeferDeliveryAppOrder.status) ;
		// Uses the delivery-specific DeferManager path rather than the ordinary deferred match
		// path.
		DeferManager.dealDeferDeliveryMatch( dbConn , idsTDeferDeliveryAppMatch, msg_body ) ;	
	}
	
	// 按报单号汇总成交数量并取最高成交价
	private void initEntrAmountAndPriceFromDB( Connection dbConn, String sLocalOrderNo, String sOrderNo ) throws GessException, Exception{
		// Totals every row with this order number, not only the one being processed; e.g. rows of
		// 3 at 300.10 and 2 at 300.50 give amount 5 and price 300.50.
		sSQL = "select nvl(sum(a.match_amt), 0) as entr_amount, "+
					" nvl(max(a.match_price), 0) as entr_price "+
					" from no_entr_match_flow a " +
					" where a.order_no = ?" ;
		PreparedStatement pstmtEntr = prepare( sSQL ) ;
		pstmtEntr.setString(1, sOrderNo);
		
		rs = pstmtEntr.executeQuery() ;
		// An aggregate query returns one row even when nothing matches, and nvl turns that case
		// into 0 and 0.
		if (rs.next())
		{
			db_entr_amount = CommUtil.getNvlInt(rs, "entr_amount") ;
			db_entr_price = CommUtil.getNvlBigDecimal(rs, "entr_price") ;
		}
	}

	// 关闭上一条语句并预编译新的SQL
	private PreparedStatement prepare(String sql) throws SQLException {
		// Closes the previous result set and statement before preparing the next query, so values
		// needed from an earlier result must be read before this is called.
		if (rs != null) {
			rs.close();
			rs = null;
		}
		if (stmt != null)
			stmt.close();
		PreparedStatement ps = dbConn.prepareStatement(sql);
		stmt = ps;
		return ps;
	}

}
