/*
 * Runs the subclass's proc() and logs any exception it throws at level 6 instead of letting it
 * propagate.
 */
package com.elsatro.gess.product.monitor.node.imp;

import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.trans.TransBase;

public abstract class P1920 extends TransBase
{
	@Override
	public void runProc()
	{
		try {
			proc();
		} catch (Exception ex) {
			CommUtil.WriteLog(6, ex);
		}
	}
	
}
