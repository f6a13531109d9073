/*
 * Packs and unpacks fixed-length messages through reflection on the subclass's public fields. A
 * subclass puts rows of {field name, type, byte length, precision} into alFieldLen, and the first
 * Parse or toStringBuffer call turns them into per-instance arrays via parseFieldName. Those
 * arrays are never rebuilt, so alFieldLen must be complete before that first call. Parse cuts the
 * input into slices by byte length, trims each slice and stores it in its field. toStringBuffer
 * reads each field, formats doubles, and pads or truncates the value to its exact byte width.
 */
package com.elsatro.gess.common.msg;

import com.elsatro.gess.Constant;
import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class FastMsgBase {
	/**
	 * FAST拆包及组包基类。
	 * 本类实现函数：
	 *	固定长度拆包及组包
	 */
	protected ArrayList<String[]> alFieldLen = new ArrayList<String[]>();
	/**
	 * Keyed by the concrete class name; parseFieldName stores each class's resolved arrays here.
	 */
	private static Hashtable<String,Field[]> sHtFieldName = new Hashtable<String,Field[]>();
	private static Hashtable<String,String[]> sHtFieldType = new Hashtable<String,String[]>();
	private static Hashtable<String,int[]> sHtFieldLen = new Hashtable<String,int[]>();
	private static Hashtable<String,String[]> sHtFieldPrecision = new Hashtable<String,String[]>();
	private int mFieldSize = 0;
	private Field[] mFieldName = null;
	private String[] mFieldType = null;
	private int[] mFieldLen = null;
	private String[] mFieldPrecision = null;		//V - 表示小数位显示后不用填充点，直接组装成字符串；如V100表示小数位有两位；其他值表示保留的小数位数
	/**
	 * Sum of all field byte lengths, computed in parseFieldName; Parse compares the input length
	 * against it.
	 */
	private int mMsgLen = 0;
	/**
	 * When false, Parse accepts bytes left over after the last field, but a buffer too short for
	 * some slice still fails in the String constructor.
	 */
	private boolean bIsCheckLen = true;
	/**
	 * Every public field of the class, cached for toValueMap and getDebugValues; it is independent
	 * of the alFieldLen layout.
	 */
	private Field[] mFields = null;
	
	public void Parse( String sFastMsg ) throws Exception{
		byte[] buff = MsgUtil.StringToBytes(sFastMsg);
		Parse( buff, 0 );
	}
	
	public void setIsCheckLen(boolean bIsCheck){
		bIsCheckLen = bIsCheck;
	}
	
	public void Parse ( byte[] buff ) throws Exception
	{
		Parse(buff, 0);
	}
	
	public void Parse ( byte[] buff, int offset ) throws Exception
	{
		String sKey = this.getClass().getName();
		if( mFieldName == null ){
			parseFieldName(sKey);
		}
		
		// The length compared is the number of bytes left after offset, not the whole buffer.
		if( bIsCheckLen && buff.length-offset != mMsgLen ){
			throw new GessException(GessErrCode.HJ9999, "需要解析的报文长度[" + (buff.length-offset) + "]与定义的报文长度[" + mMsgLen + "]不符！");
		}
		String sValue = "";
		for(int i=0; i<mFieldSize; i++){
			// Trimming strips the space padding that toStringBuffer adds, so a value's own leading
			// or trailing blanks are lost.
			sValue = new String(buff,offset,mFieldLen[i], Constant.CFG_CHARSET_NAME).trim();
			//V - 表示小数位显示后不用填充点，直接组装成字符串；如V100表示小数位有两位
			if( mFieldType[i].equals("double") && mFieldPrecision[i].startsWith("V") ){
				if( sValue.length() <= 0 ){
					sValue = "0";
				}
				String tmp = mFieldPrecision[i].substring(1);
				// The scale is the length of the divisor text: raw "12345" with V100 gives
				// 12345/100 at scale 3, i.e. "123.450"; an empty slice gives "0.000".
				sValue = new BigDecimal(sValue).divide(new BigDecimal(tmp), tmp.length(), BigDecimal.ROUND_HALF_UP).toString();
			}
			MsgUtil.setFieldValue(this, mFieldName[i], sValue);
			// The offset moves by the defined width whatever the slice contains, so slices never
			// overlap.
			offset = offset+mFieldLen[i];
		}
	}

	/**
	 * Builds the fixed-length message; any failure is logged and thrown as an
	 * IllegalStateException, so no partial message is returned.
	 */
	public StringBuffer toStringBuffer(){
        StringBuffer sb = new StringBuffer ();
        try{
            String sKey = this.getClass().getName();
    		if( mFieldName == null ){
    			parseFieldName(sKey);
    		}
    		for(int i=0; i<mFieldSize; i++)
    		{
    			String type = mFieldType[i];
    			String sValue = MsgUtil.getFieldValue(this, mFieldName[i]);
    			if("double".equals(type))
    			{
    				//V - 表示小数位显示后不用填充点，直接组装成字符串；如V100表示小数位有两位
    				if( sValue.length() <= 0 ){
    					sValue = "0" ;
    				}
    				// With V the value is scaled up to an integer: 123.456 with V100 gives
    				// 12345.6, rounded half-up to "12346".
    				if( mFieldPrecision[i].startsWith("V") ){
    					BigDecimal bd_precision = new BigDecimal(mFieldPrecision[i].substring(1));
    					BigDecimal bd_value = new BigDecimal(sValue);
    					BigDecimal bn = bd_value.multiply(bd_precision);
    					sValue = bn.setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString();
    				}
    				else{
    					// Otherwise the precision is a count of decimals: "2" turns 1.5 into
    					// "1.50"; a precision that is not a number makes parseInt fail, which ends
    					// as IllegalStateException.
    					BigDecimal b = new BigDecimal(sValue);
        				BigDecimal n = b.setScale(Integer.parseInt(mFieldPrecision[i]), BigDecimal.ROUND_HALF_UP);
    					sValue = n.toPlainString();
    				}
    			}
    			// Widths are measured in encoded bytes, not characters.
    			int iValueByteLen = MsgUtil.StringToBytes(sValue).length;
    			if(iValueByteLen < mFieldLen[i] )
    			{		
    		        sValue = fillValue(type, sValue, mFieldLen[i]);
    			}
    			if(iValueByteLen > mFieldLen[i] )
    			{	//超长时截断到定义长度
        			// Truncation cuts at the byte limit using the configured charset; a cut inside a
        			// multi-byte character can leave fewer bytes, which the padding below makes
        			// up.
        			sValue = new String(MsgUtil.StringToBytes(sValue), 0, mFieldLen[i], Constant.CFG_CHARSET_NAME);
        			int iReByteLen = MsgUtil.StringToBytes(sValue).length;
        			while(iReByteLen > mFieldLen[i] && sValue.length() > 0)
        			{
        				sValue = sValue.substring(0, sValue.length() - 1);
        				iReByteLen = MsgUtil.StringToBytes(sValue).length;
        			}
        			if(iReByteLen < mFieldLen[i] )
        			{		
        		        sValue = fillValue(type, sValue, mFieldLen[i]);
        			}
    			}
    			sb.append(sValue);
    		}
			return sb;
        }catch(Exception e){
        	CommUtil.WriteLog(6,e);
        	throw new IllegalStateException(e);
        }
	}
	
	/**
	 * Numeric fields ("int", "double") are padded with spaces on the left so they sit
	 * right-aligned; every other type is padded on the right.
	 */
	protected String fillValue(String sFieldType, String sValue, int len)
	{
        if(("int".equals(sFieldType)) || ("double".equals(sFieldType))){
        	sValue = CommUtil.FILL(sValue, ' ', len, 'L');
        }else{
        	sValue = CommUtil.FILL(sValue, ' ', len, 'R');
        }	
		return sValue;
	}
	
	 @Override
	 public String toString(){
        // Any build failure reaches the caller as the IllegalStateException from toStringBuffer.
        return toStringBuffer().toString();
	}

	 /**
	  * Covers every public field, including those absent from alFieldLen; a getFieldValue failure
	  * propagates.
	  */
	 public Map<String,String> toValueMap() throws Exception{
        Map<String,String> map = new HashMap<String,String> ();
        if( mFields == null ){
        	mFields = this.getClass().getFields();
        }
        for (int i = 0; i < mFields.length; i++){
            map.put(mFields[i].getName(),MsgUtil.getFieldValue(this, mFields[i]));
        }
        return map;
	 }
	 
	 /**
	  * On an error the failure is logged and the text built so far is returned, possibly without
	  * the closing brace; each entry is followed by a comma.
	  */
	 public String getDebugValues()
	 {
         StringBuffer sb = new StringBuffer ();
         try{
             sb.append("{");
             if( mFields == null ){
            	mFields = this.getClass().getFields();
              }
             for (int i = 0; i < mFields.length; i++){
                 sb.append(mFields[i].getName() + "=");
                 sb.append(MsgUtil.getFieldValue(this, mFields[i]));
                 sb.append(",");
             }
             sb.append("}");
         }catch(Exception e){
         	CommUtil.WriteLog(2,e);
         }
         return sb.toString();
	 }
	 
	 /**
	  * Row layout: [0] field name (must be public, or getField throws), [1] type lowercased, [2]
	  * byte length, [3] precision uppercased; every row needs all four entries.
	  */
	 private void parseFieldName( String sKey ) throws Exception{
		mFieldSize = alFieldLen.size();
		mFieldName = new Field[mFieldSize];
		mFieldType = new String[mFieldSize];
		mFieldLen = new int[mFieldSize];
		mFieldPrecision = new String[mFieldSize];
		for(int i=0; i<mFieldSize; i++){
			String[] tmp = alFieldLen.get(i);
			mFieldName[i] = this.getClass().getField(tmp[0].trim());
			mFieldType[i] = tmp[1].trim().toLowerCase();
			mFieldLen[i] = Integer.parseInt(tmp[2].trim());
			mFieldPrecision[i] = tmp[3].trim().toUpperCase();		//V - 表示小数位显示后不用填充点，直接组装成字符串；如V100表示小数位有两位
			mMsgLen += mFieldLen[i];
		}
		sHtFieldName.put(sKey, mFieldName);
        sHtFieldType.put(sKey, mFieldType);
        sHtFieldLen.put(sKey, mFieldLen);						//暂未用到
        sHtFieldPrecision.put(sKey, mFieldPrecision);
	 }
	 
	 /**
	  * Recomputes the total from alFieldLen on each call, so it works before any parse or build.
	  */
	 public int getMsgLen(){
		 int len = 0;
		 for(int i=0; i<alFieldLen.size(); i++){
				String[] tmp = alFieldLen.get(i);
				len += Integer.parseInt(tmp[2].trim());
		 }
		 return len;
	 }
	
	 
}
