/*
 * Builds the SQL for customer storage check rows joined to variety, so the variety name comes back
 * under the alias varietyid. The view_check_succeed request field picks unbalanced, balanced or
 * all rows, and an exch_date fragment follows. No sum query is built.
 */
package com.elsatro.gess.product.query;

import com.elsatro.gess.GessException;
import com.elsatro.gess.common.msg.MsgUtil;

//客户持仓（库存）数据核对明细
public class Query_CheckCStorage extends QueryBase {
	@Override
	protected void setQuerySql() throws GessException, Exception {
		// "where 1 = 1" lets every later condition start with "and". Being an inner join, it
		// leaves out check rows whose varietyid has no variety row.
		sQuerySql = " select l.effectdate,l.acct_no,l.cust_abbr,l.data_source,v.name" + " as varietyid,l.totalstorage,l.availablestorage,l.pendstorage,l.impawnstorage,l.lawfrozen,"
				+ "l.todaybuy,l.todaysell,l.todaydeposit,l.todayrealdeposit,l.diffstorage,l.uncleardiffstorage,"
				+ "l.todaydraw,l.todayrealdraw,l.diffstorageout,l.todaylend,l.todayborrow,"
				+ "l.todayshiftout,l.todayshiftin,l.check_result from "
				+ " liqu_check_c_storage l, variety v "
				+ " where 1 = 1 and l.varietyid=v.variety_id ";

		// 查询核对成功标志
		String view_check_succeed = MsgUtil.getMsgFieldValue(sReqMsgBody, "view_check_succeed");
		// 0-查看核对不平的，1-查看核对平的
		if ("0".equals(view_check_succeed)) {
			sQuerySql += "	and INSTR(l.Check_result,'不平')>0 ";
		} else if ("1".equals(view_check_succeed)) {
			sQuerySql += " and INSTR(Check_result,'不平')=0";
		}
		
		sQuerySql += " [exch_date:and effectdate = '<exch_date>'] " ;
		sQuerySql += " order by l.acct_no ";
	}

	@Override
	protected void setQuerySumSql() throws GessException, Exception {

		// 通用的查询
		sQuerySumSql = "";
	}
}
