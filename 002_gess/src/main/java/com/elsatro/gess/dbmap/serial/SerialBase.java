/*
 * Base for the serial classes; FormatNum turns 7 into "07".
 */
package com.elsatro.gess.dbmap.serial;

public class SerialBase {
	protected String FormatNum(int num) {
		String s = String.valueOf(num);
		if (num < 10) {
			s = "0" + s;
		}
		return s;
	}
}
