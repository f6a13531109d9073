package com.elsatro.gess.product.host;

import com.elsatro.gess.product.liqu.ILiquCheckService;

/**
 * 主机系统服务工厂
 */
public class ServiceFactory
{
	public static ILiquCheckService createLiquCheckService()
	{
		return new LiquCheckService();
	}
}
