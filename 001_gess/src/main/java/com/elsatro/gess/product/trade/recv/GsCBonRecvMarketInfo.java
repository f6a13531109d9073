/*
 * Handles market info from the trading interface by casting the decoded body to GsidsTMarket and
 * keeping it in a field; clear closes stmt only when it is set.
 */
package com.elsatro.gess.product.trade.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.product.gsi.recvbase.GsCBTraderBase;
import com.elsatro.gess.product.trade.ids.GsidsTMarket;

import java.sql.SQLException;
import java.sql.Statement;

/*
 * 接收市场信息
 */
public class GsCBonRecvMarketInfo extends GsCBTraderBase{
	GsidsTMarket TMarket = null;
    Statement stmt       = null;
    
    public void clear() throws SQLException{
        if (stmt!=null)stmt.close();
    }

    public void proc() throws SQLException, GessException, Exception{
        TMarket = (GsidsTMarket)mGsidsBase;
    }
}
