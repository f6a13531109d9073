/*
 * Tracks logged-in nodes in three maps chosen by user_type (teller, account, branch). Each map is
 * keyed by user_id and holds a list, because one user id can have several nodes. Adding and
 * deleting a node change the matching online counter and list together under objLock. A separate
 * map remembers each node's last send index under NodeInfo.getUniqueKey, stored as a decimal
 * string.
 */
package com.elsatro.gess.net.broadcast;

import com.elsatro.gess.MonitorThread;
import com.elsatro.gess.common.common.CommUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 登入用户管理类
 */
public class LoginUserManager
{ 
	/**
	 * Incremented on every add and decremented on every delete, even when the node was not found
	 * in its list. Both changes happen under objLock, while writeOnlineInfo reads the counters
	 * without it.
	 */
	private static int								mIntTellerOnline		= 0;
	private static int								mIntAcctOnline			= 0;
	private static int								mIntBranchOnline		= 0;
    /**
     * The maps are concurrent but the ArrayList values are not, so every add, remove and scan of a
     * list happens inside this lock.
     */
    private static Object 							objLock					= new Object();
	
	private static Map<String,ArrayList<NodeInfo>>	sTellerMap 	        	= new ConcurrentHashMap<String,ArrayList<NodeInfo>>();	// 操作员节点集合
	private static Map<String,ArrayList<NodeInfo>>	sBranchMap	        	= new ConcurrentHashMap<String,ArrayList<NodeInfo>>();	// 通讯口节点集合
	private static Map<String,ArrayList<NodeInfo>>	sAcctMap				= new ConcurrentHashMap<String,ArrayList<NodeInfo>>();	// 客户节点集合
	private static Map<String,String>				sLastSendIndexMap		= new ConcurrentHashMap<String,String>();
	
	static
	{
		MonitorThread.addMap("LoginUserManager.sBranchMap",sBranchMap);
		MonitorThread.addMap("LoginUserManager.sAcctMap",sAcctMap);
		MonitorThread.addMap("LoginUserManager.sTellerMap",sTellerMap);
		MonitorThread.addMap("LoginUserManager.sLastSendIndexMap",sLastSendIndexMap);
	}
		
