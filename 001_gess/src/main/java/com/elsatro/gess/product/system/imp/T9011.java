/*
 * Looks up one agency branch by its id and fills a response message with its details. It can also
 * add lists of menu rights, special rights, contacts and managers. proc parses the request body,
 * opens a statement on the inherited connection, accepts only operation flag 1 and serialises the
 * response. doSearch runs the main query and, when a row comes back, calls the optional list
 * queries, each of which builds its SQL in the shared sSQL field and hands it to
 * CommUtil.buildArrayListMsg. Every value spliced into SQL has its single quotes doubled.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.msg.req.ReqT9011;
import com.elsatro.gess.product.msg.rsp.RspT9011;
import com.elsatro.gess.trans.TransBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/*
 * 1、查询代理机构详细信息
 */
public class T9011 extends TransBase {
	/**
	 * The request and response are fields so that doSearch and every helper query read the same
	 * parsed request and write into one response object.
	 */
	ReqT9011 req9011 = new ReqT9011();
	RspT9011 rsp9011 = new RspT9011();
	/**
	 * stmt and rs are held as fields so that clear can close them; they stay null if proc fails
	 * before they are created.
	 */
	Statement stmt = null;
	ResultSet rs = null;
    /**
     * Scratch text for the most recent query; each query method overwrites it before logging and
     * running it.
     */
    String sSQL = "";
    
	@Override
	protected void clear() throws SQLException, Exception {
		// Each close is guarded because either resource may never have been opened.
		if (stmt != null)
			stmt.close();
		if (rs != null)
			rs.close();
	}

	@Override
	protected void proc() throws SQLException, GessException, Exception {

		// Parse must run first, since the flag check and every query read fields of req9011.
		req9011.Parse(sbReqMsgBody);
		// Only the main branch query runs on this statement; the list queries pass dbConn to
		// CommUtil instead.
		stmt = dbConn.createStatement();
		
		// 检查操作标识
		if(req9011.oper_flag==1){
			doSearch();
			
		} else {
			// Any flag other than 1, for example 0 or 2, ends the transaction here, and no
			// response body is built.
			throw new GessException(GessErrCode.HJ0002, "报文接口中操作标识错误");
		}
		

		// 设置返回的报文体
		rsp9011.oper_flag = req9011.oper_flag;
		// When no branch row matches, the response still echoes the flag but carries no branch
		// fields filled by this class.
		sbRspMsgBody = rsp9011.toStringBuffer();
	}

