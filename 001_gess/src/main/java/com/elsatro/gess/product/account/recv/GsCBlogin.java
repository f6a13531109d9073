/*
 * Records a login from an account-system node on that node's GsiNodeInfo. The member code becomes
 * MemberID, the password is kept as TraderPwd, and the node is marked online, the flag GsCBlogout
 * clears. No database work is done.
 */
package com.elsatro.gess.product.account.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.gsi.GsiNodeInfo;
import com.elsatro.gess.product.account.ids.Gsidslogin;
import com.elsatro.gess.product.gsi.GsiUtil;
import com.elsatro.gess.product.gsi.recvbase.GsCBAccountBase;

import java.sql.SQLException;
import java.sql.Statement;

//------------------------------------------------------------------------
//	登陆[login]请求业务处理类
//------------------------------------------------------------------------
public class GsCBlogin extends GsCBAccountBase
{
	//IDS数据结构类
	private Gsidslogin Login=null;
	//数据库操作
	private Statement       stmt=null;

	public GsCBlogin(){}
	public void clear() throws SQLException,Exception
	{
		if(stmt!=null){stmt.close();stmt=null;}
	}
	@Override
	public void proc() throws SQLException, GessException, Exception
	{
		Login=(Gsidslogin)mGsidsBase;
		
		//获取GSI节点并记录登录信息
		GsiNodeInfo node=GsiUtil.getGsiNodeInfo(mRecvMsg.NodeID);
		// new String decodes every byte with the platform charset and keeps any padding, unlike
		// the password handlers, which trim their ByteToString result.
		node.MemberID=new String(Login.mem_code);
		node.TraderPwd=Login.password;
		node.Online=true;
	}
}
