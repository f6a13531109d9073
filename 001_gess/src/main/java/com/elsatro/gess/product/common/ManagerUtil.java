/*
 * Maintains user sessions and server-wide notices. It queues force-logout, session-key,
 * member-bulletin and system-init broadcasts through BroadcastService, and records logins and
 * logouts in user_login_info while keeping per-server online counts in busi_server_info. Each
 * broadcast is built as a message object, rendered with toString, wrapped in a BcMsgNode and
 * queued, with branch targets taken from DbMap's branch table plus the user's own branch.
 * userLogin and userLogout keep the online counter balanced, and a re-login decrements the
 * previous server before the current one is incremented. checkPassword keeps failed attempts per
 * user type, id and IP in a static map shared by all calls, and getQuoUserInfo fills a list of
 * quote-login credentials in Global on first use.
 */
package com.elsatro.gess.product.common;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.Global;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.common.db.ConnManager;
import com.elsatro.gess.common.msg.BcMsgBase;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.t_cust_info;
import com.elsatro.gess.dbmap.item.t_m_bulletin;
import com.elsatro.gess.dbmap.item.t_teller_info;
import com.elsatro.gess.gsi.GsiNodeInfo;
import com.elsatro.gess.gsi.GsiService;
import com.elsatro.gess.net.broadcast.BcMsgNode;
import com.elsatro.gess.net.broadcast.BroadcastService;
import com.elsatro.gess.net.broadcast.CbMsgManager;
import com.elsatro.gess.net.broadcast.LoginUserManager;
import com.elsatro.gess.net.broadcast.bcmsg.BcMsgSysInit;
import com.elsatro.gess.net.broadcast.bcmsg.BcMsgTForceLogout;
import com.elsatro.gess.net.broadcast.bcmsg.BcMsgTNewMemberBulletin;
import com.elsatro.gess.net.broadcast.bcmsg.BcMsgTSessionKey;
import com.elsatro.gess.product.gsi.GsiUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Random;

/**
 * Static helpers only; the single piece of class state is the failed-password map htErrPwd.
 */
public class ManagerUtil
{
	/**
	 * Queues a forced logout for one customer (type "2") or teller (type "1"), addressed to that
	 * user and to their branch chain. Type "3" and any other value throw GessException before
	 * anything is queued. Users are looked up only in the in-memory tables, so a user absent there
	 * throws here.
	 */
	public static void sendForceLogout(String user_type, String user_id, String hint_info) throws GessException, Exception
	{
		BcMsgNode msgNode = new BcMsgNode();
		msgNode.bIsAddAccessRihgt = true;
		msgNode.bIsHavedNetMsg = false;
		
		BcMsgTForceLogout TForceLogout = new BcMsgTForceLogout();
		TForceLogout.ApiName = "onForceLogout";
		TForceLogout.DataType = "TForceLogout";
		TForceLogout.CheckFlag = "1";
		TForceLogout.hint_msg = hint_info;
		
		if("2".equals(user_type)) //客户登录
		{
			// 读取用户信息，并获取客户所属营业网点
			t_cust_info tci = DbMap.memTab_cust_info.getCustInfo(user_id);
			if( tci == null )
			{
				throw new GessException(GessErrCode.HJ1001, "客户号["+user_id+"]不存在.");
			}
			
			// 把原登录客户踢下线
			String sParentBranchId = DbMap.memTab_branch_info.getParentBranchIds(tci.branch_id);
			// Target lists are comma-terminated; user "C01" gives AcctNos "C01,". Parent ids are
			// joined directly to the own branch id, so parents "B0," and branch "B1" give
			// BranchIDs "B0,B1,".
			TForceLogout.AcctNos = user_id+",";
			TForceLogout.BranchIDs = sParentBranchId+tci.branch_id+",";
			msgNode.sSrcMsg = TForceLogout.toString();
			BroadcastService.addBcMsg(msgNode);
		}
		else if("1".equals(user_type))    // 员工登录
		{
			// 读取用户信息，并获取员工所属营业网点
			t_teller_info tti = DbMap.memTab_teller_info.getTellerInfo(user_id);
			if ( tti==null )
			{
				throw new GessException(GessErrCode.HJ1000, "操作员["+user_id+"]不存在.");
			}
			
			// 把原登录用户踢下线
			String sParentBranchId = DbMap.memTab_branch_info.getParentBranchIds(tti.branch_id);
			TForceLogout.TellerIDs = user_id+",";
			TForceLogout.BranchIDs = sParentBranchId+tti.branch_id+",";
			msgNode.sSrcMsg = TForceLogout.toString();
			BroadcastService.addBcMsg(msgNode);
		}
		else if ("3".equals(user_type))   // 节点登录
		{
			throw new GessException(GessErrCode.HJ5005, "不支持对节点进行强制签退.");
		}
		else
		{
			throw new GessException(GessErrCode.HJ5006, "用户类型标识不正确.");
		}
	}
	
