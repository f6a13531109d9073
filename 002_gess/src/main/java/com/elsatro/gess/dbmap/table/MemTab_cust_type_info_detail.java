/*
 * Reads the in-memory copy of cust_type_info_detail, loaded with select *, and answers lookups
 * between customer type ids and account numbers. The constructor registers two repeat key fields,
 * so one key can hold several rows. Each query method appends ':' to its argument and fetches the
 * list of rows stored under that key in the repeat-key hashtable. Two methods return lists, and
 * two return the same values joined by commas. isContainAcctNo builds on getCustTypeIdList.
 */
package com.elsatro.gess.dbmap.table;

import com.elsatro.gess.dbmap.item.TabItemBase;
import com.elsatro.gess.dbmap.item.t_cust_type_info_detail;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 客户类型明细内存表操作类
 * 维护内存表中的数据
 *
 */
public class MemTab_cust_type_info_detail extends MemTabBase
{

	public MemTab_cust_type_info_detail()
	{
		setSourceSql("select * from cust_type_info_detail");

		// The query methods read the repeat-key table with keys built as one value plus ':', which
		// is the form of each entry listed here.
		setRepeatKeyField(new String[]{"cust_type_id:","acct_no:"});
	}
	
	/**
	 * 获得某客户的所有acct_no的列表
	 * @param sCustTypeID
	 * @return
	 */
	public ArrayList<String> getAcctNoList(String sCustTypeID)
	{
		// This never returns null. When no rows exist for the key, the empty list comes back.
		ArrayList<String> alAcctNo = new ArrayList<String>();
		String key = sCustTypeID + ":";
		Hashtable<String,ArrayList<TabItemBase>> ht = getRepeatTableItemsByHashtable();
		
		ArrayList<TabItemBase> alItems = ht.get(key);
		if(alItems!=null)
		{
			for (int i = 0; i < alItems.size(); i++) 
			{
				t_cust_type_info_detail t = (t_cust_type_info_detail) alItems.get(i);
				alAcctNo.add(t.acct_no);
			}
			return alAcctNo;
		} 
		else
		{
			return alAcctNo;
		}

	}
	
	/**
	 * 获得某客户的所有acct_no，分割符号为','
	 * @param sCustTypeID
	 * @return
	 */
	public String getAcctNos(String sCustTypeID)
	{
		// A comma follows every account number, including the last. Rows A1 and A2 give "A1,A2,",
		// and no rows give "".
		StringBuffer sb = new StringBuffer();
		String key = sCustTypeID + ":";
		Hashtable<String,ArrayList<TabItemBase>> ht = getRepeatTableItemsByHashtable();
		
		ArrayList<TabItemBase> alItems = ht.get(key);
		if(alItems!=null)
		{
			for (int i = 0; i < alItems.size(); i++) 
			{
				t_cust_type_info_detail t = (t_cust_type_info_detail) alItems.get(i);
				sb.append(t.acct_no);
				sb.append(",");
			}
		} 

		return sb.toString();		
	}
	
	/**
	 * 根据acct_no得到对应的所有客户类型id
	 * @param sAcctNo
	 * @return
	 */
	public ArrayList<String> getCustTypeIdList(String sAcctNo)
	{
		ArrayList<String> alCustTypeId = new ArrayList<String>();
		// This reads the same repeat-key table as getAcctNoList, but the key is the account number
		// plus ':'.
		String key = sAcctNo + ":";
		Hashtable<String,ArrayList<TabItemBase>> ht = getRepeatTableItemsByHashtable();
		
		ArrayList<TabItemBase> alItems = ht.get(key);
		if(alItems!=null)
		{
			for (int i = 0; i < alItems.size(); i++) 
			{
				t_cust_type_info_detail t = (t_cust_type_info_detail) alItems.get(i);
				alCustTypeId.add(t.cust_type_id);
			}
			return alCustTypeId;
		} 
		else
		{
			return alCustTypeId;
		}

	}
	
	/**
	 * 根据acct_no得到对应的所有客户类型id, 分割符号为','
	 * @param sAcctNo
	 * @return
	 */
	public String getCustTypeIds(String sAcctNo)
	{
		// As in getAcctNos, a trailing comma follows the last id, and an account with no rows
		// yields an empty string.
		StringBuffer sb = new StringBuffer();
		String key = sAcctNo + ":";
		Hashtable<String,ArrayList<TabItemBase>> ht = getRepeatTableItemsByHashtable();
		
		ArrayList<TabItemBase> alItems = ht.get(key);
		if(alItems!=null)
		{
			for (int i = 0; i < alItems.size(); i++) 
			{
				t_cust_type_info_detail t = (t_cust_type_info_detail) alItems.get(i);
				sb.append(t.cust_type_id);
				sb.append(",");
			}
		} 

		return sb.toString();		
	}

	/**
	 * 判断某账号是否在某客户类型中
	 * @param sGradeId 客户类型ID
	 * @param sAcctNo 账号
	 * @return
	 */
	public boolean isContainAcctNo(String sGradeId,String sAcctNo)
	{
		// Scans the customer type ids held for the account and stops at the first one that equals
		// sGradeId. A null sGradeId never matches, so false comes back.
		ArrayList<String> alCustTypeId = getCustTypeIdList(sAcctNo);
		if(alCustTypeId!=null)
		{
			for (int i = 0; i < alCustTypeId.size();i ++) 
			{
				String tmpCustTypeId = alCustTypeId.get(i);
				if(tmpCustTypeId.equals(sGradeId))
				{
					return true;
				}
				
			}
			return false;
		}
		else
		{
			return false;
		}
	}
}
