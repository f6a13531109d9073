/*
 * Changes an account's fund password at the account system's request and always answers with a
 * TAck unless a database error escapes. The account and member codes are trimmed from the message
 * bytes, and the stored password is looked up by both. The new password is written only if the
 * account exists, the new password differs from the old, and the old password matches. Any rule
 * failure becomes an error code in the ack instead of propagating.
 */
package com.elsatro.gess.product.account.recv;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.msg.MsgUtil;
import com.elsatro.gess.product.account.ids.GsidsTAck;
import com.elsatro.gess.product.account.ids.Gsidsalter_account_password;
import com.elsatro.gess.product.gsi.GsiUtil;
import com.elsatro.gess.product.gsi.idsbase.GsidsAccountBase;
import com.elsatro.gess.product.gsi.recvbase.GsCBAccountBase;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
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
		String sAcctNo = MsgUtil.ByteToString(AlterPwd.account_num).trim();
		String sMemberId = MsgUtil.ByteToString(AlterPwd.mem_code).trim();

		//应答账户卡系统：Return为0成功，否则为错误码
		GsidsTAck ack = new GsidsTAck();
		ack.ApiName = "Ack";
		ack.DataType = "TAck";
		ack.RootID = AlterPwd.RootID;
		ack.Return = "0";
		ack.ReturnMsg = "成功";
		try
		{
			PreparedStatement ps = dbConn.prepareStatement("select fund_pwd from cust_info where acct_no = ? and member_id = ?");
			// Keeping the current statement in stmt lets clear() close it if proc exits early.
			stmt = ps;
			ps.setString(1, sAcctNo);
			ps.setString(2, sMemberId);
			ResultSet rs = ps.executeQuery();
			if(!rs.next())
				throw new GessException(GessErrCode.HJ1000, "该用户不存在!");
			//同T2022变更资金密码：新旧密码不能相同，原密码须正确
			if(AlterPwd.old_password.equals(AlterPwd.new_password))
				throw new GessException(GessErrCode.HJ1124, "新密码与旧密码相同");
			if(!CommUtil.getNvlString(rs, "fund_pwd").equals(AlterPwd.old_password))
				throw new GessException(GessErrCode.HJ1042, "原资金密码不正确!");
			// The lookup statement is closed here because stmt is about to point at the update
			// statement.
			stmt.close();

			ps = dbConn.prepareStatement("update cust_info set fund_pwd = ?, m_date = sysdate where acct_no = ?");
			stmt = ps;
			ps.setString(1, AlterPwd.new_password);
			ps.setString(2, sAcctNo);
			ps.executeUpdate();
		}
		catch(GessException e)
		{
			ack.Return = e.getErrCode();
			((GsidsAccountBase) ack).Return = Integer.parseInt(ack.Return.substring(2)); //报文中同名的int Return(先写出)也带错误码
			ack.ReturnMsg = e.getMessage();
		}
		GsiUtil.sendGsiMsg(mRecvMsg.NodeID, ack);
	}
}
