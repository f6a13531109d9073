/*
 * Base class for handlers of a fully reassembled storfund message. init stores the connection,
 * transaction code, raw buffer and root id, and splits the buffer into alRecords. runProc then
 * calls the subclass's proc and passes the same raw buffer to the dispatch class configured for
 * that code. init must come first, because runProc reads dbConn, tid, sRootId and FreeVarStr.
 */
package com.elsatro.gess.product.gsi.storfund.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.gsi.GsiRspDispatch;
import com.elsatro.gess.product.gsi.GsiUtil;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

public abstract class GsCB0x00000000 {
    protected Connection dbConn = null;
    protected String FreeVarStr = null;
    protected ArrayList<String> alRecords = new ArrayList<String>();
    protected String sRootId = "";
    protected String tid = "";
    
    public void init(Connection con, String tid, String sVar, String sRootId) throws Exception
    {
        dbConn = con;
        FreeVarStr = sVar;
        this.sRootId = sRootId;
        // Subclasses read the parsed records from here, while FreeVarStr keeps the unparsed text
        // for the dispatch step.
        alRecords = GsiUtil.parseBuffValue(sVar);
        this.tid = tid;
    }
    
    public abstract void clear() throws Exception;
    public abstract void proc() throws SQLException, GessException, Exception;
    
    public void runProc()
    {
        try {
            try {
                proc();
            } catch (Exception ee) {
                // A failed proc has its work on dbConn rolled back and is logged at level 6; a
                // failed rollback is logged separately, and neither is rethrown.
                try{dbConn.rollback();} catch (Exception eee) {CommUtil.WriteLog(6, eee);}
                CommUtil.WriteLog(6, ee);
            }
            
            //无论处理是否成功，都按交易码调用对应的回报分发类
            String sOrderKey = "storfund.dispatch."+tid;
            GsiRspDispatch.callRspDispatchClass(dbConn, sOrderKey, sRootId, FreeVarStr);
            
        } catch (Exception e) {
            // Errors from the dispatch call end up here and are logged at level 5, so runProc does
            // not pass exceptions to its caller.
            CommUtil.WriteLog(5, e);
        }
    }
}
