/*
 * Caches role_info rows keyed uniquely by role_id and also grouped by branch_id through the
 * repeat-key table. getRoleInfo reads the unique hash. getRoleInfoList reads one branch's group
 * and copies it into a new typed list.
 */
package com.elsatro.gess.dbmap.table;

import com.elsatro.gess.dbmap.item.TabItemBase;
import com.elsatro.gess.dbmap.item.t_role_info;

import java.util.ArrayList;
import java.util.Hashtable;

public class MemTab_role_info extends MemTabBase{
    
    public MemTab_role_info(){
        setSourceSql("select role_id,role_name,role_desc,bank_no,branch_id,sub_can_use from role_info");
        setKeyField(new String[] {"role_id:"});
        // Repeat keys group several rows under one value, so all roles of branch "X" share the
        // list stored under "X:".
        setRepeatKeyField(new String[] {"branch_id:"});
    }
    
    public t_role_info getRoleInfo(String sRoleId){
    	String key = sRoleId + ":";
        Hashtable<String, TabItemBase> ht = getTableItemsByHashtable();
        t_role_info tri = (t_role_info) ht.get(key);
        if (tri != null)
        {
            return tri;
        }
        return null;
    } 
    
    /**
     * Returns an empty list, never null, when the branch has no roles; the returned list is a copy
     * of the group.
     */
    public ArrayList<t_role_info> getRoleInfoList(String sBranchId)
    {
    	ArrayList<t_role_info> al = new ArrayList<t_role_info>();
        Hashtable<String, ArrayList<TabItemBase>> ht = getRepeatTableItemsByHashtable();
        String key = sBranchId + ":";
        ArrayList<TabItemBase> alItems = ht.get(key);
        if (alItems != null)
        {
            for (int i = 0; i < alItems.size(); i++)
            {
            	t_role_info tt = (t_role_info) alItems.get(i);
                al.add(tt);
            }
            return al;
        }
        return al;
    }
    
}
