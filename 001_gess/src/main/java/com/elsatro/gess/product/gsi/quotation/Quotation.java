/*
 * Writes exchange quotation messages into database tables, with one overloaded
 * insertIntoQuotationFromBourse per message type. The spot, defer and forward versions first
 * delete any prod_market row with the same product code, quote date and sequence number. They then
 * insert a fresh row whose prices are rounded to two decimals half-up, so storing the same
 * quotation twice leaves one row. The defer delivery version instead updates the
 * defer_delivery_quotation row for the product and the current exchange date, and inserts one only
 * when no row was updated. None of the methods commits: all work runs on the caller's connection,
 * and only the statements opened here are closed.
 */
package com.elsatro.gess.product.gsi.quotation;

import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.product.trade.ids.GsidsTDeferDeliveryQuotation;
import com.elsatro.gess.product.trade.ids.GsidsTDeferQuotation;
import com.elsatro.gess.product.trade.ids.GsidsTForwardQuotation;
import com.elsatro.gess.product.trade.ids.GsidsTSpotQuotation;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Static writers with no state; each call opens its own statements and closes them before
 * returning, whether it succeeds or throws.
 */
public class Quotation {
	
	/**
	 * 保存现货行情
	 * @param dbConn
	 * @param TSpotQuotation
	 * @throws SQLException
	 * @throws GessException
	 */
	public static void insertIntoQuotationFromBourse(Connection dbConn, GsidsTSpotQuotation TSpotQuotation) throws SQLException, GessException {
		// The delete uses a PreparedStatement, while the insert uses this plain Statement, whose
		// SQL text InsertSql builds with the values inside it. Every BigDecimal field read below
		// must be non-null, because setScale is called on each one.
		Statement stmt = null;
		String strSql = null;
		
		try {
			stmt = dbConn.createStatement();
			
			// The delete binds the date trimmed, as the insert below stores it, so a resent
			// quotation replaces the stored row.
			strSql = new StringBuilder("  delete from prod_market   where prod_code = ? ")
				.append("  and quote_date=? ")
				.append("  and seq_no=?")
				.toString();	
			// Closed in its own finally block, so it is released even when executeUpdate throws,
			// before the outer statement is dealt with.
			PreparedStatement pstmt = dbConn.prepareStatement(strSql);
			try {
				// instID is converted without trim here and in the insert, so the delete and the
				// stored prod_code see exactly the same text.
				pstmt.setString(1, new String(TSpotQuotation.instID));
				pstmt.setString(2, new String(TSpotQuotation.quoteDate).trim());
				// A delete that matches no row is not an error, so the first save of a quotation
				// simply goes on to insert.
				pstmt.setString(3, String.valueOf(TSpotQuotation.sequenceNo));
				pstmt.executeUpdate();
			} finally {
				pstmt.close();
			}
			
			// Collects column and value pairs for one INSERT into prod_market, rendered as SQL
			// text by getInsertSql.
			InsertSql insertSql = new InsertSql("prod_market");

			insertSql.add("prod_code", new String(TSpotQuotation.instID));
			insertSql.add("prod_name", new String(TSpotQuotation.name));
			// last_settle is not read from the spot message; it is always stored as 0.00, as are
			// settle_price and hold_posi below.
			insertSql.add("last_settle",  new BigDecimal(0).setScale(2,BigDecimal.ROUND_HALF_UP));
			// Prices are rounded to two decimals with half-up rounding, e.g. 285.345 becomes
			// 285.35 and 285.344 becomes 285.34.
			insertSql.add("last_close",TSpotQuotation.lastClose.setScale(2,BigDecimal.ROUND_HALF_UP));
			insertSql.add("open_price",TSpotQuotation.open.setScale(2,BigDecimal.ROUND_HALF_UP));
			insertSql.add("high_price",TSpotQuotation.high.setScale(2,BigDecimal.ROUND_HALF_UP));
			insertSql.add("low_price",TSpotQuotation.low.setScale(2,BigDecimal.ROUND_HALF_UP));
			insertSql.add("new_price",TSpotQuotation.last.setScale(2,BigDecimal.ROUND_HALF_UP));
			insertSql.add("close_price",TSpotQuotation.close.setScale(2,BigDecimal.ROUND_HALF_UP));			
			insertSql.add("settle_price",new BigDecimal(0).setScale(2,BigDecimal.ROUND_HALF_UP));				
			insertSql.add("bid1",TSpotQuotation.bid1.setScale(2,BigDecimal.ROUND_HALF_UP));			
			// Lot counts and volume go in without setScale, so they keep the type and value the
			// message holds.
			insertSql.add("bid_lot1",TSpotQuotation.bidLot1);			
			insertSql.add("bid2",TSpotQuotation.bid2.setScale(2,BigDecimal.ROUND_HALF_UP));			
			insertSql.add("bid_lot2",TSpotQuotation.bidLot2);			
			insertSql.add("bid3",TSpotQuotation.bid3.setScale(2,BigDecimal.ROUND_HALF_UP));			
			insertSql.add("bid_lot3",TSpotQuotation.bidLot3);			
			insertSql.add("bid4",TSpotQuotation.bid4.setScale(2,BigDecimal.ROUND_HALF_UP));			
			insertSql.add("bid_lot4",TSpotQuotation.bidLot4);			
			insertSql.add("bid5",TSpotQuotation.bid5.setScale(2,BigDecimal.ROUND_HALF_UP));			
			insertSql.add("bid_lot5",TSpotQuotation.bidLot5);			
			insertSql.add("ask1",TSpotQuotation.ask1.setScale(2,BigDecimal.ROUND_HALF_UP));			
			insertSql.add("ask_lot1",TSpotQuotation.askLot1);			
			insertSql.add("ask2",TSpotQuotation.ask2.setScale(2,BigDecimal.ROUND_HALF_UP));			
			insertSql.add("ask_lot2",TSpotQuotation.askLot2);			
			insertSql.add("ask3",TSpotQuotation.ask3.setScale(2,BigDecimal.ROUND_HALF_UP));			
			insertSql.add("ask_lot3",TSpotQuotation.askLot3);			
			insertSql.add("ask4",TSpotQuotation.ask4.setScale(2,BigDecimal.ROUND_HALF_UP));			
			insertSql.add("ask_lot4",TSpotQuotation.askLot4);			
			insertSql.add("ask5",TSpotQuotation.ask5.setScale(2,BigDecimal.ROUND_HALF_UP));			
			insertSql.add("ask_lot5",TSpotQuotation.askLot5);			
			insertSql.add("match_hand",TSpotQuotation.volume);
			insertSql.add("match_weight",TSpotQuotation.weight.setScale(2,BigDecimal.ROUND_HALF_UP));			
			insertSql.add("up_limit",TSpotQuotation.highLimit.setScale(2,BigDecimal.ROUND_HALF_UP));			
			insertSql.add("down_limit",TSpotQuotation.lowLimit.setScale(2,BigDecimal.ROUND_HALF_UP));				
			insertSql.add("hold_posi",new BigDecimal(0).setScale(2,BigDecimal.ROUND_HALF_UP));			
			insertSql.add("up_down",TSpotQuotation.upDown.setScale(2,BigDecimal.ROUND_HALF_UP));			
			// The rate is cut to two decimals like the prices, so 1.235 is stored as 1.24 and any
			// finer precision is lost.
			insertSql.add("up_down_rate",TSpotQuotation.upDownRate.setScale(2,BigDecimal.ROUND_HALF_UP));			
			insertSql.add("match_bal",TSpotQuotation.turnOver.setScale(2,BigDecimal.ROUND_HALF_UP));			
			insertSql.add("aver_price",TSpotQuotation.average.setScale(2,BigDecimal.ROUND_HALF_UP));			
			// This must stay trimmed exactly as in the delete binding; otherwise a resent
			// quotation would no longer match its old row, and both rows would be kept.
			insertSql.add("quote_date",new String(TSpotQuotation.quoteDate).trim());			
			// Colons are stripped before trimming, so "09:30:15" is stored as "093015".
			insertSql.add("quote_time",new String(TSpotQuotation.quoteTime).replaceAll(":", "").trim());			
			// seq_no completes the key that the delete matched on, so a change to prod_code,
			// quote_date or seq_no here needs the same change in the delete.
			insertSql.add("seq_no",TSpotQuotation.sequenceNo);
			// Only the spot writer logs the full insert text, at level 1, before running it.
			CommUtil.WriteLog(1,insertSql.getInsertSql());
			stmt.executeUpdate(insertSql.getInsertSql());
			// Closing and nulling here keeps the finally block from closing the statement a second
			// time on the normal path; when an exception is thrown, the finally block does the
			// close.
			stmt.close();
			stmt = null;
		} finally {
			if(stmt != null) {
				stmt.close();
				stmt = null;
			}
		}
	
	}
	