	/**
	 * Wraps any broadcast message in a node with the same flags the other senders here use and
	 * queues it; the message's toString form is what enters the queue.
	 */
	public static void sendBroadcastMsg(BcMsgBase bcmsg)
	{
		BcMsgNode node = new BcMsgNode();
		node.bIsAddAccessRihgt = true;
		node.bIsHavedNetMsg = false;
		node.sSrcMsg = bcmsg.toString();
		
		BroadcastService.addBcMsg(node);	// 添加广播消息
	}
	
	/**
	 * 首先判断用户是否已经登录，并进行相应的处理：
	 * 1.查询user_login_info中是否有当前登录用户的信息，user_type和user_id共同确定一个用户。
	 * 2.如果存在原登录用户(online_stat>0)，向其广播强制签退，并减少原登录服务器的在线人数
	 * 3.对原有记录进行更新，或者新记录进行插入
	 * 4.增加本次登录服务器的在线人数
	 * @param dbConn            数据库连接
	 * @param term_type         终端类型(为15时不发送强制签退)
	 * @param user_type
	 * @param user_id
	 * @param check_code        登录密码
	 * @param lan_ip            申请连接的局域网 IP 地址
	 * @param www_ip            申请连接的外网IP地址
	 * @param login_server_code 本次登录所使用的登录服务器代码
	 * @return 是否首次登录
	 */
	public static boolean userLogin(Connection dbConn, String term_type, String user_type, String user_id, String check_code, String lan_ip, String www_ip, String login_server_code) throws Exception
	{
		// Works on the caller's connection and neither commits nor frees it, so transaction
		// control and connection lifetime stay with the caller.
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sSQL = "";
		boolean bIsFirstLogin = false;
		int num = 0;
		try
		{
			// 查询出当前用户信息
			sSQL  = "select online_stat from user_login_info ";
			sSQL += "  where user_type = ? ";
			sSQL += " and  user_id = ? ";
			pstmt = dbConn.prepareStatement(sSQL);
			pstmt.setString(1, user_type);
			pstmt.setString(2, user_id);
			rs = pstmt.executeQuery();
			// A row means the user has logged in before, and its online_stat tells whether that
			// earlier session is still marked live.
			if ( rs.next() )// 函数会移动游标，所以判断时，使用if
			{
				int     online_stat = 0;   // (前)登录状态
				online_stat = CommUtil.getNvlInt(rs,"online_stat");
				if ( online_stat>0 )
				{
					CommUtil.WriteLog(2, "检查出客户正在线...");
					// 如果之前是登录状态,向用户发出签退广播消息
					// 终端类型不为15时，需要向其发出强制签退消息
					if ( "2".equals(user_type) || "1".equals(user_type) )
					{
						// term_type must be non-null here. Type "15" only skips the broadcast; the
						// old server's count is still decremented below.
						if (!term_type.equals("15"))
						{
							sendForceLogout(user_type, user_id ,"您的用户号在IP地址["+lan_ip+"]的机器上登录,被系统强制签退！");
							CommUtil.WriteLog(2, "向原登录用户发送强制签退广播...");
						}
						// 从原登录用户服务器在线人数中减一
						sSQL  =" update busi_server_info a ";
						sSQL +="       set a.online_num = nvl(a.online_num,0) - 1 ";
						sSQL +="        where  a.online_num > 0 ";
						sSQL += "      and server_code = (select b.login_server_code ";
						sSQL += "              from user_login_info b ";
						sSQL += "                             where b.user_type = ? ";
						sSQL += "               and b.user_id = ? ";
						sSQL += "                  and to_number(nvl(b.online_stat,0)) > 0) ";
						// pstmt is reused for each statement, so the previous one is closed before
						// preparing the next; the finally block closes only the last one.
						pstmt.close();
						pstmt = null;
						pstmt = dbConn.prepareStatement(sSQL);
						pstmt.setString(1, user_type);
						pstmt.setString(2, user_id);
						num = pstmt.executeUpdate();
						CommUtil.WriteLog(1, "减少原登录用户所在的服务器在线人数，更新"+num+"行:"+sSQL);
					}
				}
				
				// 在线登录状态更新
				sSQL  = "update user_login_info set ";
				sSQL += " term_type = ? , ";
				sSQL += " check_code = ? , ";
				sSQL += " last_login_date = curr_login_date , ";
				sSQL += " last_login_time = curr_login_time1 ,";
				sSQL += " last_lan_ip = curr_lan_ip, ";
				sSQL += " last_www_ip = curr_www_ip ,";
				sSQL += " curr_login_date = ? , ";
				sSQL += " curr_login_time1 = ? , ";
				sSQL += " curr_login_time2 = ? , ";
				sSQL += " curr_lan_ip = ? ,";
				sSQL += " curr_www_ip = ? ,";
				sSQL += " online_stat = 1 , ";
				sSQL += " login_server_code = ? ";
				sSQL += " where user_type = ? ";
				sSQL += "  and  user_id = ? ";
				pstmt.close();
				pstmt = null;
				pstmt = dbConn.prepareStatement(sSQL);
				pstmt.setString( 1, term_type);
				pstmt.setString( 2, check_code);
				pstmt.setString( 3, CommUtil.getPCDate());
				pstmt.setString( 4, CommUtil.getTime(':'));
				// curr_login_time2 stores epoch milliseconds alongside the formatted date and time
				// in the other two columns.
				pstmt.setLong  ( 5, System.currentTimeMillis() );
				pstmt.setString( 6, lan_ip);
				pstmt.setString( 7, www_ip);
				pstmt.setString( 8, login_server_code);
				pstmt.setString( 9, user_type);
				pstmt.setString(10, user_id);
				num = pstmt.executeUpdate();
				CommUtil.WriteLog(1, "更新客户的在线信息，更新"+num+"行:"+sSQL);
				bIsFirstLogin = false;
			}
			else
			{
				// 如果用户是首次登录
				InsertSql is = new InsertSql("user_login_info");
				is.add("term_type       " , term_type);
				is.add("user_type       " , user_type);
				is.add("user_id         " , user_id);
				is.add("check_code      " , check_code);
				is.add("last_login_date " , "");
				is.add("last_login_time " , "");
				is.add("last_lan_ip     " , "");
				is.add("last_www_ip     " , "");
				is.add("curr_login_date " , CommUtil.getPCDate());
				is.add("curr_login_time1" , CommUtil.getTime(':'));
				is.add("curr_login_time2" , System.currentTimeMillis());
				is.add("curr_lan_ip     " , lan_ip);
				is.add("curr_www_ip     " , www_ip);
				is.add("online_stat     " , "1");
				is.add("login_server_code" , login_server_code);
				num = 0;
				num = is.doInsert(dbConn);
				CommUtil.WriteLog(1, "客户首次登录，插入"+num+"行"+is.getInsertSql());
				bIsFirstLogin = true;
			}
			
			// 增加在线人数
			if ( "2".equals(user_type) || "1".equals(user_type) )
			{
				// 在登录服务器的在线人数中增一
				sSQL = "update busi_server_info a ";
				sSQL += " set a.online_num = nvl(a.online_num, 0) + 1 ";
				sSQL += " where a.server_code = ? ";
				CommUtil.WriteLog(1, sSQL);
				pstmt.close();
				pstmt = null;
				pstmt = dbConn.prepareStatement(sSQL);
				pstmt.setString(1, login_server_code);
				num = pstmt.executeUpdate();
				CommUtil.WriteLog(1, "增加现用户登录服务器的在线人数，更新"+num+"行:"+sSQL);
			}
		}
		finally
		{
			// Close failures are only logged, so they cannot replace the method's return value or
			// an exception already in flight.
			try
			{
				if ( pstmt != null ) pstmt.close();
				if ( rs != null ) rs.close();
			}
			catch (Exception e)
			{
				CommUtil.WriteLog(6, e);
			}
		}
		
		return bIsFirstLogin;
	}
	
