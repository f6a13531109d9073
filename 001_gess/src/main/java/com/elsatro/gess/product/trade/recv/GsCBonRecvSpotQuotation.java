package com.elsatro.gess.product.trade.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.product.gsi.quotation.QuotationThread;
import com.elsatro.gess.product.gsi.recvbase.GsCBTraderBase;
import com.elsatro.gess.product.trade.ids.GsidsTSpotQuotation;

import java.sql.SQLException;
import java.sql.Statement;

/**
 * 序　　  名 ： 交易所实时数据接收
 */
public class GsCBonRecvSpotQuotation extends GsCBTraderBase{
    
    GsidsTSpotQuotation TSpotQuotation = null;
    Statement stmt = null;

    /**
    * 功能函数 : 接口调用完资源释放
    * 条件参数 : 无
    * 返 回 值 : 无
    */
    public void clear() throws SQLException
    {
	      if(stmt != null)
	      {
	          stmt.close();
	      }
    }
    
    /**
     * 功能函数 : 处理业务的核心函数
     * 条件参数 : 无
     * 返 回 值 : 无
     */
    public void proc() throws SQLException, GessException, Exception
    {

      TSpotQuotation = (GsidsTSpotQuotation)mGsidsBase;

      // This check is case-sensitive, unlike the order handlers. Quotes with any other code are
      // dropped silently.
      if("RSP000000".equals(new String(TSpotQuotation.RspCode)))
      {
    	  // Handed to the quotation thread; nothing is written through dbConn here.
    	  QuotationThread.addNewQuotation(TSpotQuotation);
      }
    }

}
