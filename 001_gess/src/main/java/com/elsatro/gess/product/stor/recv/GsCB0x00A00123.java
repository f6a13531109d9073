/*
 * Applies one pushed change to a customer's physical inventory. proc parses the first record into
 * Gsids0x00A00123, multiplies three quantity fields by 1000 and stops while the member system
 * status is "0". It then skips flows already archived in his_m_storage_flow when their effect date
 * is before the exchange date. Next it calls StorageUtil.checkRspReturn and picks a
 * RtnMsgStorageUtil handler by the transaction type code. Last, it inserts the flow into
 * storage_flow. clear closes the stmt and rs fields.
 */
package com.elsatro.gess.product.stor.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.common.TransUtil;
import com.elsatro.gess.product.gsi.storfund.recv.GsCB0x00000000;
import com.elsatro.gess.product.stor.RtnMsgStorageUtil;
import com.elsatro.gess.product.stor.StorageUtil;
import com.elsatro.gess.product.stor.ids.Gsids0x00A00123;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * @FunctionName:GsCB0x00A00123
 * @Description:推送客户实货库存变动流水
 **/
public class GsCB0x00A00123 extends GsCB0x00000000 {
	String sSQL	    		= "";
	ResultSet		rs		= null;
	Statement		stmt 	= null;
	
	public void clear() throws SQLException {	
		//关闭打开的rs和stmt，以免调用此方法过程中引发执行错误
		if (stmt != null)
			stmt.close();
		if (rs != null)
			rs.close();
	}
	
