package com.elsatro.gess.common.msg;

import com.elsatro.gess.Constant;
import com.elsatro.gess.common.common.CommUtil;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * 报文公用函数：KV报文取值、网络报文头（8位长度）、字符集转换及公共字段的文本读写。
 * Lengths and byte conversions use Constant.CFG_CHARSET_NAME (GBK), so a Chinese character counts two bytes.
 */
public class MsgUtil {

	/**
	 * KV报文中取字段值
	 * The key counts only at the start of the text, right after '#', or right after the 8-digit length head
	 * of a frame, so "oper_flag" is not found inside "xoper_flag=..."; the value runs to the next '#'.
	 * The first non-empty value wins (a message may carry an empty header field before its own); "" when absent.
	 */
	public static String getMsgFieldValue(String sMsg, String sFieldName) {
		if (sMsg == null) {
			return "";
		}
		String sKey = sFieldName + Constant.MSG_SEPARATOR_VALUE;
		// Searching again from index + 1 finds later occurrences after a rejected or empty match.
		for (int index = sMsg.indexOf(sKey); index >= 0; index = sMsg.indexOf(sKey, index + 1)) {
			// Skip a match unless it is at index 0, after '#', or exactly after an all-digit head
			// of MSG_LEN_LEN chars. E.g. "00000012oper_flag=1#" matches at index 8.
			if (index > 0 && sMsg.charAt(index - 1) != Constant.MSG_SEPARATOR_FIELD
					&& !(index == Constant.MSG_LEN_LEN && sMsg.substring(0, index).chars().allMatch(Character::isDigit))) {
				continue;
			}
			int iStart = index + sKey.length();
			int iEnd = sMsg.indexOf(Constant.MSG_SEPARATOR_FIELD, iStart);
			String sValue = iEnd < 0 ? sMsg.substring(iStart) : sMsg.substring(iStart, iEnd);
			if (sValue.length() > 0) {
				return sValue;
			}
		}
		return "";
	}

	/** 字符串替换（按字面值，不用正则） */
	public static String replaceString(String sSrc, String sOld, String sNew) {
		if (sSrc == null || sOld == null || sOld.length() == 0) {
			return sSrc;
		}
		return sSrc.replace(sOld, sNew == null ? "" : sNew);
	}

	public static byte[] StringToBytes(String s) {
		return (s == null ? "" : s).getBytes(Charset.forName(Constant.CFG_CHARSET_NAME));
	}

	public static String ByteToString(byte[] b) {
		return b == null ? "" : new String(b, Charset.forName(Constant.CFG_CHARSET_NAME));
	}

	/** 取首字符；空串为'\0'（组包时输出为空） */
	public static char StringToChar(String s) {
		return (s == null || s.length() == 0) ? '\0' : s.charAt(0);
	}

	/**
	 * 添加网络报文头：8位左补0的报文字节长度 + 报文
	 */
	public static StringBuffer addNetHeadMsg(String sMsg) {
		// The capacity is only a char-count hint. The head holds the byte count, which is larger
		// for Chinese text: "中a" is 2 chars but 3 bytes, giving "00000003中a".
		StringBuffer sb = new StringBuffer(Constant.MSG_LEN_LEN + sMsg.length());
		sb.append(CommUtil.FILL("" + StringToBytes(sMsg).length, '0', Constant.MSG_LEN_LEN, 'L'));
		sb.append(sMsg);
		return sb;
	}

	/** TransReqMsg、TransRspMsg及MsgBase等报文对象，按其toString()组包 */
	public static StringBuffer addNetHeadMsg(Object msg) {
		return addNetHeadMsg(String.valueOf(msg));
	}

