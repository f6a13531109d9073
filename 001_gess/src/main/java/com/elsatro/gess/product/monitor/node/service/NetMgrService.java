/*
 * Singleton monitoring hub that modules feed with item values and that subscribers query or listen
 * to for alarms. On first access it loads tab-separated item, condition and sub-condition configs
 * from the "data" directory and starts one AlarmSendTimer per configured condition. Modules
 * register item instances keyed by oidIns, and each instance gets a Condition when its oid has a
 * config. Reported values update the item and run createAlarm, which keeps pending alarms in
 * alarmList under alarmLock. The timer later notifies subscribers and marks alarms as sent, and
 * recoveries are broadcast only for alarms that were sent.
 */
package com.elsatro.gess.product.monitor.node.service;

import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.timer.GessTimerManager;
import com.elsatro.gess.common.timer.IGessTimerTask;
import com.elsatro.gess.product.monitor.node.INetMgrModule;
import com.elsatro.gess.product.monitor.node.INetMgrQuery;
import com.elsatro.gess.product.monitor.node.INmNotify;
import com.elsatro.gess.product.monitor.node.INmoModule;
import com.elsatro.gess.product.monitor.node.LoadData;
import com.elsatro.gess.product.monitor.node.vo.Alarm;
import com.elsatro.gess.product.monitor.node.vo.CNMO;
import com.elsatro.gess.product.monitor.node.vo.Condition;
import com.elsatro.gess.product.monitor.node.vo.ConditionCfg;
import com.elsatro.gess.product.monitor.node.vo.EventSimple;
import com.elsatro.gess.product.monitor.node.vo.EventTrack;
import com.elsatro.gess.product.monitor.node.vo.Item;
import com.elsatro.gess.product.monitor.node.vo.MibItem;
import com.elsatro.gess.product.monitor.node.vo.SubCondition;
import com.elsatro.gess.product.monitor.node.vo.SubConditionCfg;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 监控管理中心
 * 
 * 
 */
public class NetMgrService implements INetMgrModule, INetMgrQuery {
	/**
	 * 当前告警列表
	 */
	private List<Alarm> alarmList = new LinkedList<Alarm>();

	/**
	 * 事件事物列表
	 */
	private List<EventTrack> eventTrackList = new LinkedList<EventTrack>();

	/**
	 * 事件简单列表
	 */
	private List<EventSimple> eventSimpleList = new LinkedList<EventSimple>();

	/**
	 * 监控项通知接口
	 */
	private List<INmNotify> notifyList = new ArrayList<INmNotify>();

	/**
	 * 孩子Mib列表
	 */
	private Map<String, MibItem> mibItemMap = new HashMap<String, MibItem>();

	/**
	 * 条件配置列表
	 */
	private Map<String, ConditionCfg> conditionCfgMap = new HashMap<String, ConditionCfg>();

	/**
	 * 监控项实例表
	 */
	private Map<String, Item> itemInstanceMap = new HashMap<String, Item>();

	/**
	 * 实例化OID先关联条件实例map
	 */
	private Map<String, Condition> oidInsCondMap = new HashMap<String, Condition>();

	/**
	 * Static, and keyed by oid rather than oidIns, so every Condition built for instances of the
	 * same oid shares one SubCondition list and its state.
	 */
	private static Map<String, List<SubCondition>> oidSubCondMap = new HashMap<String, List<SubCondition>>();

	private static NetMgrService instance = null;

	private NetMgrService() {

	}

	/**
	 * Synchronized so that concurrent first callers build and load only one instance.
	 */
	private static synchronized NetMgrService getInstance() {
		if (instance == null) {
			instance = new NetMgrService();
			instance.init("data");
		}
		return instance;
	}

	public static INetMgrQuery getNetMgrQueryInstance() {
		return getInstance();
	}

	public static INetMgrModule getNetMgrModuleInstance() {
		return getInstance();
	}

	/**
	 * Removes every item owned by module through iter.remove(), which avoids a
	 * ConcurrentModificationException during iteration; only itemInstanceMap is touched here.
	 */
	public void unRegisterModule(INmoModule module) {
		Iterator<String> iter = itemInstanceMap.keySet().iterator();
		while (iter.hasNext()) {
			String oidInd = iter.next();
			Item item = itemInstanceMap.get(oidInd);
			if (item.getModule().equals(module)) {
				iter.remove();
			}
		}
	}

