/*
 * Lists bank check mismatch records for an inclusive exchange-date range, optionally filtered by
 * bank number and merchant code. proc parses the request and accepts only oper_flag 1 with start
 * and end dates of exactly 8 characters; otherwise it throws GessException. doSearch queries the
 * current and history mismatch tables together and puts the rows into the response, which proc
 * then serializes.
 */
package com.elsatro.gess.product.liqu.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.msg.req.ReqT7022;
import com.elsatro.gess.product.msg.rsp.RspT7022;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.Statement;

//  查询资金核对不符流水
public class T7022 extends TransBase
{
	 ReqT7022 req7022 = new ReqT7022();
	 RspT7022 rsp7022 = new RspT7022();
	 Statement stmt=null;
     ResultSet rs=null;
     String   sSQL="";

     protected void clear() throws java.sql.SQLException,Exception {
        if (stmt != null) stmt.close();
        if (rs != null) rs.close();
     }

    protected void proc() throws java.sql.SQLException,GessException,Exception
    {
    	req7022.Parse(sbReqMsgBody);
		stmt=dbConn.createStatement();
		
		if (req7022.oper_flag == 1)
		{ // 查询
			if((req7022.begin_exch_date.length()!=8)||(req7022.end_exch_date.length()!=8))
			{
				throw new GessException(GessErrCode.HJ9999, "报文接口中起止日期错误！");
			}
			
			this.doSearch();
			
			//对应请求里面域位置赋值
			rsp7022.oper_flag = req7022.oper_flag;

			sbRspMsgBody = rsp7022.toStringBuffer();
		} 
		else
		{ 
			throw new GessException(GessErrCode.HJ9999, "报文接口中操作标识错误！");
		}
		return;
    }

    protected void doSearch() throws java.sql.SQLException,GessException,Exception
    {   
        //拼sql语句
    	String whereStr =" where exch_date >= '"+req7022.begin_exch_date.replace("'", "''")+"'"
                        +" and exch_date <= '"+req7022.end_exch_date.replace("'", "''")+"' ";
                
     	// An empty bank number or merchant code means no filter on that column.
     	if (req7022.bank_no.length()!=0)
     	{
     		whereStr += " and bank_no='" + req7022.bank_no.replace("'", "''") + "' ";
     	}
     	if (req7022.bk_mer_code.length()!=0)
     	{
     		whereStr += " and bk_mer_code='" + req7022.bk_mer_code.replace("'", "''") + "' ";
     	}
        // One whereStr is reused for both SELECTs, and the trailing ORDER BY sorts the UNION ALL
        // result as a whole. Rows from both tables are therefore merged by date, bank and
        // merchant, and duplicates are kept.
        sSQL = "select exch_date , match_status , bank_no , bk_mer_code ,  "
            + " bk_plat_date , bk_seq_no , gess_exch_date , gess_serial_no , " 
            + " acct_no , bk_acct_no , access_way , exch_bal , memo , deal_status "
            + " from bank_check_diff_flow " + whereStr
            + " union all "
            + "select exch_date , match_status , bank_no , bk_mer_code , "
            + " bk_plat_date , bk_seq_no , gess_exch_date , gess_serial_no ,"
            + " acct_no , bk_acct_no , access_way , exch_bal , memo , deal_status "
            + " from his_bank_check_diff_flow " + whereStr
            + " order by exch_date,bank_no,bk_mer_code ";
        CommUtil.WriteLog(0,sSQL);
        rsp7022.alm_mismatch_list = CommUtil.buildArrayListMsg(dbConn,sSQL);

        return;
    }
}