	/**
	 * 保存延期行情
	 * @param dbConn
	 * @param TDeferQuotation
	 * @throws SQLException
	 * @throws GessException
	 */
	public static void insertIntoQuotationFromBourse(Connection dbConn, GsidsTDeferQuotation TDeferQuotation) throws SQLException, GessException {
		// Same delete-then-insert on prod_market as the spot writer, but the previous settlement,
		// settlement price and position come from the message instead of being fixed at 0.00.
		Statement stmt = null;
		String strSql = "";
		
		try {
			stmt = dbConn.createStatement();
			
			strSql = new StringBuilder("  delete from prod_market   where prod_code = ? ")
				.append("  and quote_date=? ")
				.append("  and seq_no=?")
				.toString();	
			// Same key as the spot writer: untrimmed product code, trimmed date and the sequence
			// number as text.
			PreparedStatement pstmt = dbConn.prepareStatement(strSql);
			try {
				pstmt.setString(1, new String(TDeferQuotation.instID));
				pstmt.setString(2, new String(TDeferQuotation.quoteDate).trim());
				pstmt.setString(3, String.valueOf(TDeferQuotation.sequenceNo));
				pstmt.executeUpdate();
			} finally {
				pstmt.close();
			}
			
			InsertSql insertSql = new InsertSql("prod_market");

			insertSql.add("prod_code", new String(TDeferQuotation.instID));
			insertSql.add("prod_name", new String(TDeferQuotation.name));
			// lastSettle is rounded like the other prices, so it and settle must be non-null for
			// this method to complete.
			insertSql.add("last_settle",  TDeferQuotation.lastSettle.setScale(2,BigDecimal.ROUND_HALF_UP));
			insertSql.add("last_close",TDeferQuotation.lastClose.setScale(2,BigDecimal.ROUND_HALF_UP));
			insertSql.add("open_price",TDeferQuotation.open.setScale(2,BigDecimal.ROUND_HALF_UP));
			insertSql.add("high_price",TDeferQuotation.high.setScale(2,BigDecimal.ROUND_HALF_UP));
			insertSql.add("low_price",TDeferQuotation.low.setScale(2,BigDecimal.ROUND_HALF_UP));
			insertSql.add("new_price",TDeferQuotation.last.setScale(2,BigDecimal.ROUND_HALF_UP));
			insertSql.add("close_price",TDeferQuotation.close.setScale(2,BigDecimal.ROUND_HALF_UP));			
			insertSql.add("settle_price",TDeferQuotation.settle.setScale(2,BigDecimal.ROUND_HALF_UP));				
			insertSql.add("bid1",TDeferQuotation.bid1.setScale(2,BigDecimal.ROUND_HALF_UP));			
			insertSql.add("bid_lot1",TDeferQuotation.bidLot1);			
			insertSql.add("bid2",TDeferQuotation.bid2.setScale(2,BigDecimal.ROUND_HALF_UP));			
			insertSql.add("bid_lot2",TDeferQuotation.bidLot2);			
			insertSql.add("bid3",TDeferQuotation.bid3.setScale(2,BigDecimal.ROUND_HALF_UP));			
			insertSql.add("bid_lot3",TDeferQuotation.bidLot3);			
			insertSql.add("bid4",TDeferQuotation.bid4.setScale(2,BigDecimal.ROUND_HALF_UP));			
			insertSql.add("bid_lot4",TDeferQuotation.bidLot4);			
			insertSql.add("bid5",TDeferQuotation.bid5.setScale(2,BigDecimal.ROUND_HALF_UP));			
			insertSql.add("bid_lot5",TDeferQuotation.bidLot5);			
			insertSql.add("ask1",TDeferQuotation.ask1.setScale(2,BigDecimal.ROUND_HALF_UP));			
			insertSql.add("ask_lot1",TDeferQuotation.askLot1);			
			insertSql.add("ask2",TDeferQuotation.ask2.setScale(2,BigDecimal.ROUND_HALF_UP));			
			insertSql.add("ask_lot2",TDeferQuotation.askLot2);			
			insertSql.add("ask3",TDeferQuotation.ask3.setScale(2,BigDecimal.ROUND_HALF_UP));			
			insertSql.add("ask_lot3",TDeferQuotation.askLot3);			
			insertSql.add("ask4",TDeferQuotation.ask4.setScale(2,BigDecimal.ROUND_HALF_UP));			
			insertSql.add("ask_lot4",TDeferQuotation.askLot4);			
			insertSql.add("ask5",TDeferQuotation.ask5.setScale(2,BigDecimal.ROUND_HALF_UP));			
			insertSql.add("ask_lot5",TDeferQuotation.askLot5);			
			insertSql.add("match_hand",TDeferQuotation.volume);
			insertSql.add("match_weight",TDeferQuotation.weight.setScale(2,BigDecimal.ROUND_HALF_UP));			
			insertSql.add("up_limit",TDeferQuotation.highLimit.setScale(2,BigDecimal.ROUND_HALF_UP));			
			insertSql.add("down_limit",TDeferQuotation.lowLimit.setScale(2,BigDecimal.ROUND_HALF_UP));				
			// Posi is stored without setScale, unlike the 0.00 that the spot writer puts into
			// hold_posi.
			insertSql.add("hold_posi",TDeferQuotation.Posi);			
			insertSql.add("up_down",TDeferQuotation.upDown.setScale(2,BigDecimal.ROUND_HALF_UP));			
			insertSql.add("up_down_rate",TDeferQuotation.upDownRate.setScale(2,BigDecimal.ROUND_HALF_UP));			
			insertSql.add("match_bal",TDeferQuotation.turnOver.setScale(2,BigDecimal.ROUND_HALF_UP));			
			insertSql.add("aver_price",TDeferQuotation.average.setScale(2,BigDecimal.ROUND_HALF_UP));			
			insertSql.add("quote_date",new String(TDeferQuotation.quoteDate).trim());			
			insertSql.add("quote_time",new String(TDeferQuotation.quoteTime).replaceAll(":", "").trim());			
			insertSql.add("seq_no",TDeferQuotation.sequenceNo);
			// Unlike the spot writer, the insert text is not logged before it runs.
			stmt.executeUpdate(insertSql.getInsertSql());
			stmt.close();
			stmt = null;
		} finally {
			if(stmt != null) {
				stmt.close();
				stmt = null;
			}
		}
	
	}
	
