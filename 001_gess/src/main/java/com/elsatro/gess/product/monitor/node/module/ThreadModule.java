/*
 * Polls MonitorThread's thread map every 11 seconds and publishes one state item per thread to
 * NetMgrService. The state is "1" while the thread is BLOCKED, "0" for any other state, and "2"
 * once its key has left the map. A thread's first sighting creates, registers and reports its item
 * and records it in threadNameMap. Later rounds update and report that same item object. query()
 * answers from itemInsMap, operate() returns false, and close() stops the loop and unregisters the
 * module.
 */
package com.elsatro.gess.product.monitor.node.module;

import com.elsatro.gess.MonitorThread;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.monitor.node.INmoModule;
import com.elsatro.gess.product.monitor.node.service.NetMgrService;
import com.elsatro.gess.product.monitor.node.vo.CNMO;

import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ThreadModule extends Thread implements INmoModule
{
    private static final int sleepTime = 1000 * 11;  //Thread状态轮询间隔11秒
    /**
     * The thread key is appended after a dot to form the instance OID; key "worker" gives
     * "1.1.2.2.1.2.worker".
     */
    private static final String threadStateOid = "1.1.2.2.1.2";
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Cleared by close(); the loop notices it only at the start of the next round, after up to 11
     * s of sleep.
     */
    private boolean isRun = true;
    /**
     * Thread key to a map holding only the "state" item. A present key means the thread is already
     * registered; entries are never removed here.
     */
    private Map<String, Map<String, CNMO>> threadNameMap = new ConcurrentHashMap<String, Map<String, CNMO>>();
    /**
     * Holds the registered state items by instance OID for query().
     */
    private Map<String, CNMO> itemInsMap = new ConcurrentHashMap<String, CNMO>();

    @Override
    public boolean operate(String oid, int flag, String dstValue, String paramer)
    {
        return false;
    }

    @Override
    public CNMO query(String oidIns)
    {
        return itemInsMap.get(oidIns);
    }

    @Override
    public List<CNMO> query()
    {
        List<CNMO> list = new ArrayList<CNMO>();

        Iterator<String> iter = itemInsMap.keySet().iterator();
        while (iter.hasNext())
        {
            list.add(itemInsMap.get(iter.next()));
        }

        return list;
    }

    @Override
    public void run()
    {
        while (isRun)
        {
            //发送Thread状态信息
            Iterator<String> iter = ((AbstractMap) MonitorThread.getThreads()).keySet().iterator();
            while (iter.hasNext())
            {
                String key = iter.next();
                Thread thr = MonitorThread.getThreads().get(key);
                // Skips a key whose thread left the map between reading the key and this lookup;
                // the removal sweep below then reports it as "2".
                if (thr == null)
                {
                    continue;
                }

                if (threadNameMap.get(key) == null)  //第一次发送
                {
                    Map<String, CNMO> itemMap = new HashMap<String, CNMO>();

                    //建立Thread状态CNMO条目 1阻塞 0其他
                    CNMO state = new CNMO();
                    state.setOid(threadStateOid);
                    state.setOidIns(threadStateOid + "." + key);
                    state.setTimeStamp(sdf.format(new Date()));
                    // getState() is a single sample, so only a thread waiting for a monitor at
                    // that instant reads "1". WAITING and TIMED_WAITING threads read "0".
                    if (thr.getState() == Thread.State.BLOCKED)
                    {
                        state.setValue("1");
                    }
                    else
                    {
                        state.setValue("0");
                    }
                    itemMap.put("state", state);
                    itemInsMap.put(state.getOidIns(), state);

                    //报告监控层有新的节点可以接受管理
                    Map<String, String> map = new HashMap<String, String>();
                    map.put(state.getOid(), state.getOidIns());
                    NetMgrService.getNetMgrModuleInstance().register(this, map);

                    //通知所有CNMO条目已经建立完成
                    List<CNMO> list = new ArrayList<CNMO>();
                    list.add(state);

                    // The key is recorded after register(). An exception there leaves the key
                    // unrecorded and stops this thread, because run() has no general catch.
                    threadNameMap.put(key, itemMap);
                    NetMgrService.getNetMgrModuleInstance().report(list);
                }
                else
                {
                    Map<String, CNMO> map = threadNameMap.get(key);
                    CNMO state = map.get("state");

                    if (thr.getState() == Thread.State.BLOCKED)
                    {
                        state.setValue("1");
                    }
                    else
                    {
                        state.setValue("0");
                    }
                    state.setTimeStamp(sdf.format(new Date()));

                    // Each later round reports the same item object that was registered, so the
                    // manager receives the updated value under the same instance OID.
                    NetMgrService.getNetMgrModuleInstance().report(state);
                }
            }

            //通知线程已不存在
            iter = threadNameMap.keySet().iterator();
            while (iter.hasNext())
            {
                String key = iter.next();

                // This check runs for every registered key, so a vanished thread is reported as
                // "2" in every round until a thread under that key returns.
                if (MonitorThread.getThreads().get(key) == null)
                {
                    Map<String, CNMO> map = threadNameMap.get(key);
                    CNMO state = map.get("state");
                    state.setValue("2");  //已中断
                    state.setTimeStamp(sdf.format(new Date()));

                    NetMgrService.getNetMgrModuleInstance().report(state);
                }
            }

            // Only the sleep is guarded. An exception thrown by register() or report() in the code
            // above ends run(), and polling stops.
            try
            {
                sleep(sleepTime);
            }
            catch (InterruptedException e)
            {
                // An interrupt only cuts the current sleep short; the loop keeps running until
                // close() clears isRun.
                CommUtil.WriteLog(6, e);
            }
        }
    }

    public void close()
    {
        isRun = false;
        NetMgrService.getNetMgrModuleInstance().unRegisterModule(this);
    }
}
