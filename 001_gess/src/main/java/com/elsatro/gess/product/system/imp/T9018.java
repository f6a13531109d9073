/*
 * Maintains node_info rows. proc parses the request, creates one Statement and dispatches on
 * oper_flag to search, add, modify or delete, and rejects other flags with HJ0002. Add and modify
 * both run verify first, so both need the same eight fields non-empty; delete needs only node_id.
 * Request values enter SQL through esc, and clear closes the statement and the last result set. No
 * update broadcast is raised after writes.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.product.common.AccessCtrl;
import com.elsatro.gess.product.msg.req.ReqT9018;
import com.elsatro.gess.product.msg.rsp.RspT9018;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class T9018 extends TransBase{

	ReqT9018 req9018 = new ReqT9018();
	RspT9018 rsp9018 = new RspT9018();

	Statement stmt = null;
	ResultSet rs = null;

	String sSQL = "";

	@Override
	protected void clear() throws SQLException, Exception {
		if(stmt!=null) stmt.close();
		if(rs!=null) rs.close();
		
	}

	@Override
	protected void proc() throws SQLException, GessException, Exception {
		req9018.Parse(sbReqMsgBody);

		stmt = this.dbConn.createStatement();
		
		if( req9018.oper_flag == 1 ){			//查询
			doSearch();
		}else if(req9018.oper_flag == 2 ){	//新增
			doAdd();
		}else if(req9018.oper_flag == 3 ){	//修改
			doModify();
		}else if(req9018.oper_flag == 4 ){	//删除
			doDelete();
		}else{
			throw new GessException(GessErrCode.HJ0002,"报文接口中操作标识错误");
		}

		rsp9018.oper_flag = req9018.oper_flag;

		//返回
		sbRspMsgBody = rsp9018.toStringBuffer();
	}

	// 单引号加倍，使请求值留在SQL字符串常量内
	private static String esc(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	private void doSearch() throws SQLException, GessException, Exception {

		// node_info is joined to branch_info on branch_id, keeping only nodes whose branch is in
		// the id list AccessCtrl builds from the request header; a non-empty node_type narrows the
		// list further.
		sSQL =
			" select n.node_id,   " +
			"n.host_id,        " +
			"n.node_type,      " +
			"n.node_name,\t     " +
			"n.branch_id,\t     " +
			"n.node_prperty,   " +
			"n.port_req,       " +
			"n.port_brc,       " +
			"n.password,       " +
			"n.is_check_pwd,   " +
			"n.grant_ip,       " +
			"n.is_check_ip,    " +
			"n.is_avail\t    " +
			"from node_info n,branch_info b   " +
			"where n.branch_id=b.branch_id    " +
			"and n.branch_id in " +AccessCtrl.getSubBranchIDSql(TReqMsg);

		if(req9018.node_type.length()>0){
			sSQL += " and n.node_type='"+esc(req9018.node_type) + "' ";
		}

		// order by

		sSQL += " order by n.node_id ";
	 
		CommUtil.WriteLog(1, sSQL);
		rs = stmt.executeQuery(sSQL);
		// The response rows come from buildArrayListMsg, which runs sSQL on dbConn itself; the
		// result set opened on the line above is only closed later in clear.
		rsp9018.alm_result = CommUtil.buildArrayListMsg(dbConn, sSQL);
	}


	/**
	 * 新增
	 */
	private void doAdd() throws SQLException, GessException, Exception {
		//参数校验
		verify();

	  
		// An existing node_id aborts the add with HJ9999 before the insert.
		sSQL="select * from node_info where node_id='"+esc(req9018.node_id)+"' ";
		rs = stmt.executeQuery(sSQL);
		if(rs.next()){
			throw new GessException(GessErrCode.HJ9999,"该节点号已经存在!");
		}
		

		// 在节点信息表中增加一条纪录
		InsertSql is = new InsertSql("node_info");

		is.add("node_id", req9018.node_id);
		is.add("host_id", req9018.host_id);
		is.add("node_type", req9018.node_type);
		is.add("node_name", req9018.node_name);
		is.add("branch_id", req9018.branch_id);
		is.add("node_prperty", req9018.node_prperty);
		// Ports are stored as 0, and password, is_check_pwd and is_check_ip as the string '0',
		// whatever the request holds; doModify never writes these columns, so they keep these
		// values.
		is.add("port_req", 0);
		is.add("port_brc", 0);
		is.add("password", "0");
		is.add("is_check_pwd", "0");
		is.add("grant_ip", req9018.grant_ip);
		is.add("is_check_ip", "0");
		is.add("is_avail", req9018.is_avail);

		  
		sSQL = is.getInsertSql();
		CommUtil.WriteLog(1, sSQL);

		stmt.executeUpdate(sSQL);
	}

	/**
	 * 修改
	 */
	private void doModify() throws SQLException, GessException, Exception {
		//参数校验
		verify();

		// Overwrites the seven verified columns other than node_id; if no row has this node_id,
		// executeUpdate changes nothing and no error is raised.
		sSQL =" update node_info set  host_id='"+esc(req9018.host_id)+"'," 
		+" node_type='"+esc(req9018.node_type)+"'," 
		+" node_name='"+esc(req9018.node_name)+"'," 
		+" branch_id='"+esc(req9018.branch_id)+"'," 
		+" node_prperty='"+esc(req9018.node_prperty)+"'," 
		+" grant_ip='"+esc(req9018.grant_ip)+"'," 
		+" is_avail='"+esc(req9018.is_avail)+"'" 
		+"   where node_id='"+ esc(req9018.node_id) +"'";
		
		CommUtil.WriteLog(1, sSQL);
		stmt.executeUpdate(sSQL);
	}

	/**
	 * 删除
	 */
	private void doDelete() throws SQLException, GessException, Exception {
		// No existence check is made first: an unknown node_id deletes zero rows and the request
		// still succeeds.
		sSQL="delete from node_info  where node_id='"+ esc(req9018.node_id) +"'";
		CommUtil.WriteLog(1, sSQL);
		stmt.executeUpdate(sSQL);
	}

	/**
	 * Fields are checked in order and the first empty one throws HJ9999, so one request reports at
	 * most one missing field.
	 */
	private void verify() throws GessException {
		
		if (req9018.node_id.length() <= 0) {
			throw new GessException(GessErrCode.HJ9999,"节点号不能为空");
		}
		if(req9018.host_id.length()<=0){
			throw new GessException(GessErrCode.HJ9999,"主机编号不能为空");
		}
		if(req9018.node_type.length()<=0){
			throw new GessException(GessErrCode.HJ9999,"节点类型不能为空");
		}
		if(req9018.node_name.length()<=0){
			throw new GessException(GessErrCode.HJ9999,"节点名称不能为空");
		}
		if(req9018.branch_id.length()<=0){
			throw new GessException(GessErrCode.HJ9999,"所属机构编号不能为空");
		}
		if(req9018.node_prperty.length()<=0){
			throw new GessException(GessErrCode.HJ9999,"节点属性不能为空");
		}
		if(req9018.grant_ip.length()<=0){
			throw new GessException(GessErrCode.HJ9999,"授权IP地址不能为空");
		}
		if(req9018.is_avail.length()<=0){
			throw new GessException(GessErrCode.HJ9999,"是否有效不能为空");
		}
	}
}
