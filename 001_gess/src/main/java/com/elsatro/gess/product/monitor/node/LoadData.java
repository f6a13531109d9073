/*
 * Fills caller-supplied maps with a fixed set of test monitoring definitions for TCP connections
 * and threads, all keyed by dotted oid strings. The five loaders touch separate maps and none
 * calls another, so they can run in any order, but their data meet on shared oids. For example,
 * 1.1.3.2.1.6 is a digital item in loadMibItem, has states 0 to 2 in loadDigitalItemCfg, and is
 * watched by the TCP_CON_STATE condition whose text picks state 2, the broken connection. Each
 * loader only puts entries, so it replaces same-oid entries already in the map and leaves the
 * others in place.
 */
package com.elsatro.gess.product.monitor.node;

import com.elsatro.gess.product.monitor.node.vo.AnalogItemCfg;
import com.elsatro.gess.product.monitor.node.vo.ConditionCfg;
import com.elsatro.gess.product.monitor.node.vo.DigitalItemCfg;
import com.elsatro.gess.product.monitor.node.vo.MibItem;
import com.elsatro.gess.product.monitor.node.vo.MibTreeNode;
import com.elsatro.gess.product.monitor.node.vo.SubConditionCfg;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @file   LoadData.java
 * @comment  测试数据映射类 
 *
 */
