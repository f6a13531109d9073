package com.elsatro.gess.dbmap.item;

import com.elsatro.gess.common.msg.MsgBase;
import com.elsatro.gess.common.msg.MsgUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.HashSet;

/**
 * 内存表数据项基类：公共字段与表的同名列对应；KV组包/拆包同MsgBase。
 */
public class TabItemBase extends MsgBase {

	/**
	 * 从结果集当前行初始化：每个公共字段取同名列。
	 * A field whose column is not in the query, or whose column is NULL, keeps its initial value
	 * (e.g. the 999999999 "no limit" defaults of t_config_posi_limit).
	 */
	public void init(ResultSet rs) throws Exception {
		ResultSetMetaData rsmd = rs.getMetaData();
		HashSet<String> hsColumns = new HashSet<String>();
		for (int i = 1; i <= rsmd.getColumnCount(); i++) {
			// Labels are lowercased, so matching ignores case and column aliases count.
			hsColumns.add(rsmd.getColumnLabel(i).toLowerCase());
		}
		// getFields returns public fields only, inherited ones included.
		Field[] fields = getClass().getFields();
		for (int i = 0; i < fields.length; i++) {
			Field f = fields[i];
			if (Modifier.isStatic(f.getModifiers()) || !hsColumns.contains(f.getName().toLowerCase())) {
				continue;
			}
			String sValue = rs.getString(f.getName());
			if (sValue == null) {
				continue;
			}
			Class<?> c = f.getType();
			if (c == int.class) {
				// Parsing goes through BigDecimal, so "12.00" and "1E3" are accepted. intValue
				// drops the fraction ("3.9" becomes 3) and keeps only the low 32 bits on overflow.
				f.setInt(this, new BigDecimal(sValue.trim()).intValue());
			} else if (c == long.class) {
				f.setLong(this, new BigDecimal(sValue.trim()).longValue());
			} else {
				MsgUtil.setFieldValue(this, f, sValue);
			}
		}
	}

	/**
	 * 按键字段串取值：sKeyFields为各字段名后跟":"（如"acct_no:acct_type:"），返回各值后跟":"。
	 */
	public String getFieldValue(String sKeyFields) throws Exception {
		StringBuffer sb = new StringBuffer();
		// split drops trailing empty parts and empty names are skipped. "acct_no:acct_type:" gives
		// something like "1001:2:".
		String[] arrNames = sKeyFields.split(":");
		for (int i = 0; i < arrNames.length; i++) {
			if (arrNames[i].length() > 0) {
				sb.append(MsgUtil.getFieldValue(this, arrNames[i])).append(':');
			}
		}
		return sb.toString();
	}
}
