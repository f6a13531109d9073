/*
 * Loads m_auto_update_inst_state ordered by market_id, with no key field set, and hands out its
 * rows as a list.
 */
package com.elsatro.gess.dbmap.table;

import com.elsatro.gess.dbmap.item.TabItemBase;

import java.util.ArrayList;

/**
 * 自动更新状态表
 *
 */
public class MemTab_m_auto_update_inst_state extends MemTabBase
{

	
	public MemTab_m_auto_update_inst_state()
	{
		setSourceSql("select * from m_auto_update_inst_state order by market_id");					
	}

	/**
	 * 返回一个副本
	 * @return
	 */
	public ArrayList<TabItemBase> getAll()
	{
		// Builds a new list holding the same row objects. Adding or removing items leaves the
		// in-memory table alone, but changing a row's fields changes the shared item.
		ArrayList<TabItemBase> al = new ArrayList<TabItemBase>();
    	ArrayList<TabItemBase> alMemData= getTableItemsByArrayList();
    	for(int i =0;i < alMemData.size();i ++)
    	{
    		al.add(alMemData.get(i));
    	}
    	return al;
	}
}
