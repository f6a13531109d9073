/*
 * Handles pickup sheets for stored goods: searching them, applying for a pickup, cancelling one,
 * and applying the exchange's replies to the local record. An application goes through
 * checkTakeSheetApply (which also runs checkTakeSheetInput), then storage checks, then a split of
 * the requested weight into self-draw and trade-draw parts, then margin freezing and a
 * take_sheet_flow insert. Last comes a GSI message, and the connection is committed just before it
 * is sent. The recv methods later find the same row by local_sheet_no when the exchange answers,
 * and the root ID on every message comes from that number through converLocalNoToRootId. SQL built
 * by concatenation quotes its string values through escapeSql, while new rows go through
 * InsertSql.
 */
package com.elsatro.gess.product.stor;

import com.elsatro.gess.Constant;
import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.common.msg.TransReqMsg;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.t_cust_info;
import com.elsatro.gess.dbmap.item.t_variety;
import com.elsatro.gess.gsi.GsiNodeInfo;
import com.elsatro.gess.product.common.AccessCtrl;
import com.elsatro.gess.product.gsi.GsiUtil;
import com.elsatro.gess.product.gsi.storfund.ids.GsidsSendValPackage;
import com.elsatro.gess.product.msg.req.ReqT5101;
import com.elsatro.gess.product.msg.rsp.RspT5101;
import com.elsatro.gess.product.stor.ids.Gsids0x00A00201;
import com.elsatro.gess.product.stor.ids.Gsids0x00A00202;
import com.elsatro.gess.product.stor.ids.Gsids0x00A00211;
import com.elsatro.gess.product.stor.ids.Gsids0x00A00221;
import com.elsatro.gess.product.stor.ids.Gsids0x00A00222;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class TakeSheetUtil {
	//提货单查询
	public static RspT5101 takeSheetSearch(Connection dbConn, ReqT5101 req5101, TransReqMsg TReqMsg) throws SQLException, GessException, Exception{
		
		// The base query joins flows (a) to the access-controlled customer subquery from
		// AccessCtrl (b) and outer-joins city_info (c), so a flow whose city_code has no city row
		// still appears with a null city name in the city_code column.
		String sSQL=(new StringBuilder())
		.append("select                                  \n")
		.append("a.local_sheet_no,     \n")
		.append("a.sheet_no      ,     \n")
		.append("a.acct_no       ,     \n")
		.append("a.cust_id       ,     \n")
		.append("a.variety_id    ,     \n")
		.append("a.app_amount    ,     \n")
		.append("a.draw_type     ,     \n")
		.append("a.self_draw     ,     \n")
		.append("a.trade_draw    ,     \n")
		.append("c.city_name as city_code     ,     \n")
		.append("a.stor_id       ,     \n")
		.append("a.take_man      ,     \n")
		.append("a.cert_type_id  ,     \n")
		.append("a.cert_num      ,     \n")
		.append("a.app_record    ,     \n")
		.append("a.app_date      ,     \n")
		.append("to_char(a.o_date,'HH24:MI:SS') as app_time      ,     \n")
		.append("a.app_exch_date ,     \n")
		.append("a.app_start_date,     \n")
		.append("a.app_end_date  ,     \n")
		.append("a.stat          ,     \n")
		.append("a.cancel_date   ,     \n")
		.append("a.cancel_time   ,     \n")
		.append("a.cancel_exch_date,   \n")
		.append("a.cancel_record ,     \n")
		.append("a.send_stat     ,     \n")
		.append("a.take_margin   ,     \n")
		.append("a.is_other_take ,     \n")
		.append("a.take_affirm   ,     \n")
		.append("a.rsp_code      , 	   \n")
		.append("a.rsp_msg        	   \n")
		.append(" from take_sheet_flow	a ,	 \n")
		.append(AccessCtrl.getAccessCustInfoSql(TReqMsg))
		.append(" b  , \n")
		.append(" city_info c \n")
		.append(" where a.city_code=c.city_code(+) ")
		.toString();
		
		// Each optional filter is added only when its request field is non-empty, so an all-empty
		// request lists every flow the caller may see; start_date and end_date compare
		// app_exch_date as text, both bounds inclusive.
		if(req5101.local_sheet_no.length()>0){
			sSQL+=(new StringBuilder()).append("and a.local_sheet_no='").append(escapeSql(req5101.local_sheet_no)).append("'").toString();
		}
			
		if(req5101.sheet_no.length()>0){
			sSQL+=(new StringBuilder()).append(" and a.sheet_no='").append(escapeSql(req5101.sheet_no)).append("'").toString();
		}
		
		if(req5101.acct_no.length()>0){
			sSQL += (new StringBuilder()).append(" and a.acct_no='").append(escapeSql(req5101.acct_no)).append("'").toString();
		}
		
		if(req5101.cust_id.length()>0){
			sSQL+=(new StringBuilder()).append(" and a.cust_id='").append(escapeSql(req5101.cust_id)).append("'").toString();
		}
		
		if(req5101.start_date.length()>0){
			sSQL +=(new StringBuilder()).append(" and a.app_exch_date >= '").append(escapeSql(req5101.start_date)).append("'").toString();
		}
		
		if(req5101.end_date.length()>0){
			sSQL += (new StringBuilder()).append(" and a.app_exch_date <= '").append(escapeSql(req5101.end_date)).append("'").toString();
		}
		
		// The join to b is added after the filters and is always present, which limits results to
		// accounts returned by the access subquery.
		sSQL += (new StringBuilder()).append(" and a.acct_no =b.acct_no").toString();
		
		// Sheet numbers are ordered numerically rather than as text, so "10..." sorts above "9..."
		// and the newest sequence values come first.
		sSQL += (new StringBuilder()).append(" order by to_number(a.local_sheet_no) desc").toString();
		
		CommUtil.WriteLog(1, sSQL);
		
		RspT5101 rsp5101=new RspT5101();
		// The whole result set is turned into the response's detail table in one call; no paging
		// is applied here.
		rsp5101.htm_take_sheet_detail=CommUtil.buildHashtableMsg(dbConn, sSQL);
		return rsp5101;
		
	}
	
	/**
	 *  提货申请
	 */
	public static RspT5101 takeSheetApply(Connection dbConn, ReqT5101 req5101,TransReqMsg TReqMsg) throws SQLException,GessException, Exception{
		String sSQL="";
		ResultSet rs=null;
		Statement stmt=null;
		try{
			stmt = dbConn.createStatement();
			
			//校验、填单
			checkTakeSheetApply(dbConn, req5101, TReqMsg);
			//检查库存、最小提货重量及提货单位
			double dStorageCurrCanDraw = StorageUtil.checkStorageAmt(dbConn, req5101.acct_no, req5101.variety_id,Double.parseDouble(req5101.app_amount));
			StorageUtil.checkMinAndUnit(req5101.variety_id,req5101.app_amount);
			
			//计算自提、交提部分
			String sLocalSheetNo = "";
			//本地提货流水号
			if(req5101.local_sheet_no.length()==0){
				// A sheet number is generated only when the caller did not supply one, and it is
				// written back into the request because the later insert and GSI message read
				// req5101.local_sheet_no.
				sLocalSheetNo = createLocalSheetNo(dbConn,req5101);
				req5101.local_sheet_no = sLocalSheetNo;			
			}else{
				sLocalSheetNo = req5101.local_sheet_no;
			}
			//是否异地提货
			t_cust_info tci = DbMap.memTab_cust_info.getCustInfo(req5101.acct_no);
			// The resulting flag is stored as is_other_take; insertTakeSheetFlow treats "0" as
			// same-city pickup when it decides take_affirm.
			String sTakeAnotherCity = StorageUtil.checkTakeFromAnotherCity(dbConn, tci.branch_id, req5101.city_code);
			
			double dAppAmount = Double.parseDouble(req5101.app_amount);
			double dSelfDraw = 0;
			double dTradeDraw = 0;
			String sDrawType = null;
			
			//判断是全部自提还是部分自提
			sSQL=(new StringBuilder())
				.append("select NVL(curr_can_get,0) as sum_curr_can_get from storage_detail ")
				.append("where acct_no = '").append(escapeSql(req5101.acct_no)).append("'")
				.append(" and stor_id = '").append(escapeSql(req5101.stor_id)).append("'")
				.append("  and variety_id = '").append(escapeSql(req5101.variety_id)).append("'") 
				.toString();
			
			rs=null;
			// Only this warehouse's curr_can_get is read; if the storage_detail row is missing,
			// the else branch below treats the whole amount as trade draw.
			rs=stmt.executeQuery(sSQL);
			
			if(rs.next()){
				//可用数量
				double dSumCurrCanGet = CommUtil.getNvlDouble(rs,"sum_curr_can_get");
				// Three outcomes follow: nothing available gives draw type "1" (all trade draw),
				// partly available gives "1" or "2" depending on the minimum, and enough available
				// gives "0" (all self draw).
				if(dSumCurrCanGet <= 0){//可用数量不大于0，直接全部交提
					dSelfDraw = 0;
					dTradeDraw = dAppAmount;
					sDrawType = "1";
				}else if(dAppAmount > dSumCurrCanGet && dSumCurrCanGet > 0){
					//无法全部自提，需进一步计算
	                t_variety objVariety=DbMap.memTab_variety.getVariety(req5101.variety_id);
	                
	                //最小提货标准 
	                double dMinPickUp = objVariety.min_pickup;
	                //交易单位
	                double dWeightUnit = objVariety.pickup_base;

	                //可交提数量 = 可提总量 - 本仓库可用数量
	                double d9998CanGet = dStorageCurrCanDraw - dSumCurrCanGet;
	                // If the local amount is below the minimum pickup it cannot be self-drawn at
	                // all, so the full requested weight must come from other warehouses; e.g.
	                // available 50, minimum 100, request 300 needs at least 300 elsewhere or
	                // HJ3117 is thrown.
	                if(dSumCurrCanGet < dMinPickUp){//可用数量小于最小提货标准,全部交提或只能交提申请的重量
						if(d9998CanGet < dAppAmount){
							throw new GessException(GessErrCode.HJ3117,"实物库存小于最小提货重量，且交提部份不足提货标准重量！");
						}
					    dSelfDraw = 0;
						dTradeDraw = dAppAmount;
						sDrawType = "1";
	                }			
	                else//可用数量不小于最小提货标准
	                {
						//自提部分=可用数量-(可用数量-最小提货标准)除以交易单位的余数
	                	double dResidue = (dSumCurrCanGet - dMinPickUp)%dWeightUnit;
	            		// The self-draw part keeps the minimum plus whole pickup units. Example:
	            		// available 750, minimum 100, unit 200 gives residue (750-100)%200 = 50,
	            		// so self draw is 700, and a 1000 request leaves trade draw 300, which
	            		// must not exceed the amount held outside this warehouse.
	            		dSelfDraw = dSumCurrCanGet - dResidue;              
	            		dTradeDraw = dAppAmount-dSelfDraw;
	            		if(dTradeDraw>d9998CanGet){
	        				throw new GessException(GessErrCode.HJ3118,"交提部分不足提货标准重量减去自提重量！"+"自提:"+ dSelfDraw+"　交提:"+dTradeDraw);
	        			}
	            		sDrawType = "2";
	                }
				}else{
					//可用数量不小于申请数量，自提全部
					dSelfDraw = dAppAmount;
					dTradeDraw = 0;
					sDrawType = "0";
				}
			}else{//没有库存
				dSelfDraw = 0;
				dTradeDraw = dAppAmount;
				sDrawType = "1";
			}
			// The margin depends on the split, so it is computed only after both parts are fixed;
			// it is frozen before the flow row is inserted and the same value is stored in
			// take_margin.
			BigDecimal bdTakeMargin = StorageUtil.getTakeSheetFund(dbConn, req5101.acct_no, req5101.variety_id, dSelfDraw, dTradeDraw);
			StorageUtil.frozenTakeSheetFund(dbConn, req5101.acct_no, bdTakeMargin);
	        //保存本地提货流水
			insertTakeSheetFlow(dbConn, req5101, TReqMsg, sLocalSheetNo, sTakeAnotherCity, dSelfDraw, dTradeDraw, sDrawType,bdTakeMargin);
			
			//发送GSI消息
			sendTakeSheetGsiMsgApply(dbConn, req5101, dSelfDraw, dTradeDraw, sDrawType);
			
			// The response carries the local number, any sheet_no the request held (the exchange's
			// sheet number arrives later in the apply reply) and today's PC date as the apply
			// date.
			RspT5101 rsp5101 = new RspT5101();
			rsp5101.local_sheet_no = sLocalSheetNo;
			rsp5101.sheet_no       = req5101.sheet_no;
			rsp5101.variety_id       = req5101.variety_id;
			rsp5101.app_date		= CommUtil.getPCDate();
			
			return rsp5101;
		}finally{
			if(stmt!=null){
				stmt.close();
			}
			if(rs!=null){
				rs.close();
			}
		}
	}
	/*
	 *检查用户输入信息合法性
	 */
	private static void checkTakeSheetInput(Connection dbConn,ReqT5101 req5101) throws GessException,Exception{
		
		// Checks run in a fixed order, field presence first and then database lookups, so the
		// first failing rule decides which error code the caller gets.
		String sSQL="";
		Statement stmt=null;
		ResultSet rs=null;
		
		// 验证提货城市
		if (req5101.city_code.length() <= 0) {
			throw new GessException(GessErrCode.HJ3103, "提货城市不能为空");
		}
		
		//仓库ID不能为空
		if(req5101.stor_id.length()<=0){
			throw new GessException(GessErrCode.HJ3119,"提货仓库不能为空");
		}
		
		// 验证品种代码
		if (req5101.variety_id.length() <= 0) {
			throw new GessException(GessErrCode.HJ3101, "交割品种代码不能为空!");
		}
		
	    // 检查提货标准重量
		if(req5101.app_amount.length()<=0){
			throw new GessException(GessErrCode.HJ3120, "提货标准重量不能为空");
		}
		
		
		// 验证提货密码
		if (req5101.app_pwd.length() <= 0) {
			throw new GessException(GessErrCode.HJ3108, "提货密码不能为空");
		}
		// 检查密码需为六位
		if (req5101.app_pwd.length() != 6) {
			// The length check and the integer parse together require six characters that
			// Integer.parseInt accepts; for example "12a456" passes the length check but fails the
			// parse with the same HJ3140 error.
			throw new GessException(GessErrCode.HJ3140, "提货密码必须为六位数字！");
		}
		try {
			Integer.parseInt(req5101.app_pwd);
		} catch (Exception e) {
			throw new GessException(GessErrCode.HJ3140, "提货密码必须为六位数字！");
		}

		// 检查提货人姓名
		if (req5101.take_man.length() <= 0) {
			throw new GessException(GessErrCode.HJ3121, "提货人姓名不能为空");
		}

		// 检查证件类型
		if (req5101.cert_type_id.length() <= 0) {
			throw new GessException(GessErrCode.HJ3106, "提货人证件类型不能为空");
		}
		
		// 检查证件号码
		if (req5101.cert_num.length() <= 0) {
			throw new GessException(GessErrCode.HJ3107, "提货人证件号码不能为空");
		}
		
		// The customer is read from the in-memory table; an unknown account stops here, before any
		// statement is opened.
		t_cust_info objCust = DbMap.memTab_cust_info.getCustInfo(req5101.acct_no);
		if (objCust == null) {
			throw new GessException(GessErrCode.HJ1057, "无效的客户");
		}
		
		try{
			stmt=dbConn.createStatement();
			
			//客户类型判断
			if(objCust.acct_type.equals("3")){
				// 检查个人提货人证件类型及号码
				sSQL =	(new StringBuilder()).append("select * from cust_info where acct_no='").append(escapeSql(req5101.acct_no))
						.append("' and cert_type_id='").append(escapeSql(req5101.cert_type_id))
						.append("' and cert_num='").append(escapeSql(req5101.cert_num)).append("'").toString();
				// For account type "3" the certificate type and number must match the customer's
				// own record in cust_info.
				rs=stmt.executeQuery(sSQL);
				if(!rs.next()){
					throw new GessException(GessErrCode.HJ3122, "提货人证件类型或号码不正确");
				}
			}else{
				// 检查法人提货人是否存在
				sSQL =	(new StringBuilder()).append("select * from corp_contact_info where acct_no = '").append(escapeSql(req5101.acct_no))
						.append("' and contact_name = '").append(escapeSql(req5101.take_man)).append("' ").toString();
				// For other account types the pickup person must appear by exact name as a contact
				// of the account in corp_contact_info.
				rs=stmt.executeQuery(sSQL);
				if(!rs.next()){
					throw new GessException(GessErrCode.HJ3123, "法人提货人不存在");
				}
			}
			
			// 检查提货仓库是否支持该品种
			sSQL = (new StringBuilder()).append("select use_variety_type from stor_info where stor_id = '")
					.append(escapeSql(req5101.stor_id)).append("'").toString();
			// The same statement is reused for this query, which replaces the earlier result set
			// held in rs.
			rs=stmt.executeQuery(sSQL);
			
			if(rs.next()){
				String sUseVarietyType = CommUtil.getNvlString(rs,"use_variety_type");
				// use_variety_type is a comma-separated list compared by exact string, so
				// "Au99.99,Ag" allows variety "Ag" but not " Ag" with a space.
				String[] arrUseVarietyType = sUseVarietyType.split(",");
				boolean isPermitVariety = false;
				for(int i = 0;i < arrUseVarietyType.length; i ++){
					if(arrUseVarietyType[i].equals(req5101.variety_id)){
						isPermitVariety = true;
						break;
					}
				}
				if(!isPermitVariety){
					throw new GessException(GessErrCode.HJ3124, "提货仓库不支持该品种库存");
				}
			}
		}finally{
			if(stmt!=null){
				stmt.close();
			}
			if(rs!=null){
				rs.close();
			}
		}
	}
	
	/**
	 *  校验、填单
	 * @throws SQLException 
	 */
	public static void checkTakeSheetApply(Connection dbConn, ReqT5101 req5101, TransReqMsg TReqMsg) throws SQLException, GessException, Exception
	{
		String sSQL = "";
		ResultSet rs=null;
		Statement stmt = null;
		try{
			stmt = dbConn.createStatement();
			
			//1.	检查用户输入信息合法性；
			checkTakeSheetInput(dbConn, req5101);
			
			//2.	验证用户操作权限；
			AccessCtrl.checkOperateRight(TReqMsg, req5101.acct_no);
			
			//3.业务办理时间检查，检查是否在非营业时间；
			if(CommUtil.getMemberSysStatus().equals("0")){
				// Status "0" from getMemberSysStatus blocks new applications; takeSheetCancel
				// applies the same test before cancelling.
				throw new GessException(GessErrCode.HJ3125, "当前系统状态不允许提货");
			}
			
			// 提货日的操作检查
			String sAcctType=DbMap.memTab_cust_info.getAcctType(req5101.acct_no);// 客户类型
			String sUseTakeDay=DbMap.memTab_system_para.getParaValue("IsTakeSheetAtTakeDayByPerson", "0");// 个人提货日启用   
			String notCheckTermType = DbMap.memTab_system_para.getParaValue("TakeSheetNotCheckTermType", "01,16");// 不检查提货日的终端类型
			// The take-day rule applies only when the system parameter is "1" (default "0"), only
			// to account type "3", and only for terminal types not listed in the exempt parameter.
			if(sUseTakeDay.equals("1")){
				// Both the list and the terminal type are wrapped in commas so only whole entries
				// match; with the default "01,16", term type "1" looks for ",1," in ",01,16," and
				// is not exempt.
				if(sAcctType.equals("3") && ("," + notCheckTermType + ",").indexOf("," + TReqMsg.term_type + ",") == -1){
					// The inner query walks from the request's branch up through parent_branch_id
					// and keeps the first branch in that walk that has any take_date_cfg rows
					// (rownum<=1), so a branch without its own days inherits the nearest
					// ancestor's.
					sSQL = 	" select allow_exch_date from take_date_cfg where branch_id = "+
							" ( "+
							" select branch_id from "+
							" ( "+
							" select a.branch_id ,a.take_day_count from  "+
							" ( "+
							" select  "+
							" a.branch_id,a.parent_branch_id,b.take_day_count "+
							" from  "+
							" branch_info a, "+
							" (select count(*) as take_day_count,branch_id from take_date_cfg group by branch_id) b "+
							" where "+
							" a.branch_id = b.branch_id(+) "+
							" )a "+
							" start with a.branch_id='"+escapeSql(TReqMsg.branch_id)+"' "+
							" connect by a.branch_id = prior a.parent_branch_id "+
							" )"+
							" where take_day_count is not null "+
							" and rownum<=1 "+
							" ) ";
					// The requested take_date must equal one of that branch's allow_exch_date
					// values exactly; otherwise HJ3003 is thrown.
					sSQL+=" and allow_exch_date = '"+escapeSql(req5101.take_date)+"'";
					rs=stmt.executeQuery(sSQL);
					if(!rs.next()){
						throw new GessException(GessErrCode.HJ3003, "非提货日不能进行录入!");
					}
				}
			}
		}finally{
			if(stmt!=null){
				stmt.close();
			}
			if(rs!=null){
				rs.close();
			}
		}
	}
	
	//本地流水号产生
	/** 获得本地提货单编号
	 */
	public static String createLocalSheetNo(Connection dbConn, ReqT5101 req5101) throws SQLException, Exception
	{
		String sSQL = "";
		ResultSet rs=null;
		Statement stmt = null;
		String local_sheet_no=null;
		// The customer is looked up before the sequence is read because its member_id becomes part
		// of the number.
		t_cust_info objCust = DbMap.memTab_cust_info.getCustInfo(req5101.acct_no);
		try{
			stmt = dbConn.createStatement();
			// The Oracle sequence supplies a unique counter; the number returned is its value with
			// the member id appended, e.g. 42 and member "1001" give "421001".
			sSQL = "select seq_local_sheet_no.nextval as local_sheet_no from dual";
			rs=stmt.executeQuery(sSQL);
			if(rs.next()){
				local_sheet_no = CommUtil.getNvlString(rs, "local_sheet_no");
				//本地流水号 = 序列号 + 会员号
				local_sheet_no = local_sheet_no+objCust.member_id;
			}
			
			// If the sequence query returns no row, the result is null.
			return local_sheet_no;
		}finally{
			if(stmt!=null){
				stmt.close();
			}
			if(rs!=null){
				rs.close();
			}
		}
	}
	
	/*
	 * 保存提货本地流水，写入take_sheet_flow和take_sheet_flow_detail
	 */
	public static void insertTakeSheetFlow(Connection dbConn, ReqT5101 req5101, TransReqMsg TReqMsg,
			String local_sheet_no,String sTakeAnotherCity,double dSelfDraw,double dTradeDraw,String sDrawType,BigDecimal bdTakeMargin) throws SQLException,Exception{
		ResultSet rs=null;
		Statement stmt = null;
		
		// Two dates are kept: the PC calendar date goes to app_date and the exchange trading date
		// to app_exch_date, which takeSheetSearch filters on.
		String pcdate = CommUtil.getPCDate();
		String sysdate = CommUtil.getExchDate();
		
		try{
			stmt = dbConn.createStatement();
			
			//保存到take_sheet_flow表中
			InsertSql is=new InsertSql("take_sheet_flow");
			
			is.add("local_sheet_no   ", local_sheet_no);
			is.add("sheet_no         ", req5101.sheet_no);	//提货单ID-交易所返回
			is.add("acct_no          ", req5101.acct_no);
			is.add("cust_id          ", req5101.cust_id);
			is.add("city_code        ", req5101.city_code);
			is.add("stor_id          ", req5101.stor_id);
			is.add("app_date         ", pcdate);
			is.add("app_exch_date    ", sysdate);
			is.add("app_record       ", req5101.app_record);
			is.add("app_start_date   ", " ");
			is.add("app_end_date     ", " ");
			is.add("app_amount       ", req5101.app_amount);
			// A new row starts with stat "1" and send_stat "02"; recvGsiApplyThenUpdate later sets
			// "03", and recvGsiApplyFailed sets stat "6" with "04".
			is.add("stat             ", "1");
			is.add("take_man         ", req5101.take_man);
			is.add("take_pwd         ", req5101.app_pwd);
			is.add("cert_type_id     ", req5101.cert_type_id);
			is.add("cert_num         ", req5101.cert_num);
			is.add("variety_id       ", req5101.variety_id);
			is.add("self_draw        ", dSelfDraw);
			is.add("trade_draw       ", dTradeDraw);
			is.add("draw_type        ", sDrawType);//提货方式:0自提1交提2混合
			is.add("check_stat       ", "2");
			is.add("edit_flag        ", "0");//修改标志   
			is.add("is_interface     ", "1");
			is.add("send_stat        ", "02");//发送状态 02-已发送 03-成功 04-失败
			is.add("take_margin      ", bdTakeMargin);//提货保证金
			is.add("is_other_take    ", sTakeAnotherCity);
			
			// take_affirm is "0" only for an other-city pickup by an account whose type is not
			// "3"; every other case is pre-confirmed with "1".
			if(sTakeAnotherCity.equals("0")){
				is.add("take_affirm      ", "1");//本市提货不需要交易所确认提货人
			}else{
				String sAcctType=DbMap.memTab_cust_info.getAcctType(req5101.acct_no);
				if(sAcctType.equals("3")){//个人账户默认不用确认
					is.add("take_affirm      ", "1");
				}else{
					is.add("take_affirm      ", "0");	
				}					
			}
			
			is.add("o_term_type      ", TReqMsg.term_type);
			is.add("o_teller_id      ", TReqMsg.user_id);
			is.addCurrDate("o_date");
			
			//插入语句含提货密码，日志只记流水号
			CommUtil.WriteLog(1, "保存提货流水:"+local_sheet_no);
			// Both inserts use the caller's connection, and sendTakeSheetGsiMsgApply commits them
			// together with the margin freeze.
			stmt.executeUpdate(is.getInsertSql());
			
			//保存到take_sheet_flow_detail表
			is=new InsertSql("take_sheet_flow_detail");
			// The detail row repeats the key and the split weights so the draw parts can be read
			// per sheet.
			is.add("local_sheet_no", local_sheet_no);
			is.add("sheet_no      ", req5101.sheet_no);
			is.add("acct_no       ", req5101.acct_no);
			is.add("variety_id    ", req5101.variety_id);
			is.add("self_draw     ", dSelfDraw);
			is.add("trade_draw    ", dTradeDraw);
			
			// Unlike the main insert, this statement holds no password, so the full SQL is logged.
			CommUtil.WriteLog(1, is.getInsertSql());
			stmt.executeUpdate(is.getInsertSql());
			
		}finally{
			if(stmt!=null){
				stmt.close();
			}
			if(rs!=null){
				rs.close();
			}
		}
	}
	
	/*
	 * 发送GSI提货申请消息Gsids0x00A00201
	 */
	public static void sendTakeSheetGsiMsgApply(Connection dbConn, ReqT5101 req5101, double dSelfDraw, double dTradeDraw, String sDrawType) throws GessException, Exception{
		
		//根据账号找会员号
		String member_id =DbMap.memTab_cust_info.getMemberID(req5101.acct_no);
		// The node is chosen by the account's member id; a missing or offline node stops the
		// method before anything is committed or sent.
		GsiNodeInfo node = GsiUtil.getOnlineNodeByTrader("5",member_id);
		if(node==null || !node.Online){
			throw new GessException(GessErrCode.HJ0006,"未登录交易所");
		}
				
		GsidsSendValPackage reqSendValPackage = new GsidsSendValPackage();
		// tid names the message type, and the same value must match the body class used below
		// (Gsids0x00A00201).
		reqSendValPackage.tid = "0x00A00201";
		
		Gsids0x00A00201 cmt0x00A00201 = new Gsids0x00A00201();
		cmt0x00A00201.localNo   		 = req5101.local_sheet_no;
		cmt0x00A00201.memberID			 = node.MemberID;							// 交易会员号        
		cmt0x00A00201.clientID   		 = req5101.cust_id;   // 客户号          
		cmt0x00A00201.warehouseID   	 = req5101.stor_id;   // 仓库号          
		cmt0x00A00201.pickupPerson   	 = req5101.take_man; 	// 提货人           
		cmt0x00A00201.cipher   			 = req5101.app_pwd;      // 密码            
		cmt0x00A00201.certificateType    = coverCertTypeGessToTrade(req5101.cert_type_id);//证件类型 二级转一级 1-身份证 2-工商执照号
		cmt0x00A00201.certificateNo      = req5101.cert_num;   // 证件号码        
		cmt0x00A00201.traderID  		 = node.TraderID; // 交易员号   
		
		double dAppAmount = Double.parseDouble(req5101.app_amount);
		/*（二级的克转成一级的千克，除以1000）*/
		cmt0x00A00201.stdDrawWeight  	 = String.valueOf(dAppAmount/1000);  // 提货重量        
		cmt0x00A00201.count   	 		 = "1";    			     // 次数【目前固定为1】             
		cmt0x00A00201.varietyID  		 = req5101.variety_id; // 交割品种      
		cmt0x00A00201.selfDrawWeight   	 = String.valueOf(dSelfDraw/1000);// 自提重量    
		cmt0x00A00201.tradeDrawWeight 	 = String.valueOf(dTradeDraw/1000);// 交提重量      
		cmt0x00A00201.drawType   	 	 = String.valueOf(Integer.parseInt(sDrawType)+1);// GESS:0自提1交提2混合      
		//交易所：1：自提；2：交提；3：混合
		
		reqSendValPackage.buff = cmt0x00A00201.toString();
		// The length is the byte count of the serialized body in the platform's default charset,
		// not its character count.
		reqSendValPackage.length = reqSendValPackage.buff.getBytes().length;	
		// The root ID ties the exchange's reply back to this local sheet. The commit that follows
		// makes the flow row and the frozen margin durable before the message leaves, so the reply
		// handlers can find the row by local_sheet_no.
		reqSendValPackage.RootID = converLocalNoToRootId(req5101.local_sheet_no);
		//发送前提交数据
		dbConn.commit();
		
		//发送gsi信息
		GsiUtil.sendGsiMsg(node,reqSendValPackage);
	}
	
	//-------------------------提货申请结束-------------------------------------------//
	
	/*
	 * 提货单撤销
	 */
	public static RspT5101 takeSheetCancel(Connection dbConn, ReqT5101 req5101, TransReqMsg TReqMsg) throws SQLException, GessException, Exception
	{	
		String sSQL = "";
		ResultSet rs=null;
		Statement stmt = null;
		try{
			
			// The status test comes before the access check and before any query, so a closed
			// system rejects cancels without touching the database.
			if(CommUtil.getMemberSysStatus().equals("0")){
				throw new GessException(GessErrCode.HJ3126, "当前系统状态不允许撤销提货");
			}
			
			AccessCtrl.checkOperateRight(TReqMsg, req5101.acct_no);
			
			stmt = dbConn.createStatement();
			
			//1.根据local_sheet_no查找流水取sheet_no
			sSQL =  (new StringBuilder()).append("select a.* , b.code_desc as stat_desc from take_sheet_flow a , v_ct_b_sheet_stat b")
					.append(" where a.local_sheet_no = '").append(escapeSql(req5101.local_sheet_no)).append("'")
					.append(" and a.acct_no = '").append(escapeSql(req5101.acct_no)).append("'")
					.append(" and a.stat = b.code_id").toString();
				
			// The lookup needs both the local number and the account, so a number belonging to
			// another account is reported as not existing.
			rs=stmt.executeQuery(sSQL);
			if(!rs.next()){
				throw new GessException(GessErrCode.HJ3115,"本地提货流水号不存在!");
			}
			
			//2.判断状态只有审核通过的才能撤销
			if(!CommUtil.getNvlString(rs, "stat").equals("1")){
				// Only stat "1" may be cancelled; the message uses the description from
				// v_ct_b_sheet_stat so the user sees a readable state.
				throw new GessException(GessErrCode.HJ3004, "当前提货单状态为"+CommUtil.getNvlString(rs, "stat_desc")+",不允许撤销");
			}
			
			//账户类型为2时，提货人必须和原提货人一致
			String sTakeMan = CommUtil.getNvlString(rs, "take_man");	
			// The sheet number, customer, warehouse and password come from the stored flow rather
			// than the request, so the cancel message matches what was applied.
			req5101.sheet_no = CommUtil.getNvlString(rs, "sheet_no");
			req5101.cust_id = CommUtil.getNvlString(rs, "cust_id");
			req5101.stor_id = CommUtil.getNvlString(rs, "stor_id");
			req5101.app_pwd=CommUtil.getNvlString(rs, "take_pwd");
			
			t_cust_info tci = DbMap.memTab_cust_info.getCustInfo(req5101.acct_no);
			if (tci == null) {
				throw new GessException(GessErrCode.HJ1001, "用户不存在");
			}
			// Only account type "2" must repeat the original pickup person's name; other types may
			// send any name.
			if (tci.acct_type.equals("2")){
				if(!req5101.take_man.equals(sTakeMan)){
					throw new GessException(GessErrCode.HJ3139, "提货人姓名与申请时不一致!");
				}
			}
			
			// The stored name always replaces the request's, so the cancel message carries the
			// name from the application.
			req5101.take_man=sTakeMan;
			
			//走GSI接口。
			sendTakeSheetGsiMsgCancel(req5101);
			
			// The response is empty, and no local row is changed here; only the cancel message is
			// sent.
			RspT5101 rsp5101=new RspT5101();
					
			return rsp5101;
		}finally{
			if(stmt!=null){
				stmt.close();
			}
			if(rs!=null){
				rs.close();
			}
		}
		
	}
	/*
	 * 发送GSI提货撤销消息Gsids0x00A00211
	 */
	public static void sendTakeSheetGsiMsgCancel(ReqT5101 req5101) throws GessException, Exception{
		
		//根据账号找会员号
		String member_id =DbMap.memTab_cust_info.getMemberID(req5101.acct_no);
		// Node selection and the offline check work the same way as in sendTakeSheetGsiMsgApply.
		GsiNodeInfo node = GsiUtil.getOnlineNodeByTrader("5",member_id);
		if(node==null || !node.Online){
			throw new GessException(GessErrCode.HJ0006,"未登录交易所");
		}
				
		GsidsSendValPackage  reqSendValPackage = new GsidsSendValPackage();
		reqSendValPackage.tid = "0x00A00211";
		
		Gsids0x00A00211 cmt0x00A00211 = new Gsids0x00A00211();
		
		// The cancel names the exchange's sheet number, which recvGsiApplyThenUpdate stored, while
		// the root ID still comes from the local number.
		cmt0x00A00211.SheetNo		 = req5101.sheet_no; 			// 提货单号        
		cmt0x00A00211.memberID   	 = node.MemberID; 				// 交易会员号      
		cmt0x00A00211.clientID   	 = req5101.cust_id;       	 	// 客户号          
		cmt0x00A00211.warehouseID   = req5101.stor_id; 	  		// 仓库号          
		cmt0x00A00211.pickupPerson   = req5101.take_man;       	// 提货人          
		cmt0x00A00211.cipher    	 = req5101.app_pwd; 			// 密码            
		cmt0x00A00211.traderID   	 = node.TraderID;   			// 交易员号  
		
		reqSendValPackage.buff = cmt0x00A00211.toString();
		reqSendValPackage.length = reqSendValPackage.buff.getBytes().length;	
		// No commit is done here because this path writes nothing locally before sending.
		reqSendValPackage.RootID = converLocalNoToRootId(req5101.local_sheet_no);
		
		//发送gsi信息
		GsiUtil.sendGsiMsg(node,reqSendValPackage);
	}
	
	
	
	/**
	 * Gsi申请结果回报处理
	 */
	public static void recvGsiApplyThenUpdate(Connection dbConn,Gsids0x00A00202 ids,String sRspCode,String sRspMsg)throws SQLException,Exception{
		
		Statement stmt=null;
		try{
			stmt=dbConn.createStatement();

			// A successful reply stores the exchange's sheet number and dates, sets stat "1" and
			// send_stat "03", and records the reply code and message; the row is matched by the
			// reply's localNo.
			String sSQL=						
				(new StringBuilder())
				.append(" update take_sheet_flow set                         \n")
				.append(" 	 sheet_no         	='").append(escapeSql(ids.pickupSheetNo)).append("'\n")
				.append(" 	,app_date        	='").append(escapeSql(ids.applyDate)).append("'\n")
				.append(" 	,app_exch_date    	='").append(escapeSql(ids.applyTransDate)).append("'\n")
				.append("   ,stat             ='").append("1").append("'\n")
				.append("   ,send_stat        ='").append("03").append("'\n")
				.append(" 	,rsp_code   		='").append(escapeSql(sRspCode)).append("'\n")
				.append(" 	,rsp_msg   		='").append(escapeSql(sRspMsg)).append("'\n")
				.append(" where local_sheet_no 	  = '").append(escapeSql(ids.localNo)).append("'      \t \n").toString();
			
			CommUtil.WriteLog(1,"处理提货申请回报－更新提货流水"+sSQL);
			// If no row has that localNo, the update affects nothing and no error is raised.
			stmt.executeUpdate(sSQL);

		}finally{
			if(stmt!=null){
				stmt.close();
			}
		}
	}
	
	
	
	/**
	* 回报成功 主动查询
	*/
	public static void recvGsiApplyThenSendSearchGsi(Connection dbConn,Gsids0x00A00202 ids) throws GessException,SQLException,Exception{
		
		Statement stmt = null;
		ResultSet rs=null;
		try{
			//回报中的会员号
			String sMemberId=ids.memberID;
			
			//发送查询消息
			Gsids0x00A00221 cmt0x00A00221 = new Gsids0x00A00221();
			
			// The sheet is read back from the local table to fill the query message, so the query
			// uses what recvGsiApplyThenUpdate has stored.
			String sSQL = 					
				 (new StringBuilder())
				 .append(" select 								\n")
				 .append(" 	acct_no						\t\t\t\t\t\t\t\t\n")    
				 .append(" 	,app_date 						\t\t\t\t\t\t\n")    
				 .append(" 	,app_exch_date					\t\t\t\t\t\n")    
				 .append(" 	,sheet_no                      \t\t\n") 
				 .append(" 	,stor_id                          \t\n") 
				 .append(" 	,stat                           \t\n") 
				 .append(" from take_sheet_flow				\t\t\t\t\n")
				 .append(" where local_sheet_no='").append(escapeSql(ids.localNo)).append("'")
				 .toString();
			
			stmt=dbConn.createStatement();
			rs=stmt.executeQuery(sSQL);
			
			// When no row matches, the message fields keep whatever defaults Gsids0x00A00221 sets,
			// and the query is still sent.
			if(rs.next()){
				cmt0x00A00221.clientID = CommUtil.getNvlString(rs, "acct_no");  
				cmt0x00A00221.applyDate = CommUtil.getNvlString(rs, "app_date"); 	//申请日期	   
				cmt0x00A00221.applyTransDate = CommUtil.getNvlString(rs, "app_exch_date");	//申请交易日	     		
				cmt0x00A00221.pickupSheetNo = CommUtil.getNvlString(rs, "sheet_no"); //提货凭单号
				cmt0x00A00221.warehouseID = CommUtil.getNvlString(rs, "stor_id"); //仓库号
				cmt0x00A00221.state = CommUtil.getNvlString(rs, "stat"); //提货单状态
			}
			
			// The node is chosen by the member id in the reply, not by looking up the account.
			GsiNodeInfo node = GsiUtil.getOnlineNodeByTrader("5",sMemberId);
			if(node==null || !node.Online){
				throw new GessException(GessErrCode.HJ0006,"未登录交易所");
			}
			
			GsidsSendValPackage reqSendValPackage = new GsidsSendValPackage();
			reqSendValPackage.tid = "0x00A00221";
			
			// Source "2" marks this as an active query, as the existing comment says; trader and
			// member ids come from the chosen node.
			cmt0x00A00221.source = "2";	//来源：2主动查询
			cmt0x00A00221.traderID=node.TraderID;
			cmt0x00A00221.memberID=node.MemberID;
			reqSendValPackage.buff = cmt0x00A00221.toString();
			reqSendValPackage.length = reqSendValPackage.buff.getBytes().length;	
			// Using the same root ID as the application lets the query's reply be matched to the
			// same local sheet.
			reqSendValPackage.RootID = converLocalNoToRootId(ids.localNo);
					
			//发送gsi信息
			GsiUtil.sendGsiMsg(node,reqSendValPackage);
		}finally{
			if(rs!=null){
				rs.close();
			}
			if(stmt!=null){
				stmt.close();
			}
		}
		
	}
	
	
	
	/**
	 * Gsi申请失败回报处理
	 */
	public static void recvGsiApplyFailed(Connection dbConn,Gsids0x00A00202 ids,String sRspCode,String sRspMsg)throws SQLException,Exception{
		
		Statement stmt=null;
		try{
			stmt=dbConn.createStatement();

			//废单stat-6
			String sSQL= 						
				(new StringBuilder())
				.append(" update take_sheet_flow set                                \n") 
				.append(" 	 sheet_no         	='").append(escapeSql(ids.pickupSheetNo)).append("'\n")
				.append(" 	,stat         		='").append("6").append("'\n")
				.append(" 	,send_stat         	='").append("04").append("'\n")
				.append(" 	,rsp_code   		='").append(escapeSql(sRspCode)).append("'\n")
				.append(" 	,rsp_msg   			='").append(escapeSql(sRspMsg)).append("'\n")
				.append(" where local_sheet_no 	  = '").append(escapeSql(ids.localNo)).append("'\n").toString();

			// A failed reply marks the row void with stat "6" and send_stat "04", keeps any sheet
			// number the exchange returned, and leaves the frozen margin unchanged here.
			stmt.executeUpdate(sSQL);
		}finally{
			if(stmt!=null){
				stmt.close();
			}
		}
	}
	
	
	/**
	 * Gsi提货单查询回报处理
	 */
	public static void recvGsiSearchThenUpdate(Connection dbConn,Gsids0x00A00222 ids)throws SQLException,Exception{
		
		Statement stmt=null;
		try{
			stmt=dbConn.createStatement();

			// The query reply's weights, draw type and pickup window are written as received into
			// the row with the same localNo.
			String sSQL= 						
				(new StringBuilder())
				.append(" update take_sheet_flow set                                \n") 
				.append(" 	 self_draw        	='").append(escapeSql(ids.selfDrawWeight)).append("'\n")
				.append(" 	,trade_draw   		='").append(escapeSql(ids.tradeDrawWeight)).append("'\n")
				.append(" 	,draw_type   		='").append(escapeSql(ids.drawType)).append("'\n")
				.append(" 	,app_start_date  	='").append(escapeSql(ids.beginDate)).append("'\n")
				.append(" 	,app_end_date    	='").append(escapeSql(ids.endDate)).append("'\n")
				.append(" where local_sheet_no 	  = '").append(escapeSql(ids.localNo)).append("' \n").toString();
			
			CommUtil.WriteLog(1,sSQL);
			stmt.executeUpdate(sSQL);
		}finally{
			if(stmt!=null){
				stmt.close();
			}
		}
	}
	
	
	
	//------------处理查询商品回报结束----------------//
	
	/**
	 * 二级证件类型转一级，s=1=身份证，h=2=工商执照号
	 */
	public static String coverCertTypeGessToTrade(String sCertTypeId) throws GessException{
		String sCertTypeTrade="";
		if(sCertTypeId.equals("s")){
			sCertTypeTrade=  "1";//身份证
		}
		else if(sCertTypeId.equals("h")){
			sCertTypeTrade="2"; //工商执照号
		}
		else{
			// Only "s" and "h" map to exchange codes; any other type, including an empty string,
			// throws HJ3127, which makes sendTakeSheetGsiMsgApply fail before sending.
			throw new GessException(GessErrCode.HJ3127, "传入的证件类型交易所不支持");
		}
		
		return sCertTypeTrade;
	}
	
	/**
	 * 校验交易日是否一致
	 */
	public static void checkExchDate() throws GessException {
		String sExchDate=CommUtil.getExchDate();
		String sTradeExchDate=DbMap.sBourseExchDate;
		// The local trading date from CommUtil must equal DbMap.sBourseExchDate, the exchange's
		// date held in memory, as plain strings.
		if(!sExchDate.equals(sTradeExchDate)){
			throw new GessException(GessErrCode.HJ3128, "二级系统交易日与交易所不一致，暂停操作！");
		}
	}
	
	/**
	 * 本地流水号转根源ID
	 */
	public static String converLocalNoToRootId(String sLocalNo){
		// The local number is parsed as a decimal long and written in base 36 after the
		// application code; e.g. "1296" becomes the code followed by "100".
		return Constant.CFG_APPLICATION_CODE+Long.toString(Long.parseLong(sLocalNo),36);
	}
	
	/**
	 * 根源ID转本地流水号
	 */
	public static String converRootIdToLocalNo(String sRootId){
		// The first character is dropped as the application code and the rest is read as base 36,
		// so "X100" gives "1296"; this works only when the application code is one character long.
		return Long.toString(Long.parseLong(sRootId.substring(1),36));
	}
	
	/**
	 * SQL字符串常量转义，单引号加倍
	 */
	private static String escapeSql(String sValue){
		// Doubling single quotes lets a value sit inside a quoted SQL literal, so O'Neil becomes
		// O''Neil; null is returned unchanged.
		return sValue == null ? null : sValue.replace("'", "''");
	}
	
}
