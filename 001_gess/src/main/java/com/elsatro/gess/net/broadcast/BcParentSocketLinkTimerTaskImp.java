/*
 * Keeps one live connection to a parent broadcast server for each configured group of alternative
 * addresses. Each call to onTimeOut connects any group that lacks a channel and queues a login
 * message on the new link. It checks existing links for receive timeouts and queues connect-test
 * messages where due. mLinkedParentSocketMap, keyed by group index, is the shared state. onTimeOut
 * fills it, and only doParentCloseSocket empties it. Non-test messages from parents are forwarded
 * to BroadcastService.
 */
package com.elsatro.gess.net.broadcast;

import com.elsatro.gess.MonitorThread;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.msg.MsgUtil;
import com.elsatro.gess.common.nio.GessSocketChannel;
import com.elsatro.gess.common.nio.SocketManagerThread;
import com.elsatro.gess.common.timer.GessTimerManager;
import com.elsatro.gess.common.timer.IGessTimerTask;
import com.elsatro.gess.net.transform.TransformUtil;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BcParentSocketLinkTimerTaskImp implements IGessTimerTask
{
	private SocketManagerThread						mParentSocketSmt		= null;
	private ArrayList<ArrayList<InetSocketAddress>>	alParentBcSvrList		= new ArrayList<ArrayList<InetSocketAddress>>();
	private Map<Integer, GessSocketChannel>			mLinkedParentSocketMap	= new HashMap<Integer, GessSocketChannel>();

	private int										mBcListenPort			= 0;

	/**
	 * The socket thread finds its read and close callbacks by method name. Renaming
	 * doParentReadFullMsg or doParentCloseSocket therefore breaks message delivery or cleanup.
	 */
	public BcParentSocketLinkTimerTaskImp(int vBcListenPort) throws IOException, Exception
	{
		super();
		mBcListenPort = vBcListenPort;

		mParentSocketSmt = new SocketManagerThread();
		mParentSocketSmt.setName("SMT-Bc-Parent");
		mParentSocketSmt.regReadFullMsgMethod(this, "doParentReadFullMsg");
		mParentSocketSmt.regSocketClosed(this, "doParentCloseSocket");
		mParentSocketSmt.start();
		MonitorThread.addThread("广播服务连接上级服务器的Socket管理线程", mParentSocketSmt);
	}

	/**
	 * A null or empty list is ignored. A group's position in the list becomes its map key and
	 * monitor suffix, so the second group added uses key 1.
	 */
	public void addParnetSocketGroup(ArrayList<InetSocketAddress> vAddressList)
	{
		if (vAddressList == null || vAddressList.size() <= 0) return;
		alParentBcSvrList.add(vAddressList);
	}

	public void doParentReadFullMsg(SocketChannel vSocketChannel, ByteBuffer vFullMsgBuff) throws Exception
	{
		String sMsg = MsgUtil.ByteToString(vFullMsgBuff.array());

		// Replies that contain ConnectTestSucceed are dropped. Anything else is wrapped in a node
		// with both flags set and queued. Only messages without "Quotation" are logged, and only
		// when message logging is on.
		if (sMsg.indexOf("ConnectTestSucceed") == -1)
		{
			BcMsgNode msgNode = new BcMsgNode();
			msgNode.bIsAddAccessRihgt = true;
			msgNode.bIsHavedNetMsg = true;
			msgNode.sSrcMsg = sMsg;

			if (msgNode.sSrcMsg.indexOf("Quotation") == -1 && TransformUtil.isWriteMsgLog())
			{
				CommUtil.writeBroadcastLog(0, new StringBuilder("1.接收到广播报文并添加:").append(msgNode.sSrcMsg).toString());
			}

			BroadcastService.addBcMsg(msgNode);
		}
	}

	/**
	 * Finds the group whose channel matches the closed socket, then drops it from the map and the
	 * monitor. It returns right after the remove, so the iterator is never advanced after the map
	 * changes.
	 */
	public void doParentCloseSocket(SocketChannel vSocketChannel) throws Exception
	{
		Iterator<Integer> inter = mLinkedParentSocketMap.keySet().iterator();
		while (inter.hasNext())
		{
			Integer key = inter.next();

			GessSocketChannel gsc = mLinkedParentSocketMap.get(key);
			if (gsc != null && gsc.getSocketChannel() == vSocketChannel)
			{
				mLinkedParentSocketMap.remove(key);
				MonitorThread.removeSocket(new StringBuilder("广播服务端口[").append(mBcListenPort).append("-").append(key).append("]连接上级服务器的连接").toString());
				return;
			}
		}
	}

	/**
	 * Tries the addresses in list order with a blocking open and returns the first channel that
	 * connects. Each failure is logged. Null means every address failed.
	 */
	private SocketChannel openSocketChannel(ArrayList<InetSocketAddress> vAddressList) throws IOException
	{
		for (int i = 0; i < vAddressList.size(); i++)
		{
			String sIp = vAddressList.get(i).getAddress().getHostAddress();
			int iPort = vAddressList.get(i).getPort();

			try
			{
				CommUtil.writeSystemLog(3, new StringBuilder("开始连接[Ip=").append(sIp).append(",Port=").append(iPort).append("]...").toString());
				InetSocketAddress address = new InetSocketAddress(sIp, iPort);
				SocketChannel sc = SocketChannel.open(address);
				CommUtil.writeSystemLog(3, new StringBuilder("连接[Ip=").append(sIp).append(",Port=").append(iPort).append("]成功！").toString());
				return sc;
			}
			catch (IOException ioe)
			{
				CommUtil.writeSystemLog(3, new StringBuilder("连接[Ip=").append(sIp).append(",Port=").append(iPort).append("]失败！").toString());
			}
		}

		return null;
	}

	public void onTimeOut()
	{
		try
		{
			for (int i = 0; i < this.alParentBcSvrList.size(); i++)
			{
				// A group with no entry in the map is reconnected. The map key is the boxed loop
				// index, so it matches the keys put below.
				GessSocketChannel gsc = mLinkedParentSocketMap.get(i);
				if (gsc == null)
				{
					ArrayList<InetSocketAddress> tmpAddressList = this.alParentBcSvrList.get(i);
					SocketChannel newSc = openSocketChannel(tmpAddressList);

					if (newSc != null)
					{
						GessSocketChannel newGsc = mParentSocketSmt.addSocketChannel(newSc);

						mLinkedParentSocketMap.put(i, newGsc);
						MonitorThread.addSocket(new StringBuilder("广播服务端口[").append(mBcListenPort).append("-").append(i).append("]连接上级服务器的连接").toString(), newGsc);

						// This one-second pause happens before the login message is queued, and it
						// blocks this timer call for each new connection.
						Thread.sleep(1000);

						StringBuffer sbWriteMsg = BroadcastUtil.getLoginMsg(false);
						mParentSocketSmt.addWriteMsg(newSc, sbWriteMsg);

						if (TransformUtil.isWriteMsgLog())
						{
							CommUtil.writeSystemLog(2, new StringBuilder("发送签到报文:").append(sbWriteMsg.toString()).toString());
						}
					}
				}
				else
				{
					try
					{
						// On a receive timeout the close event is sent, but the map entry is
						// removed only by doParentCloseSocket. The group is reconnected on a later
						// tick only after that callback has run.
						if (gsc.checkIsRecvDataTimeOut(8))
						{
							CommUtil.writeSystemLog(3, new StringBuilder("接收上级服务器[").append(gsc.getSocketChannel().socket().toString()).append("]消息超时，关闭连接！").toString());
							gsc.sendSocketClosedEvent();
						}
					}
					catch (Exception e)
					{
						CommUtil.WriteLog(2, e);
					}
				}
			}

			Iterator<Integer> inter = mLinkedParentSocketMap.keySet().iterator();
			while (inter.hasNext())
			{
				Integer idx = inter.next();

				GessSocketChannel gsi = mLinkedParentSocketMap.get(idx);

				// Every linked channel whose test interval check allows it gets a ConnectTest
				// message with a network header.
				if (gsi != null && gsi.checkCanSendTestMsg(2))
				{
					gsi.addWriteMsg(MsgUtil.addNetHeadMsg("ApiName=ConnectTest#"));
				}
			}
		}
		catch (Exception e)
		{

			CommUtil.WriteLog(5, e);
		}
	}

	public void close()
	{
		GessTimerManager.getCursoryInstance().removeTimer(this);
		mParentSocketSmt.close();
	}
}
