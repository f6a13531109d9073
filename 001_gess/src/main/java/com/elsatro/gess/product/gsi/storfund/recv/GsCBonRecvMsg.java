/*
 * Reassembles a storfund message that arrives in segments and runs its handler once the message is
 * complete. Each call appends the segment's buffer to a static map keyed by tid. When chain is
 * anything other than N, the joined text is taken out of the map. That text is then passed to the
 * GsCB0x00000000 subclass named under storfund.recv.<tid>, which is initialised and run.
 */
package com.elsatro.gess.product.gsi.storfund.recv;

import com.elsatro.gess.Global;
import com.elsatro.gess.product.gsi.recvbase.GsCBStorFundBase;
import com.elsatro.gess.product.gsi.storfund.ids.GsidsonRecvMsg;

import java.sql.SQLException;
import java.util.concurrent.ConcurrentHashMap;

public class GsCBonRecvMsg extends GsCBStorFundBase {

	/**
	 * The map is static, so partial text survives between handler instances; an entry lasts from a
	 * message's first segment until its last.
	 */
	private static ConcurrentHashMap<String, String> sMultihRecvMsgList = new ConcurrentHashMap<String, String>();
	
    public GsCBonRecvMsg()
    {
    }

    public void clear() throws SQLException, Exception
    {
    }

    @Override
    public void proc() throws Exception
    {
    	synchronized(this) {
	        //收到消息
	        GsidsonRecvMsg onRecvMsg = (GsidsonRecvMsg)mGsidsBase;
	        
	        String VarStr = onRecvMsg.buff;
	        String tmpVarStr = sMultihRecvMsgList.get(onRecvMsg.tid);
	        if (tmpVarStr==null) tmpVarStr="";
	        else
	        {
	        	//后续分段去掉第一个"^"之前的内容再拼接
	        	String temp = VarStr.split("\\^")[0];
	        	// For example, a later segment "7^a^b" has the head "7", so only "^a^b" is
	        	// appended; a first segment is stored whole.
	        	VarStr = VarStr.substring(temp.length());
	        }
	        sMultihRecvMsgList.put(onRecvMsg.tid, tmpVarStr+VarStr);
	        
	        //chain不为N时表示已是最后一段
	        if (onRecvMsg.chain.trim().compareTo("N")!=0)
	        {
	        	VarStr = sMultihRecvMsgList.get(onRecvMsg.tid);
	        	if (VarStr==null) return;
	        	// Removing the entry before running the handler means the next message with this
	        	// tid starts a new buffer.
	        	sMultihRecvMsgList.remove(onRecvMsg.tid);
	        	
	        	String sImpClassName = Global.sBusiClassMap.get("storfund.recv."+onRecvMsg.tid);
	        	GsCB0x00000000 freeRecv = (GsCB0x00000000)Class.forName(sImpClassName).newInstance();
	            // The handler receives the complete joined text and the RootID of the final
	            // segment.
	            freeRecv.init(dbConn, onRecvMsg.tid, VarStr, onRecvMsg.RootID);
	            freeRecv.runProc();
	        }
    	}
    }
}
