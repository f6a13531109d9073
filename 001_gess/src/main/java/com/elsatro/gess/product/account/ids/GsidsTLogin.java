/*
 * Login message with UserName, Password, ExchDate and RspMsg string fields, each initialised to an
 * empty string.
 */
package com.elsatro.gess.product.account.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsAccountBase;

/**
 * 登陆消息定义类
 * 
 *
 */
public class GsidsTLogin extends GsidsAccountBase {
	public String UserName = "";
	public String Password = "";
	public String ExchDate = "";
	public String RspMsg = "";    
    }
