/*
 * Supplies the SQL for the take-sheet detail data source: the applied amount per variety for one
 * sheet, followed by a total row.
 */
package com.elsatro.gess.product.report;

/**
 * <p>取款交收单据详细数据源</p>
 **/
public class RptDs_dsTakeSheetDetail extends RptDsBase {

	protected void setRptDsSql() {
		// NVL turns the sum over no rows into 0, so the total row appears even when the sheet has
		// no lines.
		this.sRptDsSql = "select b.name as variety_id ,  \n" + 
				"\t a.app_amount  \n" + 
				"from\t take_sheet_flow a ,  \n" + 
				"\t variety b  \n" +   
				"where  a.variety_id = b.variety_id  \n" +
				"\t and  a.sheet_no = '<sheet_no>'  \n" +
				"union  \n" + 
				"select '合计'  as variety_id ,  \n" +
				"\t NVL(sum(a.app_amount),0) as app_amount   \n" +   
				"from   take_sheet_flow a  \n" + 
				"where  a.sheet_no = '<sheet_no>'"; 
	}

}