	/**
	 * Decrements the login server's count first, then marks the row offline; the order matters
	 * because the subquery finds the server only while online_stat > 0. Both statements require
	 * online_stat > 0, so a second logout for the same user updates zero rows and changes nothing.
	 * Uses the caller's connection without committing.
	 */
	public static void userLogout(Connection dbConn, String user_type, String user_id) throws SQLException
	{
		PreparedStatement pstmt = null;
		String sSQL = "";
		int num = 0;
		
		try
		{
			if ( "2".equals(user_type) || "1".equals(user_type) )
			{
				// 从原登录用户服务器在线人数中减一
				sSQL  = " update busi_server_info a ";
				sSQL += "        set a.online_num = nvl(a.online_num,0) - 1 ";
				sSQL += "         where  a.online_num > 0 ";
				sSQL += "       and server_code = (select b.login_server_code ";
				sSQL += "               from user_login_info b ";
				sSQL += "                              where b.user_type = ? ";
				sSQL += "                and b.user_id = ? ";
				sSQL += "               and to_number(nvl(b.online_stat,0)) > 0) ";
				pstmt = dbConn.prepareStatement(sSQL);
				pstmt.setString(1, user_type);
				pstmt.setString(2, user_id);
				num = pstmt.executeUpdate();
				CommUtil.WriteLog(1, "减少服务器在线人数,更新"+num+"行："+sSQL);
				
				pstmt.close();
				pstmt = null;
			}
			
			// 更新离线信息
			sSQL  = "update user_login_info set  ";
			sSQL += "  last_login_date = curr_login_date, ";
			sSQL += "  last_login_time = curr_login_time1, ";
			sSQL += "  last_lan_ip = curr_lan_ip , ";
			sSQL += "  last_www_ip = last_www_ip, ";
			sSQL += "  online_stat = 0 ";
			sSQL += " where user_type = ? ";
			sSQL += "  and  user_id = ? ";
			sSQL += "  and online_stat > 0  ";
			pstmt = dbConn.prepareStatement(sSQL);
			pstmt.setString(1, user_type);
			pstmt.setString(2, user_id);
			num = pstmt.executeUpdate();
			CommUtil.WriteLog(1, "更新离线信息,更新"+num+"行："+sSQL);
		}
		finally	
		{
			try
			{
				if ( pstmt != null )	pstmt.close();
			}
			catch (Exception e)
			{
				CommUtil.WriteLog(6, e);
			}
		}
	}
	
