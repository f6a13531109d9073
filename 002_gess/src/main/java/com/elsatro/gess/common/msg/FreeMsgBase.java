/*
 * Maps a '|'-separated string onto the class's public fields, in getFields order, and joins them
 * back with a '|' after each value.
 */
package com.elsatro.gess.common.msg;

import com.elsatro.gess.common.common.CommUtil;

import java.lang.reflect.Field;

public class FreeMsgBase {
	public void init(String VarStr) throws Exception { //处理“|”在最前或最后时的情况，保证空字段也能拆分出来
	    if ((!VarStr.endsWith("^")) && (VarStr.endsWith("|"))) {
	      VarStr = VarStr + " ";
	    }
	    if (VarStr.startsWith("|")) {
	      VarStr = " " + VarStr;
	    }

	    // split drops trailing empty strings, which the padding above prevents; with fewer values
	    // than fields, values[i] throws.
	    String[] values = VarStr.split("\\|");

	    Field[] fields = getClass().getFields();
	    
	    for (int i = 0; i < fields.length; i++)
	    {
	      int index = i;
	      MsgUtil.setFieldValue(this, fields[index], values[i].trim());
	    }
	  }
	
	@Override
	public String toString()
	{
	    StringBuffer sb = new StringBuffer();
	    try {
		    Field[] fields = getClass().getFields();
		    for (int i = 0; i < fields.length; i++) {
		      int index = i;
		      String value = MsgUtil.getFieldValue(this, fields[index]);
		      sb.append(value).append("|");
		    }
	    }
	    catch (Exception e) {
	    	CommUtil.WriteLog(5,e);
	    }
	    return sb.toString();
	}
	
}
