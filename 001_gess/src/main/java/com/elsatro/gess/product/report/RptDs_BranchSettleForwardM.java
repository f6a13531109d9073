package com.elsatro.gess.product.report;

import com.elsatro.gess.GessException;

/**
 * 代理机构市场结算单 远期持仓明细（按月），只做参数校验，不设置查询语句
 * 
 */

public class RptDs_BranchSettleForwardM extends RptDs_BranchSettleBase
{
	@Override
	protected void setRptDsSql() throws GessException, Exception
	{
		checkDate("yyyydd");
		checkBranchId();
	}
}
