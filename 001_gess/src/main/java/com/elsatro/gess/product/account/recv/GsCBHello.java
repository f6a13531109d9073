/*
 * Answers a hello from an account-system node with a bare message named Ack. The message takes its
 * RootID from DbMap's in-memory serial sequence and is sent back to the node the hello came from.
 */
package com.elsatro.gess.product.account.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.product.gsi.GsiUtil;
import com.elsatro.gess.product.gsi.idsbase.GsidsAccountBase;
import com.elsatro.gess.product.gsi.recvbase.GsCBAccountBase;

import java.sql.SQLException;

public class GsCBHello extends GsCBAccountBase
{
	public GsCBHello(){}

	public void clear(){}

	@Override
	public void proc() throws SQLException, GessException, Exception
	{
		GsidsAccountBase ids=new GsidsAccountBase();
		
		//应答
		ids.ApiName="Ack";
		ids.RootID=DbMap.memSeq_SerialNo.getSerialNo();
		GsiUtil.sendGsiMsg(mRecvMsg.NodeID,ids);
	}
}
