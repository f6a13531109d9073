/*
 * Runs as a single background thread that buffers log messages per logical file name and writes
 * them to disk in batches. addLog appends to whichever of an item's two buffers is current. Every
 * 200 ms the run loop calls flush, which flips the flag under the item's lock so writers fill the
 * other list while the detached one is written. Files live in one directory per date and are
 * renamed aside once they pass SINGLE_LOG_FILE_SIZE. close stops the loop and force-writes every
 * buffer; the optional keyword filter masks configured field values.
 */
package com.elsatro.gess.common.log;

import com.elsatro.gess.Constant;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.msg.MsgUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 日志管理器
 */
public class LogManager extends Thread {
	private static LogManager instance = null;
	/**
	 * Read once when the class loads; it defaults to 800 ms and is only used to set each item's
	 * first write time.
	 */
	public final static int WRITE_LOG_INV_TIME   = CommUtil.getConfigByInt("WRITE_LOG_INV_TIME", 800 ); 		// 日志写入间隔(毫秒)
	/**
	 * Defaults to 10*1024*1024 = 10,485,760 bytes, compared with the bytes counted into
	 * iCurrLogSize.
	 */
	public final static int SINGLE_LOG_FILE_SIZE = CommUtil.getConfigByInt("SINGLE_LOG_FILE_SIZE", 10*1024*1024 ); // 保留并备份的日志文件最大值
	

	/**
	 * Concurrent map so flush can iterate the keys while addLog inserts new items.
	 */
	private Map<String, LogFileItem >  htLogFileMap=new ConcurrentHashMap<String, LogFileItem >();
	private boolean 	   bIsRun = true;                        // 是否运行
	/**
	 * null means the setting has not been read yet, and an empty array means no filter. Only
	 * checkIsNeedFilterSecretKey loads it, so filterSecretKeyValue changes nothing until that
	 * method has run.
	 */
	private String[]       arrSecretKey = null;                  // 日志文件中，需要过滤的关键字

