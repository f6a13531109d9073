/*
 * Builds one summary row of fund movements and fees for a set of accounts on a single exchange
 * date, from his_m_fund and his_m_fare_detail. getReportDataSource stores the connection and
 * request on inherited fields and reads exch_date from the request body. It then runs one
 * aggregate query on each table, adds every total into an offset figure and returns the row as a
 * HashtableMsg string. Both queries limit accounts with the inherited sqlIn text and bind the date
 * as a parameter.
 */
package com.elsatro.gess.product.report;

import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.msg.HashtableMsg;
import com.elsatro.gess.common.msg.MsgUtil;
import com.elsatro.gess.common.msg.TransReqMsg;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;

/**
 * Title: 结算总账单个交易商报表：资金及费用明细报表数据源
 * 说明:数据提取逻辑1）资金明细：his_m_fund - Acct_no = 客户编号并且：Exch_date = 请求中的exch_date
 *    2）费用明细：his_m_fare_detail - Acct_no = 客户编号并且：Exch_date = 请求中的exch_date
 */
public class RptDs_BranchSettleFundDetail extends RptDs_BranchSettleBase
{

  /**
   * Empty because this class builds and runs its two queries inside getReportDataSource instead of
   * preparing one statement here.
   */
  @Override
  protected void setRptDsSql() throws GessException, Exception
  {

  }

