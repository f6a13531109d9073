/*
 * Answers a front-end query for pick-up (take sheet) applications. proc parses the request body
 * and creates a Statement on dbConn. For oper_flag 1 it runs doSearch, echoes the flag and
 * serializes rsp5103 into sbRspMsgBody; any other flag throws HJ0002. doSearch builds the whole
 * SQL text in the sSQL field and hands it to CommUtil.buildArrayListMsg, which fills the
 * response's detail list. clear closes the stmt and rs fields after the transaction.
 */
package com.elsatro.gess.product.stor.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.t_branch_info;
import com.elsatro.gess.product.common.AccessCtrl;
import com.elsatro.gess.product.msg.req.ReqT5103;
import com.elsatro.gess.product.msg.rsp.RspT5103;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * @FunctionName: T5103
 * @Description : 前台交易，提货申请查询处理
 **/
public class T5103 extends TransBase {
    /**
     * Held as fields so that doSearch can read the filter values parsed into req5103 and put the
     * result rows into rsp5103.
     */
    ReqT5103        req5103     = new ReqT5103();
    RspT5103        rsp5103     = new RspT5103();
    Statement		stmt 		= null;
    ResultSet		rs			= null;
    /**
     * Built step by step in doSearch, then logged and executed as one string.
     */
    String 			sSQL		= "";
    @Override
    protected void clear() throws SQLException, Exception {
        if (stmt != null) stmt.close();
        if (rs != null) rs.close();
    }

    @Override
    protected void proc() throws SQLException, GessException, Exception {

        //解析请求报文
        req5103.Parse(sbReqMsgBody);
        stmt 	= 	dbConn.createStatement();

        // Query (flag 1) is the only operation this transaction accepts.
        if (req5103.oper_flag == 1) {
            doSearch();
            //设置应答信息
            this.rsp5103.oper_flag = this.req5103.oper_flag;
            //打包应答报
            sbRspMsgBody = rsp5103.toStringBuffer();
        } else {
            throw new GessException(GessErrCode.HJ0002, "报文接口中操作标识错误");
        }
    }

