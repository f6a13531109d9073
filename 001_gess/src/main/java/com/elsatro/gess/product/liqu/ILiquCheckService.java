package com.elsatro.gess.product.liqu;

import java.sql.Connection;

/**
 * 清算检查接口: the checks a settlement step, day-end accounting and the next day's init run first.
 * Each check reports failure by throwing; returning means the check passed.
 */
public interface ILiquCheckService
{
	/** 清算各步骤前检查: exch_code is the step's code; the connection may be null. */
	public void canDoClear(Connection dbConn, String exch_code, String exch_date) throws Exception;

	/** 封闭保证金对账已完成 (T7009) */
	public void isBaoCheckSuccess(Connection dbConn, String exch_code, String exch_date) throws Exception;

	/** 银行(主机)对账已完成 (T7003) */
	public void isHostCheckSuccess(Connection dbConn, String exch_code, String exch_date) throws Exception;

	/** 交易所清算数据对帐无不平记录 (T7005) */
	public void isSGECheckSuccess(Connection dbConn, String exch_code, String exch_date) throws Exception;

	/** 日切初始化前检查: the day exch_date must have finished its day-end accounting. */
	public void canDoInit(Connection dbConn, String exch_date) throws Exception;
}
