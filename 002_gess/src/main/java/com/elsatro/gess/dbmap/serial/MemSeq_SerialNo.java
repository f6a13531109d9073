/*
 * Builds transaction serial numbers from the application code, a 3-digit prefix from the database
 * sequence seq_serial_no, and a 4-digit in-memory counter. init fetches the first prefix;
 * getSerialNo counts 1 to 9999 under one prefix, then fetches the next.
 */
package com.elsatro.gess.dbmap.serial;

import com.elsatro.gess.Constant;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.db.ConnManager;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * 交易序号
 * 
 * 格式：应用代码 + 3位数据库序列号 + 4位内存流水，超过8位时转为十六进制大写
 */
public class MemSeq_SerialNo extends SerialBase {
	private static long mCurrSerialNo = 0;
	private static int mPreSerialNo = 1;

	public void init(Connection dbConn) {
		mPreSerialNo = getSeqSerialNo(dbConn);
	}

	/**
	 * 取交易序号
	 * 
	 * @return
	 */
	public synchronized String getSerialNo() {
		mCurrSerialNo++;
		// When the counter reaches 10000 it restarts at 1 and a new prefix is fetched under the
		// same lock; if getting a connection fails, the old prefix stays.
		if (mCurrSerialNo >= 10000) {
			mCurrSerialNo = 1;
			Connection dbConn = null;
			try {
				dbConn = ConnManager.getConnByCurr();
				mPreSerialNo = getSeqSerialNo(dbConn);
			} catch (Exception e) {
				CommUtil.WriteLog(6, e);
			} finally {
				if (dbConn != null)
					ConnManager.freeConn(dbConn);
			}
		}

		String sSerialNo = Constant.CFG_APPLICATION_CODE + CommUtil.FILL(mPreSerialNo + "", '0', 3, 'L')
				+ CommUtil.FILL(mCurrSerialNo + "", '0', 4, 'L');
		// Long.parseLong reads the whole string as decimal, so this branch relies on a numeric
		// code: code 12, prefix 345, counter 12 give 123450012, returned as 75BB29C.
		if (sSerialNo.length() > 8) {

			return Long.toHexString(Long.parseLong(sSerialNo)).toUpperCase();
		} else {
			return sSerialNo;
		}
	}

	public int getAppCodeIndex() {
		return 1;
	}

	/**
	 * 取序列号
	 * 
	 * @param dbConn
	 * @return
	 */
	private int getSeqSerialNo(Connection dbConn) {
		int seq_no = 1;
		Statement stmt = null;
		ResultSet rs = null;
		String sql = "";
		try {
			stmt = dbConn.createStatement();
			sql = "select seq_serial_no.nextval as seq_no from dual ";
			rs = stmt.executeQuery(sql);
			if (rs.next()) {
				seq_no = CommUtil.getNvlInt(rs, "seq_no");
			}
		} catch (Exception e) {
			// If nextval fails, this tries to create the sequence starting at 2, because this call
			// already returns the default 1.
			try {
				// 创建序列
				sql = "create sequence seq_serial_no minvalue 1 maxvalue 999 start with 2 increment by 1 cycle ";
				stmt.executeUpdate(sql);
			} catch (Exception e1) {
			}
		} finally {
			try {
				if (stmt != null)
					stmt.close();
				if (rs != null)
					rs.close();
			} catch (Exception e) {
			}
		}
		return seq_no;
	}

}
