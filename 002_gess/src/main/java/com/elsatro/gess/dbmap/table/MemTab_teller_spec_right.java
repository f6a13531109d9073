/*
 * Answers special-right questions about tellers by joining other caches: a teller holds a right
 * when any of its roles holds it. Role lists come from the teller-role cache, role rights from the
 * role-special-right cache, and branch membership from the teller cache. The rows this class loads
 * itself are not read by these methods.
 */
package com.elsatro.gess.dbmap.table;

import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.t_teller_info;

import java.util.ArrayList;

/**
 * 业务员特殊权限缓存
 */
public class MemTab_teller_spec_right extends MemTabBase {

	public MemTab_teller_spec_right() {

		setSourceSql("select * from teller_spec_right");
	}

	/**
	 * 检查业务员是否有指定特殊权限
	 */
	public boolean checkTellerSpecRight(String teller_id, String spec_right_id) {
		// 先由角色缓存出是否具备该权限
		ArrayList<String> alRoleId = DbMap.memTab_teller_role.getRoleIdList(teller_id);
		// The loop stops at the first role that grants the right; a teller with no roles gives
		// false.
		for (int i = 0; i < alRoleId.size(); i++) {
			String sRoleId = alRoleId.get(i);
			boolean bIsHave = DbMap.memTab_role_spec_right.checkSpecRight(sRoleId, spec_right_id);
			if (bIsHave)
				return true;
		}

		return false;

	}

	/**
	 * 根据特殊权限,由角色取得允许指定权限的业务员列表
	 */
	public ArrayList<String> getSpecRightTellerList(String spec_right_id) {
		ArrayList<String> alTellerId = new ArrayList<String>();

		// 先取出具备该权限的角色同表
		ArrayList<String> alRoleId = DbMap.memTab_role_spec_right.getRoleIdList(spec_right_id);
		for (int i = 0; i < alRoleId.size(); i++) {
			String sRoleId = alRoleId.get(i);
			// 由角色取业务员列表
			ArrayList<String> alTmpTellerId = DbMap.memTab_teller_role.getTellerIdList(sRoleId);

			// 加入业务员列表中
			for (int j = 0; j < alTmpTellerId.size(); j++) {
				String sTmpTellerId = alTmpTellerId.get(j);
				// 不排序查找了,如果有记录是就重复了,但不影响使用
				alTellerId.add(sTmpTellerId);
			}
		}

		return alTellerId;
	}

	/**
	 * 根据特殊权限,由角色取得允许指定权限的指定公司下业务员列表
	 */
	public ArrayList<String> getSpecRightTellerList(String branch_id, String spec_right_id) {
		ArrayList<String> alTellerId = new ArrayList<String>();

		// 公司下所有业务员,用逗号分割
		String sBranchTellerIds = "," + DbMap.memTab_teller_info.getTellerIds(branch_id);
		// 具备该权限的所有业务员列表
		ArrayList<String> alAllTellerId = getSpecRightTellerList(spec_right_id);
		// Duplicates from the role-based list are kept, and the result follows that list's order.
		for (int i = 0; i < alAllTellerId.size(); i++) {
			String sTmpTellerId = alAllTellerId.get(i);
			// The leading comma, together with the trailing commas from getTellerIds, gives
			// ",T1,T2,", so searching for ",T2," matches whole IDs only.
			if (sBranchTellerIds.indexOf("," + sTmpTellerId + ",") != -1) {
				alTellerId.add(sTmpTellerId);
			}
		}
		return alTellerId;
	}

	/**
	 * 根据公司编号和特殊权限编号,取具备该权限的业务员,用逗号分割
	 */
	public String getSpecRightTellerIds(String branch_id, String spec_right_id) {
		StringBuffer sbTellerId = new StringBuffer(500);

		ArrayList<t_teller_info> alTellerInfoList = DbMap.memTab_teller_info.getTellerInfoList(branch_id);
		for (int i = 0; i < alTellerInfoList.size(); i++) {
			t_teller_info tti = alTellerInfoList.get(i);
			// 根据业务员取角色列表
			ArrayList<String> alRoleIdList = DbMap.memTab_teller_role.getRoleIdList(tti.teller_id);
			for (int j = 0; j < alRoleIdList.size(); j++) {
				String sRoleId = alRoleIdList.get(j);
				// 根据角色取指定特殊权限
				boolean flag = DbMap.memTab_role_spec_right.checkSpecRight(sRoleId, spec_right_id);
				if (flag) {
					// The ID is appended once for each granting role, so a teller holding the
					// right through two roles appears twice; every ID carries a trailing comma.
					sbTellerId.append(tti.teller_id + ",");
				}
			}
		}
		return sbTellerId.toString();
	}
}
