/*
 * Shuts the server down on request. With oper_flag 1 it releases its database connection and loads
 * the server class named under "GessServer" in Global.sBusiClassMap, or the default class when
 * that entry is missing or empty. It then creates that class by reflection, calls stop, logs
 * before and after, and ends the JVM with exit status 1; any other flag fails with HJ0002.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.GessServer;
import com.elsatro.gess.Global;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.db.ConnManager;
import com.elsatro.gess.product.msg.req.ReqT9000;
import com.elsatro.gess.product.msg.rsp.RspT9000;
import com.elsatro.gess.trans.TransBase;

import java.sql.SQLException;

/**
 * 关闭服务器接口
 */
public class T9000 extends TransBase{
	ReqT9000 req9000 = new ReqT9000();
	RspT9000 rsp9000 = new RspT9000();
	
	protected void clear() throws SQLException, Exception {
	
	}

	@SuppressWarnings("static-access")
	protected void proc() throws SQLException, GessException, Exception {
		req9000.Parse(sbReqMsgBody);
		if(req9000.oper_flag == 1){
			ConnManager.freeConn(dbConn);
			String sClassName = Global.sBusiClassMap.get("GessServer");
			if(sClassName == null || sClassName.length() <= 0)
				sClassName = "com.elsatro.gess.GessServer";
			// newInstance needs a public no-argument constructor, and stop is called on this
			// freshly built instance.
			GessServer gs = (GessServer)Class.forName(sClassName).newInstance(); 
			
			CommUtil.writeSystemLog(3,"开始停止服务器!");
			gs.stop();
			CommUtil.writeSystemLog(3,"服务器已停止!");
			
			System.exit(1);
			rsp9000.oper_flag = req9000.oper_flag;
			sbRspMsgBody = rsp9000.toStringBuffer();
		}else
			throw new GessException(GessErrCode.HJ0002,"报文接口中操作标识错误");
	}
}
