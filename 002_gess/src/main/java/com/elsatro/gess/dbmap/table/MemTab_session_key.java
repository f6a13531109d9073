/*
 * Keeps valid session_key rows in memory keyed by session_id and applies para_update changes in
 * sequence. The first loadNewItems call loads all valid rows as inserts, and later calls read
 * change records after mLastSeqNo. Inserts send a broadcast with the login flag. Updates that
 * leave is_valid "0", and deletes whose item is valid, send one with the logout flag. Broadcasts
 * go through a reflectively loaded method, and getSessionKey answers lookups from the key hash.
 */
package com.elsatro.gess.dbmap.table;

import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.dbmap.item.TabItemBase;
import com.elsatro.gess.dbmap.item.t_session_key;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Hashtable;

public class MemTab_session_key extends MemTabBase {
	private boolean bIsFirstLoad = true;
	private long mLastSeqNo = -1;
	
	public MemTab_session_key() {
		String sql = "select b.seq_no,'insert' as update_mode,a.session_id,a.session_key,a.apply_term_type,a.apply_user_type,a.apply_user_id,a.is_valid "
				+ " from session_key a ,     "
				+ " (select nvl(max(seq_no),0) as seq_no from para_update where para_name = 'session_key' ) b "
				+ " where a.is_valid = '1' "
				+ " order by a.session_id ";
		setSourceSql(sql);
		setKeyField(new String[] { "session_id:" });
	}

	public void loadNewItems(Connection dbConn) {
		Statement stmt = null;
		ResultSet rs = null;
		try {
			if (!bIsFirstLoad) {
				// This query uses an outer join on para_update, so change records whose
				// session_key row is gone still return, with session_id taken from para_update.
				// Rows are ordered by seq_no so changes apply in the order they were made.
				sSrcSql = " select b.seq_no,b.update_mode,b.session_id,a.session_key,a.apply_term_type,a.apply_user_type,a.apply_user_id,a.is_valid "
						+ " from session_key a ,          "
						+ " (select seq_no,pk_value1 as session_id,update_mode from para_update where para_name = 'session_key' and seq_no > "
						+ mLastSeqNo
						+ ") b    "
						+ " where a.session_id(+) = b.session_id "
						+ " order by b.seq_no ";
			}

			beginLoadData();

			stmt = dbConn.createStatement();
			rs = stmt.executeQuery(sSrcSql);
			while (rs.next()) {
				long seq_no = CommUtil.getNvlLong(rs, "seq_no");
				String update_mode = CommUtil.getNvlString(rs, "update_mode");
				String session_id = CommUtil.getNvlString(rs, "session_id");

				TabItemBase item = null;
				if (update_mode.equalsIgnoreCase("insert")) {
					item = getNewTabItem();
					item.init(rs);
					addItem(alTableItems, item);
					addItem(htTableItems, sKeyFields, item);
					
					addRepeatItem(htRepeatTableItems, sRepeatKeyFields, item);
					
					//发送会话密钥广播消息
					t_session_key tsk  = (t_session_key)item;
					// Every inserted row sends a broadcast with the login flag, including each row
					// of the first full load.
					sendSessionKeyBcMsg(dbConn,tsk,true);
				} else if (update_mode.equalsIgnoreCase("update")) {
					item = htTableItems.get(session_id + ":");
					if (item != null) {
						removeItemKey(htTableItems, sKeyFields, item);						
						removeRepeatItem(htRepeatTableItems, sRepeatKeyFields, item);
					}else {
						item = new t_session_key();
					}
					
					item.init(rs);
					addItem(htTableItems, sKeyFields, item);
					addRepeatItem(htRepeatTableItems, sRepeatKeyFields, item);
					
					//发送会话密钥广播消息
					t_session_key tsk  = (t_session_key)item;
					
					// The logout broadcast is sent only when the updated row is no longer valid.
					if(tsk.is_valid.equals("0")) {
						sendSessionKeyBcMsg(dbConn,tsk,false);
					}
				} else if (update_mode.equalsIgnoreCase("delete")) {
					// A cached item removed here still holds its last loaded fields, so the
					// broadcast below carries that session's key and user data.
					item = htTableItems.get(session_id + ":");
					if(item!=null) {
						alTableItems.remove(item);
						htTableItems.remove(session_id + ":");
					}else {
						item = new t_session_key();
					}
					
					//发送会话密钥广播消息
					t_session_key tsk  = (t_session_key)item;
					if(tsk!=null&&tsk.is_valid.equals("1")) {
						sendSessionKeyBcMsg(dbConn,tsk,false);
					}
									
				}
				// The maximum is raised per row after it is applied. If a later call's loop stops
				// on an exception, the next call resumes after the last applied seq_no.
				if (seq_no > mLastSeqNo) {
					mLastSeqNo = seq_no;
				}
			}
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
	 * Returns null when the session id is not cached.
	 */
	public String getSessionKey(String sSessionId)
	{
		Hashtable<String, TabItemBase> ht = getTableItemsByHashtable();
		String key = sSessionId + ":";
		t_session_key tsk = (t_session_key) ht.get(key);
		if(tsk!= null) {
			return tsk.session_key;
		}
		return null;
		
	}
	
	private static Object ManagerUtil = null;
	private static java.lang.reflect.Method sendSessionKeyBcMsg = null;
	/**
	 * The flag is passed as Integer 1 for login and 2 otherwise. The arguments follow the
	 * looked-up signature: connection, user type, user id, flag, session id, key.
	 */
	private void sendSessionKeyBcMsg(Connection dbConn,t_session_key tsk,boolean bIsLogin) {
		try {
			// The lookup runs once, and the instance and method are then shared through static
			// fields; any failure is only logged.
			if(sendSessionKeyBcMsg==null) {
				Class<?> cls = Class.forName("com.elsatro.gess.product.common.ManagerUtil");
				ManagerUtil = cls.newInstance();
				sendSessionKeyBcMsg = cls.getMethod("sendSessionKeyBcMsg",new Class[] {java.sql.Connection.class,String.class,
						String.class,Integer.class,String.class,String.class});
			}
			
			sendSessionKeyBcMsg.invoke(ManagerUtil,new Object[] {dbConn,
					tsk.apply_user_type,
					tsk.apply_user_id,
					bIsLogin?1:2,
					tsk.session_id,
					tsk.session_key
			});
		}catch(Exception ex) {
			CommUtil.WriteLog(6,ex);
		}
		
	}
	
}
