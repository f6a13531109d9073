/*
 * Submits a bank's fund in/out check data for one bank and merchant code. The summary figures
 * overwrite the existing fund_bank_check_flow row, and the detail rows are written to
 * fund_bank_check_detail. proc validates the required fields, takes the exchange date from
 * CommUtil.getExchDate and runs the LiquUtil check. doUpdate then performs the update, the
 * optional delete and the inserts, in that order. The exchDate field set in proc is shared with
 * doUpdate and keys every statement.
 */
package com.elsatro.gess.product.liqu.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.product.liqu.LiquUtil;
import com.elsatro.gess.product.msg.req.ReqT7021;
import com.elsatro.gess.product.msg.rsp.RspT7021;
import com.elsatro.gess.trans.TransBase;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

//  资金核对提交
public class T7021 extends TransBase
{
	 ReqT7021 req7021 = new ReqT7021();
	 RspT7021 rsp7021 = new RspT7021();
	 Statement stmt=null;
     ResultSet rs=null;
     String   sSQL="";
     String   exchDate = null;

     protected void clear() throws java.sql.SQLException,Exception {
        if (stmt != null) stmt.close();
        if (rs != null) rs.close();
     }

    protected void proc() throws java.sql.SQLException,GessException,Exception
    {
    	req7021.Parse(sbReqMsgBody);
		stmt=dbConn.createStatement();
		
		if (req7021.oper_flag == 1)
		{ // 资金出入金核对报表汇总信息提交
			// The request's exch_date is only length-checked here; the date actually written comes
			// from CommUtil.getExchDate below.
			if((req7021.bank_no.length()<=0)
			||(req7021.exch_date.length()!=8)
			||(req7021.bk_mer_code.length()<=0))
			{
				throw new GessException(GessErrCode.HJ9999, "报文接口中必填域未填错误！");
			}
			
			exchDate = CommUtil.getExchDate();
			
			// 检查资金出入金银行核对状态
			LiquUtil.isFundInoutBankCheckDone(dbConn,exchDate,
					                          "7021",req7021.bank_no,req7021.bk_mer_code);
			
			this.doUpdate();
			
			//对应请求里面域位置赋值
			rsp7021.oper_flag = req7021.oper_flag;

			sbRspMsgBody = rsp7021.toStringBuffer();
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
    	String whereStr= " where exch_date=? and "
             	        +" bank_no= ? and "
             	        +" bk_mer_code= ?";
        // Only the first summary list is read; its first six entries feed the six amount
        // placeholders in order.
        ArrayList  sum_list  = (ArrayList)req7021.alm_bank_sum_list_.get(0);
    	sSQL = "update fund_bank_check_flow set " 
                + " sum_number=?"
				+ ",sum_account=?"
				+ ",in_number=?"
				+ ",in_account=?"
				+ ",out_number=?"
				+ ",out_account=?"
				+ ",import_status ='1'"
				+ ",import_desc   =''   "
				+ ",check_status ='0' " 
				+ ",gess_none_number=0 "  
				+ ",gess_none_amount=0 "  
				+ ",bank_miss_number=0 "  
				+ ",bank_miss_amount=0 "  
				+ ",both_diff_number=0 "  
				+ ",both_diff_amount=0 " 
				+ whereStr;
		CommUtil.WriteLog(0,sSQL);
		int iUpdateRows;
		PreparedStatement pstmt = dbConn.prepareStatement(sSQL);
		try
		{
			// Each of entries 0 to 5 goes through String.valueOf and then BigDecimal, so a
			// non-numeric entry throws NumberFormatException before the update runs.
			for (int k = 0; k < 6; k++)
			{
				pstmt.setBigDecimal(k + 1, new BigDecimal(String.valueOf(sum_list.get(k))));
			}
			pstmt.setString(7, exchDate);
			pstmt.setString(8, req7021.bank_no);
			pstmt.setString(9, req7021.bk_mer_code);
			iUpdateRows = pstmt.executeUpdate();
		}
		finally
		{
			pstmt.close();
		}
		// Zero rows means no summary row exists yet for this date, bank and merchant; the method
		// does not insert one, so the request fails.
		if (iUpdateRows == 0)
		{
			throw new GessException(GessErrCode.HJ9999, "没有银行商户号记录可更新汇总数据！");
		}
		// Flag 1 or 2 clears the existing detail rows for the same key before the new rows are
		// inserted; any other value keeps them and appends the new rows.
		if(req7021.continus_flag.equalsIgnoreCase("1")
		||req7021.continus_flag.equalsIgnoreCase("2"))
		{
			sSQL="delete from fund_bank_check_detail " + whereStr;
			PreparedStatement delStmt = dbConn.prepareStatement(sSQL);
			try
			{
				delStmt.setString(1, exchDate);
				delStmt.setString(2, req7021.bank_no);
				delStmt.setString(3, req7021.bk_mer_code);
				delStmt.executeUpdate();
			}
			finally
			{
				delStmt.close();
			}
		}
		
		InsertSql insSQL=null;
		ArrayList currRecList=null;
		// 保存明细数据
		for(int i=0;i< req7021.alm_bank_detail_list.size();i++)
		{
			// Detail entries 0 to 7 map by position to the columns below, with entry 7 parsed as
			// the BigDecimal amount; an empty detail list leaves only the summary update.
			insSQL=new InsertSql("fund_bank_check_detail");

			currRecList=(ArrayList)req7021.alm_bank_detail_list.get(i);
			
			insSQL.add("exch_date",exchDate);
			insSQL.add("bank_no",req7021.bank_no);
			insSQL.add("bk_mer_code",req7021.bk_mer_code);
			insSQL.add("bk_plat_date",(String)currRecList.get(0));
			insSQL.add("bk_seq_no",(String)currRecList.get(1));
			insSQL.add("gess_exch_date",(String)currRecList.get(2));
			insSQL.add("gess_serial_no",(String)currRecList.get(3));
			insSQL.add("acct_no",(String)currRecList.get(4));
			insSQL.add("bk_acct_no",(String)currRecList.get(5));
			insSQL.add("access_way",(String)currRecList.get(6));
			insSQL.add("exch_bal",new BigDecimal((String)currRecList.get(7)));
			insSQL.add("Chech_status","0");
	
			CommUtil.WriteLog(0,insSQL.getInsertSql());
			// Inserts go through the statement created in proc, so doUpdate depends on proc having
			// run first.
			stmt.executeUpdate(insSQL.getInsertSql()); 
		}
        return;
    }
}