	/**
	 * 保存远期行情
	 * @param dbConn
	 * @param TForwardQuotation
	 * @throws SQLException
	 * @throws GessException
	 */
	public static void insertIntoQuotationFromBourse(Connection dbConn, GsidsTForwardQuotation TForwardQuotation) throws SQLException, GessException {
		// Writes the same prod_market columns, with the same rounding, as the defer writer,
		// reading them from a forward quotation.
		Statement stmt = null;
		String strSql = "";
		
		try {
			stmt = dbConn.createStatement();
			
			strSql = new StringBuilder("  delete from prod_market   where prod_code = ? ")
				.append("  and quote_date=? ")
				.append("  and seq_no=?")
				.toString();	
			// Delete keyed on product, trimmed date and sequence number; it runs and is closed
			// before the insert, so a repeated forward quotation leaves one row.
			PreparedStatement pstmt = dbConn.prepareStatement(strSql);
			try {
				pstmt.setString(1, new String(TForwardQuotation.instID));
				pstmt.setString(2, new String(TForwardQuotation.quoteDate).trim());
				pstmt.setString(3, String.valueOf(TForwardQuotation.sequenceNo));
				pstmt.executeUpdate();
			} finally {
				pstmt.close();
			}
			
			InsertSql insertSql = new InsertSql("prod_market");

			insertSql.add("prod_code", new String(TForwardQuotation.instID));
			insertSql.add("prod_name", new String(TForwardQuotation.name));
			insertSql.add("last_settle",  TForwardQuotation.lastSettle.setScale(2,BigDecimal.ROUND_HALF_UP));
			insertSql.add("last_close",TForwardQuotation.lastClose.setScale(2,BigDecimal.ROUND_HALF_UP));
			insertSql.add("open_price",TForwardQuotation.open.setScale(2,BigDecimal.ROUND_HALF_UP));
			insertSql.add("high_price",TForwardQuotation.high.setScale(2,BigDecimal.ROUND_HALF_UP));
			insertSql.add("low_price",TForwardQuotation.low.setScale(2,BigDecimal.ROUND_HALF_UP));
			insertSql.add("new_price",TForwardQuotation.last.setScale(2,BigDecimal.ROUND_HALF_UP));
			insertSql.add("close_price",TForwardQuotation.close.setScale(2,BigDecimal.ROUND_HALF_UP));			
			insertSql.add("settle_price",TForwardQuotation.settle.setScale(2,BigDecimal.ROUND_HALF_UP));				
			insertSql.add("bid1",TForwardQuotation.bid1.setScale(2,BigDecimal.ROUND_HALF_UP));			
			insertSql.add("bid_lot1",TForwardQuotation.bidLot1);			
			insertSql.add("bid2",TForwardQuotation.bid2.setScale(2,BigDecimal.ROUND_HALF_UP));			
			insertSql.add("bid_lot2",TForwardQuotation.bidLot2);			
			insertSql.add("bid3",TForwardQuotation.bid3.setScale(2,BigDecimal.ROUND_HALF_UP));			
			insertSql.add("bid_lot3",TForwardQuotation.bidLot3);			
			insertSql.add("bid4",TForwardQuotation.bid4.setScale(2,BigDecimal.ROUND_HALF_UP));			
			insertSql.add("bid_lot4",TForwardQuotation.bidLot4);			
			insertSql.add("bid5",TForwardQuotation.bid5.setScale(2,BigDecimal.ROUND_HALF_UP));			
			insertSql.add("bid_lot5",TForwardQuotation.bidLot5);			
			insertSql.add("ask1",TForwardQuotation.ask1.setScale(2,BigDecimal.ROUND_HALF_UP));			
			insertSql.add("ask_lot1",TForwardQuotation.askLot1);			
			insertSql.add("ask2",TForwardQuotation.ask2.setScale(2,BigDecimal.ROUND_HALF_UP));			
			insertSql.add("ask_lot2",TForwardQuotation.askLot2);			
			insertSql.add("ask3",TForwardQuotation.ask3.setScale(2,BigDecimal.ROUND_HALF_UP));			
			insertSql.add("ask_lot3",TForwardQuotation.askLot3);			
			insertSql.add("ask4",TForwardQuotation.ask4.setScale(2,BigDecimal.ROUND_HALF_UP));			
			insertSql.add("ask_lot4",TForwardQuotation.askLot4);			
			insertSql.add("ask5",TForwardQuotation.ask5.setScale(2,BigDecimal.ROUND_HALF_UP));			
			insertSql.add("ask_lot5",TForwardQuotation.askLot5);			
			insertSql.add("match_hand",TForwardQuotation.volume);
			insertSql.add("match_weight",TForwardQuotation.weight.setScale(2,BigDecimal.ROUND_HALF_UP));			
			insertSql.add("up_limit",TForwardQuotation.highLimit.setScale(2,BigDecimal.ROUND_HALF_UP));			
			insertSql.add("down_limit",TForwardQuotation.lowLimit.setScale(2,BigDecimal.ROUND_HALF_UP));				
			// Position goes in unrounded, as in the defer writer.
			insertSql.add("hold_posi",TForwardQuotation.Posi);			
			insertSql.add("up_down",TForwardQuotation.upDown.setScale(2,BigDecimal.ROUND_HALF_UP));			
			insertSql.add("up_down_rate",TForwardQuotation.upDownRate.setScale(2,BigDecimal.ROUND_HALF_UP));			
			insertSql.add("match_bal",TForwardQuotation.turnOver.setScale(2,BigDecimal.ROUND_HALF_UP));			
			insertSql.add("aver_price",TForwardQuotation.average.setScale(2,BigDecimal.ROUND_HALF_UP));			
			insertSql.add("quote_date",new String(TForwardQuotation.quoteDate).trim());			
			insertSql.add("quote_time",new String(TForwardQuotation.quoteTime).replaceAll(":", "").trim());			
			insertSql.add("seq_no",TForwardQuotation.sequenceNo);
			// No log line and no commit here; the row becomes permanent only when the caller
			// commits its connection.
			stmt.executeUpdate(insertSql.getInsertSql());
			stmt.close();
			stmt = null;
		} finally {
			if(stmt != null) {
				stmt.close();
				stmt = null;
			}
		}
	
	}
	
