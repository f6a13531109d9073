/*
 * Reads and rewrites per-branch fee intervals (min_value to max_value) in branch_fare_interval,
 * keyed by product, fare type and fare mode. oper_flag 1 returns, for each key, the intersection
 * of the intervals held by the branch and its ancestors. oper_flag 2 checks each submitted row
 * against the lookup tables and against the intersection held by the branch's ancestors, replaces
 * the branch's row, and narrows the interval of every descendant branch to fit inside the new one.
 * Both paths share the Statement, rs and sSQL created in proc and closed in clear, and a
 * modification broadcasts only for branches of level 2 or lower.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.t_branch_info;
import com.elsatro.gess.net.broadcast.BroadcastUtil;
import com.elsatro.gess.product.msg.req.ReqT9089;
import com.elsatro.gess.product.msg.rsp.RspT9089;
import com.elsatro.gess.trans.TransBase;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/** 
 * 代理机构费用区间(查询和修改)
 */
public class T9089 extends TransBase {

	ReqT9089 req9089 = new ReqT9089();
	RspT9089 rsp9089 = new RspT9089();
	Statement stmt = null;
	ResultSet rs = null;
	String sSQL = "";

	@Override
	protected void clear() throws SQLException, Exception {
		if(stmt!=null)stmt.close();
		if(rs!=null)rs.close();
	}

	@Override
	protected void proc() throws SQLException, GessException, Exception {
		req9089.Parse(sbReqMsgBody);
		stmt = dbConn.createStatement();
		
		if(req9089.oper_flag ==1){
			this.doSearch();
		}else if(req9089.oper_flag==2){
			this.doModify();
		}else{
			throw new GessException(GessErrCode.HJ0002, "报文接口中操作标识错误");
		}
		rsp9089.oper_flag = req9089.oper_flag;
		sbRspMsgBody = rsp9089.toStringBuffer();
		
	}
	
	/**
	 * 修改
	 * @throws SQLException 
	 * @throws GessException 
	 */
	private void doModify() throws SQLException, GessException{
		
		// The branch must be present in DbMap.memTab_branch_info; its branch_level is read again
		// after the commit to decide on the broadcast.
		t_branch_info tbi = DbMap.memTab_branch_info.getBranchInfo(req9089.branch_id);
		if(tbi==null){
			throw new GessException(GessErrCode.HJ9999, "代理机构编号["+ req9089.branch_id + "]不存在！");
		}
		
		// Each entry is read by position: prod_code, fare_type_id, fare_mode, min_value and
		// max_value at indexes 0 to 4.
		for(int i = 0;i<req9089.alm_fare_interval.size();i++){
			ArrayListMsg temp = (ArrayListMsg)req9089.alm_fare_interval.get(i);
			
			checkExist("prod_code_def", "prod_code", temp.get(0), "合约代码不存在");
			checkExist("fare_type_def", "fare_type_id", temp.get(1), "费用类型不存在");
			checkExist("v_Ct_Fare_Mode", "code_id", temp.get(2), "收费模式不合法");
			
			// Both bounds are parsed through Double.valueOf. Equal bounds pass, but min 5 with max
			// 3 gives compareTo 1 and is rejected.
			BigDecimal min_value = BigDecimal.valueOf(Double.valueOf(temp.get(3).toString()));
			BigDecimal max_value = BigDecimal.valueOf(Double.valueOf(temp.get(4).toString()));
			int verify = min_value.compareTo(max_value);
			if(verify >0){
				throw new GessException(GessErrCode.HJ9999, "最小值不能大于最大值!");
			}
			
			//校验 branch_fare_interval  的 范围 是否在 上级代理商中  
			sSQL = " select max(bf.min_value) min_value, min(bf.max_value) max_value from branch_fare_interval bf"
				+" where prod_code ='" + temp.get(0) + "' and  "
				+ " fare_type_id ='" + temp.get(1) + "' and "
				+ " fare_mode ='" + temp.get(2) + "' and "
				+ "  branch_id in "
				+ "   (select branch_id from branch_info bi "
				+ "      start with bi.branch_id=(select parent_branch_id from branch_info where branch_id ='" + req9089.branch_id +"')"
				+ "      connect by bi.branch_id = prior bi.parent_branch_id) "				
				+ "	 group by prod_code,fare_type_id,fare_mode";
			// The query starts at the parent of branch_id and walks up through every ancestor,
			// taking the largest min and the smallest max, which is the intersection of their
			// intervals. For example, ancestors holding 1 to 10 and 2 to 8 give 2 to 8, so a new
			// interval of 1 to 9 fails on its min. When no ancestor has this key, no row comes
			// back and no range check applies.
			rs = stmt.executeQuery(sSQL);
			if(rs.next()){
				verify = rs.getBigDecimal("min_value").compareTo(min_value);
				if(verify>0){
					throw new GessException(GessErrCode.HJ9999, "最小值超出范围");
				}
				verify = max_value.compareTo(rs.getBigDecimal("max_value"));
				if(verify>0){
					throw new GessException(GessErrCode.HJ9999, "最大值超出范围");
				}
			}

			// The delete followed by the insert replaces the branch's row for this key; the delete
			// count is 0 when the key is new.
			sSQL = "delete from branch_fare_interval"
					+" where prod_code ='" + temp.get(0) + "'" 
					+" and fare_type_id ='" + temp.get(1) + "'"
					+" and fare_mode ='" + temp.get(2) + "'"
					+" and branch_id = '" + req9089.branch_id + "'";
			int num = stmt.executeUpdate(sSQL);
			CommUtil.WriteLog(1, "删除" + num + "行：" + sSQL);
			
			InsertSql is = new InsertSql("branch_fare_interval");
			is.add("branch_id", req9089.branch_id);
			is.add("prod_code", String.valueOf(temp.get(0)));
			is.add("fare_type_id", String.valueOf(temp.get(1)));
			is.add("fare_mode", String.valueOf(temp.get(2)));
			is.add("min_value", String.valueOf(temp.get(3)));
			is.add("max_value", String.valueOf(temp.get(4)));
			
			CommUtil.WriteLog(1, is.getInsertSql());
			stmt.executeUpdate(is.getInsertSql());
			
			//下级代理机构的区间收缩到本机构区间内
			sSQL = "update branch_fare_interval"
					+"	   set min_value = case when " + temp.get(3) + " > min_value then " + temp.get(3) + " else min_value end, "
					+"	       max_value = case when " + temp.get(4) + " > max_value then max_value else " + temp.get(4) + " end   "
					+" where prod_code = '" + temp.get(0) + "'"
					+"   and fare_type_id = '" + temp.get(1) + "'    "
					+"   and fare_mode = '" + temp.get(2) + "'     "
					+"   and branch_id in          "
					+"       (select branch_id      "
					+"          from branch_info bi      "
					+"         start with bi.parent_branch_id = '" + req9089.branch_id + "'     "
					+"        connect by prior bi.branch_id = bi.parent_branch_id)";
			// The update walks down from branch_id through every descendant and clamps each one's
			// interval: min becomes the larger of the old and new min, and max the smaller of the
			// old and new max. For example, a new 2 to 8 turns a child's 1 to 10 into 2 to 8,
			// while a child's 3 to 5 stays unchanged.
			num = stmt.executeUpdate(sSQL);
			CommUtil.WriteLog(1, "更新" + num + "行：" + sSQL);

		}
		
		// There is one commit, after the loop, so an exception from any row leaves this method
		// before anything is committed here.
		dbConn.commit();
		//发布广播
		if(tbi.branch_level<=2){
			BroadcastUtil.onBroadcastEvent("onBaseTableUpdate", "branch_fare_interval");
		}
	}

