/*
 * Imports one exchange file's records for a member. doUpdate first checks the member id against
 * the known list. It then loads by reflection the row class named "lt_" plus the table name, and
 * writes each parsed record as a CRLF-terminated line to the backup file for that table, date and
 * member. Finally it resets the table's import flag and count in liqu_bourse_file, deletes the
 * day's rows when the table is prod_settle_price, and marks the file downloaded through LiquUtil.
 */
package com.elsatro.gess.product.liqu.imp;

import com.elsatro.gess.Constant;
import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.liqu.LiquUtil;
import com.elsatro.gess.product.liqu.item.LiquTableItem;
import com.elsatro.gess.product.msg.req.ReqT7012;
import com.elsatro.gess.product.msg.rsp.RspT7012;
import com.elsatro.gess.trans.TransBase;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * <p>Title: 清算模块--交易所文件导入</p>
 *
 * <p>Description: 交易所文件导入</p>
 *
 */
public class T7012 extends TransBase {
    ReqT7012 req7012 = new ReqT7012();
    RspT7012 rsp7012 = new RspT7012();
    Statement stmt = null;
    ResultSet rs = null;
    String sSQL = "";
    String exchDate = null;

    protected void clear() throws SQLException, Exception {
        if (stmt != null)
            stmt.close();
        if (rs != null)
            rs.close();
    }

    protected void proc() throws SQLException, GessException, Exception {
        req7012.Parse(this.sbReqMsgBody);

        this.stmt = this.dbConn.createStatement();

        if (req7012.oper_flag == 1) {
            // The server trading date, not a date from the request, names the backup file and
            // selects the rows deleted below.
            exchDate = CommUtil.getExchDate();
            doUpdate();

            rsp7012.oper_flag = req7012.oper_flag;
            this.sbRspMsgBody = rsp7012.toStringBuffer();
        }else {
        	throw new GessException(GessErrCode.HJ9999, "报文接口中操作标识错误！");	
        }
    }

    /*向交易所文件中导入数据*/
    protected void doUpdate() throws SQLException, GessException, Exception {
        String memId = req7012.member_id;
        
        ArrayList<String> member_id_list = LiquUtil.getMemberIdList();
        
        boolean memIdExist = false;
        // Member ids are compared ignoring case, so "ab01" matches a listed "AB01".
        for (int i = 0; i < member_id_list.size(); i++) {
			if(member_id_list.get(i).equalsIgnoreCase(memId)){
				memIdExist = true;
			}
		}
        
        if(memIdExist == false){
        	throw new GessException(GessErrCode.HJ9999 ,"导入文件中数据错误（会员号不存在）！");
        }
        
        String en_table_name = req7012.en_table_name;
        // The item class is found by name, so each importable table needs a matching lt_ class
        // implementing LiquTableItem. Any load, instantiation or cast failure becomes the "table
        // name not found" error.
        String sClassName = "com.elsatro.gess.product.liqu.item.lt_" +
                            en_table_name;
        LiquTableItem item = null;

        try {
            Class c = Class.forName(sClassName);
            item = (LiquTableItem) c.newInstance();

        }
        catch (Exception e) {
            throw new GessException(GessErrCode.HJ9999, "导入文件中数据错误（表名无法找到）！");
        }
        String sFileName = LiquUtil.getLiquBakFileName(en_table_name,exchDate,memId);
        // The file is opened with append false, so an earlier backup for the same table, date and
        // member is replaced.
        OutputStream fout = new FileOutputStream(sFileName,false);

        int dataSize = req7012.htm_record.size();

        for (int recordIndex = 0; recordIndex < dataSize; recordIndex++) {
            Hashtable lineRecord = req7012.htm_record.get(recordIndex);
            // One item instance is reused: each Parse refills it from one record before toString
            // renders the line, which is encoded in the configured charset.
            item.Parse(lineRecord);

            String sRecord = item.toString();
            fout.write(sRecord.getBytes(Constant.CFG_CHARSET_NAME));
            fout.write(new byte[]{0x0d, 0x0a});
        }        

        if (fout != null)
            fout.close();

        // Once the file is written, is_import is set to '0' and import_record to 0 for this table.
        PreparedStatement pstmt = dbConn.prepareStatement(
            "update liqu_bourse_file a set a.is_import =  '0',"
            + "a.import_record = 0 "
            + "where en_table_name = ?");
        try {
            pstmt.setString(1, en_table_name);
            pstmt.executeUpdate();
        } finally {
            pstmt.close();
        }
        
        // Only prod_settle_price has its existing rows for the trading date removed here.
        if (en_table_name.equalsIgnoreCase("prod_settle_price")){
        	stmt.executeUpdate("delete from " + en_table_name + " where exch_date='" + exchDate + "'");
        }

        //入库操作成功，则交易所文件为下载成功
        LiquUtil.downBourseFileSucceed(dbConn, en_table_name);
    }
}
