/*
 * Handles an Ack from the account system by parsing its source message into a GsidsTAck; nothing
 * further is done with the result.
 */
package com.elsatro.gess.product.account.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.product.account.ids.GsidsTAck;
import com.elsatro.gess.product.gsi.recvbase.GsCBAccountBase;

import java.sql.SQLException;

public class GsCBAck extends GsCBAccountBase
{
	
	public GsCBAck(){}

	public void clear(){}
	
	@Override
	public void proc() throws SQLException, GessException, Exception
	{
		GsidsTAck ids=new GsidsTAck();
		ids.Parse(mRecvMsg.SrcMsg);
	}
}
