/*
 * Caches cust_info rows and keeps the cache current from para_update change records. The first
 * loadNewItems call reads every customer, stamped with the newest para_update seq_no. Each later
 * call reads only records with seq_no above mLastSeqNo, in seq_no order, and applies them as
 * insert, update or delete to the list and hash indexes. Each applied change is also broadcast as
 * onCustInfoChange. The lookup methods read those indexes: by account number, by bank and account
 * number, or by certificate type and number. Scans by customer code walk the list in load order.
 */
package com.elsatro.gess.dbmap.table;

import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.msg.MsgBase;
import com.elsatro.gess.dbmap.item.TabItemBase;
import com.elsatro.gess.dbmap.item.t_cust_info;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * ClassName: MemTab_cust_info.java
 */
public class MemTab_cust_info extends MemTabBase {

	/**
	 * Picks which SQL loadNewItems runs, and whether events are broadcast. It becomes false only
	 * after a complete pass, so a failed first load runs the full query again on the next call.
	 */
	private boolean bIsFirstLoad = true;
	/**
	 * Highest para_update seq_no already applied; each incremental query asks only for records
	 * above it.
	 */
	private long mLastSeqNo = -1;

	public MemTab_cust_info() {
		super();
		// The full load tags each row as 'insert', with old_acct_no equal to acct_no. Each row
		// gets the current maximum para_update seq_no, or 0 through nvl, so mLastSeqNo starts from
		// that point after the first pass.
		String sql = "select b.seq_no,'insert' as update_mode,a.acct_no,a.member_id,a.cust_id,a.bank_no,a.account_no,"
				+ "a.exch_pwd,a.fund_pwd, a.cust_name,a.cust_abbr,a.cert_type_id,a.cert_num,a.acct_type,a.acct_stat,a.branch_id,"
				+ "a.grade_id,a.m_fare_model_id, a.b_fare_model_id,a.ocma_flag,a.open_channel,a.is_defer_sign ,a.affirm_date,to_char(a.m_date,'YYYYMMDD') as m_date"
				+ ",a.acct_no as old_acct_no "
				+ " from cust_info a , "
				+ "     (select nvl(max(seq_no),0) as seq_no from para_update where para_name = 'cust_info' ) b ";
		setSourceSql(sql);
		// All three key specs feed one hashtable, so getCustInfo, getCustInfoByBankNo and
		// getCustInfoByCustCert all read the same map, told apart only by key shape.
		setKeyField(new String[] { "acct_no:", "bank_no:account_no:", "cert_type_id:cert_num:" });
	}

