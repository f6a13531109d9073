/*
 * Loads acct_broker_info into memory keyed only by account, so one account can map to many broker
 * rows. Each lookup forms the key as the account number plus ':' to match the repeat spec
 * "acct_no:", and reads the current key-to-rows map. When the account has no rows, the list
 * methods return an empty list and getBrokerIds returns an empty string. getOneBrokerId builds on
 * getBrokerInfoList.
 */
package com.elsatro.gess.dbmap.table;

import com.elsatro.gess.dbmap.item.TabItemBase;
import com.elsatro.gess.dbmap.item.t_acct_broker_info;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 投资者经纪人信息表：
 * 以投资者为查询条件，获取投资者的经纪人
 *
 */
public class MemTab_acct_broker_info extends MemTabBase {

	public MemTab_acct_broker_info() {
		String sSql = "select * from acct_broker_info";
		setSourceSql(sSql);
		String[] sRepeatKeyFields = { "acct_no:" };
		setRepeatKeyField(sRepeatKeyFields);
	}

	/**
	 * 获取经纪人列表
	 * 
	 * @param sAcctNo
	 *            投资者代码
	 * @return 经纪人列表
	 */
	public ArrayList<t_acct_broker_info> getBrokerInfoList(String sAcctNo) {
		ArrayList<t_acct_broker_info> alBrokerInfo = new ArrayList<t_acct_broker_info>();

		String key = sAcctNo + ":";
		Hashtable<String, ArrayList<TabItemBase>> ht = getRepeatTableItemsByHashtable();
		// A miss returns null here; results are new lists, so callers can add or remove entries
		// without touching the cache.
		ArrayList<TabItemBase> alItems = ht.get(key);
		if (alItems != null) {
			for (int i = 0; i < alItems.size(); i++) {
				alBrokerInfo.add((t_acct_broker_info) alItems.get(i));
			}
			return alBrokerInfo;
		} else {
			return alBrokerInfo;
		}
	}

	/**
	 * 获取经纪人列表（列表子项为经纪人ID）
	 * 
	 * @param sAcctNo
	 *            投资者代码
	 * @return 经纪人ID列表
	 */
	public ArrayList<String> getBrokerIdList(String sAcctNo) {
		ArrayList<String> alBrokerId = new ArrayList<String>();

		String key = sAcctNo + ":";
		Hashtable<String, ArrayList<TabItemBase>> ht = getRepeatTableItemsByHashtable();
		ArrayList<TabItemBase> alItems = ht.get(key);
		if (alItems != null) {
			for (int i = 0; i < alItems.size(); i++) {
				t_acct_broker_info t = (t_acct_broker_info) alItems.get(i);
				alBrokerId.add(t.broker_id);
			}
			return alBrokerId;
		} else {
			return alBrokerId;
		}
	}

	/**
	 * 获取经纪人ID，以逗号分隔
	 * 
	 * @param sAcctNo
	 *            投资者代码
	 * @return 逗号分隔的经纪人ID
	 */
	public String getBrokerIds(String sAcctNo) {
		StringBuffer sb = new StringBuffer();

		String key = sAcctNo + ":";
		Hashtable<String, ArrayList<TabItemBase>> ht = getRepeatTableItemsByHashtable();
		ArrayList<TabItemBase> alItems = ht.get(key);
		if (alItems != null) {
			for (int i = 0; i < alItems.size(); i++) {
				t_acct_broker_info t = (t_acct_broker_info) alItems.get(i);
				// A comma goes before every ID except the first, so brokers B1 and B2 give
				// "B1,B2".
				if (i >= 1) {
					sb.append(",");
				}
				sb.append(t.broker_id);
			}
		}
		return sb.toString();
	}

	/**
	 * 获取第一个经纪人
	 * 
	 * @param sAcctNo
	 *            投资者代码
	 * @return 经纪人ID，无经纪人时返回空串
	 */
	public String getOneBrokerId(String sAcctNo) {
		ArrayList<t_acct_broker_info> al = getBrokerInfoList(sAcctNo);
		// Takes the first row held for the account; an account without brokers gives an empty
		// string.
		if (al.size() > 0) {
			return al.get(0).broker_id;
		} else {
			return "";
		}
	}
}
