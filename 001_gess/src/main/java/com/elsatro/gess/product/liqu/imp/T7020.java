/*
 * Returns fund bank-check flow records for an inclusive exchange-date range, optionally narrowed
 * by bank number and merchant code. proc parses the request and rejects any oper_flag other than
 * 1, as well as any start or end date that is not exactly 8 characters long. doSearch builds one
 * WHERE clause, applies it to both the current and history tables, and stores the combined rows in
 * the response. proc then serializes that response into sbRspMsgBody.
 */
package com.elsatro.gess.product.liqu.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.msg.req.ReqT7020;
import com.elsatro.gess.product.msg.rsp.RspT7020;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.Statement;

//  查询资金审核流水
public class T7020 extends TransBase
{
	 ReqT7020 req7020 = new ReqT7020();
	 RspT7020 rsp7020 = new RspT7020();
	 Statement stmt=null;
     ResultSet rs=null;
     String   sSQL="";

     protected void clear() throws java.sql.SQLException,Exception {
        if (stmt != null) stmt.close();
        if (rs != null) rs.close();
     }

    protected void proc() throws java.sql.SQLException,GessException,Exception
    {
    	req7020.Parse(sbReqMsgBody);
		stmt=dbConn.createStatement();
		
		if (req7020.oper_flag == 1)
		{ // 查询
			// Only the length is checked, so any 8-character value passes; the dates are then
			// compared as strings in SQL.
			if((req7020.begin_exch_date.length()!=8)||(req7020.end_exch_date.length()!=8))
			{
				throw new GessException(GessErrCode.HJ9999, "报文接口中起止日期错误！");
			}
			
			this.doSearch();
			
			//对应请求里面域位置赋值
			rsp7020.oper_flag = req7020.oper_flag;

			sbRspMsgBody = rsp7020.toStringBuffer();
		} 
		else
		{ 
			throw new GessException(GessErrCode.HJ9999, "报文接口中操作标识错误！");
		}
		return;
    }

    /**
     * Doubles each single quote so a value stays inside its SQL literal, e.g. O'B becomes O''B.
     */
    private static String escapeSql(String s)
    {
        return s.replace("'", "''");
    }

    protected void doSearch() throws java.sql.SQLException,GessException,Exception
    {   
        //拼sql语句
    	String whereStr =" where exch_date >= '"+escapeSql(req7020.begin_exch_date)+"'"
                        +" and exch_date <= '"+escapeSql(req7020.end_exch_date)+"' ";
                
     	// An empty bank number or merchant code adds no condition, so that field matches all rows.
     	if (req7020.bank_no.length()!=0)
     	{
     		whereStr += " and bank_no='" + escapeSql(req7020.bank_no) + "' ";
     	}
     	if (req7020.bk_mer_code.length()!=0)
     	{
     		whereStr += " and bk_mer_code='" + escapeSql(req7020.bk_mer_code) + "' ";
     	}
        // The same whereStr goes into both halves of the UNION ALL, and the final ORDER BY sorts
        // the merged rows, so current and history records are interleaved by date, bank and
        // merchant.
        sSQL="select exch_date,bank_no,bk_mer_code,sum_number,sum_account,in_number,in_account,out_number,out_account,"
        	+"Import_status,Import_desc,Check_status,Gess_none_number,Gess_none_amount,"
        	+"Bank_miss_number,Bank_miss_amount,Both_diff_number,Both_diff_amount"
            +" from fund_bank_check_flow "+whereStr
            +" union all "
            +"select exch_date,bank_no,bk_mer_code,sum_number,sum_account,in_number,in_account,out_number,out_account,"
            +"Import_status,Import_desc,Check_status,Gess_none_number,Gess_none_amount,"
            +"Bank_miss_number,Bank_miss_amount,Both_diff_number,Both_diff_amount"
            +" from his_fund_bank_check_flow "+whereStr
            +" order by exch_date,bank_no,bk_mer_code ";
        CommUtil.WriteLog(0,sSQL);
        rsp7020.alm_bank_check_list = CommUtil.buildArrayListMsg(dbConn,sSQL);

        return;
    }
}