public class LoadData {
	/**
	 * Adds twelve tree nodes, all with node type 1. Each parent oid is the oid with its last
	 * segment cut, e.g. 1.1.3.2.1.4 has parent 1.1.3.2.1, and each alias spells the same path as
	 * dotted names, e.g. con_tcp_tbl.con_tcp_rec.remote_ip. The parent oids themselves, such as
	 * 1.1.3 or 1.1.3.2.1, are not added by this method.
	 */
	public  static void loadMibTreeNode(Map<String, MibTreeNode> mibTreeNodeMap){
		MibTreeNode mibTreeNode = new MibTreeNode();
		mibTreeNode.setOid("1.1.3.1");
		mibTreeNode.setAlias("flink.common.con_tcp.con_num");
		mibTreeNode.setNodeType(1);
		mibTreeNode.setParentOid("1.1.3");
		mibTreeNode.setName("网络连接数量");
		mibTreeNodeMap.put(mibTreeNode.getOid(),mibTreeNode);
		
		// A new object is made before each entry because put stores the reference; reusing the
		// previous node would make several oids share one object, and the later setters would
		// rewrite entries already in the map.
		mibTreeNode = new MibTreeNode();
		mibTreeNode.setOid("1.1.3.2.1.1");
		mibTreeNode.setAlias("flink.common.con_tcp.con_tcp_tbl.con_tcp_rec.tcp_con_index");
		mibTreeNode.setNodeType(1);
		mibTreeNode.setParentOid("1.1.3.2.1");
		mibTreeNode.setName("网络连接索引号");
		mibTreeNodeMap.put(mibTreeNode.getOid(), mibTreeNode);
		
		mibTreeNode = new MibTreeNode();
		mibTreeNode.setOid("1.1.3.2.1.2");
		mibTreeNode.setAlias("flink.common.con_tcp.con_tcp_tbl.con_tcp_rec.local_ip");
		mibTreeNode.setNodeType(1);
		mibTreeNode.setParentOid("1.1.3.2.1");
		mibTreeNode.setName("本地IP地址");
		mibTreeNodeMap.put(mibTreeNode.getOid(), mibTreeNode);
		
		mibTreeNode = new MibTreeNode();
		mibTreeNode.setOid("1.1.3.2.1.3");
		mibTreeNode.setAlias("flink.common.con_tcp.con_tcp_tbl.con_tcp_rec.local_port");
		mibTreeNode.setNodeType(1);
		mibTreeNode.setParentOid("1.1.3.2.1");
		mibTreeNode.setName("本地端口号");
		mibTreeNodeMap.put(mibTreeNode.getOid(), mibTreeNode);
		
		mibTreeNode = new MibTreeNode();
		mibTreeNode.setOid("1.1.3.2.1.4");
		mibTreeNode.setAlias("flink.common.con_tcp.con_tcp_tbl.con_tcp_rec.remote_ip");
		mibTreeNode.setNodeType(1);
		mibTreeNode.setParentOid("1.1.3.2.1");
		mibTreeNode.setName("远程IP地址");
		mibTreeNodeMap.put(mibTreeNode.getOid(), mibTreeNode);
		
		mibTreeNode = new MibTreeNode();
		mibTreeNode.setOid("1.1.3.2.1.5");
		mibTreeNode.setAlias("flink.common.con_tcp.con_tcp_tbl.con_tcp_rec.remote_port");
		mibTreeNode.setNodeType(1);
		mibTreeNode.setParentOid("1.1.3.2.1");
		mibTreeNode.setName("远程端口号");
		mibTreeNodeMap.put(mibTreeNode.getOid(), mibTreeNode);
		
		mibTreeNode = new MibTreeNode();
		mibTreeNode.setOid("1.1.3.2.1.6");
		mibTreeNode.setAlias("flink.common.con_tcp.con_tcp_tbl.con_tcp_rec.con_tcp_state");
		mibTreeNode.setNodeType(1);
		mibTreeNode.setParentOid("1.1.3.2.1");
		mibTreeNode.setName("连接状态");
		mibTreeNodeMap.put(mibTreeNode.getOid(), mibTreeNode);
		
		mibTreeNode = new MibTreeNode();
		mibTreeNode.setOid("1.1.3.2.1.7");
		mibTreeNode.setAlias("flink.common.con_tcp.con_tcp_tbl.con_tcp_rec.in_bytes_ave");
		mibTreeNode.setNodeType(1);
		mibTreeNode.setParentOid("1.1.3.2.1");
		mibTreeNode.setName("平均数据流入量");
		mibTreeNodeMap.put(mibTreeNode.getOid(), mibTreeNode);
		
		mibTreeNode = new MibTreeNode();
		mibTreeNode.setOid("1.1.3.2.1.8");
		mibTreeNode.setAlias("flink.common.con_tcp.con_tcp_tbl.con_tcp_rec.out_bytes_ave");
		mibTreeNode.setNodeType(1);
		mibTreeNode.setParentOid("1.1.3.2.1");
		mibTreeNode.setName("平均数据流出量");
		mibTreeNodeMap.put(mibTreeNode.getOid(), mibTreeNode);

		// The thread entries come out of oid order (index, count, state); order has no effect
		// because each is keyed by its own oid, but a repeated oid would keep only the last entry.
		mibTreeNode = new MibTreeNode();
		mibTreeNode.setOid("1.1.2.2.1.1");
		mibTreeNode.setAlias("flink.common.thread.thread_tbl.thread_rec.thread_index");
		mibTreeNode.setNodeType(1);
		mibTreeNode.setParentOid("1.1.2.2.1");
		mibTreeNode.setName("线程索引号");
		mibTreeNodeMap.put(mibTreeNode.getOid(), mibTreeNode);

		mibTreeNode = new MibTreeNode();
		mibTreeNode.setOid("1.1.2.1");
		mibTreeNode.setAlias("flink.common.thread.thread_num");
		mibTreeNode.setNodeType(1);
		mibTreeNode.setParentOid("1.1.2");
		mibTreeNode.setName("线程数量");
		mibTreeNodeMap.put(mibTreeNode.getOid(), mibTreeNode);

		mibTreeNode = new MibTreeNode();
		mibTreeNode.setOid("1.1.2.2.1.2");
		mibTreeNode.setAlias("flink.common.thread.thread_tbl.thread_rec.thread_state");
		mibTreeNode.setNodeType(1);
		mibTreeNode.setParentOid("1.1.2.2.1");
		mibTreeNode.setName("线程状态");
		mibTreeNodeMap.put(mibTreeNode.getOid(), mibTreeNode);
	}

