/*
 * Keeps an in-memory copy of the bank_capital_flow table and refreshes it each time loadNewItems
 * runs. The first run loads every row; later runs read only the para_update change-log entries
 * with a seq_no above the highest one already applied. Each change row carries an update_mode and
 * the record's old key. The change is applied to the list, key table and repeat-key table
 * inherited from MemTabBase. Inserts and updates can also broadcast events: a check notice, and a
 * key-change notice when an update moves a row to a new exch_date and serial_no.
 */
package com.elsatro.gess.dbmap.table;

import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.msg.MsgBase;
import com.elsatro.gess.dbmap.item.TabItemBase;
import com.elsatro.gess.dbmap.item.t_bank_capital_flow;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

public class MemTab_bank_capital_flow extends MemTabBase
{
   /**
    * Stays true until one loadNewItems pass reaches its end. While it is true, the constructor's
    * full-table SELECT is what runs.
    */
   private boolean             bIsFirstLoad     = true;
   /**
    * Highest para_update seq_no applied so far, starting at -1. Example: if the log's highest
    * seq_no is 57, the first load tags every row with 57, so the next pass fetches seq_no > 57. If
    * the table is empty, no row is read and the next pass fetches every log entry above -1.
    */
   private long                mLastSeqNo       = -1;

   /**
    * The cross join with the one-row subquery b tags each row with the current highest log seq_no.
    * It also gives each row the mode 'insert' and an old key equal to its own key, so the first
    * load goes entirely through the insert branch.
    */
   public MemTab_bank_capital_flow()
   {
      // first load: every row, tagged with the latest para_update sequence number
      String sql = "select a.exch_date,a.serial_no,a.acct_no,a.cust_id,a.bank_no,a.f_busi_type,a.access_way,a.exch_bal,a.check_stat1,a.check_stat2,a.send_stat,a.in_account_flag,a.bk_plat_date,a.bk_seq_no,a.remark,"
      		+ "       b.seq_no,'insert' as update_mode,a.exch_date as old_exch_date,a.serial_no as old_serial_no "
             + " from bank_capital_flow a ,"
             + "      (select nvl(max(seq_no),0) as seq_no from para_update where para_name = 'bank_capital_flow' ) b "
             + " order by a.exch_date,a.serial_no ";
      setSourceSql(sql);
      // The key pattern matches the lookups built from old_exch_date and old_serial_no in the
      // update and delete branches.
      setKeyField(new String[] { "exch_date:serial_no:" });
   }

