/*
 * Tracks the alarm state of one condition instance and turns item value changes into Alarm
 * notifications. onDataChange tests the sub-conditions in list order, and the first match decides
 * the new grade. It compares that grade with the stored active flag and grade, then returns a
 * raise (type 0), a grade change (type 2), a clear (type 1), or null when nothing changed.
 * setSubConditionList must be called before onDataChange. condCfg must be set before a clear is
 * produced, because its desc builds the clear text. The acknowledgement and last-time fields are
 * plain properties that onDataChange never reads or writes.
 */
package com.elsatro.gess.product.monitor.node.vo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Condition {
	private ConditionCfg condCfg;
	private String condInsID;
	/**
	 * 0 means no alarm is outstanding; a clear is produced only while this is non-zero.
	 */
	private int grade = 0;
	private boolean active;
	private String lastSubCondTime;
	private String lastActive;
	private String lastInactive;
	private boolean acked;
	private String lastAckTime;
	private String ackID;
	private String ackComment;
	private List<SubCondition> subConditionList;
	
	public Alarm onDataChange(Item item){
		Alarm alarm = null;
		boolean result = false;
		SubCondition temp = null;
		// The first matching sub-condition wins, so list order sets priority and later entries are
		// not evaluated.
		for(SubCondition o : this.subConditionList){
			if( o.isMatch(item) ){
				result = true; 
				temp = o;
				break;
			}
		}
		if(result){
			// Example: inactive, and a sub-condition of grade 2 matches, so the alarm goes from 0
			// to 2 with type 0 and the stored grade becomes 2.
			if(!this.active){//事件从无到有时
				this.active = true;
				alarm = new Alarm();
				alarm.setOid(item.getOid());
				alarm.setNtfType(0);
				alarm.setOidIns(item.getOidIns());
				alarm.setAlmGradeFrom(0);
				alarm.setAlmGradeTo(temp.getSubConditionCfg().getGrade());
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				alarm.setActiveTime(sdf.format(new Date()));
				alarm.setTrigVal(item.getCurValue());
				alarm.setInactiveTime("");
				alarm.setAlmContent(temp.getSubConditionCfg().getDesc());
				// The stored grade is what the next call compares against to detect a change or a
				// clear.
				this.grade = temp.getSubConditionCfg().getGrade();
			}else{//告警变化
				// Example: stored grade 2 and the match has grade 3 gives a type 2 alarm from 2 to
				// 3. The same grade 2 again returns null.
				if(this.grade != temp.getSubConditionCfg().getGrade()){//变化
					alarm = new Alarm();
					alarm.setOid(item.getOid());
					alarm.setNtfType(2);
					alarm.setOidIns(item.getOidIns());
					alarm.setAlmGradeFrom(this.grade);
					alarm.setAlmGradeTo(temp.getSubConditionCfg().getGrade());
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					alarm.setActiveTime(sdf.format(new Date()));
					alarm.setTrigVal(item.getCurValue());
					alarm.setInactiveTime("");
					alarm.setAlmContent(temp.getSubConditionCfg().getDesc());
					this.grade = temp.getSubConditionCfg().getGrade();
				}
			}
		}else{
			
			// Clearing is keyed on the stored grade, not on the active flag, so a matched
			// sub-condition of grade 0 never yields a clear.
			if(this.grade!=0){
				this.active = false;
				alarm = new Alarm();
				alarm.setOid(item.getOid());
				alarm.setNtfType(1);
				alarm.setOidIns(item.getOidIns());
				alarm.setAlmGradeFrom(this.grade);
				alarm.setAlmGradeTo(0);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				alarm.setInactiveTime(sdf.format(new Date()));
				// A clear alarm carries the same timestamp as both its active and inactive time.
				alarm.setActiveTime(alarm.getInactiveTime());
				alarm.setTrigVal(item.getCurValue());
				// No sub-condition matched, so the text comes from the condition's own description
				// plus an end marker.
				alarm.setAlmContent(this.condCfg.getDesc()+"(告警结束)");
				this.grade = 0;
			}
		}
		return alarm;
	}
	
	public ConditionCfg getCondCfg() {
		return condCfg;
	}
	public void setCondCfg(ConditionCfg condCfg) {
		this.condCfg = condCfg;
	}
	
	
	public String getCondInsID() {
		return condInsID;
	}
	public void setCondInsID(String condInsID) {
		this.condInsID = condInsID;
	}
	public boolean isActive() {
		return active;
	}
	public void setActive(boolean active) {
		this.active = active;
	}
	public String getLastSubCondTime() {
		return lastSubCondTime;
	}
	public void setLastSubCondTime(String lastSubCondTime) {
		this.lastSubCondTime = lastSubCondTime;
	}
	public String getLastActive() {
		return lastActive;
	}
	public void setLastActive(String lastActive) {
		this.lastActive = lastActive;
	}
	public String getLastInactive() {
		return lastInactive;
	}
	public void setLastInactive(String lastInactive) {
		this.lastInactive = lastInactive;
	}
	public boolean isAcked() {
		return acked;
	}
	public void setAcked(boolean acked) {
		this.acked = acked;
	}
	public String getLastAckTime() {
		return lastAckTime;
	}
	public void setLastAckTime(String lastAckTime) {
		this.lastAckTime = lastAckTime;
	}
	public String getAckID() {
		return ackID;
	}
	public void setAckID(String ackID) {
		this.ackID = ackID;
	}
	public String getAckComment() {
		return ackComment;
	}
	public void setAckComment(String ackComment) {
		this.ackComment = ackComment;
	}
	public void setSubConditionList(List<SubCondition> subConditionList) {
		this.subConditionList = subConditionList;
	}

	
	
}
