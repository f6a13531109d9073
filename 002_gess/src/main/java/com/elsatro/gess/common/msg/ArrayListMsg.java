package com.elsatro.gess.common.msg;

import com.elsatro.gess.Constant;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 列表报文：元素为字符串或嵌套的ArrayListMsg（最多4层）。
 * 文本格式：第n层（最外层为0）的每个元素后跟分隔符Constant.SEPARATOR_RECORD[n]，
 * 如 [[a,b],[c]] 为 "a｜b｜∧c｜∧"。拆包时含更深层分隔符的元素成为嵌套列表，其余为字符串。
 */
public class ArrayListMsg extends ArrayList<Object> {
	private static final long serialVersionUID = 1L;

	public ArrayListMsg() {
		super();
	}

	public ArrayListMsg(String sMsg) {
		this(sMsg, 0);
	}

	private ArrayListMsg(String sMsg, int iLevel) {
		super();
		parse(sMsg, iLevel);
	}

	/** An element left without its closing separator at the end of the text is still taken. */
	private void parse(String sMsg, int iLevel) {
		if (sMsg == null || sMsg.length() == 0) {
			return;
		}
		char cSep = Constant.SEPARATOR_RECORD[iLevel];
		int iStart = 0;
		for (int i = 0; i <= sMsg.length(); i++) {
			// At the end of the text an element is taken only if non-empty, so "a｜b" and "a｜b｜"
			// both give [a, b], while "a｜｜b" keeps an empty "" between them.
			if (i == sMsg.length() ? i > iStart : sMsg.charAt(i) == cSep) {
				String sItem = sMsg.substring(iStart, i);
				add(isNested(sItem, iLevel) ? new ArrayListMsg(sItem, iLevel + 1) : sItem);
				iStart = i + 1;
			}
		}
	}

	private static boolean isNested(String sItem, int iLevel) {
		// Only deeper separators count; at the deepest level the loop never runs, so recursion
		// stops there.
		for (int i = iLevel + 1; i < Constant.SEPARATOR_RECORD.length; i++) {
			if (sItem.indexOf(Constant.SEPARATOR_RECORD[i]) >= 0) {
				return true;
			}
		}
		return false;
	}

	private static void append(StringBuffer sb, Collection<?> al, int iLevel) {
		char cSep = Constant.SEPARATOR_RECORD[iLevel];
		for (Object o : al) {
			if (o instanceof Collection) {
				// Nesting deeper than SEPARATOR_RECORD has entries throws
				// ArrayIndexOutOfBoundsException at the separator lookup.
				append(sb, (Collection<?>) o, iLevel + 1);
			} else if (o != null) {
				sb.append(o);
			}
			// A separator follows every element, null included (written as empty), so the element
			// count survives a round trip.
			sb.append(cSep);
		}
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		append(sb, this, 0);
		return sb.toString();
	}
}
