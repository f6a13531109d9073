/*
 * Test implementation of ITransSmsDao that only writes system log entries. Init does no setup,
 * every send reports failure and packing returns null, so SmsTradeThread logs each message as
 * failed.
 */
package com.elsatro.gess.product.sms.imp;

import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.sms.dao.ITransSmsDao;
import com.elsatro.gess.product.sms.msg.SmsDeal;

/**
 * 该接口是短信处理接口测试用的接口
 *
 */
public class ITransSmsTestImpl implements ITransSmsDao{
	
	/**
    * 初始化一些短信发送处理过程信息
    *
    */
   public void init() {
		CommUtil.writeSystemLog(2, "完成短信接口中需要初始化的内容...");
   }
	
	/**
	 * 盘中短息发送处理的功能
	 * @return 测试实现始终返回false
	 */
	public boolean smsSendMsg(SmsDeal smsDeal) throws GessException{
		CommUtil.writeSystemLog(2, "完成短信接口发送处理功能...");
		return false;
	}
		
	/**
	 * 短信组包的测试实现，始终返回null
	 */
	public String packSmsMessages(SmsDeal smsDeal){
		CommUtil.writeSystemLog(2, "完成短信接口组包处理功能...");
		return null;
	}
	
}
