/*
 * Handles the reply to cancelling a defer delivery application by keeping the decoded message
 * body, cast to its cancel type, in a field.
 */
package com.elsatro.gess.product.trade.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.product.gsi.recvbase.GsCBTraderBase;
import com.elsatro.gess.product.trade.ids.GsidsTDeferDeliveryAppOrderCancel;

import java.sql.SQLException;

/*
 * 递延交割申请单撤销信息返回	
 */
public class GsCBonRecvRspDeferDeliveryAppOrderCancel extends GsCBTraderBase{
	GsidsTDeferDeliveryAppOrderCancel TDeferDeliveryAppOrderCancel = null;
    
    public void clear(){
    }

    public void proc() throws SQLException, GessException, Exception{
        TDeferDeliveryAppOrderCancel = (GsidsTDeferDeliveryAppOrderCancel)mGsidsBase;
    }
}
