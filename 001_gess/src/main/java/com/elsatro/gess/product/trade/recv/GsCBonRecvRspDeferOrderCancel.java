/*
 * Handles the reply to a defer order cancellation by keeping the decoded message body, cast to its
 * cancel type, in a field.
 */
package com.elsatro.gess.product.trade.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.product.gsi.recvbase.GsCBTraderBase;
import com.elsatro.gess.product.trade.ids.GsidsTDeferOrderCancel;

import java.sql.SQLException;

/*
 * 委托撤单返回
 */
public class GsCBonRecvRspDeferOrderCancel extends GsCBTraderBase{
	GsidsTDeferOrderCancel TDeferOrderCancel = null;

    public void clear(){
    }

    public void proc() throws SQLException, GessException, Exception{
        TDeferOrderCancel = (GsidsTDeferOrderCancel)mGsidsBase;
    }
}
