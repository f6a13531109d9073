/*
 * Parses one request and, by its oper_flag, either queries, adds, replaces or deletes an
 * Impawn_flow header with its Impawn_flow_detail rows, or moves a header between status codes
 * while adjusting quantities in storage and storage_detail. Every operation shares the TransBase
 * connection, the single Statement stmt created in proc, and the fields rs and sSQL, so each step
 * overwrites the SQL text and result set of the one before. An application (5) moves status 2 to 3
 * and changes holdings from the request's detail list. The two cancel paths (6, 7) move status 3
 * to 5 or 6 and shift curr_amt and impawn_out or impawn_in back, using the amounts stored in the
 * detail rows. Text values are inlined into SQL after escapeSql doubles single quotes, and clear
 * closes stmt and rs.
 */
package com.elsatro.gess.product.stor.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.product.common.AccessCtrl;
import com.elsatro.gess.product.msg.req.ReqT5035;
import com.elsatro.gess.product.msg.rsp.RspT5035;
import com.elsatro.gess.product.stor.StorageUtil;
import com.elsatro.gess.trans.TransBase;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * 
 * 质押、解质押、解质押确认、撤销、超期未提货（申请、申请撤销、申请解除） 
 *
 */
public class T5035 extends TransBase
{
    /**
     * 
     * 构造质押、解质押、解质押确认、撤销、超期未提货（申请、申请撤销、申请解除）报文对象
     *
     */
    ReqT5035 req5035 = new ReqT5035();
    /**
     * Response message; only doSearch fills its detail table, and proc echoes oper_flag into it
     * for every successful operation.
     */
    RspT5035 rsp5035 = new RspT5035();
    /**
     * 
     * Statement 对象
     *
     */
    Statement stmt = null;
    /**
     * 
     * ResultSet对象
     *
     */
    ResultSet rs = null;
    /**
     * 
     * SQL 语句
     *
     */
    String sSQL = "";

    /**
     * 清除函数
     * @throws Exception 
     * @throws SQLException 
     * @see TransBase#clear()
     */
    @Override
    protected void clear() throws SQLException, Exception
    {
        // Either field may still be null if proc failed before creating a statement or running a
        // query, hence the separate checks.
        if (stmt != null)
            stmt.close();
        if (rs != null)
            rs.close();
    }

