/*
 * Stores an exchange bulletin and broadcasts it to tellers. The bulletin is first inserted into
 * b_bulletin under a fresh serial number. The stored seq_no is then read back by title, content
 * and announce date. Tellers whose role grants the bulletin menu are collected, and the broadcast
 * is sent with their IDs. A failure in either try block is logged and does not propagate.
 */
package com.elsatro.gess.product.trade.recv;

import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.net.broadcast.bcmsg.BcMsgTNewBourseBulletin;
import com.elsatro.gess.product.common.ManagerUtil;
import com.elsatro.gess.product.gsi.recvbase.GsCBTraderBase;
import com.elsatro.gess.product.trade.ids.GsidsTBulletinBoard;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class GsCBonRecvRtnBulletinBoard extends GsCBTraderBase {
	public void clear() throws SQLException {
		if (rs != null) { rs.close(); }
		// Nulling stmt after closing keeps a second call to clear from closing it again.
		if (stmt != null) { stmt.close(); stmt = null; }
	}
	GsidsTBulletinBoard TBulletinBoard = null;
    Statement stmt = null;
    ResultSet rs = null;
	public void proc() {
		TBulletinBoard = (GsidsTBulletinBoard) mGsidsBase;

		BcMsgTNewBourseBulletin btn = new BcMsgTNewBourseBulletin();
		btn.ApiName = "onNewBourseBulletin";
		btn.DataType = "TNewBourseBulletin";
		btn.seq_no = "" + DbMap.memSeq_SerialNo.getSerialNo();
		btn.title = new String(TBulletinBoard.title);
		btn.content = new String(TBulletinBoard.content);
		// "*" and "1" are fixed for every bulletin; only TellerIDs is filled in per query below.
		btn.BranchIDs = "*";
		btn.CheckFlag = "1";

		try {
	        stmt = dbConn.createStatement();
            InsertSql is = new InsertSql("b_bulletin");
			is.add("member_id", TBulletinBoard.memberID);
			is.add("seq_no", btn.seq_no);
			is.add("title", TBulletinBoard.title);
			is.add("content", TBulletinBoard.content);
			is.add("announcer", TBulletinBoard.announcer);
			is.add("exch_date", TBulletinBoard.announceDate);
			is.add("exch_time", TBulletinBoard.announceTime);
			CommUtil.WriteLog(1, is.getInsertSql());
			stmt.executeUpdate(is.getInsertSql());
		} catch (Exception e) {
			CommUtil.WriteLog(5, e);
		}
		
		try {
			String sSQL = new StringBuilder()
			.append("select seq_no from b_bulletin where title = ? ")
			.append(" and content = ? ")
			.append(" and exch_date = ? ")
			.toString();
    		CommUtil.WriteLog(1, sSQL);
			PreparedStatement pstmt = dbConn.prepareStatement(sSQL);
			try {
				pstmt.setString(1, String.valueOf(TBulletinBoard.title));
				pstmt.setString(2, String.valueOf(TBulletinBoard.content));
				pstmt.setString(3, String.valueOf(TBulletinBoard.announceDate));
				rs = pstmt.executeQuery();
				// With no matching row the method returns without broadcasting, and nothing is
				// thrown.
				if (!rs.next()) {
	        		CommUtil.WriteLog(5, new StringBuilder()
	        		.append("无法获取公告, 标题:").append(TBulletinBoard.title)
	        		.append(", 内容:").append(TBulletinBoard.content)
	        		.append(", 日期:").append(TBulletinBoard.announceDate)
	        		.toString());
	        		return;
				}
				btn.seq_no = CommUtil.getNvlString(rs, "seq_no");
				rs.close();
			} finally {
				pstmt.close();
			}

        	// Falls back to M090100 when BOURSE_BULLETIN_MENU_ID is not configured.
        	String sBtnMenuId = CommUtil.getConfigByString("BOURSE_BULLETIN_MENU_ID", "M090100");
			
	        //拥有公告菜单权限的柜员可以阅读交易所公告
			String sql = new StringBuilder()
			.append(" select wm_concat( distinct a.teller_id) as teller_id_s ")
			.append("  from teller_info a, ")
			.append("  teller_role b, ")
			.append(" menu_role_right c ")
			.append("    where a.teller_id = b.teller_id ")
			.append("    and b.role_id = c.role_id ")
			.append("    and c.menu_id = '").append(sBtnMenuId).append("' ")
			.toString();

			// Reuses the statement created for the insert; the query gives a single row whose
			// teller_id_s column joins the distinct teller IDs.
			rs = stmt.executeQuery(sql);
			if (rs.next()) {
				btn.TellerIDs = CommUtil.getNvlString(rs, "teller_id_s");
				ManagerUtil.sendBroadcastMsg(btn);
			} else {
        		CommUtil.WriteLog(2, new StringBuilder()
        		.append("该公告不需要广播, 标题:").append(TBulletinBoard.title)
        		.append(", 内容:").append(TBulletinBoard.content)
        		.append(", 日期:").append(TBulletinBoard.announceDate)
        		.toString());
			}
		} catch (Exception e) {
			CommUtil.WriteLog(5, e);
		}

	}

}