	/**
	 * Borrows a connection from ConnManager for the logout and returns it in finally, even when
	 * the logout throws.
	 */
	public static void userLogout(String user_type, String user_id) throws SQLException,Exception
	{
		Connection dbConn = null;
		
		try
		{
			dbConn = ConnManager.getConnByCurr();
			userLogout(dbConn, user_type, user_id);
		}
		finally
		{
			try
			{
				if( dbConn != null ) ConnManager.freeConn(dbConn);
			}
			catch (Exception e)
			{
				CommUtil.WriteLog(6, e);
			}
		}
	}
	
	/**
	 * Broadcasts a new member bulletin. CheckFlag copies is_check_right, and only when it is "1"
	 * are recipients narrowed using the bulletin's rows in m_bulletin_target; otherwise the target
	 * lists stay unset.
	 */
	public static void sendMBulletinBcMsg(Connection dbConn, t_m_bulletin tmb) throws SQLException
	{
		PreparedStatement stmt = null;
		ResultSet rs = null;
		String sSQL = "";
		
		try
		{
			BcMsgTNewMemberBulletin bulletin = new BcMsgTNewMemberBulletin();
			bulletin.ApiName = "onNewMemberBulletin";
			bulletin.bulletin_id = tmb.bulletin_id;
			bulletin.title = tmb.title;
			bulletin.CheckFlag = tmb.is_check_right;
			
			if ("1".equals(tmb.is_check_right) )
			{
				String sTagAcctNos = "";	// 客户号
				String sTagCustTypeIds = "";// 客户类型
				String sTagTellerIds = "";	// 员工号
				
				sSQL = " select * from m_bulletin_target where bulletin_id = ? ";
				stmt =dbConn.prepareStatement(sSQL);
				stmt.setString(1, tmb.bulletin_id);
				rs = stmt.executeQuery();
				while( rs.next() )
				{
					String tag_type = CommUtil.getNvlString(rs, "tag_type");
					String tag_id = CommUtil.getNvlString(rs, "tag_id");
					
					// Tag type 1 collects account numbers, 2 customer type ids and 3 teller ids;
					// rows with other types are ignored. Two account rows A1 and A2 give AcctNos
					// "A1,A2,".
					if ( "1".equals(tag_type) )
					{
						sTagAcctNos += tag_id+",";
					}
					else if ( "2".equals(tag_type) )
					{
						sTagCustTypeIds += tag_id+",";
					}
					else if ( "3".equals( tag_type ) )
					{
						sTagTellerIds += tag_id+",";
					}
				}	
				bulletin.AcctNos = sTagAcctNos;
                bulletin.CustTypeIDs = sTagCustTypeIds;
                bulletin.TellerIDs = sTagTellerIds;
                bulletin.BranchIDs = "*";	// 营业网点设为'*'
			}
			
			BcMsgNode msgNode = new BcMsgNode();
			msgNode.bIsAddAccessRihgt = true;
			msgNode.bIsHavedNetMsg = false;
			msgNode.sSrcMsg = bulletin.toString();
			BroadcastService.addBcMsg(msgNode);
		}
		finally
		{
			if (stmt != null ) stmt.close();
			if (rs != null ) rs.close();
		}
	}
	
