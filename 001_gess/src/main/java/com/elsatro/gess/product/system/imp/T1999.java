/*
 * Serves a file download request: the requested name is resolved inside the configured download
 * directory, and the request is rejected if the path leaves that directory or the file does not
 * exist. For non-xml files it then waits until the socket manager has fewer writing channels than
 * the configured limit. The reply bytes come either from a cache file keyed by name and
 * modification time, or are built by reading, compressing and framing the file, which also writes
 * them to the cache. The framed buffer is queued to the socket manager for background sending, and
 * runProc closes the channel when proc fails.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.Constant;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.msg.TransRspMsg;
import com.elsatro.gess.common.nio.SocketManagerThread;
import com.elsatro.gess.product.msg.req.ReqT1999;
import com.elsatro.gess.trans.TransBase;
import com.elsatro.gess.trans.TransService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.sql.SQLException;

/**
 * 处理客户端下载文件的请求，如果文件很大，则需要加入下载管控的功能<br>
 * 目的是为了效率更高、更稳定。<br>
 */
public class T1999 extends TransBase
{
	/**
	 * Upper limit on channels the socket manager may be writing to at once; defaults to 100 when
	 * not configured.
	 */
	private static int CFG_MAX_DOWN_FILE_NUM = CommUtil.getConfigByInt("MAX_DOWN_FILE_NUM",100);
	
	ReqT1999 req1999 = new ReqT1999();
	/**
	 * Streams are kept as fields so clear can close one left open when a read or write throws
	 * midway.
	 */
	FileInputStream fis = null;
	FileOutputStream fos = null;
	/**
	 * Set by proc once the channel is looked up, so runProc can close that same channel after
	 * proc's finally has removed the map entry.
	 */
	SocketChannel procSc = null;
	
	protected void clear() throws SQLException, Exception
	{
		if( fis != null )
		{
			fis.close();
		}
		if( fos != null )
		{
			fos.close();
		}
	}

	protected void proc() throws SQLException, GessException, Exception
	{
		req1999.Parse(sbReqMsgBody);
		
		String sFullFileName = Constant.CFG_DOWNLOAD_FILE_PATH + "/" + req1999.file_name; 
		CommUtil.WriteLog(2,"请求下载的文件地址:"+sFullFileName);
		File file = new File(sFullFileName);
		//只允许下载下载目录内的文件
		String sBaseDir = new File(Constant.CFG_DOWNLOAD_FILE_PATH).getCanonicalPath();
		// The separator is appended so a sibling such as "download2" cannot pass for base
		// "download"; the canonical path has already resolved any ".." segments.
		if( !file.getCanonicalPath().startsWith(sBaseDir + File.separator) )
		{
			throw new Exception("文件["+sFullFileName+"]不允许下载！");
		}
		//文件不存在
		if( !file.exists() )
		{
			throw new Exception("文件["+sFullFileName+"]不存在！");
		}
		
		String sMsgKey = TReqMsg.getUniqueKey();
		SocketChannel sc = TransService.getSocketChannel(sMsgKey);
		procSc = sc;
		SocketManagerThread smt = TransService.getSocketManagerThread(sc);
		try
		{
			//如果下载xml以外的文件，则需要判断下载通道是否超过最大限制
			//长时间在等待不知道是否需要给终端返回一个消息？
			if( !req1999.file_name.substring(req1999.file_name.lastIndexOf(".")+1).equalsIgnoreCase("xml") )
			{
				try
				{
					// Polls once a second until writers drop below the limit; an interruption
					// lands in the catch and the download proceeds anyway.
					while( true )
					{
						int sumNum = smt.getSocketChannelCount();
						int writeNum = smt.getWriteSocketChannelNum();
						if( writeNum >= CFG_MAX_DOWN_FILE_NUM )
						{
							CommUtil.WriteLog(3,"超过允许的最大下载人数["+CFG_MAX_DOWN_FILE_NUM+"]，有["+(sumNum-writeNum)+"]个人正在等待!");
							Thread.sleep(1000);
						}
						else
						{
							break;
						}
					}
				}
				catch(Exception e)
				{
					CommUtil.WriteLog(5,e);
				}
			}
			
			byte[] fileBuff;
			// A class-level lock is needed because the synchronized read methods only lock this
			// instance, while the cache directory is shared by every request.
			synchronized( T1999.class )
			{
				fileBuff = this.readFileByCache(file);
				if( fileBuff == null )
				{
					fileBuff = this.readRealFile(file);
				}
			}
			
			long iFileLen = fileBuff.length;
			// Allowed size is the largest number the length field can hold minus its width, e.g.
			// width 8 gives 99999999 - 8 = 99999991.
			long iAllowLen = Long.parseLong(CommUtil.FILL("", '9', Constant.MSG_LEN_LEN, 'L')) - Constant.MSG_LEN_LEN;
			//如果文件本身已经比允许下载的文件最大值还大，目前不论是否压缩，都需要在异常中直接抛出错误信息
			if( iFileLen > iAllowLen )
			{
				throw new Exception("文件["+sFullFileName+"]超出允许下载的最大长度！");
			}
			
			// The buffer is handed over without waiting; the reply goes out on the channel itself,
			// which is why getTransRspMsg returns null.
			ByteBuffer buffer = ByteBuffer.wrap(fileBuff);
			//该消息无需等待，因为消息过大处理需量比较大，所以放在后台处理
			smt.addWriteMsg(sc, buffer);
			
			CommUtil.WriteLog(2,"返回压缩后的文件大小:"+ fileBuff.length);
		}
		finally
		{
			TransService.getMsgSocketMap().remove(sMsgKey);
		}
	}