	protected LogManager(){
		try{
			File file = new File(Constant.CFG_LOG_PATH) ;
	        if(!file.exists()){
	          // mkdir creates only the last path level; a missing parent makes it return false
	          // without an exception.
	          file.mkdir();
	        }
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取当前实例 
	 * 首次调用时创建实例并启动日志线程
     */
	public synchronized static LogManager getInstance(){
		// The method is synchronized, so only one instance is created and its thread is started
		// exactly once.
		if ( instance == null ){
			instance = new LogManager();
			instance.setName("Log");
			instance.start();
		}
		return instance;
	}
	
    /**
     * 检查是否需要过滤关键字
     */
	public boolean checkIsNeedFilterSecretKey(){
		if(arrSecretKey==null){
			String sCfgValue=CommUtil.getConfigByString("LOG_FILTER_KEY_S","").trim();
			if(sCfgValue.length()>0){
				// Splits on commas with no per-entry trim, e.g. "pwd,card" gives the two keys
				// "pwd" and "card".
				arrSecretKey=sCfgValue.split("\\,");
			}else{
				arrSecretKey=new String[0];
			}
		}
		return (arrSecretKey.length>0);
	}

    /**
     * 关键字过滤，取指定关键字的值，并替换成统一位数的 '*' 星号
     */
	public String filterSecretKeyValue(String sLogMsg){
		String sKeyValue; 
		String sOldMsg;
		String sNewValue;
		for(int i=0;arrSecretKey!=null && i<arrSecretKey.length;i++){
			sKeyValue=MsgUtil.getMsgFieldValue(sLogMsg, arrSecretKey[i]);
			// Example: key "pwd" with value "abc123" turns "pwd=abc123" into "pwd=******". The
			// star count is the value's byte length in the platform default charset, so multibyte
			// characters yield more stars than characters.
			if(sKeyValue.length()>0){
				sOldMsg= arrSecretKey[i]+'='+sKeyValue;
				// 按字节长度填充星号
				sNewValue=arrSecretKey[i]+'='+CommUtil.FILL("", '*', sKeyValue.getBytes().length, 'L');
				sLogMsg=MsgUtil.replaceString(sLogMsg, sOldMsg, sNewValue);
			}
		}
		return sLogMsg;
	}
	
	/**
	 * 添加日志
     * @param sLogFileName 日志名
     * @param sbLogMsg 添加日志
	 */
	public void addLog(String sLogFileName,StringBuffer sbLogMsg)
	{  
		// A lock-free read covers the common case; the second lookup inside the lock stops two
		// threads from creating items for the same name.
		LogFileItem lfi = htLogFileMap.get(sLogFileName);
		if(lfi== null){
			// 加入新的变换跟踪
			synchronized(this)
			{
				lfi = htLogFileMap.get(sLogFileName);
				if(lfi==null){
					lfi = new LogFileItem();
					lfi.sLogFileName=sLogFileName;
					lfi.iNextWriteTime = System.currentTimeMillis() 
					                     + LogManager.WRITE_LOG_INV_TIME;
					htLogFileMap.put(sLogFileName,lfi);
				}
			}
		}
		
		synchronized(lfi)
		{
			// Appending under the item's lock means a message lands either before or after flush
			// flips currLogBuff, never in a list being written.
			if(lfi.currLogBuff=='A'){
				lfi.alLogBufA.add(sbLogMsg);
			}else{
				lfi.alLogBufB.add(sbLogMsg);
			}
		}
	}
	
    /**
     * 线程
     */
	public void run(){
        int i=0;
		while(bIsRun)
		{
            try{
            	Thread.sleep(200);
            	flush(false);
            	// The check holds on the very first pass (i=0). After the reset to 1 it holds
            	// again on the 100th pass, about every 20 s plus write time.
            	if( (i++ % 100 )==0 ){
                	// 每20秒，更新一次日志级别参数
            		Constant.CFG_LOG_LEVEL = 
            			         CommUtil.getConfigByString("LOG_LEVEL","1,2");
            		i=1;
            	}
            }catch(Exception e)
            {
                System.out.println("写日志错误，出错位置:");
                e.printStackTrace();
            }	
		}
	}
	
    /**
     * 消除所有缓存的日志信息，并写入文件，此为结束日志文件后用
     */
	public void close(){
        // The loop exits only after finishing its current pass; the forced flush below runs on the
        // caller's thread.
        bIsRun=false;
        try{
        	flush(true);
        }catch(Exception e){
            System.out.println("写日志错误，出错位置:");
            e.printStackTrace();
        }
	}
	
	
    /**
     * 将到达写入时间的缓存日志写入文件，bIsForce为true时全部写入
     */
	private void flush(boolean bIsForce) throws IOException{
		long iCurrTime = System.currentTimeMillis();
		ArrayList<StringBuffer>  alWrtLog = null;
		LogFileItem lfi = null;
        
        Iterator<String> iter = htLogFileMap.keySet().iterator();
        while(iter.hasNext())
        {
            lfi = htLogFileMap.get(iter.next());
        	// iNextWriteTime is set only when an item is created, so once that first interval has
        	// passed the test is true on every loop pass.
        	if(iCurrTime >= lfi.iNextWriteTime || bIsForce)
        	{
                // 交换新写入的缓冲区
        		synchronized(lfi) 
                {
                    if(lfi.currLogBuff =='A'){
                    	alWrtLog = lfi.alLogBufA;
                    	lfi.currLogBuff = 'B';
                    }else{
                    	alWrtLog = lfi.alLogBufB;
                        lfi.currLogBuff = 'A';
                    } 
                }
        		
        		// 根据当前日期，判断日志文件是否需要新建 
        		createLogFile(lfi);
        		
        		// 添加新的日志信息到文件
        	    int iWriteSize = writeToFile(lfi.sFullLogFileName, alWrtLog);
                // The size grows by bytes actually written; createLogFile compares it with the
                // limit on the next pass, so rotation happens one pass after the limit is crossed.
                lfi.iCurrLogSize += iWriteSize;

        	}
        }
	}
	
	
    /**
     * 根据当前日期，判断日志文件是否需要新建 
     */
	private void createLogFile(LogFileItem lfi){	
		// Today's date, formatted with '-' separators, names both the directory and the
		// date-change check below.
		String sCurrPCDate = CommUtil.getPCDate('-');
		// 文件超过大小上限时，备份以前的日志文件
		if( lfi.sFullLogFileName!=null && lfi.sFullLogFileName.length()>0 
			&& lfi.iCurrLogSize >=LogManager.SINGLE_LOG_FILE_SIZE ){
        	// The full file is renamed into its own date's directory with a date and time suffix.
        	// Clearing the path forces the next block to open a fresh file. If the file is already
        	// gone, nothing is reset.
        	File oldFile = new File(lfi.sFullLogFileName);  
        	if(oldFile.exists()){
	            String sNewFileName = 
	            	Constant.CFG_LOG_PATH+"/"+lfi.sLastPCDate+"/"
	            	+lfi.sLogFileName+"_"
                    +CommUtil.getPCDate()+"_"
                    +CommUtil.getExchTime()+".log";
	        	File newFile= new File(sNewFileName);  
	            boolean flag = oldFile.renameTo(newFile);  
	            System.out.println("日志已自动备份为 "+newFile.getName()+(flag?"成功!":"失败!" ));
	        	lfi.sFullLogFileName = "";
        		lfi.iCurrLogSize   = 0;
        	}
        }	

		// 创建新的日志文件
		if(lfi.sFullLogFileName==null 
			|| lfi.sFullLogFileName.length()<=0
			|| !lfi.sLastPCDate.equals(sCurrPCDate) ){ 
			// 如果日期目录不存在，就创建目录
        	String sDir = Constant.CFG_LOG_PATH+"/"+sCurrPCDate;
            File file = new File(sDir);
            if(!file.exists()){
              file.mkdir();
            }
	        // One file per logical name per date directory; a date change also moves writing to a
	        // new directory.
	        lfi.sFullLogFileName = sDir+"/"+lfi.sLogFileName +".log" ;
	        lfi.sLastPCDate = sCurrPCDate;
            file = new File(lfi.sFullLogFileName);
        	if(file.exists()){
        		// Reusing the length of an existing file makes the size limit count content
        		// written before a restart.
        		lfi.iCurrLogSize = file.length();
        	}else{
        		lfi.iCurrLogSize = 0;
        	}
        }
	}
	
	
	
	
    /**
     * 添加新的日志信息到文件
     */
	private int writeToFile(String  sFullFileName, ArrayList<StringBuffer> sbLogMsg)
	                        throws IOException{
	    int size = 0;
		OutputStream  fout = null; 
		try{
			// Append mode, so each batch is added after the previous contents.
			fout = new FileOutputStream(sFullFileName, true);
			for(int i=0;i<sbLogMsg.size();i++){
				StringBuffer logMsg =sbLogMsg.get(i) ;
				// Sizes count the bytes produced by MsgUtil.StringToBytes, not characters.
				byte[] tmpBytes = MsgUtil.StringToBytes(logMsg.toString()); 
		        fout.write(tmpBytes);
		        size += tmpBytes.length;
			}
	    	fout.flush();
	    	// The list is cleared only after every entry was written; after an exception it keeps
	    	// its messages.
	    	sbLogMsg.clear();
		}catch(Exception e){ 
			e.printStackTrace();
        }finally{ 
            if(fout!=null){
            	fout.close();
            	fout = null;
            }
        }
	    // Bytes passed to the stream, including any written before a failure.
	    return size;
	}
}