	public static void writeOnlineInfo()
	{
		CommUtil.writeSystemLog(3,
				           "广播服务器在线信息:" +
						   "[操作员="   +mIntTellerOnline+
				           ",客户="    +mIntAcctOnline+
				           ",通讯接口机="+mIntBranchOnline+"]"); 
	}
	
	
	public static void addLoginNodeInfo( NodeInfo nodeInfo )
	{
		synchronized( objLock )
		{
			Map<String,ArrayList<NodeInfo>> tempMap;
			// "1" selects tellers, "2" accounts, and any other value, including an empty one,
			// selects branch nodes.
			if ( nodeInfo.user_type.equals("1") )
			{
				mIntTellerOnline ++;
				tempMap = sTellerMap;		
			}
			else if ( nodeInfo.user_type.equals("2") )
			{
				mIntAcctOnline ++;
				tempMap = sAcctMap;
			}
			else 
			{
				mIntBranchOnline ++;
				tempMap = sBranchMap;
			}
			
			// The list is created on the first node for a user_id, and later nodes of the same
			// user are appended to it.
			ArrayList<NodeInfo> arrayNodeInfo = tempMap.get(nodeInfo.user_id);
			if ( arrayNodeInfo == null )
			{
				arrayNodeInfo = new ArrayList<NodeInfo>();
				tempMap.put(nodeInfo.user_id,arrayNodeInfo);
			}
			arrayNodeInfo.add(nodeInfo);
			CommUtil.writeBroadcastLog(2,"LUM-1-添加终端:"+nodeInfo.toString());
		}	
	}
	
	
	/**
	 * 移除保存的节点结点
	 * @param nodeInfo 节点信息
	 */
	public static void delMapNodeInfo( NodeInfo nodeInfo )
	{
		synchronized( objLock )
		{
			Map<String,ArrayList<NodeInfo>> map = null;
			
			// 如果是客户端的节点
			if ( "2".equals(nodeInfo.user_type) )
			{
				mIntAcctOnline--;
				map = sAcctMap;
			}
			else if ( "1".equals(nodeInfo.user_type) )
			{
				mIntTellerOnline--;
				map = sTellerMap;
			}
			else
			{
				mIntBranchOnline--;
				map = sBranchMap;
			}
			
			ArrayList<NodeInfo> alNodeInfo = map.get(nodeInfo.user_id);
			if ( alNodeInfo != null )
			{
				// Removes the first list element equal to nodeInfo; the result only decides which
				// log line is written.
				boolean flag = alNodeInfo.remove(nodeInfo); 
				if ( flag )
				{
					CommUtil.writeBroadcastLog(2,
							"LUM-2-成功移除终端:"+nodeInfo.toString());
				}
				else
				{
					CommUtil.writeBroadcastLog(2,
	            			"LUM-2-未能移除终端:"+nodeInfo.toString()); 
				}
				// An empty list is dropped, so a map key exists only while at least one node is
				// online for it.
				if ( alNodeInfo.size()<=0 )
				{
					map.remove(nodeInfo.user_id);
				}
			}
			else
			{
				CommUtil.WriteLog(6,
					           "用户ID["+nodeInfo.user_id+"]对应的"+
					           "节点信息为空！");
			}
		}
	}

	
	/**
	 * 获取给定节点的最后发送序号,第一次是从0开始
	 * @return int 返回给定节点的最后发送序号
	 */
	public static int getLastSendIndex( NodeInfo node)
	{
		// With user_type "1", user_id "u" and user_key "k", the key is "1:u:k". A missing or empty
		// stored value gives 0.
		String key = node.getUniqueKey();
		String sLastIndex = sLastSendIndexMap.get(key);
		if ( sLastIndex!=null && sLastIndex.length()>0 )
			return Integer.parseInt(sLastIndex);
		else
			return 0;
	}	
	
	
	/**
	 * 根据指定的多个网点代码,获取在线通讯节点的用户代码
	 */
	public static String[] getNodeIdByBranch( String[] arrBranchIds )
	{
		synchronized( objLock )
		{
			ArrayList<String> alNodeId = new ArrayList<String>();
			
			// Collects the user_id of each branch node whose branch_id matches one of the given
			// ids. An id listed twice in arrBranchIds adds the same user_id twice.
			for( Iterator<String> it = sBranchMap.keySet().iterator(); it.hasNext(); )
			{
				ArrayList<NodeInfo> alNodeInfo = sBranchMap.get(it.next());
				if ( alNodeInfo != null )
				{
					for( NodeInfo node:alNodeInfo )
					{
						for( String sBranchId:arrBranchIds )
						{
							if ( node.branch_id.equals(sBranchId) )
							{
								alNodeId.add(node.user_id);
							}							
						}
					}
				}
			}
			
			String[] arr = new String[alNodeId.size()];
			for( int i=0; i<alNodeId.size(); i++ )
			{
				arr[i] = alNodeId.get(i);
			}
			return arr;
		}
	}
	
	/**
	 * 设置指定节点的最后发送序号
	 * @param node   节点
	 * @param index  最后发送序号
	 */
	public static void setCurrSendIndex( NodeInfo node,int index )
	{
		// A value of -1 is ignored and leaves the stored index as it was.
		if ( index != -1 )
		{
			String key = node.getUniqueKey();
			sLastSendIndexMap.put(key,""+index);
		}
	}	
	
	/**
	 * 获取客户节点Map
	 */
	public static Map<String,ArrayList<NodeInfo>> getAcctMap()
	{
		// Returns the live map rather than a copy, and these getters do not take objLock.
		return sAcctMap;	
	}
	
	/**
	 * 获取操作员节点结点Map
	 */
	public static Map<String,ArrayList<NodeInfo>> getTellerMap()
	{
		return sTellerMap;		
	}
	
	
	/**
	 * 获取通讯接口机节点Map
	 */
	public static Map<String,ArrayList<NodeInfo>> getBranchMap()
	{
		return sBranchMap;		
	}	
	
	
	/**
	 * After this call, getLastSendIndex returns 0 for every node.
	 */
	public static void clearLastSendIndexMap()
	{
		sLastSendIndexMap.clear();
	}
}
