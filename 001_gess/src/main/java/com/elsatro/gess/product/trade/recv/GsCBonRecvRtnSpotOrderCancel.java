/*
 * Applies an exchange cancel return for a spot order once its response code is the success code.
 * It checks the message under "CRTN"/"C_ORDER_NO", passes the cancel to
 * SpotManager.dealSpotCancel, then records the message. A failing code returns before any of these
 * steps.
 */
package com.elsatro.gess.product.trade.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.product.gsi.recvbase.GsCBTraderBase;
import com.elsatro.gess.product.trade.common.SpotManager;
import com.elsatro.gess.product.trade.common.TradeUtil;
import com.elsatro.gess.product.trade.ids.GsidsTSpotOrder;

import java.sql.SQLException;

/**
 * 序　　  名 ： 委托撤单反馈
 */
public class GsCBonRecvRtnSpotOrderCancel extends GsCBTraderBase
{   
  GsidsTSpotOrder TSpotOrder = null;

  public void clear() throws SQLException
  {

  }

  /**
   * 功能函数 : 处理业务的核心函数
   * 条件参数 : 无
   * 返 回 值 : 无
   */
  public void proc() throws SQLException, GessException, Exception
  {
    TSpotOrder = (GsidsTSpotOrder)mGsidsBase;

    if (!"RSP000000".equalsIgnoreCase(new String(TSpotOrder.RspCode)))
    {
    	//返回码非0，表示交易所系统异常;
      return ;
    }
    
    TradeUtil.checkRecordMsg("CRTN","C_ORDER_NO",new String(TSpotOrder.orderNo),TSpotOrder.remainAmount + "");   //C_ORDER_NO:原始委托的订单号

    // The cancel is located by localOrderNo, while the check and the record use orderNo.
    SpotManager.dealSpotCancel(dbConn,new String(TSpotOrder.localOrderNo),new String(TSpotOrder.instID),
    		TSpotOrder.buyOrSell,TSpotOrder.remainAmount,TSpotOrder.status);
    
    //正常消息接收记录处理
    TradeUtil.insertRecordMsg(dbConn,"CRTN","C_ORDER_NO",new String(TSpotOrder.orderNo),
        TSpotOrder.remainAmount + "",TSpotOrder.RspCode,TSpotOrder.RspMsg);
  }
}