	/**
	 * Finds the user's branch and broadcasts the session key to that branch and its parents.
	 * Customers and tellers are looked up in the memory tables first, with a database query as
	 * fallback; nodes are always read from node_info. An unknown id throws a GessException for its
	 * type, and an unknown type throws HJ5006.
	 */
	public static void sendSessionKeyBcMsg(Connection dbConn, String user_type, String user_id, Integer oper_flag, String session_id, String session_key) throws GessException, Exception
	{
		PreparedStatement stmt = null;
		ResultSet rs = null;
		String sSQL = "";
		try
		{
			String branch_id = "";
			
			// 读取用户信息
			if ( "2".equals(user_type) )
			{
				t_cust_info tci = DbMap.memTab_cust_info.getCustInfo(user_id);
				if ( tci==null )
				{
					sSQL = "select branch_id from cust_info where acct_no = ? ";
					stmt = dbConn.prepareStatement(sSQL);
					stmt.setString(1, user_id);
					rs = stmt.executeQuery();
					if(!rs.next())
					{
						throw new GessException(GessErrCode.HJ1001, "客户号["+user_id+"]不存在.");
					}
					branch_id = CommUtil.getNvlString(rs, "branch_id");
				}
				else
				{
					branch_id = tci.branch_id;
				}
			}
			else if ("1".equals(user_type) )
			{
				t_teller_info tti = DbMap.memTab_teller_info.getTellerInfo(user_id);
				if ( tti==null )
				{
					sSQL = "select branch_id from teller_info where teller_id = ? ";
					stmt = dbConn.prepareStatement(sSQL);
					stmt.setString(1, user_id);
					rs = stmt.executeQuery();
					if(!rs.next())
					{
						throw new GessException(GessErrCode.HJ1000, "操作员号["+user_id+"]不存在.");
					}
					branch_id = CommUtil.getNvlString(rs, "branch_id");
				}
				else
				{
					branch_id = tti.branch_id;
				}
			}
			else if ( "3".equals(user_type) )
			{
				sSQL = "select branch_id from node_info where node_id = ? ";
				stmt = dbConn.prepareStatement(sSQL);
				stmt.setString(1, user_id);
				rs = stmt.executeQuery();
				if(!rs.next())
				{
					throw new GessException(GessErrCode.HJ5007, "节点号["+user_id+"]不存在.");
				}
				branch_id = CommUtil.getNvlString(rs, "branch_id");
			}
			else
			{
				throw new GessException(GessErrCode.HJ5006, "用户类型标志错误");
			}
			
			String sParentBranchIds = DbMap.memTab_branch_info.getParentBranchIds(branch_id);
			BcMsgTSessionKey bcmsg = new BcMsgTSessionKey();
			bcmsg.ApiName = "onSessionKey";
			bcmsg.DataType = "TSessionKey";
			// The own branch comes first here, unlike sendForceLogout: branch "B1" with parents
			// "B0," gives "B1,B0,".
			bcmsg.BranchIDs = branch_id+","+sParentBranchIds;
			bcmsg.oper_flag = oper_flag;
			bcmsg.session_id = session_id;
			bcmsg.session_key = session_key;
			bcmsg.CheckFlag = "1";
			
			sendBroadcastMsg(bcmsg);
		}
		finally
		{
			if ( stmt != null ) stmt.close();
			if ( rs != null ) rs.close();
		}
	}
	