	/**
	 * Adds the same twelve oids as loadMibTreeNode, now with item type, read-write flag and value
	 * type. The counts, the TCP and thread index and the byte averages are gc_nItemTypeAnalog,
	 * addresses and ports are gc_nItemTypeConfig, and the two state columns are
	 * gc_nItemTypeDigital. Every entry has rwFlag 0 and value type gc_nValueTypeDbl.
	 */
	public  static void loadMibItem(Map<String,MibItem> mibItemMap){
		MibItem mibItem = new MibItem();
		mibItem.setOid("1.1.3.1");
		mibItem.setAlias("flink.common.con_tcp.con_num");  
		mibItem.setItemType(NmConstant.gc_nItemTypeAnalog);
        mibItem.setRwFlag(0);
        mibItem.setValueType(NmConstant.gc_nValueTypeDbl);
        mibItem.setParentOid("1.1.3");
        mibItem.setName("TCP连接数量");
        mibItemMap.put(mibItem.getOid(), mibItem);
        
		mibItem = new MibItem();
		mibItem.setOid("1.1.3.2.1.1");
		mibItem.setAlias("flink.common.con_tcp.con_tcp_tbl.con_tcp_rec.tcp_con_index");  
		mibItem.setItemType(NmConstant.gc_nItemTypeAnalog);
        mibItem.setRwFlag(0);
        mibItem.setValueType(NmConstant.gc_nValueTypeDbl);
        mibItem.setParentOid("1.1.3.2.1");
        mibItem.setName("TCP连接索引号");
        mibItemMap.put(mibItem.getOid(), mibItem);
        
		mibItem = new MibItem();
		mibItem.setOid("1.1.3.2.1.2");
		mibItem.setAlias("flink.common.con_tcp.con_tcp_tbl.con_tcp_rec.local_ip");  
		// Config type (2) covers 1.1.3.2.1.2 through 1.1.3.2.1.5, and none of these four oids gets
		// an analog or digital config entry below.
		mibItem.setItemType(NmConstant.gc_nItemTypeConfig);
        mibItem.setRwFlag(0);
        mibItem.setValueType(NmConstant.gc_nValueTypeDbl);
        mibItem.setParentOid("1.1.3.2.1");
        mibItem.setName("本地IP地址");
        mibItemMap.put(mibItem.getOid(), mibItem);
        
		mibItem = new MibItem();
		mibItem.setOid("1.1.3.2.1.3");
		mibItem.setAlias("flink.common.con_tcp.con_tcp_tbl.con_tcp_rec.local_port");  
		mibItem.setItemType(NmConstant.gc_nItemTypeConfig);
		mibItem.setRwFlag(0);
		mibItem.setValueType(NmConstant.gc_nValueTypeDbl);
		mibItem.setParentOid("1.1.3.2.1");
		mibItem.setName("本地端口号");
		mibItemMap.put(mibItem.getOid(), mibItem);
		
		mibItem = new MibItem();
		mibItem.setOid("1.1.3.2.1.4");
		mibItem.setAlias("flink.common.con_tcp.con_tcp_tbl.con_tcp_rec.remote_ip");  
		mibItem.setItemType(NmConstant.gc_nItemTypeConfig);
		mibItem.setRwFlag(0);
		mibItem.setValueType(NmConstant.gc_nValueTypeDbl);
		mibItem.setParentOid("1.1.3.2.1");
		mibItem.setName("远程IP地址");
		mibItemMap.put(mibItem.getOid(), mibItem);
		
		mibItem = new MibItem();
		mibItem.setOid("1.1.3.2.1.5");
		mibItem.setAlias("flink.common.con_tcp.con_tcp_tbl.con_tcp_rec.remote_port");  
		mibItem.setItemType(NmConstant.gc_nItemTypeConfig);
		mibItem.setRwFlag(0);
		mibItem.setValueType(NmConstant.gc_nValueTypeDbl);
		mibItem.setParentOid("1.1.3.2.1");
		mibItem.setName("远程端口号");
		mibItemMap.put(mibItem.getOid(), mibItem);
		
		mibItem = new MibItem();
		mibItem.setOid("1.1.3.2.1.6");
		mibItem.setAlias("flink.common.con_tcp.con_tcp_tbl.con_tcp_rec.con_tcp_state");  
		// Digital type here pairs with the state list stored for 1.1.3.2.1.6 in loadDigitalItemCfg
		// and with the alarm condition on the same oid.
		mibItem.setItemType(NmConstant.gc_nItemTypeDigital);
		mibItem.setRwFlag(0);
		mibItem.setValueType(NmConstant.gc_nValueTypeDbl);
		mibItem.setParentOid("1.1.3.2.1");
		mibItem.setName("TCP连接状态");
		mibItemMap.put(mibItem.getOid(), mibItem);
		
		mibItem = new MibItem();
		mibItem.setOid("1.1.3.2.1.7");
		mibItem.setAlias("flink.common.con_tcp.con_tcp_tbl.con_tcp_rec.in_bytes_ave");  
		mibItem.setItemType(NmConstant.gc_nItemTypeAnalog);
		mibItem.setRwFlag(0);
		mibItem.setValueType(NmConstant.gc_nValueTypeDbl);
		mibItem.setParentOid("1.1.3.2.1");
		mibItem.setName("平均数据流入量");
		mibItemMap.put(mibItem.getOid(), mibItem);
		
		mibItem = new MibItem();
		mibItem.setOid("1.1.3.2.1.8");
		mibItem.setAlias("flink.common.con_tcp.con_tcp_tbl.con_tcp_rec.out_bytes_ave");  
		mibItem.setItemType(NmConstant.gc_nItemTypeAnalog);
		mibItem.setRwFlag(0);
		mibItem.setValueType(NmConstant.gc_nValueTypeDbl);
		mibItem.setParentOid("1.1.3.2.1");
		mibItem.setName("平均数据流出量");
		mibItemMap.put(mibItem.getOid(), mibItem);

		mibItem = new MibItem();
		mibItem.setOid("1.1.2.2.1.1");
		mibItem.setAlias("flink.common.thread.thread_tbl.thread_rec.thread_index");
		mibItem.setParentOid("1.1.2.2.1");
		mibItem.setName("线程索引号");
		// Analog like the TCP index, yet 1.1.2.2.1.1 gets no entry in loadAnalogItemCfg, so
		// looking up its analog config by oid finds nothing.
		mibItem.setItemType(NmConstant.gc_nItemTypeAnalog);
		mibItem.setRwFlag(0);
		mibItem.setValueType(NmConstant.gc_nValueTypeDbl);
		mibItemMap.put(mibItem.getOid(), mibItem);

		mibItem = new MibItem();
		mibItem.setOid("1.1.2.1");
		mibItem.setAlias("flink.common.thread.thread_num");
		mibItem.setParentOid("1.1.2");
		mibItem.setName("线程数量");
		mibItem.setItemType(NmConstant.gc_nItemTypeAnalog);
		mibItem.setRwFlag(0);
		mibItem.setValueType(NmConstant.gc_nValueTypeDbl);
		mibItemMap.put(mibItem.getOid(), mibItem);

		mibItem = new MibItem();
		mibItem.setOid("1.1.2.2.1.2");
		mibItem.setAlias("flink.common.thread.thread_tbl.thread_rec.thread_state");
		mibItem.setParentOid("1.1.2.2.1");
		mibItem.setName("线程状态");
		// Digital, matching the three thread states 0, 1 and 2 stored for this oid in
		// loadDigitalItemCfg.
		mibItem.setItemType(NmConstant.gc_nItemTypeDigital);
		mibItem.setRwFlag(0);
		mibItem.setValueType(NmConstant.gc_nValueTypeDbl);
		mibItemMap.put(mibItem.getOid(), mibItem);
	}

