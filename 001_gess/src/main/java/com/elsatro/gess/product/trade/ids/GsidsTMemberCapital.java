package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

/**
 * Member funds for one account type. The amounts are held as String even though they are declared
 * decimal(17, 3), so any arithmetic on them has to parse them first.
 */
public class GsidsTMemberCapital extends GsidsTraderBase {
	public byte[] memberID;			// char(6): 会员代码
	public char accountType;		// char: 账户类别
	public String available;			// decimal(17, 3): 可用资金
	public String lastBalance;		// decimal(17, 3): 期初权益
	public String lastOccupied;		// decimal(17, 3): 期初保证金占用
	public String todayBalance;		// decimal(17, 3): 当前权益
	public String todayOccupied;		// decimal(17, 3): 当前保证金占用
	public String profit;			// decimal(17, 3): 盈亏
	public String todayIn;			// decimal(17, 3): 今日入金
	public String todayOut;			// decimal(17, 3): 今日出金
	public String Payment;			// decimal(17, 3): 手续费支出
	public String Received;			// decimal(17, 3): 手续费收入
	public String miscFee;			// decimal(17, 3): 其他
	public String frozen;			// decimal(17, 3): 冻结资金
	public String basefund;			// decimal(17, 3): 垫资
	
	/**
	 * Only memberID is allocated; all the String amounts start null.
	 */
	public GsidsTMemberCapital() {
		memberID = new byte[6];
	}
}