	/**
	 * Rebroadcasts, with oper_flag 1, every valid session key applied for from two days ago
	 * onward. The YYYYMMDD strings sort in date order, so the text comparison works as a date
	 * comparison and covers the whole of that earlier day. An unknown user in any row throws out
	 * of the loop, and later rows are not sent.
	 */
	public static void loadExistSessionKey() throws GessException, Exception
	{
		Connection dbConn = null;
		Statement stmt =null;
		ResultSet rs =null;
		String sql ="";
		try
		{
			dbConn = ConnManager.getConnByCurr();
			stmt = dbConn.createStatement();
			sql = "select * from session_key "+
				     " where to_char(apply_date,'YYYYMMDD') >= to_char(sysdate-2,'YYYYMMDD') "+
				     "  and is_valid = '1'";       // 近两天内申请的有效会话密码
			rs = stmt.executeQuery(sql);
			
			while( rs.next() )
			{
				// 会话密码编号
				String session_id = CommUtil.getNvlString(rs, "session_id");
				
				// 会话密码
				String session_key = CommUtil.getNvlString(rs, "session_key");
				
				// 申请用户标志(2.客户  1．柜员)
				String apply_user_type = CommUtil.getNvlString(rs, "apply_user_type");
				
				// 申请用户代码
				String apply_user_id = CommUtil.getNvlString(rs, "apply_user_id");
			
				sendSessionKeyBcMsg(dbConn, apply_user_type, apply_user_id, 1, session_id, session_key);
			}
		}
		finally
		{
			if ( dbConn != null ) ConnManager.freeConn(dbConn);
			if ( stmt != null ) stmt.close();
			if ( rs != null ) rs.close();
		}
	}
	
