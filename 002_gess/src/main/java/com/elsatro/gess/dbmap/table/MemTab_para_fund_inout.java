/*
 * Mirrors PARA_FUND_INOUT rows in memory and loads only rows newer than the highest seq_no seen.
 * Each item added to the list raises an onAcctCapitalAccess broadcast carrying the item's string
 * form. endLoadData then narrows the source query, e.g. to seq_no > 120 once rows up to 120 have
 * arrived.
 */
package com.elsatro.gess.dbmap.table;

import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.dbmap.item.TabItemBase;
import com.elsatro.gess.dbmap.item.t_para_fund_inout;

import java.util.ArrayList;

/**
 * 柜台资金调拨变化，实时更新
 * 
 */
public class MemTab_para_fund_inout extends MemTabBase {
	private long mLastSeqNo = 0;

	public MemTab_para_fund_inout() {
		setSourceSql("select * from PARA_FUND_INOUT ");
	}

	@Override
	protected void addItem(ArrayList<TabItemBase> al, TabItemBase item) {
		super.addItem(al, item);
		t_para_fund_inout tpfi = (t_para_fund_inout) item;
		if (tpfi.seq_no > mLastSeqNo) {
			mLastSeqNo = tpfi.seq_no;
		}

		String sEventName = "onAcctCapitalAccess";
		String sEvtPara = tpfi.toString();
		CommUtil.triggerBroadcastEvent(sEventName, sEvtPara);
	}


	@Override
	protected void endLoadData() {
		// The query is rewritten before delegating, so the next load reads only rows newer than
		// those already held.
		setSourceSql("select * from PARA_FUND_INOUT where seq_no > " + mLastSeqNo);
		super.endLoadData();
	}
}
