/*
 * Receives a forward contract record decoded into the message body and hands it, with the
 * handler's database connection, to ProdCodeDef.update, which does the storing.
 */
package com.elsatro.gess.product.trade.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.product.gsi.recvbase.GsCBTraderBase;
import com.elsatro.gess.product.trade.common.ProdCodeDef;
import com.elsatro.gess.product.trade.ids.GsidsTForwardInst;

import java.sql.SQLException;
import java.sql.Statement;

/*
 * 接收远期合约信息
 */
public class GsCBonRecvForwardInstInfo extends GsCBTraderBase{
	GsidsTForwardInst TForwardInst = null;
    Statement stmt                 = null;
    
    public void clear() throws SQLException{
        if (stmt!=null) stmt.close();
    }

    public void proc() throws SQLException, GessException, Exception{
    	// The cast throws ClassCastException if the decoded body is of another type.
    	TForwardInst = (GsidsTForwardInst)mGsidsBase;
        ProdCodeDef.update(dbConn, TForwardInst);
    }
}