	/**
	 * 保存延期交收行情
	 * @param dbConn
	 * @param TDeferDeliveryQuotation
	 * @throws SQLException
	 * @throws GessException
	 */
	public static void insertIntoQuotationFromBourse(Connection dbConn, 
			GsidsTDeferDeliveryQuotation TDeferDeliveryQuotation) throws SQLException, GessException {
		// An update-or-insert done by hand: an UPDATE keyed on product code and exchange date,
		// then an INSERT only when that update touched no row. The four lot counts are written
		// into the UPDATE text directly, while the two key values are bound as parameters.
		Statement stmt = null;
		String strSql = "";
		
		try {
			stmt = dbConn.createStatement();
			
			// The row key uses the exchange date from CommUtil, not a date from the message, so
			// later quotations for the same product on the same exchange date overwrite the
			// earlier counts.
			String exch_date = CommUtil.getExchDate();
			// Not trimmed; the same text serves as the update key and as the inserted prod_code,
			// so the two always match.
			String prod_code = new String(TDeferDeliveryQuotation.instID);
			
			// 更新
			strSql = new StringBuilder(" update defer_delivery_quotation  set ")
						.append("bid_lot = ").append(TDeferDeliveryQuotation.bidLot).append(", ")
						.append("    ask_lot = ").append(TDeferDeliveryQuotation.askLot).append(", ")
						.append("    mid_bid_lot = ").append(TDeferDeliveryQuotation.midBidLot).append(", ")
						.append("    mid_ask_lot = ").append(TDeferDeliveryQuotation.midAskLot).append(" ")
					.append(" where prod_code = ? ")
					.append("  and exch_date = ? ")
					.toString();
			
			// Assigned inside the try block; it is always set before the check below, because an
			// exception leaves the method first.
			int iUpdateNum;
			PreparedStatement pstmt = dbConn.prepareStatement(strSql);
			try {
				pstmt.setString(1, prod_code);
				pstmt.setString(2, exch_date);
				iUpdateNum = pstmt.executeUpdate();
			} finally {
				pstmt.close();
			}
			
			// Zero means no row exists yet for this product and exchange date, as on the first
			// quotation of the day. A row is then inserted with the same four counts, and later
			// calls take the update path.
			if(iUpdateNum <= 0) {
				// 插入
				InsertSql insertSql = new InsertSql("defer_delivery_quotation");
				
				insertSql.add("exch_date", 		exch_date);
				insertSql.add("prod_code", 		prod_code);
				insertSql.add("bid_lot", 		TDeferDeliveryQuotation.bidLot);
				insertSql.add("ask_lot", 		TDeferDeliveryQuotation.askLot);
				insertSql.add("mid_bid_lot", 	TDeferDeliveryQuotation.midBidLot);
				insertSql.add("mid_ask_lot", 	TDeferDeliveryQuotation.midAskLot);
				
				// The plain Statement is used only for this insert and is closed in the finally
				// block whether or not the insert ran.
				stmt.executeUpdate(insertSql.getInsertSql());
			}
			
		} finally {
			if(stmt != null) {
				stmt.close();
			}
		}
	}
}
