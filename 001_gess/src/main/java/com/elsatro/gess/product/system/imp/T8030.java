/*
 * Searches bulletins in b_bulletin for flag 1, narrowing the results by whichever request filters
 * are non-empty: an exact sequence number, a title substring and an inclusive range on exch_date.
 * Any other flag throws. Filter values are quote-doubled and embedded directly in the SQL text.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.msg.req.ReqT8030;
import com.elsatro.gess.product.msg.rsp.RspT8030;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class T8030 extends TransBase {
	//报文请求接收类
    ReqT8030      req8030 = new ReqT8030();
    //报文应答消息类
	RspT8030      rsp8030 = new RspT8030();
    
	Statement  stmt=null;
	ResultSet  rs = null;
	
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
		req8030.Parse(sbReqMsgBody);
		  if (req8030.oper_flag ==1){
		    doSearch();
		    
            rsp8030.oper_flag=req8030.oper_flag;
            sbRspMsgBody=rsp8030.toStringBuffer();
		  }else
		     throw new GessException(GessErrCode.HJ0002,"报文接口中操作标识错误");		
	}

	/**
	 * Doubles each single quote, so it's becomes it''s; null stays null.
	 */
	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	private void doSearch() throws SQLException, GessException, Exception {
        this.sSQL = "select distinct  seq_no,title,content,announcer,exch_date,exch_time from b_bulletin where 1 =1 ";
		
        // Each filter applies only when its field is non-empty; with none set, the query returns
        // every distinct bulletin.
        if (req8030.seq_no.length() > 0) { // 序号
            sSQL += " and seq_no = '" + escapeLiteral(req8030.seq_no) + "' ";
        }
		
        if (req8030.title.length() > 0) { // 标题
            // Percent and underscore in the title are left as they are, so they still act as LIKE
            // wildcards.
            sSQL += " and title like '%" + escapeLiteral(req8030.title) + "%' ";
        }
		
        if (req8030.s_exch_date.length() > 0) {
            // Dates compare as text, so both bounds must use the same format as the stored
            // exch_date values for the range to hold.
            sSQL += " and exch_date >= '" + escapeLiteral(req8030.s_exch_date) + "' ";
        }
        
        if (req8030.e_exch_date.length() > 0) {
            sSQL += " and exch_date <= '" + escapeLiteral(req8030.e_exch_date) + "' ";
        }

        // exch_date sorts ascending and only exch_time sorts descending.
        sSQL += " order by exch_date,exch_time desc ";
		
		rsp8030.alm_result = CommUtil.buildArrayListMsg(dbConn, sSQL);
		
	}
}
