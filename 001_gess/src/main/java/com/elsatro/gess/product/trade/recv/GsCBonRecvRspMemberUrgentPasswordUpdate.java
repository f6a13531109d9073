/*
 * proc only casts mGsidsBase to GsidsTReqMemberUrgentPasswordUpdate and stores it in a field, so
 * any other type throws ClassCastException; clear is empty.
 */
package com.elsatro.gess.product.trade.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.product.gsi.recvbase.GsCBTraderBase;
import com.elsatro.gess.product.trade.ids.GsidsTReqMemberUrgentPasswordUpdate;

import java.sql.SQLException;

/**
 * 会员紧急密码修改应答
 */
public class GsCBonRecvRspMemberUrgentPasswordUpdate extends GsCBTraderBase {

	GsidsTReqMemberUrgentPasswordUpdate TReqMemberUrgentPasswordUpdate = null;

	public void clear() {
		
	}

	@Override
	public void proc() throws SQLException, GessException, Exception {

		TReqMemberUrgentPasswordUpdate = (GsidsTReqMemberUrgentPasswordUpdate)mGsidsBase;

	}
}
