package com.elsatro.gess.product.liqu;

import java.math.BigDecimal;

/**
 * 清算常量
 */
public class LiquConstant
{
	public static final BigDecimal BD_ZERO = new BigDecimal("0");
}