    /**
     * 
     * 业务处理函数
     *
     *
     * @throws SQLException
     * @throws GessException
     * @throws Exception
     * @see TransBase#proc()
     */
    @Override
    protected void proc() throws SQLException, GessException, Exception
    {
        // 解析报文信息
        req5035.Parse(sbReqMsgBody);
        // One statement serves every sub-operation; under JDBC rules, running a new query or
        // update on it closes the result set it returned before, which is why doStorCancel queries
        // through its own statement.
        stmt = dbConn.createStatement();
        // Dispatch map: 1 query, 2 add, 3 replace, 4 delete, 5 apply, 6 cancel application, 7
        // overdue-not-collected cancel; any other value fails with HJ0002 and no response body is
        // built.
        if (req5035.oper_flag == 1)
        {
            doSearch();
        }else if(req5035.oper_flag == 2){
            doAdd();
        }else if(req5035.oper_flag == 3){
            doModify();
        }else if(req5035.oper_flag == 4){
            doDelete();
        }else if(req5035.oper_flag == 5){
            doApplication();
        }else if(req5035.oper_flag == 6){
            doApplicationCancel();
        }else if(req5035.oper_flag == 7){
            doApplicationNo();//超期未提货撤销
        }
        else
        {
            // 操作标识不符合要求
            throw new GessException(GessErrCode.HJ0002, "报文接口中操作标识错误");
        }
        // 拼装应答报文
        rsp5035.oper_flag = req5035.oper_flag;
        // Reached only when the selected operation returned without throwing.
        sbRspMsgBody = rsp5035.toStringBuffer();
    }
    /**
     * 
     * 函数功能： 查询质押   oper_flag == 1
     *
     *
     * @throws SQLException
     * @throws GessException
     * @throws Exception           
     *
     */
    private void doSearch() throws SQLException, GessException, Exception{
        // Only the empty string is rejected here; a null value passes this test and reaches
        // escapeSql.
        if("".equals(req5035.local_impawn_no)){
            throw new GessException(GessErrCode.HJ3016,"请选择本地质押单编号！");
        }
        sSQL = new StringBuilder(// SQL语句
                " select                                           \n").append( 
                " \tlocal_impawn_no                                \n").append( 
                " \t,impawn_no                                      \n").append( 
                " \t,acct_no                                        \n").append( 
                " \t,variety_id                                     \n").append( 
                " \t,impawn_std_amt                                 \n").append( 
                " from Impawn_flow_detail                          \n").append( 
                "   where local_impawn_no='").append(escapeSql(req5035.local_impawn_no)).append("'").toString();
        // Appended after the WHERE clause, so detail rows come back grouped by account.
        sSQL += " order by acct_no";
        CommUtil.WriteLog(1, sSQL);
        // buildHashtableMsg runs the query itself on dbConn, so rs and stmt are not touched by a
        // search.
        rsp5035.htm_impawn_flow_detail = CommUtil.buildHashtableMsg(dbConn, sSQL);      
    }
    /**
     * 
     * 函数功能： 质押修改  oper_flag == 3     
     *
     *
     * @throws SQLException
     * @throws GessException
     * @throws Exception           
     * 
     */
    private void doModify() throws SQLException, GessException, Exception
    {
        //先删除再添加
        doFlowDelete();
        // Deleting first matters: doFlowAdd rejects an impawn_no that already exists, so an
        // unchanged impawn_no would fail if the old header were still present; with oper_flag 3,
        // doFlowAdd also reuses the request's local_impawn_no instead of taking a new one.
        doFlowAdd();
    }
    /**
     * 
     * 函数功能：质押新增   oper_flag == 2    
     *
     *
     * @throws SQLException
     * @throws GessException
     * @throws Exception           
     * 
     */
    private void doAdd() throws SQLException, GessException, Exception{
        //质押新增
        doFlowAdd();

    }
    /**
     * 
     * 函数功能： 质押删除   oper_flag == 4     
     *
     *
     * @throws SQLException
     * @throws GessException
     * @throws Exception           
     * 
     */
    private void doDelete() throws SQLException, GessException, Exception
    {
        //删除
        doFlowDelete();
    }
    /**
     * 
     *          
     * 函数功能：申请     
     * oper_flag == 5
     *
     *            
     *
     */
    private void doApplication() throws SQLException, GessException, Exception
    {
        //判断质押状态是否为2
        sSQL = new StringBuilder(
                "select * from impawn_flow where impawn_no = '").append(escapeSql(req5035.impawn_no)).append("' and impawn_stat = '").append("2").append("'").toString();
        // Status 2 is the value doFlowAdd writes on insert, so only a freshly added pledge can be
        // applied.
        rs = stmt.executeQuery(sSQL);
        // No matching row means the impawn_no is unknown or its status is not 2; nothing has been
        // updated yet when this throws.
        if(!rs.next()){ 
            throw new GessException(GessErrCode.HJ3016, "质押单状态不为已申请!");
        }
        // Sets impawn_stat 3 and check_stat 2; checkApplied later requires status 3 before either
        // cancel path may run.
        doUpdateFlowState(req5035.impawn_no,"3","2");//03解质押
        //操作仓单，判断解质押的标识由前台决定
        doStorAdd();  
    }
    /**
     * 
     *          
     * 函数功能： 申请撤销  oper_flag == 6  
     *
     *            
     *
     */
    private void doApplicationCancel() throws SQLException, GessException, Exception
    {
        // Example: a header at status 3 passes, becomes 5 with check_stat 2, and its holdings are
        // shifted back; a header at 2 or 5 is rejected before any update.
        checkApplied();
        //跟新状态
        doUpdateFlowState(req5035.impawn_no,"5","2");//05解质押撤销
        //操作仓单
        doStorCancel("chexiao");
    }
    /**
     * 
     * 函数功能： 超期未提货撤销  oper_flag == 7
     *
     *            
     *
     */
    private void doApplicationNo() throws SQLException, GessException, Exception
    {
        // Same guard as the plain cancel, but writes impawn_stat 6 and check_stat 4.
        checkApplied();
        //跟新状态
        doUpdateFlowState(req5035.impawn_no,"6","4");//06超期未提货撤销
        //操作仓单
        doStorCancel("zhuxiao");
    }
    
