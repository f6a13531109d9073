/*
 * Keeps an in-memory copy of valid m_bulletin rows keyed by bulletin_id and refreshes it from
 * para_update change records. The first loadNewItems call runs the constructor's full query. That
 * query tags every row as an insert and gives it the current highest para_update seq_no. Later
 * calls swap sSrcSql for a query of changes after mLastSeqNo and apply each one as an insert,
 * update or delete. When an update turns is_send to "1", a broadcast goes out through a method
 * looked up by reflection.
 */
package com.elsatro.gess.dbmap.table;

import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.dbmap.item.TabItemBase;
import com.elsatro.gess.dbmap.item.t_m_bulletin;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

public class MemTab_m_bulletin extends MemTabBase {
	private boolean bIsFirstLoad = true;
	/**
	 * Highest para_update seq_no applied so far. It starts at -1, so the first full load, whose
	 * seq_no is nvl(max,0), always raises it.
	 */
	private long mLastSeqNo = -1;
	
	public MemTab_m_bulletin() {
		String sql = "select b.seq_no,'insert' as update_mode,a.bulletin_id,a.title,a.is_must_read,a.is_check_right,a.is_send,a.is_valid,a.s_teller_id "
				+ " from m_bulletin a ,     "
				+ " (select nvl(max(seq_no),0) as seq_no from para_update where para_name = 'm_bulletin' ) b "
				+ " where a.is_valid = '1' "
				+ " order by a.bulletin_id ";
		setSourceSql(sql);
		// Key values carry a trailing colon, so bulletin "B1" is stored under "B1:" and looked up
		// that way in loadNewItems.
		setKeyField(new String[] { "bulletin_id:" });
	}

	public void loadNewItems(Connection dbConn) {
		Statement stmt = null;
		ResultSet rs = null;
		try {
			// After the first pass the SQL is rebuilt on each call from mLastSeqNo. For example,
			// with mLastSeqNo 57 only change records 58 and up are read, and the inner join drops
			// any record with no matching m_bulletin row.
			if (!bIsFirstLoad) {
				sSrcSql = " select b.seq_no,b.update_mode,a.bulletin_id,a.title,a.is_must_read,a.is_check_right,a.is_send,a.is_valid,a.s_teller_id "
						+ " from m_bulletin a ,          "
						+ " (select seq_no,pk_value1 as bulletin_id,update_mode from para_update where para_name = 'm_bulletin' and seq_no > "
						+ mLastSeqNo
						+ ") b    "
						+ " where a.bulletin_id = b.bulletin_id "
						+ " order by a.bulletin_id ";
			}

			beginLoadData();

			stmt = dbConn.createStatement();
			rs = stmt.executeQuery(sSrcSql);
			while (rs.next()) {
				long seq_no = CommUtil.getNvlLong(rs, "seq_no");
				// Keeping the maximum makes the next call's filter start after the newest change
				// applied here.
				if (seq_no > mLastSeqNo) {
					mLastSeqNo = seq_no;
				}
				String update_mode = CommUtil.getNvlString(rs, "update_mode");
				String bulletin_id = CommUtil.getNvlString(rs, "bulletin_id");

				TabItemBase item = null;
				if (update_mode.equalsIgnoreCase("insert")) {
					item = getNewTabItem();
					item.init(rs);
					addItem(alTableItems, item);
					addItem(htTableItems, sKeyFields, item);
					
					addRepeatItem(htRepeatTableItems, sRepeatKeyFields, item);
				} else if (update_mode.equalsIgnoreCase("update")) {
					// The old key entries are removed before init, so the hashes are re-added
					// under the row's new field values. An id not yet cached is appended to the
					// list as a new item.
					item = htTableItems.get(bulletin_id + ":");
					if (item != null) {
						removeItemKey(htTableItems, sKeyFields, item);						
						removeRepeatItem(htRepeatTableItems, sRepeatKeyFields, item);
					}else {
						item = new t_m_bulletin();
						addItem(alTableItems, item);
					}
					t_m_bulletin tmb = (t_m_bulletin)item;
					// Read before init overwrites the fields, so the check below compares the old
					// send state with the new one.
					String sOldIsSend = tmb.is_send;
					
					item.init(rs);
					addItem(htTableItems, sKeyFields, item);
					addRepeatItem(htRepeatTableItems, sRepeatKeyFields, item);
					
					//公告变为已发送时发出广播消息
					if(!sOldIsSend.equals("1")) {
						if (tmb.is_send.equals("1") ) {
							sendMBuleetinBcMsg(dbConn,tmb);
						}
					}
					
				} else if (update_mode.equalsIgnoreCase("delete")) {
					item = htTableItems.get(bulletin_id + ":");
					alTableItems.remove(item);
					htTableItems.remove(bulletin_id + ":");
				}
			}
			// This is set only after the loop ends without an exception. A failure on the first
			// call leaves it true, so the next call reruns the full query.
			bIsFirstLoad = false;
			endLoadData();
		} catch (Exception e) {
			CommUtil.WriteLog(6, e);
		} finally {
			try {
				if (stmt != null) {
					stmt.close();
				}
				if (rs != null) {
					rs.close();
				}
			} catch (Exception ex) {

			}
		}
	}

	/**
	 * The target instance and method are cached in static fields after the first lookup and shared
	 * by every instance of this class.
	 */
	private static Object ManagerUtil = null;
	private static java.lang.reflect.Method sendMBulletinBcMsg = null;
	private void sendMBuleetinBcMsg(Connection dbConn,t_m_bulletin tmb) {
		try {
			// A failure in the lookup or in invoke is only logged, and the item change already
			// applied stays in place.
			if(sendMBulletinBcMsg==null) {
				Class cls = Class.forName("com.elsatro.gess.product.common.ManagerUtil");
				ManagerUtil = cls.newInstance();
				sendMBulletinBcMsg = cls.getMethod("sendMBulletinBcMsg",new Class[] {java.sql.Connection.class,
						t_m_bulletin.class });
			}
			
			sendMBulletinBcMsg.invoke(ManagerUtil,new Object[] {dbConn,tmb});
		}catch(Exception ex) {
			CommUtil.WriteLog(6,ex);
		}
		
	}
	
	
}
