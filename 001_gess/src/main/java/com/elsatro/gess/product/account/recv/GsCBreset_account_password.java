package com.elsatro.gess.product.account.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.product.account.ids.Gsidsreset_account_password;
import com.elsatro.gess.product.gsi.recvbase.GsCBAccountBase;

import java.sql.SQLException;
import java.sql.Statement;

//---------------------------------------------------------------------------
//	重设密码[reset_account_password]请求业务处理类
//---------------------------------------------------------------------------
public class GsCBreset_account_password extends GsCBAccountBase
{
	//IDS数据结构类
	private Gsidsreset_account_password ResetPwd=null;
	//数据库操作
	private Statement       stmt=null;

	public GsCBreset_account_password(){}
	public void clear() throws SQLException,Exception
	{
		if(stmt!=null){stmt.close();stmt=null;}
	} 

	
	@Override
	public void proc() throws SQLException, GessException, Exception
	{
		ResetPwd=(Gsidsreset_account_password)mGsidsBase; 
	}
}
