package com.elsatro.gess.product.sms.dao;

import com.elsatro.gess.GessException;
import com.elsatro.gess.product.sms.msg.SmsDeal;

/**
 * 对外统一接口
 *
 */
public interface ITransSmsDao {

	/**
    * 短信接口使用到的初始化内容
    *
    */
   public void init();
	
	/**
	 * 短信发送的处理过程
	 * @param 短信服务对象
	 * @return true或false 
	 * @throws GessException
	 */
	public boolean smsSendMsg(SmsDeal smsDeal) throws GessException;

	/**
	 * 短信组包的处理过程
	 * @param 短信服务对象
	 */
	public String packSmsMessages(SmsDeal smsDeal);
	
}
