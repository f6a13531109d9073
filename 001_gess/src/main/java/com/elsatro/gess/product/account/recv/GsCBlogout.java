/*
 * Handles a logout from an account-system node by marking that node's GsiNodeInfo offline.
 * MemberID and TraderPwd stored at login are left in place, and the parsed message is only cast,
 * not read.
 */
package com.elsatro.gess.product.account.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.gsi.GsiNodeInfo;
import com.elsatro.gess.product.account.ids.Gsidslogout;
import com.elsatro.gess.product.gsi.GsiUtil;
import com.elsatro.gess.product.gsi.recvbase.GsCBAccountBase;

import java.sql.SQLException;
import java.sql.Statement;

//-----------------------------------------------------------------------
//	注销[logout]请求业务处理类
//------------------------------------------------------------------------
public class GsCBlogout extends GsCBAccountBase
{
	//IDS数据结构类
	private Gsidslogout Logout=null;
	//数据库操作
	private Statement       stmt=null;

	public GsCBlogout(){}

	public void clear() throws SQLException,Exception
	{
		if(stmt!=null){stmt.close();stmt=null;}
	}
	
	@Override
	public void proc() throws SQLException, GessException, Exception
	{
		Logout=(Gsidslogout)mGsidsBase; 
		//获取GSI节点并标记为离线
		GsiNodeInfo node=GsiUtil.getGsiNodeInfo(mRecvMsg.NodeID);
		node.Online=false;
	}
}