	/** 根据条件查询代理机构信息 **/
	private void doSearch() throws SQLException,GessException, Exception {

		// 按所传条件进行查询拼装SQL
		if (req9011.branch_id.length()<=0) {
			// The length check is made on the untrimmed id, so an id of only spaces passes here
			// and becomes an empty string after trim in the query.
			throw new GessException(GessErrCode.HJ9999,"查询代理机构信息时，代理机构号必填");
		}
		
		// 拼入SQL的值中单引号需转义
		sSQL =  new StringBuilder( "select bia.branch_id,     ")
		//代理机构号
		.append("             bia.branch_name,   ")
		//代理机构名称
		.append("             bia.branch_level,  ")
		//机构级别
		.append("             bia.parent_branch_id ,  ")
		//上级机构号
		.append("             bib.branch_name as parent_branch_name, ")
		//上级机构名称
		.append("             bia.upper_limit ,  ")
		//保费上限
		.append("             bia.address,       ")
		//地址
		.append("             bia.header,        ")
		//负责人
		.append("             bia.memo ,         ")
		//其他信息
		.append("             bia.bank_no,  ")
		//银行网点
		.append("			  bia.city_code  ,   ")
		//城市代码
		.append("			  bia.is_self_bank , ")
		//是否自有银代
		.append("			  bia.settle_account_no  ")
		//结算账号
		.append(" from  branch_info bia,		 ")
		//营销机构信息表
		.append("        branch_info bib    ")
		//营销机构信息表（上级机构）
		.append(" where bia.parent_branch_id = bib.branch_id(+)  ")
		.append(" and bia.branch_id= '")
		.append(req9011.branch_id.trim().replace("'", "''"))
		.append("'  order by bia.branch_id")
		.toString();
		CommUtil.WriteLog(0, sSQL);
		// The (+) makes this an Oracle outer join of branch_info to itself, so a branch with no
		// matching parent still returns a row, with a null parent_branch_name.
		rs = stmt.executeQuery(sSQL);

		// 根据查询结果进行处理
		if (rs.next()) {
			// Only the first row is read; the query filters on a single branch_id.
			rsp9011.branch_id = CommUtil.getNvlString(rs, "branch_id");
			//代理机构号
			rsp9011.branch_name = CommUtil.getNvlString(rs, "branch_name");
			//代理机构名称
			rsp9011.branch_level= CommUtil.getNvlString(rs, "branch_level");
			//机构级别
			rsp9011.parent_branch_id = CommUtil.getNvlString(rs, "parent_branch_id");
			//上级机构号
			rsp9011.parent_branch_name = CommUtil.getNvlString(rs, "parent_branch_name");
			//上级机构名称
			rsp9011.upper_limit= CommUtil.getNvlString(rs, "upper_limit");
			//保费上限
			rsp9011.address= CommUtil.getNvlString(rs, "address");
			//代理机构地址
			rsp9011.header = CommUtil.getNvlString(rs, "header");
			//代理机构负责人
			rsp9011.bank_no =  CommUtil.getNvlString(rs, "bank_no");
			//银行网点
			rsp9011.memo = CommUtil.getNvlString(rs,"memo");
			//其他信息
			rsp9011.city_code = CommUtil.getNvlString(rs, "city_code");
			//城市代码
			rsp9011.is_self_bank = CommUtil.getNvlString(rs, "is_self_bank");
			//是否自有银代
			rsp9011.settle_account_no = CommUtil.getNvlString(rs, "settle_account_no");
			//结算账号
			
			String parent_branch_id = rsp9011.parent_branch_id;
			// A branch without a parent uses its own id as the base list for the rights queries.
			// For example, top-level branch B1 is compared with itself, so every menu and right it
			// holds comes back flagged 1.
			if (parent_branch_id.length()<=0) {
				parent_branch_id = rsp9011.branch_id;
			}
			
			// 返回营销机构菜单信息
			if("1".equals(req9011.is_qry_menu)) {
				// Menus and special rights take the parent id as the list of candidates and the
				// requested branch id for the flags; contacts and managers below need only the
				// branch id.
				get_alm_menu_info(parent_branch_id);
			}
			
			// 返回代理机构特殊权限信息
			if("1".equals(req9011.is_qry_spec_right)) {
				get_alm_branch_spec_right(parent_branch_id);
			}
			
			// 返回代理机构联系人信息
			if("1".equals(req9011.is_qry_contact)) {
				// The contact query uses branch_id without trim, unlike the main query.
				get_alm_contact_info();
			}
			

			// 返回代理机构委托管理人员信息
			if("1".equals(req9011.is_qry_ic_margin)) {
				get_alm_ic_manager();
			}
		}
	}

	/** 查询代理机构联系人信息 **/
	private void  get_alm_contact_info() throws SQLException{
			sSQL = new StringBuilder( "select contact_name       ")
					//联系人姓名
					.append(",sex                 ")
					//性别
					.append(",cert_type           ")
					//证件类型
					.append(",cert_num            ")
					//证件号码
					.append(",addr                ")
					//联系地址
					.append(",zip_code            ")
					//邮政编码
					.append(",mp                  ")
					//移动电话
					.append(",tel                 ")
					//固定电话
					.append(",tax                 ")
					//传真
					.append(",email               ")
					//电子邮箱
					.append(",memo       ")
					//其他信息
					.append("from branch_contact_info ")
					.append("where branch_id='").append(req9011.branch_id.replace("'", "''"))
					.append("'").toString();
			
			// 执行查询
			CommUtil.WriteLog(0, sSQL);
			// The rows become a list in the response's alm_contact_info field.
			rsp9011.alm_contact_info = CommUtil.buildArrayListMsg(dbConn, sSQL);
	}
	/** 查询代理机构经办人员信息 **/
	private void  get_alm_ic_manager() throws SQLException{
		sSQL = new StringBuilder( "select teller_id       ")
				//柜员号
				.append(",city_code       ")
				//城市代码
				.append(",name            ")
				//姓名
				.append(",sex             ")
				//性别
				.append(",cert_type       ")
				//证件类型
				.append(",cert_num        ")
				//证件号码
				.append(",addr            ")
				//联系地址
				.append(",zip_code        ")
				//邮政编码
				.append(",mp              ")
				//联系人移动电话
				.append(",tel             ")
				//固定电话
				.append(",tax             ")
				//传真
				.append(",email           ")
				//电子邮箱
				.append(",memo   ")
				//其他信息
				.append("from branch_ic_manager ")
				.append("where branch_id='").append(req9011.branch_id.replace("'", "''"))
				.append("'").toString();
		
		// 执行查询
		CommUtil.WriteLog(0, sSQL);
		// The managers go into alm_ic_manager, built the same way as the contact list.
		rsp9011.alm_ic_manager = CommUtil.buildArrayListMsg(dbConn, sSQL);
	}
	
