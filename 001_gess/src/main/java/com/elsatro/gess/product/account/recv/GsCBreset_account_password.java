/*
 * Resets an account's fund password at the account system's request by setting the stored value to
 * an empty string, since the message carries no new password. The row is matched on both the
 * account number and the member code, trimmed from the message bytes. A TAck reporting success, or
 * HJ1001 if no row matched, is sent back to the sending node.
 */
package com.elsatro.gess.product.account.recv;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.msg.MsgUtil;
import com.elsatro.gess.product.account.ids.GsidsTAck;
import com.elsatro.gess.product.account.ids.Gsidsreset_account_password;
import com.elsatro.gess.product.gsi.GsiUtil;
import com.elsatro.gess.product.gsi.idsbase.GsidsAccountBase;
import com.elsatro.gess.product.gsi.recvbase.GsCBAccountBase;

import java.sql.PreparedStatement;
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

		//应答账户卡系统：Return为0成功，否则为错误码
		GsidsTAck ack = new GsidsTAck();
		ack.ApiName = "Ack";
		ack.DataType = "TAck";
		ack.RootID = ResetPwd.RootID;
		ack.Return = "0";
		ack.ReturnMsg = "成功";

		//重置资金密码：报文不带新密码，清空原资金密码
		PreparedStatement ps = dbConn.prepareStatement("update cust_info set fund_pwd = '', m_date = sysdate where acct_no = ? and member_id = ?");
		stmt = ps;
		ps.setString(1, MsgUtil.ByteToString(ResetPwd.account_num).trim());
		ps.setString(2, MsgUtil.ByteToString(ResetPwd.mem_code).trim());
		// Zero updated rows is the only failure reported, written into both the String Return and
		// the hidden int Return. An SQLException is not caught, so no ack is sent for it.
		if(ps.executeUpdate() <= 0)
		{
			ack.Return = GessErrCode.HJ1001;
			((GsidsAccountBase) ack).Return = Integer.parseInt(ack.Return.substring(2)); //报文中同名的int Return(先写出)也带错误码
			ack.ReturnMsg = "该客户号不存在!";
		}
		GsiUtil.sendGsiMsg(mRecvMsg.NodeID, ack);
	}
}
