/*
 * A checked exception that carries an error code string alongside its message; getErrCode returns
 * the code exactly as passed, even null.
 */
package com.elsatro.gess;

//系统异常类
public class GessException extends Exception {
	private static final long serialVersionUID = 1L;
	private String sErrCode = "";
	
	public GessException( String sErrCode, String sExpStr ) {
		super( sExpStr );
		this.sErrCode = sErrCode;
	}
	
	public String getErrCode() {
		return sErrCode;
	}
}
