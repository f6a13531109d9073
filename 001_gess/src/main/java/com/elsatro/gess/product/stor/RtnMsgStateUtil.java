/*
 * Applies a state pushed back from the first-level system to the matching local flow record. Each
 * method reads localNo and appState from the Gsids0x00A00223 message, looks up the row by its
 * local number in one table, and updates its stat column on a hit; on a miss it only logs. No
 * commit or rollback happens here, so the caller's connection decides when the update takes
 * effect, and JDBC errors propagate unchanged.
 */
package com.elsatro.gess.product.stor;

import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.stor.ids.Gsids0x00A00223;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 一级回盘流水状态处理
 */
public class RtnMsgStateUtil {

	/**
	 * 库存变化流水处理
	 */
	public static void dealStorOutFlow(Connection dbConn, Gsids0x00A00223 ds0x00A00223)
			throws Exception, SQLException {
		String sSQL = "";
		ResultSet rs = null;
		PreparedStatement stmt = null;
		PreparedStatement updStmt = null;
		String sSQLTemp = "";
		try{
			// Only the existence of a row is tested; the selected columns are never read.
			sSQL = "select * from take_sheet_flow where local_sheet_no=?";
			stmt = dbConn.prepareStatement(sSQL);
			stmt.setString(1, ds0x00A00223.localNo);
			rs = null;
			rs = stmt.executeQuery();
			if (rs.next()){
				// Only appState "6" changes anything, setting the sheet's stat to '2'; any other
				// state leaves the row as it is. A null appState throws NullPointerException here.
				if (ds0x00A00223.appState.equals("6")){    // 成功
					sSQLTemp = "update take_sheet_flow set stat = '2' where local_sheet_no = ?";
					CommUtil.WriteLog(1,sSQLTemp);
					updStmt = dbConn.prepareStatement(sSQLTemp);
					updStmt.setString(1, ds0x00A00223.localNo);
					updStmt.executeUpdate();
				} 
			} else {
				CommUtil.WriteLog(0,"一级系统推送的库存状态变化流水找不到对应的提货单");
			}					
		} finally {
			// Closes both statements and the result set whether or not the query or update failed.
			if (updStmt != null) {
				updStmt.close();
			}

			if (stmt != null) {
				stmt.close();
			}

			if (rs != null) {
				rs.close();
			}
		}
	}

	/**
	 * 质押申报流水处理
	 */
	public static void dealImpawnFlow(Connection dbConn, Gsids0x00A00223 ds0x00A00223)
			throws Exception, SQLException {
		String sSQL = "";
		ResultSet rs = null;
		PreparedStatement stmt = null;
		PreparedStatement updStmt = null;
		String sSQLTemp = "";
		try {
			sSQL = "select * from impawn_flow where local_impawn_no=?";
			stmt = dbConn.prepareStatement(sSQL);
			stmt.setString(1, ds0x00A00223.localNo);
			rs = null;
			rs = stmt.executeQuery();
			if (rs.next()) {
				// Unlike the stock-out case, appState is copied straight into stat with no
				// mapping, so whatever code arrives is stored.
				sSQLTemp = "update impawn_flow set stat = ? where local_impawn_no = ?";
				CommUtil.WriteLog(1,sSQLTemp);
				updStmt = dbConn.prepareStatement(sSQLTemp);
				updStmt.setString(1, ds0x00A00223.appState);
				updStmt.setString(2, ds0x00A00223.localNo);
				// Updates every row with this local number; the select above only proved that at
				// least one exists.
				updStmt.executeUpdate();
			} else {
				CommUtil.WriteLog(0,"找不到一级系统推送的质押申报单");
			}					
		} finally {
			if (updStmt != null) {
				updStmt.close();
			}

			if (stmt != null) {
				stmt.close();
			}

			if (rs != null) {
				rs.close();
			}
		}
	}

	/**
	 * 质押注销流水处理
	 */
	public static void dealImpawnOverFlow(Connection dbConn, Gsids0x00A00223 ds0x00A00223)
			throws Exception, SQLException {
		String sSQL = "";
		ResultSet rs = null;
		PreparedStatement stmt = null;
		PreparedStatement updStmt = null;
		String sSQLTemp = "";
		try {
			// Uses the same table, lookup and update as dealImpawnFlow; only the log text on a
			// miss differs.
			sSQL = "select * from impawn_flow where local_impawn_no=?";
			stmt = dbConn.prepareStatement(sSQL);
			stmt.setString(1, ds0x00A00223.localNo);
			rs = null;
			rs = stmt.executeQuery();
			if (rs.next()) {
				sSQLTemp = "update impawn_flow set stat = ? where local_impawn_no = ?";
				CommUtil.WriteLog(1,sSQLTemp);
				updStmt = dbConn.prepareStatement(sSQLTemp);
				updStmt.setString(1, ds0x00A00223.appState);
				updStmt.setString(2, ds0x00A00223.localNo);
				updStmt.executeUpdate();
			} else {
				CommUtil.WriteLog(0,"找不到一级系统推送的质押注销申报单");
			}					
		} finally {
			if (updStmt != null) {
				updStmt.close();
			}

			if (stmt != null) {
				stmt.close();
			}

			if (rs != null) {
				rs.close();
			}
		}
	}

	/**
	 * 租借流水处理
	 */
	public static void dealLendFlow(Connection dbConn, Gsids0x00A00223 ds0x00A00223)
			throws Exception, SQLException {
		String sSQL = "";
		ResultSet rs = null;
		PreparedStatement stmt = null;
		PreparedStatement updStmt = null;
		String sSQLTemp = "";
		try {
			sSQL = "select * from lend_flow where local_lend_no=?";
			stmt = dbConn.prepareStatement(sSQL);
			stmt.setString(1, ds0x00A00223.localNo);
			rs = null;
			rs = stmt.executeQuery();
			if (rs.next()) {
				// Writes appState into lend_flow.stat unchanged, keyed by local_lend_no.
				sSQLTemp = "update lend_flow set stat = ? where local_lend_no = ?";
				CommUtil.WriteLog(1,sSQLTemp);				
				updStmt = dbConn.prepareStatement(sSQLTemp);
				updStmt.setString(1, ds0x00A00223.appState);
				updStmt.setString(2, ds0x00A00223.localNo);
				updStmt.executeUpdate();
			} else {
				// A miss is logged at level 0 and the method returns normally, so the caller
				// cannot tell it from a hit.
				CommUtil.WriteLog(0,"找不到一级系统推送的租借申报单");
			}	
		} finally {
			if (updStmt != null) {
				updStmt.close();
			}

			if (stmt != null) {
				stmt.close();
			}

			if (rs != null) {
				rs.close();
			}
		}
	}
}
