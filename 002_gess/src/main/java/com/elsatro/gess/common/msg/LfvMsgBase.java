/*
 * Binary LFV codec that maps records to the subclass's public fields by reflection. A subclass
 * fills mIndex2NameMap (index as decimal string to field name), and the reverse map is built
 * lazily on the first name lookup. Each record is L (getLenByL bytes, holding F length + value
 * length + getLenStart), then F (getLenByF bytes, the index), then the value in the configured
 * charset; subclasses may override these three sizes. parse throws GessException on malformed
 * input, and toBytes writes only mapped, non-empty fields.
 */
package com.elsatro.gess.common.msg;

import com.elsatro.gess.Constant;
import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LfvMsgBase {

	/*
	字段定义：
		L-报文长度（域名F的长度也需要加上）
		F-域名索引
	
	该类实现"getFieldNameByFieldIndex"及"getFieldIndexByFieldName"；
	子类只需填充mIndex2NameMap即可。
	*/
	
	protected Map<String,String> mIndex2NameMap = new HashMap<String,String>();
	/**
	 * Built once, at the first lookup; entries added to mIndex2NameMap after that are not
	 * reflected here.
	 */
	protected Map<String,String> mName2IndexMap = new HashMap<String,String>();
	
	protected int getLenByL() { return 2; }

	protected int getLenByF() { return 1; }
	
	/**
	 * Added to L when writing and subtracted when reading. With the defaults, value "AB" gives L =
	 * 1+2+48 = 51, and the record takes 2+1+2 = 5 bytes.
	 */
	protected int getLenStart() { return 48; }
	
	protected String getFieldNameByFieldIndex( int iFieldIndex )
	{
		// Keys are looked up as plain decimal text, so index 7 must be stored as "7".
		String sFieldName = mIndex2NameMap.get(""+iFieldIndex);
		if( sFieldName != null ){
			return sFieldName.trim();
		}
		return null;
	}

	protected int getFieldIndexByFieldName( String sFieldName )
	{
		buildName2FieldMap();
		String sFieldIndex = mName2IndexMap.get(sFieldName);
		if( sFieldIndex == null ){
			return -1;
		}
		// The stored index text must be numeric, or parseInt throws.
		return Integer.parseInt(sFieldIndex);
	}
	
	protected void buildName2FieldMap(){
		if( mName2IndexMap.size() <= 0 ){
			String sName;
			String sIndex;
			Iterator<String> iter = mIndex2NameMap.keySet().iterator();
			while(iter.hasNext()){
				sIndex = iter.next();
				sName = mIndex2NameMap.get(sIndex);
				// Names are trimmed; if two indexes map to the same name, the one iterated last
				// wins.
				mName2IndexMap.put(sName.trim(),sIndex);
			}
		}
	}

	/**
	 * 解包
	 * @param arrLfvMsg 报文
	 * @throws GessException
	 * @throws Exception
	 */
	public void parse( byte[] arrLfvMsg ) throws GessException, Exception
	{
		parse(0,arrLfvMsg);
	}
	
	/**
	 * 解包
	 * @param offset	起始指针
	 * @param arrLfvMsg 报文
	 * @throws GessException
	 * @throws Exception
	 */
	public void parse( int offset, byte[] arrLfvMsg ) throws GessException, Exception
	{
		int iLen;
		int iFieldIndex;
		String sValue;
		String sFieldName;
		
		while( offset < arrLfvMsg.length-1 ){
			// At least one full L and F header must remain before a record can be read.
			if( offset < 0 || arrLfvMsg.length - offset < getLenByL() + getLenByF() ){
				throw new GessException(GessErrCode.HJ9999, "LFV报文长度不足，位置[" + offset + "]");
			}
			iLen = CommUtil.byteToInt( arrLfvMsg, offset, getLenByL());//L：F+V的长度加上起始值
			iLen = iLen - this.getLenStart();
			offset = offset + getLenByL();
			iFieldIndex = CommUtil.byteToInt( arrLfvMsg, offset, getLenByF());//F：域名索引
			offset = offset + getLenByF();
			int iValueLen = iLen - getLenByF();
			// A value length that is negative or runs past the buffer is rejected instead of being
			// read out of range.
			if( iValueLen < 0 || iValueLen > arrLfvMsg.length - offset ){
				throw new GessException(GessErrCode.HJ9999, "LFV报文域长度[" + iLen + "]非法，位置[" + offset + "]");
			}
			sValue = new String(arrLfvMsg,offset,iLen-getLenByF(),Constant.CFG_CHARSET_NAME);
			offset = offset + iLen-getLenByF();
			sFieldName = getFieldNameByFieldIndex(iFieldIndex);
			// Records whose index is not mapped are skipped without error.
			if( sFieldName != null && sFieldName.length() > 0 ){
				MsgUtil.setFieldValue(this, sFieldName, sValue);
			}
		}
	}
	
	/**
	 * 组包
	 * @return
	 * @throws Exception
	 */
	public byte[] toBytes() throws Exception
	{
		// 33 bytes per field is only the initial estimate; the buffer grows when needed.
		int iFieldDefaultLen = 33;
		Field[] fields = this.getClass().getFields();
		byte[] arrLfvMsg = new byte[fields.length*iFieldDefaultLen];//每个字段默认长度为33
		int offset = 0;
		for(int i=0; i<fields.length; i++){
			String sFieldName = fields[i].getName();
			int F = getFieldIndexByFieldName(sFieldName);
			if( F != -1 ){
				String sValue = MsgUtil.getFieldValue( this, fields[i] );
				// Null or empty values produce no record, so parsing the output leaves those
				// fields untouched.
				if( sValue != null && sValue.length() > 0 ){
					byte[] arrValue = MsgUtil.StringToBytes(sValue);
					int iRemainLen = arrLfvMsg.length - 1 - offset;
					int iNeedLen = getLenByL() + getLenByF() + arrValue.length;//本列LFV的长度
					if( iRemainLen < iNeedLen ){
						// The new size covers this record plus the default estimate for the fields
						// still to come.
						int iNewLen = arrLfvMsg.length + iNeedLen + (fields.length-i)*iFieldDefaultLen;//当前的LFV+剩余字段的默认长度
						byte[] newLfvMsg = new byte[iNewLen];
						System.arraycopy(arrLfvMsg, 0, newLfvMsg, 0, arrLfvMsg.length);//原数据的LFV赋值到新数组上
						arrLfvMsg = newLfvMsg;//变长后的信息
					}
					//L = F的长度 + V的长度 + 起始值
					int L = getLenByF() + arrValue.length + this.getLenStart();
					CommUtil.intToByte( L, arrLfvMsg, offset, getLenByL());//写入L
					offset = offset + getLenByL();
					CommUtil.intToByte( F, arrLfvMsg, offset, getLenByF());//写入F
					offset = offset + getLenByF();
					System.arraycopy(arrValue, 0, arrLfvMsg, offset, arrValue.length);
					offset = offset + arrValue.length;
				}
			}
		}
		// Trims the unused tail so the result is exactly offset bytes long.
		if( arrLfvMsg.length > offset ){
			byte[] newLfvMsg = new byte[offset];
			System.arraycopy(arrLfvMsg, 0, newLfvMsg, 0, newLfvMsg.length);
			return newLfvMsg;
		}
		return arrLfvMsg;
	}
	
	/**
	 * On an error the failure is logged and the text built so far is returned; each entry is
	 * followed by a comma.
	 */
	public String getDebugValues()
	{
		StringBuffer sb = new StringBuffer();
		try{
			sb.append("{");
			Field[] fields = this.getClass().getFields();
			for (int i = 0; i < fields.length; i++){
				sb.append(fields[i].getName() + "=");
				sb.append(MsgUtil.getFieldValue(this, fields[i]));
				sb.append(",");
			}
			sb.append("}");
		}catch(Exception e){
			CommUtil.WriteLog(2,e);
		}
		return sb.toString();
	}
}
