/*
 * Serves a parameter download request. It parses the request body and, for oper_flag 1, checks ten
 * per-table flags. For each flag equal to "1" it runs one or two queries through
 * CommUtil.buildArrayListMsg on dbConn and stores each result list in a field of the response. The
 * response is then serialized into sbRspMsgBody. Any other oper_flag is rejected with error code
 * HJ0002. Only the branch fee download is filtered by a request value; it walks the branch
 * hierarchy upward from the requested branch.
 */
package com.elsatro.gess.product.gesas.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.gesas.msg.req.ReqT6901;
import com.elsatro.gess.product.gesas.msg.rsp.RspT6901;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class T6901 extends TransBase{
	/**
	 * Filled by Parse in proc; the download flags read from it are compared with the string "1".
	 */
	ReqT6901 req6901 = new ReqT6901();
	/**
	 * Collects the result lists. A list field whose flag is not "1" is never assigned here, and
	 * the response is serialized only after all requested lists are set.
	 */
	RspT6901 rsp6901 = new RspT6901();
	/**
	 * Created in proc and closed in clear; the queries in this class run through CommUtil with
	 * dbConn, not through this statement.
	 */
	Statement stmt = null;
	ResultSet rs = null;
	/**
	 * Holds the most recent query text; each download method overwrites it, so after doDownLoad it
	 * shows only the last query built into it.
	 */
	String sSQL = "";

	@Override
	protected void clear() throws SQLException, Exception {
		// The null checks let clear run when proc failed before createStatement; rs is never
		// assigned in this class, so its check always skips.
		if(stmt !=null){
			stmt.close();
		}
		
		if(rs !=null){
			rs.close();
		}
	}

	@Override
	protected void proc() throws SQLException, GessException, Exception {
		// Parse must come first: oper_flag, branch_id and every download flag are read from the
		// parsed body.
		req6901.Parse(sbReqMsgBody);       
		stmt = dbConn.createStatement();
	
		// Only operation 1 is handled; any other value, such as 0 or 2, reaches the else branch
		// and raises HJ0002.
		if (req6901.oper_flag ==1){
			doDownLoad();
			 // The response echoes the request's oper_flag, and is serialized only after
			 // doDownLoad has filled every requested list.
			 rsp6901.oper_flag = req6901.oper_flag;
		     this.sbRspMsgBody = rsp6901.toStringBuffer();
		}else {
			throw new GessException(GessErrCode.HJ0002, "\u62a5\u6587\u63a5\u53e3\u4e2d\u64cd\u4f5c\u6807\u8bc6\u9519\u8bef");
		}
		
	}
	
	/****************************************************************************** 
	 *  功能：按请求中的下载标志下载各参数表数据
	 *******************************************************************************/
	private void doDownLoad() throws GessException, Exception  {
		//城市空间信息
		if(req6901.city_info.equals("1")){
			// The flags are independent, so any combination may be set and each selected table is
			// read once. Each test calls equals on the flag, so a null flag field throws
			// NullPointerException. The city download also fills alm_stor_city_info, the same list
			// the storage download fills.
			downLoadCityInfo();
		}
		//品种递延费率定义
		if(req6901.defer_fee.equals("1")){
			downLoadDeferFee();
		}
		//品种递延费率明细
		if(req6901.defer_over_fee.equals("1")){
			downLoadDeferOverFee();
		}
		//离退模板定义
		if(req6901.fare_model_def.equals("1")){
			downLoadFareModelDef();
		}
		//交易日间计息利率
		if(req6901.rmb_day_interest_data.equals("1")){
			downLoadRmbDayInterestRate();
		}
		//特殊离退时间信息
		if(req6901.spec_date.equals("1")){
			downLoadSpecDate();
		}
		//撤补差价比率
		if(req6901.take_margin_para.equals("1")){
			downLoadTakeMarginPara();
		}
		//仓库费用模板明细信息
		if(req6901.wh_fare_model.equals("1")){
			downLoadWhFareModel();
		}
		//分支机构费用分档信息
		if(req6901.branch_fare_interval.equals("1")){
			// The only download that passes a request value, branch_id, into its query.
			downLoadBranchInterval(req6901.branch_id);
		}
		//库点信息
		if(req6901.stor_info.equals("1")){
			downLoadStorInfo();
		}
	}
	
	/****************************************************************************** 
	 *  功能：城市空间信息表
	 *******************************************************************************/
	private void downLoadCityInfo() throws Exception  {
		sSQL = new StringBuilder("select city_code , ")
		.append("					          city_name ")
		.append("						   from city_info ")
		.append("						").toString();
		// buildArrayListMsg runs the text on dbConn and its returned list becomes the response
		// field. The trailing appends add only whitespace to the SQL.
		rsp6901.alm_city_info = CommUtil.buildArrayListMsg(dbConn,sSQL);

		String sql = new StringBuilder("select                        ")
		.append("					          b.stor_id as stor_id,    ")		
		.append("                                  b.city_code as city_code, ")
		.append("						          b.is_default_stor as is_default_stor ")
		.append("			   from stor_city_info b  ").toString();
		// Uses the same stor_city_info query as downLoadStorInfo. When both flags are set, the
		// storage call runs later and replaces this list with an identical one.
		rsp6901.alm_stor_city_info = CommUtil.buildArrayListMsg(dbConn,sql);
	}
	
	/****************************************************************************** 
	 *  功能：特殊离退日期信息表
	 *******************************************************************************/
	private void downLoadSpecDate() throws Exception  {
		sSQL = new StringBuilder("select spec_date , ")
		.append("					          date_type ")
		.append("						   from spec_date ")
		.append("						").toString();
		rsp6901.alm_spec_date = CommUtil.buildArrayListMsg(dbConn,sSQL);
	}
	
	/****************************************************************************** 
	 *  功能：离退模板定义表
	 *******************************************************************************/
	private void downLoadFareModelDef() throws Exception  {
		// 费用模板信息表，只取类型为2的离退模板
		sSQL = new StringBuilder("select a.Fare_model_id as  Fare_model_id , ")
		.append("					          a.Fare_model_name as Fare_model_name, ")
		.append("						          a.Fare_model_type as Fare_model_type, ")
		.append("						          a.Contain_bourse as Contain_bourse, ")
		.append("						          a.branch_id as branch_id, ")
		.append("						          a.m_term_type as m_term_type, ")
		.append("						          a.m_teller_id as m_teller_id ")
		.append("						   from fare_model_def a where a.Fare_model_type='2' ").toString();
		// Only models whose Fare_model_type is '2' are sent; other template types stay out of the
		// response.
		rsp6901.alm_fare_model_def = CommUtil.buildArrayListMsg(dbConn,sSQL);

		// The detail join repeats the type '2' filter, so every detail row belongs to a header
		// sent in alm_fare_model_def. Details of other model types are excluded even though
		// fare_model_detail holds them.
		sSQL = new StringBuilder("select b.Fare_model_id as  Fare_model_id , ")
		.append("					          b.Prod_code as Prod_code, ")
		.append("						          b.Fare_type_id as Fare_type_id, ")
		.append("						          b.Fare_mode as Fare_mode, ")
		.append("						          b.Fare_value as Fare_value")
		.append("						   from fare_model_detail b,") 
		.append("         fare_model_def a    where b.Fare_model_id = a.Fare_model_id and a.Fare_model_type='2' ").toString();
		rsp6901.alm_fare_model_detail = CommUtil.buildArrayListMsg(dbConn,sSQL);
	}
	
	/****************************************************************************** 
	 *  功能：仓库费用模板定义明细表
	 *******************************************************************************/
	private void downLoadWhFareModel() throws Exception  {
		sSQL = new StringBuilder("select Fare_model_id , ")
		.append("					          Stor_id, ")
		.append("						          Variety_id, ")
		.append("						          Fare_type_id, ")
		.append("						          Fare_mode, ")
		.append("						          Fare_value ")
		.append("						   from wh_fare_model_detail  ").toString();
		// Returns every row of wh_fare_model_detail with no filter, keyed by model, storage and
		// variety columns.
		rsp6901.alm_wh_fare_model = CommUtil.buildArrayListMsg(dbConn,sSQL);
	}
	
	/****************************************************************************** 
	 *  功能：品种递延费率明细表
	 *******************************************************************************/
	private void downLoadDeferOverFee() throws Exception  {
		sSQL = new StringBuilder("select prod_code , ")
		.append("					          seq_no, ")
		.append("						          start_day, ")
		.append("						          end_day, ")
		.append("						          fee_rate ")
		.append("						   from defer_over_fee  ").toString();
		rsp6901.alm_defer_over_fee = CommUtil.buildArrayListMsg(dbConn,sSQL);
	}
	
	/****************************************************************************** 
	 *  功能：品种递延费率定义表
	 *******************************************************************************/
	private void downLoadDeferFee() throws Exception  {
		sSQL = new StringBuilder("select exch_date , ")
		.append("					          prod_code, ")
		.append("						          pay_direction, ")
		.append("						          fee_rate ")
		.append("						   from defer_fee  ").toString();
		rsp6901.alm_defer_fee = CommUtil.buildArrayListMsg(dbConn,sSQL);
	}
	
	/****************************************************************************** 
	 *  功能：交易日间计息利率信息表
	 *******************************************************************************/
	private void downLoadRmbDayInterestRate() throws Exception  {
		sSQL = new StringBuilder("select Acct_type , ")
		.append("					          Seq_no, ")
		.append("						          s_valid_exch_date, ")
		.append("						          e_valid_exch_date, ")
		.append("						          Inte_rate, ")
		.append("						          Inte_tax_rate, ")
		.append("						          Puni_rate ")
		.append("						   from rmb_day_interest_rate  ").toString();
		// Sends all interest rate rows, each with its s_valid_exch_date and e_valid_exch_date
		// range, unfiltered.
		rsp6901.alm_rmb_day_interest_rata = CommUtil.buildArrayListMsg(dbConn,sSQL);
	}
	
	/****************************************************************************** 
	 *  功能：分支机构撤补差价成交比率表
	 *******************************************************************************/
	private void downLoadTakeMarginPara() throws Exception  {
		sSQL = new StringBuilder("select variety_ID , ")
		.append("					          price_offset_rate, ")
		.append("						          unit_max_diff ")
		.append("						   from take_margin_para  ").toString();
		rsp6901.alm_take_margin_para = CommUtil.buildArrayListMsg(dbConn,sSQL);
	}
	
	/****************************************************************************** 
	 *  功能：分支机构费用分档信息表
	 *******************************************************************************/
	private void downLoadBranchInterval(String branch_id) throws SQLException {
		// Builds an Oracle hierarchical query with branch_id escaped into the literal. START WITH
		// picks the requested branch, and CONNECT BY PRIOR parent_branch_id = branch_id moves to
		// its parent, then that parent's parent, until no row matches. For branch C under B under
		// A, the subquery yields C, B and A, and the join returns interval rows defined at any of
		// the three.
		sSQL = new StringBuilder("select a.branch_id as branch_id, ")
		.append("					          a.prod_code as prod_code, ")
		.append("						          a.fare_type_id as fare_type_id, ")
		.append("						          a.fare_mode as fare_mode, ")
		.append("						          a.min_value as min_value, ")
		.append("						          a.max_value as max_value")
		.append("					   from branch_fare_interval a, ")
		.append("         (           select a.branch_id as branch_id ")
		.append("			from branch_info a ")
		.append("			start with a.branch_id = '").append(escapeSql(branch_id)).append("' ")
		.append("			connect by prior a.parent_branch_id = a.branch_id")
		.append("        )b ")
		.append("   where a.branch_id=b.branch_id ").toString();
		// An unknown branch_id gives an empty subquery, so the join yields no rows and the list is
		// whatever buildArrayListMsg returns for an empty result.
		rsp6901.alm_branch_interval = CommUtil.buildArrayListMsg(dbConn,sSQL);
	}
	
	/****************************************************************************** 
	 *  功能：库点信息表
	 *******************************************************************************/
	private void downLoadStorInfo() throws Exception  {
		// select a.* returns every column of stor_info, so the layout of this list follows the
		// table's column order.
		sSQL = new StringBuilder("select a.*  ")
		.append("					   from stor_info a  ").toString();
		rsp6901.alm_stor_info = CommUtil.buildArrayListMsg(dbConn,sSQL);

		String sql = new StringBuilder("select                        ")
		.append("					          b.stor_id as stor_id,    ")		
		.append("                                  b.city_code as city_code, ")
		.append("						          b.is_default_stor as is_default_stor ")
		.append("			   from stor_city_info b  ").toString();
		// Same query and field as in downLoadCityInfo; either flag alone is enough to send
		// storage-to-city links.
		rsp6901.alm_stor_city_info = CommUtil.buildArrayListMsg(dbConn,sql);
	}

	/** 将值中的单引号转义后再拼入SQL字符串常量 */
	private static String escapeSql(Object value) {
		// Doubles each single quote so the value stays inside one quoted SQL literal: ab'c becomes
		// ab''c. A null value becomes the text null through String.valueOf and is matched as that
		// string.
		return String.valueOf(value).replace("'", "''");
	}
}
