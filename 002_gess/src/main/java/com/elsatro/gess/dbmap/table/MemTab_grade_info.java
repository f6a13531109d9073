/*
 * Holds grade_info rows in memory keyed by grade id. It finds a grade either by that id or by
 * branch, account type and host grade id.
 */
package com.elsatro.gess.dbmap.table;

import com.elsatro.gess.dbmap.item.TabItemBase;
import com.elsatro.gess.dbmap.item.t_grade_info;

import java.util.ArrayList;
import java.util.Hashtable;

public class MemTab_grade_info extends MemTabBase
{

	
	public MemTab_grade_info()
	{
		setSourceSql("select grade_id,grade_name,grade_desc,bank_no,branch_id,acct_type,sub_can_use," +
				"is_fast,b_fare_model_id,m_fare_model_id,host_grade_id_s from grade_info");
			
		setKeyField(new String[]{"grade_id:"});
	}
	
	public t_grade_info getGradeInfo(String sGradeId)
	{
		Hashtable<String,TabItemBase> ht = getTableItemsByHashtable();
		
		// This is a direct lookup with key grade id plus ':', and it returns null when the id is
		// absent.
		String key = sGradeId + ":";

		t_grade_info tgi = (t_grade_info)ht.get(key);
		if(tgi!=null)
		{
			return tgi;
		}
		else
		{
			return null;
		}
	}
	
	public t_grade_info getGradeInfo(String sBranchId, String sAcctType,String sHostGradeId)
	{
		//因为客户类型可能不止一个,所以这里需要遍找
		ArrayList<TabItemBase> al = getTableItemsByArrayList();
		// Scans linearly in the table's list order and returns the first row whose branch_id and
		// acct_type equal the arguments and whose host_grade_id_s contains sHostGradeId. Otherwise
		// it returns null.
		for(int i=0;i<al.size();i++)
		{
			t_grade_info tgi = (t_grade_info)al.get(i);
			
			if(!tgi.branch_id.equals(sBranchId))
			{
				continue;
			}
			
			if(!tgi.acct_type.equals(sAcctType))
			{
				continue;
			}
			
			// indexOf tests for a substring, not a whole list entry. So host_grade_id_s "01,12"
			// matches "1", "12" and "01" alike.
			if(tgi.host_grade_id_s.indexOf(sHostGradeId)!=-1)
			{
				return tgi;
			}
			
		}

		return null;
	}
}
