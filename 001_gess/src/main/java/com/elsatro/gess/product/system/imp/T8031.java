/*
 * Returns the sent, valid bulletins from m_bulletin that the requesting user may see, and records
 * a read mark when one bulletin is asked for. doSearch joins a fixed query, the visibility clause
 * from getAccessBulletinSql and bracketed optional filters. It passes this template to
 * DynamicSqlUtil with the raw request body and a map of header values, then turns each row into a
 * four-field response entry. The read mark is written only after the lookup and only if it
 * returned rows; its insert runs on the Statement created in proc.
 */
package com.elsatro.gess.product.system.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.common.InsertSql;
import com.elsatro.gess.common.msg.ArrayListMsg;
import com.elsatro.gess.product.common.DynamicSqlUtil;
import com.elsatro.gess.product.msg.req.ReqT8031;
import com.elsatro.gess.product.msg.rsp.RspT8031;
import com.elsatro.gess.trans.TransBase;

import java.net.URLEncoder;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

public class T8031 extends TransBase {
	
    ReqT8031      req8031 = new ReqT8031();
	RspT8031      rsp8031 = new RspT8031();
    
	Statement  stmt=null;
	ResultSet  rs = null;
	//sql语句 
	String sSQL="";
	
	@Override
	protected void clear() throws SQLException, Exception {
		if(stmt!= null)
			stmt.close();
		if(rs != null)
			rs.close();
		
	}
	@Override
	protected void proc() throws SQLException, GessException, Exception {
		//报文解析
		req8031.Parse(sbReqMsgBody);
		stmt=dbConn.createStatement();
		  if (req8031.oper_flag ==1){
		    doSearch();            
            rsp8031.oper_flag=req8031.oper_flag;
            sbRspMsgBody=rsp8031.toStringBuffer();
		  }else
		     throw new GessException(GessErrCode.HJ0002,"报文接口中操作标识错误");		
	}