	/** 获取营销机构特殊权限信息 **/
	private void get_alm_branch_spec_right(String parent_branch_id) throws SQLException {
		// Subquery c lists the parent's special rights, each with flag 0, and d lists the
		// requested branch's rights, each with flag 1. The outer join keeps every row of c, and
		// decode turns a match into 1 and anything else into 0. For example, if the parent has R1
		// and R2 and the branch has R2, the result is R1 with flag 0 and R2 with flag 1. A right
		// the branch has but the parent lacks is not listed.
		sSQL = new StringBuilder(" select         ")
				.append("           c.spec_right_id as spec_right_id,  ")
				//特殊权限编号
				.append("           c.spec_right_name as spec_right_name,  ")
				//特殊权限名称 码表spec_right_info
				.append("           decode(d.flag,1,1,0) as flag  ")
				//标记是否拥有特殊权限：拥有的特殊权限标志为1，不拥有的标志为0
				.append("           from ")
				.append("           (select ")
				.append("                a.spec_right_id as spec_right_id,")
				.append("               b.spec_right_name as spec_right_name,  ")
				.append("               0 as flag  ")
				.append("               from ")
				.append("               branch_spec_right a , spec_right_info b ")
				.append("               where a.spec_right_id=b.spec_right_id and a.branch_id='")
				.append(parent_branch_id.replace("'", "''")).append("') c, ")
				//查询条线的特殊权限码表
				.append("      (select  ")
				.append("           a.spec_right_id,b.spec_right_name, 1 as flag ")
				//拥有的权限 flag =1
				.append("       from   ")
				.append("            branch_spec_right a , spec_right_info b ")
				.append("       where a.spec_right_id=b.spec_right_id   ")
				.append("       and a.branch_id= '") 
				.append(req9011.branch_id.replace("'", "''"))
				.append("' ) d ")
				.append(" where c.spec_right_id=d.spec_right_id(+)      ")
				.append(" order by c.spec_right_id ")
				.toString();

		// 执行查询
		CommUtil.WriteLog(0, sSQL);
		rsp9011.alm_branch_spec_right = CommUtil.buildArrayListMsg(dbConn,sSQL);
	}

	
	/** 获取营销机构菜单信息 **/
	private void get_alm_menu_info(String parent_branch_id) throws SQLException {
		// Menus follow the same pattern: d holds the parent's menus with flag 0, and f holds the
		// requested branch's menus with flag 1, joined on menu_id. Rows are sorted by
		// parent_menu_id and then view_order, so the children of each parent come out together in
		// display order.
		sSQL = new StringBuilder(" select         ")
				.append("               d.menu_id as menu_id,  ")
				//菜单id
				.append("               d.menu_name as menu_name,   ")
				//菜单名称
				.append("               d.parent_menu_id as parent_menu_id, ")
				//父菜单id
				.append("               decode(f.flag,1,1,0) as flag ")        
				//标志拥有的菜单权限为1，不拥有的为0
				.append("         from   ")
				.append("                ( select  ")
				.append("                                            a.menu_id as menu_id,  ")
				.append("                      b.menu_name as menu_name,   ")
				.append("                      b.parent_menu_id as parent_menu_id,  ")
				.append("               0 as flag ,   ")
				.append("                                 b.view_order      ")
				.append("        from   menu_branch_right a,menu_info b ")
				.append("        where  b.menu_id = a.menu_id ")
				.append("       and    a.branch_id= '")
				.append(parent_branch_id.replace("'", "''")).append("' ) d, ")
				//查询条线的菜单权限
				.append("      ( select ")
				.append("               a.menu_id as menu_id,  ")
				.append("               b.menu_name as menu_name,   ")
				.append("               b.parent_menu_id as parent_menu_id , ")
				.append("               1 as flag ,   ")
				// 查询机构拥有的菜单权限            
				.append("               b.view_order ")
				.append("        from   menu_branch_right a,menu_info b ")
				.append("        where  b.menu_id = a.menu_id ")
				.append("        and    a.branch_id= '")
				.append(req9011.branch_id.replace("'", "''")).append("' )f ")
				.append(" where d.menu_id = f.menu_id(+) ")
				.append("               ")
				.append(" order by d.parent_menu_id ,d.view_order ").toString();
		// 执行查询
		CommUtil.WriteLog(0, sSQL);
		// The flagged menu list becomes alm_menu_info in the response.
		rsp9011.alm_menu_info = CommUtil.buildArrayListMsg(dbConn,sSQL);
	}
	
}
