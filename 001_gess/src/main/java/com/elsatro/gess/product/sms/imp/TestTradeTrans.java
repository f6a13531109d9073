/*
 * Sends a test request over a socket and prints the reply, which is read as an 8-character decimal
 * length followed by that many bytes. main calls doTrade with a configured host and port; doTrade
 * calls initData, packMessage and sendMsg in turn. initData fills the shared strBufer and rsqT3057
 * fields.
 */
package com.elsatro.gess.product.sms.imp;

import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.sms.msg.req.ReqT3057;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

public class TestTradeTrans {
	StringBuffer strBufer = new StringBuffer();

	ReqT3057 rsqT3057 = new ReqT3057();

	public TestTradeTrans() {
	}

	public void initData() {
		// header
		strBufer.append("12345678");// 交易流水
		// StringBuffer.append writes numbers as their decimal text, so 1 adds one character and 12
		// adds two.
		strBufer.append(1);// 应用ID
		strBufer.append("3057");// 服务ID
		strBufer.append(1);// 模块ID
		strBufer.append(12);// 银行ID
		strBufer.append("03");// 前置机ID
		strBufer.append("1234567890");// 用户名
		strBufer.append("1234");// 密码
		strBufer.append("B00000");// 操作网点
		strBufer.append("          ");// Ciphertext
		strBufer.append("          ");// MAC

		// body
		rsqT3057.exch_date = "20100305";

		// The request body is appended straight after the fixed header fields, with no separator.
		strBufer.append(rsqT3057.toStringBuffer());
	}

	private String packMessage() {
		String strMessage = "00000112c2d93441133031121 tst           B00000                ";
		StringBuffer strTmp = new StringBuffer();
		strTmp.append(strMessage);

		strTmp.append("#branch_id=00003001#oper_flag=1#alm_result=0900000230|2|3#");

		String sendStr = strTmp.toString();

		return sendStr;
	}

	public void doTrade(String ip, int port) {
		initData();

		String sendStr = packMessage();
		System.out.println("sendIp=" + ip + " " + "port=" + port);
		System.out.println("sendStr=" + sendStr);
		sendStr = "000156";
		DataInputStream read = sendMsg(ip, port, sendStr.getBytes());

		// The header is parsed with Integer.valueOf, so "00000120" gives a 120-byte body; a
		// non-numeric header throws NumberFormatException, which the IOException catch below does
		// not handle.
		byte[] b = new byte[8];// 报文长度头

		try {
			read.read(b);
			String len = new String(b);
			System.out.println("len=" + len);
			b = new byte[Integer.valueOf(len).intValue()];
			read.read(b);
			System.out.println("Message=" + new String(b));
		} catch (IOException e) {
			e.printStackTrace();
		}
		read = null;
	}

	private DataInputStream sendMsg(String ip, int port, byte[] msg) {
		Socket client = null;
		DataOutputStream out = null;
		DataInputStream in = null;
		try {
			client = new Socket(ip, port);
			// A read that waits longer than 50000 ms throws SocketTimeoutException, an IOException
			// that doTrade catches.
			client.setSoTimeout(50000);
			out = new DataOutputStream(client.getOutputStream());
			in = new DataInputStream(client.getInputStream());

			out.write(msg);
			out.flush();
			// The socket is not closed here, so the caller can still read the reply from the
			// returned stream.
			return in;
		} catch (UnknownHostException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Left-pads with charSpace up to intbit characters, so ("12", 5, "0") gives "00012"; a string
	 * already that long is returned unchanged.
	 */
	private String addString(String strBuffer, int intbit, String charSpace) {
		String tmp = "";
		try {
			if (intbit > strBuffer.length()) {
				for (int i = 0; i < intbit - strBuffer.length(); i++) {
					tmp = charSpace + tmp;
				}
				strBuffer = tmp + strBuffer;
				return strBuffer;
			}
			return strBuffer;
		} catch (Exception e) {
			return null;
		}
	}

	public static void main(String[] args) {
		TestTradeTrans transTest = new TestTradeTrans();
		transTest.doTrade(CommUtil.getConfigByString("SMS_TEST_SERVER_IP", "203.0.113.10"), CommUtil.getConfigByInt("SMS_LISTEN_PORT", 20000));
	}
}