	private void doSearch() throws SQLException, GessException, Exception {
        // The user and branch IDs from the request header are passed to DynamicSqlUtil in this map
        // under h_user_id and h_branch_id.
        Map<String, String> sParaValueMap = new HashMap<String, String>();
        sParaValueMap.put("h_user_id", TReqMsg.user_id);
        sParaValueMap.put("h_branch_id", TReqMsg.branch_id);
        
        this.sSQL = " select "
        		+ "        a.bulletin_id, "
        		+ "        a.title, "
        		+ "      a.content, "
        		+ "        to_char(s_date,'YYYY-MM-DD HH24:MI:SS') as s_date "
        		+ "    from m_bulletin a "
        		+ "  where a.is_send = '1' "
        		+ "  and a.is_valid = '1' " 
                + getAccessBulletinSql()
        		+ " "
        		+ " [bulletin_id:and to_char(a.bulletin_id) = <bulletin_id>] "
        		+ "  [title:and instr(a.title,<title>) > 0] "
        		+ "  [s_exch_date:and to_char(s_date,'YYYYMMDD') >= <s_exch_date>] "
        		+ "  [e_exch_date:and to_char(s_date,'YYYYMMDD') <= <e_exch_date>]"
        		+ " order by a.S_DATE  desc";
        
        
        // The bracketed segments in sSQL each name a request field and a clause that uses <field>;
        // they stay as text here and are handed to DynamicSqlUtil together with the request body.
        PreparedStatement pstmt = DynamicSqlUtil.createPreparedStatement(dbConn, sSQL, sbReqMsgBody.toString(), sParaValueMap, true);
        try {
        rs = pstmt.executeQuery();
        while(rs.next()){
        	String bulletin_id = CommUtil.getNvlString(rs, "bulletin_id");
        	String title = CommUtil.getNvlString(rs, "title");
        	String content = CommUtil.getNvlString(rs, "content");
        	String s_date = CommUtil.getNvlString(rs, "s_date");
        	// Content is URL-encoded as UTF-8 before it goes into the message, so a space becomes
        	// "+" and non-ASCII characters become %XX sequences; readers must decode it.
        	content = URLEncoder.encode(content,"UTF-8");
        	
        	ArrayListMsg almSub = new ArrayListMsg();
			almSub.add(bulletin_id);
			almSub.add(title);
			almSub.add(content);
			almSub.add(s_date);
			// Each row holds the ID, title, encoded content and formatted send time, in that
			// order.
			rsp8031.alm_result.add(almSub);
        }
        } finally {
        	pstmt.close();
        }
        
        // 已读标识
        if(rsp8031.alm_result.size() > 0 && req8031.bulletin_id.length() > 0){
        	// Runs only when a specific bulletin_id was requested and the visibility-filtered
        	// lookup returned rows, so a bulletin the user cannot see never gets marked. Deleting
        	// any earlier mark for the same bulletin, user type and user first keeps repeated
        	// reads from adding duplicate rows.
        	this.sSQL = "delete from m_bulletin_read a  where a.bulletin_id = ? "
        			+ "  and  a.read_user_type = ? "
        			+ "  and  a.read_user_id = ? ";
        	CommUtil.WriteLog(1, this.sSQL);
			PreparedStatement pstmtDel = dbConn.prepareStatement(this.sSQL);
			try {
				pstmtDel.setString(1, req8031.bulletin_id);
				pstmtDel.setString(2, String.valueOf(TReqMsg.user_type));
				pstmtDel.setString(3, TReqMsg.user_id);
				pstmtDel.executeUpdate();
			} finally {
				pstmtDel.close();
			}
        	
        	// Inserted through the Statement from proc, after the delete's prepared statement has
        	// been closed.
        	InsertSql is = new InsertSql("m_bulletin_read");
  			is.add("bulletin_id", req8031.bulletin_id);
  			is.add("read_user_type", TReqMsg.user_type);
  			is.add("read_user_id", TReqMsg.user_id);
  			this.sSQL = is.getInsertSql();
  			CommUtil.WriteLog(1, this.sSQL);
  			stmt.executeUpdate(this.sSQL);
        }
	}
	
	// 按用户类型拼接公告可见范围条件
    private String getAccessBulletinSql() {
        // Bulletins with is_check_right '0' are visible to everyone. The parenthesis opened here
        // is closed below, so the added OR branches stay inside one AND condition.
        String sSql = " and ( a.is_check_right = '0' ";

        // User type "1" also sees bulletins targeted with tag type 3 at its own ID or at "*".
        if ("1".equals(TReqMsg.user_type)) {
            sSql += " or a.bulletin_id in " +
            		"     (   select b.bulletin_id from m_bulletin_target b " +
            		"         where b.tag_type = '3' and ( b.tag_id = '" + escapeLiteral(TReqMsg.user_id) + "' or b.tag_id = '*' ) ) ";
        } else if ("2".equals(TReqMsg.user_type)) {
            // User type "2" sees tag type 1 targets at its ID or "*". It also sees tag type 2
            // targets whose tag_id is one of the customer types listed for the account whose
            // acct_no equals its user ID.
            sSql += " or a.bulletin_id in " +
            		"     (   select b.bulletin_id from m_bulletin_target b " +
            		"         where b.tag_type = '1' and ( b.tag_id = '" + escapeLiteral(TReqMsg.user_id) + "' or b.tag_id = '*' ) ) ";
            
            sSql += " or a.bulletin_id in " +
            		"  (   select b.bulletin_id from m_bulletin_target b " +
            		"     where b.tag_type = '2'" +
            		"        and b.tag_id in (select cust_type_id from cust_type_info_detail c where c.acct_no = '" + escapeLiteral(TReqMsg.user_id) + "') " +
            		"  ) ";
        }

        // Any other user type gets only the unrestricted bulletins from the opening condition.
        sSql += " )";
        return sSql;
    }

    /**
     * Doubles single quotes before the user ID is embedded in the visibility clause; null stays
     * null.
     */
    private static String escapeLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }
}
