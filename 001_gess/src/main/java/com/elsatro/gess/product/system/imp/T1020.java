/*
 * Answers a customer query for one account. After an access check it loads the account's profile
 * from cust_info. It then adds fund balances, storage holdings, T+5 positions, deferred positions
 * and the day's surplus, each only when its request flag equals "1". proc parses the request body
 * into req1020, doSearch fills rsp1020, and proc then serializes rsp1020 into the response body.
 * The pstmt, rs and sSQL fields are reused by every query in turn. The surplus is fetched once up
 * front and feeds both the withdrawable-balance adjustment and the surplus section.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.common.AccessCtrl;
import com.elsatro.gess.product.common.DynamicSqlUtil;
import com.elsatro.gess.product.common.TransUtil;
import com.elsatro.gess.product.msg.req.ReqT1020;
import com.elsatro.gess.product.msg.rsp.RspT1020;
import com.elsatro.gess.trans.TransBase;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 客户查询.
 */
public class T1020 extends TransBase{
	
	/**
	 * Request and response messages are fields so that proc and doSearch share them; doSearch
	 * writes result fields into rsp1020 before proc serializes it.
	 */
	ReqT1020 req1020=new ReqT1020();
    RspT1020 rsp1020 = new RspT1020();
    
    /**
     * Statement and result set of the query currently running; each section reassigns them, so the
     * earlier pair must be closed before the next prepareStatement overwrites the reference.
     */
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    String sSQL="";
    
    /**
     * Releases the last statement and result set left in the fields; under JDBC, closing an
     * already closed statement or result set has no effect, so repeating the closes doSearch
     * already made does no further work.
     */
    protected void clear() throws SQLException, Exception{
		if (pstmt != null)
			pstmt.close();
		if (rs != null)
			rs.close();
	}
    
	
    
    /**
     * Only oper_flag 1 is accepted; the response body is assigned only after doSearch returns, so
     * an exception from the access check or a query leaves sbRspMsgBody unassigned by this method.
     */
    protected void proc() throws SQLException, GessException, Exception {

    	req1020.Parse(sbReqMsgBody);
    	
		if(req1020.oper_flag==1){
			doSearch();//查询操作
			rsp1020.oper_flag=req1020.oper_flag;
			sbRspMsgBody = rsp1020.toStringBuffer();
		}else{
			throw new GessException(GessErrCode.HJ0002,"报文接口中操作标识错误");
		}
		
    }
    
