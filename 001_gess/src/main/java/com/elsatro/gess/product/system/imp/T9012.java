/*
 * Adds, modifies or deletes a branch agency record, choosing the operation from the request's
 * oper_flag after proc parses the message body. Add and modify first validate the parent and name
 * in check. They then derive the branch level from the parent in setBranchLevel, refuse a second
 * level-2 branch for the same bank, and write branch_info. After that, each child table (menu
 * rights, special rights, contacts, IC-card managers) is rebuilt by deleting the branch's rows and
 * inserting the request's lists. Delete refuses when commission balances are nonzero or another
 * table still references the branch, then removes the dependent rows and finally the branch row.
 * All helpers share the fields stmt, pstmt, rs and sSQL, so each new query replaces the previous
 * result set.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.product.msg.req.ReqT9012;
import com.elsatro.gess.product.msg.rsp.RspT9012;
import com.elsatro.gess.trans.TransBase;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class T9012 extends TransBase
 {
  /**
   * Filled by proc and read by every helper; setBranchLevel also writes branch_level back into it,
   * and the insert and update then use that derived value.
   */
  ReqT9012 req9012 = new ReqT9012();
  RspT9012 rsp9012 = new RspT9012();
  /**
   * Created in proc and used for the InsertSql-built inserts, while pstmt and rs always hold only
   * the most recent parameterised query.
   */
  Statement stmt = null;
  PreparedStatement pstmt = null;
  ResultSet rs = null;
  String sSQL = "";

  /**
   * Closes whatever is still open; a field left null, for example when an operation failed before
   * any query ran, is skipped.
   */
  protected void clear()
      throws SQLException, Exception
   {
    if (stmt != null)
      stmt.close();
    if (rs != null)
      rs.close();
    if (pstmt != null)
      pstmt.close();
   }

  /**
   * Closing the previous prepared statement also closes its result set, so a caller must finish
   * reading an older rs before the next query. Every parameter is bound with
   * setString(String.valueOf(...)), so non-string values such as upper_limit are sent as text. The
   * result is both stored in rs and returned.
   */
  private ResultSet executeParamQuery(String sql, Object... params)
      throws SQLException
   {
    if (pstmt != null)
      pstmt.close();
    pstmt = dbConn.prepareStatement(sql);
    for (int i = 0; i < params.length; i++)
      pstmt.setString(i + 1, String.valueOf(params[i]));
    rs = pstmt.executeQuery();
    return rs;
   }

  /**
   * Binds parameters as strings in the same way and returns the affected row count; finally closes
   * the statement even when the update throws.
   */
  private int executeParamUpdate(String sql, Object... params)
      throws SQLException
   {
    PreparedStatement ps = dbConn.prepareStatement(sql);
    try
     {
      for (int i = 0; i < params.length; i++)
        ps.setString(i + 1, String.valueOf(params[i]));
      return ps.executeUpdate();
     }
    finally
     {
      ps.close();
     }
   }

  protected void proc()
      throws SQLException, GessException, Exception
   {
    // Parse has to run first, since every later step reads req9012 fields.
    req9012.Parse(sbReqMsgBody);
    // Created before dispatch because the add paths insert through stmt.
    stmt = dbConn.createStatement();

    // Flags 1, 2 and 3 select add, modify and delete; any other value throws HJ0002 before a
    // response body is built.
    if (req9012.oper_flag == 1) //增加分支代理机构
      doAdd();
    else if (req9012.oper_flag == 2) //修改分支代理机构
      doModify();
    else if (req9012.oper_flag == 3) //删除分支代理机构
      doDelete();
    else
      throw new GessException(GessErrCode.HJ0002, "报文接口中操作标识错误");

    // The response echoes the operation flag; the body is set only after the chosen operation
    // returned without throwing.
    rsp9012.oper_flag = req9012.oper_flag;
    sbRspMsgBody = rsp9012.toStringBuffer();
   }

  /**
   * All checks run before the branch_info insert, so a rejected request writes nothing to that
   * table.
   */
  private void doAdd()
      throws SQLException, GessException, Exception
   {
    //检查
    check(req9012);

    //检查银行代码是否正确
    sSQL = " select bank_no from bank_info where bank_no=?";

    // Only whether a row comes back matters; a bank_no missing from bank_info stops the add.
    if (!executeParamQuery(sSQL, req9012.bank_no).next())
      throw new GessException(GessErrCode.HJ9999, "银行代码不存在");
    
    sSQL =
        new StringBuilder(" select bank_no from SETTLE_ACCOUNT_INFO where bank_no='").append(req9012.bank_no).
        append("' and settle_account_no='").
        append(req9012.settle_account_no).
        append("'").toString();
    //检查代理机构号是否重复
    sSQL = " select branch_id from branch_info where  branch_id= ?";

    // A branch_id already present in branch_info is refused.
    rs = executeParamQuery(sSQL, req9012.branch_id);
    if (rs.next())
      throw new GessException(GessErrCode.HJ9999, "该代理机构已经存在");
    //设置机构级别
    this.setBranchLevel(req9012.branch_id, req9012.parent_branch_id);
    //同一银行下不能设置多个二级代理机构
    if (req9012.branch_level.equals("2"))
     {
      // setBranchLevel has just replaced req9012.branch_level, so this test uses the level derived
      // from the parent rather than the one sent in the request.
      rs = null;
      sSQL = " select branch_id from branch_info where branch_level = 2 and bank_no= ?";
      // Any existing level-2 branch with the same bank_no blocks the new one.
      rs = executeParamQuery(sSQL, req9012.bank_no);
      if (rs.next())
        throw new GessException(GessErrCode.HJ9999, "同一银行下不能设置多个二级代理机构");

     }
    // Column values come straight from the request, except branch_level, which holds the derived
    // level.
    InsertSql is = new InsertSql("branch_info");
    is.add("branch_id", req9012.branch_id);
    is.add("branch_name", req9012.branch_name);
    is.add("branch_level", req9012.branch_level);
    is.add("parent_branch_id", req9012.parent_branch_id);
    is.add("upper_limit", req9012.upper_limit);
    is.add("address", req9012.address);
    is.add("header", req9012.header);
    is.add("memo", req9012.memo);
    is.add("bank_no", req9012.bank_no);
    is.add("city_code", req9012.city_code);
    is.add("is_self_bank", req9012.is_self_bank);
    is.add("settle_account_no", req9012.settle_account_no);
    CommUtil.WriteLog(1, is.getInsertSql());
    stmt.executeUpdate(is.getInsertSql());

    // Each child table is cleared before the request's list is inserted, so it ends up holding
    // exactly that list; for a new id the delete clears any rows left under the same branch_id.
    delete_menu_branch_right(req9012.branch_id);
    add_menu_branch_right(req9012);

    delete_branch_spec_right(req9012.branch_id);
    add_branch_spec_right(req9012);

    delete_branch_contact_info(req9012.branch_id);
    add_branch_contact_info(req9012);

    delete_branch_ic_manager(req9012.branch_id);
    add_branch_ic_manager(req9012);

   }

  /**
   * When branch_id is not found, nothing is changed and proc still returns a normal response
   * carrying the flag.
   */
  private void doModify()
      throws SQLException, GessException, Exception
   {
    //检查
    check(req9012);
    sSQL = " select branch_level,parent_branch_id from branch_info where branch_id = ?";

    rs = executeParamQuery(sSQL, req9012.branch_id);
    // The branch is treated as a member first-level branch, and refused, when its stored level
    // equals 1 or its stored parent is empty; either condition alone is enough.
    if (rs.next())
     {
      //会员一级代理机构不允许修改
      if (new BigDecimal(1).compareTo(CommUtil.getNvlBigDecimal(rs, "branch_level")) == 0 ||
          "".equals(CommUtil.getNvlString(rs, "parent_branch_id")))
        throw new GessException(GessErrCode.HJ9999, "会员一级代理机构不允许修改");

      //设置机构级别
      this.setBranchLevel(req9012.branch_id, req9012.parent_branch_id);
      //同一银行下不能设置多个二级代理机构
      if (req9012.branch_level.equals("2"))
       {
        rs = null;
        // Excluding the branch itself lets a branch that is already the bank's level-2 branch be
        // modified; for example, if bank B has only branch X at level 2, modifying X passes.
        sSQL =
            " select parent_branch_id from branch_info where branch_level = 2 and bank_no= ?" +
            "  and branch_id <> ? ";
        rs = executeParamQuery(sSQL, req9012.bank_no, req9012.branch_id);
        if (rs.next())
          throw new GessException(GessErrCode.HJ9999, "同一银行下不能设置多个二级代理机构");

       }
      // bank_no is not among the updated columns. The eleven values passed below follow the
      // placeholder order, with branch_id last for the where clause.
      sSQL =
          new StringBuilder(" update branch_info ").
          append(" set branch_name = ?").
          append(" , branch_level = ?").
          append(" , parent_branch_id = ?").
          append(" , upper_limit=?").
          append(" , address = ?").
          append(" , header = ?").
          append(" , memo = ?").
          append(" , city_code= ?").
          append(" , is_self_bank= ?").
          append(" , settle_account_no= ?").
          append(" where branch_id = ?").toString();
      CommUtil.WriteLog(1, sSQL);
      executeParamUpdate(sSQL, req9012.branch_name, req9012.branch_level,
                         req9012.parent_branch_id, req9012.upper_limit,
                         req9012.address, req9012.header, req9012.memo,
                         req9012.city_code, req9012.is_self_bank,
                         req9012.settle_account_no, req9012.branch_id);

      // Same delete-then-insert rebuild as in doAdd, replacing the child rows with the request's
      // lists.
      delete_menu_branch_right(req9012.branch_id);
      add_menu_branch_right(req9012);

      delete_branch_spec_right(req9012.branch_id);
      add_branch_spec_right(req9012);

      delete_branch_contact_info(req9012.branch_id);
      add_branch_contact_info(req9012);

      delete_branch_ic_manager(req9012.branch_id);
      add_branch_ic_manager(req9012);
    }
   }

  //删除代理机构佣金表数据
  private void doDeleteBranchExchFare()
      throws SQLException, GessException, Exception
   {
    // Only the first returned row's balances are examined by the if below, while the delete
    // removes every branch_exch_fare row for the branch.
    sSQL =
        new StringBuilder(
        " select branch_id, last_bal, curr_bal, day_in_bal, day_out_bal from branch_exch_fare ").
        append(" where branch_id = ? ").
        toString();
    CommUtil.WriteLog(1, sSQL);
    rs = null;
    rs = executeParamQuery(sSQL, req9012.branch_id);
    if (rs.next())
     {
      //检查佣金表中本期余额，上期余额，本期收入，本期支出是否均为0
      BigDecimal temp_zero = BigDecimal.ZERO;
      // compareTo is used rather than equals, so 0 and 0.00 both count as zero.
      BigDecimal last_bal = CommUtil.getNvlBigDecimal(rs, "last_bal");
      BigDecimal curr_bal = CommUtil.getNvlBigDecimal(rs, "curr_bal");
      BigDecimal day_in_bal = CommUtil.getNvlBigDecimal(rs, "day_in_bal");
      BigDecimal day_out_bal = CommUtil.getNvlBigDecimal(rs, "day_out_bal");
      // Any one of the four amounts being nonzero refuses the delete with HJ6001.
      if ( (last_bal.compareTo(temp_zero) != 0) ||
          (curr_bal.compareTo(temp_zero) != 0) ||
          (day_in_bal.compareTo(temp_zero) != 0) ||
          (day_out_bal.compareTo(temp_zero) != 0))
        throw new GessException(GessErrCode.HJ6001, "在代理机构佣金表配置中有引用，不能删除！");
      sSQL = new StringBuilder("delete from branch_exch_fare ").
             append("where branch_id = ? ").toString();
      CommUtil.WriteLog(1, sSQL);
      executeParamUpdate(sSQL, req9012.branch_id);
     }

   }

  private void doDelete()
      throws SQLException, GessException, Exception
   {
    // An empty branch id is refused before any table is read.
    if (req9012.branch_id.length() <= 0)
      throw new GessException(GessErrCode.HJ9999, "请输入代理机构编号");
    
    //删除代理机构佣金表等数据
    doDeleteBranchExchFare();

    // Each call checks the branch_id column of the named table through
    // CommUtil.checkTableConstraint; the table names carry trailing spaces and tabs and are passed
    // as written.
    checkConstraint("branch_exch_fare_detail     ", "在代理机构佣金收入支出明细表中有引用，不能删除！");
    checkConstraint("broker_info         \t\t ", "在客户经理信息表中有引用，不能删除！");
    checkConstraint("busi_back_flow      \t\t ", "在交易成交流水记录中有引用，不能删除！");
    checkConstraint("cust_info           \t\t ", "在客户信息中有引用，不能删除！");
    checkConstraint("CUST_INFO_REQU_FLOW \t\t ", "在账户开户申请表中有引用，不能删除！");
    checkConstraint("grade_info  \t\t \t\t ", "在客户级别配置表中有引用，不能删除！");
    checkConstraint("his_branch_exch_fare_detail ", "在历史代理机构佣金收入支出明细表中有引用，不能删除！");
    checkConstraint("his_cust_info       \t\t ", "在历史客户信息表中有引用，不能删除！");
    checkConstraint("his_m_cust_fare_allot\t\t ", "在历史客户佣金分成情况表中有引用，不能删除！");
    checkConstraint("his_m_match_flow    \t\t ", "在历史会员清算成交流水表中有引用，不能删除！");
    checkConstraint("m_cust_fare_allot   \t\t ", "在当日客户佣金分成情况表中有引用，不能删除！");
    checkConstraint("m_match_flow        \t\t ", "在当日会员清算成交流水表中有引用，不能删除！");
    checkConstraint("node_info           \t\t ", "在节点信息配置中有引用，不能删除！");
    checkConstraint("role_info\t\t     \t\t ", "在角色信息配置表中有引用，不能删除！");
    checkConstraint("teller_info\t     \t\t ", "在操作员信息表中有引用，不能删除！");
    // These tables hold the branch under other column names (e_branch_id, in_branch_id), so they
    // call checkTableConstraint directly with that column.
    CommUtil.checkTableConstraint(dbConn, "entr_flow", "e_branch_id",
                                  req9012.branch_id, "在当日委托流水表中有引用，不能删除！");
    CommUtil.checkTableConstraint(dbConn, "his_entr_flow", "e_branch_id",
                                  req9012.branch_id, "在历史委托流水表中有引用，不能删除！");
    CommUtil.checkTableConstraint(dbConn, "branch_fare_allot", "in_branch_id",
                                  req9012.branch_id, "在上级代理机构佣金费率配置表中有引用，不能删除！");
    // Any branch whose parent_branch_id is this branch blocks the delete.
    CommUtil.checkTableConstraint(dbConn, "branch_info", "parent_branch_id", req9012.branch_id, "该代理机构下有子代理机构不允许删除");
    

    sSQL =
        new StringBuilder(" select branch_level,parent_branch_id from branch_info where branch_id=?").
        toString();
    CommUtil.WriteLog(0, sSQL);
    rs = executeParamQuery(sSQL, req9012.branch_id);
    // A branch id that is not found deletes nothing and raises no error. Unlike doModify, both
    // conditions must hold here: the level read as the string "1" and an empty parent.
    if (rs.next())
     {
      //会员一级代理机构不允许删除
      if ("1".equals(CommUtil.getNvlString(rs, "branch_level")) &&
          "".equals(CommUtil.getNvlString(rs, "parent_branch_id")))
        throw new GessException(GessErrCode.HJ9999, "会员一级代理机构不允许删除");
      // Dependent rows are removed first, and the branch_info row itself is deleted last.
      delete_menu_branch_right(req9012.branch_id);

      delete_branch_spec_right(req9012.branch_id);

      delete_branch_contact_info(req9012.branch_id);

      delete_branch_ic_manager(req9012.branch_id);
      
      // 删除代理机构，非空校验通过后，同时删除该代理机构在此表中信息；
      delete_relate_table("branch_fare_allot", req9012.branch_id);
      delete_relate_table("BRANCH_FARE_INTERVAL", req9012.branch_id);
      
      // 删除代理机构时，同时删除此代理机构下【客户负债配置表】中的负债配置；
      delete_relate_table("cust_debt_line", req9012.branch_id);
      
      // 删除代理机构，非空校验通过后，同时删除该代理机构在此表中信息；
      delete_relate_table("risk_grade_cust", req9012.branch_id);
      // 删除代理机构，非空校验通过后，同时删除该代理机构在此表中信息；
      delete_relate_table("FARE_MODEL_DEF", req9012.branch_id);
      // 删除代理机构时，同时删除此代理机构下【客户类型配置表】中的客户类型；
      delete_relate_table("CUST_TYPE_INFO", req9012.branch_id);
      delete_relate_table("config_open_fare", req9012.branch_id);
      delete_relate_table("branch_info", req9012.branch_id);
    }
   }

  private void add_branch_spec_right(ReqT9012 req9012)
      throws SQLException
   {
    // One insert per list entry; an empty list inserts nothing, which leaves the table empty for
    // this branch after the preceding delete.
    for (int i = 0; i < req9012.alm_branch_spec_right.size(); i++)
     {
      InsertSql is = new InsertSql("branch_spec_right");
      is.add("branch_id", req9012.branch_id);
      is.add("spec_right_id", req9012.alm_branch_spec_right.get(i).toString());
      CommUtil.WriteLog(1, is.getInsertSql());
      stmt.executeUpdate(is.getInsertSql());
     }
   }

  private void delete_branch_spec_right(String branch_id)
      throws SQLException
   {
    delete_relate_table("branch_spec_right", branch_id);
   }

  private void add_menu_branch_right(ReqT9012 req9012)
      throws SQLException
   {
    // One menu_branch_right row per menu id in the request list.
    for (int i = 0; i < req9012.alm_menu_info.size(); i++)
     {
      InsertSql is = new InsertSql("menu_branch_right");
      is.add("branch_id", req9012.branch_id);
      is.add("menu_id", req9012.alm_menu_info.get(i).toString());
      CommUtil.WriteLog(1, is.getInsertSql());
      stmt.executeUpdate(is.getInsertSql());
     }
   }

  private void delete_menu_branch_right(String branch_id)
      throws SQLException
   {
    delete_relate_table("menu_branch_right", branch_id);
   }

  private void add_branch_contact_info(ReqT9012 req9012)
      throws SQLException
   {
    // Each entry is an ArrayListMsg read by position: index 0 is the contact name and indexes 1 to
    // 10 fill the remaining ten columns in order.
    for (int i = 0; i < req9012.alm_contact_info.size(); i++)
     {
      InsertSql is = new InsertSql("branch_contact_info");
      is.add("branch_id", req9012.branch_id);
      ArrayListMsg msg = (ArrayListMsg) req9012.alm_contact_info.get(i);
      is.add("contact_name", msg.get(0).toString());
      is.add("sex          ", msg.get(1).toString());
      is.add("cert_type    ", msg.get(2).toString());
      is.add("cert_num     ", msg.get(3).toString());
      is.add("addr         ", msg.get(4).toString());
      is.add("zip_code     ", msg.get(5).toString());
      is.add("mp           ", msg.get(6).toString());
      is.add("tel          ", msg.get(7).toString());
      is.add("tax          ", msg.get(8).toString());
      is.add("email        ", msg.get(9).toString());
      is.add("memo         ", msg.get(10).toString());
      CommUtil.WriteLog(1, is.getInsertSql());
      stmt.executeUpdate(is.getInsertSql());
     }
   }

  private void delete_branch_contact_info(String branch_id)
      throws SQLException
   {
    delete_relate_table("branch_contact_info", branch_id);
   }

  private void add_branch_ic_manager(ReqT9012 req9012)
      throws SQLException, GessException
   {
    // Entries are checked and inserted one at a time, so an invalid later entry throws after
    // earlier entries have already been inserted.
    for (int i = 0; i < req9012.alm_ic_manager.size(); i++)
     {
      ArrayListMsg msg = (ArrayListMsg) req9012.alm_ic_manager.get(i);
      // Index 0 must name a teller known to DbMap.memTab_teller_info; a null lookup refuses the
      // entry.
      if (DbMap.memTab_teller_info.getTellerInfo(msg.get(0).toString()) == null)
        throw new GessException(GessErrCode.HJ9999, "IC卡管理员必须是操作员");
      sSQL = "select city_code from stor_city_info where city_code=?";
      // Index 1 must be a city_code present in stor_city_info; this query also replaces the shared
      // rs and sSQL.
      if (!executeParamQuery(sSQL, msg.get(1).toString()).next())
        throw new GessException(GessErrCode.HJ9999, "提货城市必须是已存在的城市");
      // Thirteen positional fields, indexes 0 to 12, fill the columns in the order listed.
      InsertSql is = new InsertSql("branch_ic_manager");
      is.add("branch_id", req9012.branch_id);
      is.add("teller_id  ", msg.get(0).toString());
      is.add("city_code  ", msg.get(1).toString());
      is.add("name       ", msg.get(2).toString());
      is.add("sex        ", msg.get(3).toString());
      is.add("cert_type  ", msg.get(4).toString());
      is.add("cert_num   ", msg.get(5).toString());
      is.add("addr       ", msg.get(6).toString());
      is.add("zip_code   ", msg.get(7).toString());
      is.add("mp         ", msg.get(8).toString());
      is.add("tel        ", msg.get(9).toString());
      is.add("tax        ", msg.get(10).toString());
      is.add("email      ", msg.get(11).toString());
      is.add("memo       ", msg.get(12).toString());
      CommUtil.WriteLog(1, is.getInsertSql());
      stmt.executeUpdate(is.getInsertSql());
     }
   }

  private void delete_branch_ic_manager(String branch_id)
      throws SQLException
   {
    delete_relate_table("branch_ic_manager", branch_id);
   }

  private void delete_relate_table(String tablename, String branch_id)
      throws SQLException
   {
    // The table name is concatenated into the SQL and only the branch id is bound; deleting zero
    // rows is not an error, and the count is logged.
    sSQL = new StringBuilder("delete from ").
           append(tablename).
           append(" where branch_id = ?").toString();
    int num = executeParamUpdate(sSQL, branch_id);
    CommUtil.WriteLog(1, new StringBuilder("删除").append(num).append("行：").append(
        sSQL).toString());
   }

  //检查函数
  public void check(ReqT9012 req9012)
      throws GessException, SQLException
   {
    //检查父代理机构是否为空
    if (req9012.parent_branch_id.length() <= 0)
      throw new GessException(GessErrCode.HJ9999, "请输入父代理机构编号");
    //检查父代理机构是否存在
    sSQL = new StringBuilder("select * from branch_info where branch_id= ? ").
           toString();
    // Checks run in order: parent id present, parent row exists, branch id present, name present,
    // name not already used. The first failure throws.
    if (!executeParamQuery(sSQL, req9012.parent_branch_id).next())
      throw new GessException(GessErrCode.HJ9999, "父代理机构编号不存在");
    //检查代理机构编号为空
    if (req9012.branch_id.length() <= 0)
      throw new GessException(GessErrCode.HJ9999, "请输入代理机构编号");
    //检查代理机构名称为空
    if (req9012.branch_name.length() <= 0)
      throw new GessException(GessErrCode.HJ9999, "请输入代理机构名称");
    //检查代理机构名称重复性
    if (req9012.branch_name.length() > 0)
     {
      sSQL =
          new StringBuilder(
          "select * from branch_info where branch_name = ? ").toString();
      // For oper_flag 2 the query still runs but its result is ignored, so a branch being modified
      // can keep its own name.
      if (executeParamQuery(sSQL, req9012.branch_name).next() && (req9012.oper_flag != 2))
        throw new GessException(GessErrCode.HJ9999, "分支机构名称重复");
     }

   }

  //设置机构级别函数
  public void setBranchLevel(String branchId, String parentBranchId) throws
      GessException,
      SQLException
   {
    // A parent id equal to a single space makes the branch level "1"; otherwise the level is the
    // parent's level plus one.
    if (" ".equals(parentBranchId))
      req9012.branch_level = "1";
    else
     {

      sSQL =
          new StringBuilder(" select branch_level from branch_info where branch_id=?").
          toString();
      rs = null;
      rs = executeParamQuery(sSQL, parentBranchId);
      // If the parent row is missing, branch_level keeps whatever the request carried.
      if (rs.next())
       {
        // For example, a parent stored at level 2 gives "3". Integer.parseInt throws
        // NumberFormatException when the stored level is not numeric.
        int bl = Integer.parseInt(CommUtil.getNvlString(rs, "branch_level"));
        int branchLevel;
        branchLevel = bl + 1;

        req9012.branch_level = String.valueOf(branchLevel);
       }
     }
   }

  //按branch_id字段检查表sTableName中是否引用了当前代理机构
  private void checkConstraint(String sTableName, String sHintInfo) throws
      GessException,
      Exception
   {
    // Checks the branch_id column of sTableName against the request's branch id, passing sHintInfo
    // as the refusal message.
    CommUtil.checkTableConstraint(dbConn, sTableName, "branch_id", req9012.branch_id, sHintInfo);
   }
 }
