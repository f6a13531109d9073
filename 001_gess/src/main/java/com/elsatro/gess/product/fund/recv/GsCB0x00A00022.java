/*
 * Processes the exchange's reply to a margin-account reconciliation (current-account) query. The
 * first record in alRecords is a "code|message" header; on the success code every later record is
 * loaded into check_capital_query. Those rows are then compared with the local flows in
 * bank_capital_flow or his_bank_capital_flow, chosen by BaoUtil.B_CHECK_TYPE, in three passes:
 * matching serials that differ, exchange-only serials, and local-only serials. Each pass writes
 * differences, reversal rows or in-place repairs, adjusts second-level funds through FundUtil when
 * BaoUtil.B_CHECK_TIME is "1", and commits before the next pass. The instance fields hold the
 * current row's values and the open statements, which the finally block closes.
 */
package com.elsatro.gess.product.fund.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.t_cust_info;
import com.elsatro.gess.product.common.TransUtil;
import com.elsatro.gess.product.fund.BaoUtil;
import com.elsatro.gess.product.fund.FundUtil;
import com.elsatro.gess.product.fund.ids.Gsids0x00A00022;
import com.elsatro.gess.product.gsi.storfund.recv.GsCB0x00000000;
import com.elsatro.gess.product.liqu.LiquLogInfo;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
*
* 保证金对账，往来账查询应答
*/
public class GsCB0x00A00022 extends GsCB0x00000000
{
	/**
	 * The open statements and result set are closed by clear() and by the finally block in proc();
	 * proc() swaps prepared statements into stmt and stmt_query so that those closes cover them
	 * too.
	 */
	Statement stmt = null;
	Statement stmt_update = null;
	Statement stmt_query = null;
	ResultSet rs_query = null;

	/**
	 * Reused for each detail record of the reply; it holds only the record most recently parsed.
	 */
	Gsids0x00A00022 ids = null;

	/**
	 * Holds the statement built for the current row; in the first reconciliation pass, an empty
	 * value after the branches means nothing is executed for that row.
	 */
	String strSQL = "";  
	String rsp_code = "";
	String rsp_msg = "";
	String sge_cust_id = "";
	/**
	 * Exchange-side values of the current row; the matching mem_ fields hold the local side read
	 * from the flow table.
	 */
	BigDecimal sge_amount = new BigDecimal(0);
    String sge_trans_type = "";
    
	String mem_cust_id = "";
    String mem_trans_type = "";
    BigDecimal mem_amount = new BigDecimal(0);
	
    String bourse_serial_no = "";
    
    String exch_date = "";
    String acct_no = "";
    String cust_name = "";
  
    String account_type = "";
    String send_flag = "";
    String return_flag = "";
    String dotx_date = "";
    String doserial_no = "";

    String memo = "";

    String checkResult = "";
    String checkResultDetail = "";

    String match_flag = "1";
    
    String diff_type = "";

	public GsCB0x00A00022()
	{
	}

	/**
	 * Closes the three statements and the result set when they are set; it does not reset the
	 * fields.
	 */
	public void clear() throws SQLException
	{
		if( stmt != null )
			stmt.close();
		if( stmt_query != null )
			stmt_query.close();
		if( stmt_update != null )
			stmt_update.close();
		if( rs_query != null )
			rs_query.close();
	}

