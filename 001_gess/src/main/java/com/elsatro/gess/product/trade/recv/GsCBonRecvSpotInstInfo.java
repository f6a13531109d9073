package com.elsatro.gess.product.trade.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.product.gsi.recvbase.GsCBTraderBase;
import com.elsatro.gess.product.trade.common.ProdCodeDef;
import com.elsatro.gess.product.trade.ids.GsidsTSpotInst;

import java.sql.SQLException;
import java.sql.Statement;

/**
 * 序　　  名 ： 现货品种查询应答
 */
public class GsCBonRecvSpotInstInfo extends GsCBTraderBase{
  
  GsidsTSpotInst TSpotInst = null;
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

    // The message is assumed to be a spot instrument reply. No response code is checked before
    // updating product definitions.
    TSpotInst = (GsidsTSpotInst)mGsidsBase;

    // stmt is never assigned in this class, so clear() has nothing to close unless a subclass sets
    // it.
    ProdCodeDef.update(dbConn,TSpotInst);
    
  }
}
