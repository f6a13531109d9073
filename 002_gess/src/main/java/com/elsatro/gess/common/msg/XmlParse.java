/*
 * Wraps a JDOM Document and reads values from it by slash-separated paths that begin with the root
 * element name. getChild walks one named child per step, getValue adds an optional ".attr" suffix,
 * and toHashtableMsg turns repeated elements into rows of a HashtableMsg. These paths use the same
 * layout as the ones XmlMsgBase stores in mFieldPathMap.
 */
package com.elsatro.gess.common.msg;

import java.io.StringReader;
import java.util.Hashtable;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.InputSource;

public class XmlParse
{
	/**
	 * <p>说明：用于将消息体中的XML解析为XML文档实体类
	 */
	protected Document xmlDocument	= null;
	
	/**
	 * 输入的是XML消息报文
	 * @param sXmlMsg
	 * @throws Exception
	 */
	public XmlParse(String sXmlMsg) throws Exception
	{
		// External general and parameter entities and external DTD loading are turned off before
		// the string is parsed; malformed XML makes build throw from the constructor.
		SAXBuilder builder 		= new SAXBuilder();
		// 禁止加载外部实体及外部DTD
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		xmlDocument	= builder.build( new InputSource( new StringReader ( sXmlMsg )));
	}	
	
	/**
	 * 输入的是XML文档
	 * @param xmlDocument
	 * @throws Exception
	 */
	public XmlParse(Document xmlDocument) throws Exception
	{
		this.xmlDocument	= xmlDocument;
	}
	
	/**
	 * <p>函数说明：取出该对象所持有的文档
	 * <p>返回值：Document---XML文档
	 * <p>参数：null
	 */
	public Document getDocument()
	{
		return xmlDocument;
	}
	
	/**
	 * <p>函数说明：用于根据XML文档中的节点取出该节点值
	 * <p>返回值：Element---XML节点文档
	 * <p>参数：sNodeXmlPath---节点的XML文档路径，分隔符默认为'/'
	 * @throws Exception 
	 */
	public Element getChild(String sNodeXmlPath)throws Exception
	{
		// For "/root/head/seq_no" the leading slash is dropped, "root" must equal the root
		// element's name, and then "head" and "seq_no" are taken in turn as the first child with
		// that name.
		Element node = xmlDocument.getRootElement(); //根
		
		if(node == null){
			return null;
		}
		
		if (sNodeXmlPath.startsWith("/"))
			sNodeXmlPath = sNodeXmlPath.substring(1);
		
		String[] splitA = sNodeXmlPath.split("/");
		if(splitA.length <= 0){
			return null;
		}
		
		// A path starting with a different name throws instead of returning null.
		if (!node.getName().equals(splitA[0]))
		{
			throw new Exception("需要解析的子节点XML路径[" + sNodeXmlPath +   "]" +
				"不是以根节点[" + splitA[0] + "]起始的，无法解析！");
		}
		
		for (int i=1; i<splitA.length; i++)
		{
			if (node == null)
				return null;
			// A missing step gives null, and the loop then returns null at the next step or after
			// the last one.
			node = node.getChild(splitA[i]);
		}
		
		return node;
	}
	
	/**
	 * <p>函数说明：取出路径所在的值
	 * <p>返回值：String
	 * <p>参数：sXmlPath
	 * @throws Exception 
	 */
	public String getValue(String sXmlPath)throws Exception
	{
		Element node = null;
		// Splits at the first '.', so "root/head.seq_no" reads attribute seq_no of "root/head";
		// without '.' it returns the element's text, including text of its descendants, and a
		// missing element or attribute gives "".
		int idx = sXmlPath.indexOf(".");
		if (idx == -1)
		{
			node = getChild(sXmlPath);
			if (node != null)
			{
				return node.getValue();
			}
			else
			{
				return "";
			}
		}
		else
		{
			String sNodeXmlPath = sXmlPath.substring(0, idx);
			String sAttrName = sXmlPath.substring(idx + 1);

			node = getChild(sNodeXmlPath);
			if (node != null)
			{
				String sValue = node.getAttributeValue(sAttrName);
				return sValue == null ? "" : sValue;
			}
			else
			{
				return "";
			}
		}
	}
	
	/**
	 * 转换XML值为 HashtableMsg
	 * @param sXmlPath：XML待解析的路径
	 * @throws Exception 
	 */
	public void toHashtableMsg(HashtableMsg htm, String sXmlPath) throws Exception
	{
		/*如果是属性值*/
		boolean bIsAttr = sXmlPath.lastIndexOf(".") != -1;
		
		//处理Field对应的root路径
		sXmlPath = sXmlPath.substring(0, sXmlPath.length() - 1);	// 去结尾斜线
		// Path must end with a separator: "/root/list/item/" gives parent "/root/list" and row
		// name "item", and a '.' anywhere selects the attribute form.
		String sParentPath 	= sXmlPath.substring(0, sXmlPath.lastIndexOf("/"));	// 父节点路径
		String sCurrNodeName= sXmlPath.substring(sXmlPath.lastIndexOf("/") + 1);// 当前节点名称
		
		Element nodeParent = getChild(sParentPath);
		if (nodeParent != null)
		{
			// Only direct children named like the row are taken, in document order; if the parent
			// is missing, htm is left unchanged.
			List listChildren = nodeParent.getChildren(sCurrNodeName);			
			for (int j=0; j<listChildren.size(); j++)
			{
				//处理存在节点情况 ----需要考虑属性和节点元素形式，
				Hashtable<String,String> htmValue = new Hashtable<String,String>();
				Element nodeChild = (Element)listChildren.get(j);
				
				if (bIsAttr)	//变量是属性值
				{
					List listFieldAttr = nodeChild.getAttributes();

					for (int m=0; m<listFieldAttr.size(); m++)
					{
						Attribute attr = (Attribute)listFieldAttr.get(m);
						htmValue.put(
							     attr.getName(),
							     attr.getValue() == null ? "" : attr.getValue());
					}

				}
				else
				{
					List listFieldNode = nodeChild.getChildren();
					for (int m=0; m<listFieldNode.size(); m++)
					{
						Element nodeField = (Element)listFieldNode.get(m);
						htmValue.put(
							     nodeField.getName(),
							     nodeField.getValue() == null ? "" : nodeField.getValue());
					}
				}
				// Each row holds attributes or child element texts keyed by name, and a repeated
				// name keeps the last value; rows are added after any already in htm.
				htm.add(htmValue);
			}
		}
	}
	
}