	public  static void loadAnalogItemCfg(Map<String, AnalogItemCfg> analogItemCfgMap){	
		AnalogItemCfg analogItemCfg = new AnalogItemCfg();
		analogItemCfg.setOid("1.1.3.1");
		analogItemCfg.setUnit("个");
		analogItemCfg.setPrecision(0);
		analogItemCfg.setThreshold(0);
		analogItemCfg.setTimeOut(0);
		analogItemCfgMap.put(analogItemCfg.getOid(),analogItemCfg);
		
		analogItemCfg = new AnalogItemCfg();
		analogItemCfg.setOid("1.1.2.1");
		analogItemCfg.setUnit("个");
		analogItemCfg.setPrecision(0);
		analogItemCfg.setThreshold(0);
		analogItemCfg.setTimeOut(0);
		analogItemCfgMap.put(analogItemCfg.getOid(),analogItemCfg);

		analogItemCfg = new AnalogItemCfg();
		analogItemCfg.setOid("1.1.3.2.1.1");
		// The row index has an empty unit, unlike the counts (个) and the byte averages (字节).
		analogItemCfg.setUnit("");
		analogItemCfg.setPrecision(0);
		analogItemCfg.setThreshold(0);
		analogItemCfg.setTimeOut(0);
		analogItemCfgMap.put(analogItemCfg.getOid(),analogItemCfg);
		
		analogItemCfg = new AnalogItemCfg();
		analogItemCfg.setOid("1.1.3.2.1.7");
		analogItemCfg.setUnit("字节");
		analogItemCfg.setPrecision(0);
		analogItemCfg.setThreshold(0);
		analogItemCfg.setTimeOut(0);
		analogItemCfgMap.put(analogItemCfg.getOid(),analogItemCfg);
		
		analogItemCfg = new AnalogItemCfg();
		analogItemCfg.setOid("1.1.3.2.1.8");
		analogItemCfg.setUnit("字节");
		analogItemCfg.setPrecision(0);
		analogItemCfg.setThreshold(0);
		analogItemCfg.setTimeOut(0);
		analogItemCfgMap.put(analogItemCfg.getOid(),analogItemCfg);
	}
	
