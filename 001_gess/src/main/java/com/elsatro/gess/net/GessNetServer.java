/*
 * Starts the communication interface process. It loads business classes, then starts the transform
 * service, the broadcast service in run mode 2, a channel manager with RSA support on the security
 * port and a parent address, the download TransService, the monitor thread and node management.
 * Every instance is a local, so nothing in this class can later close them. Any failure is logged
 * and exits with status 1.
 */
package com.elsatro.gess.net;

import com.elsatro.gess.BusiClassMap;
import com.elsatro.gess.Constant;
import com.elsatro.gess.MonitorThread;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.security.SSLConstant;
import com.elsatro.gess.net.broadcast.BroadcastService;
import com.elsatro.gess.net.transform.TransformChannelManager;
import com.elsatro.gess.net.transform.TransformService;
import com.elsatro.gess.product.monitor.node.service.TradeNodeService;
import com.elsatro.gess.trans.TransService;

public class GessNetServer
{

	public static void main ( String[] args ) throws Exception
	{
		try {
			//写系统启动信息
			CommUtil.writeSystemLog ( 3 , "开始启动黄金交易二级系统通信接口机" );
			
			//加载业务处理类信息
	    	BusiClassMap bcm = new BusiClassMap();
	    	bcm.loadImpClass();
			bcm.loadSubImpClass();
	    	
			//启动处理转换服务
			TransformService ts = new TransformService();
			ts.init();
			
			//启动广播转发服务
			BroadcastService xs = new BroadcastService();
			xs.setName("BroadcastServer");
			xs.setRunMode(2);
			xs.init();
			xs.start();
			
			//启动通道管理器
			TransformChannelManager tcm = new TransformChannelManager();
			tcm.setListenPort( Constant.CFG_LOCAL_HOST_IP , SSLConstant.CFG_SECURITY_LISTEN_PORT);
			// The parent address comes from a configuration string that parseStrAddress converts
			// before init uses it.
			tcm.setParentAddress( CommUtil.parseStrAddress(SSLConstant.CFG_SECURITY_PARENT_ADDRESS_S) );
			tcm.setSupportRSA ( true );
			tcm.init();
			
			// 启动下载处理服务
			TransService tsDown = new TransService();
			// The download service reuses TransService with its own port and thread count.
			tsDown.setListenPort( Constant.CFG_LOCAL_HOST_IP , Constant.CFG_DOWNLOAD_LISTEN_PORT);
			tsDown.setTransThreadNum( Constant.CFG_DOWNLOAD_THREAD_NUM );
			tsDown.init();
			
			//启动监测线程
			MonitorThread mt = new MonitorThread();
            mt.setName("MonitorThread");
            mt.start();
			
            //启动节点管理服务
			TradeNodeService tns = new TradeNodeService();
			tns.init();
			
			//写系统启动信息
			CommUtil.writeSystemLog ( 3 , "黄金交易二级系统通信接口机启动完成" );
		}
		catch (Exception e)
		{
			// Services started before the failure are not closed here, and the process ends with
			// status 1.
			CommUtil.WriteLog( 6 , e );
			CommUtil.WriteLog( 6 , "黄金交易二级系统通信接口机启动失败！" );
			System.exit( 1 );
		}
	}
}
