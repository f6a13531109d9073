/*
 * Replaces the contact persons of a corporate customer. proc() first requires the member system
 * status to be "1". It then parses the request, rejects an acctNo that is missing from the
 * in-memory customer table, and checks the operator's read-write right. The old contacts are
 * deleted before the request's contact list is inserted, so afterwards only the new list remains.
 */
package com.elsatro.gess.product.gesas.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.t_cust_info;
import com.elsatro.gess.product.account.AccountUtil;
import com.elsatro.gess.product.account.CustDealing;
import com.elsatro.gess.product.account.CustInfo;
import com.elsatro.gess.product.gesas.msg.req.ReqT6213;
import com.elsatro.gess.product.gesas.msg.rsp.RspT6213;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/*
 * 系 统 名 :GESAS 综合资产管理系统 子 系 统 :客户基础信息管理 程序名称 :T6213.java
 * 
 * 程 序 说 明 :企业客户代表联系人变更
 */
public class T6213 extends TransBase {
	// 请求包
	ReqT6213 req6213 = new ReqT6213();
	// 回应包
	RspT6213 rsp6213 = new RspT6213();
	private CustInfo ci = new CustInfo();
	Statement stmt = null;
	ResultSet rs = null;
	String sSql = "";

	/*
	 * 释放连接
	 */
	protected void clear() throws SQLException, Exception {
		if (stmt != null)
			stmt.close();
		if (rs != null)
			rs.close();
	}

	/*
	 * 业务逻辑处理
	 */
	protected void proc() throws SQLException, GessException, Exception {
		// 会员系统状态非"1"时不允许操作
		if (!"1".equals(CommUtil.getMemberSysStatus()))
			throw new GessException(GessErrCode.HJ4008, "当前系统状态不允许此操作");
		// 解析请求报文体
		req6213.Parse(sbReqMsgBody);
		stmt = dbConn.createStatement();
		t_cust_info tci = null;
		tci = DbMap.memTab_cust_info.getCustInfo(req6213.acctNo);
		// The existence check comes before the rights check and before any write.
		if (tci == null) {
			throw new GessException(GessErrCode.HJ9999, "该客户不存在！");
		}
		// A local CustInfo carrying only the account number is what the delete call receives.
		CustInfo ci = new CustInfo();
		ci.acct_no=req6213.acctNo;
		// 检查操作员对客户所属营业部是否具有读写权限
        AccountUtil.checkOperRight(ci.acct_no,TReqMsg,dbConn,"1");
        // 删除原有企业联系人信息后重新录入
		CustDealing.doDelCorpContactInfo(ci,dbConn);
    	// Insertion follows the deletion in the same call sequence on dbConn, so the new list does
    	// not mix with the old one.
    	CustDealing.initCorpContact(req6213.acctNo,req6213.alm_sub_take_man,dbConn);
	}
}
