/*
 * Converts KV text such as #A=1#B=2# to a binary LFV layout and back. Each field is a 2-byte L (2
 * plus value length), a 2-byte F index from GlobalLfvCode, then the value bytes. kvToLfv scans
 * characters and emits a record whenever a '#' closes a value. It grows its buffer as needed, can
 * reserve and fill an ASCII length header, and trims the result. lfvToKv walks the records and
 * appends the known names through MsgBase.addMsgFieldValue.
 */
package com.elsatro.gess.common.msg;

import com.elsatro.gess.Constant;
import com.elsatro.gess.common.common.CommUtil;

/**
 * LFV转换公用类
 * 
 */
public class GlobalLfvTransfer
{
	/*
	 * 组包长度计算原则：
	 * 所有字段中的组包值长度 + 每个字段的L、F字段长度
	 */
	
	/**
	 * KV报文转LFV报文(不含网络报文头表示的有效长度，不过滤字段)
	 * @param sKvMsg	KV报文
	 * @return				LFV报文
	 * @throws Exception	转换异常
	 */
	public static byte[] kvToLfv( String sKvMsg ) throws Exception
	{
		return kvToLfv(sKvMsg, "", false);
	}
	
	/**
	 * KV报文转LFV报文(不含网络报文头表示的有效长度，过滤字段)
	 * @param sKvMsg	KV报文
	 * @param sFilterFields	过滤字段（","关键字分隔）
	 * @return				LFV报文
	 * @throws Exception	转换异常
	 */
	public static byte[] kvToLfv( String sKvMsg, String sFilterFields ) throws Exception
	{
		return kvToLfv(sKvMsg, sFilterFields, false);
	}
	
	/**
	 * KV报文转LFV报文(是否含网络报文头表示的有效长度，不过滤字段)
	 * @param sKvMsg	KV报文
	 * @param bIsAddNetHead	是否需要在返回的LFV报文前面加上传送报文时需要用到的报文头（表示本报文的有效长度，不包含报文头）
	 * @return				LFV报文
	 * @throws Exception	转换异常
	 */
	public static byte[] kvToLfv( String sKvMsg, boolean bIsAddNetHead ) throws Exception
	{
		return kvToLfv(sKvMsg, "", bIsAddNetHead);
	}
	