	public void proc() throws GessException, SQLException , Exception
	{
		// alRecords must hold at least one entry, because get(0) throws otherwise. The header
		// "RSP000000|OK" yields code RSP000000 and message OK. The limit of -1 keeps trailing
		// empty fields, so "RSP000000|" still gives two parts, and a header with no pipe gets an
		// empty message.
		String strRsp = this.alRecords.get(0);
		String[] rspParts = strRsp.split("\\|", -1);
		this.rsp_code = rspParts[0];
		this.rsp_msg = rspParts.length > 1 ? rspParts[1] : "";
		// This local shadows the field of the same name, so the field keeps its initial value;
		// exch_date at the line for the check date shadows its field in the same way.
		String diff_type = "";
		ResultSet rs = null;
		String bourse_Serial_no = "";
		String f_busi_type = "";
		String access_way = "";
		String exch_date = "";
		String in_account_flag = "";
		// This default member id is used only if the first pass reads no rows; each row of that
		// pass replaces it with the row's MEMBER_ID.
		String member_id = BaoUtil.sMember_Id;
		t_cust_info tci = null;
		Object[] sqlParams = null;
		PreparedStatement pstmt = null;
		
		InsertSql is = null;
		// The configured code and message text, with these defaults, identify the non-success
		// reply that is still handled as "no imbalance" in the else branch.
		String  checkDiffCode22 = CommUtil.getConfigByString("BAOCHECKCODE22", "RSP017033") ,
				checkDiffMsg22  = CommUtil.getConfigByString("BAOCHECKMSG22", "没有对账不平");

		try
		{
			// The reconciliation date for the queries and state changes. The row loops below
			// reassign it from each row, so statements after a loop use the date of the last row
			// read.
			exch_date = BaoUtil.getBaoCheckDate(this.dbConn);
			
			//日志记录
			BaoUtil.writeCheckCapitalLogMsg(this.dbConn, 6,
							"交易所响应：RSP_CODE="+this.rsp_code+",RSP_MSG="+this.rsp_msg,exch_date);
				
			
			// 记录Log
			LiquLogInfo.instance().log("7009", "交易所响应：RSP_CODE="+this.rsp_code+",RSP_MSG="+this.rsp_msg);
				
			// stmt_update runs inserts while a result set from stmt is still being iterated. In
			// JDBC, re-executing a statement closes its open ResultSet, so the loops need separate
			// statements.
			this.stmt = this.dbConn.createStatement();
			this.stmt_update = this.dbConn.createStatement();
			this.stmt_query = this.dbConn.createStatement();
            // Only the success code runs the reconciliation; every other code goes to the else
            // branch, which only changes state and flags.
            if(this.rsp_code.compareTo("RSP000000") == 0)
            {
            	// Empties the query table so that it holds only this reply's records before they
            	// are loaded.
            	strSQL = "delete from check_capital_query";
            	this.stmt.executeUpdate(strSQL);
                CommUtil.WriteLog(0, "T8026[来往帐查询应答]SQL："+strSQL);

                // Index 0 is the header, so the detail records start at 1.
                for (int i = 1; i < alRecords.size(); i++)
                {
                	ids = new Gsids0x00A00022();
                    ids.init(alRecords.get(i));
                    
                    this.insertCheckCapitalQuery(this.stmt, ids);
				}
                
                // Commits the loaded records before the comparison passes read them.
                this.dbConn.commit();
                //1.把 check_capital_diff_detail（对账结果明细表）表中的对账不平流水转换备份到历史表 his_check_capital_diff_detail（历史对账结果明细表）
                if(BaoUtil.B_CHECK_TYPE.equals("1") || BaoUtil.getLotsNo(this.dbConn, exch_date) == 0)
                {
	                strSQL = "insert into his_check_capital_diff_detail"+
	                             " select * from check_capital_diff_detail where exch_date not in (select exch_date from his_check_capital_diff_detail)";
	                this.stmt.executeUpdate(strSQL);
	                
	            	strSQL = "delete from check_capital_diff_detail";
	            	this.stmt.executeUpdate(strSQL);
                }
                		
                //2.保证金与交易所 都存在的交易流水但不平的情况
				strSQL =                                  
				" select a.b_serial_no,"+
				"         a.account_type,"+
				"         a.MEMBER_ID,"+
				"         a.exch_date as sge_exch_date,"+
				"         a.cust_id as sge_cust_id,"+
				"         a.exch_bal as sge_amount,"+
				"         a.trans_type as sge_trans_type,"+
				"         a.account_type as sge_account_type,"+
				"         b.exch_date as mem_exch_date,"+
				"         b.cust_id as mem_cust_id,"+
				"         b.exch_bal as mem_amount,"+
				"         (case when b.f_busi_type = '2'"+
				"                    then decode(b.access_way,'1','2','1')"+
				"               else '3' end"+
				"         ) as mem_trans_type,"+
				"         a.account_type as mem_account_type,"+
				"         b.in_account_flag"+
				"   from check_capital_query a, "+
				(BaoUtil.B_CHECK_TYPE.equals("1")?"bank_capital_flow":"his_bank_capital_flow") +"  b  "+
				" where a.b_serial_no=nvl(b.bk_seq_no,-1)  "+
				"  and a.exch_date = b.exch_date "+
				"  and b.f_busi_type in ('2','3') "+
				"  and a.exch_date = '"+exch_date+"' "+
				" order by a.b_serial_no  ";
				
				// The query joins exchange rows to local flows on serial number and date, for
				// f_busi_type '2' or '3' on the check date. A null bk_seq_no becomes -1 so it
				// matches no serial. The local trans type is derived: f_busi_type '2' with
				// access_way '1' gives '2', with any other access_way '1', and f_busi_type '3'
				// gives '3'. The date is concatenated into the SQL text.
				CommUtil.WriteLog(1,"T3036[匹配核对]交易流水号相同数据SQL:"+strSQL);
				
				rs = stmt.executeQuery(strSQL);
								
				//差异处理
				while (rs.next())
				{   
					exch_date = CommUtil.getNvlString(rs, "sge_exch_date");
					member_id = CommUtil.getNvlString(rs, "MEMBER_ID");
					bourse_Serial_no = CommUtil.getNvlString(rs, "b_Serial_no");
					this.account_type = CommUtil.getNvlString(rs, "account_type");
					
					this.sge_cust_id = CommUtil.getNvlString(rs, "sge_cust_id");
					this.sge_trans_type = CommUtil.getNvlString(rs, "sge_trans_type");
					this.sge_amount = CommUtil.getNvlBigDecimal(rs, "sge_amount");
		            // The account number of the exchange-side customer, used by the
		            // customer-correction update and by the re-entry insert.
		            this.acct_no = TransUtil.getAcctNoByCustId(this.dbConn,this.sge_cust_id);
		            
					this.mem_cust_id = CommUtil.getNvlString(rs, "mem_cust_id");
					this.mem_trans_type = CommUtil.getNvlString(rs, "mem_trans_type");
					this.mem_amount = CommUtil.getNvlBigDecimal(rs, "mem_amount");
                    
					//差异
					in_account_flag = CommUtil.getNvlString(rs, "in_account_flag");
					
					// Compares customer, trans type and amount of both sides and returns a
					// difference code. "0" is skipped in check type "2", and check type "1" acts
					// only on "3", "4", "5" and "6".
					diff_type = BaoUtil.matchTransTypeAmount(
																				  		this.sge_cust_id, this.sge_trans_type,this.sge_amount,
																				  		this.mem_cust_id, this.mem_trans_type,this.mem_amount);
					// Resetting both values means a row that matches no case leaves strSQL empty,
					// so the guard after the branches runs nothing for it.
					strSQL = "";
					sqlParams = null;
							
					// Check type "1" repairs bank_capital_flow in place to agree with the
					// exchange. The other type records the difference and posts reversal and
					// re-entry rows instead.
					if (BaoUtil.B_CHECK_TYPE.equals("1"))
					{   
						//错账恢复
				         if( diff_type.equals("3") || diff_type.equals("4")  )
		            	 {
				        	 // Codes "3" and "4" overwrite the local amount with the exchange
				        	 // amount, only for f_busi_type '2' rows. nvl(..,-2) keeps rows
				        	 // without a serial from matching the bound serial.
				        	 strSQL ="UPDATE bank_capital_flow  "+
				       	             "SET exch_bal =  ? " +
                                     " WHERE nvl(bk_seq_no,-2) = ?"+
                                     "  and f_busi_type = '2' "+
                                     "  and exch_date = ? "  ;
				        	 sqlParams = new Object[]{this.sge_amount, bourse_Serial_no, exch_date};
				 			
				         }
						 //如果是类型区分错误
				         else if(diff_type.equals("5")  )
						 {
			                	// Rewrites the business type from the exchange trans type: "1"
			                	// gives ('2','2'), "2" gives ('2','1') and "3" gives ('3','1').
			                	// These are the inverses of the derivation in the query, so
			                	// exchange type "1" becomes access_way '2', which that decode maps
			                	// back to '1'. Any other exchange type leaves strSQL empty.
			                	if(this.sge_trans_type.equals("1"))
				                 {
					             	strSQL ="UPDATE bank_capital_flow set  f_busi_type =  '2', access_way = '2'  "+
					                	     "WHERE nvl(bk_seq_no,-2) = ?"+
						                     "  and exch_date = ? "  ;
					             	sqlParams = new Object[]{bourse_Serial_no, exch_date};
				                 }else if(this.sge_trans_type.equals("2"))
				                 {
				            	 	strSQL ="UPDATE bank_capital_flow set  f_busi_type =  '2', access_way = '1'  "+
				            	 			"WHERE nvl(bk_seq_no,-2) = ?"+
				       	                    "  and exch_date = ? "  ;
				            	 	sqlParams = new Object[]{bourse_Serial_no, exch_date};
				                 }else if(this.sge_trans_type.equals("3"))
				                 {
				                	 strSQL ="UPDATE bank_capital_flow set  f_busi_type =  '3', access_way = '1'  "+
									 		 "WHERE nvl(bk_seq_no,-2) = ?"+
								             "  and exch_date = ? "  ;
				                	 sqlParams = new Object[]{bourse_Serial_no, exch_date};
				                 }
			                	 
						 }
							//如果是客户号错误
						 else if(diff_type.equals("6"))
						 {
								// The customer is looked up in the in-memory customer table; when
								// it is not found, no correction is built for the row.
								tci = DbMap.memTab_cust_info.getCustInfo(this.sge_cust_id);
								if (tci != null)
								{
									strSQL = "UPDATE bank_capital_flow SET  acct_no =  ?,"+
								             " cust_id = ?,"+
											 " bank_no = ? "+
									         " WHERE nvl(bk_seq_no,-2) = ?"+
									       	 "  and exch_date = ? " ;
									sqlParams = new Object[]{this.acct_no, this.sge_cust_id, tci.bank_no, bourse_Serial_no, exch_date};
								}
								
						 }
						
					}else if(!diff_type.equals("0"))
					{
						// 已处理过的历史流水不再重复记录
						if (BaoUtil.getLotsNo(this.dbConn, exch_date) > 0) {
							if (BaoUtil.checkHisFundFlowUpdate(this.dbConn, exch_date, bourse_Serial_no)) {
								continue;
							}
						}

						is = new InsertSql("check_capital_diff_detail");
						is.add("exch_date     ", exch_date);
						is.add("b_serial_no   ", bourse_Serial_no);
						is.add("member_id     ", member_id);
						is.add("cust_id       ", this.sge_cust_id);
						is.add("account_type  ", this.account_type);
						is.add("trans_type    ", this.sge_trans_type);
						is.add("amount        ", this.sge_amount);
						is.add("mem_trans_type", "");
						is.add("mem_amount    ", 0);
						is.add("diff_type     ", diff_type);
						
						CommUtil.WriteLog(1,"T3036[不匹配数据]数据SQL:"+ is.getInsertSql());
						this.stmt_update.executeUpdate(is.getInsertSql());
						
						//业务差异
						if (in_account_flag.equals("1"))
						{
							strSQL = "insert into bank_capital_flow                       "+
			            	  		 "\t(select         '"+CommUtil.getExchDate()+"',     "+
									         "\t\t\t\t\t'"+DbMap.memSeq_SerialNo.getSerialNo()+"',"+
									         "\t\t\t\t\tacct_no,                          "+
									         "\t\t\t\t\tcust_id,                          "+
									         "\t\t\t\t\tbank_no,                          "+
									         "\t\t\t\t\t'',                               "+
									         "\t\t\t\t\t'9', "+
									         "\t\t\t\t\t'"+(mem_trans_type.equals("1")?"1":"2")+"',                       "+
									         "\t\t\t\t\tin_account_no,                    "+
									         "\t\t\t\t\tout_account_no,                   "+
									         "\t\t\t\t\texch_bal,                         "+
									         "\t\t\t\t\tcheck_stat1,                      "+
									         "\t\t\t\t\tcheck_stat2,                      "+
									         "\t\t\t\t\tsend_stat,                        "+
									         "\t\t\t\t\t'1',                  "+
									         "\t\t\t\t\tremark,                           "+
									         "\t\t\t\t\tbk_plat_date,                     "+
									         "\t\t\t\t\tbk_seq_no,                        "+
									         "\t\t\t\t\tbk_rsp_code,                      "+
									         "\t\t\t\t\tbk_rsp_msg,                       "+
									         "\t\t\t\t\tbao_send_flag,                    "+
									         "\t\t\t\t\tbao_return_flag,                  "+
									         "\t\t\t\t\tbao_dotx_date,                    "+
									         "\t\t\t\t\tbao_doserial_no,                  "+
									         "\t\t\t\t\to_term_type,                      "+
									         "\t\t\t\t\to_teller_id,                      "+
									         "\t\t\t\t\to_date,                           "+
									         "\t\t\t\t\tc_term_type1,                     "+
									         "\t\t\t\t\tc_teller_id1,                     "+
									         "\t\t\t\t\tc_date1,                          "+
									         "\t\t\t\t\tc_term_type2,                     "+
									         "\t\t\t\t\tc_teller_id2,                     "+
									         "\t\t\t\t\tc_date2,                          "+
									         "\t\t\t\t\t'2'                     "+
									         "\t\t from his_bank_capital_flow            "+
							                 "      WHERE nvl(bk_seq_no,-2) = ?"+
			       	                         "        and f_busi_type = '2' "+
			                	             "        and exch_date = ? )"  ;

							// Only the serial and date are bound; the date and serial in the
							// select list are concatenated as literals.
							this.executePreparedUpdate(strSQL, new Object[]{bourse_Serial_no, exch_date});
							CommUtil.WriteLog(1,"T3036[匹配核对]冲帐["+exch_date+"]不平记录 SQL:"+strSQL);
							
							//恢复二级帐户资金 
							if(BaoUtil.B_CHECK_TIME.equals("1"))
					    	{
					        	//入帐，修改二级帐户资金状况
						        if(mem_trans_type.equals("1"))
					    			FundUtil.fundDeposit(this.dbConn, mem_cust_id, mem_amount);
						        else
					        		FundUtil.fundFetch(this.dbConn, mem_cust_id, mem_amount);
							}
						
						}
						
						
						// Builds the re-entry of the exchange values: account, customer and amount
						// are bound, and access_way is '2' for exchange type "1", otherwise '1'.
						// It is not executed here. It runs at the guarded update after the loop
						// body, once the diff row and fund calls below have been issued.
						strSQL = "insert into bank_capital_flow                       "+
		            	  		 "\t(select         '"+CommUtil.getExchDate()+"',     "+
								         "\t\t\t\t\t'"+DbMap.memSeq_SerialNo.getSerialNo()+"',"+
								         "\t\t\t\t\t?,                          "+
								         "\t\t\t\t\t?,                          "+
								         "\t\t\t\t\tbank_no,                          "+
								         "\t\t\t\t\t'',                               "+
								         "\t\t\t\t\t'9', "+
								         "\t\t\t\t\t'"+(this.sge_trans_type.equals("1")?"2":"1")+"',                       "+
								         "\t\t\t\t\tout_account_no,                    "+
								         "\t\t\t\t\tin_account_no,                   "+
								         "\t\t\t\t\t?,                         "+
								         "\t\t\t\t\tcheck_stat1,                      "+
								         "\t\t\t\t\tcheck_stat2,                      "+
								         "\t\t\t\t\t'03',                        "+
								         "\t\t\t\t\t1,                  "+
								         "\t\t\t\t\t'保证金对账不平记录重新入账!',                           "+
								         "\t\t\t\t\tbk_plat_date,                     "+
								         "\t\t\t\t\tbk_seq_no,                        "+
								         "\t\t\t\t\tbk_rsp_code,                      "+
								         "\t\t\t\t\tbk_rsp_msg,                       "+
								         "\t\t\t\t\tbao_send_flag,                    "+
								         "\t\t\t\t\tbao_return_flag,                  "+
								         "\t\t\t\t\tbao_dotx_date,                    "+
								         "\t\t\t\t\tbao_doserial_no,                  "+
								         "\t\t\t\t\to_term_type,                      "+
								         "\t\t\t\t\to_teller_id,                      "+
								         "\t\t\t\t\to_date,                           "+
								         "\t\t\t\t\tc_term_type1,                     "+
								         "\t\t\t\t\tc_teller_id1,                     "+
								         "\t\t\t\t\tc_date1,                          "+
								         "\t\t\t\t\tc_term_type2,                     "+
								         "\t\t\t\t\tc_teller_id2,                     "+
								         "\t\t\t\t\tc_date2,                          "+
								         "\t\t\t\t\t'2'                     "+
								         "\t\t from his_bank_capital_flow            "+
						               "     WHERE nvl(bk_seq_no,-2) = ?"+
		       	                       "       and f_busi_type = '2' "+
		                	           "       and exch_date = ? )"  ;
						// The order follows the placeholders: account, customer, amount, then the
						// serial and date used in the WHERE clause.
						sqlParams = new Object[]{this.acct_no, this.sge_cust_id, this.sge_amount, bourse_Serial_no, exch_date};
				         
						 CommUtil.WriteLog(1,"T3036[匹配核对] 重新入帐["+exch_date+"]不平记录 SQL:"+strSQL);
						
						 
						//记录差异核对明细
						if( BaoUtil.B_CHECK_TIME.equals("1") )
						{
							//重新入帐
							is = new InsertSql("check_capital_diff_detail");
							is.add("exch_date     ", exch_date);
							is.add("b_serial_no   ", bourse_Serial_no);
							is.add("member_id     ", member_id);
							is.add("cust_id       ", this.sge_cust_id);
							is.add("account_type  ", this.account_type);
							is.add("trans_type    ", this.sge_trans_type);
							is.add("amount        ", this.sge_amount);
							is.add("mem_trans_type", mem_trans_type);
							is.add("mem_amount    ", mem_amount);
							is.add("diff_type     ", diff_type);
							
							CommUtil.WriteLog(1,"T3036[关键域不匹配数据]数据SQL:"+ is.getInsertSql());
							this.stmt_update.executeUpdate(is.getInsertSql());
							
							//恢复二级帐户资金 
					        if(this.sge_trans_type.equals("1"))
					        	FundUtil.fundFetch(this.dbConn, this.sge_cust_id, this.sge_amount);
					        else
					        	FundUtil.fundDeposit(this.dbConn, this.sge_cust_id, this.sge_amount);
						}
					}
					
					// Runs the statement this row produced: the in-place repair in check type "1",
					// or the re-entry insert in the other type.
					if( strSQL.length() > 0 )
					{	
						this.executePreparedUpdate(strSQL, sqlParams);
						CommUtil.WriteLog(1,"T3036[匹配核对]Update保证流水号一样，金额、业务类型或客户号不一样的出入金流水数据 SQL:"+strSQL);
					}
				}
				
				// Commits the first pass before the exchange-only pass reads the flow tables.
				this.dbConn.commit();
				
				// 往来帐(交易所有，会员无)
				strSQL =  "select b_serial_no,exch_date,trans_type,member_id,cust_id,account_type,exch_bal,memo,send_flag,return_flag,dotx_date,doserial_no  "+
			              "\tfrom check_capital_query where b_serial_no not in " +
			              "\t(select nvl(bk_seq_no,-1) from "+(BaoUtil.B_CHECK_TYPE.equals("1")?"bank_capital_flow":"his_bank_capital_flow")+
			        	  " where exch_date = ? and f_busi_type in ('2','3') )  " ;
		    		
		    	// Selects exchange rows whose serial has no local flow of type '2' or '3' on the
		    	// check date; local rows without a serial are compared as -1.
		    	CommUtil.WriteLog(1, "T3036[交易所有，会员无]数据SQL:"+strSQL);

		        pstmt = this.dbConn.prepareStatement(strSQL);
		        pstmt.setString(1, exch_date);
		        // The previous statement is closed, which closes the first pass's result set. The
		        // prepared one is stored in stmt so the finally block closes it.
		        this.stmt.close();
		        this.stmt = pstmt;
		        rs = pstmt.executeQuery();
		         
		        //本地表中不存在，直接插入本地表
		        while( rs.next() )
				{
	            
	      	       	bourse_Serial_no = CommUtil.getNvlString(rs, "b_Serial_no");
		            this.account_type = CommUtil.getNvlString(rs, "account_type");
					this.sge_cust_id = CommUtil.getNvlString(rs, "cust_id");
					this.sge_trans_type = CommUtil.getNvlString(rs, "trans_type");
					this.sge_amount = CommUtil.getNvlBigDecimal(rs, "exch_bal");
					exch_date = CommUtil.getNvlString(rs, "exch_date");
		        		
		        	strSQL = "";
			        
			    	// In check type "2", flows already handled for the date are skipped.
			    	if (BaoUtil.B_CHECK_TYPE.equals("2") && BaoUtil.checkHisFundFlowUpdate(this.dbConn, exch_date, bourse_Serial_no))
			    	{
			    		continue;
			    	}
			    			
			    	tci = DbMap.memTab_cust_info.getCustInfo(this.sge_cust_id);
			    	
			    	// Uses the same mapping as the type-correction update: "2" gives ('2','1'),
			    	// "1" gives ('2','2'), and anything else gives ('3','1').
			    	if(this.sge_trans_type.equals("2")){
			    			f_busi_type = "2";
			    			access_way = "1";
					}else if(this.sge_trans_type.equals("1")){
						  	f_busi_type = "2";
						  	access_way = "2";
					}else {
					    	f_busi_type = "3";
					    	access_way = "1";
			    	}
			    	
			    	// A local row is added only when the customer exists in the in-memory table;
			    	// otherwise the exchange row gets no flow and no diff record.
			    	if(tci != null)
			    		 {
				    		is = new InsertSql("bank_capital_flow");
				    		is.add("exch_date", CommUtil.getExchDate());
				    		is.add("serial_no", DbMap.memSeq_SerialNo.getSerialNo());
				    		is.add("acct_no", tci.acct_no);
				    		is.add("cust_id", tci.cust_id);
				    		is.add("bank_no", tci.bank_no);
				    		// Check type "1" stores the mapped business type; the other type
				    		// stores '9'.
				    		is.add("f_busi_type", BaoUtil.B_CHECK_TYPE.equals("1")?f_busi_type:"9");
				    		// For access_way '2' the customer's account_no is the source and the
				    		// account from BaoUtil.getAUnitAcct the target; for access_way '1' the
				    		// two are swapped.
				    		is.add("out_account_no", access_way.equals("2")?tci.account_no:BaoUtil.getAUnitAcct(tci.acct_no));
				    		is.add("in_account_no", access_way.equals("1")?tci.account_no:BaoUtil.getAUnitAcct(tci.acct_no));
				    		is.add("access_way", access_way);
				    		is.add("exch_bal", this.sge_amount);
				    		is.add("send_stat", "03");
				    		// The row is marked '1', the in_account_flag value that the reversal
				    		// branches test.
				    		is.add("in_account_flag", "1");//入帐，修改二级帐户资金状况
				    		is.add("remark", "保证金对账添加流水");
				    		is.add("bk_plat_date", exch_date);
				    		is.add("bk_seq_no", bourse_Serial_no);
				    		// The exchange's send, return and to-do fields are copied from the
				    		// query row into the bao_ columns.
				    		is.add("bao_send_flag", CommUtil.getNvlString(rs, "send_flag"));
                            is.add("bao_return_flag", CommUtil.getNvlString(rs, "return_flag"));
				            is.add("bao_dotx_date", CommUtil.getNvlString(rs, "dotx_date"));
				            is.add("bao_doserial_no", CommUtil.getNvlString(rs, "doserial_no"));
				            is.add("o_term_type", "09");
				            is.addCurrDate("o_date");
				            is.add("bk_check_stat", "2");

			    			CommUtil.WriteLog(1, "交易所有，会员无的流水插入："+is.getInsertSql());
	    		        	this.stmt_update.executeUpdate(is.getInsertSql());
	    		        	// Check type "2" also records diff type "1". With B_CHECK_TIME "1" it
	    		        	// moves funds as in the first pass: exchange type "1" calls fundFetch,
	    		        	// other types call fundDeposit.
	    		        	if(BaoUtil.B_CHECK_TYPE.equals("2"))
							{
								//记录差异核对明细
								//交易所存在,会员不存在
				               is = new InsertSql("check_capital_diff_detail");
								is.add("exch_date     ", exch_date);
								is.add("b_serial_no   ", bourse_Serial_no);
								is.add("member_id     ", member_id);
								is.add("cust_id       ", this.sge_cust_id);
								is.add("account_type  ", this.account_type);
								is.add("trans_type    ", this.sge_trans_type);
								is.add("amount        ", this.sge_amount);
								is.add("mem_trans_type", this.account_type);
								is.add("mem_amount    ", 0);
								is.add("diff_type     ", "1");
								
								CommUtil.WriteLog(1,"T3036[交易所有，会员无 不匹配数据]数据SQL:"+ is.getInsertSql());
								this.stmt_update.executeUpdate(is.getInsertSql());
	                            
					    		if(BaoUtil.B_CHECK_TIME.equals("1"))
							        if(this.sge_trans_type.equals("1"))
							    		FundUtil.fundFetch(this.dbConn, this.sge_cust_id, this.sge_amount);
							        else
							    		FundUtil.fundDeposit(this.dbConn, this.sge_cust_id, this.sge_amount);
							}
							
	    		        }
		        }   
		        
		        // Commits the exchange-only pass before local-only rows are marked.
		        dbConn.commit();
		        
		        //保证资金本地有,交易所无
		        strSQL	 =	" update "+
		             (BaoUtil.B_CHECK_TYPE.equals("1")?"bank_capital_flow":"his_bank_capital_flow")	+
		             " set bk_check_stat = '3'"+
				     ", remark='交易所不存在！' "+
				     "where exch_date = ?"+
				     "and f_busi_type in ('2','3') "+
				     " and  nvl(bk_seq_no,-2) not in "+
					 "\t(select nvl(b_serial_no,-1) from check_capital_query)" ;
		    		
		        // Local flows of type '2' or '3' on the date whose serial is absent from the reply
		        // are set to bk_check_stat '3'; serial-less rows compare as -2 against -1 and are
		        // marked as well.
		        CommUtil.WriteLog(1,"T3036[交易所无，本地有]数据SQL:"+strSQL);
		        
		        this.executePreparedUpdate(strSQL, new Object[]{exch_date});
		        
		        // Only check type "2" reverses and records local-only flows.
		        if(BaoUtil.B_CHECK_TYPE.equals("2"))
		        {
			    		//冲帐交易所无，本地有的流水
			    		strSQL = "insert into bank_capital_flow                       "+
			    	  		 "\t(select         '"+CommUtil.getExchDate()+"',     "+
							         "\t\t\t\t\t'"+DbMap.memSeq_SerialNo.getSerialNo()+"',"+
							         "\t\t\t\t\tacct_no,                          "+
							         "\t\t\t\t\tcust_id,                          "+
							         "\t\t\t\t\tbank_no,                          "+
							         "\t\t\t\t\t'',                               "+
							         "\t\t\t\t\t'9', "+
							         "\t\t\t\t\tdecode(access_way,'1','2','1'),                       "+
							         "\t\t\t\t\tin_account_no,                    "+
							         "\t\t\t\t\tout_account_no,                   "+
							         "\t\t\t\t\texch_bal,                         "+
							         "\t\t\t\t\tcheck_stat1,                      "+
							         "\t\t\t\t\tcheck_stat2,                      "+
							         "\t\t\t\t\tsend_stat,                        "+
							         "\t\t\t\t\t'1',                  "+
							         "\t\t\t\t\tremark,                           "+
							         "\t\t\t\t\tbk_plat_date,                     "+
							         "\t\t\t\t\tbk_seq_no,                        "+
							         "\t\t\t\t\tbk_rsp_code,                      "+
							         "\t\t\t\t\tbk_rsp_msg,                       "+
							         "\t\t\t\t\tbao_send_flag,                    "+
							         "\t\t\t\t\tbao_return_flag,                  "+
							         "\t\t\t\t\tbao_dotx_date,                    "+
							         "\t\t\t\t\tbao_doserial_no,                  "+
							         "\t\t\t\t\to_term_type,                      "+
							         "\t\t\t\t\to_teller_id,                      "+
							         "\t\t\t\t\to_date,                           "+
							         "\t\t\t\t\tc_term_type1,                     "+
							         "\t\t\t\t\tc_teller_id1,                     "+
							         "\t\t\t\t\tc_date1,                          "+
							         "\t\t\t\t\tc_term_type2,                     "+
							         "\t\t\t\t\tc_teller_id2,                     "+
							         "\t\t\t\t\tc_date2,                          "+
							         "\t\t\t\t\t'2'                     "+
							         "\t\t from his_bank_capital_flow            "+
							         "     where exch_date = ?"+
					                 "       and f_busi_type in ('2','3') "+
									 "       and in_account_flag = '1' "+
									"\t      and nvl(bk_seq_no,-2) not in (select nvl(b_serial_no,-1) from check_capital_query)"+
									 "       and serial_no not in (SELECT b_serial_no FROM check_capital_diff_detail WHERE exch_date = ? AND DIFF_TYPE = '2'))" ;
			    		
			    		
			    		// Reversal of each posted local-only history flow not yet recorded as
			    		// DIFF_TYPE '2': access_way is flipped through decode ('1' to '2',
			    		// anything else to '1') and the values are copied positionally. Both
			    		// placeholders take the check date.
			    		this.executePreparedUpdate(strSQL, new Object[]{exch_date, exch_date});
						CommUtil.WriteLog(1,"T3036[匹配核对]冲帐["+exch_date+"]不平记录 SQL:"+strSQL);
							
			    		
			    		//交易所无，会员有
			    	    strSQL = "insert into check_capital_diff_detail                        "+  
			                         "( select EXCH_DATE,SERIAL_NO,'',CUST_ID,'','',0,(case when f_busi_type = '2'  then decode(access_way,'1','2','1')  else '3' end) ,exch_bal,'2' "+
			                         "\t from his_bank_capital_flow             "+
					                 " where exch_date = ?"+
							         "    and f_busi_type in ('2','3') "+
							         "    and in_account_flag = '1' "+
							"\t  and nvl(bk_seq_no,-2) not in (select nvl(b_serial_no,-1) from check_capital_query)"+
							         "    and serial_no not in (SELECT b_serial_no FROM check_capital_diff_detail WHERE exch_date = ? AND DIFF_TYPE = '2'))" ;
			                  
						// The diff insert writes DIFF_TYPE '2' rows for the same flows, filtered
						// on serial_no not already present with DIFF_TYPE '2'.
						CommUtil.WriteLog(1,"T3036[匹配核对]冲帐["+exch_date+"] 交易所无，会员有  不平记录 SQL:"+strSQL);
						// The diff statement is kept aside and run last. If it ran before the fund
						// query, which excludes serials already in the diff table with DIFF_TYPE
						// '2', that query would find no rows.
						String diffSQL = strSQL;
						
						//恢复二级帐户资金 
						if(BaoUtil.B_CHECK_TIME.equals("1"))
						{
							// Selects the same flows as the diff insert so that their funds can be
							// restored before they are recorded.
							strSQL = " select acct_no,access_way,exch_bal from his_bank_capital_flow" +
			        	  				 " where exch_date = ?" +
			        	  				 "and f_busi_type in ('2','3') "+
			        	  				 " and in_account_flag = '1' "+
					                     " and  nvl(bk_seq_no,-2) not in (select nvl(b_serial_no,-1) from check_capital_query)"+
					                     " and serial_no not in (SELECT b_serial_no FROM check_capital_diff_detail WHERE exch_date = ? AND DIFF_TYPE = '2')";
									
			                CommUtil.WriteLog(1,"T3036[匹配核对] 交易所无，二级系统有SQL:"+strSQL);
			                pstmt = this.dbConn.prepareStatement(strSQL);
			                pstmt.setString(1, exch_date);
			                pstmt.setString(2, exch_date);
			                // The prepared statement replaces stmt_query so the finally block
			                // closes it.
			                this.stmt_query.close();
			                this.stmt_query = pstmt;
			                rs = pstmt.executeQuery();
			                while(rs.next())
			                {
			                	// access_way '2' calls fundDeposit and any other value calls
			                	// fundFetch, passing the row's acct_no and amount.
			                	mem_trans_type = CommUtil.getNvlString(rs, "access_way");
					    		mem_cust_id = CommUtil.getNvlString(rs, "acct_no");
					    		mem_amount = CommUtil.getNvlBigDecimal(rs, "exch_bal");
			                	//恢复二级银行资金状况
						        if(mem_trans_type.equals("2"))
							    {
						        	FundUtil.fundDeposit(this.dbConn, mem_cust_id, mem_amount);
						        }else 
							    {
							    	FundUtil.fundFetch(this.dbConn, mem_cust_id, mem_amount);
							    }
			                }
			    		}
						// Records the local-only differences now that the fund pass has read them.
						this.executePreparedUpdate(diffSQL, new Object[]{exch_date, exch_date});
		        }
	        
				// Marks the detail answer as processed for BaoUtil, then moves the check state to
				// step "6" with result "2".
				BaoUtil.DEAL_ANSWER_QUERY_DETAIL = true;
				
				// 根据继续查询，更新状态
				BaoUtil.changeCheckCapitalState(this.dbConn, exch_date, null, "6", "2",
						null,null);
				
				CommUtil.WriteLog(2, "[往来账查询应答]成功!");
				// 记录Log
				LiquLogInfo.instance().log("7009", "[往来账查询应答]成功! ");
				
            }else
            {
            	// A reply with the configured code whose message contains the configured text is
            	// treated as a day with no movements. The flags are set and the state is moved to
            	// ("2","4","2"). The loops did not run here, so exch_date is still the check date.
            	if( this.rsp_code.equals( checkDiffCode22) 
						&& this.rsp_msg.trim().indexOf( checkDiffMsg22 )!=-1)
				{
					// 当前交易和当前状态都继续查询
					BaoUtil.DEAL_ANSWER_CURRENTR = true;

					// 当前交易明细不继续查询
					BaoUtil.DEAL_ANSWER_CURRENTR_DATA = false;

					// 根据继续查询，更新状态
					BaoUtil.changeCheckCapitalState(this.dbConn, exch_date, "2", "4", "2",
							null,null);

					// 日志记录
					BaoUtil.writeCheckCapitalLogMsg(this.dbConn, 7,
							"会员当天没有出入金，对帐成功！", exch_date);
					// 记录Log
					LiquLogInfo.instance().log("7009", "会员当天没有出入金，对帐成功！");
					
				}else{
					
			        // Any other code is a failure: the detail flag is cleared and the state is set
			        // to ("3","6","3").
			        BaoUtil.DEAL_ANSWER_QUERY_DETAIL = false;
			        
			        //根据继续查询，更新状态
			        BaoUtil.changeCheckCapitalState(this.dbConn,exch_date,"3","6","3",null,null);
			        
					CommUtil.WriteLog(2, "[往来账查询应答]失败：失败原因："+rsp_msg);
					//记录Log
					LiquLogInfo.instance().log("7009", "[往来账查询应答]失败：失败原因："+rsp_msg);
				}
            }
            
            // Set whenever processing finishes without an exception, on the success and failure
            // paths alike.
            BaoUtil.ANSWER_FLAG_QUERY_DETAIL = true;
            
            // In check type "2" the shared counter is incremented once for each completed reply.
            if(BaoUtil.B_CHECK_TYPE.equals("2")) BaoUtil.B_CHECK_COUNT++;
            
			// Final commit for the state changes and for any work done since the last commit.
			this.dbConn.commit();
		} finally {
			
	            // Closing these also closes the prepared statements swapped into stmt and
	            // stmt_query, and the result sets opened from them.
	            if( stmt != null )
	                stmt.close();
	            if( stmt_update != null )
	            	stmt_update.close();
	            if( stmt_query != null )
	            	stmt_query.close();
	            if( rs_query != null )
	            	rs_query.close();
	        
		}
		
	}
	
