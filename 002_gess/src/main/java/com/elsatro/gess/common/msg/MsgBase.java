package com.elsatro.gess.common.msg;

import com.elsatro.gess.Constant;
import com.elsatro.gess.common.common.CommUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * KV报文拆包及组包基类。
 * 报文格式："name=value#"，每个公共字段一项，按声明顺序（父类字段在前）；拆包时可带前导"#"。
 * 字段类型见MsgUtil.getFieldValue/setFieldValue；其他类型的公共字段（如SocketChannel）及静态字段不参与。
 */
public class MsgBase {
	/** 每个类的报文字段（按声明顺序），及字段名到字段的映射 */
	private static final Map<Class<?>, Field[]> sHtFields = new ConcurrentHashMap<Class<?>, Field[]>();
	/**
	 * Filled lazily per class. Two threads may build the same entry at once; both build equal
	 * content and the last put wins.
	 */
	private static final Map<Class<?>, Map<String, Field>> sHtFieldNames = new ConcurrentHashMap<Class<?>, Map<String, Field>>();

	public void Parse(StringBuffer sbMsg) throws Exception {
		Parse(sbMsg.toString());
	}

	/**
	 * 拆包：逐项"name=value#"填充同名公共字段；未知名称忽略，报文中没有的字段保持原值。
	 * Only the first '=' of an item splits name and value; the last item may lack its closing '#'.
	 */
	public void Parse(String sMsg) throws Exception {
		if (sMsg == null) {
			return;
		}
		Map<String, Field> htFields = getFieldNameMap(getClass());
		int iLen = sMsg.length();
		int iStart = 0;
		while (iStart < iLen) {
			int iEnd = sMsg.indexOf(Constant.MSG_SEPARATOR_FIELD, iStart);
			if (iEnd < 0) {
				iEnd = iLen;
			}
			// The search starts at iStart, so an '=' that belongs to a later item fails iEq <
			// iEnd. An item with no '=' or an empty name (iEq == iStart) is skipped, as is the
			// empty item before a leading '#'.
			int iEq = sMsg.indexOf(Constant.MSG_SEPARATOR_VALUE, iStart);
			if (iEq > iStart && iEq < iEnd) {
				// The name is trimmed here; the value is passed untrimmed, and only numeric types
				// trim it.
				Field field = htFields.get(sMsg.substring(iStart, iEq).trim());
				if (field != null) {
					// A parse error (e.g. NumberFormatException) propagates and leaves the fields
					// set so far in place.
					MsgUtil.setFieldValue(this, field, sMsg.substring(iEq + 1, iEnd));
				}
			}
			iStart = iEnd + 1;
		}
	}

	/**
	 * 组包：所有报文字段按"name=value#"拼接
	 */
	public StringBuffer toStringBuffer() {
		StringBuffer sb = new StringBuffer(256);
		try {
			Field[] fields = getMsgFields(getClass());
			for (int i = 0; i < fields.length; i++) {
				addMsgFieldValue(sb, fields[i].getName(), MsgUtil.getFieldValue(this, fields[i]));
			}
		} catch (Exception e) {
			// On a reflection error the text built up to that field is returned.
			CommUtil.WriteLog(5, e);
		}
		return sb;
	}

	@Override
	public String toString() {
		return toStringBuffer().toString();
	}

	/** 追加一项"name=value#"，返回同一个sb */
	public static StringBuffer addMsgFieldValue(StringBuffer sb, String sName, String sValue) {
		sb.append(sName).append(Constant.MSG_SEPARATOR_VALUE);
		// The value is written as is, so it must not contain MSG_SEPARATOR_FIELD or Parse will
		// split it.
		sb.append(sValue == null ? "" : sValue).append(Constant.MSG_SEPARATOR_FIELD);
		return sb;
	}

	/** 报文字段：从最上层父类到本类，公共、非静态、类型受支持的字段 */
	static Field[] getMsgFields(Class<?> c) {
		Field[] fields = sHtFields.get(c);
		if (fields == null) {
			ArrayList<Class<?>> alClass = new ArrayList<Class<?>>();
			for (Class<?> t = c; t != null && t != Object.class; t = t.getSuperclass()) {
				// Inserting at 0 puts the topmost superclass first, so its fields lead the
				// message.
				alClass.add(0, t);
			}
			ArrayList<Field> alFields = new ArrayList<Field>();
			for (Class<?> t : alClass) {
				for (Field f : t.getDeclaredFields()) {
					int mod = f.getModifiers();
					if (Modifier.isPublic(mod) && !Modifier.isStatic(mod) && MsgUtil.isMsgFieldType(f.getType())) {
						f.setAccessible(true);	// the class itself may not be public
						alFields.add(f);
					}
				}
			}
			fields = alFields.toArray(new Field[alFields.size()]);
			sHtFields.put(c, fields);
		}
		return fields;
	}

	private static Map<String, Field> getFieldNameMap(Class<?> c) {
		Map<String, Field> ht = sHtFieldNames.get(c);
		if (ht == null) {
			ht = new HashMap<String, Field>();
			for (Field f : getMsgFields(c)) {
				ht.put(f.getName(), f);
			}
			sHtFieldNames.put(c, ht);
		}
		return ht;
	}
}
