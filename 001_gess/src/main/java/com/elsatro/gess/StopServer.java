/*
 * A standalone client that connects to the transaction listen port and sends one stop message.
 * main builds the object, which registers two callbacks. init then applies any arguments over the
 * defaults and starts the socket thread. On connect the message is queued. When the server closes
 * the channel, the client closes its thread and exits with status 1.
 */
package com.elsatro.gess;

import com.elsatro.gess.common.nio.SocketClientThread;

import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;

/**
 * 发送停止报文以关闭服务器的客户端
 */
public class StopServer
{
	SocketClientThread sct = null;
	String sServerIp = Constant.CFG_LOCAL_HOST_IP;
	int iServerPort = Constant.CFG_TRANS_SERVER_LISTEN_PORT;
	/**
	 * This default message is sent only when no third argument is given. It goes out as-is.
	 */
	String sStopMsg = "0000008441213484190001011 admin         000001000000000000000000000000000000000#oper_flag=1#";
	public static void main ( String[] args ) throws Exception
	{
		StopServer ss = new StopServer();
		ss.init ( args );
	}

	public StopServer () throws Exception
	{
		try {
			sct = new SocketClientThread ();	
			// The callbacks are registered by name as strings, so the method names below must
			// match these strings.
			sct.regConnectMethod ( this , "doConnectSucceed" );
			sct.regSocketClosed ( this , "doSocketClose" );
		}
		catch ( Exception e ) {
			throw e;
		}
	}

	public void connect ()
	{
		System.out.println( "开始连接服务器..." );
		sct.connect ();
	}
	//连接成功后处理
	public void doConnectSucceed ( Selector vSelector , SocketChannel vSocketChannel )
	{
		System.out.println( "服务器连接成功..." );
		System.out.println( "开始发送消息..." );
		// The message is handed to addWriteMsg. The lines printed after it do not wait on any
		// result from that call.
		sct.addWriteMsg ( new StringBuffer ( sStopMsg ) );
		System.out.println( "消息发送成功..." );
		System.out.println( "等待服务器关闭..." );
	}
	//通道关闭处理
	public void doSocketClose ( SocketChannel vSocketChannel )
	{
		System.out.println( "服务器已关闭..." );
		sct.close ();
		// The process ends here with status 1 once the server side closes the channel.
		System.exit ( 1 );
	}
	public void init ( String[] args )
	{
		System.out.println( "参数格式: [服务器IP地址] [服务器监听端口] [报文字符串]" );
		//根据参数设置信息
		if ( args.length >= 1 ) {
			sServerIp = args[0];
		}
		if ( args.length >= 2 ) {
			// A non-numeric port makes parseInt throw NumberFormatException, which propagates out
			// of main.
			iServerPort = Integer.parseInt ( args[1] );
		}
		if ( args.length >= 3 ) {
			sStopMsg = args[2];
		}
		System.out.println( "服务端IP地址：" + sServerIp );
		System.out.println( "服务端监听端口：" + iServerPort );
		System.out.println( "系统停止报文：" + sStopMsg );

		//连接服务器
		sct.addRemoteAddress ( sServerIp , iServerPort );
		sct.start ();
	}
}