	/**
	 * Builds one list per digital oid, holding one DigitalItemCfg per state, with the state
	 * written as the strings "0", "1", "2" and a meaning. The TCP list uses the numbers of
	 * NmConstant.gc_nTcpInit to gc_nTcpDisConneted and the thread list those of gc_nThreadRun to
	 * gc_nThreadQuit, but as text.
	 */
	public  static void loadDigitalItemCfg(Map<String, List<DigitalItemCfg>> digitalItemCfgMap){
		// Each oid gets its own list of entries.
		List<DigitalItemCfg> digitalItemCfgList = new ArrayList<DigitalItemCfg>();
		DigitalItemCfg digitalItemCfg = new DigitalItemCfg();
		digitalItemCfg.setOid("1.1.3.2.1.6");
		digitalItemCfg.setState("0");
		digitalItemCfg.setMean("初始化");
		digitalItemCfgList.add(digitalItemCfg);
		digitalItemCfg = new DigitalItemCfg();
		digitalItemCfg.setOid("1.1.3.2.1.6");
		digitalItemCfg.setState("1");
		digitalItemCfg.setMean("连接正常");
		digitalItemCfgList.add(digitalItemCfg);
		digitalItemCfg = new DigitalItemCfg();
		digitalItemCfg.setOid("1.1.3.2.1.6");
		digitalItemCfg.setState("2");
		digitalItemCfg.setMean("连接中断");
		digitalItemCfgList.add(digitalItemCfg);
		// The key is taken from the entry last added rather than a literal, so every entry in the
		// list must carry the same oid or the list would be stored under the wrong key.
		digitalItemCfgMap.put(digitalItemCfg.getOid(), digitalItemCfgList);
		// A fresh list is required here: the map holds a reference to the one just stored, so
		// adding the thread entries to it would also put them under 1.1.3.2.1.6.
		digitalItemCfgList = new ArrayList<DigitalItemCfg>();
		
		// These three entries carry the thread state meanings for oid 1.1.2.2.1.2.
		digitalItemCfg = new DigitalItemCfg();
		digitalItemCfg.setOid("1.1.2.2.1.2");
		digitalItemCfg.setState("0");
		digitalItemCfg.setMean("线程运行态");
		digitalItemCfgList.add(digitalItemCfg);
		digitalItemCfg = new DigitalItemCfg();
		digitalItemCfg.setOid("1.1.2.2.1.2");
		digitalItemCfg.setState("1");
		digitalItemCfg.setMean("线程阻塞态");
		digitalItemCfgList.add(digitalItemCfg);
		digitalItemCfg = new DigitalItemCfg();
		digitalItemCfg.setOid("1.1.2.2.1.2");
		digitalItemCfg.setState("2");
		digitalItemCfg.setMean("线程结束态");
		digitalItemCfgList.add(digitalItemCfg);

		// The thread state list is stored under the oid of the last entry added, 1.1.2.2.1.2.
		digitalItemCfgMap.put(digitalItemCfg.getOid(), digitalItemCfgList);
	}
	