    /**
     * 插入往来账查询信息
     * @param statement
     * @param ids
     * @throws SQLException
     * @throws GessException
     */
	private void insertCheckCapitalQuery(Statement statement,Gsids0x00A00022 ids) throws SQLException ,GessException{
	
        // Inserts one check_capital_query row per parsed record through its own statement, closed
        // in finally even when the insert fails.
        Statement stmt = null;
       
        try
        {
        	
			stmt = this.dbConn.createStatement();
			
            InsertSql is = new InsertSql("check_capital_query");
    		// Each column takes the field of the parsed record with the same meaning: serial,
    		// accounting date, type, member, client, account type, amount and the flag and to-do
    		// fields.
    		is.add("b_serial_no", ids.seqNo);
    		is.add("exch_date", ids.accountDate);
    		is.add("trans_type", ids.transType);
    		is.add("member_id", ids.memberID);
    		is.add("cust_id", ids.clientID);
    		is.add("account_type", ids.accountType);
    		is.add("exch_bal", ids.amount);
    		is.add("memo ", ids.abstracts);
    		is.add("send_flag", ids.sentFlag);
    		is.add("return_flag", ids.returnFlag);
    		is.add("dotx_date", ids.toDoTxDate);
    		is.add("doserial_no", ids.toDoTxseqNo);
    		
    		CommUtil.WriteLog(1, is.getInsertSql());
    		stmt.executeUpdate(is.getInsertSql());
	    }finally
	    {
	        if( stmt != null )
	        {
	            stmt.close();
	            stmt = null;
	        }
	    }
	}

	/**
	 * Binds each parameter by position, starting at 1, runs the update and returns the row count.
	 * The statement is closed even on failure. With null params nothing is bound, so the SQL must
	 * contain no placeholders.
	 */
	private int executePreparedUpdate(String sql, Object[] params) throws SQLException
	{
		PreparedStatement ps = this.dbConn.prepareStatement(sql);
		try
		{
			if( params != null )
			{
				for (int i = 0; i < params.length; i++)
				{
					// setObject with null gives the driver no type to infer, so nulls are bound
					// through setString.
					if( params[i] == null )
						ps.setString(i + 1, null);
					else
						ps.setObject(i + 1, params[i]);
				}
			}
			return ps.executeUpdate();
		} finally {
			ps.close();
		}
	}
	

}//end class