	/**
	 * Type 0 goes to the simple list; any other type is cast to EventTrack, so the caller must
	 * pass an EventTrack or a ClassCastException follows.
	 */
	public void onEvtNotify(EventSimple evt) {

		if (evt.getEvtType() == 0) {
			eventSimpleList.add(evt);
		} else {
			EventTrack et = (EventTrack) evt;
			eventTrackList.add(et);
		}
	}

	/**
	 * Returns true without change if oidIns is already registered, keeping its first module, and
	 * false if oid is unknown. Example: registering "1.2.1" and then "1.2.2" under oid "1.2" gives
	 * two Conditions sharing one sub-condition list.
	 */
	public boolean register(INmoModule module, String oid, String oidIns) {
		if (itemInstanceMap.get(oidIns) != null) {
			return true;
		}
		MibItem item = mibItemMap.get(oid);
		if (item == null) {
			return false;
		}
		synchronized (itemInstanceMap) {
			Item itemIns = new Item();
			itemIns.setModule(module);
			itemIns.setMibItem(item);
			itemIns.setOidIns(oidIns);
			itemIns.setAlmGrade(0);
			itemInstanceMap.put(oidIns, itemIns);
			ConditionCfg condCfg = conditionCfgMap.get(oid);
			if (condCfg != null) {
				// The sub-condition list is built only the first time an oid with a condition
				// config is registered.
				if (oidSubCondMap.get(oid) == null) {
					List<SubCondition> subCondList = new ArrayList<SubCondition>();
					for (SubConditionCfg subCondCfg : condCfg.getSubCondList()) {
						SubCondition subCond = new SubCondition();
						subCond.setSubConditionCfg(subCondCfg);
						subCondList.add(subCond);
					}
					oidSubCondMap.put(oid, subCondList);
				}
				Condition cond = new Condition();
				cond.setCondCfg(condCfg);
				cond.setSubConditionList(oidSubCondMap.get(oid));
				oidInsCondMap.put(oidIns, cond);
			}
		}
		return true;
	}

	/**
	 * Keys are oids and values their instance ids, so one call registers at most one instance per
	 * oid; the per-entry results are discarded.
	 */
	public void register(INmoModule module, Map<String, String> mapOid) {
		Iterator<String> iter = mapOid.keySet().iterator();
		while (iter.hasNext()) {
			String oid = iter.next();
			register(module, oid, mapOid.get(oid));
		}
	}

	/**
	 * Reports for unregistered instances are dropped; otherwise the item absorbs the value before
	 * its condition is evaluated against it.
	 */
	public void report(CNMO cnmo) {
		Item oidInd = itemInstanceMap.get(cnmo.getOidIns());
		if (oidInd == null) {
			return;
		}

		oidInd.onDataChange(cnmo);

		createAlarm(oidInd);
	}

	public void report(List<CNMO> cnmoList) {
		for (CNMO cnmo : cnmoList) {
			report(cnmo);
		}
	}

	/**
	 * Reads the oid before removal so that subscribers receive both ids; if oidIns was never
	 * registered they are still notified, with a null oid. Only unsent alarms are dropped here.
	 * The locks are taken as itemInstanceMap then alarmLock, the same order queryItem uses through
	 * createAlarm.
	 */
	public void unRegisterNmo(INmoModule module, String oidIns) {

		synchronized (itemInstanceMap) {
			String oid = null;
			if (itemInstanceMap.get(oidIns) != null) {
				oid = itemInstanceMap.get(oidIns).getOid();
			}
			// TODO 应判断Item实例所属模块
			itemInstanceMap.remove(oidIns);
			oidInsCondMap.remove(oidIns);
			synchronized (alarmLock) {
				Iterator<Alarm> alarmIter = alarmList.iterator();
				while (alarmIter.hasNext()) {
					Alarm a = alarmIter.next();
					if (a.getOidIns().equals(oidIns) && !a.isSend()) {
						alarmIter.remove();
					}
				}
			}

			for (INmNotify notify : notifyList) {
				notify.onItemUnRegister(oid, oidIns);
			}
		}

	}

	public void unRegisterNmo(INmoModule module, List<String> oidIns) {
		for (String oid : oidIns) {
			this.unRegisterNmo(module, oid);
		}
	}

