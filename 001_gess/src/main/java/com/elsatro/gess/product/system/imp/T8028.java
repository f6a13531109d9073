/*
 * Reports which gateway nodes are online, reading GsiService's in-memory node list rather than the
 * database. For flag 1, doSearch scans the list three times, so rows come out grouped by node type
 * 4, then 5, then 6. appendResult adds one row per online node and fills in the trader name from
 * the in-memory trader table. Nodes of any other type never appear, and any other flag throws
 * before a response body is built.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.t_trader_info;
import com.elsatro.gess.gsi.GsiNodeInfo;
import com.elsatro.gess.gsi.GsiService;
import com.elsatro.gess.product.msg.req.ReqT8028;
import com.elsatro.gess.product.msg.rsp.RspT8028;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * 操作标识分为： 查询
 */
public class T8028 extends TransBase{
	//报文请求接收类
	ReqT8028             req8028=new ReqT8028();
	//报文应答消息类
	RspT8028             rsp8028=new RspT8028();	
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
			req8028.Parse(sbReqMsgBody);
			
			stmt=dbConn.createStatement(); 
			  //业务逻辑实现	
			  
			  if (req8028.oper_flag ==1){
			    doSearch();
			    
		        // The response body is built only on this branch; the else branch throws instead.
		        rsp8028.oper_flag=req8028.oper_flag;
		        sbRspMsgBody=rsp8028.toStringBuffer();
			  }else
			     throw new GessException(GessErrCode.HJ0002,"报文接口中操作标识错误");
			  
           
	}
		
	private void doSearch() throws Exception {
	    ArrayList<GsiNodeInfo> al = GsiService.getInstance().getGsiNodeList();
	    
	    // ------ 账户卡报盘机 ------
	    for (int i=0; i < al.size(); i++) {
	        GsiNodeInfo node = GsiService.getInstance().getGsiNodeList().get(i);
	        // Type "4" nodes go first under the account-card label; the next two loops collect
	        // types 5 and 6 in the same list order.
	        if (node.NodeType.equals("4")) {
	            appendResult("账户卡报盘机", node);
	        }
	    } // end for
	    
        // ------ 仓储资金报盘机 ------
	    for (int i=0; i < al.size(); i++) {
	        GsiNodeInfo node =  al.get(i);
	        if (node.NodeType.equals("5")) {
	            appendResult("仓储资金报盘机", node);
	        }
	    } // end for
	    
        // ------ 交易报盘机 ------
	    for (int i=0; i < al.size(); i++) {
	        GsiNodeInfo node =  al.get(i);
	        if (node.NodeType.equals("6")) {
	            appendResult("交易报盘机", node);
	        }
	    } // end for
	}

	private void appendResult(String sNodeTypeName, GsiNodeInfo node) {
	    // Offline nodes are skipped entirely, so every row that is added carries the fixed online
	    // status text.
	    if (node.Online) {
            ArrayListMsg alm = new ArrayListMsg();
            alm.add(sNodeTypeName);
            alm.add(node.MemberID);
            alm.add(node.TraderID);

            // A trader ID missing from the in-memory table yields an empty name. Every row keeps
            // five fields: type label, member ID, trader ID, trader name and status.
            t_trader_info tti = DbMap.memTab_trader_info.getTraderInfo(node.TraderID);
            if (tti != null) {
                alm.add(tti.trader_name);
            } else {
                alm.add("");
            }
            alm.add("在线");
            rsp8028.alm_result.add(alm);
        }
	}

}