	/**
	 * Adds one alarm condition per watched oid, keyed by the condition's oid rather than its
	 * condID, so a second condition on the same oid would replace the first. Each holds one
	 * sub-condition at grade gc_nAlmGrade2 with a keep-active time of 30. Its text compares the
	 * oid's value with 2, the state that loadDigitalItemCfg maps to 连接中断 for TCP and 线程结束态 for
	 * threads.
	 */
	public  static void loadConditionCfg(Map<String, ConditionCfg> conditionCfgMap){
		ConditionCfg conditionCfg = new ConditionCfg();
		conditionCfg.setCondID("TCP_CON_STATE");
		conditionCfg.setDesc("TCP连接断开");
		conditionCfg.setOid("1.1.3.2.1.6");
		conditionCfg.setKeepActiveTm(30);
		SubConditionCfg subConditionCfg = new SubConditionCfg();
		subConditionCfg.setGrade(NmConstant.gc_nAlmGrade2);
		// The text form is oid, ==, then the state as a number; 2 here equals gc_nTcpDisConneted.
		subConditionCfg.setSubCondText("1.1.3.2.1.6==2");
		subConditionCfg.setName("重要告警");
		subConditionCfg.setDesc("TCP连接中断");
		conditionCfg.getSubCondList().add(subConditionCfg);
		conditionCfgMap.put(conditionCfg.getOid(),conditionCfg);

		conditionCfg = new ConditionCfg();
		conditionCfg.setCondID("THREAD_QUIT_UNNORMLY");
		conditionCfg.setDesc("线程异常退出");
		conditionCfg.setOid("1.1.2.2.1.2");
		conditionCfg.setKeepActiveTm(30);
		subConditionCfg = new SubConditionCfg();
		// Same form for the thread state oid; 2 equals gc_nThreadQuit.
		subConditionCfg.setSubCondText("1.1.2.2.1.2==2");
		subConditionCfg.setGrade(NmConstant.gc_nAlmGrade2);
		subConditionCfg.setName("重要告警");
		subConditionCfg.setDesc("线程异常退出");
		conditionCfg.getSubCondList().add(subConditionCfg);
		conditionCfgMap.put(conditionCfg.getOid(),conditionCfg);
	}
}
