/*
 * Background sender that drains the shared SMS queue filled by transaction T3056. For each SmsDeal
 * it calls the ITransSmsDao obtained from SmsDaoFactory, marks the deal sent on success and writes
 * its status back to the SMS flow table. The database connection is taken from the current pool on
 * the first update and kept in dbConn for reuse until end() closes it. If the DAO cannot be
 * created, run returns before entering the loop.
 */
package com.elsatro.gess.product.sms;

import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.db.ConnManager;
import com.elsatro.gess.product.sms.dao.ITransSmsDao;
import com.elsatro.gess.product.sms.msg.SmsDeal;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * 处理盘中短信发送类
 *
 */
public class SmsTradeThread extends Thread {

	//是否启动标识
	private boolean isRun = true;

	//连接池
	private ConnManager cm = null;

	Connection dbConn = null;

	public SmsTradeThread(ConnManager cm) {
		this.cm = cm;
	}

	public void run() {
		SmsDeal smsDeal = null;
		ITransSmsDao smsDao = null;
		//1 启动时创建发送短信客户端
		try {
			smsDao = (ITransSmsDao)SmsDaoFactory.getDaoObject("ITransSmsDao");
			smsDao.init();
			
		} catch (GessException e1) {
			e1.printStackTrace();
			return;
		}

		
		//2 从队列中取出要交易的短信信息
		//		3,	执行交易处理过程
		//		4,	更新短信信息状态的操作
		//		5,	进入下一次循环
		while (isRun) {
			try {
				// Takes the next deal from the ConstantSms queue. Exceptions are printed and the
				// loop continues, so one bad message does not stop the thread.
				smsDeal = (SmsDeal)(ConstantSms.getInstance().take());
				if (smsDeal != null) {
					doTrade(smsDao,smsDeal);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public void end() {
		if (dbConn != null){
			try {
				dbConn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	private boolean doTrade(ITransSmsDao smsDao,SmsDeal smsDeal) {
		boolean tranFlag = false;
		try {
			//调用厂家接口发送短信
			tranFlag = smsDao.smsSendMsg(smsDeal);
			if(tranFlag){
				// State "1" is set only on success. A failed send keeps its previous state, but it
				// is still written back below.
				smsDeal.setStates("1");
				CommUtil.WriteLog(2,"手机号为:"+smsDeal.getMobile()+"短信通知发送成功!");
			}else{
				CommUtil.WriteLog(2,"手机号为:"+smsDeal.getMobile()+"短信通知发送失败!");
			}
			
			//修改短信流水表信息
			if(!doUpdateStates(smsDeal)){
				CommUtil.WriteLog(2,"手机号为:"+smsDeal.getMobile()+"修改短信流水表失败!");
			}
			
			return tranFlag;
		} catch (GessException e) {
			smsDeal.setRet_Code(e.getErrCode());
			smsDeal.setRet_Msg(e.getMessage());
			e.printStackTrace();
			CommUtil.WriteLog(2,"mobile="+smsDeal.getMobile()+"短信通知处理异常!ErrMsg="+e.getMessage());	
			return false;
		} catch (Exception ex) {
			CommUtil.WriteLog(2,"手机号为:"+smsDeal.getMobile()+"短信通知处理异常!ErrMsg="+ex.toString());
			ex.printStackTrace();
			return false;
		}

	}
	
	private boolean doUpdateStates(SmsDeal smsDeal){
		/*
		 * 更新短信信息状态的操作，成功返回true，否则返回false
		 */
		try{
			if(dbConn == null){
				dbConn = ConnManager.getConnByCurr();
			}

			boolean b = ConstantSms.updateSmsFlowStates(smsDeal,dbConn);
			dbConn.commit(); // the pool's connections do not auto-commit
			return b;
		}catch(SQLException ex){
			CommUtil.WriteLog(0, ex);
			return false;
		}catch(Exception ex){
			CommUtil.WriteLog(0, ex);
			return false;
		}
	}
}