	public void runProc()
	{
		try
		{
			this.proc();
		}
		catch( Exception e )
		{
			CommUtil.WriteLog(5,e);
			
			// The channel found by proc is reused, because proc's finally may have already removed
			// the map entry on its own path.
			String sMsgKey = TReqMsg.getUniqueKey();
			// procSc is still null only if proc threw before looking up the channel, such as on a
			// rejected path or a missing file.
			SocketChannel sc = procSc != null ? procSc : TransService.getSocketChannel(sMsgKey);
			//如果同是为null，就无需再考虑异常处理、或者其他操作了
			if( sc != null )
			{
				//需要移走Map记录、及关闭socket后，SocketManagerThread会清理此socket的相关资源
				TransService.getMsgSocketMap().remove(sMsgKey);
				try
				{
					//已经关闭的，不会重新关闭！
					sc.close();
				}
				catch(Exception e2)
				{
					//如果关闭失败，应该报警的机制！
				}
			}
		}
		finally
		{
			try
			{
				// Runs on success and failure alike, so both streams are closed whatever path proc
				// took.
				this.clear();
			}
			catch(Exception e)
			{
			
			}
		}
	}
	
	@Override
	public TransRspMsg getTransRspMsg()
	{
		return null;
	}

	/**
	 * The cache name swaps '/' for '.' and appends the source's lastModified, e.g. "a/b.zip"
	 * modified at 123 maps to cache/a.b.zip.123, so editing the file makes the old entry miss.
	 * Returns null on a miss; the stored bytes are already a framed, compressed reply.
	 */
	protected synchronized byte[] readFileByCache(File realFile) throws IOException
	{
		String sCacheDir = Constant.CFG_DOWNLOAD_FILE_PATH+"/cache";
		File cacheDir = new File(sCacheDir);
		if( !cacheDir.exists() )
		{
			cacheDir.mkdir();
		}
		String sCacheFileName = Constant.CFG_DOWNLOAD_FILE_PATH+"/cache/"+req1999.file_name.replaceAll("/", ".")+"."+realFile.lastModified();
		File file = new File(sCacheFileName);
		if( file == null || !file.exists() )
		{
			return null;
		}
		CommUtil.WriteLog(2,"从Cache中读取文件内容:"+ sCacheFileName);
		byte[] buff = new byte[(int)file.length()];
		if( fis != null )
		{
			fis.close();
		}
		fis = new FileInputStream(file);
		fis.read(buff, 0, buff.length);
		fis.close();
		fis = null;
		
		return buff;
	}
	
	
	
