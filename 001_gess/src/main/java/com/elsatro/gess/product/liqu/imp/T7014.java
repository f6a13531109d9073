/*
 * Answers a query for the end-of-day processing step list. proc parses the request and accepts
 * only oper_flag 1, raising a GessException for any other value. doSearch then loads the
 * liqu_step_info rows into the response, and proc serializes that response into sbRspMsgBody.
 */
package com.elsatro.gess.product.liqu.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.msg.req.ReqT7014;
import com.elsatro.gess.product.msg.rsp.RspT7014;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.Statement;

//  查询日终处理流程列表
public class T7014 extends TransBase
{
	 ReqT7014 req7014 = new ReqT7014();
	 RspT7014 rsp7014 = new RspT7014();
	 Statement stmt=null;
     ResultSet rs=null;
     String   sSQL="";

     /**
      * Closes whichever of the statement and result set is non-null, so it also works when proc
      * stopped before creating the statement.
      */
     protected void clear() throws java.sql.SQLException,Exception {
        if (stmt != null) stmt.close();
        if (rs != null) rs.close();
     }

    protected void proc() throws java.sql.SQLException,GessException,Exception
    {
    	req7014.Parse(sbReqMsgBody);
		stmt=dbConn.createStatement();
		
		if (req7014.oper_flag == 1)
		{ // 查询
			this.doSearch();
			
			//对应请求里面域位置赋值
			rsp7014.oper_flag = req7014.oper_flag;

			sbRspMsgBody = rsp7014.toStringBuffer();
		} 
		else
		{ 
			throw new GessException(GessErrCode.HJ9999, "报文接口中操作标识错误");
		}
		return;
    }

    protected void doSearch() throws java.sql.SQLException,GessException,Exception
    {   
        //拼sql语句
    	sSQL = "select liqu_id,liqu_name,liqu_desc,liqu_stat"
               + " from liqu_step_info"
               + " where liqu_id < 7"
               + " order by liqu_id";
        CommUtil.WriteLog(0,sSQL);
        // The result lands in htm_result, which proc serializes only after this method returns, so
        // this call must come before toStringBuffer.
        rsp7014.htm_result = CommUtil.buildHashtableMsg(dbConn,sSQL);

        return;
    }
}
