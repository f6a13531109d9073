/*
 * Handles requests whose transaction code has no handler: it prints the request and always fails
 * with error HJ0007.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.trans.TransBase;

import java.sql.SQLException;

/**
 * 异常接口
 */

public class T0000 extends TransBase {
    protected void clear() throws SQLException, Exception{
    }
    
    protected void proc() throws SQLException, GessException, Exception {
    	System.out.println(TReqMsg);
		// Nothing is returned normally; the caller receives only this exception.
		throw new GessException(GessErrCode.HJ0007,"交易代码错误");
    }
}
