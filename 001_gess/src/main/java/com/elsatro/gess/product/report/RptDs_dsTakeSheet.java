/*
 * Builds the SQL text for the take-sheet print data source. The query joins one take_sheet_flow
 * row with its storage, customer, member, certificate-type and status rows, and adds the
 * requesting user's name as a constant column. setRptDsSql only assigns sRptDsSql and runs no
 * query itself.
 */
package com.elsatro.gess.product.report;

import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.t_cust_info;
import com.elsatro.gess.dbmap.item.t_teller_info;
import com.elsatro.gess.product.common.AccessCtrl;

/**
 * <p>取款交收单打印数据源</p>
 **/
public class RptDs_dsTakeSheet extends RptDsBase {

	protected void setRptDsSql() {
		String sName = "";
		// A user_type of "1" looks the id up in the teller table and "2" in the customer table.
		// Any other type, or an id missing from the table, leaves sName empty, so trade_name
		// becomes ''.
		if ( "1".equals(TReqMsg.user_type) ) {
			t_teller_info tti = DbMap.memTab_teller_info.getTellerInfo(TReqMsg.user_id);
			if ( tti != null ) sName = tti.teller_name;
		} else if ( "2".equals(TReqMsg.user_type) ) {
			t_cust_info tci = DbMap.memTab_cust_info.getCustInfo(TReqMsg.user_id);
			if ( tci != null ) sName = tci.cust_name;			
		}
	
		// The user name is embedded as a quoted literal with each ' doubled, so O'Neil becomes
		// 'O''Neil'. Alias c wraps the table expression AccessCtrl returns for this request, so
		// the acct_no join keeps only rows that expression yields. The last filter carries the
		// literal token '<sheet_no>' and holds no sheet number.
		this.sRptDsSql = new StringBuilder("select a.sheet_no,  \t\t\n")
		.append("a.app_date,  \t\t\n")
		.append("d.member_id,\t\t\n")
		.append("d.member_name,  \t\n")
		.append("a.acct_no,  \t\t\n")
		.append("c.cust_abbr,  \t\t\n")
		.append("b.stor_id,  \t\t\n")
		.append("b.stor_name,  \t\t\n")
		.append("b.addr as stor_addr,  \t\t\n")
		.append("b.link_man as stor_link_man,  \t\t\n")
		.append("b.tel as stor_tel,  \t\t\n")
		.append("a.take_man,  \t\t\n")
		.append("e.code_desc as cert_type_id,  \t\t\n")
		.append("a.cert_num,  \t\t\n")
		.append("a.app_start_date,  \t\n")
		.append("a.app_end_date,  \t\n")
		.append("f.code_desc\tas stat,  \t\t\n")
		.append("'").append(String.valueOf(sName).replace("'", "''")).append("' as trade_name  \t\t\n")
		.append("  from take_sheet_flow a,  \t\n")
		.append("stor_info b,   \t\t\n")
		.append(AccessCtrl.getAccessCustInfoSql(TReqMsg)).append(" c,  \t\t\n")
		.append("member_info d,  \t\t\n")
		.append("v_ct_cert_type e,  \t\n")
		.append("v_ct_b_sheet_stat f  \t\t\n")
		.append("where a.stor_id = b.stor_id  \t\t\n")
		.append("and a.acct_no = c.acct_no  \t\n")
		.append("and c.member_id = d.member_id  \t\n")
		.append("and a.cert_type_id = e.code_id  \t\n")
		.append("and a.stat = f.code_id  \t\t\n")
		.append("and  a.sheet_no = '<sheet_no>'" ).toString();			
			   
	}

}