	public Item queryItem(String oidIns) {
		Item item = null;
		synchronized (itemInstanceMap) {
			item = itemInstanceMap.get(oidIns);
		}
		return item;
	}

	public void finish() {

	}

	/**
	 * Sub-conditions load after conditions because they attach to already loaded ConditionCfg
	 * objects by condID. keepActiveTm is converted to milliseconds for the timer, e.g. 30 becomes
	 * 30000.
	 */
	public void init(String cfgFile) {
		if (cfgFile == null || "".equals(cfgFile)) {
			this.init();
		}
		this.loadMibItem(cfgFile + "/item.data");
		this.loadConditionCfg(cfgFile + "/cond.data");
		this.loadSubConditionCfg(cfgFile + "/subcond.data");
		Iterator<String> iter = conditionCfgMap.keySet().iterator();
		while (iter.hasNext()) {
			ConditionCfg cond = conditionCfgMap.get(iter.next());
			AlarmSendTimer timer = new AlarmSendTimer(cond.getOid());
			GessTimerManager.getCursoryInstance().addTimer(timer, cond.getKeepActiveTm() * 1000, 0L);
		}
	}

	/**
	 * Delegates to the module that registered the instance, and returns false for an unknown
	 * oidIns.
	 */
	public boolean operateItem(String oidIns, int flag, String dstValue, String paramer) {
		if (itemInstanceMap.get(oidIns) == null) {
			return false;
		}
		return itemInstanceMap.get(oidIns).getModule().operate(oidIns, flag, dstValue, paramer);
	}

	/**
	 * Returns a new list that holds only sent alarms, so alarms still waiting for their timer stay
	 * hidden.
	 */
	public List<Alarm> queryAlarm() {

		List<Alarm> list = new ArrayList<Alarm>();
		synchronized (alarmLock) {
			for (Alarm a : alarmList) {
				if (a.isSend()) {
					list.add(a);
				}
			}
			return list;
		}
	}

	/**
	 * Returns the live internal list, not a copy.
	 */
	public List<EventSimple> queryEvtSimple() {
		return this.eventSimpleList;
	}

	public List<EventTrack> queryEvtTrack() {
		return this.eventTrackList;
	}

