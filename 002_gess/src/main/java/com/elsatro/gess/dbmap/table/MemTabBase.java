/*
 * Caches one database table in memory as a row list plus two maps: one from a key to a single row,
 * and one from a key to every row sharing it. A subclass in this package, named MemTab_ plus the
 * item name, sets the query and key specs. loadNewItems builds fresh collections and only then
 * swaps them in, so readers never see a partly filled collection. Readers take the collections
 * through the getters and look rows up by key string; endLoadData then notifies DbMap.
 */
package com.elsatro.gess.dbmap.table;

import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.TabItemBase;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;

public class MemTabBase {
	protected ArrayList<TabItemBase> alTableItems = new ArrayList<TabItemBase>();
	protected Hashtable<String, TabItemBase> htTableItems = new Hashtable<String, TabItemBase>();
	protected Hashtable<String, ArrayList<TabItemBase>> htRepeatTableItems = new Hashtable<String, ArrayList<TabItemBase>>();

	protected String sSrcSql = "";
	/**
	 * Each spec goes to the item's getFieldValue to form a map key; subclasses look rows up with
	 * the values joined and ended by ':', matching specs such as "acct_no:".
	 */
	protected String[] sKeyFields = new String[0];
	protected String[] sRepeatKeyFields = new String[0];

	/**
	 * 使用指定连接加载新数据
	 * 
	 * @param dbConn
	 */
	public void loadNewItems(Connection dbConn) {
		Statement stmt = null;
		ResultSet rs = null;
		try {
			// With no source query nothing is loaded and the current collections stay in use.
			if (sSrcSql.length() <= 0)
				return;

			// 开始加载基础数据
			beginLoadData();

			ArrayList<TabItemBase> alNewTableItems = new ArrayList<TabItemBase>();
			Hashtable<String, TabItemBase> htNewTableItems = new Hashtable<String, TabItemBase>();
			Hashtable<String, ArrayList<TabItemBase>> htNewRepeatTableItems = new Hashtable<String, ArrayList<TabItemBase>>();

			// Any failure from here on is only logged and leaves the old collections live, since
			// the swap happens after the loop and endLoadData is skipped.
			stmt = dbConn.createStatement();
			rs = stmt.executeQuery(sSrcSql);
			while (rs.next()) {
				TabItemBase item = getNewTabItem();
				item.init(rs);

				// 主记录集
				addItem(alNewTableItems, item);

				// 加入哈希表
				addItem(htNewTableItems, sKeyFields, item);

				// 加入可重键值哈希表
				addRepeatItem(htNewRepeatTableItems, sRepeatKeyFields, item);
			}

			// 切换新的集合，最大限度减少数据同步的影响
			ArrayList<TabItemBase> oldAl = alTableItems;
			Hashtable<String, TabItemBase> oldHt = htTableItems;
			Hashtable<String, ArrayList<TabItemBase>> oldRepeatHt = htRepeatTableItems;
			alTableItems = alNewTableItems;
			htTableItems = htNewTableItems;
			htRepeatTableItems = htNewRepeatTableItems;
			// Old collections are only let go after the swap, so a caller still holding them keeps
			// reading the old rows.
			oldAl = null;
			oldHt = null;
			oldRepeatHt = null;

			// 加载基础数据结束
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
	 * 加载数据开始处理
	 */
	protected void beginLoadData() {
		try {
			// Dropping the first 36 characters, "com.elsatro.gess.dbmap.table.MemTab_", leaves the
			// table name, e.g. acct_broker_info.
			String sTabName = getClass().getName().substring(36);
			CommUtil.writeSystemLog(2, "BeginLoadData [Table=" + sTabName + "]");
		} catch (Exception e) {
			CommUtil.WriteLog(5, e);
		}
	}

	/**
	 * 加载数据结束处理
	 */
	protected void endLoadData() {
		try {
			// Runs after the swap so listeners see the new rows; a failure here is only logged.
			DbMap.doMemTableModifyEvent(this);

			String sTabName = getClass().getName().substring(36);
			CommUtil.writeSystemLog(2,
					"EndLoadData [Table=" + sTabName + ",Rows=" + alTableItems.size() + "]");
		} catch (Exception e) {
			CommUtil.WriteLog(5, e);
		}
	}

	/**
	 * 添加到记录集
	 * 
	 * @param al
	 * @param item
	 */
	protected void addItem(ArrayList<TabItemBase> al, TabItemBase item) {
		al.add(item);
	}

	/**
	 * remove Item Key
	 * 
	 * @param ht
	 * @param keyFields
	 * @param item
	 * @throws Exception
	 */
	protected void removeItemKey(Hashtable<String, TabItemBase> ht, String[] keyFields, TabItemBase item)
			throws Exception {
		for (int i = 0; i < keyFields.length; i++) {
			String key = item.getFieldValue(keyFields[i]);
			ht.remove(key);
		}
	}

	/**
	 * When two rows give the same key, the later row overwrites the earlier one in this map.
	 */
	protected void addItem(Hashtable<String, TabItemBase> ht, String[] keyFields, TabItemBase item) throws Exception {
		for (int i = 0; i < keyFields.length; i++) {
			String key = item.getFieldValue(keyFields[i]);
			ht.put(key, item);
		}
	}

	/**
	 * remove Repeat Item
	 */
	protected void removeRepeatItem(Hashtable<String, ArrayList<TabItemBase>> ht, String[] keyFields, TabItemBase item)
			throws Exception {
		// Removes the whole list under each key, including other rows that share it, not just this
		// item.
		for (int i = 0; i < keyFields.length; i++) {
			String key = item.getFieldValue(keyFields[i]);
			ht.remove(key);
		}
	}

	/**
	 * add Repeat Item
	 * 
	 * @param ht
	 * @param keyFields
	 * @param item
	 * @throws Exception
	 */
	protected void addRepeatItem(Hashtable<String, ArrayList<TabItemBase>> ht, String[] keyFields, TabItemBase item)
			throws Exception {
		// Creates the list on a key's first row and appends later ones, so rows keep query order
		// within each key.
		for (int i = 0; i < keyFields.length; i++) {
			String key = item.getFieldValue(keyFields[i]);
			ArrayList<TabItemBase> alItems = ht.get(key);
			if (alItems == null) {
				alItems = new ArrayList<TabItemBase>();
				ht.put(key, alItems);
			}
			alItems.add(item);
		}
	}

	/**
	 * 获取Table的元素项
	 * 
	 * @return
	 * @throws Exception
	 */
	public TabItemBase getNewTabItem() throws Exception {
		// 获取ItemClassName "com.elsatro.gess.dbmap.item.t_xxx"
		String sItemClass = "com.elsatro.gess.dbmap.item.t_" + this.getClass().getName().substring(36);

		// Needs a public no-argument item class named t_ plus the table name, e.g.
		// t_acct_fare_detail for MemTab_acct_fare_detail.
		Class<?> itemClass = Class.forName(sItemClass);
		TabItemBase item = (TabItemBase) itemClass.newInstance();
		return item;
	}

	/**
	 * 设置数据源sql
	 * 
	 * @param sSrcSql
	 */
	public void setSourceSql(String sSrcSql) {
		this.sSrcSql = sSrcSql;
	}

	/**
	 * 设置普通key field
	 * 
	 * @param keyFields
	 */
	public void setKeyField(String[] keyFields) {
		sKeyFields = keyFields;
	}

	/**
	 * 设置可重复key field
	 * 
	 * @param keyFields
	 */
	public void setRepeatKeyField(String[] keyFields) {
		sRepeatKeyFields = keyFields;
	}

	/**
	 * 获取ArrayList型记录集(注意：返回的ArrayList数据演进时不可修改)
	 * 
	 * @return
	 */
	public ArrayList<TabItemBase> getTableItemsByArrayList() {
		// Returns the live list; after the next reload it is no longer the current one, so fetch
		// it again rather than keeping it.
		return alTableItems;
	}

	/**
	 * 获取Hashtable型记录集(注意：返回的Hashtable数据演进时不可修改)
	 * 
	 * @return
	 */
	public Hashtable<String, TabItemBase> getTableItemsByHashtable() {
		return htTableItems;
	}

	/**
	 * 获取可重键值记录集
	 * 
	 * @return
	 */
	public Hashtable<String, ArrayList<TabItemBase>> getRepeatTableItemsByHashtable() {
		return htRepeatTableItems;
	}

	/**
	 * 查看记录条数
	 */
	@Override
	public String toString() {
		// The count comes from the row list, so it includes rows whose keys collided in the unique
		// map.
		String s = getClass().getName() + ":记录数 " + alTableItems.size() + " 条.";
		return s;
	}
}