	/**
	 * KV报文转LFV报文
	 * @param sKvMsg	KV报文，必须以#开头，#结尾
	 * @param sFilterFields	过滤字段（","关键字分隔）
	 * @param bIsAddNetHead	是否需要在返回的LFV报文前面加上传送报文时需要用到的报文头（表示本报文的有效长度，不包含报文头）
	 * @return				LFV报文
	 * @throws Exception	转换异常
	 */
	public static byte[] kvToLfv( String sKvMsg, String sFilterFields, boolean bIsAddNetHead ) throws Exception
	{
		// The starting size is a guess; the buffer grows on demand and is trimmed to offset at the
		// end.
		byte[] arrLfvMsg = new byte[500];
		int i;
		char ch;
		String sKey = "";
		String sVal = "";
		int iKeyStart = -1, iValStart = -1;
		int offset = 0;
		if( bIsAddNetHead ){
			// The header slot is skipped now and written once the body length is known.
			offset = Constant.MSG_LEN_LEN;
		}
		if( sFilterFields.length() > 0 ){
			// The list ends up wrapped in commas, e.g. "a,b" becomes ",a,b,", so
			// indexOf(","+key+",") matches whole key names only.
			if(!sFilterFields.startsWith("\\,")) sFilterFields = "," + sFilterFields;
			if(!sFilterFields.endsWith("\\,")) sFilterFields += ",";
		}
		for(i=0; i<sKvMsg.length(); i++){
			ch = sKvMsg.charAt(i);
			// A '#' both closes the current value and starts the next key; in "#A=1#B=2#" the last
			// '#' is what emits B, so without it the final pair is dropped.
			if( ch == '#' ){
				if( iKeyStart == -1 ){
					iKeyStart = i;
				}
				if( iValStart != -1 ){
					sVal = sKvMsg.substring(iValStart+1,i);
					
					int F = GlobalLfvCode.getFieldIndex(sKey);
					// A record is written only if the value is non-empty, the key is not filtered
					// and GlobalLfvCode knows the key.
					if( sVal.length() > 0 && sFilterFields.indexOf(","+sKey+",") == -1 ){
						if( F != -1 ){
							// getBytes() with no argument uses the platform default charset, and
							// lfvToKv decodes the same way.
							byte[] arrValue = sVal.getBytes();
							int iRemainLen = arrLfvMsg.length - 1 - offset;//剩余空间大小
							int iNeedLen = 2 + 2 + arrValue.length;//需要空间大小
							if( iRemainLen < iNeedLen ){
								// Adds 200 spare bytes beyond the need so that small values do not
								// force a copy each time.
								int iNewLen = arrLfvMsg.length + iNeedLen + 200;
								byte[] newLfvMsg = new byte[iNewLen];
								System.arraycopy(arrLfvMsg, 0, newLfvMsg, 0, arrLfvMsg.length);
								arrLfvMsg = newLfvMsg;
							}
							// Example: value "abc" gives L=5, then F, then 3 bytes, so the record
							// takes 7 bytes.
							int L = 2 + arrValue.length;//L：二进制，存的是F的长度+值的长度
							CommUtil.intToByte( L, arrLfvMsg, offset, 2);
							offset += 2;
							CommUtil.intToByte( F, arrLfvMsg, offset, 2);
							offset += 2;
							System.arraycopy(arrValue, 0, arrLfvMsg, offset, arrValue.length);
							offset += arrValue.length;
						}
					}
					sKey = "";
					sVal = "";
					iKeyStart = i;
					iValStart = -1;
				}
				else{
					iKeyStart = i;
				}
				continue;
			}
			// Only the first '=' after a '#' splits key from value; later '=' characters stay in
			// the value.
			if( ch == '=' && iKeyStart != -1 && iValStart == -1 ){
				sKey = sKvMsg.substring(iKeyStart+1,i);
				iValStart = i;
			}
		} //end for
		
		if( bIsAddNetHead ){
			// The header holds the body length, excluding the header itself, as decimal digits
			// left-padded with '0' to MSG_LEN_LEN characters.
			String sMsgLen = CommUtil.FILL(""+(offset-Constant.MSG_LEN_LEN), '0', Constant.MSG_LEN_LEN, 'L');
			byte[] msg = sMsgLen.getBytes();
			for(int j=0; j<Constant.MSG_LEN_LEN; j++){
				arrLfvMsg[j] = msg[j];
			}
		}
		
		if( arrLfvMsg.length > offset ){
			byte[] newLfvMsg = new byte[offset];
			System.arraycopy(arrLfvMsg, 0, newLfvMsg, 0, newLfvMsg.length);
			return newLfvMsg;
		}
		return arrLfvMsg;
	}
	
	/**
	 * LFV报文转KV报文（offset为0）
	 * @param arrLfvMsg	LFV报文
	 * @return				KV报文
	 */
	public static String lfvToKv( byte[] arrLfvMsg )
	{
		return lfvToKv(arrLfvMsg, 0);
	}
	
	/**
	 * LFV报文转KV报文
	 * @param arrLfvMsg	LFV报文
	 * @param offset		报文起始指针
	 * @return				KV报文
	 */
	public static String lfvToKv( byte[] arrLfvMsg, int offset )
	{
		int iLen;
		int iFieldIndex;
		String sValue;
		String sFieldName;
		StringBuffer sb = new StringBuffer(1024);
		// A truncated record or an L below 2 ends the loop quietly, and the text decoded so far is
		// returned.
		while( offset < arrLfvMsg.length-1 ){
			if( offset < 0 || arrLfvMsg.length - offset < 4 ){
				break;
			}
			iLen = CommUtil.byteToInt(arrLfvMsg, offset, 2);
			offset = offset + 2;
			iFieldIndex = CommUtil.byteToInt(arrLfvMsg, offset, 2);
			offset = offset + 2;
			if( iLen < 2 || iLen - 2 > arrLfvMsg.length - offset ){
				break;
			}
		    sValue = new String(arrLfvMsg,offset,iLen-2);
		    offset = offset + iLen-2;
		    // Indexes unknown to GlobalLfvCode are skipped.
		    sFieldName = GlobalLfvCode.getFieldName(iFieldIndex);
		    if( sFieldName != null && sFieldName.length() > 0 ){
		    	MsgBase.addMsgFieldValue(sb, sFieldName, sValue);
		    }
		}
		return sb.toString();
	}
}