  /**
   * 查询当日资金变动及费用明细，汇总后生成一条结果记录
   */
  @Override
  public String getReportDataSource(Connection dbConn, TransReqMsg reqMsg) throws
      SQLException, Exception
  {
    // 设置当前连接和交易请求消息
    this.dbConn = dbConn;
    // Must be assigned before the try block, because the request body below is read from TReqMsg,
    // not from the reqMsg argument.
    TReqMsg = reqMsg;

    // Declared outside the try so the finally block can close whatever is still open; null means
    // nothing was opened yet.
    PreparedStatement stmt = null;
    ResultSet rs1 = null;
    try
    {
      String sReqMsg = TReqMsg.sbMsgBody.toString();
      // 对账日期
      String exch_date = MsgUtil.getMsgFieldValue(sReqMsg, "exch_date").trim();
      // 校验输入参数
      checkBranchId();
      // 定义返回数据集
      BigDecimal in_bal = new BigDecimal(0);
      BigDecimal out_bal = new BigDecimal(0);
      BigDecimal buy_bal = new BigDecimal(0);
      BigDecimal sell_bal = new BigDecimal(0);
      BigDecimal surplus = new BigDecimal(0);
      BigDecimal incr_inte = new BigDecimal(0);
      // 费用
      BigDecimal exch_fare = new BigDecimal(0);
      BigDecimal deli_fare = new BigDecimal(0);
      BigDecimal impawn_fare = new BigDecimal(0);
      BigDecimal lend_fare = new BigDecimal(0);
      BigDecimal diff_bal = new BigDecimal(0);
      BigDecimal variety_agio = new BigDecimal(0);
      BigDecimal item_agio = new BigDecimal(0);
      BigDecimal brand_agio = new BigDecimal(0);
      BigDecimal ag_late_fare = new BigDecimal(0);
      BigDecimal ag_amerce = new BigDecimal(0);
      BigDecimal storage_fee = new BigDecimal(0);
      BigDecimal trans_fee = new BigDecimal(0);
      BigDecimal over_due_fee = new BigDecimal(0);
      BigDecimal defer_fee = new BigDecimal(0);
      BigDecimal breach_fee = new BigDecimal(0);
      // 汇总
      BigDecimal offset = new BigDecimal(0);

      //查询当日资金变动情况
      String sSQL = "select nvl(sum(m.In_bal\t\t),0) as in_bal   "
          + ", nvl(sum(m.Out_bal\t\t),0) as out_bal  "
          + ", nvl(sum(m.real_buy\t\t),0) as buy_bal  "
          + ", nvl(sum(m.real_sell\t\t),0) as sell_bal "
          + ", nvl(sum(m.Mark_surplus\t),0) as surplus  "
          + ", nvl(sum(m.day_incr_inte\t),0) as incr_inte  "
          + "from his_m_fund m where 1=1 "
          + " and m.Exch_date=?"
          + " and m.Acct_no in " + sqlIn;

      // 返回结果结果集
      stmt = dbConn.prepareStatement(sSQL);
      // exch_date is the only bound parameter; the account filter is spliced into the text from
      // sqlIn, so that text must already be a complete SQL list or subquery for "in".
      stmt.setString(1, exch_date);
      rs1 = stmt.executeQuery();
      // 有数据时读取汇总结果
      if (rs1.next())
      {
        // An aggregate without GROUP BY returns one row even when no fund rows match, and nvl
        // turns the empty sums into 0, so this branch normally runs. Columns are read by their SQL
        // aliases, so an alias renamed in the query must be renamed here too.
        in_bal = CommUtil.getNvlBigDecimal(rs1, "in_bal");
        out_bal = CommUtil.getNvlBigDecimal(rs1, "out_bal");
        buy_bal = CommUtil.getNvlBigDecimal(rs1, "buy_bal");
        sell_bal = CommUtil.getNvlBigDecimal(rs1, "sell_bal");
        surplus = CommUtil.getNvlBigDecimal(rs1, "surplus");
        incr_inte = CommUtil.getNvlBigDecimal(rs1, "incr_inte");
      }

      // 查询相关费用数据
      // 费用类型： -- 1 库内费,3 交收手续费,2 延期补偿费,4 转口费,6 交易手续费
      //  7 商品升贴水,8 买仓交易保证金,9 卖仓交易保证金,10 交易风险准备金,11 财务差价,12 品种升贴水
      // 13 当日质押冲抵费用,14  当日质押违约手续费,15 当日质押风险准备金,21 延期费,22 递延费-空头,23 递延费-多头,24 品牌升贴水
      sSQL =
          "select nvl(sum( case when fee_code = '06' then fee_value else 0 end),0) as exch_fare            "
          + ", nvl(sum( case when fee_code = '08'  then fee_value else 0 end),0) as deli_fare            "
          + ", nvl(sum( case when fee_code = '13'  then fee_value else 0 end),0) as impawn_fare           "
          + ", nvl(sum( case when fee_code = '14'  then fee_value else 0 end),0) as lend_fare          "

          + ", nvl(sum( case when fee_code = '11'  then fee_value else 0 end),0) as diff_bal             "
          + ", nvl(sum( case when fee_code = '12'  then fee_value else 0 end),0) as variety_agio         "
          + ", nvl(sum( case when fee_code = '07'  then fee_value else 0 end),0) as item_agio            "
          + ", nvl(sum( case when fee_code = '24'  then fee_value else 0 end),0) as brand_agio           "
          + ", nvl(sum( case when fee_code = '21'  then fee_value else 0 end),0) as ag_late_fare       "
          + ", nvl(sum( case when fee_code in('22','23')  then fee_value else 0 end),0) as ag_amerce "

          + ", nvl(sum( case when fee_code = '01'  then fee_value else 0 end),0) as storage_fee          "
          + ", nvl(sum( case when fee_code = '04'  then fee_value else 0 end),0) as trans_fee            "
          + ", nvl(sum( case when fee_code = '02'  then fee_value else 0 end),0) as over_due_fee          "
          + ", nvl(sum( case when fee_code = '03'  then fee_value else 0 end),0) as defer_fee            "
          + ", nvl(sum( case when fee_code in ('09','10','15')   then fee_value else 0 end),0) as breach_fee            "
          + "from his_m_fare_detail mfd "
          + " where 1=1 "
          + " and mfd.Exch_date=?"
          + " and mfd.Acct_no in " + sqlIn;

      // The fund query objects are closed before the variables are reused, because the finally
      // block only sees the last objects assigned and would leave these open otherwise.
      rs1.close();
      stmt.close();
      // Each fee column sums fee_value over its own codes: ag_amerce takes 22 and 23, breach_fee
      // takes 09, 10 and 15, the rest take one code each, and no code feeds two columns. An
      // unlisted code such as 05 adds to nothing. Codes compare as two-character strings, so 6
      // without its leading zero matches nothing.
      stmt = dbConn.prepareStatement(sSQL);
      stmt.setString(1, exch_date);
      rs1 = stmt.executeQuery();
      // 有数据时读取费用汇总结果
      if (rs1.next())
      {
        exch_fare = CommUtil.getNvlBigDecimal(rs1, "exch_fare");
        deli_fare = CommUtil.getNvlBigDecimal(rs1, "deli_fare");
        impawn_fare = CommUtil.getNvlBigDecimal(rs1, "impawn_fare");
        lend_fare = CommUtil.getNvlBigDecimal(rs1, "lend_fare");
        diff_bal = CommUtil.getNvlBigDecimal(rs1, "diff_bal");
        variety_agio = CommUtil.getNvlBigDecimal(rs1, "variety_agio");
        item_agio = CommUtil.getNvlBigDecimal(rs1, "item_agio");
        brand_agio = CommUtil.getNvlBigDecimal(rs1, "brand_agio");
        ag_late_fare = CommUtil.getNvlBigDecimal(rs1, "ag_late_fare");
        ag_amerce = CommUtil.getNvlBigDecimal(rs1, "ag_amerce");
        storage_fee = CommUtil.getNvlBigDecimal(rs1, "storage_fee");
        trans_fee = CommUtil.getNvlBigDecimal(rs1, "trans_fee");
        over_due_fee = CommUtil.getNvlBigDecimal(rs1, "over_due_fee");
        defer_fee = CommUtil.getNvlBigDecimal(rs1, "defer_fee");
        breach_fee = CommUtil.getNvlBigDecimal(rs1, "breach_fee");
      }
      // 汇总位差
      offset = in_bal.add(out_bal)
          .add(buy_bal)
          .add(sell_bal)
          .add(surplus)
          .add(incr_inte)
          .add(exch_fare)
          .add(deli_fare)
          .add(impawn_fare)
          .add(lend_fare)
          .add(diff_bal)
          .add(variety_agio)
          .add(item_agio)
          .add(brand_agio)
          .add(ag_late_fare)
          .add(ag_amerce)
          .add(storage_fee)
          .add(trans_fee)
          .add(over_due_fee)
          .add(defer_fee)
          .add(breach_fee)
          .add(offset);

      // 生成返回结果消息：HashtableMsg
      HashtableMsg htm_result = new HashtableMsg();
      Hashtable<String, String> htItem = new Hashtable<String, String>();
      // BigDecimal.toString keeps the scale the database returned, so 12.50 is sent as 12.50.
      htItem.put("in_bal", in_bal + "");
      htItem.put("out_bal", out_bal + "");
      htItem.put("buy_bal", buy_bal + "");
      htItem.put("sell_bal", sell_bal + "");
      htItem.put("surplus", surplus + "");
      htItem.put("incr_inte", incr_inte + "");

      htItem.put("exch_fare", exch_fare + "");
      htItem.put("deli_fare", deli_fare + "");
      htItem.put("impawn_fare", impawn_fare + "");
      htItem.put("lend_fare", lend_fare + "");
      htItem.put("diff_bal", diff_bal + "");
      htItem.put("variety_agio", variety_agio + "");
      htItem.put("item_agio", item_agio + "");
      htItem.put("brand_agio", brand_agio + "");
      htItem.put("ag_late_fare", ag_late_fare + "");
      htItem.put("ag_amerce", ag_amerce + "");
      htItem.put("storage_fee", storage_fee + "");
      htItem.put("trans_fee", trans_fee + "");
      htItem.put("over_due_fee", over_due_fee + "");
      htItem.put("defer_fee", defer_fee + "");
      htItem.put("breach_fee", breach_fee + "");

      // offset is the plain sum of all twenty-one fund and fee totals with no sign changed: in_bal
      // 100, out_bal -30 and exch_fare -5, all else 0, give 65.
      htItem.put("offset", offset + "");

      // Exactly one row is added, so callers get a single record even for a day with no activity.
      htm_result.add(htItem);

      return htm_result.toString();

    }
    finally
    {
      // On the normal path only the fee query objects are still open here; SQLException is not
      // caught, so it reaches the caller unchanged.
      if (rs1 != null)
      {
        rs1.close();
      }
      if (stmt != null)
      {
        stmt.close();
      }
    }
  }

}