    /**
     * Runs the access check, then the profile query; the optional sections run only when the
     * account has a cust_info row, otherwise HJ5003 is raised with the account number in its
     * message.
     */
    private void doSearch() throws SQLException, GessException, Exception{
    	
    	///////////权限检查///////////
    	if("1".equals(req1020.is_check_stat)){//检查客户状态
    		AccessCtrl.checkOperateRight(TReqMsg, req1020.acct_no);//检查TReqMsg是否有权限操作acct_no
    	}else{
    		AccessCtrl.checkOperateRight(TReqMsg, req1020.acct_no,false);//检查TReqMsg是否有权限操作acct_no
    	}
    	///////////////////////////////
    	///////////////////////////////
    	BigDecimal trader_Surplus = TransUtil.getFloatSurplus(dbConn,req1020.acct_no).setScale(2,BigDecimal.ROUND_HALF_UP);// 获取盈亏
    	
    	// Each column is aliased with a c_ prefix because the response fields are filled by
    	// reading those alias names.
    	sSQL = " select "//客户基本信息
    		
    		+"          acct_no          as  c_acct_no          ,"
    		+"          cust_id          as  c_cust_id          ,"				
    		+"          account_no       as  c_account_no       ,"	
    		+"          open_bank_name   as  c_open_bank_name   ,"
    		+"          cust_abbr        as  c_cust_abbr        ,"	
    		+"          b_fare_model_id  as  c_b_fare_model_id  ,"
    		+"          m_fare_model_id  as  c_m_fare_model_id  ,"	
    		+"          acct_type        as  c_acct_type        ,"
    		+"          ocma_flag        as  c_ocma_flag        ,"
    		+"          acct_stat         as  c_acct_stat       ,"
    		+"          cert_type_id     as  c_cert_type        ,"
    		+"          cert_num         as  c_cert_num         ,"
    		+"          branch_id        as  c_branch_id        ,"
    		+"          trans_check_info as  c_trans_check_info    "
    	
    		+" from cust_info "
    	
    		+" where acct_no = ? ";
    
    	pstmt = dbConn.prepareStatement(sSQL);
    	pstmt.setString(1,req1020.acct_no);
    	
    	rs=pstmt.executeQuery();
	
    	// Only the first returned row is read.
    	if(rs.next()){
    		rsp1020.c_acct_no = CommUtil.getNvlString(rs,"c_acct_no");
    		rsp1020.c_cust_id = CommUtil.getNvlString(rs,"c_cust_id");
    		rsp1020.c_account_no = CommUtil.getNvlString(rs,"c_account_no");
    		rsp1020.c_open_bank_name = CommUtil.getNvlString(rs,"c_open_bank_name");
		
    		rsp1020.c_cust_abbr = CommUtil.getNvlString(rs,"c_cust_abbr");
    		rsp1020.c_b_fare_model_id = CommUtil.getNvlString(rs,"c_b_fare_model_id");
    		rsp1020.c_m_fare_model_id = CommUtil.getNvlString(rs,"c_m_fare_model_id");
		
    		rsp1020.c_acct_type = CommUtil.getNvlString(rs,"c_acct_type");
    		rsp1020.c_ocma_flag = CommUtil.getNvlString(rs,"c_ocma_flag");
    		rsp1020.c_acct_stat = CommUtil.getNvlString(rs,"c_acct_stat");
		
    		rsp1020.c_cert_type = CommUtil.getNvlString(rs,"c_cert_type");
    		rsp1020.c_cert_num = CommUtil.getNvlString(rs,"c_cert_num");
    		rsp1020.c_branch_id = CommUtil.getNvlString(rs,"c_branch_id");
    		rsp1020.c_trans_check_info = CommUtil.getNvlString(rs,"c_trans_check_info");
		
    		// Closed here so the fields are free for the optional sections, each of which prepares
    		// a new statement into the same pstmt.
    		pstmt.close();	rs.close();
		
    		//////////////////////////////////////////////////////////////
    		///////查询资金信息
    		if("1".equals(req1020.qry_fund)){

    			// Reads one fund row from v_fund with the currency fixed to '1'. Several columns
    			// are sums: f_exch_froz_bal adds the entrusted reserve, margin, fare and buy
    			// amounts and subtracts 0.1 of real_sell, and f_posi_margin adds the last and real
    			// buy and sell margins. If v_fund has no row for the account, the f_ fields are
    			// not assigned.
    			sSQL = " select "//币种 1 人民币  
    				+"     acct_no    as c_acct_no         ,"

    				+"     '1'        as f_currency_id     ,"

    				+"     re_curr_bal            as f_curr_bal        ,"// 期初余额

    				+"     re_curr_can_use        as f_can_use_bal     ,"// 可用资金余额

    				+"     re_curr_can_get        as f_can_get_bal     ,"// 可提余额

    				+"     in_bal              as f_in_bal          ,"// 当日入金

    				+"     out_bal             as f_out_bal          ,"// 当日出金

    				+"     real_buy            as f_buy_bal         ,"// 当日买付（指出金时从可提资金进行的划拨）

    				+"     real_sell           as f_sell_bal        ,"// 当日卖收（指入金时划给可提资金的资金）

    				+"     entr_reserve+entr_margin+entr_exch_fare+entr_buy-real_sell*0.1 "
    				+"                         as f_exch_froz_bal ,"//交易占用资金 合约保证金 货物保证金 交易手续费  挂牌冻结(卖数量*0.1*卖价(挂牌价格))

    				+"    last_b_margin+last_m_margin+real_b_margin+real_m_margin "
    				+"                          as f_posi_margin ,"//持仓占用保证金  包括卖持仓保证金，买持仓保证金

    				+"     base_margin    as f_base_margin     ,"// 交易基础保证金

    				+"     last_take_margin + day_take_margin "
    				+"                         as f_take_margin ,"// 提货保证金  

    				+"     last_stor_fare_froz + day_stor_fare_froz "
    				+"                         as f_stor_margin ,"// 仓储费占压保证金

    				+"     last_reserve + real_reserve "
    				+"                         as f_pt_reserve ,"// 转让中占用

    				+"     last_deli_margin + last_deli_prepare + deli_prepare + deli_margin  "
    				+"                         as f_ag_margin ,"// 协议保证金

    				+"     last_forward_froz + day_forward_froz "
    				+"                         as f_forward_froz ,"// 远期占用资金


    				+"     real_b_exch_fare+real_m_exch_fare+other_fare "
    				+"                         as f_exch_fare "// 总手续费
			
    				+"  from v_fund "
			
    				+"  where acct_no = ? ";
    		
    			pstmt = dbConn.prepareStatement(sSQL);
    			pstmt.setString(1,req1020.acct_no);
    			rs=pstmt.executeQuery();
    			// c_acct_no is overwritten here with the same account value the profile query
    			// already set.
    			if(rs.next()){
    				rsp1020.c_acct_no = CommUtil.getNvlString(rs,"c_acct_no");

    				rsp1020.f_currency_id = CommUtil.getNvlString(rs,"f_currency_id");

    				rsp1020.f_curr_bal = CommUtil.getNvlString(rs,"f_curr_bal");

    				rsp1020.f_can_use_bal = CommUtil.getNvlString(rs,"f_can_use_bal");

    				rsp1020.f_can_get_bal = CommUtil.getNvlString(rs,"f_can_get_bal");

    				rsp1020.f_in_bal = CommUtil.getNvlString(rs,"f_in_bal");

    				rsp1020.f_out_bal = CommUtil.getNvlString(rs,"f_out_bal");

    				rsp1020.f_buy_bal = CommUtil.getNvlString(rs,"f_buy_bal");

    				rsp1020.f_sell_bal = CommUtil.getNvlString(rs,"f_sell_bal");

    				rsp1020.f_exch_froz_bal = CommUtil.getNvlString(rs,"f_exch_froz_bal");

    				rsp1020.f_posi_margin = CommUtil.getNvlString(rs,"f_posi_margin");

    				rsp1020.f_base_margin = CommUtil.getNvlString(rs,"f_base_margin");

    				rsp1020.f_take_margin = CommUtil.getNvlString(rs,"f_take_margin");

    				rsp1020.f_stor_margin = CommUtil.getNvlString(rs,"f_stor_margin");

    				rsp1020.f_pt_reserve = CommUtil.getNvlString(rs,"f_pt_reserve");

    				rsp1020.f_ag_margin = CommUtil.getNvlString(rs,"f_ag_margin");

    				rsp1020.f_forward_froz = CommUtil.getNvlString(rs,"f_forward_froz");
				
    				rsp1020.f_exch_fare = CommUtil.getNvlString(rs,"f_exch_fare");

    				///////////////////////////////////////////////////////////////////////////////////////
    				/////////////当天可提资金处理   =MAX(0,可提资金+当天盈亏)  当天还是亏损
    				BigDecimal bd_can_get = new BigDecimal(rsp1020.f_can_get_bal);
    				// Withdrawable cash is reduced only on a loss; a positive or zero surplus
    				// leaves the value as read. Example: can_get 100.00 with surplus -30.00 gives
    				// 70.00; with surplus -150.00 the sum is -50.00, so it is set to zero.
    				if ( trader_Surplus.signum()<0 ){
    					BigDecimal  bd_real_can_get = bd_can_get.add(trader_Surplus);
    					if (bd_real_can_get.signum()<0){//小于0表示无可提资金
    						bd_can_get = BigDecimal.ZERO;
    					}else{
    						bd_can_get = bd_real_can_get;
    					}	
    				}


    				// A negative value can still reach here when the surplus is not negative and
    				// v_fund returned a negative can_get; it is reported as "0.00". A value zeroed
    				// in the loss branch is BigDecimal.ZERO, whose toString gives "0".
    				if(bd_can_get.signum()<0){
    					rsp1020.f_can_get_bal="0.00";
    				}else{
    					rsp1020.f_can_get_bal=bd_can_get.toString();
    				}
    			}
    			// Closed before the storage section prepares a new statement into the same field.
    			pstmt.close();	rs.close();
    			///////////////////////////////////////////////////////////////////  
    		}
			
    		//////////////////////////////////////////////////////////////
    		///////查询库存信息

    		if("1".equals(req1020.qry_storage)){

    			// Lists the account's holdings per variety. A row is kept only if at least one
    			// listed quantity is nonzero and its variety has destroy_flag '0'. Rows come
    			// sorted by variety_id. s_app_froz_amt sums the last and day application freezes
    			// with the day cancel amount.
    			sSQL = " select 	"		
				
    				+"     		s.variety_id    as   s_variety_id         ,"
    				+"     		s.curr_amt      as   s_curr_amt           ,"
    				+"     		s.curr_can_use  as   s_can_use_amt        ,"
    				+"     		s.curr_can_get  as   s_can_get_amt        ,"
    				+"     		s.day_deposit   as   s_day_deposit        ,"
    				+"     		s.day_draw      as   s_day_draw           ,"
    				+"     		s.real_buy_amt  as   s_real_buy_amt       ,"
    				+"     		s.real_sell_amt as   s_real_sell_amt      ,"
    				+"     		s.entr_sell_amt as   s_entr_sell_amt      ,"
    				+"     		s.last_app_froz+s.day_app_froz+s.day_app_cancel   as   s_app_froz_amt  ,"

    				+"        ";
    			// The unit cost follows the holding's sign: a positive curr_amt takes the
    			// stor_cost row with sign '+', a negative one the '-' row, and zero gives 0. nvl
    			// turns a missing cost row into 0, and the FM format prints two decimals without
    			// padding, e.g. 0 becomes "0.00" and 12.5 becomes "12.50".
    			sSQL+=" to_char(nvl(( case when s.curr_amt > 0 then m.unit_cost when s.curr_amt < 0 then n.unit_cost else 0 end  ),0) , 'FM999999999990.00') as s_unit_cost, ";

    			// The (+) markers are Oracle outer joins, so a holding without a stor_cost row of
    			// either sign is still returned, with null m and n columns.
    			sSQL+=" s.impawn_in as  s_impawn_in  ,  "
    				+" s.impawn_out as  s_impawn_out   "

    				+"   from storage  s ,   "
    				+"   (select * from stor_cost where stor_sign='+') m ,  "
    				+"	 (select * from stor_cost where stor_sign='-') n , " 
    				+"	 variety v " 
    				+ " where s.acct_no = ? " 
    				+" "
    				+" and (s.curr_amt != 0 or s.curr_can_use != 0 or s.curr_can_get != 0 or s.day_deposit != 0 or s.day_draw != 0 or s.real_buy_amt != 0 or s.real_sell_amt != 0 or s.entr_sell_amt != 0 or s.last_app_froz+s.day_app_froz+s.day_app_cancel != 0) "
    				+" "
    				+" and s.variety_id = v.variety_id "
    				+" and v.destroy_flag = '0' "
    				
    				+" and s.acct_no = m.acct_no(+) "
    				+" and s.variety_id = m.variety_id(+) "
    				
    				+" and s.acct_no = n.acct_no(+) "
    				+" and s.variety_id = n.variety_id(+) "
    				
    				+ " order by s.variety_id ";

    			// The bound statement is handed to DynamicSqlUtil.buildHashtableMsg, whose result
    			// becomes hlm_stor_info; this section never assigns rs.
    			pstmt = dbConn.prepareStatement(sSQL);
    			pstmt.setString(1,req1020.acct_no);
    			rsp1020.hlm_stor_info = DynamicSqlUtil.buildHashtableMsg(pstmt);
    			pstmt.close();
    		}
			
    		//////////////////////////////////////////////////////////////
    		///////查询T+5信息
    		if("1".equals(req1020.qry_forward)){
    			// T+5 positions come from forward_posi, limited to products whose prod_code_def
    			// row has active_flag '1' and to rows where some amount is nonzero, ordered by
    			// prod_code.
    			sSQL = "  select "
				
    				+"            a.prod_code          as t5_prod_code,"
    				+"             a.curr_Long_amt      as t5_long_amt ,"
    				+"             a.curr_Short_amt     as t5_short_amt  ,"
    				+"            a.curr_long_can_use  as t5_can_use_long ,"
    				+"            a.curr_short_can_use as t5_can_use_short ,"
    				+"            a.open_long_amt      as t5_day_open_long  ,"
    				+"            a.open_short_amt     as t5_day_open_short   "

    				+"  from forward_posi a , prod_code_def p   "
				
    				+"  where a.acct_no =  ?  "
				
    				+"  and (a.curr_long_amt != 0 or a.curr_short_amt != 0 or a.curr_long_can_use != 0 or a.curr_short_can_use != 0 or a.open_long_amt != 0 or a.open_short_amt != 0) "
				
    				+"  and a.prod_code = p.prod_code "
    				+"  and p.active_flag = '1' "

    				+"  order by a.prod_code ";
			
    			pstmt = dbConn.prepareStatement(sSQL);
    			pstmt.setString(1,req1020.acct_no);
    			rsp1020.htm_t5_info = DynamicSqlUtil.buildHashtableMsg(pstmt);
    			pstmt.close();	
    		}
			
    		/////////////////////////////////////////////////////////////
			
    		///////查询延期信息

    		if("1".equals(req1020.qry_defer)){

    			// Deferred positions come from defer_posi, with open, cover, delivery and frozen
    			// amounts, average prices, margins and settle prices. A row is kept if any of
    			// these other than the settle prices is nonzero and its product is active.
    			sSQL = " select "	
				
    				+"            a.prod_code           as   td_prod_code           ,"
    				+"           a.curr_long_amt       as   td_long_amt            ,"
    				+"           a.curr_short_amt      as   td_short_amt           ,"
    				+"           a.curr_long_can_use   as   td_can_use_long        ,"
    				+"           a.curr_short_can_use  as   td_can_use_short       ,"
    				+"           a.open_long_amt       as   td_day_open_long       ,"
    				+"           a.open_short_amt      as   td_day_open_short      ,"
    				+"           a.cov_long_amt        as   td_day_cov_long        ,"
    				+"           a.cov_short_amt       as   td_day_cov_short       ,"
    				+"           a.deli_long_amt       as   td_day_deli_long       ,"
    				+"           a.deli_short_amt      as   td_day_deli_short      ,"

    				+"           a.cov_long_froz_amt   as   td_day_cov_long_froz   ,"
    				+"           a.cov_short_froz_amt  as   td_day_cov_short_froz  ,"
    				+"           a.deli_long_froz_amt  as   td_day_deli_long_forz  ,"
    				+"           a.deli_short_froz_amt as   td_day_deli_short_forz ,"

    				+"           a.long_open_avg_price as   td_long_open_avg_price ,"
    				+"          a.short_open_avg_price as  td_short_open_avg_price ,"
    				+"          a.long_posi_avg_price as   td_long_posi_avg_price ,"
    				+"           a.short_posi_avg_price as  td_short_posi_avg_price ,"

    				+"          a.long_margin         as   td_long_margin         ,"
    				+"           a.short_margin        as   td_short_margin        ,"

    				+"           a.last_settle_price   as   td_last_settle_price   ,"
    				+"           a.day_settle_price    as   td_day_settle_price      "

    				+"  from defer_posi a , prod_code_def p  "
				
    				+"  where a.acct_no =  ?  " 
				
    				+"  and (a.curr_long_amt != 0 or a.curr_short_amt != 0 or a.curr_long_can_use != 0 or a.curr_short_can_use != 0 or a.open_long_amt != 0  or a.open_short_amt != 0 or a.cov_long_amt != 0 or a.cov_short_amt != 0 or a.deli_long_amt != 0 or a.deli_short_amt != 0  "
    				+"  or a.cov_long_froz_amt != 0 or a.cov_short_froz_amt != 0 or a.deli_long_froz_amt != 0 or a.deli_short_froz_amt != 0  "
    				+"  or a.long_open_avg_price != 0 or a.short_open_avg_price != 0 or a.long_posi_avg_price != 0 or a.short_posi_avg_price != 0  "
    				+"  or a.long_margin != 0 or a.short_margin != 0 ) "
				
    				+"  and a.prod_code = p.prod_code "
    				+"  and p.active_flag = '1' "

    				+"  order by a.prod_code ";
   		
    			pstmt = dbConn.prepareStatement(sSQL);
    			pstmt.setString(1,req1020.acct_no);
    			rsp1020.htm_td_info = DynamicSqlUtil.buildHashtableMsg(pstmt);
    			pstmt.close();	
   		}
	
    		/////////////////////////////////////////////////////////   
    		///////查询当日盈亏
    		if("1".equals(req1020.qry_surplus)){
    			// Reuses the rounded surplus fetched before the profile query, so this section
    			// runs no query of its own; both risk fields below are sent as empty strings.
    			rsp1020.r_surplus = trader_Surplus.toString();
    			rsp1020.r_risk_index = ""; //保留
    			rsp1020.r_risk_level = "";//保留
    		}
    	}else{
    		// A missing cust_info row is reported as a permission error rather than as an unknown
    		// account.
    		throw new GessException(GessErrCode.HJ5003,"没有操作客户["+req1020.acct_no+"]的权限.");
    	}

    }
    
}
