package com.elsatro.gess.product.account.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.product.account.ids.Gsidsalter_account_password;
import com.elsatro.gess.product.gsi.recvbase.GsCBAccountBase;

import java.sql.SQLException;
import java.sql.Statement;

//------------------------------------------------------------------------
// 变更密码[alter_account_password]请求业务处理类
//------------------------------------------------------------------------
public class GsCBalter_account_password extends GsCBAccountBase
{
	//IDS数据结构类
	private Gsidsalter_account_password AlterPwd=null;
	//数据库操作
	private Statement       stmt=null;

	public GsCBalter_account_password(){}

	public void clear() throws SQLException,Exception
	{
		if(stmt!=null){stmt.close();stmt=null;}
	}

	@Override
	public void proc() throws SQLException, GessException, Exception
	{
		AlterPwd=(Gsidsalter_account_password)mGsidsBase; 
	}
}