	/**
	 * Builds the reply frame: length field, one flag byte, then the compressed bytes of a buffer
	 * that itself starts with a length field.
	 */
	protected synchronized byte[] readRealFile(File realFile) throws IOException,Exception
	{
		if( fis != null )
		{
			fis.close();
		}
		if( fos != null )
		{
			fos.close();
		}
		
		CommUtil.WriteLog(2,"读取下载文件:"+ realFile.getPath());
		// The inner length field counts the whole buffer, its own width included.
		byte[] buff = new byte[(int)realFile.length()+Constant.MSG_LEN_LEN];
		//先构建出包长
		byte[] lenBytes = CommUtil.FILL(""+buff.length,'0',Constant.MSG_LEN_LEN,'L').getBytes();
		System.arraycopy(lenBytes, 0, buff, 0, Constant.MSG_LEN_LEN);
		fis = new FileInputStream(realFile);
		//在包长之后放入文件内容
		fis.read(buff, Constant.MSG_LEN_LEN, buff.length-Constant.MSG_LEN_LEN);
		fis.close();
		fis = null;
		
		CommUtil.WriteLog(2,"源文件大小:"+ realFile.length());
		
		byte[] zipBuff = CommUtil.zip(buff);
		//包长之后多加一个字节，存放压缩标志
		byte[] outBuff = new byte[zipBuff.length+Constant.MSG_LEN_LEN+1];
		//将长度加入到buff中
		byte[] lenBuff = CommUtil.FILL(""+(zipBuff.length+1),'0',Constant.MSG_LEN_LEN,'L').getBytes();
		// Flag value 1 marks the body after the length field as compressed.
		outBuff[Constant.MSG_LEN_LEN] = 1;
		System.arraycopy(lenBuff, 0, outBuff, 0, Constant.MSG_LEN_LEN);
		//加入压缩后的文件内容
		System.arraycopy(zipBuff, 0, outBuff, Constant.MSG_LEN_LEN+1, zipBuff.length);
		
		CommUtil.WriteLog(2,"压缩后大小:"+ zipBuff.length);
		
		//删除其他cache下的同名文件(避免其他版本的文件被导入缓存,在文件体量很大时很容易出现)
		deleteCacheFile();
		
		String sCacheFileName = Constant.CFG_DOWNLOAD_FILE_PATH+"/cache/"+req1999.file_name.replaceAll("/", ".")+"."+realFile.lastModified();
		File cacheFile = new File(sCacheFileName);
		if( cacheFile.exists() )
		{
			cacheFile.delete();
		}
		CommUtil.WriteLog(2,"生成Cache文件:"+ sCacheFileName);
		fos = new FileOutputStream(cacheFile);
		fos.write(outBuff, 0, outBuff.length);
		fos.flush();
		fos.close();
		fos = null;
		
		return outBuff;		
	}
	
	/**
	 * 删除CACHE下的其他同名文件!(避免其他版本的文件被导入缓存,在文件体量很大时很容易出现)
	 * @throws IOException
	 */
	protected synchronized void deleteCacheFile() throws IOException
	{
		// readFileByCache has already created the cache directory, so listFiles has a directory to
		// read here.
		String sDelFilePrefix = Constant.CFG_DOWNLOAD_FILE_PATH+"/cache/"+req1999.file_name.replaceAll("/", ".")+".";
		File file = new File(Constant.CFG_DOWNLOAD_FILE_PATH+"/cache");
		File[] files = file.listFiles();
		for( int i = 0; i < files.length; i++ )
		{
			File tmpFile = files[i];
			// Backslashes are turned into '/' so Windows paths compare against the '/'-built
			// prefix.
			String sFileName = tmpFile.getPath().replaceAll("\\\\", "/");
			if( tmpFile.isFile() && sFileName.startsWith(sDelFilePrefix) )
			{
				CommUtil.WriteLog(2,"删除Cache文件:"+ tmpFile.getPath());
				tmpFile.delete();
			}
		}
	}
}
