/*
 * Stores a defer fee rate update from the trading interface in the defer_fee table, keyed by
 * effect date and product code. proc first locks any matching row with a select for update. If a
 * row is found, it updates that row's pay direction and fee rate; otherwise it inserts a new row.
 * The query statement and its result set are kept in fields so that clear can close them after
 * proc, while the update and insert statements are closed inside proc itself.
 */
package com.elsatro.gess.product.trade.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.product.gsi.recvbase.GsCBTraderBase;
import com.elsatro.gess.product.trade.ids.GsidsTDeferFeeRate;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/*
 * 接收递延费率更新
 */
public class GsCBonRecvDeferFeeRateUpdate extends GsCBTraderBase{
	GsidsTDeferFeeRate TDeferFeeRate = null;
    Statement stmt = null;
    ResultSet rs = null;
    
    String strSql = "";

    public void clear() throws SQLException{
        if(stmt != null ) stmt.close();
        if(rs != null) rs.close();
    }

    public void proc() throws SQLException, GessException, Exception{
    	TDeferFeeRate = (GsidsTDeferFeeRate)mGsidsBase;
        // The byte fields become strings in the platform charset and are trimmed, so padding
        // spaces are not part of the key.
        String sExchDate = new String(this.TDeferFeeRate.effectDate).trim();
        String sProdCode = new String(this.TDeferFeeRate.instID).trim();
        
        //查询是否已存在
        strSql = "";
        strSql += " select * from defer_fee ";
        strSql += " where exch_date = ? ";
        strSql += "  and prod_code = ? ";
        // For update locks the found row until the transaction on dbConn ends, so the later update
        // acts on the row this query saw.
        strSql += " for update ";
        PreparedStatement ps = dbConn.prepareStatement(strSql);
        // Kept in the field so that clear closes it; rs is closed there as well.
        stmt = ps;
        ps.setString(1, sExchDate);
        ps.setString(2, sProdCode);
        rs = ps.executeQuery();
        
        // Only whether a row exists matters here; none of its columns are read.
        if(rs.next()){//如果存在作修改
            strSql = "";
            strSql += " update defer_fee ";
            strSql += " set pay_direction = ?, ";
            strSql += "     fee_rate = ? ";
            strSql += " where exch_date = ? ";
            strSql += "  and prod_code = ? ";
            PreparedStatement ups = dbConn.prepareStatement(strSql);
            try{
                // Both values are bound as strings: payDirection through String.valueOf and
                // feeRate through its toString.
                ups.setString(1, String.valueOf(this.TDeferFeeRate.payDirection));
                ups.setString(2, this.TDeferFeeRate.feeRate.toString());
                ups.setString(3, sExchDate);
                ups.setString(4, sProdCode);
                ups.executeUpdate();
            }finally{
                ups.close();
            }
        }else{//如果不存在作添加
            // The insert is built as SQL text by InsertSql and run with a plain Statement, not
            // bound parameters.
            InsertSql insertSql = new InsertSql("defer_fee");
            insertSql.add("exch_date", sExchDate);
            insertSql.add("prod_code", sProdCode);
            insertSql.add("pay_direction", this.TDeferFeeRate.payDirection);
            insertSql.add("fee_rate", this.TDeferFeeRate.feeRate);
            Statement insStmt = dbConn.createStatement();
            try{
                insStmt.executeUpdate(insertSql.getInsertSql());
            }finally{
                insStmt.close();
            }
        }
    }
}