	/**
	 * The keys iterated are instance ids; a null oid returns every registered oidIns.
	 */
	public List<String> queryItemCfg(String oid) {
		List<String> list = new ArrayList<String>();
		Iterator<String> iter = itemInstanceMap.keySet().iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			if (oid != null) {
				if (key.equals(oid)) {
					list.add(itemInstanceMap.get(key).getOidIns());
				}
			} else {
				list.add(itemInstanceMap.get(key).getOidIns());
			}
		}
		return list;
	}

	/**
	 * Duplicates are detected with equals, so an equal subscriber is added only once.
	 */
	public void subscribe(INmNotify p) {
		boolean find = false;
		synchronized (notifyList) {
			for (INmNotify notify : notifyList) {
				if (notify.equals(p)) {
					find = true;
					break;
				}
			}
			if (!find) {
				notifyList.add(p);
			}
		}
	}

	/**
	 * The break right after remove is needed, because continuing the for-each would make its
	 * iterator throw a ConcurrentModificationException.
	 */
	public void unSubscribe(INmNotify p) {
		synchronized (notifyList) {
			for (INmNotify notify : notifyList) {
				if (notify.equals(p)) {
					notifyList.remove(notify);
					break;
				}
			}
		}

	}

	/**
	 * Alternative loader that fills the item and condition maps through LoadData instead of
	 * reading files.
	 */
	private void init() {
		LoadData.loadMibItem(mibItemMap);
		// TODO 应该初始化条件实例表
		LoadData.loadConditionCfg(conditionCfgMap);
	}

	/**
	 * Guards alarmList for createAlarm, unRegisterNmo, queryAlarm and the timers.
	 */
	private Object alarmLock = new Object();
	/**
	 * Parses Alarm activeTime values; it is used only inside onTimeOut under alarmLock, which
	 * matters because SimpleDateFormat is not thread-safe.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Also runs createAlarm on every item, so a query can raise, update or clear alarms as a side
	 * effect.
	 */
	public List<Item> queryItem() {
		List<Item> list = new ArrayList<Item>();
		synchronized (itemInstanceMap) {
			Iterator<String> iter = itemInstanceMap.keySet().iterator();
			while (iter.hasNext()) {
				Item item = itemInstanceMap.get(iter.next());
				this.createAlarm(item);
				list.add(item);
			}
		}

		return list;
	}

	/**
	 * Condition.onDataChange yields an alarm or null. An empty or null inactiveTime means the
	 * alarm is raised; otherwise it has recovered. The item's grade is set to almGradeTo before
	 * alarmList is updated.
	 */
	private void createAlarm(Item item) {
		Condition cond = oidInsCondMap.get(item.getOidIns());
		if (cond == null) {
			return;
		}
		Alarm alarm = cond.onDataChange(item);
		if (alarm != null) {
			itemInstanceMap.get(alarm.getOidIns()).setAlmGrade(alarm.getAlmGradeTo());

			boolean isSend = false;
			synchronized (alarmLock) {
				if (alarm.getInactiveTime() == null || "".equals(alarm.getInactiveTime())) // 告警生成
				{
					// For an existing alarm on the same oidIns: if unsent it is overwritten
					// silently for the timer to send; if sent with a different grade it is updated
					// and broadcast now; if sent with the same grade it is ignored. Example: a
					// sent alarm at grade 1 that becomes grade 2 triggers onAlmNotify.
					boolean isFind = false;
					for (Alarm a : alarmList) {
						if (a.getOidIns().equals(alarm.getOidIns())) {
							isFind = true;
							if (!a.isSend()) {
								a.setAlmGradeTo(alarm.getAlmGradeTo());
								a.setTrigVal(alarm.getTrigVal());
								a.setAlmContent(alarm.getAlmContent());
								isFind = true;
								
							} else if (a.isSend() && a.getAlmGradeTo() != alarm.getAlmGradeTo()) {
								a.setAlmGradeTo(alarm.getAlmGradeTo());
								a.setTrigVal(alarm.getTrigVal());
								a.setAlmContent(alarm.getAlmContent());
								for (INmNotify notify : notifyList) {
									notify.onAlmNotify(alarm);
								}
							}
						}
					}
					// A new alarm is only queued as pending; AlarmSendTimer decides when it is
					// sent.
					if (!isFind) {
						alarmList.add(alarm);
					}
				} else // 告警恢复
				{
					// Removes every alarm for the instance, and broadcasts the recovery only if
					// one of them had been sent.
					Iterator<Alarm> iter = alarmList.iterator();

					while (iter.hasNext()) {
						Alarm old = iter.next();
						if (old.getOidIns().equals(alarm.getOidIns())) {
							if (old.isSend()) {
								isSend = true;
							}
							iter.remove();
						}
					}
					if (isSend) {
						for (INmNotify notify : notifyList) {
							notify.onAlmNotify(alarm);
						}
					}
				}
			}
		}
	}

	/**
	 * Each non-blank line holds 7 tab-separated fields: oid, parentOid, alias, name, rwFlag,
	 * itemType and valueType. Any error (missing file, short line, bad integer) is logged and
	 * stops the load, keeping entries already read; a repeated oid overwrites the earlier entry.
	 */
	private void loadMibItem(String cfgFile) {
		InputStream in = null;
		BufferedReader reader = null;
		try {
			in = new FileInputStream(cfgFile);
			reader = new BufferedReader(new InputStreamReader(in));

			String line = null;
			while ((line = reader.readLine()) != null) {
				if ("".equals(line.trim())) {
					continue;
				}
				String[] data = line.split("\t");
				MibItem vo = new MibItem();
				vo.setOid(data[0]);
				vo.setParentOid(data[1]);
				vo.setAlias(data[2]);
				vo.setName(data[3]);
				vo.setRwFlag(Integer.parseInt(data[4]));
				vo.setItemType(Integer.parseInt(data[5]));
				vo.setValueType(Integer.parseInt(data[6]));

				mibItemMap.put(vo.getOid(), vo);
			}
		} catch (Exception e) {

			CommUtil.writeSystemLog(3, "加载监控项配置信息出错" + CommUtil.getExpStack(e));
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (Exception e) {
				CommUtil.writeSystemLog(3, "关闭监控项配置文件出错" + CommUtil.getExpStack(e));
			}
		}
	}

	/**
	 * Lines hold condID, name, desc, oid, type and keepActiveTm. The map is keyed by oid, so one
	 * condition applies per oid and a later line replaces an earlier one.
	 */
	private void loadConditionCfg(String cfgFile) {
		InputStream in = null;
		BufferedReader reader = null;
		try {
			in = new FileInputStream(cfgFile);
			reader = new BufferedReader(new InputStreamReader(in));

			String line = null;
			while ((line = reader.readLine()) != null) {
				if ("".equals(line.trim())) {
					continue;
				}
				String[] data = line.split("\t");
				ConditionCfg vo = new ConditionCfg();
				vo.setCondID(data[0]);
				vo.setName(data[1]);
				vo.setDesc(data[2]);
				vo.setOid(data[3]);
				vo.setType(Integer.parseInt(data[4]));
				vo.setKeepActiveTm(Integer.parseInt(data[5]));
				conditionCfgMap.put(vo.getOid(), vo);
			}
		} catch (Exception e) {

			CommUtil.writeSystemLog(3, "加载条件配置信息出错" + CommUtil.getExpStack(e));
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (Exception e) {
				CommUtil.writeSystemLog(3, "关闭条件配置文件出错" + CommUtil.getExpStack(e));
			}
		}
	}

	/**
	 * Lines hold condID, grade, keepActiveTm, text, name and desc. The condition is found by a
	 * linear scan on condID; a line whose condID matches nothing is logged and skipped.
	 */
	private void loadSubConditionCfg(String cfgFile) {
		InputStream in = null;
		BufferedReader reader = null;
		try {
			in = new FileInputStream(cfgFile);
			reader = new BufferedReader(new InputStreamReader(in));

			String line = null;
			while ((line = reader.readLine()) != null) {
				if ("".equals(line.trim())) {
					continue;
				}
				String[] data = line.split("\t");
				// 根据条件ID找到该子条件
				ConditionCfg cond = null;
				Iterator<String> iter = conditionCfgMap.keySet().iterator();
				while (iter.hasNext()) {
					ConditionCfg temp = conditionCfgMap.get(iter.next());
					if (temp.getCondID().equals(data[0])) {
						cond = temp;
						break;
					}
				}
				if (cond == null) {
					CommUtil.writeSystemLog(3, "找不到条件id为[" + data[0] + "]的条件");
					continue;
				}
				SubConditionCfg vo = new SubConditionCfg();
				vo.setGrade(Integer.parseInt(data[1]));
				vo.setKeepActiveTm(Integer.parseInt(data[2]));
				vo.setSubCondText(data[3]);
				vo.setName(data[4]);
				vo.setDesc(data[5]);
				cond.getSubCondList().add(vo);
			}
		} catch (Exception e) {

			CommUtil.writeSystemLog(3, "加载子条件配置信息出错" + CommUtil.getExpStack(e));
		} finally {

			try {
				if (reader != null) {
					reader.close();
				}
			} catch (Exception e) {
				CommUtil.writeSystemLog(3, "关闭子条件配置文件出错" + CommUtil.getExpStack(e));
			}
		}
	}

	/**
	 * Timer for one oid: it sends each pending alarm of that oid once it has been active for
	 * keepActiveTm seconds. Example: with 30 s, activeTime 10:00:00 and a check at 10:00:31, 31000
	 * ≥ 30000, so the alarm is sent and marked sent.
	 */
	class AlarmSendTimer implements IGessTimerTask {
		private String oid = null;

		public AlarmSendTimer(String oid) {
			this.oid = oid;
		}

		public void onTimeOut() {

			// Subscribers are notified while alarmLock is held, so createAlarm and queryAlarm wait
			// until the notifications return.
			synchronized (NetMgrService.this.alarmLock) {
				for (Alarm a : alarmList) {
					if (a.getOid().equals(oid)) {
						try {
							Date before = sdf.parse(a.getActiveTime());
							Date now = new Date();
							int delayTime = conditionCfgMap.get(oid).getKeepActiveTm() * 1000;
							if (now.getTime() - before.getTime() >= delayTime && !a.isSend()) {
								for (INmNotify notify : notifyList) {
									notify.onAlmNotify(a);
								}
								a.setSend(true);
							}
						} catch (ParseException e1) {
							CommUtil.WriteLog(3, e1);
						}
					}
				}
			}
		}
	}
}
