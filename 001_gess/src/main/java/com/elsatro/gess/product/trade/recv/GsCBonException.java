/*
 * Handles an exception message from the trading interface by keeping the already decoded message
 * body in a field as a string message.
 */
package com.elsatro.gess.product.trade.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.product.gsi.recvbase.GsCBTraderBase;
import com.elsatro.gess.product.trade.ids.GsidsString;

import java.sql.SQLException;

/*
 * 交易接口异常消息处理
 */
public class GsCBonException extends GsCBTraderBase {
    GsidsString ExceptionMsg = null;
    
    public void clear() {
    }
    
    public void proc() throws SQLException, GessException, Exception{
        // The cast throws ClassCastException if the decoded body is not a GsidsString.
        ExceptionMsg = (GsidsString)mGsidsBase;
    }
}
