/*
 * Handles node login requests for user type 3. Operation flag 1 lists the nodes currently online,
 * limited to the caller's permitted branches and optionally to one node. Flag 2 logs one node out.
 * proc parses the request and opens the Statement that clear later closes. It then dispatches on
 * the flag and echoes the flag into the response, whose body is set only after the chosen action
 * returns.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.common.AccessCtrl;
import com.elsatro.gess.product.common.ManagerUtil;
import com.elsatro.gess.product.msg.req.ReqT8025;
import com.elsatro.gess.product.msg.rsp.RspT8025;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class T8025 extends TransBase{
	//报文请求接收类
	ReqT8025             req8025=new ReqT8025();
	//报文应答消息类
	RspT8025             rsp8025=new RspT8025();	
	Statement stmt=null;
	ResultSet rs = null;
	//sql语句 
	String sSQL="";
	
	@Override
	protected void clear() throws SQLException, Exception {
		if(stmt!= null)
			stmt.close();
		if(rs != null)
			rs.close();
		
	}
	@Override
	protected void proc() throws SQLException, GessException, Exception {
		//报文解析
		req8025.Parse(sbReqMsgBody);
		
		stmt=dbConn.createStatement();
		//业务逻辑实现				
		if (req8025.oper_flag ==1){
			doRefresh();
		}else if (req8025.oper_flag ==2){
			doLogout();
		}else {
			// Any flag other than 1 or 2 aborts here, before sbRspMsgBody is assigned.
			throw new GessException(GessErrCode.HJ0002,"报文接口中操作标识错误");
	    }
		  
		rsp8025.oper_flag=req8025.oper_flag;
		sbRspMsgBody=rsp8025.toStringBuffer();
	}
		
	private void doLogout() throws SQLException, GessException, Exception {
		// The type code "3" is the same user_type value that doRefresh filters on.
		ManagerUtil.userLogout(dbConn, "3", req8025.node_id);
	}
	
	private static String escapeLiteral(String value) {
		// Doubles each single quote so the value can sit inside a quoted SQL literal, e.g. O'K
		// becomes O''K; null passes through as null.
		return value == null ? null : value.replace("'", "''");
	}
	
	private void doRefresh() throws SQLException, GessException, Exception {
		String temp="";
		// An empty node_id adds no node filter; the branch filter below is appended either way.
		if (req8025.node_id.length()>0){
			temp=temp+" and c.node_id='"+escapeLiteral(req8025.node_id)+"'";
		}
		temp=temp+" and c.branch_id in "+AccessCtrl.getSubBranchIDSql(TReqMsg, req8025.branch_id);
		
		
		// The login date, stored as YYYYMMDD text, is reformatted to YYYY-MM-DD and joined to the
		// login time with a space; only rows with online_stat above zero are returned.
		sSQL="select c.NODE_ID,b.code_desc as node_type,c.NODE_NAME,d.BRANCH_NAME,to_char(to_date(u.curr_login_date,'YYYYMMDD'),'YYYY-MM-DD') ||' '||u.CURR_LOGIN_TIME1,u.online_stat "+
		      "from node_info c,v_ct_node_type b,user_login_info u ,branch_info d  where c.node_type=b.code_id and u.online_stat >0 and u.USER_ID=c.NODE_ID and d.branch_id=c.branch_id and u.user_type='3'"+
		      temp+" order by c.node_id ";
		CommUtil.WriteLog(1, sSQL);
		rsp8025.alm_result=CommUtil.buildArrayListMsg(dbConn, sSQL);
	}
}
