/*
 * Value holder for one alarm notification about an item instance. Condition.onDataChange creates
 * and fills it for each raise, grade change or clear, setting the item ids, notification type,
 * grade before and after, times, trigger value and content. It does not set seqNo, ackActorID or
 * the send flag, which stay at 0, null and false until a setter is called.
 */
package com.elsatro.gess.product.monitor.node.vo;

public class Alarm {
	private String 	oid;//告警对应的item id
	private String 	oidIns;//告警对应的item 实例id
	private int 	seqNo;// 告警顺序（0，1，2...） --相同一个item总是收到的第几个告警
	private int 	ntfType;//告警产生类型（0“产生”-告警从无到有；1，“清除”-告警从有到无；2，“恶化”或“好转”）
	private String activeTime;//告警产生时间
	/**
	 * In onDataChange this is the grade after the change, and it is 0 when the alarm is cleared.
	 */
	private int 	almGradeTo;//告警级别
	/**
	 * In onDataChange this is the grade before the change, and it is 0 when the alarm is first
	 * raised.
	 */
	private int 	almGradeFrom;//告警级别
	private String 	trigVal;//触发告警的值
	private String 	almContent;//告警内容
	/**
	 * onDataChange stores an empty string here for raise and change alarms, and the formatted
	 * clear time only for clear alarms.
	 */
	private String 	inactiveTime;//告警清除时间
	private String 	ackActorID;//告警确认ID
	/**
	 * The getter is named isSend, so bean tools see the boolean property as "send".
	 */
	private boolean isSend = false;//告警是否发送

	public boolean isSend(){
		return this.isSend;
	}
	public void setSend(boolean isSend) {
		this.isSend = isSend;
	}
	
	
	
	public String getOid() {
		return oid;
	}
	public void setOid(String oid) {
		this.oid = oid;
	}
	
	public int getSeqNo() {
		return seqNo;
	}
	public String getOidIns() {
		return oidIns;
	}
	public void setOidIns(String oidIns) {
		this.oidIns = oidIns;
	}
	public void setSeqNo(int seqNo) {
		this.seqNo = seqNo;
	}
	public int getNtfType() {
		return ntfType;
	}
	public void setNtfType(int ntfType) {
		this.ntfType = ntfType;
	}
	public String getActiveTime() {
		return activeTime;
	}
	public void setActiveTime(String activeTime) {
		this.activeTime = activeTime;
	}
	public int getAlmGradeTo() {
		return almGradeTo;
	}
	public void setAlmGradeTo(int almGradeTo) {
		this.almGradeTo = almGradeTo;
	}
	public int getAlmGradeFrom() {
		return almGradeFrom;
	}
	public void setAlmGradeFrom(int almGradeFrom) {
		this.almGradeFrom = almGradeFrom;
	}
	public String getTrigVal() {
		return trigVal;
	}
	public void setTrigVal(String trigVal) {
		this.trigVal = trigVal;
	}
	public String getAlmContent() {
		return almContent;
	}
	public void setAlmContent(String almContent) {
		this.almContent = almContent;
	}
	
	public String getInactiveTime() {
		return inactiveTime;
	}
	public void setInactiveTime(String inactiveTime) {
		this.inactiveTime = inactiveTime;
	}
	public String getAckActorID() {
		return ackActorID;
	}
	public void setAckActorID(String ackActorID) {
		this.ackActorID = ackActorID;
	}
	
}
