/*
 * Describes one user as fixed-length byte fields (ID, name, password, department, local order
 * number) plus login flag, state and machine number, extending the trader message base.
 */
package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

public class GsidsTUser extends GsidsTraderBase{
	public byte[] userID = new byte[10]; 	 	//用户ID
	public byte[] userName = new byte[10];		//用户名称
	public byte[] password = new byte[8];		//交易密码
	public char isLogin;			//是否登录
	public char state;				//状态
	public byte[] deptID = new byte[4];			//所属交易部门
	public byte[] localOrderNo = new byte[14]; 	//本地报单号
	public int machineID;			//机器ID
	
}
