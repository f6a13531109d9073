/*
 * Holds one bulletin announcement: member, sequence number, date, time, department, title, content
 * and announcer, all kept as Java strings rather than byte buffers.
 */
package com.elsatro.gess.product.trade.ids;

import com.elsatro.gess.product.gsi.idsbase.GsidsTraderBase;

public class GsidsTBulletinBoard extends GsidsTraderBase {
	/** 会员代码 */
	public String memberID;
	/** 序号 */
	public int seqNo;
	/** 发布日期 */
	public String announceDate;
	/** 发布时间 */
	public String announceTime;
	/** 所属部门 */
	public String deptID;
	/** 公告标题 */
	public String title;
	/** 公告内容 */
	public String content;
	/** 公告人员 */
	public String announcer;

	public GsidsTBulletinBoard() {
		super();
		// Every string starts empty and seqNo starts at 0, so no field is null after construction.
		this.memberID = "";
		this.seqNo = 0;
		this.announceDate = "";
		this.announceTime = "";
		this.deptID = "";
		this.title = "";
		this.content = "";
		this.announcer = "";
	}

}
