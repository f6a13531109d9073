/*
 * Runs as a background thread that publishes the number of open client socket connections as a
 * single monitoring item. It reads the socket-to-thread map kept in MonitorThread's maps under
 * "BroadcastService.sSocketThreadMap". It registers the item with the shared module registry
 * before the first report, then reports the map size with a fresh timestamp every five seconds
 * without end.
 */
package com.elsatro.gess.product.monitor.node.module;

import com.elsatro.gess.MonitorThread;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.nio.SocketManagerThread;
import com.elsatro.gess.product.monitor.node.INmoModule;
import com.elsatro.gess.product.monitor.node.service.NetMgrService;
import com.elsatro.gess.product.monitor.node.vo.CNMO;

import java.nio.channels.SocketChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ClientNumModule extends Thread implements INmoModule
{
	private static final int numSleep = 5000;
	//客户端连接数量OID
	private static final String socketNumOid = "1.2.7.1";
	/**
	 * This one object is updated in place each cycle, so the list from query() always shows the
	 * latest reported values.
	 */
	private CNMO socketNum = new CNMO();
	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	@Override
	public boolean operate(String oid, int flag, String dstValue, String paramer)
	{
		// Setting is not supported here: operate always returns false, and query by instance
		// always returns null.
		return false;
	}

	@Override
	public CNMO query(String oidIns)
	{
		return null;
	}

	@Override
	public List<CNMO> query()
	{
		List<CNMO> list = new ArrayList<CNMO>();
		list.add(socketNum);
		return list;
	}

	@Override
	public void run()
	{
		ConcurrentHashMap<String, Map> sMap = MonitorThread.getMaps();
		Map<SocketChannel, SocketManagerThread> sSocketThreadMap = sMap.get("BroadcastService.sSocketThreadMap");
		
		socketNum.setOid(socketNumOid);
		socketNum.setOidIns(socketNumOid+".socket连接数目");
		socketNum.setTimeStamp(sdf.format(new Date()));
		socketNum.setValue(sSocketThreadMap.size()+"");
		
        Map<String,String> map = new HashMap<String,String>();
        map.put(socketNum.getOid(),socketNum.getOidIns());
        NetMgrService.getNetMgrModuleInstance().register(this,map);
        
        NetMgrService.getNetMgrModuleInstance().report(socketNum);
        
        while(true)
        {
        	socketNum.setTimeStamp(sdf.format(new Date()));
        	socketNum.setValue(sSocketThreadMap.size()+"");
        	NetMgrService.getNetMgrModuleInstance().report(socketNum);
        
        	try {
				// An interrupt is logged and the loop carries on, so interrupting the thread does
				// not stop it.
				this.sleep(numSleep);
			} catch (InterruptedException e) {
				CommUtil.WriteLog(6, e);
			}
        }
	}
}