    /**
     * 
     * 函数功能：申请撤销、超期未提货撤销时恢复仓单   oper_flag == 6、7
     *
     *            
     *
     */
    private void checkApplied() throws SQLException, GessException
    {
        // 只有已申请(3)的才能撤销
        PreparedStatement ps = dbConn.prepareStatement("select * from impawn_flow where impawn_no = ? and impawn_stat = '3'");
        // This check binds impawn_no as a parameter instead of inlining it; the try/finally closes
        // the prepared statement whether the row is found or the exception is thrown.
        try {
            ps.setString(1, req5035.impawn_no);
            // Any one row with status 3 is enough; the result set is not kept and is released with
            // ps.
            if (!ps.executeQuery().next()) {
                throw new GessException(GessErrCode.HJ3016, "质押状态为申请的才能撤销!");
            }
        } finally {
            ps.close();
        }
    }
    /**
     * Walks every detail row whose impawn_no matches the request, joined to its header for stor_id
     * and impawn_flag. For each row it moves that row's impawn_std_amt back in storage (keyed by
     * acct_no and variety_id) and in storage_detail (additionally keyed by the header's stor_id),
     * with the direction chosen by the header's impawn_flag.
     */
    private void doStorCancel(String flag)throws SQLException, GessException, Exception{
        //操作仓单
        sSQL = new StringBuilder(//SQL语句
                    " select\t                         \t\t\t\t\t\t\n").append( 
                    " \tb.local_impawn_no                                       \n").append(  
                    " \t,b.impawn_no                                             \n").append(  
                    " \t,b.acct_no                                               \n").append(  
                    " \t,b.variety_id                                            \n").append(  
                    " \t,b.impawn_std_amt                                        \n").append(  
                    " \t,a.stor_id                                               \n").append(  
                    " \t,a.impawn_flag                                           \n").append(  
                    " from Impawn_flow_detail b,Impawn_flow a                   \n").append(  
                    " where a.local_impawn_no=b.local_impawn_no\t                \n").append(  
                    " \t\tand b.impawn_no='").append(escapeSql(req5035.impawn_no)).append("' \n").toString();
        CommUtil.WriteLog(1, sSQL);
        // Clears the field first so clear never closes a result set left over from an earlier step
        // twice through two owners.
        rs = null;
        // 执行查询语句
        Statement qStmt = dbConn.createStatement();
        // The query runs on qStmt because the loop issues updates on stmt; running them on the
        // same statement would close this result set after the first row.
        try {
        rs = qStmt.executeQuery(sSQL);
        // 取值
        while (rs.next())
        {
            // The getNvl helpers read the named column; std_amt is appended straight into the
            // arithmetic of the UPDATE statements below.
            long std_amt = CommUtil.getNvlLong(rs,"impawn_std_amt");
            String acct_no = CommUtil.getNvlString(rs,"acct_no");
            String variety_id = CommUtil.getNvlString(rs,"variety_id");
            String stor_id = CommUtil.getNvlString(rs,"stor_id");
            String impawn_flag = CommUtil.getNvlString(rs,"impawn_flag");
            // Flag "1" is the out-pledge side: doStorAdd subtracted the amount from curr_amt,
            // curr_can_use, curr_can_get and impawn_out, so here the same amount is added back and
            // also counted in day_impawn_out_cancel.
            if(impawn_flag.equals("1")){
            // Example: std_amt 100 makes curr_amt 900 into 1000, curr_can_use and curr_can_get
            // each rise by 100, and impawn_out -100 returns to 0.
            sSQL = new StringBuilder(//基础仓单 storage  SQL语句
                    " update storage set                                     \n   curr_amt=curr_amt+").append(std_amt).append(",           \t\t\t\t \n").append(
                    " \tcurr_can_use=curr_can_use+").append(std_amt).append(",           \t\t\t\t \n").append( 
                    " \tcurr_can_get=curr_can_get+").append(std_amt).append(",       \t\t\t\t\t \n").append( 
                    " \timpawn_out=impawn_out+").append(std_amt).append(" \t").toString(); 
            sSQL = new StringBuilder(sSQL).append(" ,  \n day_impawn_out_cancel=day_impawn_out_cancel+").append(std_amt).append("        \t\t \n").toString();
            sSQL = new StringBuilder(sSQL).append(" where acct_no = '").append(escapeSql(acct_no)).append("'     \t\t\t\t\t \n").append( 
                    " and variety_id = '").append(escapeSql(variety_id)).append("'    \t\t\t           ").toString();
            CommUtil.WriteLog(1, sSQL);
            // Updates every storage row for this account and variety; a row count of zero raises
            // no error.
            stmt.executeUpdate(sSQL);
            //基础仓单明细 storage_detail  SQL语句
            sSQL = new StringBuilder(
                    " update storage_detail set                                             \n   curr_amt=curr_amt+").append(std_amt).append(",           \t\t\t\t \n").append( 
                    " \tcurr_can_use=curr_can_use+").append(std_amt).append(",           \t\t\t\t \n").append( 
                    " \tcurr_can_get=curr_can_get+").append(std_amt).append(",       \t\t\t\t\t \n").append( 
                    " \timpawn_out=impawn_out+").append(std_amt).append("   ").toString(); 
            sSQL = new StringBuilder(sSQL).append(",  \n  day_impawn_out_cancel=day_impawn_out_cancel+").append(std_amt).append("        \t\t \n").toString();
            sSQL = new StringBuilder(sSQL).append(" where acct_no = '").append(escapeSql(acct_no)).append("'                          \n").append(
                    " and variety_id = '").append(escapeSql(variety_id)).append("'                      \n").append( 
                    " and stor_id = '").append(escapeSql(stor_id)).append("'                      \t\t   ").toString();
            CommUtil.WriteLog(1, sSQL);
            // Same adjustment on the warehouse-level row, narrowed by stor_id from the Impawn_flow
            // header.
            stmt.executeUpdate(sSQL);
            }else{
                // In-pledge side: doStorAdd added the amount to curr_amt and impawn_in, so here
                // both drop by std_amt; day_impawn_in_cancel is also decreased by the same amount.
                sSQL = new StringBuilder(
                        " update storage set                                     \n \tcurr_amt=curr_amt-").append(std_amt).append(",           \t\t\t\t     \n").append(
                        " \timpawn_in=impawn_in-").append(std_amt).toString(); 
                sSQL = new StringBuilder(sSQL).append(",  \n  day_impawn_in_cancel=day_impawn_in_cancel-").append(std_amt).append("        \t\t \n").toString();
                sSQL = new StringBuilder(sSQL).append(" where acct_no = '").append(escapeSql(acct_no)).append("'     \t\t\t\t\t \n").append(
                        " and variety_id = '").append(escapeSql(variety_id)).append("'    \t\t\t           ").toString();
                CommUtil.WriteLog(1, sSQL);
                stmt.executeUpdate(sSQL);
                //基础仓单明细 storage_detail  SQL语句
                sSQL = new StringBuilder(
                        " update storage_detail set                                             \n \tcurr_amt=curr_amt-").append(std_amt).append(",           \t\t\t\t     \n").append( 
                        " \timpawn_in=impawn_in-").append(std_amt).append("        \t\t\t\t \n").toString(); 
                sSQL = new StringBuilder(sSQL).append(",  \n day_impawn_in_cancel=day_impawn_in_cancel-").append(std_amt).append("        \t\t \n").toString();
                sSQL = new StringBuilder(sSQL).append(" where acct_no = '").append(escapeSql(acct_no)).append("'                          \n").append(
                        " and variety_id = '").append(escapeSql(variety_id)).append("'                      \n").append(
                        " and stor_id = '").append(escapeSql(stor_id)).append("'                      \t\t   ").toString();
                CommUtil.WriteLog(1, sSQL);
                stmt.executeUpdate(sSQL);
            }
        }
        } finally {
            // Closing qStmt also closes rs, which still points at this result set for clear to
            // close again.
            qStmt.close();
        }
    }
    /**
     * 
     * 函数功能：质押申请    oper_flag == 5
     *
     *            
     *
     */
    private void doStorAdd() throws SQLException, GessException, Exception{
        // 此链表中存放当前返回记录的所有数据
        ArrayList alDetail;
        //修改 storage的信息，通过Impawn_flow添加管理出质、进质信息
        if(req5035.impawn_flag.equals("1")){
            // Each detail entry is read by position: 1 acct_no, 2 variety_id, 3 amount as text;
            // index 0 (impawn_no) is not used here.
            for(int i = 0; i < req5035.alm_impawn_flow_detail.size(); i++){
            alDetail = (ArrayList)req5035.alm_impawn_flow_detail.get(i);
            // Runs before this row's updates, so a failing check throws before that row changes;
            // rows earlier in the loop have already been updated on stmt.
            if(req5035.impawn_flag.equals("1")){
                // The amount text is parsed to long here, so a non-numeric amount throws
                // NumberFormatException before any update for the row.
                StorageUtil.checkStorageAmt(dbConn,alDetail.get(1).toString(),alDetail.get(2).toString(),Long.valueOf(alDetail.get(3).toString()).longValue());
            }
            //基础仓单 storage  SQL语句
            sSQL = new StringBuilder(
                    " update storage set                                     \n   curr_amt  = curr_amt - ").append(alDetail.get(3).toString()).append(", \n").append( 
                    " \tcurr_can_use=curr_can_use-").append(alDetail.get(3).toString()).append(",        \n").append( 
                    " \tcurr_can_get=curr_can_get-").append(alDetail.get(3).toString()).append(",        \n").append( 
                    " \t impawn_out= impawn_out-").append(alDetail.get(3).toString()).append("  ,     \n").append( 
                    " \tday_impawn_out=day_impawn_out-").append(alDetail.get(3).toString()).append("       \n").append( 
                    " where acct_no = '").append(escapeSql(alDetail.get(1).toString())).append("'       \n").append( 
                    " and variety_id = '").append(escapeSql(alDetail.get(2).toString())).append("'        ").toString();
            CommUtil.WriteLog(1, sSQL);
            // Example: amount "100" turns curr_amt 1000 into 900 and lowers curr_can_use,
            // curr_can_get, impawn_out and day_impawn_out by 100 each.
            stmt.executeUpdate(sSQL);
            //基础仓单明细 storage_detail  SQL语句
            sSQL = new StringBuilder(
                    " update storage_detail set                                     \n   curr_amt  = curr_amt - ").append(alDetail.get(3).toString()).append(", \n").append( 
                    " \tcurr_can_use=curr_can_use-").append(alDetail.get(3).toString()).append(",        \n").append( 
                    " \tcurr_can_get=curr_can_get-").append(alDetail.get(3).toString()).append(",        \n").append( 
                    " \t impawn_out= impawn_out-").append(alDetail.get(3).toString()).append("   ,    \n").append( 
                    " \tday_impawn_out=day_impawn_out-").append(alDetail.get(3).toString()).append("       \n").append( 
                    " where acct_no = '").append(escapeSql(alDetail.get(1).toString())).append("'       \n").append( 
                    " and variety_id = '").append(escapeSql(alDetail.get(2).toString())).append("'      \n").append( 
                    " and stor_id = '").append(escapeSql(req5035.stor_id)).append("'                    ").toString();
            // The storage_detail row is chosen by the request's stor_id, not by a value from the
            // detail entry.
            CommUtil.WriteLog(1, sSQL);
            // No row-count check: if no storage_detail row matches, the storage total has still
            // been reduced.
            stmt.executeUpdate(sSQL);
            }
        }else{
            // In-pledge side: no quantity check; holdings only grow, so there is no shortfall to
            // test.
            for(int i = 0; i < req5035.alm_impawn_flow_detail.size(); i++){
            alDetail = (ArrayList)req5035.alm_impawn_flow_detail.get(i);
            // Parsed once and reused in both updates; a non-numeric amount throws here before any
            // update for this row.
            long std_amt = Long.valueOf(alDetail.get(3).toString()).longValue();
            //基础仓单 storage  SQL语句
            sSQL = new StringBuilder(" update storage set                                     \n").append( 
                    " \tcurr_amt=curr_amt+").append(std_amt).append(",            \n").append( //理论余额要同时增加
                    " \t impawn_in= impawn_in+").append(std_amt).append("   ,    \n").append( 
                    " \tday_impawn_in=day_impawn_in+").append(std_amt).append("       \n").append(  //当日入库必须增加
                    " where acct_no = '").append(escapeSql(alDetail.get(1).toString())).append("'       \n").append( 
                    " and variety_id = '").append(escapeSql(alDetail.get(2).toString())).append("'        ").toString();
            CommUtil.WriteLog(1, sSQL);
            // Example: std_amt 50 raises curr_amt, impawn_in and day_impawn_in by 50 each for the
            // account and variety.
            stmt.executeUpdate(sSQL);
            //基础仓单明细 storage_detail  SQL语句
            sSQL = new StringBuilder(" update storage_detail set                                     \n").append( 
                    " \tcurr_amt=curr_amt+").append(std_amt).append(",            \n").append( 
                    " \timpawn_in= impawn_in+").append(std_amt).append("   ,    \n").append( 
                    " \tday_impawn_in=day_impawn_in+").append(std_amt).append("       \n").append( 
                    " where acct_no = '").append(escapeSql(alDetail.get(1).toString())).append("'       \n").append( 
                    " and variety_id = '").append(escapeSql(alDetail.get(2).toString())).append("'      \n").append( 
                    " and stor_id = '").append(escapeSql(req5035.stor_id)).append("'                    ").toString();
            CommUtil.WriteLog(1, sSQL);
            // Same increase on the storage_detail row for the request's stor_id.
            stmt.executeUpdate(sSQL);
            }
        }
    }
    /**
     * 
     * 函数功能：质押新增   oper_flag == 2
     *
     *
     *            
     *
     */
    private void doFlowAdd() throws SQLException, GessException, Exception{
        // Stays empty only if the max query returns no row, which an aggregate query does not do.
        String local_impawn_no = "";
        sSQL = new StringBuilder(
                "select * from Impawn_flow where impawn_no = '").append(escapeSql(req5035.impawn_no)).append("'").toString();
        // Any existing header with this impawn_no blocks the insert, so impawn_no must be unique
        // across Impawn_flow.
        rs = stmt.executeQuery(sSQL);
        if(rs.next()){ 
            throw new GessException(GessErrCode.HJ3016, "质押单编号已经存在!");
        }
        // Only a replace (oper_flag 3) keeps its number; add takes the next free one.
        if(req5035.oper_flag!=3){ 
             // to_number makes the max numeric, so "9" and "10" give 11 rather than the string
             // maximum "9"; an empty table yields nvl(null,0)+1 = 1.
             sSQL = "select  nvl(max(to_number(local_impawn_no)),0)+1 as local_impawn_no from Impawn_flow"; 
             rs=null;
             rs = stmt.executeQuery(sSQL);
             // The aggregate returns exactly one row, so the loop reads one value.
             while (rs.next()){ 
                 local_impawn_no=CommUtil.getNvlString(rs,"local_impawn_no");
             } 
         }else{ 
             // Carries over the number of the header just removed by doFlowDelete, so the replaced
             // pledge keeps its local number.
             local_impawn_no=req5035.local_impawn_no;
         }
        // 判断是否有权限进行此交易
        if(req5035.impawn_flag.equals("1")){
            // Access is checked for the out-pledge customer when impawn_flag is "1", otherwise for
            // the in-pledge customer.
            AccessCtrl.checkOperateRight(TReqMsg,req5035.out_cust_id);
        }else{
            AccessCtrl.checkOperateRight(TReqMsg,req5035.in_cust_id);
        }
        if(req5035.impawn_flag.equals("1")){
            // Checks the header's total amount for the out customer and variety; doStorAdd repeats
            // the check per detail row at application time.
            StorageUtil.checkStorageAmt(dbConn,req5035.out_cust_id,req5035.variety_id ,req5035.impawn_std_amt);
        }
        // 准备进行数据插入操作
        InsertSql ds = new InsertSql("Impawn_flow");
        // The header's local number is also written into every detail row below; doSearch and
        // doFlowDelete find rows through it.
        ds.add("local_impawn_no", local_impawn_no);
        ds.add("impawn_no", req5035.impawn_no);
        ds.add("impawn_flag", req5035.impawn_flag);
        ds.add("out_cust_id", req5035.out_cust_id);
        ds.add("in_cust_id", req5035.in_cust_id);
        ds.add("contact_no", req5035.contact_no);
        ds.add("loan_no", req5035.loan_no);
        ds.add("loan_bal", req5035.loan_bal);
        ds.add("due_date", req5035.due_date);
        // Every new header starts at status 2, the only status doApplication accepts.
        ds.add("impawn_stat", "2");//默认为2申请
        ds.add("count", req5035.count);
        ds.add("stor_id", req5035.stor_id);
        ds.add("variety_id", req5035.variety_id);
        ds.add("impawn_std_amt", req5035.impawn_std_amt);
        ds.add("check_stat", "1");
        ds.add("o_term_type", req5035.o_term_type);
        ds.add("o_teller_id", req5035.o_teller_id);
        // o_date takes the current date rather than a value from the request.
        ds.addCurrDate("o_date");
        ds.add("c_term_type", req5035.c_term_type);
        ds.add("c_teller_id", req5035.c_teller_id);
        // 输出过程
        CommUtil.WriteLog(1, ds.getInsertSql());
        // The header is written before its detail rows; if a detail insert fails, the header
        // insert has already run on this connection.
        stmt.executeUpdate(ds.getInsertSql());
        //将List中的值 存入到数据库中，有循环
        for (int i = 0; i < req5035.alm_impawn_flow_detail.size(); i++)
        {
            // 此链表中存放当前一个报文中的记录
            ArrayList alTakeSheetFlowDetail = (ArrayList) req5035.alm_impawn_flow_detail.get(i);
            // 准备批量操作
            InsertSql is = new InsertSql("Impawn_flow_detail");
            // Links each detail row to the header through the shared local number, not through the
            // entry's own impawn_no at index 0.
            is.add("local_impawn_no", local_impawn_no);
            is.add("impawn_no", alTakeSheetFlowDetail.get(0).toString());
            is.add("acct_no", alTakeSheetFlowDetail.get(1).toString());
            is.add("variety_id", alTakeSheetFlowDetail.get(2).toString());
            // All detail rows take stor_id from the request header, matching the key doStorAdd
            // uses for storage_detail.
            is.add("stor_id", req5035.stor_id);
            // Parsing and re-formatting normalises the amount, for example "007" becomes "7", and
            // non-numeric text throws NumberFormatException before the insert.
            is.add("impawn_std_amt", String.valueOf(Long.parseLong(alTakeSheetFlowDetail.get(3).toString())), false);
            // 输出过程
            CommUtil.WriteLog(1, is.getInsertSql());
            // 执行插入语句
            stmt.executeUpdate(is.getInsertSql());
        }   
    }
    /**
     * 
     * 函数功能：质押删除   oper_flag == 4
     *
     *
     *            
     *
     */
    private void doFlowDelete() throws SQLException, GessException, Exception{
        //先删除子表
        sSQL = new StringBuilder(
                " delete  from Impawn_flow_detail where local_impawn_no = '").append(escapeSql(req5035.local_impawn_no)).append("'").toString();
        // Detail rows are removed first, so no detail row is left referring to a header that is
        // already gone.
        CommUtil.WriteLog(1, sSQL);
        stmt.executeUpdate(sSQL);
        //后删除主表
        sSQL = new StringBuilder(
                " delete  from Impawn_flow where local_impawn_no = '").append(escapeSql(req5035.local_impawn_no)).append("'").toString();
        CommUtil.WriteLog(1, sSQL);
        // Both deletes are keyed only by local_impawn_no; a value matching no rows deletes nothing
        // and raises no error.
        stmt.executeUpdate(sSQL);   
    }
    /**
     * 
     * 跟新状态
     * 函数功能：     
     *
     *
     *            
     *
     */
    private void doUpdateFlowState(String impawn_no,String impawn_stat,String check_stat) throws SQLException, GessException, Exception{
    
        // Updates every header with this impawn_no, records the requesting user as c_teller_id,
        // and stamps c_date with the database's sysdate.
        sSQL = new StringBuilder(
                 " update impawn_flow t set t.impawn_stat='").append(impawn_stat).append("' ,").append(
                 "t.check_stat='").append(check_stat).append("',").append( 
                 "t.c_teller_id='").append(TReqMsg.user_id).append("',").append( 
                 "t.c_date= sysdate ").append( 
                 " where t.impawn_no='").append(escapeSql(impawn_no)).append("'").toString();
        CommUtil.WriteLog(1, sSQL);
        // The row count is not checked; callers verify the expected current status before calling.
        stmt.executeUpdate(sSQL);
    }

    /**
     * 转义SQL字符串常量中的单引号
     */
    private static String escapeSql(String value)
    {
        // Doubles each single quote, for example a'b becomes a''b, so the value stays inside its
        // quoted literal; null comes back as null, which StringBuilder.append writes as the text
        // null.
        return value == null ? null : value.replace("'", "''");
    }
    
}
