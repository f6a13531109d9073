/*
 * Timer task that opens a socket to each configured node that has no live channel once its
 * NextLinkTime has passed, and only after DbMap reports a successful load. A new channel is handed
 * to GsiService's socket manager, so its data arrives through doReadFullOnRecvMsg; a failed
 * attempt moves NextLinkTime later. It shares the node list with GsiService and the probe task.
 */
package com.elsatro.gess.gsi;

import com.elsatro.gess.MonitorThread;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.nio.GessSocketChannel;
import com.elsatro.gess.common.timer.IGessTimerTask;
import com.elsatro.gess.dbmap.DbMap;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;

/**
 * 报盘机Socket 连接维护任务类
 */ 
public class GsiSocketLinkTimerTaskImp implements IGessTimerTask {
	private ArrayList<GsiNodeInfo> mGsiNodeList = null;
			
	public GsiSocketLinkTimerTaskImp(ArrayList<GsiNodeInfo> vGsiNodeList) {
		mGsiNodeList = vGsiNodeList;
	}
			
	public void onTimeOut() {
		try{
			long currTime = System.currentTimeMillis();
			for(int i = 0; i < mGsiNodeList.size(); i++) {
				GsiNodeInfo nodeInfo = mGsiNodeList.get(i);
				// A node qualifies when its channel is null or its socket is closed, which is the
				// state doSocketClosed leaves it in.
				if(nodeInfo != null  
	        			&& (nodeInfo.sc == null ||nodeInfo.sc.socket().isClosed())
	        			&& currTime >= nodeInfo.NextLinkTime
	        			&& DbMap.isLoadSucceed() ) {
	        			 
	        		try {
						CommUtil.writeSystemLog(3, "开始连接报盘机["+nodeInfo.RemoteIp+":"+nodeInfo.RemotePort+"]...");
			        	
						// 建立Socket连接
	        			InetSocketAddress adress = new InetSocketAddress(nodeInfo.RemoteIp, nodeInfo.RemotePort);
			        	// SocketChannel.open(address) connects in blocking mode, so an unreachable
			        	// node holds up this timer pass until the connection fails.
			        	nodeInfo.sc = SocketChannel.open(adress);
			        	
			        	// 推迟下次测试时间，防止刚连接上又再次测试
			        	nodeInfo.LastRecvTime = currTime + nodeInfo.TestInvTime*4L;
			        	nodeInfo.NextSendTestTime = currTime + nodeInfo.TestInvTime*4L;
			        	nodeInfo.LinkTryNum = 0;
			        	
			        	// 将新建立的连接，添加到监控线程中 
			        	GessSocketChannel gsc =  GsiService.getInstance().getGsiSocketSMT().addSocketChannel(nodeInfo.sc);
			        	MonitorThread.addSocket("报盘机连接["+nodeInfo.RemoteIp+":"+nodeInfo.RemotePort+"]", gsc);
			        	
			        	CommUtil.writeSystemLog(3, "连接报盘机["+nodeInfo.RemoteIp+":"+nodeInfo.RemotePort+"]成功！");
	        		} catch ( IOException ioe ) {
	        			CommUtil.writeSystemLog(3, "连接报盘机["+nodeInfo.RemoteIp+":"+nodeInfo.RemotePort+"]失败！");
			        	
	        			// 下次再连接
			        	nodeInfo.LinkTryNum += 1;
			        	// The delay grows with the attempt count modulo 5: attempts 1 to 4 wait 1
			        	// to 4 times LinkInvTime, and the fifth gives 0, so a retry is due on the
			        	// next timer pass.
			        	nodeInfo.NextLinkTime = currTime + nodeInfo.LinkInvTime*(nodeInfo.LinkTryNum%5);
			        	if(nodeInfo.sc != null) 	nodeInfo.sc.close();
			        	nodeInfo.sc = null;
	        		}
	        	}
			}
		}catch(Exception e) {
			CommUtil.WriteLog(5, e);
		}
	}
}
