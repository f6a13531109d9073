/*
 * Builds and inspects the fixed-layout messages exchanged with the trading system. The two key
 * methods slice the same three header fields out of a raw message, which lets a request and its
 * reply map to the same lookup key. The builder methods fill a TransReqMsg or TransRspMsg and hand
 * it to MsgUtil.addNetHeadMsg, which returns the finished wire text. isWriteMsgLog decides from
 * the run mode and branch configuration whether messages are logged.
 */
package com.elsatro.gess.net.transform;

import com.elsatro.gess.Constant;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.msg.MsgUtil;
import com.elsatro.gess.common.msg.TransReqMsg;
import com.elsatro.gess.common.msg.TransRspMsg;
import com.elsatro.gess.net.broadcast.BroadcastService;

import java.nio.ByteBuffer;

/**
 * 数据交换系统工具
 *
 */
public class TransformUtil {
	
	/**
	 * 生成请求消息的关键字
	 * @param reqFullMsgBuff
	 * @return
	 */
	public static String getReqMsgKey(ByteBuffer reqFullMsgBuff) {
		// array() returns the whole backing array from index 0 and ignores the buffer's position,
		// so the message must start at index 0 of a heap buffer; a direct buffer makes array()
		// throw.
		byte[] buff = reqFullMsgBuff.array();
		String sSeqNo = new String(buff, Constant.MSG_LEN_LEN, 8);
		String sUserType = new String(buff, Constant.MSG_LEN_LEN + 16, 2);
		String sUserID = new String(buff, Constant.MSG_LEN_LEN + 18, 10);
		
		// Fields are joined as user type, user ID and then sequence number, for example "03",
		// "N001000001" and "00000001" give "03:N001000001:00000001". Padding spaces inside the
		// fixed-width fields are kept as they are.
		return new StringBuilder(sUserType).append(":").append(sUserID).append(":").append(sSeqNo).toString();
	}
	
	/**
	 * 生成应答消息的关键字
	 * @param rspFullMsgBuff
	 * @return
	 */
	public static String getRspMsgKey(ByteBuffer rspFullMsgBuff) {
		byte[] buff = rspFullMsgBuff.array();
		String sSeqNo = new String(buff, Constant.MSG_LEN_LEN, 8);
		String sUserType = new String(buff, Constant.MSG_LEN_LEN + 16, 2);
		String sUserID = new String(buff, Constant.MSG_LEN_LEN + 18, 10);
		
		return new StringBuilder(sUserType).append(":").append(sUserID).append(":").append(sSeqNo).toString();
	}
	
	/**
	 * 创建交易系统登录请求
	 * 
	 * @return
	 * @throws Exception
	 */
	public static StringBuffer buildLoginMsg() throws Exception {
		TransReqMsg reqMsg = new TransReqMsg();
		String user_id = Constant.CFG_GESS_NODE_ID;
		String user_pwd = "<PASSWORD>"; //交易系统登录密码使用默认密码，不使用加密认证
		String branch_id = Constant.CFG_TRANSACT_BRANCH_ID;
		String login_id = Constant.CFG_LOCAL_HOST_IP;

		// The sequence number comes from the exchange time formatted with ':' as separator, so two
		// logins built within the same time unit get the same number.
		reqMsg.seq_no = CommUtil.getExchTime(':');
		reqMsg.msg_type = "1";
		reqMsg.exch_code = "8001";
		reqMsg.msg_flag = "1";
		reqMsg.term_type = "10"; // 系统类型/终端类型 
		reqMsg.user_type = "3";  // 用户类型：3-系统用户 4-代理系统用户 
		reqMsg.user_id = user_id;
		reqMsg.area_code = "";
		reqMsg.branch_id = branch_id;
		// The body is a run of "name=value#" pairs, each value ended by '#', which the receiving
		// side splits on.
		reqMsg.sbMsgBody.append("oper_flag=");
		reqMsg.sbMsgBody.append("1#");			// 登录类型 1-直接登录 2-单点登录
		reqMsg.sbMsgBody.append("user_type=");
		reqMsg.sbMsgBody.append("3#");			// 用户类型 3：系统用户 4：代理系统用户
		reqMsg.sbMsgBody.append("user_id=");
		reqMsg.sbMsgBody.append(user_id + '#');	// 帐号
		reqMsg.sbMsgBody.append("user_pwd=");
		reqMsg.sbMsgBody.append(user_pwd + '#');// 密码
		reqMsg.sbMsgBody.append("login_ip=");
		reqMsg.sbMsgBody.append(login_id + '#');// 登录IP或登录设备号

		return MsgUtil.addNetHeadMsg(reqMsg);	// 添加电文头，返回最终的报文
	}
	
	/**
	 * 创建失败应答信息
	 * 
	 * @param reqFullMsgBuff	请求报文缓冲区
	 * @param sErrMsg		错误信息
	 * @return
	 * @throws Exception
	 */
	public static StringBuffer buildFaildRspMsg(ByteBuffer reqFullMsgBuff, String sErrMsg) throws Exception
	{
		TransReqMsg reqMsg = new TransReqMsg();
		TransRspMsg rspMsg = new TransRspMsg();
		String sReqMsg = MsgUtil.ByteToString(reqFullMsgBuff.array());
		// The request is parsed first so that init can copy its header values into the reply, and
		// only the result code and message are overwritten afterwards.
		reqMsg.Parse(sReqMsg);		// 将请求报文解析至TransReqMsg对象
		
		rspMsg.init(reqMsg);			// 设置回应消息各项值
		rspMsg.rsp_code = Constant.RSP_CODE_FAILD;
		rspMsg.rsp_msg  = sErrMsg;
		
		return MsgUtil.addNetHeadMsg(rspMsg);	// 添加报文头信息，返回应答报文
	}
	
	/**
	 * 是否需要记录消息日志
	 * 
	 * @return
	 */
	public static boolean isWriteMsgLog()
	{
		// Logging is on whenever the run mode is 1; otherwise it is on only for branch "B00000".
		if (1 == BroadcastService.mRunMode)
			return true;
		else
			return Constant.CFG_TRANSACT_BRANCH_ID.equals("B00000");
	}
}
