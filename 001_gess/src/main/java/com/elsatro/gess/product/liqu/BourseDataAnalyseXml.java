package com.elsatro.gess.product.liqu;

import com.elsatro.gess.Constant;
import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.product.liqu.item.LiquTableItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Iterator;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * 交易所清算数据(newxml)解析: <clear-data> with <response errno info> and one
 * <result name=table count=N> per table, whose rows are <table ATTR=.../> elements (the shape
 * T6702 writes). Each table the exchange offers (liqu_bourse_file.is_offer &lt;&gt; '0') goes to its
 * backup file, one lt_ row a line, and is marked downloaded.
 */
public class BourseDataAnalyseXml
{
	public void Parse(Connection dbConn, InputStream is, String exch_date, String member_id) throws Exception
	{
		SAXBuilder builder = new SAXBuilder();
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Document doc = builder.build(is);
		Element root = doc.getRootElement();

		Element response = root.getChild("response");
		if (response == null || !"0".equals(response.getAttributeValue("errno")))
			throw new GessException(GessErrCode.HJ9999, "交易所清算文件错误:"
					+ (response == null ? "无response" : response.getAttributeValue("info")));

		HashSet offered = getOfferedTables(dbConn);
		new File(LiquUtil.getLiquBakFileName("", exch_date, member_id)).getParentFile().mkdirs();
		for (Iterator it = root.getChildren("result").iterator(); it.hasNext();)
		{
			Element result = (Element) it.next();
			String sTable = result.getAttributeValue("name").trim().toLowerCase();
			if (!offered.contains(sTable))
				continue;

			FileOutputStream fout = new FileOutputStream(LiquUtil.getLiquBakFileName(sTable, exch_date, member_id), false);
			try
			{
				for (Iterator rows = result.getChildren().iterator(); rows.hasNext();)
				{
					LiquTableItem lt = (LiquTableItem) Class.forName("com.elsatro.gess.product.liqu.item.lt_" + sTable)
							.newInstance();
					lt.Parse((Element) rows.next());
					fout.write(lt.toString().getBytes(Constant.CFG_CHARSET_NAME));
					fout.write(new byte[] { 13, 10 });
				}
			}
			finally
			{
				fout.close();
			}
			LiquUtil.downBourseFileSucceed(dbConn, sTable);
		}
	}

	private HashSet getOfferedTables(Connection dbConn) throws Exception
	{
		HashSet hs = new HashSet();
		Statement stmt = dbConn.createStatement();
		try
		{
			ResultSet rs = stmt.executeQuery("select en_table_name from liqu_bourse_file where is_offer <> '0'");
			while (rs.next())
				hs.add(rs.getString(1).trim().toLowerCase());
		}
		finally
		{
			stmt.close();
		}
		return hs;
	}
}