	/**
	 * 系统初始化，系统进行初始化(清理内存表)
	 * 1．内存表
	 * 2．发送系统初始化广播通知
	 * @param sOldExchDate
	 * @param sNewExchDate
	 * @throws SQLException
	 * @throws Exception
	 */
	public static void doSystemInit(String sOldExchDate, String sNewExchDate) throws SQLException,Exception{
		Connection dbConn = null;
		try
		{
			// The connection serves only the two sequence resets; everything cleared after them is
			// held in memory.
			dbConn = ConnManager.getConnByCurr();
			
			DbMap.memSeq_LocalOrderNo.init(dbConn);						// 初始化客户端委托单号序列
			DbMap.memSeq_SerialNo.init(dbConn);							// 初始化服务器流水号序列
			CbMsgManager.clear();										// 清空要发送的消息
			LoginUserManager.clearLastSendIndexMap();					// 清空发送进度
			DbMap.gHtClientSerialNo.clear();							// 客户端交易流水号申请纪录
			DbMap.gHtLocalOrderNoByAcctNo.clear();						// 清除客户账号及其对应的当日委托编号
			DbMap.gHtLocalOrderNoByTellerId.clear();					// 清除柜员代码及其对应的当日委托编号
			DbMap.gHtDealRecord.clear();								// 清除已成交的委托编号
			DbMap.gHtSettlePrice.clear();								// 清除品种的结算价
			
			// 系统初始化通知
			BcMsgSysInit bcmsg = new BcMsgSysInit();
			bcmsg.ApiName = "onSysInit";
			bcmsg.DataType = "SysInit";
			bcmsg.CheckFlag = "0";
			bcmsg.old_exch_date = sOldExchDate;
			bcmsg.new_exch_date = sNewExchDate;
			
			// 向广播消息队列添加系统初始化通知
			sendBroadcastMsg(bcmsg);
			
			// 向网关服务器发送通知
			for( GsiNodeInfo node : GsiService.getInstance().getGsiNodeList() )
			{
				if( node.sc != null )
				{
					GsiUtil.sendGsiMsg( node, bcmsg.toString() );
				}
			}
		}
		catch(Exception e)
		{
			// Failures are logged and rethrown, so the caller can receive an error after some
			// tables have already been cleared.
			CommUtil.WriteLog(6, e);
			throw e;
		}
		finally
		{
			if ( dbConn != null  ) ConnManager.freeConn(dbConn);
		}
	}
	
	/**
	 * Maps "user_type:user_id:login_ip" to the millisecond timestamps of failed attempts that are
	 * still inside the window; a correct password removes the key.
	 */
	private static Hashtable<String, ArrayList<Long>> htErrPwd = new Hashtable<String, ArrayList<Long>>();
	/**
	 * Customers whose stored password is empty are refused before any counting; true_pwd and
	 * login_pwd must be non-null. Other users are checked against the attempt limit, then
	 * compared.
	 */
	public static void checkPassword(String user_type, String user_id, String login_ip, String login_pwd, String true_pwd) throws GessException
	{
		// 客户未设置密码时不允许登录
		if ( "2".equals(user_type) )
		{
			if ( true_pwd.length() <= 0 )
			{
				throw new GessException(GessErrCode.HJ9999, "未开通黄金交易客户端功能，请到银行柜面或网银开通进行延期业务升级！");
			}
		}
		
		// The parameter reads "minutes,maxErrors", default 30 minutes and 5 errors. A value that
		// does not split into exactly two parts skips the limit and does a plain comparison, and
		// non-numeric parts throw NumberFormatException.
		String sMaxTryForHour = DbMap.memTab_system_para.getParaValue("ErrPwdTryNum", "30,5");
		String[] splitA = sMaxTryForHour.split("\\,");
		if ( splitA.length == 2 )
		{
			int iMinute = Integer.parseInt(splitA[0]);
			int iMaxErrNum = Integer.parseInt(splitA[1]);
			
			String sKey = user_type+":"+user_id+":"+login_ip;
			ArrayList<Long> alErrors = htErrPwd.get(sKey);
			if ( alErrors == null )
			{
				alErrors = new ArrayList<Long>();
				htErrPwd.put(sKey, alErrors);
			}
			
			long iCurrTime = System.currentTimeMillis();
			ArrayList<Long> alDelete = new ArrayList<Long>();
			// Entries older than the window are dropped; with 30 minutes, any timestamp more than
			// 1,800,000 ms old goes. They are gathered first and removed afterwards, so the index
			// loop never walks a list that is shrinking.
			for(int i=0; i<alErrors.size(); i++)
			{
				// 只保留iMinute分钟内的密码错误记录
				if ( iCurrTime-alErrors.get(i) > iMinute*60*1000 )
				{
					alDelete.add(alErrors.get(i));
				}
			}
			
			for(int i=0; i< alDelete.size(); i++)
			{
				alErrors.remove(alDelete.get(i));
			}
			
			// 错误次数已达上限，不能登陆
			if ( alErrors.size() >= iMaxErrNum )
			{
				throw new GessException(GessErrCode.HJ9999, "连接密码错误超过限定，暂拒绝登录!");
			}
			
			// 校验密码
			if( login_pwd.equals(true_pwd) )
			{
				// 密码正确，清除当前客户验证密码错误列队
				htErrPwd.remove( sKey );
			}
			else
			{
				// 登录密码错误
				alErrors.add(iCurrTime);
				// With a limit of 5, the third failure leaves 3 entries and reports 2 attempts
				// left; after the fifth, the next call is refused at the limit check.
				int iRemainErrNum = iMaxErrNum - alErrors.size();
				throw new GessException(GessErrCode.HJ9999,"用户名或密码不正确，您还有 "+iRemainErrNum+" 次尝试机会！" );
			}
		}
		else
		{
			// 校验密码
			if( !login_pwd.equals(true_pwd) )
			{
				throw new GessException(GessErrCode.HJ9999,"用户名或密码不正确!" );
			}
		}		
	}

