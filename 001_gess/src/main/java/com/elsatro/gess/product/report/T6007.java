/*
 * Handles request 6007 by running each requested report data source and joining their text. For
 * every non-empty name in alm_ds_list, doDownDataSource finds the class registered under
 * RptDs.<name> in Global.sBusiClassMap and instantiates it as RptDsBase. It then appends the data
 * source output to the result. The raw result becomes sbRspMsgBody in place of a serialized
 * RspT6007, and nothing is set unless oper_flag is 1.
 */
package com.elsatro.gess.product.report;

import com.elsatro.gess.GessException;
import com.elsatro.gess.Global;
import com.elsatro.gess.product.msg.req.ReqT6007;
import com.elsatro.gess.product.msg.rsp.RspT6007;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * <p>获取报表数据源</p>
 * <p>6007</p>
 **/
public class T6007 extends TransBase {

	ReqT6007 req6007 = new ReqT6007();
	RspT6007 rsp6007 = new RspT6007();
	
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
		req6007.Parse(sbReqMsgBody);
		
        stmt = dbConn.createStatement();

        if ( req6007.oper_flag == 1 ) {
            doDownDataSource();
        }

	}

    //下载报表数据源
    protected void doDownDataSource() throws SQLException, GessException, Exception {
    	StringBuffer sbResult = new StringBuffer();
    	
    	for(int i=0; i<req6007.alm_ds_list.size(); i++) {
    		String sDsName = (String)req6007.alm_ds_list.get(i);
    		if ( sDsName.length() <= 0 ) continue;
    		
    		// Each entry is written as name=, then the data, then # unless the data already ends
    		// with one. A null result leaves just name=, so two sources give dsA=rows#dsB=.
    		sbResult.append(sDsName + '=');
    		
    		String key = "RptDs." + sDsName;
    		String sReportClassName = Global.sBusiClassMap.get(key);
    		// An unregistered name throws before sbRspMsgBody is assigned, so no partial result is
    		// set.
    		if ( sReportClassName == null || sReportClassName.length() <= 0) {
    			throw new Exception("报表数据源[" + key + "]的处理类不存在!");    			
    		}
    		
			//执行 具体的处理
    		RptDsBase report = (RptDsBase) Class.forName(sReportClassName).newInstance();
    		report.setDsName(sDsName);
    		String ds_str = report.getReportDataSource(dbConn, TReqMsg);
    		if ( ds_str != null ) {
    			sbResult.append(ds_str);
    			if ( ds_str.endsWith("#") == false  ) sbResult.append('#');
    		}
    	}

    	rsp6007.oper_flag = req6007.oper_flag;
        sbRspMsgBody = sbResult;
    }


}
