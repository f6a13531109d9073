/*
 * Polls the sockets held by MonitorThread on its own thread every five seconds and publishes each
 * one to the NetMgrService manager as seven monitoring items: local and remote address and port,
 * connection state, and read and write rates. The first time a socket key is seen,
 * createSocketItem builds its items, they are registered with the manager and reported as one
 * list. Later rounds refresh the state and rate items and report them one by one. Keys that drop
 * out of MonitorThread's socket map are reported with state "2". query() answers from itemInsMap,
 * operate() returns false, and close() stops the loop and unregisters the module.
 */
package com.elsatro.gess.product.monitor.node.module;

import com.elsatro.gess.MonitorThread;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.nio.GessSocketChannel;
import com.elsatro.gess.product.monitor.node.INmoModule;
import com.elsatro.gess.product.monitor.node.service.NetMgrService;
import com.elsatro.gess.product.monitor.node.vo.CNMO;

import java.net.InetSocketAddress;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SocketModule extends Thread implements INmoModule
{
    /**
     * The pause comes at the end of each round in run(), so a socket's items are refreshed roughly
     * every 5000 ms plus the time the round takes.
     */
    private static final int sleepTime = 1000 * 5;  //Socket状态轮询间隔5秒
    /**
     * Static, so one formatter produces the yyyy-MM-dd HH:mm:ss timestamps for every instance and
     * every item.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    //本地IPOID  本地端口OID  远程端口OID  远程IPOID  连接状态OID  Socket接收速度 Socket发送速度
    private static String conLocalIpOid     = "1.1.3.2.1.2";
    /**
     * Each base OID gets "." plus the socket key appended to form an item's instance OID. For
     * example, key "A" gives local port instance "1.1.3.2.1.3.A".
     */
    private static String conLocalPortOid   = "1.1.3.2.1.3";
    private static String conRemotePortOid  = "1.1.3.2.1.5";
    private static String conRemoteIpOid    = "1.1.3.2.1.4";
    private static String conStateOid       = "1.1.3.2.1.6";
    private static String conInByteAveOid   = "1.1.3.2.1.7";
    private static String conOutByteAveOid  = "1.1.3.2.1.8";
    /**
     * close() clears this, but run() tests it only at the top of a round, so the thread can finish
     * the current round and its sleep before it exits.
     */
    private boolean isRun = true;
    /**
     * Maps a socket key to its item map, which uses the role names "localIP", "state", "inByteAve"
     * and so on. A key's presence means the socket is already registered. Nothing here removes
     * entries, so a vanished socket is reported as "2" in every later round.
     */
    private Map<String, Map<String, CNMO>> socketNameMap = new ConcurrentHashMap<String, Map<String, CNMO>>();
    /**
     * Every item created for a socket, keyed by its oidIns, as answered by query().
     */
    private Map<String, CNMO> itemInsMap = new ConcurrentHashMap<String, CNMO>();

    @Override
    public boolean operate(String oid, int flag, String dstValue, String paramer)
    {
        // No item is writable through this module; every request is refused.
        return false;
    }

    @Override
    public CNMO query(String oidIns)
    {
        // Returns null for an instance OID this module never created.
        return itemInsMap.get(oidIns);
    }

    @Override
    public List<CNMO> query()
    {
        // Builds a new list of the current item objects; its order follows the hash map's
        // iteration, not socket or OID order.
        List<CNMO> list = new ArrayList<CNMO>();

        Iterator<String> iter = itemInsMap.keySet().iterator();
        while (iter.hasNext())
        {
            list.add(itemInsMap.get(iter.next()));
        }

        return list;
    }

    public void close()
    {
        isRun = false;
        NetMgrService.getNetMgrModuleInstance().unRegisterModule(this);
    }

    @Override
    public void run()
    {
        while (isRun)
        {
            try
            {
                //发送Socket状态信息
                Iterator<String> iter = ((AbstractMap) MonitorThread.getSockets()).keySet().iterator();
                while (iter.hasNext())
                {
                    String key = iter.next();
                    // The value is looked up again by key. If the socket left the map after the
                    // key was read, gsc is null, the calls below throw, and the per-socket catch
                    // logs it.
                    GessSocketChannel gsc = MonitorThread.getSockets().get(key);
                    try
                    {
                    if (socketNameMap.get(key) == null)  //第一次发送
                    {
                        //建立所有CNMO条目
                        Map<String, CNMO> itemMap = createSocketItem(gsc, key);

                        //报告监控层有新的节点可以接受管理
                        Map<String, String> map = new HashMap<String, String>();
                        List<CNMO> list = new ArrayList<CNMO>();

                        Iterator<String> it = itemMap.keySet().iterator();
                        while (it.hasNext())
                        {
                            String itemKey = it.next();
                            list.add(itemMap.get(itemKey));
                            // Every socket uses the same seven base OIDs, so this map holds
                            // exactly one socket's items and is registered in its own call.
                            map.put(itemMap.get(itemKey).getOid(), itemMap.get(itemKey).getOidIns());
                            itemInsMap.put(itemMap.get(itemKey).getOidIns(), itemMap.get(itemKey));
                        }

                        NetMgrService.getNetMgrModuleInstance().register(this, map);

                        // The key is recorded only after register() succeeds. If registration
                        // throws, the next round builds fresh items for the same key and
                        // overwrites them in itemInsMap.
                        socketNameMap.put(key, itemMap);
                        // This comes after the key is recorded, so a failing report does not cause
                        // a second registration next round.
                        NetMgrService.getNetMgrModuleInstance().report(list);
                    }
                    else
                    {
                        //刷新所有CNMO条目
                        Map<String, CNMO> itemMap = socketNameMap.get(key);

                        //刷新Socket连接状态 还原为连接中
                        if ("2".equals(itemMap.get("state").getValue()))
                        {
                            // Runs only when the socket was marked "2" and has reappeared under
                            // the same key. The address and port items are re-read because the
                            // channel may be a new connection. Otherwise they keep the values from
                            // creation.
                            itemMap.get("localIP").setValue(gsc.getSocketChannel().socket().getLocalAddress().getHostAddress());
                            itemMap.get("localPort").setValue(gsc.getSocketChannel().socket().getLocalPort() + "");
                            InetSocketAddress remote = (InetSocketAddress) gsc.getSocketChannel().socket().getRemoteSocketAddress();
                            itemMap.get("remoteIP").setValue(remote.getAddress().getHostAddress());
                            itemMap.get("remotePort").setValue(remote.getPort() + "");
                        }

                        // Every round that finds the socket present sets the state back to "1"
                        // (connected).
                        itemMap.get("state").setValue("1");
                        itemMap.get("state").setTimeStamp(sdf.format(new Date()));

                        //刷新Socket单位时间内接收速度
                        DecimalFormat df = new DecimalFormat("#.##");
                        // "#.##" keeps at most two decimals and drops trailing zeros, so 7.128
                        // becomes "7.13" and 3.0 becomes "3".
                        itemMap.get("inByteAve").setValue(df.format(gsc.getReadUseRate()));
                        itemMap.get("inByteAve").setTimeStamp(sdf.format(new Date()));
                        //刷新Socket单位时间内发送速度
                        itemMap.get("outByteAve").setValue(df.format(gsc.getWriteUseRate()));
                        itemMap.get("outByteAve").setTimeStamp(sdf.format(new Date()));

                        //向监控层提交通知
                        NetMgrService.getNetMgrModuleInstance().report(itemMap.get("state"));
                        NetMgrService.getNetMgrModuleInstance().report(itemMap.get("inByteAve"));
                        NetMgrService.getNetMgrModuleInstance().report(itemMap.get("outByteAve"));
                    }
                    }
                    catch (Exception e)
                    {
                        // A failing socket is logged and the round goes on with the next one.
                        CommUtil.WriteLog(6, e);
                    }
                }

                //通知Socket中断
                iter = socketNameMap.keySet().iterator();
                // This sweeps every socket ever registered, not just those seen this round, and
                // reports "2" again in each round the key is missing.
                while (iter.hasNext())
                {
                    String key = iter.next();

                    if (MonitorThread.getSockets().get(key) == null)
                    {
                        Map<String, CNMO> itemMap = socketNameMap.get(key);
                        itemMap.get("state").setValue("2");
                        itemMap.get("state").setTimeStamp(sdf.format(new Date()));
                        NetMgrService.getNetMgrModuleInstance().report(itemMap.get("state"));
                    }
                }

                // The sleep sits inside the try. An exception thrown earlier in the round skips
                // it, so the next round starts at once.
                sleep(sleepTime);
            }
            catch (Exception e)
            {
                // Any other failure is logged and polling continues.
                CommUtil.WriteLog(6, e);
            }
        }
    }

    /**
     * Builds the items from the live channel. If the socket is not connected,
     * getRemoteSocketAddress returns null and the address read throws. The caller then logs the
     * error and retries the socket next round.
     */
    private Map<String, CNMO> createSocketItem(GessSocketChannel gsc, String key)
    {
        Map<String, CNMO> map = new HashMap<String, CNMO>();
        // The suffix is shared by all seven items of one socket, so their instance OIDs differ
        // only in the base OID.
        String itemKey = "." + key;

        CNMO localIP = new CNMO();
        localIP.setOid(conLocalIpOid);
        localIP.setOidIns(conLocalIpOid + itemKey);
        localIP.setTimeStamp(sdf.format(new Date()));
        localIP.setValue(gsc.getSocketChannel().socket().getLocalAddress().getHostAddress());
        map.put("localIP", localIP);

        CNMO localPort = new CNMO();
        localPort.setOid(conLocalPortOid);
        localPort.setOidIns(conLocalPortOid + itemKey);
        localPort.setTimeStamp(sdf.format(new Date()));
        localPort.setValue(gsc.getSocketChannel().socket().getLocalPort() + "");
        map.put("localPort", localPort);

        CNMO remoteIP = new CNMO();
        remoteIP.setOid(conRemoteIpOid);
        remoteIP.setOidIns(conRemoteIpOid + itemKey);
        remoteIP.setTimeStamp(sdf.format(new Date()));
        InetSocketAddress remote = (InetSocketAddress) gsc.getSocketChannel().socket().getRemoteSocketAddress();
        remoteIP.setValue(remote.getAddress().getHostAddress());
        map.put("remoteIP", remoteIP);

        CNMO remotePort = new CNMO();
        remotePort.setOid(conRemotePortOid);
        remotePort.setOidIns(conRemotePortOid + itemKey);
        remotePort.setTimeStamp(sdf.format(new Date()));
        remotePort.setValue(remote.getPort() + "");
        map.put("remotePort", remotePort);

        CNMO state = new CNMO();
        state.setOid(conStateOid);
        state.setOidIns(conStateOid + itemKey);
        state.setTimeStamp(sdf.format(new Date()));
        // A new socket always starts in state "1".
        state.setValue("1");
        map.put("state", state);

        DecimalFormat df = new DecimalFormat("#.##");

        CNMO in = new CNMO();
        in.setOid(conInByteAveOid);
        in.setOidIns(conInByteAveOid + itemKey);
        in.setTimeStamp(sdf.format(new Date()));
        in.setValue(df.format(gsc.getReadUseRate()));
        map.put("inByteAve", in);

        CNMO out = new CNMO();
        out.setOid(conOutByteAveOid);
        out.setOidIns(conOutByteAveOid + itemKey);
        out.setTimeStamp(sdf.format(new Date()));
        out.setValue(df.format(gsc.getWriteUseRate()));
        map.put("outByteAve", out);

        return map;
    }

}
