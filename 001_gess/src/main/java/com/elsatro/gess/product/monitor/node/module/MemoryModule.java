/*
 * Runs as a background thread that publishes three JVM memory figures as monitoring items: total
 * and used memory in megabytes, and the used share in percent. run registers each item with the
 * shared module registry before its first report. It then recomputes all three from Runtime every
 * five seconds and reports them. The first time the share goes above 70, it also saves netstat -an
 * output, gathered by execCmd, to a dated log file.
 */
package com.elsatro.gess.product.monitor.node.module;

import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.monitor.node.INmoModule;
import com.elsatro.gess.product.monitor.node.service.NetMgrService;
import com.elsatro.gess.product.monitor.node.vo.CNMO;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemoryModule extends Thread implements INmoModule
{
	//间隔时间，毫秒
	private static final int memSleep = 5000;
	//Java虚拟内存总量OID
	private static final String memTotalOid = "1.2.9.1.1";
	/**
	 * memTatal, memUsed and memRatio are updated in place, so the list from query() always
	 * reflects the last report.
	 */
	private CNMO memTatal = new CNMO();
	//Java虚拟内存使用量OID
	private static final String memUsedOid = "1.2.9.1.2";
	private CNMO memUsed = new CNMO();
	//Java虚拟内存占用比率OID
	private static final String memRatioOid = "1.2.9.1.3";
	private CNMO memRatio = new CNMO();
	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	@Override
	public boolean operate(String oid, int flag, String dstValue, String paramer)
	{
		return false;
	}

	@Override
	public CNMO query(String oidIns)
	{
		return null;
	}

	@Override
	public List<CNMO> query()
	{
		List<CNMO> list = new ArrayList<CNMO>();
		list.add(memTatal);
		list.add(memUsed);
		list.add(memRatio);
		return list;
	}
	
	@Override
	public void run()
	{
		// Stays true until the netstat output has been written once; a failed write leaves it
		// true, so the next cycle tries again.
		boolean flag = true;
		// Held in kilobytes for the used and ratio sums. The reported value divides by 1024 again
		// and truncates, so 262144 KB is reported as 256.
		long tatalMem = Runtime.getRuntime().totalMemory()/1024;
		
		memTatal.setOid(memTotalOid);
		memTatal.setOidIns(memTotalOid+".Java虚拟内存");
		memTatal.setTimeStamp(sdf.format(new Date()));
		memTatal.setValue((tatalMem/1024)+"");
		
        Map<String,String> map = new HashMap<String,String>();
        map.put(memTatal.getOid(),memTatal.getOidIns());
        // Each item is registered with its own single-entry map before its first report.
        NetMgrService.getNetMgrModuleInstance().register(this,map);
        
        NetMgrService.getNetMgrModuleInstance().report(memTatal);
		
		// Used memory is total minus free, both in kilobytes: 262144 - 102400 = 159744 KB, which
		// is reported as 156 MB.
		long usedMem = tatalMem - Runtime.getRuntime().freeMemory()/1024;
		
		memUsed.setOid(memUsedOid);
		memUsed.setOidIns(memUsedOid+".Java虚拟内存");
		memUsed.setTimeStamp(sdf.format(new Date()));
		memUsed.setValue((usedMem/1024)+"");
		
        map = new HashMap<String,String>();
        map.put(memUsed.getOid(),memUsed.getOidIns());
        NetMgrService.getNetMgrModuleInstance().register(this,map);
        
        NetMgrService.getNetMgrModuleInstance().report(memUsed);
        
        BigDecimal usedMemb = new BigDecimal(usedMem);
        BigDecimal tatalMemb = new BigDecimal(tatalMem);
        // Worked example: 159744 / 262144 = 0.609375, which rounds half-up to 0.61. Times 100 that
        // gives 61.00, and setScale(0) makes it 61 with no further rounding needed.
        BigDecimal ratioMem = usedMemb.divide(tatalMemb,2,BigDecimal.ROUND_HALF_UP);
        ratioMem = ratioMem.multiply(new BigDecimal(100)).setScale(0);
        
        memRatio.setOid(memRatioOid);
        memRatio.setOidIns(memRatioOid+".Java虚拟内存");
        memRatio.setTimeStamp(sdf.format(new Date()));
        memRatio.setValue(ratioMem+"");
        
        map = new HashMap<String,String>();
        map.put(memRatio.getOid(),memRatio.getOidIns());
        NetMgrService.getNetMgrModuleInstance().register(this,map);
        
        NetMgrService.getNetMgrModuleInstance().report(memRatio);
		
		while(true)
		{
			// Each cycle recomputes the figures the same way as the first report above, so a
			// change in JVM memory shows up in the next report.
			tatalMem = Runtime.getRuntime().totalMemory()/1024;
			memTatal.setTimeStamp(sdf.format(new Date()));
			memTatal.setValue((tatalMem/1024)+"");
			
			NetMgrService.getNetMgrModuleInstance().report(memTatal);
			
			usedMem = tatalMem - Runtime.getRuntime().freeMemory()/1024;
			memUsed.setTimeStamp(sdf.format(new Date()));
			memUsed.setValue((usedMem/1024)+"");
			
			NetMgrService.getNetMgrModuleInstance().report(memUsed);
			
			usedMemb = new BigDecimal(usedMem);
	        tatalMemb = new BigDecimal(tatalMem);
	        ratioMem = usedMemb.divide(tatalMemb,2,BigDecimal.ROUND_HALF_UP);
	        ratioMem = ratioMem.multiply(new BigDecimal(100)).setScale(0);
			memRatio.setTimeStamp(sdf.format(new Date()));
			memRatio.setValue(ratioMem+"");
			
			NetMgrService.getNetMgrModuleInstance().report(memRatio);
			
			//当内存使用率超过70%时，执行一次netstat命令的日志输出;
			if(flag && ratioMem.compareTo(new BigDecimal(70))>0)
			{
				BufferedWriter bw = null;
		        try
		        {
		            // A date-only format names the day directory, giving paths such as
		            // ./log/<day>/0_memalarm.log when the configured code falls back to "0".
		            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		            String fileName = (CommUtil.getConfigByString("APPLICATION_CODE","0")) + "_memalarm.log";
		            String cmd = execCmd("netstat -an");
		            String filePath = "."+File.separator+"log"+File.separator+sdf.format(new Date())+File.separator+fileName;
		            File file = new File(filePath);
		            // Creates the day directory if it is missing. The stream opens without append,
		            // so it overwrites any earlier capture from the same day.
		            if (!file.getParentFile().isDirectory())
		            {
		                file.getParentFile().mkdirs();
		            }
		            bw = null;
		            bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file)));
		            bw.write(cmd);
		            bw.flush();
		            flag = false;
		        } catch (Exception e)
		        {
		            CommUtil.WriteLog(5, e);
		        } finally
		        {
		            if (bw != null)
		            {
		                try
		                {
		                    bw.close();
		                } catch (IOException e)
		                {
		                    CommUtil.WriteLog(5, e);
		                }
		            }
		        }
			}
			
			// An interrupt is logged and sampling continues, so the thread cannot be stopped that
			// way.
			try {
				this.sleep(memSleep);
			} catch (InterruptedException e) {
				CommUtil.WriteLog(6, e);
			}
		}
	}
	
	/**
	 * Runs a command and returns its standard output followed by its standard error, one line per
	 * newline. On any failure it logs and returns what was read so far, possibly an empty string.
	 */
	private String execCmd(String cmd)
    {
        StringBuffer sb = new StringBuffer();
        BufferedReader reader = null;
        try
        {
            // On Windows the command is run through cmd.exe /c; elsewhere the string is executed
            // directly.
            if (System.getProperty("os.name").indexOf("Windows") != -1)
            {
                cmd = "cmd.exe /c " + cmd;
            }
            Process p = Runtime.getRuntime().exec(cmd);
            // Closing the process's input tells it that no input will come.
            p.getOutputStream().close();
            reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line = null;
            while ((line = reader.readLine()) != null)
            {
                sb.append(line).append("\n");
            }
            reader.close();
            reader = new BufferedReader(new java.io.InputStreamReader(p.getErrorStream()));
            line = null;
            while ((line = reader.readLine()) != null)
            {
                sb.append(line).append("\n");
            }
        } catch (Exception e)
        {
            CommUtil.WriteLog(5, e);
        } finally
        {
            if (reader != null)
            {
                try
                {
                    reader.close();
                } catch (Exception e)
                {
                	CommUtil.WriteLog(5, e);
                }
            }
        }
        return sb.toString();
    }
}
