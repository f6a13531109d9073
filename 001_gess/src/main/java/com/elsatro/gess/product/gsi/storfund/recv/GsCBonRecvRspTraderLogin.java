/*
 * Processes a trader login response. On RSP000000 it marks the sending node online and stores the
 * trader id, member id and password on it. If the response has simulate set to 1 and the node was
 * offline before this reply, it requests storage-flow data for each member in the in-memory member
 * table for the current exchange date. Other response codes leave the node unchanged.
 */
package com.elsatro.gess.product.gsi.storfund.recv;

import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.TabItemBase;
import com.elsatro.gess.dbmap.item.t_member_info;
import com.elsatro.gess.gsi.GsiNodeInfo;
import com.elsatro.gess.product.common.TransUtil;
import com.elsatro.gess.product.gsi.GsiUtil;
import com.elsatro.gess.product.gsi.recvbase.GsCBStorFundBase;
import com.elsatro.gess.product.gsi.storfund.ids.GsidsTReqTraderLogin;

import java.sql.SQLException;
import java.util.ArrayList;

public class GsCBonRecvRspTraderLogin extends GsCBStorFundBase {
    
	GsidsTReqTraderLogin TRspTraderLogin = null;
	
    public GsCBonRecvRspTraderLogin()
    {
    }

    public void clear() throws SQLException, Exception
    {
    }

    @Override
    public void proc() throws Exception
    {
    	TRspTraderLogin = (GsidsTReqTraderLogin)mGsidsBase;
    	if ("RSP000000".equals(TRspTraderLogin.RspCode))
    	{
    		boolean bIsLogin = false;
    		GsiNodeInfo node = GsiUtil.getGsiNodeInfo(mRecvMsg.NodeID);
    		
    		// bIsLogin is read before Online is set, so it is true only on the offline-to-online
    		// change; a repeated success on a node that is already online triggers no queries.
    		if (!node.Online)
    			bIsLogin = true;
    		
    		node.Online = true;
    		node.TraderID = TRspTraderLogin.traderID;
    		node.MemberID = TRspTraderLogin.memberID;
    		node.TraderPwd = TRspTraderLogin.password;
    		
    		//仿真情况下，且节点此前不在线
        	if ("1".equals(TRspTraderLogin.simulate) && bIsLogin)
        	{
        		CommUtil.WriteLog(2, "系统检测到报盘机在连接前已经登录，因此将发起资金、仓储相关的推送通知查询！");
        		
        		ArrayList<TabItemBase> al = DbMap.memTab_member_info.getTableItemsByArrayList();
	        	for (int i=0;i<al.size();i++)
	        	{
	        		t_member_info tmi = (t_member_info)al.get(i);
	        		// Issues one query per member row.
	        		TransUtil.queryStorFlow(CommUtil.getExchDate(), tmi.member_id, ""); 
	        	}
        	}
    	}
    }
}
