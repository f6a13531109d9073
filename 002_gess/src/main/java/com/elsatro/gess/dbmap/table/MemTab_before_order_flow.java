/*
 * Keeps an in-memory copy of the before_order_flow rows whose app_code equals
 * Constant.CFG_APPLICATION_CODE. The first loadNewItems pass loads them all; later passes apply
 * only para_update entries newer than the highest update_seq_no seen. Inserts are appended,
 * updates re-initialise the existing item in place, and deletes are left in memory. Changes are
 * applied while holding the lock on the class object.
 */
package com.elsatro.gess.dbmap.table;

import com.elsatro.gess.Constant;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.dbmap.item.TabItemBase;
import com.elsatro.gess.dbmap.item.t_before_order_flow;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Hashtable;

public class MemTab_before_order_flow extends MemTabBase
{
   /**
    * Stays true until one pass completes; until then the constructor's full SELECT runs.
    */
   private boolean             bIsFirstLoad     = true;
   /**
    * Highest para_update seq_no applied so far; it starts at -1, so the first incremental query
    * takes every log entry.
    */
   private long                mLastSeqNo       = -1;

   /**
    * The log's seq_no is renamed update_seq_no, because the table has its own seq_no column, which
    * is part of the key.
    */
   public MemTab_before_order_flow()
   {
      // first load: every row of this application, tagged with the latest para_update sequence number
      String sql = new StringBuilder("select b.seq_no as update_seq_no,'insert' as update_mode,a.app_code,a.seq_no ,a.acct_no ,a.exch_code ,a.prod_code ,a.entr_price , a.entr_amt ,a.member_id,a.trader_id,a.order_msg ,a.exch_date ,a.send_type ,a.send_stat ,a.auto_send_time_s,a.auto_send_time_e, a.auto_send_stat_s,a.auto_send_stat_t,a.auto_send_way ,a.auto_send_comp ,a.auto_send_price ,a.o_term_type ,a.o_teller_id ,a.o_date ")
            .append(" from before_order_flow a ,")
            .append("      (select nvl(max(seq_no),0) as seq_no from para_update where para_name = 'before_order_flow' ) b ")
            .append(" where a.app_code = '").append(Constant.CFG_APPLICATION_CODE).append("' ")
            .append("  order by b.seq_no ").toString();
      
      setSourceSql(sql);
      // Keyed by the row's own exch_date and seq_no, not by the log number.
      setKeyField(new String[] { "exch_date:seq_no:" });
   }

   public void loadNewItems(Connection dbConn)
   {
      Statement stmt = null;
      ResultSet rs = null;
      try
      {
         
         // The inner join on seq_no drops log entries whose row is missing or belongs to another
         // application code. In this subquery b.seq_no is pk_value1, the row's key, so rows are
         // not in log order. For that reason mLastSeqNo is raised by comparison on each row rather
         // than taken from the last row.
         if(!bIsFirstLoad) {
            sSrcSql = new StringBuilder(" select b.update_seq_no,b.update_mode,a.app_code,a.seq_no ,a.acct_no ,a.exch_code ,a.prod_code ,a.entr_price , a.entr_amt ,a.member_id,a.trader_id,a.order_msg ,a.exch_date ,a.send_type ,a.send_stat ,a.auto_send_time_s,a.auto_send_time_e, a.auto_send_stat_s,a.auto_send_stat_t,a.auto_send_way ,a.auto_send_comp ,a.auto_send_price ,a.o_term_type ,a.o_teller_id ,a.o_date ")
               .append(" from before_order_flow a ,")
               .append("           (select seq_no as update_seq_no,pk_value1 as seq_no,update_mode from para_update where para_name = 'before_order_flow' and seq_no > ")
               .append(mLastSeqNo)
               .append(") b    ") 
               .append(" where a.seq_no = b.seq_no ")
               .append("  and  a.app_code = '").append(Constant.CFG_APPLICATION_CODE).append("' ")
               .append("  order by b.seq_no ")
               .toString();
         }

         beginLoadData();

         stmt = dbConn.createStatement();
         rs = stmt.executeQuery(sSrcSql);
         TabItemBase item = null;

         // Other code synchronising on the same class object cannot run while changes are applied;
         // the lock covers only the row loop.
         synchronized(MemTab_before_order_flow.class){
            while(rs.next()) {
               long update_seq_no = CommUtil.getNvlLong(rs, "update_seq_no");
               
               String update_mode = CommUtil.getNvlString( rs, "update_mode" );
               String seq_no = CommUtil.getNvlString(rs,"seq_no");
               String exch_date = CommUtil.getNvlString(rs,"exch_date");
               
               item = null;
               if(update_mode.equalsIgnoreCase("insert")){
                  item = getNewTabItem();
                  item.init(rs);

                  addItem(alTableItems,item);
                  addItem(htTableItems,sKeyFields,item);
                  addRepeatItem(htRepeatTableItems,sRepeatKeyFields,item);
               }else if(update_mode.equalsIgnoreCase("update")){
                  // An update for a key not in memory is added as a new item.
                  item = htTableItems.get(exch_date+":"+seq_no+":");
                  if( item != null ){
                     removeItemKey(htTableItems,sKeyFields,item);
                     removeRepeatItem(htRepeatTableItems,sRepeatKeyFields,item);    
                  }else{
                     item = getNewTabItem();
                     addItem(alTableItems,item);
                  }

                  item.init(rs);

                  addItem(htTableItems,sKeyFields,item);
                  addRepeatItem(htRepeatTableItems,sRepeatKeyFields,item);
               }else if(update_mode.equalsIgnoreCase("delete")){ 
                  // deleted rows stay in memory
               }
               // Advanced after each row is applied, keeping the largest value seen.
               if( update_seq_no > mLastSeqNo ){
                  mLastSeqNo = update_seq_no;
               }
            }
         }
         bIsFirstLoad = false;

         endLoadData();
      }
      catch (Exception e)
      {
         // Exceptions are logged at level 6 and not passed on; bIsFirstLoad stays unchanged.
         CommUtil.WriteLog(6, e);
      }
      finally
      {
         try
         {
            if (stmt != null)
               stmt.close();
            if (rs != null)
               rs.close();
         }
         catch (Exception e2)
         {
         }
      }
   }
   
   /**
    * Date comes first, then sequence number, matching the key pattern. Returns null if nothing is
    * loaded under that key.
    */
   public t_before_order_flow getBeforeOrderFlow(String sExchDate,
         String sSeqNo) {
      Hashtable<String, TabItemBase> ht = getTableItemsByHashtable();
      String sKey = sExchDate+":"+sSeqNo+":";
      return (t_before_order_flow)ht.get(sKey);
   }
}
