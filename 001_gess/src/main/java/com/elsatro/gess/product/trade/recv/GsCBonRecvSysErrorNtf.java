package com.elsatro.gess.product.trade.recv;

import com.elsatro.gess.GessException;
import com.elsatro.gess.product.gsi.recvbase.GsCBTraderBase;

import java.sql.SQLException;

  /**
   * 序      名 ： 系统错误通知
   */
public class GsCBonRecvSysErrorNtf extends GsCBTraderBase{

  /**
   * This handler is an empty no-op: it does no work, and proc() neither records nor rejects the
   * notice.
   */
  public GsCBonRecvSysErrorNtf()
  {

  }

  /**
   * 功能函数 : 接口调用完资源释放
   * 条件参数 : 无
   * 返 回 值 : 无
   */
  public void clear()
  {
  }

  /**
   * 功能函数 : 处理业务的核心函数
   * 条件参数 : 无
   * 返 回 值 : 无
   */
  public void proc() throws SQLException, GessException
  {
    /**该函数功能未实现*/
  }
}
