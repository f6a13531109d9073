/*
 * Maps a response message's fields to XML paths and fills them with fixed sample values, including
 * four branch records. It also holds helpers: unzipReadBytes returns a byte array unchanged or
 * unzips the part after a flag byte. main RSA-encrypts a fixed string, prefixes it with a
 * zero-filled length and writes it over a blocking socket. onTimeOut only logs.
 */
package com.elsatro.gess;

import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.common.msg.XmlMsgBase;
import com.elsatro.gess.common.nio.BlockSocket;
import com.elsatro.gess.common.security.Cryptor;
import com.elsatro.gess.common.security.SSLConstant;
import com.elsatro.gess.common.timer.IGessTimerTask;

import java.nio.ByteBuffer;
import java.security.PublicKey;
import java.util.Hashtable;

public class Test extends XmlMsgBase implements IGessTimerTask
{
	public Test()
	{
		super();
		
		// Each key matches a public field name below and is paired with its XML path. The record
		// list's path ends in "/record/".
		mFieldPathMap.put("h_exch_code", "/response/head/h_exch_code");
		mFieldPathMap.put("h_bank_no", "/response/head/h_bank_no");
		
		mFieldPathMap.put("acct_no", "/response/body/acct_no");
		mFieldPathMap.put("bk_acct_no", "/response/body/bk_acct_no");
		mFieldPathMap.put("htm_branch_info", "/response/body/record/");
	}
	
	public String h_exch_code = "";
	public String h_bank_no = "";
	public String acct_no = "";
	public String bk_acct_no = "";
	
	public HashtableMsg htm_branch_info = new HashtableMsg();
	
	/**
	 * Four records are appended in order, and each holds a branch_id and a branch_name.
	 */
	public void init()
	{
		h_exch_code = "881111";
		h_bank_no = "1005";
		
		acct_no = "0100000000";
		bk_acct_no = "4500000000000000";
		
		Hashtable<String, String> ht1 = null;
		
		ht1 = new Hashtable<String, String>();
		ht1.put("branch_id", "001");
		ht1.put("branch_name", "001分行");
		htm_branch_info.add(ht1);
		
		ht1 = new Hashtable<String, String>();
		ht1.put("branch_id", "002");
		ht1.put("branch_name", "002分行");
		htm_branch_info.add(ht1);
		
		ht1 = new Hashtable<String, String>();
		ht1.put("branch_id", "003");
		ht1.put("branch_name", "003分行");
		htm_branch_info.add(ht1);
		
		ht1 = new Hashtable<String, String>();
		ht1.put("branch_id", "004");
		ht1.put("branch_name", "004分行");
		htm_branch_info.add(ht1);
	}
	
	 //解压缩从网络读取到的字节
	public static byte[] unzipReadBytes(byte[] vReadBytes)
	{
		try
		{
			//检测压缩标志
			if (vReadBytes.length<=8|| vReadBytes[8] != 1)
			{
				// Arrays of 8 bytes or fewer, or whose byte at index 8 is not 1, come back
				// unchanged. For example, a 20-byte array with byte[8]==1 yields an 11-byte slice
				// (20-8-1) starting at index 9, which is then unzipped.
				return vReadBytes;
			}else{
				//如果是压缩流，解压缩处理
				byte unzipBuff[] = new byte[vReadBytes.length - 8 - 1];
				System.arraycopy(vReadBytes, 8+1, unzipBuff, 0, unzipBuff.length);
				return CommUtil.unzip(unzipBuff);
			}
		}
		catch (Exception e)
		{
			CommUtil.WriteLog(2, e);
			// On failure the input is returned after logging, so the result alone cannot show
			// whether unzipping happened.
			return vReadBytes;
		}
	}
	
	public static void main(String[] args) throws Exception
	{
		PublicKey key=Cryptor.getCertificate(SSLConstant.CFG_CLIENT_PUBLIC_KEY_FILE_PATH).getPublicKey();
		
		String tempStr0="c3ca2391180061032 6200000000                                    #oper_flag=1#user_type=2#user_id_type=2#user_id=6200000000000000#user_pwd=00000000000000000000000000000000#login_ip=192.168.1.2#bank_no=0000#net_envionment=2#net_agent=1#";
		byte msgBuff[] = tempStr0.getBytes();
		byte[] encryptBytes=Cryptor.rsaEncryptGess(msgBuff,key);

		// The buffer is sized for the length prefix plus the encrypted bytes. The prefix is the
		// encrypted length as text, filled with '0' to MSG_LEN_LEN characters.
		ByteBuffer encryptBuff=ByteBuffer.allocate(encryptBytes.length+Constant.MSG_LEN_LEN);
		encryptBuff.put(CommUtil.FILL(String.valueOf(encryptBytes.length),'0',Constant.MSG_LEN_LEN,'L').getBytes());//消息长度
		encryptBuff.put(encryptBytes);
		
		
		BlockSocket bs =new BlockSocket();
		// The address and port are read from configuration, with built-in defaults when the keys
		// are absent.
		bs.connect(CommUtil.getConfigByString("SECURITY_TEST_SERVER_IP", "203.0.113.10"), CommUtil.getConfigByInt("SECURITY_LISTEN_PORT", 10443));
		
		bs.directWriteMsg(encryptBuff.array());
		System.out.println((new String(encryptBuff.array())));
		// main waits 2000 ms after the write before returning.
		Thread.sleep(2000L);
	}

	@Override
	public void onTimeOut()
	{
		// This timer callback does nothing but write a log entry.
		CommUtil.WriteLog(3,"A");
	}

}
