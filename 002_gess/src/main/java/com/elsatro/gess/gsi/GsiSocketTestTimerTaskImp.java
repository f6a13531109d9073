/*
 * Timer task that checks every node with a channel: it closes links that have been silent too
 * long, using GsiService.doSocketClosed, and otherwise sends a Hello through the socket manager
 * when NextSendTestTime is due. Because every received message pushes NextSendTestTime forward,
 * Hello probes go out only on idle links.
 */
package com.elsatro.gess.gsi;

import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.msg.GsidsBase;
import com.elsatro.gess.common.msg.MsgUtil;
import com.elsatro.gess.common.timer.IGessTimerTask;

import java.util.ArrayList;

 /**
	 * 报盘机Socket连接测试任务类
	 */           
	 public class GsiSocketTestTimerTaskImp implements IGessTimerTask{
		 private ArrayList<GsiNodeInfo> mGsiNodeList = null;
		 
		 public GsiSocketTestTimerTaskImp(ArrayList<GsiNodeInfo> vGsiNodeList) {
			 mGsiNodeList = vGsiNodeList;
		 }
		 
		 public void onTimeOut() {
			 try{
				 long currTime = System.currentTimeMillis();
				 for(int i = 0; i < mGsiNodeList.size(); i++) {
					 GsiNodeInfo nodeInfo = mGsiNodeList.get(i);
					 if(nodeInfo != null && nodeInfo.sc != null) {
						 // 接收消息超时
						 if(currTime - nodeInfo.LastRecvTime > nodeInfo.TestInvTime * 4L) {
							 CommUtil.writeSystemLog(3, "接收报盘机["+nodeInfo.RemoteIp+":"+nodeInfo.RemotePort+"]消息超时，关闭连接！");
							
							 // 关闭Socket 
							 GsiService.getInstance().doSocketClosed(nodeInfo.sc);
						 }else if(currTime >= nodeInfo.NextSendTestTime) {
							 GsidsBase ids = new GsidsBase();
							 ids.ApiName = "Hello";
							 ids.NodeID = nodeInfo.NodeID;
							 ids.NodeType = nodeInfo.NodeType;
							 StringBuffer sSendTestMsg = MsgUtil.addNetHeadMsg(ids);
							 GsiService.getInstance().getGsiSocketSMT().addWriteMsg(nodeInfo.sc, sSendTestMsg);
							 // The Hello carries the node's current NodeID and NodeType and is
							 // framed by addNetHeadMsg before being queued for writing.
							 nodeInfo.NextSendTestTime = currTime + nodeInfo.TestInvTime;
						 }
					 }
				 } 
			 }catch(Exception e) {
				 CommUtil.WriteLog(5, e);
			 }
		 } 
	 }