	/**
   * 获取 HashMap 对象(存储 K,V)
   *    行情登录用户名、密码信息，从已配置的行情用户列表中随机取一个
   * @return
   */
  public static HashMap<String,String> getQuoUserInfo() throws SQLException,GessException,Exception {
    // Returns a map with keys quo_user and quo_pwd picked at random from Global.aQuoUserInfoList.
    // The list is filled from the parameter "user:pwd,user:pwd" only while it is empty, and
    // entries without exactly two colon-separated parts are logged and skipped.
    HashMap<String,String> rtnMap = new HashMap<String,String>();
    /**
     * 从 系统参数 QuotationSysLoginUserInfoList 获取行情用户信息串(userName:userPwd)
     */
    if (  Global.aQuoUserInfoList == null
      || Global.aQuoUserInfoList.size() <= 0 ) {
      // 获取 用户名密码信息 串
      String   sAddrList  = "";
      sAddrList  = DbMap.memTab_system_para.getParaValue("QuotationSysLoginUserInfoList","");
      if ( sAddrList != null && sAddrList.length() > 0 ) {
        String[] splitA = sAddrList.split("\\,");
        if ( splitA.length > 0 ) {
          for ( int i = 0; i < splitA.length; i ++ ) {
            // 获取 每个 用户名，密码
            String [] splitB = splitA[i].split("\\:");
            if ( splitB.length ==2) {
              //自定义封装 行情用户名、密码
              HashMap<String,String> userMap = new HashMap<String,String>();
              userMap.put("quo_user",splitB[0]);
              userMap.put("quo_pwd",splitB[1]);
              Global.aQuoUserInfoList.add(userMap);
            } else {
              CommUtil.WriteLog(6,"行情软件用户信息配置不合法["+splitA[i]+"]配置不合法！应为[User:Password]");
            }
          }
        }
      }
    }
    /**
     * 从 行情用户信息列表中， 随机获取一个
     */
    if ( Global.aQuoUserInfoList != null ) {
      // 根据 目标列表 的 长度，产生随机数
      Random rd1 = new Random();
      // nextInt(size) yields 0 to size-1, and the loop copies that element; with 3 entries the
      // index is 0, 1 or 2. An empty list gives 0, which matches nothing, so an empty map is
      // returned.
      int  rdmValue   = Global.aQuoUserInfoList.size() > 0 ? rd1.nextInt(Global.aQuoUserInfoList.size()) : 0;
      // 随机获取 一个 行情用户信息
      for ( int i = 0; i < Global.aQuoUserInfoList.size(); i ++ ) {
        if ( rdmValue == i ) {
          rtnMap = Global.aQuoUserInfoList.get(i);
        }
      }
      return rtnMap;
    }
    return rtnMap;
  }

}
