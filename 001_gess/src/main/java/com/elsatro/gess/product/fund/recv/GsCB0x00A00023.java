/*
 * Handles an exchange notice of a real-time transfer for the closed-margin business. proc parses
 * the first record into Gsids0x00A00023 and rejects it when the member's bao_flag is not '1' or
 * when the account date differs from the current exchange date. It then dispatches on transType:
 * '2' and '3' go to dealInCapital, which deposits funds and inserts a bank_capital_flow row, and
 * '1' goes to dealOutCapital, which branches on sentFlag. The outbound paths find the existing
 * flow by BAO_DOSERIAL_NO, thaw or fetch funds through FundUtil, and then update that row or
 * insert a new one. Statements live in the stmt field and are closed in finally blocks, and strSQL
 * is rebuilt for each update.
 */
package com.elsatro.gess.product.fund.recv;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.t_cust_info;
import com.elsatro.gess.dbmap.item.t_member_info;
import com.elsatro.gess.product.common.TransUtil;
import com.elsatro.gess.product.fund.BaoUtil;
import com.elsatro.gess.product.fund.FundUtil;
import com.elsatro.gess.product.fund.ids.Gsids0x00A00023;
import com.elsatro.gess.product.fund.t_bank_capital_flow;
import com.elsatro.gess.product.gsi.storfund.recv.GsCB0x00000000;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

/**
* <p>Description:实时划转资金的通知</p>
*/
public class GsCB0x00A00023 extends GsCB0x00000000 {

    /**
     *
     * 收到交易所的回报消息，表示实时的划转资金
     *
     */
	
	Statement stmt = null;
    /**
     * Text of each UPDATE built by the outbound handlers; every branch reassigns it from scratch
     * before use.
     */
    String strSQL = "";
	
    public GsCB0x00A00023() {

    }

    public void clear() throws SQLException {

    	if (stmt != null)
            stmt.close();
    }

    public void proc() throws GessException, SQLException, Exception {

        String msg_capital = alRecords.get(0);

        Gsids0x00A00023 ids = new Gsids0x00A00023();
        ids.init(msg_capital);
        
        t_member_info tmi = DbMap.memTab_member_info.getMemberInfo(ids.memberID);
		// A member missing from the cached table (null) is let through; only a member that is
		// found and whose bao_flag differs from '1' is rejected.
		if (tmi != null && !"1".equals(tmi.bao_flag)) {
			throw new GessException(GessErrCode.HJ9999, "系统设置为未开通封闭保证金业务，不处理交易所推送的封闭保证金流水消息 ！");
		}
        
        if (!ids.accountDate.equals(CommUtil.getExchDate())) {
			throw new GessException(GessErrCode.HJ9999, "记账日期与交易日期不一致！");
		}
        
        // Runs before the type dispatch, so it happens for every notice that passes the checks
        // above, including one that is then rejected as an unknown operation.
        BaoUtil.checkRspReturn(dbConn,FreeVarStr,"0x00A00023", ids.seqNo, ids.seqNo, " ", ids.abstracts);
        
        if (ids.transType.equals("2")) { //转入封闭保证金
        	dealInCapital(ids);
		} else if (ids.transType.equals("1")) { //转出封闭保证金
			dealOutCapital(ids);
		} else if (ids.transType.equals("3")) { //系统不处理
			dealInCapital(ids);
		} else {
			throw new GessException(GessErrCode.HJ9999, "错误的业务操作");
		}
        
    }
    