	public void proc() throws SQLException,GessException,Exception {
		// Only the first record is used; an empty alRecords throws IndexOutOfBoundsException here.
		String strRecvMsg 	= alRecords.get(0);
		Gsids0x00A00123 ids = new Gsids0x00A00123();
		ids.init(strRecvMsg);
		//存储量乘以1000
		ids.stdStorage  = new BigDecimal(ids.stdStorage.trim()).multiply(new BigDecimal(1000)).toPlainString();
		ids.sumStore = new BigDecimal(ids.sumStore.trim()).multiply(new BigDecimal(1000)).toPlainString();
		ids.totalStore = new BigDecimal(ids.totalStore.trim()).multiply(new BigDecimal(1000)).toPlainString();
		
		// Returns before anything is written, so a flow pushed during initialization leaves no
		// trace in storage_flow.
		if (CommUtil.getMemberSysStatus().equals( "0")) {
			CommUtil.WriteLog(0,"初始化中，不处理库存变动流水!");
			return;
		}
		
		String sTransType = ids.transType;					//交易类型
		String sExchDate  = CommUtil.getExchDate();	//交易日期

		//生效日期早于交易日期时，先检查历史库存变动流水表中是否已存在该流水
		if ( ids.effectDate.compareTo(sExchDate) < 0 ) {
			PreparedStatement stmt_h = null;
			ResultSet rs_h   = null;
			try{
				//交易类型为S、T时，按会员、客户、交易类型、品种、仓库和标准数量判断是否已存在
				String sSQL = "";
				// Types S and T are matched on member, customer, type, variety, store and standard
				// amount; every other type is matched on effect date, sheet number and seq_no.
				boolean bBySeqNo = !( ("S".equals(sTransType)) || ("T".equals(sTransType)) );
				if ( bBySeqNo )
					sSQL = "select * from his_m_storage_flow "  + 
						"where effect_date=? and sheet_no = ? and seq_no=?";
				else
					sSQL = "select * from his_m_storage_flow "  + 
						"where effect_date=? and sheet_no = ?" +
						" and member_id=? and cust_id=?" + 
						" and trans_type=? and variety_id=?" + 
						" and stor_id=? and std_amount=?";
				stmt_h = dbConn.prepareStatement(sSQL);
				stmt_h.setString(1, ids.effectDate);
				stmt_h.setString(2, ids.sheetNo);
				if ( bBySeqNo ) {
					stmt_h.setString(3, ids.seqNo);
				} else {
					stmt_h.setString(3, ids.memberID);
					stmt_h.setString(4, ids.clientID);
					stmt_h.setString(5, ids.transType);
					stmt_h.setString(6, ids.varietyID);
					stmt_h.setString(7, ids.warehouseID);
					// Bound as BigDecimal, so the scaled amount is compared numerically with
					// std_amount rather than as text.
					stmt_h.setBigDecimal(8, new BigDecimal(ids.stdStorage));
				}
				rs_h = stmt_h.executeQuery();
				// Any matching row ends proc early: no reply check, no handler call and no
				// storage_flow insert, so a replayed archived flow changes nothing.
				if (rs_h.next()) {
					CommUtil.WriteLog(0,"历史库存变动流水表中已存在该条流水，不再做处理");
					return;
				}
			}finally {
				if (stmt_h != null)
					stmt_h.close();
				if (rs_h != null)
					rs_h.close();
			}
		}

		//校验返回报文
		StorageUtil.checkRspReturn(dbConn,"STORRSP", "0x00A00123",
				ids.effectDate,ids.seqNo,"","");
		
		// Codes with no branch (L, W, X or anything else) only write a log line, but processing
		// goes on and the flow is still inserted into storage_flow.
		if ( "1".equals(sTransType)  )
			RtnMsgStorageUtil.dealInFlow(dbConn, ids);//入库
		else if ( "2".equals(sTransType) )
			RtnMsgStorageUtil.dealTakeSheet(dbConn, ids);//提货签发
		else if ( "3".equals(sTransType) )
			RtnMsgStorageUtil.dealTakeSheetModify(dbConn, ids);//提货修改
		else if ( "4".equals(sTransType) )
			RtnMsgStorageUtil.dealTakeSheetCancelToday(dbConn, ids);//提货撤销
		else if ( "5".equals(sTransType) )
			RtnMsgStorageUtil.dealSelfDraw(dbConn, ids);//自助提货
		else if ( "6".equals(sTransType) )
			RtnMsgStorageUtil.dealTradeDraw(dbConn, ids);//代理提货
		else if ( "7".equals(sTransType) )
			RtnMsgStorageUtil.dealImpawnIn(dbConn, ids);//质押入库
		else if ( "8".equals(sTransType) )
			RtnMsgStorageUtil.dealImpawnOut(dbConn, ids);//质押出库
		else if ( "9".equals(sTransType) )
			RtnMsgStorageUtil.dealImpawnCancelIn(dbConn, ids);//质押撤销入库
		else if ( "A".equals(sTransType) )
			RtnMsgStorageUtil.dealImpawnCancelOut(dbConn, ids);//质押撤销出库
		else if ( "B".equals(sTransType) )
			RtnMsgStorageUtil.dealLend(dbConn, ids);//拆借
		else if ( "C".equals(sTransType) )
			RtnMsgStorageUtil.dealBorrow(dbConn, ids);//拆入
		else if ( "D".equals(sTransType) )
			RtnMsgStorageUtil.dealLawFrozen(dbConn, ids);//法律冻结
		else if ( "E".equals(sTransType) )
			RtnMsgStorageUtil.dealLawUnFrozen(dbConn, ids);//法律解冻
		else if ( "F".equals(sTransType) )
			RtnMsgStorageUtil.dealRealBuy(dbConn, ids);//现货买入
		else if ( "G".equals(sTransType) )
			RtnMsgStorageUtil.dealRealSell(dbConn, ids);//现货卖出
		else if ( "H".equals(sTransType) )
			RtnMsgStorageUtil.dealImpawnGoods(dbConn, ids);//质押拆货
		else if ( "I".equals(sTransType) )
			RtnMsgStorageUtil.dealOutGoods(dbConn, ids);//拆货出库
		else if ( "J".equals(sTransType) )
			RtnMsgStorageUtil.dealInGoods(dbConn, ids);//拆货入库
		else if ( "K".equals(sTransType) )
			RtnMsgStorageUtil.dealOutFlow(dbConn, ids);//出库
		else if ( "M".equals(sTransType) )
			RtnMsgStorageUtil.dealStapleBuy(dbConn, ids);//基差买入
		else if ( "N".equals(sTransType) )
			RtnMsgStorageUtil.dealStapleSell(dbConn, ids);//基差卖出
		else if ( "O".equals(sTransType) )
			RtnMsgStorageUtil.dealShiftOut(dbConn, ids);//出库移仓
		else if ( "P".equals(sTransType) )
			RtnMsgStorageUtil.dealShiftIn(dbConn, ids);//入库移仓
		else if ( "Q".equals(sTransType) )
			RtnMsgStorageUtil.dealOverdraftMarket(dbConn, ids);//透支转强平
		else if ( "R".equals(sTransType) )
			RtnMsgStorageUtil.dealFillUpMarket(dbConn, ids);//市场补足
		else if ( "S".equals(sTransType) )
			RtnMsgStorageUtil.dealNonSellSoon(dbConn, ids);//到期平仓
		else if ( "T".equals(sTransType) )
			RtnMsgStorageUtil.dealNonBuySoon(dbConn, ids);//到期履约
		else if ( "U".equals(sTransType) )
			RtnMsgStorageUtil.dealTakeSheetCancelFuture(dbConn, ids);//提货撤销（交割撤销）
		else if ( "V".equals(sTransType) )
			RtnMsgStorageUtil.dealTakeSheetCancelSystem(dbConn, ids);//系统提货撤销（交割撤销）
		else if ( "Y".equals(sTransType) )
			RtnMsgStorageUtil.dealLeaseReturn(dbConn, ids);//租赁归还
		else if ( "Z".equals(sTransType) )
            RtnMsgStorageUtil.dealLeaseReceive(dbConn, ids);//租赁收取
		else
			CommUtil.WriteLog(0,"找不到与推送的库存变化相对应的处理----" + sTransType);

		//记入当日库存变动流水，清算时生成m_storage_flow
		PreparedStatement stmt_f = dbConn.prepareStatement("insert into storage_flow (effect_date, seq_no, sheet_no, member_id,"
				+ " cust_id, acct_no, account_type, trans_type, variety_id, stor_id, std_amount, real_amount, warehourse_bal,"
				+ " trans_date, trans_time) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
		// Values follow the column order of the insert: std_amount takes stdStorage, real_amount
		// takes totalStore and warehourse_bal takes sumStore. The account number is looked up from
		// the client id at insert time.
		try {
			String[] values = {ids.effectDate, ids.seqNo, ids.sheetNo, ids.memberID, ids.clientID,
					TransUtil.getAcctNoByCustId(dbConn, ids.clientID), ids.accountType, sTransType, ids.varietyID,
					ids.warehouseID, ids.stdStorage, ids.totalStore, ids.sumStore, ids.transDate, ids.transTime};
			// JDBC parameter indexes start at 1, hence i + 1.
			for (int i = 0; i < values.length; i++)
				stmt_f.setString(i + 1, values[i]);
			stmt_f.executeUpdate();
		} finally {
			// Closed in finally so a failed insert does not leave the statement open.
			stmt_f.close();
		}
	}
}