    /**
     * @Function: doSearch
     * @Description: 前台的查询处理，包括客户、代理机构经办员、仓单提货查询
     **/
    private void doSearch() throws GessException, Exception {

        // The requester's branch from the message header gives the city code that the second half
        // of the union filters on.
        t_branch_info objBranch = DbMap.memTab_branch_info.getBranchInfo(TReqMsg.branch_id);		//获取城市编号
        String sCityCode = objBranch.city_code;
        // The inline view unions two sets of take_sheet_flow rows: rows whose account is in the
        // customer set from AccessCtrl.getAccessCustInfoSql, and rows in the requester's city with
        // is_other_take and take_affirm both '1'. UNION drops rows found by both halves. stor_info
        // and city_info are outer joins (+), so a row with no store or city stays and those
        // columns are null. The other joins are inner, so a row lacking a variety, member or
        // code-table match is left out.
        sSQL	= 	 "select                \n" 	+
                "a.local_sheet_no,     \n" 	+
                "a.sheet_no      ,     \n" 	+
                "a.acct_no       ,     \n" 	+
                "a.cust_id       ,     \n" 	+
                "a.cust_abbr\t ,     \n" +
                "d.member_id     ,\t   \n" +
                "d.member_name   ,     \n" +
                "d.a_unit_code\t ,\t   \n" +
                "c.name    \t\t ,     \n" +
                "a.app_amount    ,     \n" 	+
                "h.code_desc     ,     \n" 	+
                "a.self_draw     ,     \n"	+
                "a.trade_draw    ,     \n"  +
                "k.city_name     ,     \n"  +
                "a.stor_id       ,     \n" 	+
                "b.stor_name\t ,     \n" +
                "b.addr  \t\t , \t   \n" +
                "b.link_man \t ,     \n" +
                "b.tel \t\t\t ,     \n" +
                "a.take_man      ,     \n" 	+
                "e.code_desc\t ,     \n" 	+
                "a.cert_num      ,     \n" 	+
                "a.app_exch_date ,     \n" 	+
                "a.app_start_date,     \n" 	+
                "a.app_end_date  ,     \n" 	+
                "f.code_desc     ,     \n" 	+
                "g.code_desc     ,     \n" 	+
                "i.code_desc     ,     \n" 	+
                "j.code_desc     ,     \n" 	+
                "a.rsp_code      , \t   \n" +
                "a.rsp_msg        \t   \n" +
                " from  \t\t\t   \n" +
                "\t(select a.* , b.cust_abbr , b.member_id \t   \t\t\t\t\n" +
                "\t from take_sheet_flow a ,  \t\t\t\t\t\t\t\t\t\n" +
                AccessCtrl.getAccessCustInfoSql(TReqMsg) + " b \t\t  \t\t\t\n" +
                "\t where a.acct_no = b.acct_no\t\t\t\t\t\t\t\t\n" +
                "\t union\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n" +
                "\t select a.* , b.cust_abbr , b.member_id \t\t\t\t\t\n" +
                "\t from take_sheet_flow a ,\t\t\t\t\t\t\t\t\t\n" +
                "\t\t  cust_info b\t\t\t\t\t\t\t\t\t\t\t\n" +
                "\t where a.acct_no = b.acct_no \t\t\t\t\t\t\t\t\n" +
                "\t\t   and a.city_code='" + sCityCode + "'  \t\t\t\t\t\n" +
                "\t\t   and a.is_other_take='" + "1" + "' \t\n" +
                "\t\t   and a.take_affirm='" + "1" + "') a ,\t\n" +
                "stor_info b,   \t\t\n" +
                "variety c ,   \t\t\t\n" +
                "member_info d ,  \t\t\n" +
                "v_ct_cert_type e,  \t\n" +
                "v_ct_b_sheet_stat f ,  \n" +
                "v_ct_b_send_stat g ,  \t\n" +
                "v_ct_b_pickup_type h , \n" +
                "v_ct_yes_no i  ,       \n" +
                "v_ct_yes_no j  ,       \n" +
                "city_info k            \n" +
                " where  \t\t\t\t\n" +
                "    a.stor_id = b.stor_id(+)\t \t\t\t\n" +
                "\t and a.variety_id = c.variety_id  \t\n" +
                "\t and a.member_id = d.member_id  \t\n" +  //此处为申请发货会员
                "\t and a.cert_type_id = e.code_id  \t\n" +
                "\t and a.stat = f.code_id  \t\t\t\n" +
                "\t and a.send_stat = g.code_id  \t\t\n" +
                "\t and a.draw_type = h.code_id  \t\t\n" +
                "\t and a.is_other_take = i.code_id \t\n" +
                "\t and a.take_affirm = j.code_id \t    \n" +
                "\t and a.city_code = k.city_code(+) \t    \n" ;
        // Each optional filter is appended only when its request field is non-empty, with quotes
        // doubled by escapeSql so the value stays inside its literal.
        if (req5103.local_sheet_no.length() > 0)
            this.sSQL	= 	sSQL + "and a.local_sheet_no='" +
                    escapeSql(req5103.local_sheet_no) + "'"  ;
        if (req5103.sheet_no.length() > 0)
            this.sSQL	= 	sSQL + " and a.sheet_no='" +
                    escapeSql(req5103.sheet_no) + "'" ;
        if (req5103.acct_no.length() > 0)
            this.sSQL	= 	sSQL + " and a.acct_no='" +
                    escapeSql(req5103.acct_no) + "'" ;

        if (req5103.cust_id.length() > 0)
            this.sSQL	= 	sSQL + " and a.cust_id='" +
                              escapeSql(req5103.cust_id) + "'" ;

        // Both date bounds are inclusive and are compared as strings, so they must use the same
        // format as app_date.
        if (req5103.start_date.length() > 0)
            this.sSQL	= 	sSQL + " and a.app_date >= '" +
                    escapeSql(req5103.start_date) + "'" ;

        if (req5103.end_date.length() > 0)
            this.sSQL	= 	sSQL + " and a.app_date <= '" +

                    escapeSql(req5103.end_date) + "'" ;

        //已经放单的不允许再查询
        this.sSQL	=	sSQL + " and a.stat = '1'" ;

        // to_number sorts by numeric value, so local_sheet_no "10" comes before "9"; as text, "9"
        // would come first.
        this.sSQL = this.sSQL +
                " order by to_number(a.local_sheet_no) desc";

        CommUtil.WriteLog(1,sSQL);
        rsp5103.alm_take_sheet_detail =  CommUtil.buildArrayListMsg(dbConn,sSQL);
    }

    /**
     * @Function: escapeSql
     * @Description: 转义SQL字符串常量中的单引号
     **/
    private static String escapeSql(String value) {
        // Doubles every single quote, e.g. ab'c becomes ab''c, which SQL reads back as ab'c inside
        // '...'.
        return value.replace("'", "''");
    }
}
