/*
 * Receives this message type but does nothing with it: clear releases nothing and proc ignores
 * every received record.
 */
package com.elsatro.gess.product.fund.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.product.gsi.storfund.recv.GsCB0x00000000;

import java.sql.SQLException;

public class GsCB0x00A00082 extends GsCB0x00000000 {
	@Override
	/**
	 * 清除内存
	 */
	public void clear() throws SQLException {

	}
	@Override
	/**
	 * 业务处理过程
	 */
	public void proc() throws GessException, SQLException, Exception {
	}

}
