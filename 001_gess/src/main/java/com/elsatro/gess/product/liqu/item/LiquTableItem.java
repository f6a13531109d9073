/*
 * Maps one flat record onto a subclass's public fields by reflection, and turns those fields back
 * into a pipe-delimited line or an SQL insert. Each parser takes the fields from getFields and
 * passes each value to MsgUtil.setFieldValue, so the i-th piece of positional input lands in the
 * i-th reported field. toString and toInsertSql read the values back through
 * MsgUtil.getFieldValue.
 */
package com.elsatro.gess.product.liqu.item;

import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.msg.MsgUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Hashtable;

import org.jdom.Element;

public class LiquTableItem
{
	/**
	 * toString writes this after every value; Parse(String) splits on the same character with the
	 * escaped regex \\|, because a bare | means alternation in a regex.
	 */
	private final char S_FIELD_SEPARATOR='|';

	public void Parse(String sRecord) throws Exception
	{
		Field flds[]=this.getClass().getFields();
		//去掉分隔符之间为空的情况
		sRecord = sRecord +" ";
		// After the added space, "a|b|" splits into three pieces instead of two, since split drops
		// trailing empty strings; the last piece keeps the space. There must be at least as many
		// pieces as fields.
		String fldA[]=sRecord.split("\\|");
		for(int i=0;i<flds.length;i++)
		{
			MsgUtil.setFieldValue(this,flds[i],fldA[i]);
		}
	}

	public void Parse(ArrayList alFieldLen,String sRecord) throws Exception
	{
		Field flds[]=this.getClass().getFields();
		// This runs only when every length has a field; otherwise nothing is set. Lengths
		// ["3","5"] on "ABCde   " give "ABC" and "de".
		if (flds.length>=alFieldLen.size())
		{
			for(int i=0;i<alFieldLen.size();i++)
			{
				int len=Integer.parseInt((String)alFieldLen.get(i));
				String sValue=sRecord.substring(0,len);
				sRecord=sRecord.substring(len);

				MsgUtil.setFieldValue(this,flds[i],sValue.trim());
			}
		}
	}

	public void Parse(Element rowElement) throws Exception
	{
		Field flds[]=this.getClass().getFields();
		for(int i=0;i<flds.length;i++)
		{
			// Each field needs an attribute with its name in upper case, such as CLIENTID.
			String sValue=rowElement.getAttributeValue(flds[i].getName().toUpperCase());
			MsgUtil.setFieldValue(this,flds[i],sValue.trim());
		}
	}

	public void Parse(Hashtable rowHashtable) throws Exception
	{
		Field flds[]=this.getClass().getFields();
		for(int i=0;i<flds.length;i++)
		{
			String sValue=(String)rowHashtable.get( flds[i].getName() );
			MsgUtil.setFieldValue(this,flds[i],sValue.trim());
		}
	}

	@Override
	public String toString()
	{
		try
		{
			StringBuffer sb=new StringBuffer();
			Field flds[]=this.getClass().getFields();
			for(int i=0;i<flds.length;i++)
			{
				String value=MsgUtil.getFieldValue(this,flds[i]);
				sb.append(value);
				sb.append(S_FIELD_SEPARATOR);
			}
			// The extra separator ends the line with two of them, for example "a|b||".
			sb.append(S_FIELD_SEPARATOR);

			return sb.toString();
		}
		catch(Exception ex)
		{
			CommUtil.WriteLog(5,ex);
			return "";
		}
	}

	/**
	 * 生成insert sql
	 * @return java.lang.String
	 * @throws Exception
	 */
	public String toInsertSql() throws Exception
	{
		StringBuffer sb=new StringBuffer();
		try
		{
			int iNameLen=this.getClass().getName().indexOf("liqu.item");
			// Skips the 13 characters of "liqu.item.lt_", so lt_b_breach maps to table b_breach.
			String sTableName=this.getClass().getName().substring(iNameLen+13);
			StringBuffer sbField=new StringBuffer();
			StringBuffer sbValue=new StringBuffer();
			Field flds[]=this.getClass().getFields();
			for(int i=0;i<flds.length;i++)
			{
				String sFieldName=flds[i].getName();
				String sFieldValue=MsgUtil.getFieldValue(this,flds[i]);
				// Blank values are left out of both lists, so a record whose fields are all blank
				// yields "insert into t () values () ".
				if(sFieldValue.trim().length()>0)
				{
					if(sbField.toString().length()>0)
					{
						sbField.append(",");
						sbValue.append(",");
					}
					sbField.append(sFieldName);
					// 单引号转义，防止值破坏SQL语句
					sbValue.append("'"+sFieldValue.replace("'","''")+"'");
				}
			} //END-FOR
			sb.append("insert into "+sTableName+" ("+sbField+") values ("+sbValue.toString()+") ");
		}
		catch(Exception ex)
		{
			CommUtil.WriteLog(5,ex);
			throw(ex);
		}
		return sb.toString();
	} //END-toInsertSql()
}
