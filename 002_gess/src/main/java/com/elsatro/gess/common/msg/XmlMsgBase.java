/*
 * Maps public fields of a subclass to XML paths through mFieldPathMap and converts between those
 * fields and XML by reflection. parse reads each mapped field from an XmlParse, and toXmlBytes
 * builds a JDOM tree from the same paths and serializes it. In a path, the last separator tells
 * whether the field is a child element ('/') or an attribute ('.'); HashtableMsg fields map a list
 * of rows to repeated elements. Elements are created once per path in a cache map and linked to
 * their parents only after all fields are processed.
 */
package com.elsatro.gess.common.msg;

import com.elsatro.gess.common.common.CommUtil;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class XmlMsgBase
{
	/**
	 * Key is the public field name, value its XML path, for example "/root/head/seq_no"; fields
	 * not in the map are skipped by parse and toXmlBytes.
	 */
	protected Map<String,String> mFieldPathMap = new HashMap<String,String>();		// 字段，及对应路经MAP
	/**
	 * The separator currently used before the last name in every mapped path; setFieldXmlType
	 * keeps the map and this value in step.
	 */
	protected char mFieldXmlType		= '/';										// 字段，对应Xml节点类型[/-节点 etc . -元素属性]

	/**
	 * <p>函数说明: 用来更改字段属性类型/-节点 etc . -元素属性
	 * <p>返回值: void
	 * @param cFieldXmlType
	 */
	public void setFieldXmlType(char cFieldXmlType) throws Exception
	{
		// Only '/' and '.' are accepted; anything else throws before any path is changed.
		if(cFieldXmlType != '.' && cFieldXmlType != '/')
		{
			throw new Exception("XML解析模式[" + cFieldXmlType + "]不正确！");
		}
		
		Iterator<String> iter = mFieldPathMap.keySet().iterator();
		while(iter.hasNext())
		{
			String sKey = iter.next();
			String sValue = mFieldPathMap.get(sKey);
			// Replaces the last occurrence of the current separator in each path, so
			// "/root/head/seq_no" becomes "/root/head.seq_no" when switching to '.'; a path
			// without the current separator makes substring throw.
			int idx = sValue.lastIndexOf(mFieldXmlType + "");
			sValue = sValue.substring(0, idx) + cFieldXmlType + sValue.substring(idx+1);
			mFieldPathMap.put(sKey, sValue);
		}
		
		mFieldXmlType = cFieldXmlType;
	}
	
	/**
	 * <p>函数说明：通过XML解析器来获取XML报文中的数据，设置到类的属性中去
	 * <p>返回值：void
	 * <p>参数：xmlParse--XML解析器
	 * @throws Exception 
	 */
	public void parse(XmlParse xp) throws Exception
	{
		// getFields returns public fields only, inherited ones included, so a mapped field must be
		// public to be read or written.
		Field[] fields = this.getClass().getFields();
		for(int i = 0; i < fields.length; i++)
		{
			String sFieldName = fields[i].getName();
			
			String sXmlPath = mFieldPathMap.get(sFieldName);	//已经将是否属性与节点属性的标记为处理.
			
			if(sXmlPath != null)
			{
				/*如果是HashtableMsg*/
				if (fields[i].getType().getName().equals("com.elsatro.gess.common.msg.HashtableMsg"))
				{
					// The HashtableMsg object already in the field is filled in place, so the
					// field must not be null.
					HashtableMsg htm = (HashtableMsg)fields[i].get(this);
					xp.toHashtableMsg(htm, sXmlPath);
				}
				else
				{
					/*常规数据类型的解析*/
					String sXmlValue = xp.getValue(sXmlPath);
					// XmlParse.getValue returns "" for a missing node or attribute, so a mapped
					// field absent from the XML is set to an empty string rather than left
					// unchanged.
					if(sXmlValue != null)
					{
						MsgUtil.setFieldValue(this, fields[i], sXmlValue);
					}
				}
			}
		}
	}
	
	/**
	 * <p>函数说明：通过XML解析器来获取XML报文中的数据，设置到类的属性中去
	 * <p>返回值：void
	 * <p>参数：xmlmsg--XML报文
	 * @throws Exception 
	 */
	public void parse(String xmlmsg) throws Exception
	{
		XmlParse xp = new XmlParse(xmlmsg);
		parse(xp);
	}
	
	/**
	 * <p>函数说明：将当前对象组句为XML字节流<p>
	 * <p>返回值：byte[] XML字节流<p>
	 * @param encoding - 编码, 如果为null或空则取默认, 比如："UTF-8")<p>
	 * @param sIgnorePrePath - 被忽略的前缀部分,即生成的XML中去前缀<p>
	 * @param bIsNewLine - 是否换行<p>
	 * @param bIsOmitDeclaration - 是<xml ......>中是否包括版本和编码 : false-包括,true-不包括<p>
	 * @return byte[] XML字节流
	 * @throws Exception
	 */
	public byte[] toXmlBytes(String encoding, String sIgnorePrePath, boolean bIsNewLine, boolean bIsOmitDeclaration) throws Exception
	{
		// cache maps each element path to its Element so a parent shared by several fields is
		// built once.
		Document xmlDocument	= new Document();
		Map<String,Element> cache	= new HashMap<String,Element>();
	
		
		Field[] fields = this.getClass().getFields();
		for(int i = 0; i < fields.length; i++)
		{
			// 获取字段名
			String sFieldName = fields[i].getName();
			
			// 获取XML对应路径
			String sXmlPath = mFieldPathMap.get(sFieldName);	//已经将是否属性与节点属性的标记为处理.
			
			// The prefix is removed by length only, so every mapped path must start with
			// sIgnorePrePath, and a null prefix throws.
			if(sXmlPath != null)
			{
				// 去除前缀
				String sRealXmlPath = sXmlPath.trim().substring(sIgnorePrePath.length());
				
				if (fields[i].getType().getName().equals("com.elsatro.gess.common.msg.HashtableMsg"))
				{
					/*如果是属性值*/
					boolean bIsAttr = sRealXmlPath.lastIndexOf(".") != -1;
					
					//处理Field对应的root路径
					sRealXmlPath = sRealXmlPath.substring(0, sRealXmlPath.length() - 1);	// 去结尾斜线
					// HashtableMsg paths end with a separator: "/root/list/item/" becomes
					// "/root/list/item" with parent "/root/list" and row name "item"; a '.'
					// anywhere in the path sends row entries to attributes.
					String sParentPath 	= sRealXmlPath.substring(0, sRealXmlPath.lastIndexOf("/"));	// 父节点路径
					String sCurrNodeName= sRealXmlPath.substring(sRealXmlPath.lastIndexOf("/") + 1);// 当前节点名称
					
					// 建立父节点
					Element nodeParnet = this.buildXmlElement(cache, sParentPath);
					
					//处理HashtableMsg数据集合
					HashtableMsg htm = (HashtableMsg)fields[i].get(this);
					// One new element per row is added straight to the parent, and each key/value
					// pair becomes an attribute or a child element with text; rows are not put in
					// the cache.
					for (int m = 0; m <htm.size(); m++)
					{
						Element nodeCurr = new Element(sCurrNodeName);	// 当前节点
						nodeParnet.addContent(nodeCurr);
						
						Hashtable<String,String> htmValue = htm.get(m);
						Iterator<String> iter = htmValue.keySet().iterator();
						while(iter.hasNext())
						{	
							String sKey = iter.next();
							String sValue = htmValue.get(sKey);
							
							if(bIsAttr)		// 当前节点属性
							{
								nodeCurr.setAttribute(sKey, sValue);
							}	
							else	// 当前节点子节点
							{
								Element nodeField = new Element(sKey);		
								nodeField.addContent(sValue);
								nodeCurr.addContent(nodeField);
							}
						}
					}
				}
				else
				{
					// 获取字段值
					String sFieldValue = MsgUtil.getFieldValue(this, fields[i]);
					
					// 生成XML节点
					this.buildXmlElement(cache, sRealXmlPath);
					
					// 查找XML节点
					int idx = sRealXmlPath.lastIndexOf(".");
					// A path without '.' gets the value as element text; "/root/head.seq_no"
					// instead sets attribute seq_no on the cached element "/root/head".
					if(idx == -1)	// 如果是节点
					{
						Element element = cache.get(sRealXmlPath);
						element.addContent(sFieldValue);
					}
					else			// 否则为属性
					{
						String sParentPath = sRealXmlPath.substring(0, idx);
						String sAttrName = sRealXmlPath.substring(idx + 1);
						Element element = cache.get(sParentPath);
						element.setAttribute(sAttrName, sFieldValue);
					}
				}
			}
		}
		
		// 根据Cache中数据构建结构
		Iterator<String> iter = cache.keySet().iterator();
		// Links each cached element to its parent by path; a path like "/root" has an empty parent
		// and becomes the document root, and JDOM allows only one root element, so all mapped
		// paths must share one top-level name.
		while(iter.hasNext())
		{
			String sFieldXmlPath = iter.next();							// 当前节点XML路径
			String sParentXmlPath = sFieldXmlPath.substring(0, sFieldXmlPath.lastIndexOf("/")); // 父节点XML路径

			Element elementFiled = cache.get(sFieldXmlPath);			// 当前节点
			
			if(sParentXmlPath.length() > 0)								// 如果当前节点不是根节点则嵌入到其父节点上
			{
				Element elementParent = cache.get(sParentXmlPath);		// 父节点
				elementParent.addContent(elementFiled);
			}
			else
			{	
				xmlDocument.addContent(elementFiled);			// 根节点嵌入到XML文档
			}
		}
		
		
		/*完成XML文档的组句*/					
		if( xmlDocument.getContentSize()<=0 )	//	不存在可生成的XML文档
			return (new byte[0]);
		
		// Pretty format with the given encoding; an empty separator puts the whole document on one
		// line, and empty elements are written as an open and a close tag.
		Format format = Format.getPrettyFormat();
		if(encoding != null && encoding.length() > 0)
		{
			format.setEncoding(encoding);
		}
		format.setLineSeparator(bIsNewLine ? "\n" : "");				// 设置换行符
		format.setExpandEmptyElements(true);							// 把所有空标记扩展为开始和结束标记的 XML( 如 <br></br> 而不是 <br />)
		format.setOmitDeclaration(bIsOmitDeclaration);					// 是否输出头信息
		
		XMLOutputter xmlOut = new XMLOutputter(format);
		ByteArrayOutputStream outXmlStream = new ByteArrayOutputStream();
		xmlOut.output(xmlDocument, outXmlStream);						// 输出XML文件
		return outXmlStream.toByteArray();
	}

	
	/**
	 * <p>函数说明：根据XML节点路径，生成对应的XML节点树，并添加到Cache中<p>
	 * <p>返回值：当前字段对应的节点或属性对应的节点<p>
	 * @param cache
	 * @param sXmlPath
	 */
	protected Element buildXmlElement(Map<String,Element> cache, String sXmlPath)
	{
		// Creates the element for a path and, through recursion, all its ancestors, reusing any
		// already in the cache; a path with '.' resolves to the element that owns the attribute.
		int idx1 = sXmlPath.lastIndexOf(".");
		if(idx1 == -1)
		{
			// 获取节点
			int idx2 = sXmlPath.lastIndexOf("/");
			String sParentPath 	= sXmlPath.substring(0, idx2);
			String sNodeName	= sXmlPath.substring(idx2 + 1);
			
			// 生成父节点
			if(sParentPath.length() > 0)
			{
				buildXmlElement(cache, sParentPath);
			}

			Element node = cache.get(sXmlPath);				// 当前元素
			if(node == null)									// 不存在该点则构建
			{
				node = new Element(sNodeName);
				cache.put(sXmlPath, node);
			}
			return node;
		}
		else
		{
			// Everything before the last '.' is the owning element path, for example "/root/head"
			// for "/root/head.seq_no".
			String sParentPath	= sXmlPath.substring(0, idx1);
			return buildXmlElement(cache, sParentPath);
		}	
	}//end of buildXmlElement
	
	/**
	 * <p>函数说明：将实体对象转换成XML字符串，便于打日志
	 * <p>返回值：String，转换有异常时返回null
	 * <p>参数：null
	 */
	public String toString(){		
		// Serializes with UTF-8, no prefix removed, line breaks and the declaration; on any
		// exception the error is logged and null is returned.
		try {
			return new String(this.toXmlBytes("UTF-8", "", true, false), "UTF-8");
		} catch (Exception e) {
			CommUtil.WriteLog(5, e);
		}
		return null;
	}

	
}