    /**
     * A client for which isCustIDOfOCMA is true returns before any funds move. Otherwise the
     * account is credited first and the customer lookup follows. No commit is issued in this
     * method.
     */
    private void dealInCapital(Gsids0x00A00023 vIds) throws GessException, SQLException, Exception {
		String acct_no = "";

		boolean ocma_flag = TransUtil.isCustIDOfOCMA(dbConn, vIds.clientID);
		acct_no = TransUtil.getAcctNoByCustId(dbConn, vIds.clientID);
		
		if (ocma_flag) { //集合理财客户不参与封闭保证金转账
			return;
		}

        //转入封闭保证金增加资金。
        FundUtil.fundDeposit(dbConn,acct_no,new BigDecimal(vIds.amount));
        t_cust_info tci= DbMap.memTab_cust_info.getCustInfo(acct_no);
        if(tci==null)
        {
        	throw new GessException(GessErrCode.HJ1001,"客户号["+acct_no+"]不存在!");
        }
        try{
		stmt=dbConn.createStatement();
        String serial_no = DbMap.memSeq_SerialNo.getSerialNo();
        InsertSql is=new InsertSql("bank_capital_flow");

        is.add("exch_date",vIds.accountDate);
        is.add("serial_no",serial_no);
        is.add("acct_no",acct_no);
        is.add("cust_id" ,tci.cust_id);
        is.add("bank_no",tci.bank_no);
        is.add("f_busi_type" ,"2");       //封闭保证金
        if(vIds.transType.equals("3")){
        	is.add("f_busi_type" ,"3"); //系统不处理
        }
        is.add("access_way","1");
        is.add("IN_ACCOUNT_NO",tci.account_no);     //资金账号
        is.add("out_account_no",BaoUtil.getAUnitAcct(acct_no));
        is.add("exch_bal",vIds.amount);
        is.add("send_stat","03");
        is.add("in_account_flag","1");
        is.add("BK_PLAT_DATE", vIds.accountDate);   //交易所平台记帐日期
        is.add("BK_SEQ_NO", vIds.seqNo);//交易所平台流水号
        is.add("BAO_SEND_FLAG", vIds.sentFlag);//封闭保证金发送交易所标志
        is.add("BAO_RETURN_FLAG", vIds.returnFlag);//封闭保证金资金返回标志
        is.add("BAO_DOTX_DATE", vIds.accountDate);  //封闭保证金交易所交易日期
        is.add("BAO_DOSERIAL_NO", vIds.toDoTxseqNo);    //交易所交易序列号
        is.add("remark" ,vIds.abstracts);//记录流水中的备注
        is.addCurrDate("o_date");

        CommUtil.WriteLog(0,is.getInsertSql());
        stmt.executeUpdate(is.getInsertSql());
        }finally
        {

            if (stmt!=null)
              stmt.close();

        }

    }

    /**
     * Only sentFlag values '5', '2' and '6' select a handler; any other value leaves the notice
     * with no effect.
     */
    private void dealOutCapital(Gsids0x00A00023 vIds) throws GessException, SQLException, Exception {

        if (vIds.sentFlag.equals("5")) {   //发送交易所失败
            dealOutCapitalSendFailed(vIds);
        }
        else if (vIds.sentFlag.equals("2")) {   //发送交易所成功
            dealOutCapitalSendSucceed(vIds);
        }
        else if (vIds.sentFlag.equals("6")) //手工发电
        {
        	dealOutCapitalHandSend(vIds);
        }
    }

    //处理发送交易所失败情况
    private void dealOutCapitalSendFailed(Gsids0x00A00023 vIds) throws GessException, SQLException,Exception {

        //根据交易所交易序列号找到对应的流水，解冻资金，并更新流水中的封闭保证金标志。
        //资金流水中查询不到封闭保证金流水后，休眠1秒钟，继续查询。
        t_bank_capital_flow flow = new t_bank_capital_flow();
        boolean haveFlow = flow.loadByBaoDoDerialNo(dbConn,CommUtil.getExchDate(), this.getBusiType(vIds), vIds.toDoTxseqNo);
        // If both lookups miss, the failure notice is dropped with no thaw and no update.
        if (!haveFlow)
        {
          Thread.sleep(1000);
          haveFlow = flow.loadByBaoDoDerialNo(dbConn,CommUtil.getExchDate(), this.getBusiType(vIds), vIds.toDoTxseqNo);
        }
        if(haveFlow)
        {
            // Releases the amount frozen on the found row, then stores the exchange's flags.
            // BAO_DOSERIAL_NO is set to the same value used in the WHERE clause, so the row keeps
            // its key.
            FundUtil.doThaw(dbConn,flow.acct_no,flow.exch_bal);
            strSQL="update "+"bank_capital_flow"+" set BAO_SEND_FLAG=?,";
            strSQL +="BAO_RETURN_FLAG=?,";
            strSQL +="BAO_DOTX_DATE=?,";
            strSQL +="BAO_DOSERIAL_NO=? ";

            strSQL +="where BAO_DOSERIAL_NO=?";
            strSQL +="  and F_BUSI_TYPE='"+"2"+"'";    //封闭保证金
            strSQL +="  and exch_date=?";

            CommUtil.WriteLog(1,strSQL);
            executeFlowUpdate(strSQL, vIds.sentFlag, vIds.returnFlag, vIds.toDoTxDate,
                    vIds.toDoTxseqNo, vIds.toDoTxseqNo, CommUtil.getExchDate());
            dbConn.commit();
        }
    }