   public void loadNewItems(Connection dbConn)
   {
      Statement stmt = null;
      ResultSet rs = null;
      try
      {
         
         // The (+) outer join keeps log entries whose bank_capital_flow row no longer exists;
         // their a-columns come back null. A null exch_date sends an update row to the removal
         // branch and makes an insert row do nothing. Rows are ordered by log seq_no so changes
         // apply in the order they were logged. The full-load SQL in sSrcSql is overwritten here.
         if(!bIsFirstLoad) {
            sSrcSql = new StringBuilder(" select a.exch_date,a.serial_no,a.acct_no,a.cust_id,a.bank_no,a.f_busi_type,a.access_way,a.exch_bal,a.check_stat1,a.check_stat2,a.send_stat,a.in_account_flag,a.bk_plat_date,a.bk_seq_no,a.remark,"
               +"         b.seq_no,b.update_mode,b.old_exch_date,b.old_serial_no "
               +" from bank_capital_flow a ,"
               +"           (select seq_no,update_mode,pk_value1 as exch_date,pk_value2 as serial_no,pk_value3 as old_exch_date,pk_value4 as old_serial_no from para_update where para_name = 'bank_capital_flow' and seq_no > ")
               .append(mLastSeqNo)
               .append(") b    ") 
               .append(" where a.exch_date(+) = b.exch_date ")
               .append("   and a.serial_no(+) = b.serial_no ")
               .append(" order by b.seq_no ")
               .toString();
         }

         // endLoadData further down is only reached if no exception is thrown in between.
         beginLoadData();

         stmt = dbConn.createStatement();
         rs = stmt.executeQuery(sSrcSql);
         TabItemBase item = null;

         while(rs.next()) {
            long seq_no = CommUtil.getNvlLong(rs, "seq_no");
            if( seq_no > mLastSeqNo ){
               mLastSeqNo = seq_no;
            }
            
            String update_mode = CommUtil.getNvlString( rs, "update_mode" );
            String old_exch_date = CommUtil.getNvlString(rs,"old_exch_date");
            String old_serial_no = CommUtil.getNvlString(rs,"old_serial_no");
            item = null;
            // An insert is applied only if the row still exists; otherwise none of the branches
            // acts on it.
            if(update_mode.equalsIgnoreCase("insert") && rs.getString("exch_date") != null){
               item = getNewTabItem();
               item.init(rs);
               
               addItem(alTableItems,item);
               addItem(htTableItems,sKeyFields,item);
               addRepeatItem(htRepeatTableItems,sRepeatKeyFields,item);
               
               triggerCheckNotify((t_bank_capital_flow) item);
            }else if(update_mode.equalsIgnoreCase("update") && rs.getString("exch_date") != null){
               // The item is found under its old key, because the update may have changed
               // exch_date or serial_no. It is unkeyed, re-initialised in place and keyed again
               // under its new values, so its position in the list is kept.
               item = htTableItems.get(old_exch_date+":"+old_serial_no+":");
               if( item != null ){
                  removeItemKey(htTableItems,sKeyFields,item);
                  removeRepeatItem(htRepeatTableItems,sRepeatKeyFields,item);
               }else{
                  item = new t_bank_capital_flow();
                  addItem(alTableItems,item);
               }
               
               item.init(rs);
               
               addItem(htTableItems,sKeyFields,item);
               addRepeatItem(htRepeatTableItems,sRepeatKeyFields,item);
               
               // The key-change notice is sent before the check notice.
               triggerSerialNoChangeNotify( (t_bank_capital_flow) item, old_exch_date, old_serial_no );
               triggerCheckNotify((t_bank_capital_flow) item);
            }else if(update_mode.equalsIgnoreCase("delete") || update_mode.equalsIgnoreCase("update")){
               item = htTableItems.get(old_exch_date+":"+old_serial_no+":");
               if( item != null ){
                  alTableItems.remove(item);
                  removeItemKey(htTableItems,sKeyFields,item);
                  removeRepeatItem(htRepeatTableItems,sRepeatKeyFields,item);
               }
            }

         }
         // If the first pass throws before this point, the next call runs the full SELECT again.
         bIsFirstLoad = false;

         endLoadData();
      }
      catch (Exception e)
      {
         // Errors are logged at level 6 and swallowed, so the caller cannot tell that a pass
         // failed.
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
    * Broadcasts the item's text unless check_stat1 is "1" or f_busi_type is "1".
    */
   private void triggerCheckNotify( t_bank_capital_flow tbcf ){
      if( tbcf != null ){
         if( "1".equals(tbcf.check_stat1) ){
            return;
         }

         if( "1".equals(tbcf.f_busi_type) ){
            return;
         }
         
         CommUtil.triggerBroadcastEvent( "onBankCapitalFlowCheckNotify", tbcf.toString() );
      }
   }
   
   /**
    * Sends nothing when the key did not change. Example: a row moved from serial 1 to serial 2 is
    * broadcast with its new fields plus o_gess_serial_no set to 1 and o_gess_exch_date set to the
    * old date.
    */
   private void triggerSerialNoChangeNotify( t_bank_capital_flow tbcf, String sOldExchDate, String sOldSerialNo ){
      if( tbcf != null ){         
         // This throws if the row's exch_date is null.
         if( tbcf.exch_date.equals(sOldExchDate) && tbcf.serial_no.equals(sOldSerialNo) ){            
            return;
         }

         StringBuffer sb = tbcf.toStringBuffer();
         sb = MsgBase.addMsgFieldValue(sb, "o_gess_exch_date", sOldExchDate);
         sb = MsgBase.addMsgFieldValue(sb, "o_gess_serial_no", sOldSerialNo);
         
         CommUtil.triggerBroadcastEvent( "onBankCapitalFlowSerialNoChangeNotify", sb.toString() );
      }
   }

}
