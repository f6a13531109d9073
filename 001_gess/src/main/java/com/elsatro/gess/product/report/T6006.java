/*
 * Handles request 6006 by returning the contents of a report's .rdlc file. When oper_flag is 1,
 * doSearch takes the directory from system parameter REPORT_RDLC_FILE_PATH (default ./rdlc) and
 * reads the file into a buffer sized to its length. It then decodes the bytes as UTF-8 and
 * URL-encodes the text into rdlc_file. The response echoes oper_flag and is serialized into
 * sbRspMsgBody in every case.
 */
package com.elsatro.gess.product.report;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.product.msg.req.ReqT6006;
import com.elsatro.gess.product.msg.rsp.RspT6006;
import com.elsatro.gess.trans.TransBase;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * <p>报表定义文件文件下载</p>
 * <p>6006</p>
 **/
public class T6006 extends TransBase {

	ReqT6006 req6006 = new ReqT6006();
	RspT6006 rsp6006 = new RspT6006();
	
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
		req6006.Parse(sbReqMsgBody);
		
        stmt = dbConn.createStatement();
        
        if ( req6006.oper_flag == 1 ) {
            doSearch();
        }

        rsp6006.oper_flag = req6006.oper_flag;
        sbRspMsgBody = rsp6006.toStringBuffer();
	}

    protected void doSearch() throws SQLException, GessException, Exception {
    	String sRdlcFilePath = DbMap.memTab_system_para.getParaValue("REPORT_RDLC_FILE_PATH", "./rdlc");
    	if ( ! sRdlcFilePath.endsWith("/") ) sRdlcFilePath += "/";
    	String sRdlcDir = sRdlcFilePath;
    	sRdlcFilePath += req6006.report_id + ".rdlc" ;
    	
    	File file = new File(sRdlcFilePath);
    	// A path that resolves outside the directory, or a file that does not exist, raises HJ4009
    	// naming the full path.
    	if ( ! isInsideDir(new File(sRdlcDir), file) || file.exists() == false ) {
    		throw new GessException(GessErrCode.HJ4009, "格式文件[" + sRdlcFilePath + "]不存在."); 
    	}
    	
    	// The buffer holds exactly file.length() bytes. The loop copies whatever available()
    	// reports until it returns 0 or less.
    	ByteBuffer buff = ByteBuffer.allocate((int) file.length());
    	InputStream is = new FileInputStream(file);
    	
    	while (true) {
    		int len = is.available();
    		if ( len <= 0 ) break;
    		byte[] bytes = new byte[len];

    		is.read(bytes, 0, bytes.length);
    		buff.put(bytes);
    	}
    	is.close();
    	
    	// URLEncoder turns spaces into + and other reserved or non-ASCII characters into %XX
    	// escapes of their UTF-8 bytes.
    	rsp6006.rdlc_file = URLEncoder.encode(new String(buff.array(), "UTF-8"),"UTF-8");
    }

    /**
     * Unlike the T6005 helper, this one lets an IOException propagate to doSearch instead of
     * treating it as outside.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
    	String base = dir.getCanonicalPath();
    	if ( ! base.endsWith(File.separator) ) base += File.separator;
    	return file.getCanonicalPath().startsWith(base);
    }

}