	@Override
	public void loadNewItems(Connection dbConn) {
		Statement stmt = null;
		ResultSet rs = null;
		try {
			// The outer join keeps change records whose customer row is gone, with acct_no null,
			// so deletes still reach the loop. Ordering by seq_no applies the changes in the order
			// they were recorded.
			if (!bIsFirstLoad)
				sSrcSql = " select b.seq_no,b.update_mode,a.acct_no,a.member_id,a.cust_id,a.bank_no,a.account_no,"
						+ "a.exch_pwd,a.fund_pwd, a.cust_name,a.cust_abbr,a.cert_type_id,a.cert_num,a.acct_type,a.acct_stat,a.branch_id,"
						+ "a.grade_id,a.m_fare_model_id, a.b_fare_model_id,a.ocma_flag,a.open_channel,a.is_defer_sign, "
						+ "a.affirm_date,to_char(a.m_date,'YYYYMMDD') as m_date ,b.old_acct_no  "
						+ " from cust_info a ,          "
						+ " (select seq_no,pk_value1 as acct_no,pk_value2 as old_acct_no,update_mode from para_update where para_name = 'cust_info' and seq_no > "
						+ mLastSeqNo
						+ ") b    "
						+ " where a.acct_no(+) = b.acct_no "
						+ " order by b.seq_no ";
			beginLoadData();
			stmt = dbConn.createStatement();
			rs = stmt.executeQuery(sSrcSql);
			while (rs.next()) {
				long seq_no = CommUtil.getNvlLong(rs, "seq_no");

				String update_mode = CommUtil.getNvlString(rs, "update_mode");
				String old_acct_no = CommUtil.getNvlString(rs, "old_acct_no");

				TabItemBase item = null;
				// An insert whose cust_info row no longer exists has a null acct_no, so it is
				// skipped rather than loaded empty.
				if (update_mode.equalsIgnoreCase("insert") && rs.getString("acct_no") != null) {
					item = getNewTabItem();
					item.init(rs);
					addItem(alTableItems, item);
					addItem(htTableItems, sKeyFields, item);
					addRepeatItem(htRepeatTableItems, sRepeatKeyFields, item);
					triggerCustCancelNotify((t_cust_info) item);
				} else if (update_mode.equalsIgnoreCase("update")
						&& (htTableItems.get(old_acct_no + ":") != null || rs.getString("acct_no") != null)) {
					// The item is found by old_acct_no because the change may have renamed the
					// account. Its old keys are removed before init so no stale acct_no, bank or
					// certificate key still points at it.
					item = htTableItems.get(old_acct_no + ":");
					if (item != null) {
						removeItemKey(htTableItems, sKeyFields, item);
						removeRepeatItem(htRepeatTableItems, sRepeatKeyFields, item);
					} else {
						// An update for an account not yet cached is added as a new list entry,
						// and its keys are added below.
						item = getNewTabItem();
						addItem(alTableItems, item);
					}
					// The item is refilled in place, so references that other code already holds
					// see the new values.
					item.init(rs);
					addItem(htTableItems, sKeyFields, item);
					addRepeatItem(htRepeatTableItems, sRepeatKeyFields, item);
					triggerCustCancelNotify((t_cust_info) item);
				} else if (update_mode.equalsIgnoreCase("delete")) {
					// A delete clears the hash keys and removes the item from alTableItems.
					item = htTableItems.get(old_acct_no + ":");
					// A delete for an account that is not cached changes nothing and sends no
					// event.
					if (item != null) {
						removeItemKey(htTableItems, sKeyFields, item);
						removeRepeatItem(htRepeatTableItems, sRepeatKeyFields, item);
						alTableItems.remove(item);
					}
				}

				// This tracks the highest seq_no applied, so the next incremental load skips the
				// entries already applied.
				if (seq_no > mLastSeqNo)
					mLastSeqNo = seq_no;

				// No per-row events during the first full load; only incremental changes are
				// broadcast. The event carries the item's fields plus the update_mode.
				if (item != null && !bIsFirstLoad) {
					String sEventName = "onCustInfoChange";
					String sEvtPara = MsgBase.addMsgFieldValue(item.toStringBuffer(), "update_mode", update_mode).toString();
					CommUtil.triggerBroadcastEvent(sEventName, sEvtPara);
				}
			}
			// This switch is only reached when the loop ends without an exception, so the next
			// call runs the incremental SQL.
			bIsFirstLoad = false;
			endLoadData();
		} catch (Exception e) {
			CommUtil.WriteLog(6, e);
		} finally {
			try {
				if (stmt != null)
					stmt.close();
				if (rs != null)
					rs.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Sends onCustCancelNotify for rows with acct_stat "4". It runs after both inserts and
	 * updates, so a reload may send it again for the same account.
	 */
	private void triggerCustCancelNotify(t_cust_info tci) {
		if (tci != null && "4".equals(tci.acct_stat)) {
			String sCurrSysDate = CommUtil.getPCDate();
			String sLogoutNextSysDate = CommUtil.getNextDate(tci.m_date);
			// This is a string comparison, which orders correctly only when both dates share the
			// fixed-width form that the query gives m_date (YYYYMMDD). The event fires while the
			// day after m_date is not earlier than the current date.
			if (sLogoutNextSysDate.compareTo(sCurrSysDate) >= 0) {
				CommUtil.triggerBroadcastEvent("onCustCancelNotify", tci.toString());
			}
		}
	}

	/**
	 * 根据客户号获取客户信息
	 * 
	 * @param sAcctNo
	 * @return
	 */
	public t_cust_info getCustInfo(String sAcctNo) {
		t_cust_info tci = null;
		Hashtable<String, TabItemBase> ht = getTableItemsByHashtable();
		// Matches the "acct_no:" key spec; bank and certificate keys have more parts, so they
		// don't answer this lookup.
		String key = sAcctNo + ":";
		tci = (t_cust_info) ht.get(key);
		if (tci != null)
			return tci;
		else
			return null;
	}

	/**
	 * 根据客户号获取客户简称
	 * 
	 * @param sAcctNo
	 * @return
	 */
	public String getCustAbbr(String sAcctNo) {
		t_cust_info tci = getCustInfo(sAcctNo);
		if (tci != null) {
			// Unlike the other getters, a missing customer yields an empty string here, not null.
			return tci.cust_abbr;
		} else
			return "";
	}

	/**
	 * 根据客户号获取客户代码
	 * 
	 * @param sAcctNo
	 * @return
	 */
	public String getCustID(String sAcctNo) {
		t_cust_info tci = getCustInfo(sAcctNo);
		if (tci != null) {
			return tci.cust_id;
		} else
			return null;
	}

	/**
	 * 根据客户号获取客户所属会员代码
	 * 
	 * @param sAcctNo
	 * @return
	 */
	public String getMemberID(String sAcctNo) {
		t_cust_info tci = getCustInfo(sAcctNo);
		if (tci != null) {
			return tci.member_id;
		} else
			return null;
	}

	/**
	 * 根据客户号获取客户类型
	 * 
	 * @param sAcctNo
	 * @return
	 */
	public String getAcctType(String sAcctNo) {
		t_cust_info tci = getCustInfo(sAcctNo);
		if (tci != null) {
			return tci.acct_type;
		} else
			return null;
	}

	/**
	 * 根据客户代码返回该客户名下的所有客户号
	 * 
	 * @param sCustID
	 * @return
	 */
	public ArrayList<String> getAcctNo(String sCustID) {
		// Scans the whole list in load order, so the cost grows with the number of customers. The
		// result is empty, not null, when nothing matches.
		ArrayList<String> al = new ArrayList<String>();
		ArrayList<TabItemBase> alCustInfo = getTableItemsByArrayList();
		for (int i = 0; i < alCustInfo.size(); i++) {
			t_cust_info tci = (t_cust_info) alCustInfo.get(i);
			if (tci.cust_id.equals(sCustID))
				al.add(tci.acct_no);
		}
		return al;
	}

	/**
	 * 根据客户号获取交易所费用模板号
	 * 
	 * @param sAcctNo
	 * @return
	 */
	public String getBourseFareModelID(String sAcctNo) {
		t_cust_info tci = getCustInfo(sAcctNo);
		if (tci != null) {
			return tci.b_fare_model_id;
		} else
			return null;
	}

	/**
	 * 根据客户号获取会员费用模板号
	 * 
	 * @param sAcctNo
	 * @return
	 */
	public String getMemberFareModelID(String sAcctNo) {
		t_cust_info tci = getCustInfo(sAcctNo);
		if (tci != null) {
			return tci.m_fare_model_id;
		} else
			return null;
	}

	public String getGradeId(String sAcctNo) {
		t_cust_info tci = getCustInfo(sAcctNo);
		if (tci != null) {
			return tci.grade_id;
		} else
			return null;
	}

	/**
	 * 根据客户号获取ocma标志
	 * 
	 * @param sAcctNo
	 * @return
	 */
	public String getOcmaFlag(String sAcctNo) {
		t_cust_info tci = getCustInfo(sAcctNo);
		if (tci != null) {
			return tci.ocma_flag;
		} else
			return null;
	}

	/**
	 * 根据客户代码返回名下第一个ocma标志为0或1的客户号
	 * 
	 * @param sCustID
	 * @return
	 */
	public String getAcctNoByCustId(String sCustID) {
		ArrayList<TabItemBase> alCustInfo = getTableItemsByArrayList();
		for (int i = 0; i < alCustInfo.size(); i++) {
			t_cust_info tci = (t_cust_info) alCustInfo.get(i);
			if (tci.cust_id.equals(sCustID)) {
				// Returns the first account in list order whose ocma_flag is "0" or "1". Other
				// accounts of the same customer are passed over.
				if ("0".equals(tci.ocma_flag) || "1".equals(tci.ocma_flag))
					return tci.acct_no;
			} else
				continue;
		}

		return null;
	}
	
	/**
	 * 以銀行帳戶去找customer
	 * @param sBankNo
	 * @return t_cust_info
	 */
	public t_cust_info getCustInfoByBankNo(String sBankNo , String sAccountNo) {
		t_cust_info tci = null;
		Hashtable<String, TabItemBase> ht = getTableItemsByHashtable();
		// Built to match the "bank_no:account_no:" key spec; both parts must equal the loaded
		// values exactly.
		String key = sBankNo + ":" + sAccountNo + ":";
		tci = (t_cust_info) ht.get(key);
		if (tci != null)
			return tci;
		else
			return null;
	}
	
	/**
	 * 使用customer的certificate去查詢customer
	 * @param sCertTypeId, sCertNum
	 * @return t_cust_info
	 */
	public t_cust_info getCustInfoByCustCert(String sCertTypeId , String sCertNum) {
		t_cust_info tci = null;
		Hashtable<String, TabItemBase> ht = getTableItemsByHashtable();
		// Matches the "cert_type_id:cert_num:" key spec registered in the constructor.
		String key = sCertTypeId + ":" + sCertNum + ":";
		tci = (t_cust_info) ht.get(key);
		if (tci != null)
			return tci;
		else
			return null;
	}
}
