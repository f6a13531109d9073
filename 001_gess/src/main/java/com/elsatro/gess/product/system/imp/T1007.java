/*
 * Maintains city records and their links to service points in stor_city_info. proc parses the
 * request, opens two statements on the shared connection, and then dispatches on oper_flag: 1
 * searches, 2 adds, 3 modifies and 4 deletes; any other value raises HJ0002. Each write path
 * checks its input and the city's existence through the shared rs before changing anything. The
 * add and modify paths insert one link row per comma-separated id and then mark the requested
 * default. clear closes whichever statements and result set were opened.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.product.msg.req.ReqT1007;
import com.elsatro.gess.product.msg.rsp.RspT1007;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

// 城市信息维护
public class T1007 extends TransBase
{
	ReqT1007 req1007 = new ReqT1007();
	
	RspT1007 rsp1007 = new RspT1007();
	
	Statement stmt = null;
	
	/**
	 * stmtUpdate runs only the per-id link inserts; every other query and update goes through
	 * stmt.
	 */
	Statement stmtUpdate = null;
	
	ResultSet rs = null;
	
	/**
	 * Reused by every action; it holds the SQL text that was built most recently.
	 */
	String sSQL = "";
	
	@Override
	protected void clear() throws SQLException, Exception
	{
		if (stmt != null)
		{
			stmt.close();
		}
		
		if (stmtUpdate != null)
		{
			stmtUpdate.close();
		}
		
		if (rs != null)
		{
			rs.close();
		}
	}
	
	@Override
	protected void proc() throws SQLException, GessException, Exception
	{
		req1007.Parse(sbReqMsgBody);
		
		stmt = dbConn.createStatement();
		
		stmtUpdate = dbConn.createStatement();
		
		if (req1007.oper_flag == 1)
		{
			doSearch();
		}
		else if (req1007.oper_flag == 2)
		{
			doAdd();
		}
		else if (req1007.oper_flag == 3)
		{
			doModify();
		}
		else if (req1007.oper_flag == 4)
		{
			doDelete();
		}
		else
		{
			throw new GessException(GessErrCode.HJ0002, "报文接口中操作标识错误");
		}
		
		// oper_flag is echoed back for all four actions, but only the search fills htm_code_list.
		rsp1007.oper_flag = req1007.oper_flag;
		sbRspMsgBody = rsp1007.toStringBuffer();
	}
	
	// 转义SQL字符串常量中的单引号
	private static String sqlText(String value)
	{
		// Doubles each single quote so the value stays inside one quoted SQL literal, so O'Hare
		// becomes O''Hare. A null value is passed through unchanged.
		return value == null ? null : value.replace("'", "''");
	}
	
	// 查询
	private void doSearch() throws Exception
	{
		// The first subquery groups every city with all its linked stor_id values joined by
		// wm_concat; the Oracle (+) outer join keeps cities that have no links. The second
		// subquery joins only the links flagged is_default_stor = '1'. Joining the two on
		// city_code gives one row per city with all_stor_id and stor_id_default, which is null
		// when the city has no links.
		sSQL = " select a.city_code, a.city_name, a.stor_id as all_stor_id, b.stor_id_default         from (select a1.city_code, a1.city_name, wm_concat(b1.stor_id) as stor_id                    from city_info a1, stor_city_info b1                                                where a1.city_code = b1.city_code(+)                                                    group by a1.city_code, a1.city_name) a,                                                                                                                                 (select a3.city_code, wm_concat(b3.stor_id) as stor_id_default                          from city_info a3                                                                    left join (select *                                                                              from stor_city_info a4                                                              where a4.is_default_stor = '1') b3               on a3.city_code = b3.city_code                                                      group by a3.city_code) b                                                     where a.city_code = b.city_code                                                 ";
				
		rsp1007.htm_code_list = CommUtil.buildHashtableMsg(dbConn, sSQL);
	}
	
	// 新增
	private void doAdd() throws Exception
	{
		// An empty code or name is rejected before any database access.
		if (req1007.city_code.length() <= 0)
		{
			throw new GessException(GessErrCode.HJ9999, "城市代码不能为空");
		}
		
		if (req1007.city_name.length() <= 0)
		{
			throw new GessException(GessErrCode.HJ9999, "城市名称不能为空");
		}
		
		sSQL = "select * from city_info where city_code = '" + sqlText(req1007.city_code) + "' ";
		
		rs = stmt.executeQuery(sSQL);
		
		// An existing row with the same code stops the add before anything is inserted.
		if (rs.next())
		{
			throw new GessException(GessErrCode.HJ9999, "城市代码已存在！");
		}
		
		InsertSql is = new InsertSql("city_info");
		
		is.add("city_code", req1007.city_code);
		
		is.add("city_name", req1007.city_name);
		
		CommUtil.WriteLog(1, is.getInsertSql());
		
		stmt.executeUpdate(is.getInsertSql());
		
		// 增加服务点关联信息
		if (req1007.all_stor_id.length() > 0) // 如果全部服务点字段不为空，则需要增加
		{
			// 全部服务点不为空
			String[] almStorId = req1007.all_stor_id.split(","); // 将全部的服务点切割成数组
			String sSQLTemp = "";
			
			// For all_stor_id "S01,S02", this loop inserts the rows (S01, city) and (S02, city).
			for (int i = 0; i < almStorId.length; i++)
			{
				sSQLTemp = "insert into stor_city_info(stor_id,city_code) " + "values('" + sqlText(almStorId[i]) + "','" + sqlText(req1007.city_code) + "')";
				CommUtil.WriteLog(1, sSQLTemp);
				stmtUpdate.executeUpdate(sSQLTemp);
			}
		}
		
		// Flags only the link whose stor_id equals stor_id_default. If that id was not among the
		// inserted links, the update matches zero rows and the city has no default.
		sSQL = "update stor_city_info set is_default_stor = '1' " + "where stor_id='" + sqlText(req1007.stor_id_default) + "' " + "and city_code='"
				+ sqlText(req1007.city_code) + "'";
		CommUtil.WriteLog(1, sSQL);
		stmt.executeUpdate(sSQL);
	}
	
	// 修改
	private void doModify() throws Exception
	{
		if (req1007.city_code.length() <= 0)
		{
			throw new GessException(GessErrCode.HJ9999, "城市代码不能为空");
		}
		
		if (req1007.city_name.length() <= 0)
		{
			throw new GessException(GessErrCode.HJ9999, "城市名称不能为空");
		}
		
		sSQL = "select * from city_info where city_code = '" + sqlText(req1007.city_code) + "' ";
		
		rs = stmt.executeQuery(sSQL);
		
		// Modification requires the city to exist already; the code itself cannot be changed, only
		// the name and the links.
		if (!rs.next())
		{
			throw new GessException(GessErrCode.HJ9999, "需要修改的城市代码不存在！");
		}
		
		// 更新城市基本表
		sSQL = "update city_info a set " + "   a.city_name = '" + sqlText(req1007.city_name) + "' " + " where a.city_code = '" + sqlText(req1007.city_code)
				+ "' ";
		
		CommUtil.WriteLog(1, sSQL);
		stmt.executeUpdate(sSQL);
		
		// 先删除服务点对应的城市信息
		sSQL = "delete from stor_city_info where city_code = '" + sqlText(req1007.city_code) + "' ";
		// All existing links are dropped first, so the inserts below replace the set instead of
		// adding duplicates. This also clears the old default, which is why the default is applied
		// again at the end.
		int num = stmt.executeUpdate(sSQL);
		
		CommUtil.WriteLog(1, "删除" + num + "行：" + sSQL);
		
		// 再插入全部服务点与城市的信息
		// 增加服务点关联信息
		if (req1007.all_stor_id.length() > 0) // 如果全部服务点字段不为空，则需要增加
		{
			// 全部服务点不为空
			String[] almStorId = req1007.all_stor_id.split(","); // 将全部的服务点切割成数组
			String sSQLTemp = "";
			
			for (int i = 0; i < almStorId.length; i++)
			{
				sSQLTemp = "insert into stor_city_info(stor_id,city_code) " + "values('" + sqlText(almStorId[i]) + "','" + sqlText(req1007.city_code) + "')";
				CommUtil.WriteLog(1, sSQLTemp);
				stmtUpdate.executeUpdate(sSQLTemp);
			}
		}
		
		// 更新本城市下的默认服务点
		sSQL = "update stor_city_info set is_default_stor = '1' " + "where stor_id='" + sqlText(req1007.stor_id_default) + "' " + "and city_code='"
				+ sqlText(req1007.city_code) + "'";
		// The same rule as in the add path applies here: a default id that is not in the new list
		// leaves the city without a default.
		CommUtil.WriteLog(1, sSQL);
		stmt.executeUpdate(sSQL);
	}
	
	// 删除
	private void doDelete() throws SQLException, GessException, Exception
	{
		if (req1007.city_code.length() <= 0)
		{
			throw new GessException(GessErrCode.HJ9999, "城市代码不能为空");
		}
		
		sSQL = "select * from city_info where city_code = '" + sqlText(req1007.city_code) + "' ";
		
		rs = stmt.executeQuery(sSQL);
		
		if (!rs.next())
		{
			throw new GessException(GessErrCode.HJ9999, "需要删除的城市代码不存在！");
		}
		
		// 先进行约束检查，如果存在约束，则提示不能删除
		CommUtil.checkTableConstraint(dbConn, "branch_info", "city_code", req1007.city_code, "在代理机构信息表中有引用，不允许删除！");
		
		// The reference checks against branch_info, branch_ic_manager and take_sheet_flow all run
		// before either delete statement.
		CommUtil.checkTableConstraint(dbConn, "branch_ic_manager", "city_code", req1007.city_code, "在IC卡管理员信息表中有引用，不允许删除！");
		
		CommUtil.checkTableConstraint(dbConn, "take_sheet_flow", "city_code", req1007.city_code, "在提货申请流水表中有引用，不允许删除！");
		
		int num = 0;
		
		// 先删除服务点对应的城市信息
		sSQL = "delete from stor_city_info where city_code = '" + sqlText(req1007.city_code) + "' ";
		// Link rows in stor_city_info are removed before the city_info row itself; the logged
		// counts show how many rows each delete affected.
		num = stmt.executeUpdate(sSQL);
		CommUtil.WriteLog(1, "删除" + num + "行：" + sSQL);
		
		sSQL = "delete from city_info where city_code = '" + sqlText(req1007.city_code) + "' ";
		num = stmt.executeUpdate(sSQL);
		CommUtil.WriteLog(1, "删除" + num + "行：" + sSQL);
	}
}
