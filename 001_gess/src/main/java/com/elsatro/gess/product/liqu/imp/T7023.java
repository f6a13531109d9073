/*
 * Updates the deal_status of bank check mismatch records. proc parses the request and calls
 * doUpdate for oper_flag 1; any other flag throws GessException. doUpdate walks the request's
 * record list and, for each record, tries the history table first. It tries the current table only
 * if the history update matched nothing, with executeStatusUpdate binding the same five values for
 * both attempts.
 */
package com.elsatro.gess.product.liqu.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.msg.req.ReqT7023;
import com.elsatro.gess.product.msg.rsp.RspT7023;
import com.elsatro.gess.trans.TransBase;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

//  修改资金核对不符流水处理状态
public class T7023 extends TransBase
{
	 ReqT7023 req7023 = new ReqT7023();
	 RspT7023 rsp7023 = new RspT7023();
	 Statement stmt=null;
     ResultSet rs=null;
     String   sSQL="";

     protected void clear() throws java.sql.SQLException,Exception {
        if (stmt != null) stmt.close();
        if (rs != null) rs.close();
     }

    protected void proc() throws java.sql.SQLException,GessException,Exception
    {
    	req7023.Parse(sbReqMsgBody);
		stmt=dbConn.createStatement();
		
		if (req7023.oper_flag == 1)
		{ // 修改
			this.doUpdate();
			
			//对应请求里面域位置赋值
			rsp7023.oper_flag = req7023.oper_flag;

			sbRspMsgBody = rsp7023.toStringBuffer();
		} 
		else
		{ 
			throw new GessException(GessErrCode.HJ9999, "报文接口中操作标识错误！");
		}
		return;
    }

    protected void doUpdate() throws java.sql.SQLException,GessException,Exception
    {   
        //拼sql语句
    	String sSetSQL = null;
    	ArrayList   currRecList = null;
    	int iUpdatedRow =0;
    	// Records are handled in order; if a later record matches neither table, the exception is
    	// raised after the earlier updates have already run on dbConn.
    	for(int i=0;i< req7023.alm_modi_mismatch_status_list.size();i++)
    	{
    		currRecList = (ArrayList)req7023.alm_modi_mismatch_status_list.get(i);
    		sSetSQL = "  set deal_status = ? "
    	    		+ "where bank_no=?"
    	    		+ " and bk_mer_code=?"
    	    		+ " and bk_plat_date=?"
    	    		+ " and bk_seq_no=?";
    		//先更新历史
    	    sSQL="update his_bank_check_diff_flow " + sSetSQL;
    		CommUtil.WriteLog(0,sSQL);
    		iUpdatedRow = executeStatusUpdate(sSQL, currRecList);
    		// When a key exists in both tables, only the history row is changed, because the
    		// current table is tried only when nothing matched.
    		if(iUpdatedRow==0)
    		{
    			sSQL="update bank_check_diff_flow " + sSetSQL;
    			CommUtil.WriteLog(0,sSQL);
        		iUpdatedRow = executeStatusUpdate(sSQL, currRecList);
        		if(iUpdatedRow==0)
        		{
        			throw new GessException(GessErrCode.HJ9999, "更新未找到记录失败！");
        		}
    		}
    	}
        return;
    }

    /**
     * Binds entry 8 as the new deal_status and entries 1 to 4 as bank_no, bk_mer_code,
     * bk_plat_date and bk_seq_no; entries 0 and 5 to 7 are not used. String.valueOf turns a null
     * entry into the text null.
     */
    private int executeStatusUpdate(String sql, ArrayList recList) throws java.sql.SQLException
    {
    	PreparedStatement pstmt = dbConn.prepareStatement(sql);
    	try
    	{
    		pstmt.setString(1, String.valueOf(recList.get(8)));
    		pstmt.setString(2, String.valueOf(recList.get(1)));
    		pstmt.setString(3, String.valueOf(recList.get(2)));
    		pstmt.setString(4, String.valueOf(recList.get(3)));
    		pstmt.setString(5, String.valueOf(recList.get(4)));
    		return pstmt.executeUpdate();
    	}
    	finally
    	{
    		pstmt.close();
    	}
    }
}