	/**
	 * 校验在表中是否存在
	 * @param tablename
	 * @param colnum
	 * @param object
	 * @param msg
	 * @throws SQLException 
	 * @throws GessException 
	 */
	private void checkExist(String tablename, String colnum, Object object,String msg) throws SQLException, GessException {
	
		// Quotes inside the value are doubled so it stays one SQL literal; the table and column
		// names go in as given.
		sSQL = "select count(*) from "+ tablename + " where " + colnum + "='" + String.valueOf(object).replace("'", "''") + "'";		
		rs = stmt.executeQuery(sSQL);
		rs.next();
		// Exactly one match is required; zero or several matches both throw with msg.
		if(rs.getInt(1) !=1){
			
			throw new GessException(GessErrCode.HJ9999, msg);
		}
		
		
	}
	
	private void doSearch() throws SQLException, GessException, Exception{
		
		// Starting at the branch itself and walking up through its ancestors, each key gets the
		// largest min_value and the smallest max_value. When these cross, max_value is raised to
		// the min, so mins 2 and 9 with maxes 8 and 12 give 9 to 9. The inner joins drop keys that
		// are missing from the lookup tables.
		sSQL = "select " 
				+ "  bf.prod_code as  prod_code, " 
				+ " 	p.prod_name as  prod_name, " 
				+ " 	bf.fare_type_id as  fare_type_id, " 
				+ " 	f.fare_type_desc as fare_type_desc,  " 
				+ " 	bf.fare_mode as fare_mode, " 
				+ " 	fm.code_desc as fare_mode_name, " 
				+ " 	max(bf.min_value) as min_value, " 
				+ " 	case when min(bf.max_value)<max(bf.min_value) " 
				+" 		  then max(bf.min_value) " 
				+" 		  else min(bf.max_value) "
				+"  end  as max_value " 
				+"  from branch_fare_interval bf " 
				+"  join  prod_code_def p on p.prod_code=bf.prod_code  " 
				+"  join  fare_type_def f on f.fare_type_id=bf.fare_type_id " 
				+"  join  v_ct_fare_mode fm on fm.code_id=bf.fare_mode " 
				+"  where bf.branch_id in  "        
				+"         (select branch_id from branch_info bi " 
				+"            start with bi.branch_id='"+String.valueOf(req9089.branch_id).replace("'", "''")+"'" 
				+"             connect by bi.branch_id= prior bi.parent_branch_id) "         
				+ " 	group by bf.prod_code, p.prod_name, bf.fare_type_id, f.fare_type_desc, bf.fare_mode, fm.code_desc ";
		
		rsp9089.htm_branch_fare_interval = CommUtil.buildHashtableMsg(dbConn, sSQL);
		CommUtil.WriteLog(0, sSQL);
	}
}
