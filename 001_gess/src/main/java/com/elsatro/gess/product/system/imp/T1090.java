/*
 * Reports in-process state tracked by MonitorThread: the thread list, cycle task timings, the
 * sizes of registered maps and collections, and the full contents of one named map or collection.
 * proc parses the request and accepts only oper_flag 1. doSearch fills each rsp1090 list
 * independently, running a section when its check flag is "1" or its name field is non-empty, and
 * proc then serializes the response. No database query runs in this code.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.MonitorThread;
import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.req.ReqT1090;
import com.elsatro.gess.product.msg.rsp.RspT1090;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 监控线程.
 */
public class T1090 extends TransBase {

    ReqT1090 req1090 = new ReqT1090();
    RspT1090 rsp1090 = new RspT1090();

    Statement stmt = null;
    ResultSet rs = null;
    String sSQL = "";

    protected void clear() throws SQLException, Exception{
		if(stmt!=null)
			stmt.close();
		if (rs != null)
			rs.close();
	}

    /**
     * Any other oper_flag raises HJ0002 before any monitoring data is read.
     */
    protected void proc() throws SQLException, GessException, Exception{
    	req1090.Parse(sbReqMsgBody);
		if(req1090.oper_flag==1){
			doSearch();
			rsp1090.oper_flag=req1090.oper_flag;
			sbRspMsgBody = rsp1090.toStringBuffer();
		}else{
			throw new GessException(GessErrCode.HJ0002,"报文接口中操作标识错误");
		}
    }
    
    @SuppressWarnings({ "rawtypes", "unchecked" })
   	private void doSearch() throws SQLException, GessException, Exception{

    	///////////////////////////////////////////////////////////////
    	/////当前线程信息
    	if("1".equals(req1090.check_thread)){
    		// Null slots in the returned array are skipped; each other thread becomes a row of
    		// name, priority and a status text chosen by isAlive.
    		Thread[] threads = MonitorThread.getAllThreads();
    		for(int i=0;i<threads.length;i++){
    	        Thread t = threads[i];
    	        if(t==null)
	        		continue;

    	        ArrayListMsg alm=new ArrayListMsg();
    	        
    	        alm.add(t.getName());//线程名称
    	        alm.add(t.getPriority()+"");//线程优先级
    	        if(t.isAlive())//线程状态
    	        	alm.add("运行正常");
    	        else
    	        	alm.add("运行终止");
    	        
    	        rsp1090.alm_thread.add(alm);
    		}//end of threads[i]
    	}
    	/////////////////////////////////////////////////////////////
    	
    	
    	///////////////////////////////////////////////////////////////
    	/////周期任务信息
    	if("1".equals(req1090.check_cycle)){
    		// One standard interval applies to every cycle row, and each row pairs it with that
    		// task's last run time.
    		long iInvokeTime=MonitorThread.getCycleInvokeTime();
		
    		ConcurrentHashMap<String,Long> map=MonitorThread.getCycles();		
    		// Keys are copied to an array first; if a key is gone by the time get runs, string
    		// concatenation turns the null Long into the text "null".
    		Object[] keys = map.keySet().toArray();
    		for (int i=0;i<keys.length;i++){
    			Long time = map.get(keys[i]);
	        
    			ArrayListMsg alm=new ArrayListMsg();
	        
    			alm.add(keys[i]);//周期执行指令
    			alm.add(iInvokeTime+"");//任务的标准间隔时间
    			alm.add(time + "");//上次任务执行的时间
	        
    			rsp1090.alm_cycle.add(alm);
    		}
    	}
    	/////////////////////////////////////////////////////////////
    
    	
    	///////////////////////////////////////////////////////////////
    	/////Map内存信息
    	if("1".equals(req1090.check_map)){
    		ConcurrentHashMap<String,Map> map=MonitorThread.getMaps();
	    
    		// Each row is the registered map's name and its current size as a string.
    		Object[] keys = map.keySet().toArray();
    		for (int i=0;i<keys.length;i++){
    			Map subMap = map.get(keys[i]);
	        
    			ArrayListMsg alm=new ArrayListMsg();
    			if(alm!=null){
    				alm.add(keys[i]);
    				alm.add(subMap.size()+"");
	            
    				rsp1090.alm_map.add(alm);
    			}
    		}
    	}
    	/////////////////////////////////////////////////////////////
    	
    	
    	///////////////////////////////////////////////////////////////
    	/////Collection内存信息
    	if("1".equals(req1090.check_collection)){
    		ConcurrentHashMap<String,Collection> coll=MonitorThread.getCollections();
    		Object[] keys = coll.keySet().toArray();
    		for (int i=0;i<keys.length;i++){
    			Collection subColl = coll.get(keys[i]);
    			// A collection removed between the key snapshot and the lookup is skipped instead
    			// of producing a row.
    			if(subColl!=null){
    				ArrayListMsg alm = new ArrayListMsg();
    				alm.add(keys[i]);
    				alm.add(subColl.size()+"");
	            
    				rsp1090.alm_collection.add(alm);
    			}
    		}
    	}
    	/////////////////////////////////////////////////////////////
    	
    	
    	///////////////////////////////////////////////////////////// 	
    	////查看指定Map全部内容
    	if(req1090.map_name.length()>0){

    		ConcurrentHashMap<String,Map> map = MonitorThread.getMaps();
    		Map viewMap=map.get(req1090.map_name);
    		if(viewMap!=null){
    			Object[] keys = viewMap.keySet().toArray();
    			for(int i=0;i<keys.length;i++){
	            
    				ArrayListMsg alm = new ArrayListMsg();
	            
    				alm.add(keys[i].toString());
    				Object objValue = viewMap.get(keys[i]);
    				if(objValue!=null)
    					alm.add(objValue.toString());
    				else
    					alm.add("null");
	            
    				rsp1090.alm_map_detail.add(alm);
    			}
    		}
    	}	
    	/////////////////////////////////////////////////////////////
    	
    	/////////////////////////////////////////////////////////////
    	//Collection内容列表
    	if(req1090.collection_name.length()>0){
    		ConcurrentHashMap<String,Collection> coll=MonitorThread.getCollections();		
    		Collection viewColl=coll.get(req1090.collection_name);
    		if(viewColl!=null){
    			// Unlike the other sections, alm_coll_detail receives plain strings, one per
    			// element, not ArrayListMsg rows; null elements become "null".
    			Object[] objs = viewColl.toArray();
    			for(int i=0;i<viewColl.size();i++){
    				if(objs[i]!=null)
    					rsp1090.alm_coll_detail.add(objs[i].toString());
    				else
    					rsp1090.alm_coll_detail.add("null");
    			}
    		}
    	}
    	/////////////////////////////////////////////////////////////
    
    }

}
