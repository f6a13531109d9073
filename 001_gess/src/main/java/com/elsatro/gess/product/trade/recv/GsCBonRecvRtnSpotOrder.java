/*
 * Applies an exchange return for a spot order once its response code is the success code. The
 * message is first checked under "RTN"/"ORDER_NO", keyed by order number and remaining amount. The
 * return is then applied through TradeUtil.dealRtnSucceed, and the message is recorded last. When
 * that apply fails with SQL code 20030, the missing entrust flow is mended and the apply is
 * retried.
 */
package com.elsatro.gess.product.trade.recv;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.msg.MsgUtil;
import com.elsatro.gess.product.common.TransUtil;
import com.elsatro.gess.product.gsi.recvbase.GsCBTraderBase;
import com.elsatro.gess.product.trade.common.OtherSystemOrder;
import com.elsatro.gess.product.trade.common.TradeUtil;
import com.elsatro.gess.product.trade.ids.GsidsTSpotOrder;

import java.sql.CallableStatement;
import java.sql.SQLException;

/**
 * 序　　  名 ： 现货订单反馈
 */
public class GsCBonRecvRtnSpotOrder extends GsCBTraderBase{

   CallableStatement cstmt = null;

   GsidsTSpotOrder TSpotOrder = null;
   
   /**
   * 功能函数 : 接口调用完资源释放
   * 条件参数 : 无
   * 返 回 值 : 无
   */
  public void clear() throws SQLException
  {
    if(cstmt != null)
    {
      cstmt.close();
    }
  }

  /**
   * 功能函数 : 处理业务的核心函数
   * 条件参数 : 无
   * 返 回 值 : 无
   */
  public void proc() throws SQLException, GessException, Exception
  {
    TSpotOrder = (GsidsTSpotOrder)mGsidsBase;

    // A failing code returns before the check, so nothing is applied or recorded for that message.
    if (!"RSP000000".equalsIgnoreCase(new String(TSpotOrder.RspCode)))
    {
    	//返回码非0，表示交易所系统异常
      return;
    }
    
    // The key pairs the order number with the remaining amount as text, so each return step of one
    // order is checked separately.
    TradeUtil.checkRecordMsg("RTN","ORDER_NO",new String(TSpotOrder.orderNo),TSpotOrder.remainAmount + "");   //ORDER_NO:处理消息的流水号，这里用订单号

    try
    {
    	TradeUtil.dealRtnSucceed(dbConn,new String(TSpotOrder.orderNo),new String(TSpotOrder.localOrderNo),
    			TSpotOrder.amount,TSpotOrder.remainAmount,TSpotOrder.status);
    }
    catch(SQLException sqle)
    {
    	//没有找到该订单的委托流水号
    	if(TransUtil.getSqlExceptionCode(sqle) == 20030)
    	{
    		String cust_id = MsgUtil.ByteToString(TSpotOrder.clientID);
    		// A customer for whom this is true gets a GessException instead of an automatic mend.
    		boolean bIsOcma = TransUtil.isCustIDOfOCMA(dbConn, cust_id);
    		if(bIsOcma)
    		{
    			throw new GessException(GessErrCode.HJ9999,"无法对多操盘手账户自动后补委托流水！");
    		}
    		else//非多操盘手客户，自动后补委托流水
    		{
    			// The retried apply below is not wrapped, so a second failure propagates and the
    			// message is not recorded.
    			OtherSystemOrder.mendEntrFlow(dbConn,TSpotOrder,cust_id);
    			
    			//处理补了委托流水才能回滚的返回数据
    			TradeUtil.dealRtnSucceed(dbConn,new String(TSpotOrder.orderNo),new String(TSpotOrder.localOrderNo),
						TSpotOrder.amount,TSpotOrder.remainAmount,TSpotOrder.status);
    		}
    		
    	}
    	else
    	{
    		// Any other SQL error code is rethrown unchanged, so insertRecordMsg is skipped.
    		throw sqle;
    	}
    }
    
    //正常消息接收记录处理
    TradeUtil.insertRecordMsg(dbConn,"RTN","ORDER_NO",new String(TSpotOrder.orderNo),
        TSpotOrder.remainAmount + "",TSpotOrder.RspCode,TSpotOrder.RspMsg);
  }
}
