/*
 * Handles request 6005 by returning a report's configuration. proc parses the request body and
 * opens a statement on dbConn. Only when oper_flag is 1 does it run doSearch, which fills the
 * response from report_config and report_term_info. The response echoes oper_flag and is
 * serialized into sbRspMsgBody whether or not a search ran. getRdlcVer adds the last-modified time
 * of the report's .rdlc file as a version, and clear closes the statement and result set kept in
 * fields.
 */
package com.elsatro.gess.product.report;

import com.elsatro.gess.Constant;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.msg.req.ReqT6005;
import com.elsatro.gess.product.msg.rsp.RspT6005;
import com.elsatro.gess.trans.TransBase;

import java.io.File;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * <p>获取报表配置信息</p>
 * <p>6005</p>
 **/
public class T6005 extends TransBase {

	ReqT6005 req6005 = new ReqT6005();
	RspT6005 rsp6005 = new RspT6005();
	
    /**
     * Kept as fields so clear can close them after proc.
     */
    Statement stmt = null;
    ResultSet rs = null;
    
    String sSQL = ""; 

	protected void clear() throws SQLException, Exception {
        if ( stmt != null ) {
            stmt.close();
        }
        
        if ( rs != null ) {
            rs.close();
        }
	}

	protected void proc() throws SQLException, GessException, Exception {
		req6005.Parse(sbReqMsgBody);
		
        stmt = dbConn.createStatement();
        
        if ( req6005.oper_flag == 1 ) {
            doSearch();
        }

        rsp6005.oper_flag = req6005.oper_flag;
        sbRspMsgBody = rsp6005.toStringBuffer();
	}

    //检索报表配置
    protected void doSearch() throws SQLException, GessException, Exception {
        //转义单引号，防止SQL注入
        String sReportId = req6005.report_id == null ? null : req6005.report_id.replace("'", "''");
        // Both queries use the quote-doubled id, while the response carries the raw report_id.
        sSQL = "select * from report_config where report_id = '" + sReportId + "'";

        rs = stmt.executeQuery(sSQL);

        // Only the first matching config row is read. With no match, the response keeps its
        // initial values and no terms are loaded.
        if (rs.next()) {
            rsp6005.report_id       = req6005.report_id;
            rsp6005.report_name     = CommUtil.getNvlString(rs, "report_name");
            rsp6005.cell_num        = CommUtil.getNvlInt(rs, "cell_num");
            rsp6005.cell_inv_width 	= CommUtil.getNvlInt(rs, "cell_inv_width");
            rsp6005.cell_inv_height	= CommUtil.getNvlInt(rs, "cell_inv_height");
            rsp6005.s_rdlc_ver      = getRdlcVer(req6005.report_id);
            // An empty data_source gives an empty list instead of being parsed.
            String data_source = CommUtil.getNvlString(rs, "data_source");
            if ( data_source.length() > 0 ) {
            	rsp6005.alm_data_source = new ArrayListMsg(data_source);
            } else {
            	rsp6005.alm_data_source = new ArrayListMsg();
            }
            
            //检索配置条件
            rsp6005.alm_options = new ArrayListMsg();
            sSQL = "select * from report_term_info " + 
            		" where report_id = '" + sReportId + "' "  + 
            		" order by view_order" ;
            rs = null;
            // Terms arrive sorted by view_order. Each becomes a four-item list holding term id,
            // default value, class name and width rate, in that order.
            rs = stmt.executeQuery(sSQL);
            while (rs.next()) {
            	ArrayListMsg almTermInfo = new ArrayListMsg();
            	
            	almTermInfo.add(CommUtil.getNvlString(rs, "term_id"));
            	almTermInfo.add(CommUtil.getNvlString(rs, "default_value"));
            	almTermInfo.add(CommUtil.getNvlString(rs, "class_name"));
            	almTermInfo.add(CommUtil.getNvlString(rs, "width_rate"));
            	
            	rsp6005.alm_options.add(almTermInfo);
            }
            
        }

    }
    
    /**
     * Returns the file's lastModified milliseconds as text. It returns "0" when the file is
     * missing, is not a regular file, or resolves outside the configured directory. A missing
     * trailing slash is added, so directory /cfg/rpt and id R01 give /cfg/rpt/R01.rdlc.
     */
    private String getRdlcVer(String report_id) {
    	String sRdlcVer = "0";
    	
    	String sRdlcFilePath = Constant.CFG_REPORT_RDLC_FILE_PATH;
    	if ( ! sRdlcFilePath.endsWith("/") ) sRdlcFilePath += "/";
    	String sRdlcDir = sRdlcFilePath;
    	sRdlcFilePath += report_id + ".rdlc" ;
    	
    	File file = new File(sRdlcFilePath);
    	if ( isInsideDir(new File(sRdlcDir), file) && file.exists() && file.isFile() ) {
    		sRdlcVer = "" + file.lastModified();
    	}
    	file = null;
    	
    	return sRdlcVer;
    }

    /**
     * Compares canonical paths, so .. segments are resolved first. The added separator keeps a
     * sibling such as /cfg/rpt2 from matching /cfg/rpt. An IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
    	try {
    		String base = dir.getCanonicalPath();
    		if ( ! base.endsWith(File.separator) ) base += File.separator;
    		return file.getCanonicalPath().startsWith(base);
    	} catch (IOException e) {
    		return false;
    	}
    }


}