	/**
	 * 剥离网络报文头：返回长度头之后的报文文本（缓冲区含长度头）
	 */
	public static String peekNetHeadMsg(ByteBuffer vFullMsgBuff) {
		// The limit includes the head, so a buffer no longer than the head gives "". The text is
		// read from the backing array at index MSG_LEN_LEN; position and array offset are not
		// used, so the content must start at array index 0.
		int iLen = vFullMsgBuff.limit() - Constant.MSG_LEN_LEN;
		if (iLen <= 0) {
			return "";
		}
		return new String(vFullMsgBuff.array(), Constant.MSG_LEN_LEN, iLen, Charset.forName(Constant.CFG_CHARSET_NAME));
	}

	/** 报文字段支持的类型（其他类型的公共字段，如SocketChannel，不参与组包/拆包） */
	static boolean isMsgFieldType(Class<?> c) {
		return c == String.class || c == int.class || c == long.class || c == double.class || c == char.class
				|| c == byte[].class || c == BigDecimal.class || c == ArrayListMsg.class || c == HashtableMsg.class;
	}

	public static String getFieldValue(Object obj, String sFieldName) throws Exception {
		return getFieldValue(obj, obj.getClass().getField(sFieldName));
	}

	/**
	 * 公共字段值转为文本：null为""；double不用科学计数法；byte[]按字符集解码并去掉两端空白及'\0'。
	 */
	public static String getFieldValue(Object obj, Field field) throws Exception {
		Object value = field.get(obj);
		if (value == null) {
			return "";
		}
		Class<?> c = field.getType();
		if (c == double.class) {
			double d = ((Double) value).doubleValue();
			if (Double.isNaN(d) || Double.isInfinite(d)) {
				// BigDecimal.valueOf throws on NaN and Infinity, so they are written as "NaN" and
				// "Infinity", which Double.parseDouble reads back.
				return String.valueOf(d);
			}
			// Goes through Double.toString, then drops trailing zeros: 1.0E7 gives "10000000",
			// 1.0E-5 gives "0.00001", 2.50 gives "2.5".
			return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
		}
		if (c == char.class) {
			char ch = ((Character) value).charValue();
			// '\0' is written as "", and "" is read back as '\0', so the value round-trips.
			return ch == '\0' ? "" : String.valueOf(ch);
		}
		if (c == byte[].class) {
			// trim() removes every char up to ' ', which includes '\0' padding.
			return ByteToString((byte[]) value).trim();
		}
		if (c == BigDecimal.class) {
			return ((BigDecimal) value).toPlainString();
		}
		return value.toString();
	}

	public static void setFieldValue(Object obj, String sFieldName, String sValue) throws Exception {
		setFieldValue(obj, obj.getClass().getField(sFieldName), sValue);
	}

	/**
	 * 文本转为公共字段值。数值为空时取0；BigDecimal为空时置null；byte[]取该文本的字节。
	 */
	public static void setFieldValue(Object obj, Field field, String sValue) throws Exception {
		if (sValue == null) {
			sValue = "";
		}
		Class<?> c = field.getType();
		String v = sValue.trim();
		if (c == String.class) {
			// String keeps the untrimmed text. Numeric types parse the trimmed text, and bad text
			// throws NumberFormatException.
			field.set(obj, sValue);
		} else if (c == int.class) {
			field.setInt(obj, v.length() == 0 ? 0 : Integer.parseInt(v));
		} else if (c == long.class) {
			field.setLong(obj, v.length() == 0 ? 0 : Long.parseLong(v));
		} else if (c == double.class) {
			field.setDouble(obj, v.length() == 0 ? 0 : Double.parseDouble(v));
		} else if (c == char.class) {
			// Takes the first char of the untrimmed text, so " x" gives ' '.
			field.setChar(obj, StringToChar(sValue));
		} else if (c == byte[].class) {
			field.set(obj, StringToBytes(sValue));
		} else if (c == BigDecimal.class) {
			field.set(obj, v.length() == 0 ? null : new BigDecimal(v));
		} else if (c == ArrayListMsg.class) {
			field.set(obj, new ArrayListMsg(sValue));
		} else if (c == HashtableMsg.class) {
			field.set(obj, new HashtableMsg(sValue));
		}
	}
}