    //处理发送交易所成功的情况,必须是转出。
    private void dealOutCapitalSendSucceed(Gsids0x00A00023 vIds) throws GessException, SQLException,Exception {

        /*  若交易所交易序列号不在资金流水表bank_capital_flow中，在资金流水中增加一条记录；
            若在资金流水表中，则更新此记录的BAO_SEND_FLAG、BAO_RETURN_FLAG等字段。
         */

        try
        {
            stmt=dbConn.createStatement();

            t_bank_capital_flow flow = new t_bank_capital_flow();
            boolean haveFlow = flow.loadByBaoDoDerialNo(dbConn,CommUtil.getExchDate(), this.getBusiType(vIds), vIds.toDoTxseqNo);
            //资金流水中查询不到封闭保证金流水后，休眠1秒钟，继续查询。
            if (!haveFlow )
            {
              //尝试再次查询，可能转账流水还没有插入。
              Thread.sleep(1000);
              haveFlow = flow.loadByBaoDoDerialNo(dbConn,CommUtil.getExchDate(), this.getBusiType(vIds), vIds.toDoTxseqNo);
            }
            // After two misses a third lookup runs at once. A row is booked in place only when it
            // is found, returnFlag is "0000" and in_account_flag is '0'. In every other case
            // control falls through and inserts a new row for the client.
            if(!haveFlow) {
            	//再次查询
            	haveFlow = flow.loadByBaoDoDerialNo(dbConn,CommUtil.getExchDate(), this.getBusiType(vIds), vIds.toDoTxseqNo);
            	if (haveFlow && vIds.returnFlag.equals("0000") && flow.in_account_flag.equals("0")) {
            		// Fetches the row's own exch_bal rather than the notice amount, and the update
            		// below marks the row with IN_ACCOUNT_FLAG '1'.
            		FundUtil.fundFetch(dbConn, flow.acct_no, new BigDecimal(flow.exch_bal));
            		strSQL = "update " + "bank_capital_flow" + " set BK_SEQ_NO=?,";
            		strSQL += "BK_RSP_MSG='应急往账资金操作成功',";
            		strSQL += "BAO_SEND_FLAG=?,";
            		strSQL += "BAO_RETURN_FLAG=?,";
            		strSQL += "BAO_DOTX_DATE=?,";
            		strSQL += "IN_ACCOUNT_FLAG='"+"1"+"' ";
            		strSQL += "where BAO_DOSERIAL_NO=?";
            		strSQL += "  and F_BUSI_TYPE='" + "2" + "'";    // 封闭保证金
            		strSQL += "  and exch_date=?";
            		CommUtil.WriteLog(1, strSQL);
            		executeFlowUpdate(strSQL, vIds.seqNo, vIds.sentFlag, vIds.returnFlag,
            				vIds.toDoTxDate, vIds.toDoTxseqNo, CommUtil.getExchDate());
            		dbConn.commit();
            		return;
            	}
            	//插入一条新的流水
            	String acct_no = TransUtil.getAcctNoByCustId(dbConn, vIds.clientID);
            	t_cust_info tci = DbMap.memTab_cust_info.getCustInfo(acct_no);
            	if(tci==null)
            	{
            		throw new GessException(GessErrCode.HJ1001,"客户号["+acct_no+"]不存在!");
            	}
            	FundUtil.fundFetch(dbConn,acct_no,new BigDecimal(vIds.amount));
            	String serial_no = DbMap.memSeq_SerialNo.getSerialNo();
            	InsertSql is=new InsertSql("bank_capital_flow");
            	is.add("exch_date",CommUtil.getExchDate());
            	is.add("serial_no",serial_no);
            	is.add("acct_no",acct_no);
            	is.add("cust_id" ,tci.cust_id);
            	is.add("bank_no",tci.bank_no);
            	is.add("f_busi_type" ,"2");       //封闭保证金
            	is.add("access_way","2");
            	is.add("IN_ACCOUNT_NO",tci.account_no);
            	is.add("out_account_no",BaoUtil.getAUnitAcct(acct_no));
            	is.add("exch_bal",vIds.amount);
            	is.add("send_stat","03");
            	is.add("in_account_flag","1");
            	is.add("BK_PLAT_DATE", CommUtil.getExchDate());
            	is.add("BK_SEQ_NO", vIds.seqNo);
            	is.add("BAO_SEND_FLAG", vIds.sentFlag);
            	is.add("BAO_RETURN_FLAG", vIds.returnFlag);
            	is.add("BAO_DOTX_DATE", vIds.toDoTxDate);
            	is.add("BAO_DOSERIAL_NO", vIds.toDoTxseqNo);
            	CommUtil.WriteLog(0,is.getInsertSql());
            	stmt.executeUpdate(is.getInsertSql());
            	dbConn.commit();
            } else if (vIds.returnFlag.equals("0000")){
            	FundUtil.doThaw(dbConn,flow.acct_no,flow.exch_bal);
            	FundUtil.fundFetch(dbConn,flow.acct_no,new BigDecimal(vIds.amount));
            	   //更新记录
                strSQL="update "+"bank_capital_flow"+" set BAO_SEND_FLAG=?,";
                strSQL +="BAO_RETURN_FLAG=?,";
                strSQL +="BAO_DOTX_DATE=?,";
                strSQL +="BK_SEQ_NO=?,";
                strSQL +="IN_ACCOUNT_FLAG='"+"1"+"' ";
                strSQL +="where BAO_DOSERIAL_NO=?";
                strSQL +="  and F_BUSI_TYPE='"+"2"+"'";    //封闭保证金
                strSQL +="  and exch_date=?";

                CommUtil.WriteLog(1,strSQL);
                // Here seqNo comes fourth, filling BK_SEQ_NO, whose placeholder follows
                // BAO_DOTX_DATE; this differs from the earlier branch, where seqNo is bound first.
                executeFlowUpdate(strSQL, vIds.sentFlag, vIds.returnFlag, vIds.toDoTxDate,
                        vIds.seqNo, vIds.toDoTxseqNo, CommUtil.getExchDate());
                dbConn.commit();



            }else{
            	// For any other return flag, the frozen amount is released with no fetch and
            	// IN_ACCOUNT_FLAG is set to '0'.
            	FundUtil.doThaw(dbConn,flow.acct_no,flow.exch_bal);
            	//更新
                strSQL="update "+"bank_capital_flow"+" set BAO_SEND_FLAG=?,";
                strSQL +="BAO_RETURN_FLAG=?,";
                strSQL +="BAO_DOTX_DATE=?,";
                strSQL +="BK_SEQ_NO=?,";
                strSQL +="IN_ACCOUNT_FLAG='"+"0"+"' ";
                strSQL +="where BAO_DOSERIAL_NO=?";
                strSQL +="  and F_BUSI_TYPE='"+"2"+"'";    //封闭保证金
                strSQL +="  and exch_date=?";

                CommUtil.WriteLog(1,strSQL);
                executeFlowUpdate(strSQL, vIds.sentFlag, vIds.returnFlag, vIds.toDoTxDate,
                        vIds.seqNo, vIds.toDoTxseqNo, CommUtil.getExchDate());
                dbConn.commit();

            }
        }finally
        {

            if(stmt!=null)
            {
              stmt.close();
              // Nulling stmt keeps clear() from closing this statement a second time.
              stmt=null;
            }
        }


    }

//处理手工发电情况
    private void dealOutCapitalHandSend(Gsids0x00A00023 vIds) throws SQLException, GessException,Exception {
    	// Only writes a log line; this kind of notice changes no data.
    	CommUtil.WriteLog(6,"封闭保证金的往来账消息中存在［手工发电］流水，无相应程序处理");
    }

    /**
     * Binds each value as a string to placeholders 1..n in argument order, so callers must pass
     * values in the same order as the '?' marks in sql. The statement is closed even when the
     * update throws. The affected row count is returned, and no caller in this class uses it.
     */
    private int executeFlowUpdate(String sql, String... params) throws SQLException
    {
        PreparedStatement ps = dbConn.prepareStatement(sql);
        try
        {
            for (int i = 0; i < params.length; i++)
            {
                ps.setString(i + 1, params[i]);
            }
            return ps.executeUpdate();
        }
        finally
        {
            ps.close();
        }
    }

    /**
     * transType '3' maps to business type '3'; every other value, including '1', maps to '2'.
     */
    private String getBusiType(Gsids0x00A00023 vIds) throws SQLException, GessException,Exception
    {
      if(vIds.transType.equals("3")) return "3";
      return "2";
    }

}
