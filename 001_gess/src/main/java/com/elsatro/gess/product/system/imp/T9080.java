/*
 * Returns the fee models visible to the requester's branch, only for oper_flag 1. Any other flag
 * raises HJ0002. The result table is placed in htm_fare_tree, and oper_flag is echoed back.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.t_branch_info;
import com.elsatro.gess.product.common.AccessCtrl;
import com.elsatro.gess.product.msg.req.ReqT9080;
import com.elsatro.gess.product.msg.rsp.RspT9080;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class T9080 extends TransBase {
	//局部变量区
	ReqT9080 req9080 = new ReqT9080();	
	RspT9080 rsp9080 = new RspT9080();
	Statement stmt = null;
	ResultSet rs = null;		

	String sSQL = "";
	
	@Override
	protected void clear() throws SQLException,Exception {
		if(stmt!=null)
			stmt.close();
		if(rs!=null)
			rs.close();
	}
	
	@Override
	protected void proc() throws SQLException,GessException,Exception {
		req9080.Parse(sbReqMsgBody);


		if(req9080.oper_flag == 1) {
			doSearch();			
		} else {
			 throw new GessException(GessErrCode.HJ0002,"报文接口中操作标识错误");
		}
		
		rsp9080.oper_flag=req9080.oper_flag;
		sbRspMsgBody = rsp9080.toStringBuffer();		
	}		
	
	private void doSearch() throws SQLException,GessException,Exception {	
		// AccessCtrl supplies a SQL fragment used as derived table b, whose branch_id column lists
		// branches the requester may see.
		String sSubBranchIdSql = AccessCtrl.getSubBranchIDSql(TReqMsg);
		t_branch_info tbi = DbMap.memTab_branch_info.getBranchInfo(TReqMsg.branch_id);
		// An unknown branch id is reported as HJ5010, naming the id.
		if(tbi == null){
			throw new GessException(GessErrCode.HJ5010,"用户所在的代理机构["+TReqMsg.branch_id+"]不存在.");
		} 
		// The OR makes rows with fare_model_type '2' match against every row of b. DISTINCT folds
		// those repeats into one row per model, ordered by type then id.
		sSQL = " select distinct a.fare_model_id,  "
			 + "\t\t  a.fare_model_name, "
			 + "        a.fare_model_type, "
			 + "        a.contain_bourse, "
			 + "        a.branch_id "			 			
			 + " from"
			 + " fare_model_def a ,"+sSubBranchIdSql+" b "
			 + " where a.branch_id = b.branch_id "
			 + "  or a.fare_model_type = '" + "2" + "' "							
			 + " order by fare_model_type,fare_model_id ";			
		
		CommUtil.WriteLog(1, sSQL);
		
		rsp9080.htm_fare_tree = CommUtil.buildHashtableMsg(dbConn,sSQL);

	}
}
