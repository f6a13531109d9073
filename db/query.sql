-- Queries: T6001/T6002 and the Query_* classes. Loaded after core..liqu (db/load.sh); sql_mode=ORACLE.
-- Tables and views only the queries read are created here; tables of earlier parts get the columns the queries
-- read (ADD COLUMN IF NOT EXISTS). query_config: one layout per Query_* class (query_id = class suffix).
SET sql_mode=ORACLE;
-- qr_table(table, 'column type; column type; ...'): creates the table, or adds the columns it lacks when an earlier
-- part made it (the queries and reports read these columns)
SET sql_mode = '';
DELIMITER //
CREATE OR REPLACE PROCEDURE qr_table(p_table VARCHAR(64), p_cols TEXT)
BEGIN
  DECLARE v_rest TEXT DEFAULT CONCAT(p_cols, ';');
  IF NOT EXISTS (SELECT 1 FROM information_schema.tables WHERE table_schema = DATABASE() AND table_name = p_table) THEN
    SET @qr_sql = CONCAT('CREATE TABLE ', p_table, ' (', REPLACE(p_cols, ';', ','), ')');
    PREPARE qr_st FROM @qr_sql; EXECUTE qr_st; DEALLOCATE PREPARE qr_st;
  ELSE
    WHILE LENGTH(TRIM(v_rest)) > 0 DO
      SET @qr_sql = CONCAT('ALTER TABLE ', p_table, ' ADD COLUMN IF NOT EXISTS ', SUBSTRING_INDEX(v_rest, ';', 1));
      PREPARE qr_st FROM @qr_sql; EXECUTE qr_st; DEALLOCATE PREPARE qr_st;
      SET v_rest = SUBSTRING(v_rest, LENGTH(SUBSTRING_INDEX(v_rest, ';', 1)) + 2);
    END WHILE;
  END IF;
END //
DELIMITER ;
SET sql_mode = ORACLE;
CALL qr_table('branch_contact_info', 'contacter varchar(40)');
CALL qr_table('branch_ic_manager', 'deputy_name varchar(40)');
CALL qr_table('branch_info', 'acct_no varchar(40); member_id varchar(40); self_branch_id varchar(40)');
CALL qr_table('broker_info', 'email varchar(40); memo varchar(40); mp varchar(40); sex varchar(40); tax varchar(40); tel varchar(40); zip_code varchar(40)');
CALL qr_table('entr_flow', 'accept_time varchar(40); bs varchar(40); c_exch_time varchar(40); c_teller_id varchar(40); c_term_type varchar(40); c_trader_id varchar(40); cancel_flag varchar(40); code_desc varchar(40); cov_type varchar(40); deli_flag varchar(40); e_exch_time varchar(40); e_term_type varchar(40); e_trader_id varchar(40); entr_amount decimal(18,4); entr_price decimal(18,4); entr_stat varchar(40); exch_code varchar(40); market_id varchar(40); match_type varchar(40); offset_flag varchar(40); order_send_type varchar(40); origin_order_no varchar(40); prod_code varchar(40); remain_amount decimal(18,4); rsp_msg varchar(40); serial_no varchar(40); src_match_no varchar(40)');
CALL qr_table('gld_accttranlist', 'chkresult varchar(100); completetime varchar(100); dealsign varchar(100); hostcheck varchar(100); hostlogno varchar(100); inserttime varchar(100); logno varchar(100); recordno varchar(100); remark varchar(40); reserve decimal(18,4); thirdlogno varchar(100); totalflag decimal(18,4); tradedate varchar(100); tranamount decimal(18,4); trandetail varchar(100); tranresult varchar(100); voucherno varchar(100); ylkssign varchar(100)');
CALL qr_table('gld_reckonlist', 'agentflag varchar(100); bankid varchar(100); cacctno varchar(100); cbranch varchar(100); chkresult varchar(100); completetime varchar(100); dacctno varchar(100); dbranch varchar(100); dealsign varchar(100); hostcheck varchar(100); hostlogno varchar(100); inserttime varchar(100); logno varchar(100); reckontype varchar(100); remark varchar(40); reserve decimal(18,4); thirdlogno varchar(100); totalflag decimal(18,4); tradedate varchar(100); tranamount decimal(18,4); tranresult varchar(100); voucherno varchar(100)');
-- T9020 copies the day's rows by position ("insert into his_x select * from x"): his_x has x's columns in x's order,
-- his_entr_flow a leading month before them
CREATE TABLE IF NOT EXISTS his_entr_flow AS SELECT CAST(NULL AS DECIMAL(2)) exch_month, a.* FROM entr_flow a WHERE 1 = 0;
CREATE TABLE IF NOT EXISTS his_fund_bank_check_detail LIKE fund_bank_check_detail;
CREATE TABLE IF NOT EXISTS his_bank_check_diff_flow LIKE bank_check_diff_flow;
CALL qr_table('his_bank_capital_flow', 'exch_date varchar(60); serial_no varchar(60); acct_no varchar(60); cust_id varchar(60); bank_no varchar(60); f_busi_type varchar(60); access_way varchar(60); exch_bal DOUBLE; check_stat1 varchar(60); check_stat2 varchar(60); send_stat varchar(60); in_account_flag varchar(60); bk_plat_date varchar(60); bk_seq_no varchar(60); remark varchar(1000); o_teller_id VARCHAR(64); bank_name varchar(100); in_account_no varchar(40); out_account_no varchar(40); bk_rsp_code varchar(20); bk_rsp_msg varchar(200); bao_send_flag varchar(2); bao_return_flag varchar(10); bao_dotx_date varchar(8); bao_doserial_no varchar(30); o_term_type varchar(2); o_date datetime; c_term_type1 varchar(2); c_teller_id1 varchar(20); c_date1 datetime; c_term_type2 varchar(2); c_teller_id2 varchar(20); c_date2 datetime; bk_check_stat varchar(2)');
CALL qr_table('his_bank_check_diff_flow', 'access_way varchar(40); acct_no varchar(40); bank_no varchar(40); bk_acct_no varchar(40); bk_mer_code varchar(40); bk_plat_date varchar(40); bk_seq_no varchar(40); deal_status varchar(40); exch_bal decimal(18,4); exch_date varchar(40); gess_exch_date varchar(40); gess_serial_no varchar(40); match_status varchar(40); memo varchar(40)');
CALL qr_table('his_fund_bank_check_detail', 'access_way varchar(40); acct_no varchar(40); bank_no varchar(40); bk_acct_no varchar(40); bk_mer_code varchar(40); bk_plat_date varchar(40); bk_seq_no varchar(40); chech_status varchar(40); exch_bal decimal(18,4); exch_date varchar(40); gess_exch_date varchar(40); gess_serial_no varchar(40)');
CALL qr_table('his_fund_interest_flow', 'acct_no varchar(40); cust_id varchar(40); exch_date varchar(40); incr_inte decimal(18,4); incr_inte_tax decimal(18,4); member_id varchar(40); seq_no varchar(40)');
CALL qr_table('his_fund_modify_base_margin', 'acct_no varchar(40); check_stat varchar(40); cust_id varchar(40); exch_date varchar(40); m_base_margin decimal(18,4); m_date datetime; m_teller_id varchar(40); m_term_type varchar(40); member_id varchar(40); old_base_margin decimal(18,4); seq_no varchar(40)');
CALL qr_table('his_fund_pre_interest_flow', 'acct_no varchar(40); cust_id varchar(40); exch_date varchar(40); incr_inte decimal(18,4); incr_inte_tax decimal(18,4); inte_integral decimal(18,4); inte_rate decimal(18,4); inte_tax_rate decimal(18,4); inte_type varchar(40); member_id varchar(40); seq_no varchar(40)');
CALL qr_table('his_m_ag_pre_delivery', 'exch_date varchar(8); pre_delivery_no varchar(60); deli_date varchar(8); app_date varchar(8); bs varchar(1); acct_no varchar(60); member_id varchar(60); prod_code varchar(60); deli_price DECIMAL(22,6); deli_amout DECIMAL(22,6); deli_bal DECIMAL(22,6); deli_pre_bal DECIMAL(22,6)');
CALL qr_table('his_m_breach', 'delivery_no varchar(60); buyorsell varchar(1); cust_id varchar(60); member_id varchar(60); acct_no varchar(60); prod_code varchar(60); volume DECIMAL(22,6); price DECIMAL(22,6); breach_direct DECIMAL(22,6); exch_date varchar(8)');
CALL qr_table('his_m_cumulate_profit', 'acct_no varchar(40); average_occupy_money decimal(18,4); cumulate_occupy_money decimal(18,4); cumulate_profit decimal(18,4); exch_date varchar(40); long_short varchar(40); prod_code varchar(40); profit_rate decimal(18,4); today_occupy_money decimal(18,4); today_profit decimal(18,4); year_profit_rate decimal(18,4)');
CALL qr_table('his_m_cust_cl_detail', 'acct_no varchar(40); b_fund_amt decimal(18,4); curr_cl_bal decimal(18,4); curr_inte decimal(18,4); curr_inte_tax decimal(18,4); exch_date varchar(40); last_cl_bal decimal(18,4); last_fund_amt decimal(18,4); m_exch_fare decimal(18,4)');
CALL qr_table('his_m_defer_delivery_match', 'acct_no varchar(40); buyorsell varchar(40); exch_date varchar(40); exch_time varchar(40); local_order_no varchar(40); match_no varchar(40); member_id varchar(40); middle_flag varchar(40); order_no varchar(40); prod_code varchar(40); volume decimal(18,4)');
CALL qr_table('his_m_defer_posi', 'acct_no varchar(40); cov_amt decimal(18,4); cov_long_amt decimal(18,4); cov_long_froz_amt decimal(18,4); cov_short_amt decimal(18,4); cov_short_froz_amt decimal(18,4); curr_amt decimal(18,4); curr_long_amt decimal(18,4); curr_long_can_use decimal(18,4); curr_short_amt decimal(18,4); curr_short_can_use decimal(18,4); cust_id varchar(40); day_settle_price decimal(18,4); deli_amt decimal(18,4); deli_long_amt decimal(18,4); deli_long_froz_amt decimal(18,4); deli_short_amt decimal(18,4); deli_short_froz_amt decimal(18,4); exch_date varchar(40); exch_date_s varchar(100); hold_price decimal(18,4); last_amt decimal(18,4); last_long_amt decimal(18,4); last_settle_price decimal(18,4); last_short_amt decimal(18,4); long_open_avg_price decimal(18,4); long_posi_avg_price decimal(18,4); long_short varchar(40); long_surplus decimal(18,4); market_surplus decimal(18,4); mid_deli_amt decimal(18,4); midd_open_long_amt decimal(18,4); midd_open_short_amt decimal(18,4); open_amt decimal(18,4); open_long_amt decimal(18,4); open_price decimal(18,4); open_short_amt decimal(18,4); prod_code varchar(40); settle_price decimal(18,4); short_open_avg_price decimal(18,4); short_posi_avg_price decimal(18,4); short_surplus decimal(18,4); surplus decimal(18,4)');
CALL qr_table('his_m_fare_detail', 'acct_no varchar(40); ag_amerce varchar(100); ag_late_fare decimal(18,4); brand_agio decimal(18,4); breach_fee decimal(18,4); cust_id varchar(40); defer_fee decimal(18,4); deli_fare decimal(18,4); diff_bal decimal(18,4); exch_date varchar(40); exch_fare decimal(18,4); fee_code varchar(40); fee_value decimal(18,4); impawn_fare decimal(18,4); item_agio decimal(18,4); lend_fare decimal(18,4); over_due_fee decimal(18,4); price decimal(18,4); prod_code varchar(40); remark varchar(40); storage_fee decimal(18,4); sub_fee_code varchar(40); trans_fee decimal(18,4); variety_agio decimal(18,4); volume decimal(18,4)');
CALL qr_table('his_m_forward_posi', 'open_date varchar(8); due_date varchar(8); acct_no varchar(60); cust_id varchar(60); prod_code varchar(60); curr_long_amt decimal(10); curr_short_amt decimal(10); net_amt decimal(10); curr_long_can_use decimal(10); curr_short_can_use decimal(10); open_long_amt decimal(10); open_short_amt decimal(10); cov_long_amt decimal(10); cov_short_amt decimal(10); long_posi_bal DECIMAL(16,2); short_posi_bal DECIMAL(16,2); float_surplus DECIMAL(16,2); cov_surplus DECIMAL(16,2); settle_price DECIMAL(18,4); b_margin DECIMAL(16,2); m_margin DECIMAL(16,2); long_limit decimal(10); short_limit decimal(10); exch_date varchar(8); cov_amt decimal(18,4); curr_amt decimal(18,4); last_amt decimal(18,4); long_short varchar(40); open_amt decimal(18,4); surplus decimal(18,4); t varchar(100)');
CALL qr_table('his_m_fund', 'acct_no varchar(40); base_margin decimal(18,4); branch_id varchar(40); buy_bal decimal(18,4); can_use_bal decimal(18,4); cov_surplus decimal(18,4); curr_bal decimal(18,4); curr_can_get decimal(18,4); curr_can_use decimal(18,4); day_forward_froz decimal(18,4); day_incr_inte decimal(18,4); day_incr_inte_tax decimal(18,4); day_long_froz decimal(18,4); day_stor_fare_froz decimal(18,4); day_take_margin decimal(18,4); deli_margin decimal(18,4); deli_prepare decimal(18,4); exch_date varchar(40); exch_fare decimal(18,4); float_surplus decimal(18,4); in_bal decimal(18,4); incr_inte decimal(18,4); inte_integral decimal(18,4); last_b_margin decimal(18,4); last_bal decimal(18,4); last_base_margin decimal(18,4); last_can_use decimal(18,4); last_deli_margin decimal(18,4); last_deli_prepare decimal(18,4); last_forward_froz decimal(18,4); last_fund_amt decimal(18,4); last_long_froz decimal(18,4); last_m_margin decimal(18,4); last_margin decimal(18,4); last_reserve decimal(18,4); last_stor_fare_froz decimal(18,4); last_take_margin decimal(18,4); liqu_fund_amt decimal(18,4); long_froz decimal(18,4); margin decimal(18,4); mark_surplus decimal(18,4); member_id varchar(40); occ_margin decimal(18,4); other_fare decimal(18,4); out_bal decimal(18,4); pay_breach decimal(18,4); puni_integral decimal(18,4); real_b_exch_fare decimal(18,4); real_b_margin decimal(18,4); real_buy decimal(18,4); real_exch_fare decimal(18,4); real_m_exch_fare decimal(18,4); real_m_margin decimal(18,4); real_margin decimal(18,4); real_reserve decimal(18,4); real_sell decimal(18,4); reserve decimal(18,4); sell_bal decimal(18,4); stor_fare_froz decimal(18,4); sum_bal decimal(18,4); take_breach decimal(18,4); take_margin decimal(18,4); wait_incr_inte decimal(18,4); wait_incr_inte_tax decimal(18,4)');
CALL qr_table('his_m_fund_flow', 'access_way varchar(40); acct_no varchar(40); c_date datetime; c_teller_id varchar(40); c_term_type varchar(40); exch_bal decimal(18,4); exch_date varchar(40); o_date datetime; o_teller_id varchar(40); o_term_type varchar(40); remark varchar(40); serial_no varchar(40)');
CALL qr_table('his_m_match_flow', 'acct_no varchar(40); b_exch_fare decimal(18,4); b_margin decimal(18,4); branch_id varchar(40); broker_acct_no varchar(40); bs varchar(40); cov_surplus decimal(18,4); deli_flag varchar(40); exch_bal decimal(18,4); exch_code varchar(40); exch_date varchar(40); exch_fare decimal(18,4); exch_time varchar(40); local_order_no varchar(40); m_exch_fare decimal(18,4); m_margin decimal(18,4); margin decimal(18,4); market_id varchar(40); match_amount decimal(18,4); match_no varchar(40); match_price decimal(18,4); match_type varchar(40); member_id varchar(40); offset_flag varchar(40); order_no varchar(40); prod_code varchar(40); teller_id varchar(40); term_type varchar(40)');
CALL qr_table('his_m_stor_cost', 'acct_no varchar(40); curr_amt decimal(18,4); exch_date varchar(40); stor_sign varchar(40); total_cost decimal(18,4); unit_cost decimal(18,4); variety_id varchar(40)');
CALL qr_table('his_m_stor_profit', 'acct_no varchar(40); amortize_cost decimal(18,4); close_price decimal(18,4); curr_amt decimal(18,4); exch_date varchar(40); float_profit decimal(18,4); stor_occur decimal(18,4); today_profit decimal(18,4); total_cost decimal(18,4); unit_cost decimal(18,4); variety_id varchar(40)');
CALL qr_table('his_m_storage', 'acct_no varchar(40); borrow_amt decimal(18,4); buy_amt decimal(18,4); curr_amt decimal(18,4); curr_can_get decimal(18,4); curr_can_use decimal(18,4); cust_id varchar(40); day_app_cancel decimal(18,4); day_app_froz decimal(18,4); day_borrow decimal(18,4); day_deposit decimal(18,4); day_draw decimal(18,4); day_impawn_in decimal(18,4); day_impawn_in_cancel decimal(18,4); day_impawn_out decimal(18,4); day_impawn_out_cancel decimal(18,4); day_lend decimal(18,4); day_long_froz decimal(18,4); day_real_deposit decimal(18,4); day_real_draw decimal(18,4); diff_storage decimal(18,4); entr_sell_amt decimal(18,4); exch_date varchar(40); exch_date_s varchar(100); impawn_in decimal(18,4); impawn_out decimal(18,4); in_amt decimal(18,4); last_amt decimal(18,4); last_app_froz decimal(18,4); last_can_use decimal(18,4); last_long_froz decimal(18,4); lend_amt decimal(18,4); out_amt decimal(18,4); out_diff decimal(18,4); real_buy_amt decimal(18,4); real_sell_amt decimal(18,4); sell_amt decimal(18,4); stor_accu decimal(18,4); stor_froz decimal(18,4); total_deposit decimal(18,4); total_draw decimal(18,4); unclear_diff decimal(18,4); variety_id varchar(40)');
CALL qr_table('his_m_storage_detail', 'acct_no varchar(40); borrow_amt decimal(18,4); curr_amt decimal(18,4); curr_can_get decimal(18,4); curr_can_use decimal(18,4); day_app_cancel decimal(18,4); day_app_froz decimal(18,4); day_borrow decimal(18,4); day_deposit decimal(18,4); day_draw decimal(18,4); day_impawn_in decimal(18,4); day_impawn_in_cancel decimal(18,4); day_impawn_out decimal(18,4); day_impawn_out_cancel decimal(18,4); day_lend decimal(18,4); day_long_froz decimal(18,4); day_real_deposit decimal(18,4); day_real_draw decimal(18,4); diff_storage decimal(18,4); entr_sell_amt decimal(18,4); exch_date varchar(40); impawn_in decimal(18,4); impawn_out decimal(18,4); last_amt decimal(18,4); last_app_froz decimal(18,4); last_can_use decimal(18,4); last_long_froz decimal(18,4); lend_amt decimal(18,4); out_diff decimal(18,4); real_buy_amt decimal(18,4); real_sell_amt decimal(18,4); stor_accu decimal(18,4); stor_froz decimal(18,4); stor_id varchar(40); total_deposit decimal(18,4); total_draw decimal(18,4); unclear_diff decimal(18,4); variety_id varchar(40)');
CALL qr_table('his_m_storage_diff_flow', 'acct_no varchar(40); diff_amt decimal(18,4); diff_bal decimal(18,4); diff_type varchar(40); exch_date varchar(40); out_amt decimal(18,4); pre_stor_amt decimal(18,4); pre_unclear_diff_amt decimal(18,4); prod_code varchar(40); seq_no varchar(40); settle_price decimal(18,4); variety_id varchar(40)');
CALL qr_table('his_m_storage_flow', 'account_type varchar(40); acct_no varchar(40); cust_id varchar(40); effect_date varchar(40); member_id varchar(40); pick_sheet_no varchar(40); prod_code varchar(40); real_amount decimal(18,4); sheet_no varchar(40); std_amount decimal(18,4); stor_id varchar(40); trans_date varchar(40); trans_time varchar(40); trans_type varchar(40); variety_id varchar(40); warehourse_bal decimal(18,4)');
CALL qr_table('liqu_check_c_feedetail', 'acct_no varchar(40); amount decimal(18,4); brandagio decimal(18,4); breachfee decimal(18,4); check_result varchar(40); cust_abbr varchar(40); data_source varchar(40); deferfee decimal(18,4); deliveryfee decimal(18,4); diffbal decimal(18,4); effectdate varchar(40); impawnfee decimal(18,4); itemagio decimal(18,4); loadregfee decimal(18,4); overduefee decimal(18,4); profit decimal(18,4); storagefee decimal(18,4); tradefee decimal(18,4); transfee decimal(18,4); variagio decimal(18,4)');
CALL qr_table('liqu_check_c_storage', 'acct_no varchar(40); availablestorage decimal(18,4); check_result varchar(40); cust_abbr varchar(40); data_source varchar(40); diffstorage decimal(18,4); diffstorageout decimal(18,4); effectdate varchar(40); impawnstorage decimal(18,4); lawfrozen decimal(18,4); pendstorage decimal(18,4); todayborrow decimal(18,4); todaybuy decimal(18,4); todaydeposit decimal(18,4); todaydraw decimal(18,4); todaylend decimal(18,4); todayrealdeposit decimal(18,4); todayrealdraw decimal(18,4); todaysell decimal(18,4); todayshiftin decimal(18,4); todayshiftout decimal(18,4); totalstorage decimal(18,4); uncleardiffstorage decimal(18,4); varietyid varchar(40)');
CALL qr_table('liqu_check_m_deferposi', 'check_result varchar(40); data_source varchar(40); instid varchar(40); longposi decimal(18,4); memberid varchar(40); shortposi decimal(18,4); todaylong varchar(100); todayoffsetlong varchar(100); todayoffsetshort varchar(100); todayshort varchar(100); transdate varchar(40)');
CALL qr_table('liqu_check_m_forwardposi', 'check_result varchar(40); data_source varchar(40); duedate varchar(100); instid varchar(40); longposi decimal(18,4); memberid varchar(40); netposi decimal(18,4); shortposi decimal(18,4); todaylong varchar(100); todayoffsetlong varchar(100); todayoffsetshort varchar(100); todayshort varchar(100); transdate varchar(40)');
CALL qr_table('liqu_check_m_fund', 'accounttype varchar(40); available decimal(18,4); basefund varchar(100); check_result varchar(40); curr_bal decimal(18,4); data_source varchar(40); delivfrozen decimal(18,4); delivoccupied varchar(100); delivpay varchar(100); delivrecv varchar(100); effectdate varchar(40); frozen decimal(18,4); interest decimal(18,4); last_bal decimal(18,4); lastbasefund varchar(100); lastdelivfrozen decimal(18,4); lastdelivoccupied varchar(100); lastfrozen decimal(18,4); lastoccupied varchar(100); lastpaltfrozen decimal(18,4); lastprofitfrozen decimal(18,4); memberid varchar(40); miscfee decimal(18,4); occupied varchar(100); paltfrozen decimal(18,4); profit decimal(18,4); profitfrozen decimal(18,4); todayin varchar(100); todayout varchar(100)');
CALL qr_table('liqu_check_m_storage', 'availablestorage decimal(18,4); check_result varchar(40); data_source varchar(40); diffstorage decimal(18,4); diffstorageout decimal(18,4); effectdate varchar(40); impawnstorage decimal(18,4); lawfrozen decimal(18,4); memberid varchar(40); pendstorage decimal(18,4); todayborrow decimal(18,4); todaybuy decimal(18,4); todaydeposit decimal(18,4); todaydraw decimal(18,4); todaylend decimal(18,4); todayrealdeposit decimal(18,4); todayrealdraw decimal(18,4); todaysell decimal(18,4); todayshiftin decimal(18,4); todayshiftout decimal(18,4); totalstorage decimal(18,4); uncleardiffstorage decimal(18,4); varietyid varchar(40)');
CALL qr_table('m_cust_cl_detail', 'acct_no varchar(40); b_fund_amt decimal(18,4); curr_cl_bal decimal(18,4); curr_inte decimal(18,4); curr_inte_tax decimal(18,4); exch_date varchar(40); last_cl_bal decimal(18,4); last_fund_amt decimal(18,4); m_exch_fare decimal(18,4)');
CALL qr_table('m_defer_delivery_match', 'acct_no varchar(40); buyorsell varchar(40); exch_date varchar(40); exch_time varchar(40); local_order_no varchar(40); match_no varchar(40); member_id varchar(40); middle_flag varchar(40); order_no varchar(40); prod_code varchar(40); volume decimal(18,4)');
CALL qr_table('report_member_fare', 'account_no varchar(40); acct_no varchar(40); b_exch_fare decimal(18,4); branch_id varchar(40); brand_agio decimal(18,4); breach_fee decimal(18,4); buy_bal decimal(18,4); cust_abbr varchar(40); day_deposit decimal(18,4); defer_fee decimal(18,4); delivery_fee decimal(18,4); diff_bal decimal(18,4); exch_date varchar(40); impawn_fee decimal(18,4); in_bal decimal(18,4); item_agio decimal(18,4); loadreg_fee decimal(18,4); m_exch_fare decimal(18,4); mark_surplus decimal(18,4); out_bal decimal(18,4); over_due_fee decimal(18,4); sell_bal decimal(18,4); storage_fee decimal(18,4); sum decimal(18,4); trans_fee decimal(18,4); variety_agio decimal(18,4)');
CALL qr_table('stor_cost', 'acct_no varchar(40); curr_amt decimal(18,4); stor_sign varchar(40); total_cost decimal(18,4); unit_cost decimal(18,4); variety_id varchar(40)');
-- functions of Query_SelfAccountHisDataDetail (p_get_settle_price is shared with the clearing part: kept if it exists)
SET sql_mode = '';
DELIMITER //
DROP FUNCTION IF EXISTS p_get_close_price //
CREATE FUNCTION p_get_close_price(p_exch_date VARCHAR(20), p_prod_code VARCHAR(60)) RETURNS DOUBLE READS SQL DATA
BEGIN
  RETURN (SELECT IFNULL(MAX(close_price), 0) FROM prod_settle_price WHERE exch_date = p_exch_date AND prod_code = p_prod_code);
END //
-- fees of one account and product on a day (p_get_fare_total) or from the start of its year to that day
-- (p_get_fare_year_total) from his_m_fare_detail; p_sign '+' takes the fees received (fee_value > 0), '-' those paid
DROP FUNCTION IF EXISTS p_get_fare_total //
CREATE FUNCTION p_get_fare_total(p_exch_date VARCHAR(20), p_acct_no VARCHAR(60), p_prod_code VARCHAR(60),
  p_fee_code VARCHAR(20), p_sign VARCHAR(10)) RETURNS DOUBLE READS SQL DATA
BEGIN
  RETURN (SELECT IFNULL(SUM(fee_value), 0) FROM his_m_fare_detail WHERE exch_date = p_exch_date AND acct_no = p_acct_no
    AND prod_code = p_prod_code AND fee_code = p_fee_code
    AND (IFNULL(p_sign, '') = '' OR (p_sign = '+' AND fee_value > 0) OR (p_sign = '-' AND fee_value < 0)));
END //
DROP FUNCTION IF EXISTS p_get_fare_year_total //
CREATE FUNCTION p_get_fare_year_total(p_exch_date VARCHAR(20), p_acct_no VARCHAR(60), p_prod_code VARCHAR(60),
  p_fee_code VARCHAR(20), p_sign VARCHAR(10)) RETURNS DOUBLE READS SQL DATA
BEGIN
  RETURN (SELECT IFNULL(SUM(fee_value), 0) FROM his_m_fare_detail WHERE exch_date BETWEEN CONCAT(LEFT(p_exch_date, 4), '0101')
    AND p_exch_date AND acct_no = p_acct_no AND prod_code = p_prod_code AND fee_code = p_fee_code
    AND (IFNULL(p_sign, '') = '' OR (p_sign = '+' AND fee_value > 0) OR (p_sign = '-' AND fee_value < 0)));
END //
CREATE FUNCTION IF NOT EXISTS p_get_settle_price(p_exch_date VARCHAR(20), p_prod_code VARCHAR(60)) RETURNS DOUBLE READS SQL DATA
BEGIN
  RETURN (SELECT IFNULL(MAX(settle_price), 0) FROM prod_settle_price WHERE exch_date = p_exch_date AND prod_code = p_prod_code);
END //
DELIMITER ;
SET sql_mode = ORACLE;
-- sample codes for the code types the queries and reports join on, where a new installation has none yet
INSERT INTO code_table (code_type, code_id, code_desc) SELECT 'exch_code', '1', '买入' FROM dual WHERE NOT EXISTS (SELECT 1 FROM code_table WHERE code_type = 'exch_code');
INSERT INTO code_table (code_type, code_id, code_desc) SELECT 'fee_code', '1', '交易手续费' FROM dual WHERE NOT EXISTS (SELECT 1 FROM code_table WHERE code_type = 'fee_code');
INSERT INTO code_table (code_type, code_id, code_desc) SELECT 'sub_fee_code', '1', '会员手续费' FROM dual WHERE NOT EXISTS (SELECT 1 FROM code_table WHERE code_type = 'sub_fee_code');
INSERT INTO code_table (code_type, code_id, code_desc) SELECT 'fund_change_type', '1', '入金' FROM dual WHERE NOT EXISTS (SELECT 1 FROM code_table WHERE code_type = 'fund_change_type');
INSERT INTO code_table (code_type, code_id, code_desc) SELECT 'b_send_stat', '1', '已发送' FROM dual WHERE NOT EXISTS (SELECT 1 FROM code_table WHERE code_type = 'b_send_stat');
INSERT INTO code_table (code_type, code_id, code_desc) SELECT 'b_sheet_stat', '1', '已申请' FROM dual WHERE NOT EXISTS (SELECT 1 FROM code_table WHERE code_type = 'b_sheet_stat');
INSERT INTO code_table (code_type, code_id, code_desc) SELECT 'top_num', '10', '前10名' FROM dual WHERE NOT EXISTS (SELECT 1 FROM code_table WHERE code_type = 'top_num');

-- layouts
-- one layout per Query_* class (query_id = class suffix); the field lists are ArrayListMsg text (each element followed by U+2227)
INSERT INTO query_config (query_id, query_name, cell_num, cell_inv_width, cell_inv_height, field_en_name, field_cn_name, field_width, field_align, field_format) VALUES
('AcctDeferPosiDetail', '客户递延仓明细查询', 4, 10, 5, 'match_no∧order_no∧prod_code∧long_short∧stor_date∧stor_time∧stor_amt∧stor_price∧cov_froz_amt∧deli_froz_amt∧cov_amt∧deli_amt∧last_remain∧remain∧', '成交流水号∧订单号∧合约∧long_short∧stor_date∧stor_time∧stor_amt∧stor_price∧cov_froz_amt∧deli_froz_amt∧cov_amt∧deli_amt∧last_remain∧remain∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Left∧Left∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧', 'G∧G∧G∧G∧G∧G∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧'),
('AcctDeferPosiHis', '客户递延仓账户历史查询', 4, 10, 5, 'exch_date∧prod_code∧last_long_amt∧last_short_amt∧curr_long_amt∧curr_short_amt∧curr_long_can_use∧curr_short_can_use∧open_long_amt∧open_short_amt∧cov_long_froz_amt∧cov_long_amt∧cov_short_froz_amt∧cov_short_amt∧deli_long_froz_amt∧deli_long_amt∧deli_short_froz_amt∧deli_short_amt∧midd_open_long_amt∧midd_open_short_amt∧long_open_avg_price∧short_open_avg_price∧long_posi_avg_price∧short_posi_avg_price∧last_settle_price∧day_settle_price∧', '交易日期∧合约∧last_long_amt∧last_short_amt∧curr_long_amt∧curr_short_amt∧curr_long_can_use∧curr_short_can_use∧open_long_amt∧open_short_amt∧cov_long_froz_amt∧cov_long_amt∧cov_short_froz_amt∧cov_short_amt∧deli_long_froz_amt∧deli_long_amt∧deli_short_froz_amt∧deli_short_amt∧midd_open_long_amt∧midd_open_short_amt∧long_open_avg_price∧short_open_avg_price∧long_posi_avg_price∧short_posi_avg_price∧last_settle_price∧day_settle_price∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧', 'G∧G∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧'),
('AcctEntrFlow', 'AcctEntrFlow', 4, 10, 5, 'exch_date∧order_no∧market_id∧exch_code∧prod_code∧entr_price∧entr_amount∧remain_amount∧offset_flag∧deli_flag∧bs∧entr_stat∧cancel_flag∧accept_time∧e_term_type∧e_exch_time∧c_term_type∧c_exch_time∧rsp_msg∧local_order_no∧client_serial_no∧serial_no∧', '交易日期∧订单号∧市场编码∧exch_code∧合约∧委托价格∧委托数量∧remain_amount∧开平标志∧交收方式∧买卖标志∧entr_stat∧cancel_flag∧accept_time∧e_term_type∧e_exch_time∧确认终端类型∧c_exch_time∧rsp_msg∧本地订单号∧客户委时唯一标识∧申请流水号∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Left∧Right∧Right∧Right∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧', 'G∧G∧G∧G∧G∧N2∧N2∧N2∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧'),
('AcctEntrFlowHis', 'AcctEntrFlowHis', 4, 10, 5, 'exch_date∧order_no∧market_id∧exch_code∧prod_code∧entr_price∧entr_amount∧remain_amount∧offset_flag∧deli_flag∧bs∧entr_stat∧cancel_flag∧accept_time∧e_term_type∧e_exch_time∧c_term_type∧c_exch_time∧rsp_msg∧local_order_no∧client_serial_no∧serial_no∧', '交易日期∧订单号∧市场编码∧exch_code∧合约∧委托价格∧委托数量∧remain_amount∧开平标志∧交收方式∧买卖标志∧entr_stat∧cancel_flag∧accept_time∧e_term_type∧e_exch_time∧确认终端类型∧c_exch_time∧rsp_msg∧本地订单号∧客户委时唯一标识∧申请流水号∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Left∧Right∧Right∧Right∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧', 'G∧G∧G∧G∧G∧N2∧N2∧N2∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧'),
('AcctFareDetail', 'AcctFareDetail', 4, 10, 5, 'exch_date∧fee_code∧sub_fee_code∧prod_code∧volume∧price∧fee_value∧', '交易日期∧fee_code∧sub_fee_code∧合约∧volume∧price∧fee_value∧', '100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Right∧Right∧Right∧', 'G∧G∧G∧G∧N2∧N2∧N2∧'),
('AcctForwardPosiHis', 'AcctForwardPosiHis', 4, 10, 5, 'exch_date∧open_date∧due_date∧prod_code∧curr_long_amt∧curr_short_amt∧net_amt∧curr_long_can_use∧curr_short_can_use∧open_long_amt∧open_short_amt∧cov_long_amt∧cov_short_amt∧long_posi_bal∧short_posi_bal∧float_surplus∧cov_surplus∧settle_price∧b_margin∧m_margin∧', '交易日期∧open_date∧到期日∧合约∧curr_long_amt∧curr_short_amt∧net_amt∧curr_long_can_use∧curr_short_can_use∧open_long_amt∧open_short_amt∧cov_long_amt∧cov_short_amt∧long_posi_bal∧short_posi_bal∧float_surplus∧cov_surplus∧settle_price∧b_margin∧m_margin∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧', 'G∧G∧G∧G∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧'),
('AcctFundAutoInOutFlow', 'AcctFundAutoInOutFlow', 4, 10, 5, 'exch_date∧serial_no∧access_way∧exch_bal∧check_stat1∧check_stat2∧send_stat∧in_account_flag∧remark∧bk_plat_date∧bk_seq_no∧bk_rsp_code∧bk_rsp_msg∧o_term_type∧o_date∧', '交易日期∧申请流水号∧存取方式∧提取金额∧check_stat1∧check_stat2∧发送状态∧in_account_flag∧备注∧bk_plat_date∧bk_seq_no∧bk_rsp_code∧bk_rsp_msg∧修改终端类型∧修改日期∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Right∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧', 'G∧G∧G∧N2∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧'),
('AcctFundFlow', 'AcctFundFlow', 4, 10, 5, 'exch_date∧serial_no∧access_way∧exch_bal∧remark∧o_term_type∧o_teller_id∧o_date∧c_term_type∧c_teller_id∧c_date∧', '交易日期∧申请流水号∧存取方式∧提取金额∧备注∧修改终端类型∧修改员工代码∧修改日期∧确认终端类型∧确认员工代码∧正式日期∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Right∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧', 'G∧G∧G∧N2∧G∧G∧G∧G∧G∧G∧G∧'),
('AcctFundHis', 'AcctFundHis', 4, 10, 5, 'exch_date∧last_bal∧last_can_use∧curr_bal∧curr_can_use∧curr_can_get∧last_margin∧last_reserve∧out_bal∧in_bal∧real_buy∧real_sell∧real_reserve∧real_margin∧base_margin∧last_base_margin∧deli_prepare∧last_deli_prepare∧deli_margin∧last_deli_margin∧real_exch_fare∧other_fare∧pay_breach∧take_breach∧cov_surplus∧mark_surplus∧float_surplus∧last_long_froz∧day_long_froz∧last_forward_froz∧day_forward_froz∧inte_integral∧puni_integral∧wait_incr_inte∧wait_incr_inte_tax∧day_incr_inte∧day_incr_inte_tax∧last_take_margin∧day_take_margin∧last_stor_fare_froz∧day_stor_fare_froz∧', '交易日期∧last_bal∧期初可用持仓∧curr_bal∧当日可用持仓∧当日可提持仓∧last_margin∧last_reserve∧out_bal∧in_bal∧real_buy∧real_sell∧real_reserve∧real_margin∧base_margin∧last_base_margin∧deli_prepare∧last_deli_prepare∧deli_margin∧last_deli_margin∧real_exch_fare∧other_fare∧pay_breach∧take_breach∧cov_surplus∧mark_surplus∧float_surplus∧期初长期冻结量∧当日长期冻结量∧last_forward_froz∧day_forward_froz∧inte_integral∧puni_integral∧wait_incr_inte∧wait_incr_inte_tax∧day_incr_inte∧day_incr_inte_tax∧last_take_margin∧day_take_margin∧last_stor_fare_froz∧day_stor_fare_froz∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧', 'G∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧'),
('AcctMatchFlow', 'AcctMatchFlow', 4, 10, 5, 'exch_date∧exch_time∧match_no∧order_no∧market_id∧prod_code∧exch_code∧match_price∧match_amount∧bs∧offset_flag∧deli_flag∧exch_bal∧exch_fare∧margin∧term_type∧local_order_no∧', '交易日期∧exch_time∧成交流水号∧订单号∧市场编码∧合约∧exch_code∧match_price∧match_amount∧买卖标志∧开平标志∧交收方式∧提取金额∧exch_fare∧margin∧term_type∧本地订单号∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Left∧Left∧Left∧Right∧Right∧Left∧Left∧Left∧Right∧Right∧Right∧Left∧Left∧', 'G∧G∧G∧G∧G∧G∧G∧N2∧N2∧G∧G∧G∧N2∧N2∧N2∧G∧G∧'),
('AcctMatchFlowHis', 'AcctMatchFlowHis', 4, 10, 5, 'exch_date∧exch_time∧match_no∧order_no∧market_id∧prod_code∧exch_code∧match_price∧match_amount∧bs∧offset_flag∧deli_flag∧exch_bal∧exch_fare∧margin∧term_type∧local_order_no∧', '交易日期∧exch_time∧成交流水号∧订单号∧市场编码∧合约∧exch_code∧match_price∧match_amount∧买卖标志∧开平标志∧交收方式∧提取金额∧exch_fare∧margin∧term_type∧本地订单号∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Left∧Left∧Left∧Right∧Right∧Left∧Left∧Left∧Right∧Right∧Right∧Left∧Left∧', 'G∧G∧G∧G∧G∧G∧G∧N2∧N2∧G∧G∧G∧N2∧N2∧N2∧G∧G∧'),
('AcctStorageDetailHis', 'AcctStorageDetailHis', 4, 10, 5, 'exch_date∧variety_id∧stor_name∧last_amt∧last_can_use∧curr_amt∧curr_can_use∧curr_can_get∧real_sell_amt∧real_buy_amt∧day_deposit∧day_real_deposit∧day_draw∧day_real_draw∧diff_storage∧unclear_diff∧out_diff∧last_app_froz∧day_app_froz∧day_app_cancel∧stor_froz∧impawn_out∧impawn_in∧day_impawn_out∧day_impawn_in∧day_impawn_in_cancel∧day_impawn_out_cancel∧last_long_froz∧day_long_froz∧lend_amt∧borrow_amt∧day_lend∧day_borrow∧stor_accu∧', '交易日期∧品种代码∧仓库名称∧期初持仓∧期初可用持仓∧当日持仓∧当日可用持仓∧当日可提持仓∧未交收卖出∧未交收买入∧当日存入∧当日实收存入∧当日提取∧当日实收提取∧当日盈亏量∧未清盈亏量∧合同外浮动盈亏量∧期初抵扣冻结量∧当日抵扣冻结量∧当日抵扣解冻量∧总冻结量∧质押转出量∧质押转入量∧当日质押转出∧当日质押转入∧当日质押转入解冻量∧当日质押转出解冻量∧期初长期冻结量∧当日长期冻结量∧借出量∧借入量∧当日借出∧当日借入∧持仓积数∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧', 'G∧G∧G∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧'),
('AcctStorageHis', 'AcctStorageHis', 4, 10, 5, 'exch_date∧variety_id∧last_amt∧last_can_use∧curr_amt∧curr_can_use∧curr_can_get∧real_sell_amt∧real_buy_amt∧day_deposit∧day_real_deposit∧day_draw∧day_real_draw∧diff_storage∧unclear_diff∧out_diff∧last_app_froz∧day_app_froz∧day_app_cancel∧stor_froz∧impawn_out∧impawn_in∧day_impawn_out∧day_impawn_in∧day_impawn_in_cancel∧day_impawn_out_cancel∧last_long_froz∧day_long_froz∧lend_amt∧borrow_amt∧day_lend∧day_borrow∧total_deposit∧total_draw∧stor_accu∧storage_cost∧', '交易日期∧品种代码∧期初持仓∧期初可用持仓∧当日持仓∧当日可用持仓∧当日可提持仓∧未交收卖出∧未交收买入∧当日存入∧当日实收存入∧当日提取∧当日实收提取∧当日盈亏量∧未清盈亏量∧合同外浮动盈亏量∧期初抵扣冻结量∧当日抵扣冻结量∧当日抵扣解冻量∧总冻结量∧质押转出量∧质押转入量∧当日质押转出∧当日质押转入∧当日质押转入解冻量∧当日质押转出解冻量∧期初长期冻结量∧当日长期冻结量∧借出量∧借入量∧当日借出∧当日借入∧累计存入量∧累计提取量∧持仓积数∧storage_cost∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧', 'G∧G∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧'),
('AcctTranList', 'AcctTranList', 4, 10, 5, 'recordno∧logno∧tradedate∧totalflag∧thirdlogno∧dealsign∧ylkssign∧tranamount∧inserttime∧hostlogno∧voucherno∧tranresult∧hostcheck∧chkresult∧completetime∧trandetail∧remark∧reserve∧', 'recordno∧logno∧tradedate∧totalflag∧thirdlogno∧dealsign∧ylkssign∧tranamount∧inserttime∧hostlogno∧voucherno∧tranresult∧hostcheck∧chkresult∧completetime∧trandetail∧备注∧reserve∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Right∧Left∧Left∧Left∧Right∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Right∧', 'G∧G∧G∧N2∧G∧G∧G∧N2∧G∧G∧G∧G∧G∧G∧G∧G∧G∧N2∧'),
('BBreach', 'BBreach', 4, 10, 5, 'deliveryno∧buyorsell∧clientid∧memberid∧instid∧volume∧price∧breachdirect∧effectdate∧', 'deliveryno∧buyorsell∧clientid∧memberid∧instid∧volume∧price∧breachdirect∧effectdate∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Left∧Right∧Right∧Right∧Left∧', 'G∧G∧G∧G∧G∧N2∧N2∧N2∧G∧'),
('BClientAgio', 'BClientAgio', 4, 10, 5, 'clientid∧amount∧', 'clientid∧发生金额∧', '100∧100∧', 'Left∧Right∧', 'G∧N2∧'),
('BClientFeeDetail', 'BClientFeeDetail', 4, 10, 5, 'effectdate∧memberid∧clientid∧tradefee∧deliveryfee∧storagefee∧transfee∧overduefee∧impawnfee∧loadregfee∧breachfee∧deferfee∧profit∧amount∧', 'effectdate∧memberid∧clientid∧tradefee∧deliveryfee∧storagefee∧transfee∧overduefee∧impawnfee∧loadregfee∧breachfee∧deferfee∧profit∧发生金额∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧', 'G∧G∧G∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧'),
('BClientMisFee', 'BClientMisFee', 4, 10, 5, 'clientid∧amount∧', 'clientid∧发生金额∧', '100∧100∧', 'Left∧Right∧', 'G∧N2∧'),
('BDeferDeliveryMatch', 'BDeferDeliveryMatch', 4, 10, 5, 'matchno∧clientid∧instid∧memberid∧buyorsell∧volume∧matchdate∧matchtime∧orderno∧localorderno∧middleflag∧', 'matchno∧clientid∧instid∧memberid∧buyorsell∧volume∧matchdate∧matchtime∧orderno∧localorderno∧middleflag∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Left∧Right∧Left∧Left∧Left∧Left∧Left∧', 'G∧G∧G∧G∧G∧N2∧G∧G∧G∧G∧G∧'),
('BDeferMatch', 'BDeferMatch', 4, 10, 5, 'matchno∧buyorsell∧clientid∧clienttype∧instid∧memberid∧matchdate∧matchtime∧price∧volume∧offsetflag∧orderno∧localorderno∧', 'matchno∧buyorsell∧clientid∧clienttype∧instid∧memberid∧matchdate∧matchtime∧price∧volume∧offsetflag∧orderno∧localorderno∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Right∧Right∧Left∧Left∧Left∧', 'G∧G∧G∧G∧G∧G∧G∧G∧N2∧N2∧G∧G∧G∧'),
('BDeferMemberPosi', 'BDeferMemberPosi', 4, 10, 5, 'transdate∧memberid∧instid∧longposi∧shortposi∧todaylong∧todayshort∧todayoffsetlong∧todayoffsetshort∧profit∧tradefee∧margin∧settleprice∧deferfee∧', 'transdate∧memberid∧instid∧longposi∧shortposi∧todaylong∧todayshort∧todayoffsetlong∧todayoffsetshort∧profit∧tradefee∧margin∧settleprice∧deferfee∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Right∧Right∧Left∧Left∧Left∧Left∧Right∧Right∧Right∧Right∧Right∧', 'G∧G∧G∧N2∧N2∧G∧G∧G∧G∧N2∧N2∧N2∧N2∧N2∧'),
('BFeeSummary', 'BFeeSummary', 4, 10, 5, 'effectdate∧memberid∧tradefee∧deliveryfee∧storagefee∧transfee∧overduefee∧impawnfee∧loadregfee∧breachfee∧deferfee∧profit∧amount∧', 'effectdate∧memberid∧tradefee∧deliveryfee∧storagefee∧transfee∧overduefee∧impawnfee∧loadregfee∧breachfee∧deferfee∧profit∧发生金额∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧', 'G∧G∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧'),
('BForwardForceMatch', 'BForwardForceMatch', 4, 10, 5, 'matchno∧clientid∧clienttype∧memberid∧instid∧buyorsell∧matchdate∧matchtime∧price∧volume∧orignalmatchno∧orignalprice∧operatorid∧isbreach∧', 'matchno∧clientid∧clienttype∧memberid∧instid∧buyorsell∧matchdate∧matchtime∧price∧volume∧orignalmatchno∧orignalprice∧operatorid∧isbreach∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Right∧Right∧Left∧Right∧Left∧Right∧', 'G∧G∧G∧G∧G∧G∧G∧G∧N2∧N2∧G∧N2∧G∧N2∧'),
('BForwardMatch', 'BForwardMatch', 4, 10, 5, 'matchno∧buyorsell∧clientid∧clienttype∧instid∧memberid∧matchdate∧matchtime∧offsetflag∧price∧volume∧marginrate∧ratetype∧orderno∧localorderno∧', 'matchno∧buyorsell∧clientid∧clienttype∧instid∧memberid∧matchdate∧matchtime∧offsetflag∧price∧volume∧marginrate∧ratetype∧orderno∧localorderno∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Right∧Right∧Right∧Right∧Left∧Left∧', 'G∧G∧G∧G∧G∧G∧G∧G∧G∧N2∧N2∧N2∧N2∧G∧G∧'),
('BForwardMemberPosi', 'BForwardMemberPosi', 4, 10, 5, 'transdate∧memberid∧instid∧duedate∧netposi∧longposi∧shortposi∧longturnover∧shortturnover∧todaylong∧todayshort∧todayoffsetlong∧todayoffsetshort∧profitfloat∧profitoffset∧tradefee∧margin∧settleprice∧', 'transdate∧memberid∧instid∧duedate∧netposi∧longposi∧shortposi∧longturnover∧shortturnover∧todaylong∧todayshort∧todayoffsetlong∧todayoffsetshort∧profitfloat∧profitoffset∧tradefee∧margin∧settleprice∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Right∧Right∧Right∧Left∧Left∧Left∧Left∧Left∧Left∧Right∧Right∧Right∧Right∧Right∧', 'G∧G∧G∧G∧N2∧N2∧N2∧G∧G∧G∧G∧G∧G∧N2∧N2∧N2∧N2∧N2∧'),
('BInvoiceData', 'BInvoiceData', 4, 10, 5, 'deliveryno∧opttype∧', 'deliveryno∧opttype∧', '100∧100∧', 'Left∧Left∧', 'G∧G∧'),
('BLargeAmountMatch', 'BLargeAmountMatch', 4, 10, 5, 'matchno∧clientid∧instid∧memberid∧buyorsell∧matchdate∧matchtime∧price∧volume∧operatorid∧checkid∧checkflag∧', 'matchno∧clientid∧instid∧memberid∧buyorsell∧matchdate∧matchtime∧price∧volume∧operatorid∧checkid∧checkflag∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Left∧Left∧Left∧Right∧Right∧Left∧Left∧Left∧', 'G∧G∧G∧G∧G∧G∧G∧N2∧N2∧G∧G∧G∧'),
('BMemberCapital', 'BMemberCapital', 4, 10, 5, 'effectdate∧memberid∧accounttype∧available∧lastbalance∧lastoccupied∧lastbasefund∧lastpaltfrozen∧lastfrozen∧lastprofitfrozen∧lastdelivfrozen∧lastdelivoccupied∧delivfrozen∧delivoccupied∧balance∧occupied∧basefund∧paltfrozen∧frozen∧profitfrozen∧profit∧todayin∧todayout∧delivrecv∧delivpay∧miscfee∧interest∧bail∧', 'effectdate∧memberid∧accounttype∧available∧lastbalance∧lastoccupied∧lastbasefund∧lastpaltfrozen∧lastfrozen∧lastprofitfrozen∧lastdelivfrozen∧lastdelivoccupied∧delivfrozen∧delivoccupied∧balance∧occupied∧basefund∧paltfrozen∧frozen∧profitfrozen∧profit∧todayin∧todayout∧delivrecv∧delivpay∧miscfee∧interest∧bail∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Right∧Right∧Left∧Left∧Right∧Right∧Right∧Right∧Left∧Right∧Left∧Right∧Left∧Left∧Right∧Right∧Right∧Right∧Left∧Left∧Left∧Left∧Right∧Right∧Left∧', 'G∧G∧G∧N2∧N2∧G∧G∧N2∧N2∧N2∧N2∧G∧N2∧G∧N2∧G∧G∧N2∧N2∧N2∧N2∧G∧G∧G∧G∧N2∧N2∧G∧'),
('BPreDelivery', 'BPreDelivery', 4, 10, 5, 'predeliveryno∧realdeliverydate∧appdate∧buyorsell∧clientid∧memberid∧instid∧price∧volume∧amount∧', 'predeliveryno∧realdeliverydate∧appdate∧buyorsell∧clientid∧memberid∧instid∧price∧volume∧发生金额∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Left∧Left∧Left∧Right∧Right∧Right∧', 'G∧G∧G∧G∧G∧G∧G∧N2∧N2∧N2∧'),
('BSettleDetail', 'BSettleDetail', 4, 10, 5, 'effectdate∧memberid∧clientid∧diff∧variagio∧itemagio∧sumagio∧', 'effectdate∧memberid∧clientid∧diff∧variagio∧itemagio∧sumagio∧', '100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Right∧Right∧Right∧Right∧', 'G∧G∧G∧N2∧N2∧N2∧N2∧'),
('BSettleSummary', 'BSettleSummary', 4, 10, 5, 'effectdate∧memberid∧diff∧variagio∧itemagio∧sumagio∧', 'effectdate∧memberid∧diff∧variagio∧itemagio∧sumagio∧', '100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Right∧Right∧Right∧Right∧', 'G∧G∧N2∧N2∧N2∧N2∧'),
('BSilverDelivery', 'BSilverDelivery', 4, 10, 5, 'clientid∧memberid∧', 'clientid∧memberid∧', '100∧100∧', 'Left∧Left∧', 'G∧G∧'),
('BSilverPremium', 'BSilverPremium', 4, 10, 5, 'effectdate∧memberid∧clientid∧premium∧', 'effectdate∧memberid∧clientid∧premium∧', '100∧100∧100∧100∧', 'Left∧Left∧Left∧Right∧', 'G∧G∧G∧N2∧'),
('BSpotMatch', 'BSpotMatch', 4, 10, 5, 'matchno∧buyorsell∧clientid∧clienttype∧memberid∧instid∧matchdate∧matchtime∧price∧volume∧orderno∧localorderno∧matchtype∧', 'matchno∧buyorsell∧clientid∧clienttype∧memberid∧instid∧matchdate∧matchtime∧price∧volume∧orderno∧localorderno∧matchtype∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Right∧Right∧Left∧Left∧Left∧', 'G∧G∧G∧G∧G∧G∧G∧G∧N2∧N2∧G∧G∧G∧'),
('BStorage', 'BStorage', 4, 10, 5, 'effectdate∧clientid∧varietyid∧memberid∧totalstorage∧availablestorage∧pendstorage∧impawnstorage∧lawfrozen∧todaybuy∧todaysell∧todaydeposit∧todayrealdeposit∧diffstorage∧uncleardiffstorage∧todaydraw∧todayrealdraw∧diffstorageout∧todaylend∧todayborrow∧todayshiftout∧todayshiftin∧', 'effectdate∧clientid∧varietyid∧memberid∧totalstorage∧availablestorage∧pendstorage∧impawnstorage∧lawfrozen∧todaybuy∧todaysell∧todaydeposit∧todayrealdeposit∧diffstorage∧uncleardiffstorage∧todaydraw∧todayrealdraw∧diffstorageout∧todaylend∧todayborrow∧todayshiftout∧todayshiftin∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧', 'G∧G∧G∧G∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧'),
('BStorageWasteBook', 'BStorageWasteBook', 4, 10, 5, 'effectdate∧seqno∧sheetno∧clientid∧varietyid∧warehouseid∧totalstore∧sumstore∧transtype∧transdate∧transtime∧stdstorage∧accounttype∧memberid∧instid∧pickupsheetno∧', 'effectdate∧seqno∧sheetno∧clientid∧varietyid∧warehouseid∧totalstore∧sumstore∧transtype∧transdate∧transtime∧stdstorage∧accounttype∧memberid∧instid∧pickupsheetno∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Left∧Left∧Right∧Right∧Left∧Left∧Left∧Right∧Left∧Left∧Left∧Left∧', 'G∧G∧G∧G∧G∧G∧N2∧N2∧G∧G∧G∧N2∧G∧G∧G∧G∧'),
('BankCapitalFlow', 'BankCapitalFlow', 4, 10, 5, 'acct_no∧account_no∧exch_date∧cust_abbr∧serial_no∧bank_no∧f_busi_type∧access_way∧out_account_no∧in_account_no∧exch_bal∧check_stat1∧check_stat2∧send_stat∧in_account_flag∧remark∧bk_plat_date∧bk_seq_no∧bk_rsp_code∧bk_rsp_msg∧o_term_type∧o_teller_id∧o_date∧c_term_type1∧c_teller_id1∧c_date1∧c_term_type2∧c_teller_id2∧c_date2∧bk_check_stat∧', '资金账号∧客户∧交易日期∧客户名称简称∧申请流水号∧银行机构代码∧f_busi_type∧存取方式∧out_account_no∧in_account_no∧提取金额∧check_stat1∧check_stat2∧发送状态∧in_account_flag∧备注∧bk_plat_date∧bk_seq_no∧bk_rsp_code∧bk_rsp_msg∧修改终端类型∧修改员工代码∧修改日期∧c_term_type1∧c_teller_id1∧c_date1∧c_term_type2∧c_teller_id2∧c_date2∧bk_check_stat∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Right∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧', 'G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧N2∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧'),
('BranchCustInfo', 'BranchCustInfo', 4, 10, 5, 'acct_no∧member_id∧cust_id∧cust_abbr∧cust_name∧m_fare_model_name∧b_fare_model_name∧acct_type∧acct_stat∧grade_name∧broker_name∧bank_name∧account_no∧cert_type_id∧cert_num∧branch_id∧branch_name∧corp_prop_id∧corp_code∧contacter∧position∧tel∧fax∧addr∧zipcode∧reg_capital∧tax_no∧exec_name∧exec_posi∧exec_sex∧exec_cert_type_id∧exec_cert_num∧exec_tel∧exec_fax∧memo∧o_term_type∧o_teller_id∧o_date∧m_term_type∧m_teller_id∧cust_type_name∧m_date∧', '资金账号∧会员号∧客户编号∧客户名称简称∧名称∧m_fare_model_name∧b_fare_model_name∧账户类型∧资金帐号状态∧grade_name∧broker_name∧银行名称∧客户∧证件类型∧证件号码∧营业部代码∧branch_name∧企业性质代码∧企业代码∧联系人∧邮箱∧联系电话∧传真∧联系地址∧邮编∧注册资本∧国税登记码∧执行人∧岗位∧性别∧执行人证件类型∧执行人证件号码∧执行人联系电话∧执行人传真∧备注∧修改终端类型∧修改员工代码∧修改日期∧m_term_type∧m_teller_id∧cust_type_name∧m_date∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Right∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧', 'G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧N2∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧'),
('BranchICManager', 'BranchICManager', 4, 10, 5, 'branch_id∧branch_name∧teller_id∧city_code∧name∧sex∧cert_type∧cert_num∧addr∧zip_code∧mp∧tel∧tax∧email∧memo∧', '营业部代码∧branch_name∧teller_id∧城市代码∧品种名称∧sex∧cert_type∧证件号码∧联系地址∧邮编∧mp∧联系电话∧tax∧email∧备注∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧', 'G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧'),
('BranchInfo', 'BranchInfo', 4, 10, 5, 'branch_id∧branch_name∧branch_level∧parent_branch_id∧upper_limit∧address∧header∧phone∧contacter∧deputy_name∧', '营业部代码∧branch_name∧branch_level∧parent_branch_id∧upper_limit∧address∧header∧phone∧联系人∧经手人姓名∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Right∧Left∧Left∧Left∧Left∧Left∧', 'G∧G∧G∧G∧N2∧G∧G∧G∧G∧G∧'),
('Breach', 'Breach', 4, 10, 5, 'exch_date∧member_id∧acct_no∧account_no∧prod_code∧volume∧price∧breach_direct∧delivery_no∧buyorsell∧', '交易日期∧会员号∧资金账号∧客户∧合约∧volume∧price∧breach_direct∧delivery_no∧buyorsell∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Left∧Right∧Right∧Left∧Left∧Left∧', 'G∧G∧G∧G∧G∧N2∧N2∧G∧G∧G∧'),
('BrokerInfo', 'BrokerInfo', 4, 10, 5, 'broker_id∧broker_name∧bank_no∧branch_id∧branch_name∧sex∧cert_type_id∧identity_code∧addr∧zip_code∧mp∧tel∧tax∧email∧memo∧', '中介所∧broker_name∧银行机构代码∧营业部代码∧branch_name∧sex∧证件类型∧identity_code∧联系地址∧邮编∧mp∧联系电话∧tax∧email∧备注∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧', 'G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧'),
('BusiAuthListing', 'BusiAuthListing', 4, 10, 5, 'odate∧otime∧f_busi_type∧acct_no∧c_teller_id1∧c_teller_id2∧exch_bal∧', 'odate∧otime∧f_busi_type∧资金账号∧c_teller_id1∧c_teller_id2∧提取金额∧', '100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Left∧Left∧Right∧', 'G∧G∧G∧G∧G∧G∧N2∧'),
('BusiBackFlow', 'BusiBackFlow', 4, 10, 5, 'exch_date∧exch_time∧acct_no∧account_no∧cust_abbr∧market_id∧exch_code∧prod_code∧match_price∧match_amount∧bs∧offset_flag∧deli_flag∧exch_bal∧b_exch_fare∧m_exch_fare∧b_margin∧m_margin∧match_type∧cov_surplus∧broker_acct_no∧term_type∧branch_id∧teller_id∧member_id∧match_no∧order_no∧local_order_no∧', '交易日期∧exch_time∧资金账号∧客户∧客户名称简称∧市场编码∧exch_code∧合约∧match_price∧match_amount∧买卖标志∧开平标志∧交收方式∧提取金额∧b_exch_fare∧m_exch_fare∧b_margin∧m_margin∧策略交易类型∧cov_surplus∧经纪人∧term_type∧营业部代码∧teller_id∧会员号∧成交流水号∧订单号∧本地订单号∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Right∧Right∧Left∧Left∧Left∧Right∧Right∧Right∧Right∧Right∧Left∧Right∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧', 'G∧G∧G∧G∧G∧G∧G∧G∧N2∧N2∧G∧G∧G∧N2∧N2∧N2∧N2∧N2∧G∧N2∧G∧G∧G∧G∧G∧G∧G∧G∧'),
('CheckCFeedetail', 'CheckCFeedetail', 4, 10, 5, 'effectdate∧acct_no∧cust_abbr∧data_source∧tradefee∧deliveryfee∧storagefee∧transfee∧overduefee∧impawnfee∧loadregfee∧breachfee∧deferfee∧profit∧diffbal∧variagio∧itemagio∧brandagio∧amount∧check_result∧', 'effectdate∧资金账号∧客户名称简称∧data_source∧tradefee∧deliveryfee∧storagefee∧transfee∧overduefee∧impawnfee∧loadregfee∧breachfee∧deferfee∧profit∧diffbal∧variagio∧itemagio∧brandagio∧发生金额∧check_result∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Left∧', 'G∧G∧G∧G∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧G∧'),
('CheckCStorage', 'CheckCStorage', 4, 10, 5, 'effectdate∧acct_no∧cust_abbr∧data_source∧varietyid∧totalstorage∧availablestorage∧pendstorage∧impawnstorage∧lawfrozen∧todaybuy∧todaysell∧todaydeposit∧todayrealdeposit∧diffstorage∧uncleardiffstorage∧todaydraw∧todayrealdraw∧diffstorageout∧todaylend∧todayborrow∧todayshiftout∧todayshiftin∧check_result∧', 'effectdate∧资金账号∧客户名称简称∧data_source∧varietyid∧totalstorage∧availablestorage∧pendstorage∧impawnstorage∧lawfrozen∧todaybuy∧todaysell∧todaydeposit∧todayrealdeposit∧diffstorage∧uncleardiffstorage∧todaydraw∧todayrealdraw∧diffstorageout∧todaylend∧todayborrow∧todayshiftout∧todayshiftin∧check_result∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Left∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Left∧', 'G∧G∧G∧G∧G∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧G∧'),
('CheckMDeferposi', 'CheckMDeferposi', 4, 10, 5, 'transdate∧memberid∧data_source∧instid∧longposi∧shortposi∧todaylong∧todayshort∧todayoffsetlong∧todayoffsetshort∧check_result∧', 'transdate∧memberid∧data_source∧instid∧longposi∧shortposi∧todaylong∧todayshort∧todayoffsetlong∧todayoffsetshort∧check_result∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Right∧Right∧Left∧Left∧Left∧Left∧Left∧', 'G∧G∧G∧G∧N2∧N2∧G∧G∧G∧G∧G∧'),
('CheckMForwardposi', 'CheckMForwardposi', 4, 10, 5, 'transdate∧duedate∧memberid∧data_source∧instid∧netposi∧longposi∧shortposi∧todaylong∧todayshort∧todayoffsetlong∧todayoffsetshort∧check_result∧', 'transdate∧duedate∧memberid∧data_source∧instid∧netposi∧longposi∧shortposi∧todaylong∧todayshort∧todayoffsetlong∧todayoffsetshort∧check_result∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Left∧Right∧Right∧Right∧Left∧Left∧Left∧Left∧Left∧', 'G∧G∧G∧G∧G∧N2∧N2∧N2∧G∧G∧G∧G∧G∧'),
('CheckMFund', 'CheckMFund', 4, 10, 5, 'effectdate∧memberid∧accounttype∧data_source∧last_bal∧lastoccupied∧lastbasefund∧lastfrozen∧lastprofitfrozen∧lastdelivoccupied∧lastpaltfrozen∧lastdelivfrozen∧available∧curr_bal∧occupied∧basefund∧frozen∧profitfrozen∧profit∧todayin∧todayout∧miscfee∧interest∧paltfrozen∧delivfrozen∧delivoccupied∧delivrecv∧delivpay∧check_result∧', 'effectdate∧memberid∧accounttype∧data_source∧last_bal∧lastoccupied∧lastbasefund∧lastfrozen∧lastprofitfrozen∧lastdelivoccupied∧lastpaltfrozen∧lastdelivfrozen∧available∧curr_bal∧occupied∧basefund∧frozen∧profitfrozen∧profit∧todayin∧todayout∧miscfee∧interest∧paltfrozen∧delivfrozen∧delivoccupied∧delivrecv∧delivpay∧check_result∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Right∧Left∧Left∧Right∧Right∧Left∧Right∧Right∧Right∧Right∧Left∧Left∧Right∧Right∧Right∧Left∧Left∧Right∧Right∧Right∧Right∧Left∧Left∧Left∧Left∧', 'G∧G∧G∧G∧N2∧G∧G∧N2∧N2∧G∧N2∧N2∧N2∧N2∧G∧G∧N2∧N2∧N2∧G∧G∧N2∧N2∧N2∧N2∧G∧G∧G∧G∧'),
('CheckMStorage', 'CheckMStorage', 4, 10, 5, 'effectdate∧memberid∧data_source∧varietyid∧totalstorage∧availablestorage∧pendstorage∧impawnstorage∧lawfrozen∧todaybuy∧todaysell∧todaydeposit∧todayrealdeposit∧diffstorage∧uncleardiffstorage∧todaydraw∧todayrealdraw∧diffstorageout∧todaylend∧todayborrow∧todayshiftout∧todayshiftin∧check_result∧', 'effectdate∧memberid∧data_source∧varietyid∧totalstorage∧availablestorage∧pendstorage∧impawnstorage∧lawfrozen∧todaybuy∧todaysell∧todaydeposit∧todayrealdeposit∧diffstorage∧uncleardiffstorage∧todaydraw∧todayrealdraw∧diffstorageout∧todaylend∧todayborrow∧todayshiftout∧todayshiftin∧check_result∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Left∧', 'G∧G∧G∧G∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧G∧'),
('CumulateProfit', '累计收益查询', 4, 10, 5, 'exch_date∧acct_no∧account_no∧prod_code∧long_short∧cumulate_profit∧today_profit∧cumulate_occupy_money∧today_occupy_money∧average_occupy_money∧profit_rate∧year_profit_rate∧', '交易日期∧资金账号∧客户∧合约∧long_short∧cumulate_profit∧today_profit∧cumulate_occupy_money∧today_occupy_money∧average_occupy_money∧profit_rate∧year_profit_rate∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Left∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧', 'G∧G∧G∧G∧G∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧'),
('CustClDetail', 'CustClDetail', 4, 10, 5, 'exch_date∧acct_no∧account_no∧b_fund_amt∧m_exch_fare∧last_cl_bal∧curr_cl_bal∧curr_inte∧curr_inte_tax∧', '交易日期∧资金账号∧客户∧b_fund_amt∧m_exch_fare∧last_cl_bal∧curr_cl_bal∧curr_inte∧curr_inte_tax∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Right∧Right∧Right∧Right∧Right∧Right∧', 'G∧G∧G∧N2∧N2∧N2∧N2∧N2∧N2∧'),
('DeferDeliveryMatch', 'DeferDeliveryMatch', 4, 10, 5, 'member_id∧acct_no∧cust_abbr∧prod_code∧buyorsell∧volume∧exch_date∧exch_time∧middle_flag∧local_order_no∧match_no∧order_no∧', '会员号∧资金账号∧客户名称简称∧合约∧buyorsell∧volume∧交易日期∧exch_time∧middle_flag∧本地订单号∧成交流水号∧订单号∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Left∧Right∧Left∧Left∧Left∧Left∧Left∧Left∧', 'G∧G∧G∧G∧G∧N2∧G∧G∧G∧G∧G∧G∧'),
('DeferPosi', 'DeferPosi', 4, 10, 5, 'acct_no∧account_no∧cust_abbr∧prod_code∧last_long_amt∧last_short_amt∧curr_long_amt∧curr_short_amt∧curr_long_can_use∧curr_short_can_use∧open_long_amt∧open_short_amt∧cov_long_froz_amt∧cov_long_amt∧cov_short_froz_amt∧cov_short_amt∧deli_long_froz_amt∧deli_long_amt∧deli_short_froz_amt∧deli_short_amt∧midd_open_long_amt∧midd_open_short_amt∧long_open_avg_price∧short_open_avg_price∧long_posi_avg_price∧short_posi_avg_price∧last_settle_price∧day_settle_price∧', '资金账号∧客户∧客户名称简称∧合约∧last_long_amt∧last_short_amt∧curr_long_amt∧curr_short_amt∧curr_long_can_use∧curr_short_can_use∧open_long_amt∧open_short_amt∧cov_long_froz_amt∧cov_long_amt∧cov_short_froz_amt∧cov_short_amt∧deli_long_froz_amt∧deli_long_amt∧deli_short_froz_amt∧deli_short_amt∧midd_open_long_amt∧midd_open_short_amt∧long_open_avg_price∧short_open_avg_price∧long_posi_avg_price∧short_posi_avg_price∧last_settle_price∧day_settle_price∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧', 'G∧G∧G∧G∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧'),
('DeferPosiDetail', 'DeferPosiDetail', 4, 10, 5, 'acct_no∧account_no∧cust_abbr∧match_no∧order_no∧prod_code∧long_short∧stor_date∧stor_time∧stor_amt∧stor_price∧cov_froz_amt∧deli_froz_amt∧cov_amt∧deli_amt∧last_remain∧remain∧', '资金账号∧客户∧客户名称简称∧成交流水号∧订单号∧合约∧long_short∧stor_date∧stor_time∧stor_amt∧stor_price∧cov_froz_amt∧deli_froz_amt∧cov_amt∧deli_amt∧last_remain∧remain∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧', 'G∧G∧G∧G∧G∧G∧G∧G∧G∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧'),
('EntrFlow', '委托流向表', 4, 10, 5, 'exch_date∧order_no∧acct_no∧account_no∧cust_abbr∧market_id∧exch_code∧prod_code∧entr_price∧entr_amount∧remain_amount∧offset_flag∧deli_flag∧bs∧cov_type∧src_match_no∧origin_order_no∧match_type∧order_send_type∧entr_stat∧cancel_flag∧accept_time∧e_term_type∧e_branch_id∧e_teller_id∧e_trader_id∧e_exch_time∧c_term_type∧c_teller_id∧c_trader_id∧c_exch_time∧rsp_msg∧local_order_no∧client_serial_no∧serial_no∧', '交易日期∧订单号∧资金账号∧客户∧客户名称简称∧市场编码∧exch_code∧合约∧委托价格∧委托数量∧remain_amount∧开平标志∧交收方式∧买卖标志∧备兑标志∧关联互斥客户委托号∧origin_order_no∧策略交易类型∧下达类型∧entr_stat∧cancel_flag∧accept_time∧e_term_type∧e_branch_id∧e_teller_id∧e_trader_id∧e_exch_time∧确认终端类型∧确认员工代码∧c_trader_id∧c_exch_time∧rsp_msg∧本地订单号∧客户委时唯一标识∧申请流水号∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Right∧Right∧Right∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧', 'G∧G∧G∧G∧G∧G∧G∧G∧N2∧N2∧N2∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧'),
('FareDetail', 'FareDetail', 4, 10, 5, 'exch_date∧acct_no∧account_no∧cust_abbr∧fee_code∧sub_fee_code∧prod_code∧volume∧price∧fee_value∧', '交易日期∧资金账号∧客户∧客户名称简称∧fee_code∧sub_fee_code∧合约∧volume∧price∧fee_value∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Left∧Left∧Left∧Right∧Right∧Right∧', 'G∧G∧G∧G∧G∧G∧G∧N2∧N2∧N2∧'),
('FareDetailSum', 'FareDetailSum', 4, 10, 5, 'exch_date∧acct_no∧account_no∧cust_abbr∧in_bal∧out_bal∧buy_bal∧sell_bal∧b_exch_fare∧m_exch_fare∧mark_surplus∧breach_fee∧defer_fee∧delivery_fee∧storage_fee∧trans_fee∧over_due_fee∧impawn_fee∧loadreg_fee∧diff_bal∧variety_agio∧item_agio∧brand_agio∧sum∧', '交易日期∧资金账号∧客户∧客户名称简称∧in_bal∧out_bal∧buy_bal∧sell_bal∧b_exch_fare∧m_exch_fare∧mark_surplus∧breach_fee∧defer_fee∧delivery_fee∧storage_fee∧trans_fee∧over_due_fee∧impawn_fee∧loadreg_fee∧diff_bal∧variety_agio∧item_agio∧brand_agio∧sum∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧', 'G∧G∧G∧G∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧'),
('ForwardPosi', '远期持仓表', 4, 10, 5, 'open_date∧due_date∧acct_no∧account_no∧cust_abbr∧prod_code∧curr_long_amt∧curr_short_amt∧net_amt∧curr_long_can_use∧curr_short_can_use∧open_long_amt∧open_short_amt∧cov_long_amt∧cov_short_amt∧long_posi_bal∧short_posi_bal∧float_surplus∧cov_surplus∧settle_price∧b_margin∧m_margin∧', 'open_date∧到期日∧资金账号∧客户∧客户名称简称∧合约∧curr_long_amt∧curr_short_amt∧net_amt∧curr_long_can_use∧curr_short_can_use∧open_long_amt∧open_short_amt∧cov_long_amt∧cov_short_amt∧long_posi_bal∧short_posi_bal∧float_surplus∧cov_surplus∧settle_price∧b_margin∧m_margin∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Left∧Left∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧', 'G∧G∧G∧G∧G∧G∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧'),
('Fund', '资金表', 4, 10, 5, 'acct_no∧account_no∧cust_abbr∧last_bal∧last_can_use∧curr_bal∧curr_can_use∧curr_can_get∧last_b_margin∧last_m_margin∧last_reserve∧out_bal∧in_bal∧entr_buy∧real_buy∧real_sell∧entr_reserve∧real_reserve∧entr_margin∧real_b_margin∧real_m_margin∧margin∧base_margin∧last_base_margin∧deli_prepare∧last_deli_prepare∧deli_margin∧last_deli_margin∧entr_exch_fare∧real_b_exch_fare∧real_m_exch_fare∧other_fare∧pay_breach∧take_breach∧cov_surplus∧mark_surplus∧float_surplus∧last_long_froz∧day_long_froz∧last_forward_froz∧day_forward_froz∧inte_integral∧puni_integral∧wait_incr_inte∧wait_incr_inte_tax∧day_incr_inte∧day_incr_inte_tax∧last_take_margin∧day_take_margin∧last_stor_fare_froz∧day_stor_fare_froz∧', '资金账号∧客户∧客户名称简称∧last_bal∧期初可用持仓∧curr_bal∧当日可用持仓∧当日可提持仓∧last_b_margin∧last_m_margin∧last_reserve∧out_bal∧in_bal∧entr_buy∧real_buy∧real_sell∧entr_reserve∧real_reserve∧entr_margin∧real_b_margin∧real_m_margin∧margin∧base_margin∧last_base_margin∧deli_prepare∧last_deli_prepare∧deli_margin∧last_deli_margin∧entr_exch_fare∧real_b_exch_fare∧real_m_exch_fare∧other_fare∧pay_breach∧take_breach∧cov_surplus∧mark_surplus∧float_surplus∧期初长期冻结量∧当日长期冻结量∧last_forward_froz∧day_forward_froz∧inte_integral∧puni_integral∧wait_incr_inte∧wait_incr_inte_tax∧day_incr_inte∧day_incr_inte_tax∧last_take_margin∧day_take_margin∧last_stor_fare_froz∧day_stor_fare_froz∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧', 'G∧G∧G∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧'),
('HisBankCapitalFlow', '历史银行资金流水查询', 4, 10, 5, 'acct_no∧account_no∧exch_date∧cust_abbr∧serial_no∧bank_no∧f_busi_type∧access_way∧out_account_no∧in_account_no∧exch_bal∧check_stat1∧check_stat2∧send_stat∧in_account_flag∧remark∧bk_plat_date∧bk_seq_no∧bk_rsp_code∧bk_rsp_msg∧o_term_type∧o_teller_id∧o_date∧c_term_type1∧c_teller_id1∧c_date1∧c_term_type2∧c_teller_id2∧c_date2∧bk_check_stat∧', '资金账号∧客户∧交易日期∧客户名称简称∧申请流水号∧银行机构代码∧f_busi_type∧存取方式∧out_account_no∧in_account_no∧提取金额∧check_stat1∧check_stat2∧发送状态∧in_account_flag∧备注∧bk_plat_date∧bk_seq_no∧bk_rsp_code∧bk_rsp_msg∧修改终端类型∧修改员工代码∧修改日期∧c_term_type1∧c_teller_id1∧c_date1∧c_term_type2∧c_teller_id2∧c_date2∧bk_check_stat∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Right∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧', 'G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧N2∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧'),
('HisDeferDeliveryMatch', '历史延期交收成交查询', 4, 10, 5, 'member_id∧acct_no∧cust_abbr∧prod_code∧buyorsell∧volume∧exch_date∧exch_time∧middle_flag∧local_order_no∧match_no∧order_no∧', '会员号∧资金账号∧客户名称简称∧合约∧buyorsell∧volume∧交易日期∧exch_time∧middle_flag∧本地订单号∧成交流水号∧订单号∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Left∧Right∧Left∧Left∧Left∧Left∧Left∧Left∧', 'G∧G∧G∧G∧G∧N2∧G∧G∧G∧G∧G∧G∧'),
('HisDeferPosi', '历史延期持仓查询', 4, 10, 5, 'exch_date∧acct_no∧account_no∧cust_abbr∧prod_code∧last_long_amt∧last_short_amt∧curr_long_amt∧curr_short_amt∧curr_long_can_use∧curr_short_can_use∧open_long_amt∧open_short_amt∧cov_long_froz_amt∧cov_long_amt∧cov_short_froz_amt∧cov_short_amt∧deli_long_froz_amt∧deli_long_amt∧deli_short_froz_amt∧deli_short_amt∧midd_open_long_amt∧midd_open_short_amt∧long_open_avg_price∧short_open_avg_price∧long_posi_avg_price∧short_posi_avg_price∧last_settle_price∧day_settle_price∧', '交易日期∧资金账号∧客户∧客户名称简称∧合约∧last_long_amt∧last_short_amt∧curr_long_amt∧curr_short_amt∧curr_long_can_use∧curr_short_can_use∧open_long_amt∧open_short_amt∧cov_long_froz_amt∧cov_long_amt∧cov_short_froz_amt∧cov_short_amt∧deli_long_froz_amt∧deli_long_amt∧deli_short_froz_amt∧deli_short_amt∧midd_open_long_amt∧midd_open_short_amt∧long_open_avg_price∧short_open_avg_price∧long_posi_avg_price∧short_posi_avg_price∧last_settle_price∧day_settle_price∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Left∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧', 'G∧G∧G∧G∧G∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧'),
('HisEntrFlow', '历史委托流水查询', 4, 10, 5, 'exch_date∧order_no∧acct_no∧account_no∧cust_abbr∧market_id∧exch_code∧prod_code∧entr_price∧entr_amount∧remain_amount∧offset_flag∧deli_flag∧bs∧cov_type∧src_match_no∧origin_order_no∧match_type∧order_send_type∧entr_stat∧cancel_flag∧accept_time∧e_term_type∧e_branch_id∧e_teller_id∧e_trader_id∧e_exch_time∧c_term_type∧c_teller_id∧c_trader_id∧c_exch_time∧rsp_msg∧local_order_no∧client_serial_no∧serial_no∧', '交易日期∧订单号∧资金账号∧客户∧客户名称简称∧市场编码∧exch_code∧合约∧委托价格∧委托数量∧remain_amount∧开平标志∧交收方式∧买卖标志∧备兑标志∧关联互斥客户委托号∧origin_order_no∧策略交易类型∧下达类型∧entr_stat∧cancel_flag∧accept_time∧e_term_type∧e_branch_id∧e_teller_id∧e_trader_id∧e_exch_time∧确认终端类型∧确认员工代码∧c_trader_id∧c_exch_time∧rsp_msg∧本地订单号∧客户委时唯一标识∧申请流水号∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Right∧Right∧Right∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧', 'G∧G∧G∧G∧G∧G∧G∧G∧N2∧N2∧N2∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧'),
('HisForwardPosi', '历史远期持仓查询', 4, 10, 5, 'exch_date∧open_date∧due_date∧acct_no∧account_no∧cust_abbr∧prod_code∧curr_long_amt∧curr_short_amt∧net_amt∧curr_long_can_use∧curr_short_can_use∧open_long_amt∧open_short_amt∧cov_long_amt∧cov_short_amt∧long_posi_bal∧short_posi_bal∧float_surplus∧cov_surplus∧settle_price∧b_margin∧m_margin∧', '交易日期∧open_date∧到期日∧资金账号∧客户∧客户名称简称∧合约∧curr_long_amt∧curr_short_amt∧net_amt∧curr_long_can_use∧curr_short_can_use∧open_long_amt∧open_short_amt∧cov_long_amt∧cov_short_amt∧long_posi_bal∧short_posi_bal∧float_surplus∧cov_surplus∧settle_price∧b_margin∧m_margin∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Left∧Left∧Left∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧', 'G∧G∧G∧G∧G∧G∧G∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧'),
('HisFund', 'HisFund', 4, 10, 5, 'exch_date∧acct_no∧account_no∧cust_abbr∧last_bal∧last_can_use∧curr_bal∧curr_can_use∧curr_can_get∧last_b_margin∧last_m_margin∧last_reserve∧out_bal∧in_bal∧real_buy∧real_sell∧real_reserve∧real_b_margin∧real_m_margin∧margin∧base_margin∧last_base_margin∧deli_prepare∧last_deli_prepare∧deli_margin∧last_deli_margin∧real_b_exch_fare∧real_m_exch_fare∧other_fare∧pay_breach∧take_breach∧cov_surplus∧mark_surplus∧float_surplus∧last_long_froz∧day_long_froz∧last_forward_froz∧day_forward_froz∧inte_integral∧puni_integral∧wait_incr_inte∧wait_incr_inte_tax∧day_incr_inte∧day_incr_inte_tax∧last_take_margin∧day_take_margin∧last_stor_fare_froz∧day_stor_fare_froz∧', '交易日期∧资金账号∧客户∧客户名称简称∧last_bal∧期初可用持仓∧curr_bal∧当日可用持仓∧当日可提持仓∧last_b_margin∧last_m_margin∧last_reserve∧out_bal∧in_bal∧real_buy∧real_sell∧real_reserve∧real_b_margin∧real_m_margin∧margin∧base_margin∧last_base_margin∧deli_prepare∧last_deli_prepare∧deli_margin∧last_deli_margin∧real_b_exch_fare∧real_m_exch_fare∧other_fare∧pay_breach∧take_breach∧cov_surplus∧mark_surplus∧float_surplus∧期初长期冻结量∧当日长期冻结量∧last_forward_froz∧day_forward_froz∧inte_integral∧puni_integral∧wait_incr_inte∧wait_incr_inte_tax∧day_incr_inte∧day_incr_inte_tax∧last_take_margin∧day_take_margin∧last_stor_fare_froz∧day_stor_fare_froz∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧', 'G∧G∧G∧G∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧'),
('HisFundAdjustFlow', 'HisFundAdjustFlow', 4, 10, 5, 'acct_no∧account_no∧exch_date∧serial_no∧bank_no∧f_busi_type∧access_way∧out_account_no∧in_account_no∧exch_bal∧check_stat1∧check_stat2∧send_stat∧in_account_flag∧remark∧bk_plat_date∧bk_seq_no∧bk_rsp_code∧bk_rsp_msg∧o_term_type∧o_teller_id∧o_date∧c_term_type1∧c_teller_id1∧c_date1∧c_term_type2∧c_teller_id2∧c_date2∧bk_check_stat∧', '资金账号∧客户∧交易日期∧申请流水号∧银行机构代码∧f_busi_type∧存取方式∧out_account_no∧in_account_no∧提取金额∧check_stat1∧check_stat2∧发送状态∧in_account_flag∧备注∧bk_plat_date∧bk_seq_no∧bk_rsp_code∧bk_rsp_msg∧修改终端类型∧修改员工代码∧修改日期∧c_term_type1∧c_teller_id1∧c_date1∧c_term_type2∧c_teller_id2∧c_date2∧bk_check_stat∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Right∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧', 'G∧G∧G∧G∧G∧G∧G∧G∧G∧N2∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧'),
('HisFundAutoInOutFlow', 'HisFundAutoInOutFlow', 4, 10, 5, 'acct_no∧account_no∧exch_date∧serial_no∧bank_no∧f_busi_type∧access_way∧out_account_no∧in_account_no∧exch_bal∧check_stat1∧check_stat2∧send_stat∧in_account_flag∧remark∧bk_plat_date∧bk_seq_no∧bk_rsp_code∧bk_rsp_msg∧o_term_type∧o_teller_id∧o_date∧c_term_type1∧c_teller_id1∧c_date1∧c_term_type2∧c_teller_id2∧c_date2∧bk_check_stat∧', '资金账号∧客户∧交易日期∧申请流水号∧银行机构代码∧f_busi_type∧存取方式∧out_account_no∧in_account_no∧提取金额∧check_stat1∧check_stat2∧发送状态∧in_account_flag∧备注∧bk_plat_date∧bk_seq_no∧bk_rsp_code∧bk_rsp_msg∧修改终端类型∧修改员工代码∧修改日期∧c_term_type1∧c_teller_id1∧c_date1∧c_term_type2∧c_teller_id2∧c_date2∧bk_check_stat∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Right∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧', 'G∧G∧G∧G∧G∧G∧G∧G∧G∧N2∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧'),
('HisFundBankCheckDetail', 'HisFundBankCheckDetail', 4, 10, 5, 'exch_date∧bank_no∧bk_mer_code∧bk_plat_date∧bk_seq_no∧gess_exch_date∧gess_serial_no∧acct_no∧account_no∧access_way∧exch_bal∧chech_status∧', '交易日期∧银行机构代码∧银行商户代码∧bk_plat_date∧bk_seq_no∧gess_exch_date∧gess_serial_no∧资金账号∧客户∧存取方式∧提取金额∧chech_status∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Right∧Left∧', 'G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧N2∧G∧'),
('HisFundBankCheckDiffFlow', 'HisFundBankCheckDiffFlow', 4, 10, 5, 'exch_date∧match_status∧bank_no∧bk_mer_code∧bk_plat_date∧bk_seq_no∧gess_exch_date∧gess_serial_no∧acct_no∧account_no∧access_way∧exch_bal∧memo∧deal_status∧', '交易日期∧对帐状态∧银行机构代码∧银行商户代码∧bk_plat_date∧bk_seq_no∧gess_exch_date∧gess_serial_no∧资金账号∧客户∧存取方式∧提取金额∧备注∧deal_status∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Right∧Left∧Left∧', 'G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧N2∧G∧G∧'),
('HisFundCashAccessFlow', 'HisFundCashAccessFlow', 4, 10, 5, 'acct_no∧account_no∧exch_date∧serial_no∧bank_no∧f_busi_type∧access_way∧out_account_no∧in_account_no∧exch_bal∧check_stat1∧check_stat2∧send_stat∧in_account_flag∧remark∧bk_plat_date∧bk_seq_no∧bk_rsp_code∧bk_rsp_msg∧o_term_type∧o_teller_id∧o_date∧c_term_type1∧c_teller_id1∧c_date1∧c_term_type2∧c_teller_id2∧c_date2∧bk_check_stat∧', '资金账号∧客户∧交易日期∧申请流水号∧银行机构代码∧f_busi_type∧存取方式∧out_account_no∧in_account_no∧提取金额∧check_stat1∧check_stat2∧发送状态∧in_account_flag∧备注∧bk_plat_date∧bk_seq_no∧bk_rsp_code∧bk_rsp_msg∧修改终端类型∧修改员工代码∧修改日期∧c_term_type1∧c_teller_id1∧c_date1∧c_term_type2∧c_teller_id2∧c_date2∧bk_check_stat∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Right∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧', 'G∧G∧G∧G∧G∧G∧G∧G∧G∧N2∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧'),
('HisFundFlow', 'HisFundFlow', 4, 10, 5, 'exch_date∧serial_no∧acct_no∧account_no∧cust_abbr∧access_way∧exch_bal∧remark∧o_term_type∧o_teller_id∧o_date∧c_term_type∧c_teller_id∧c_date∧', '交易日期∧申请流水号∧资金账号∧客户∧客户名称简称∧存取方式∧提取金额∧备注∧修改终端类型∧修改员工代码∧修改日期∧确认终端类型∧确认员工代码∧正式日期∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Left∧Left∧Right∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧', 'G∧G∧G∧G∧G∧G∧N2∧G∧G∧G∧G∧G∧G∧G∧'),
('HisFundInterestFlow', '查询：客户利息流水表历史档', 4, 10, 5, 'acct_no∧account_no∧cust_id∧member_id∧exch_date∧seq_no∧incr_inte∧incr_inte_tax∧', '资金账号∧客户∧客户编号∧会员号∧交易日期∧序号∧incr_inte∧incr_inte_tax∧', '100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Left∧Left∧Right∧Right∧', 'G∧G∧G∧G∧G∧G∧N2∧N2∧'),
('HisFundModifyBaseMargin', '客户当日权益比例调整历史档查询', 4, 10, 5, 'acct_no∧account_no∧cust_id∧member_id∧exch_date∧seq_no∧old_base_margin∧m_base_margin∧check_stat∧m_term_type∧m_teller_id∧m_date∧', '资金账号∧客户∧客户编号∧会员号∧交易日期∧序号∧old_base_margin∧m_base_margin∧检查状态∧m_term_type∧m_teller_id∧m_date∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Left∧Left∧Right∧Right∧Left∧Left∧Left∧Left∧', 'G∧G∧G∧G∧G∧G∧N2∧N2∧G∧G∧G∧G∧'),
('HisFundPreInterestFlow', '查询：客户预计利息流水表历史档', 4, 10, 5, 'acct_no∧account_no∧cust_id∧member_id∧exch_date∧seq_no∧inte_type∧inte_integral∧inte_rate∧inte_tax_rate∧incr_inte∧incr_inte_tax∧', '资金账号∧客户∧客户编号∧会员号∧交易日期∧序号∧inte_type∧inte_integral∧inte_rate∧inte_tax_rate∧incr_inte∧incr_inte_tax∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Left∧Left∧Left∧Right∧Right∧Right∧Right∧Right∧', 'G∧G∧G∧G∧G∧G∧G∧N2∧N2∧N2∧N2∧N2∧'),
('HisMAgPreDelivery', '查询：历史订货预交收交易', 4, 10, 5, 'exch_date∧pre_delivery_no∧deli_date∧app_date∧bs∧acct_no∧account_no∧cust_abbr∧prod_code∧deli_price∧deli_amout∧deli_bal∧deli_pre_bal∧', '交易日期∧pre_delivery_no∧deli_date∧申请日期∧买卖标志∧资金账号∧客户∧客户名称简称∧合约∧deli_price∧deli_amout∧deli_bal∧deli_pre_bal∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Right∧Left∧Right∧Right∧', 'G∧G∧G∧G∧G∧G∧G∧G∧G∧N2∧G∧N2∧N2∧'),
('HisMDelivery', '查询：历史交收流水', 4, 10, 5, 'deli_date∧delivery_no∧acct_no∧account_no∧cust_abbr∧prod_code∧variety_id∧deli_price∧bs∧std_amt∧std_bal∧real_amt∧real_bal∧', 'deli_date∧delivery_no∧资金账号∧客户∧客户名称简称∧合约∧品种代码∧deli_price∧买卖标志∧标准数量∧std_bal∧实收量∧real_bal∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Left∧Left∧Left∧Right∧Left∧Right∧Right∧Right∧Right∧', 'G∧G∧G∧G∧G∧G∧G∧N2∧G∧N2∧N2∧N2∧N2∧'),
('HisMStorageDiffFlow', '查询：仓储差仓流水档历史库', 4, 10, 5, 'exch_date∧seq_no∧acct_no∧account_no∧cust_abbr∧prod_code∧variety_id∧pre_stor_amt∧pre_unclear_diff_amt∧out_amt∧diff_amt∧settle_price∧diff_bal∧diff_type∧', '交易日期∧序号∧资金账号∧客户∧客户名称简称∧合约∧品种代码∧pre_stor_amt∧pre_unclear_diff_amt∧出金额∧计价差额∧settle_price∧diff_bal∧diff_type∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Left∧Left∧Left∧Right∧Right∧Right∧Right∧Right∧Right∧Left∧', 'G∧G∧G∧G∧G∧G∧G∧N2∧N2∧N2∧N2∧N2∧N2∧G∧'),
('HisMatchFlow', '查询：历史成交流水档', 4, 10, 5, 'exch_date∧exch_time∧acct_no∧account_no∧cust_abbr∧market_id∧exch_code∧prod_code∧match_price∧match_amount∧bs∧offset_flag∧deli_flag∧exch_bal∧b_exch_fare∧m_exch_fare∧b_margin∧m_margin∧match_type∧broker_acct_no∧brokers_id∧term_type∧branch_id∧teller_id∧member_id∧match_no∧order_no∧local_order_no∧cov_surplus∧', '交易日期∧exch_time∧资金账号∧客户∧客户名称简称∧市场编码∧exch_code∧合约∧match_price∧match_amount∧买卖标志∧开平标志∧交收方式∧提取金额∧b_exch_fare∧m_exch_fare∧b_margin∧m_margin∧策略交易类型∧经纪人∧经纪人号码∧term_type∧营业部代码∧teller_id∧会员号∧成交流水号∧订单号∧本地订单号∧cov_surplus∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Right∧Right∧Left∧Left∧Left∧Right∧Right∧Right∧Right∧Right∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Right∧', 'G∧G∧G∧G∧G∧G∧G∧G∧N2∧N2∧G∧G∧G∧N2∧N2∧N2∧N2∧N2∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧N2∧'),
('HisStorage', 'HisStorage', 4, 10, 5, 'exch_date∧acct_no∧account_no∧cust_abbr∧variety_id∧last_amt∧last_can_use∧curr_amt∧curr_can_use∧curr_can_get∧entr_sell_amt∧real_sell_amt∧real_buy_amt∧day_deposit∧day_real_deposit∧day_draw∧day_real_draw∧diff_storage∧unclear_diff∧out_diff∧last_app_froz∧day_app_froz∧day_app_cancel∧stor_froz∧impawn_out∧impawn_in∧day_impawn_out∧day_impawn_in∧day_impawn_in_cancel∧day_impawn_out_cancel∧last_long_froz∧day_long_froz∧lend_amt∧borrow_amt∧day_lend∧day_borrow∧total_deposit∧total_draw∧stor_accu∧storage_cost∧', '交易日期∧资金账号∧客户∧客户名称简称∧品种代码∧期初持仓∧期初可用持仓∧当日持仓∧当日可用持仓∧当日可提持仓∧委托预卖量∧未交收卖出∧未交收买入∧当日存入∧当日实收存入∧当日提取∧当日实收提取∧当日盈亏量∧未清盈亏量∧合同外浮动盈亏量∧期初抵扣冻结量∧当日抵扣冻结量∧当日抵扣解冻量∧总冻结量∧质押转出量∧质押转入量∧当日质押转出∧当日质押转入∧当日质押转入解冻量∧当日质押转出解冻量∧期初长期冻结量∧当日长期冻结量∧借出量∧借入量∧当日借出∧当日借入∧累计存入量∧累计提取量∧持仓积数∧storage_cost∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Left∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧', 'G∧G∧G∧G∧G∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧'),
('HisStorageDetail', 'HisStorageDetail', 4, 10, 5, 'exch_date∧acct_no∧account_no∧cust_abbr∧variety_id∧stor_name∧last_amt∧last_can_use∧curr_amt∧curr_can_use∧curr_can_get∧entr_sell_amt∧real_sell_amt∧real_buy_amt∧day_deposit∧day_real_deposit∧day_draw∧day_real_draw∧diff_storage∧unclear_diff∧out_diff∧last_app_froz∧day_app_froz∧day_app_cancel∧stor_froz∧impawn_out∧impawn_in∧day_impawn_out∧day_impawn_in∧day_impawn_in_cancel∧day_impawn_out_cancel∧last_long_froz∧day_long_froz∧lend_amt∧borrow_amt∧day_lend∧day_borrow∧total_deposit∧total_draw∧stor_accu∧', '交易日期∧资金账号∧客户∧客户名称简称∧品种代码∧仓库名称∧期初持仓∧期初可用持仓∧当日持仓∧当日可用持仓∧当日可提持仓∧委托预卖量∧未交收卖出∧未交收买入∧当日存入∧当日实收存入∧当日提取∧当日实收提取∧当日盈亏量∧未清盈亏量∧合同外浮动盈亏量∧期初抵扣冻结量∧当日抵扣冻结量∧当日抵扣解冻量∧总冻结量∧质押转出量∧质押转入量∧当日质押转出∧当日质押转入∧当日质押转入解冻量∧当日质押转出解冻量∧期初长期冻结量∧当日长期冻结量∧借出量∧借入量∧当日借出∧当日借入∧累计存入量∧累计提取量∧持仓积数∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Left∧Left∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧', 'G∧G∧G∧G∧G∧G∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧'),
('HisStorageFlow', 'HisStorageFlow', 4, 10, 5, 'effect_date∧sheet_no∧acct_no∧account_no∧cust_id∧cust_abbr∧member_id∧account_type∧prod_code∧variety_id∧trans_type∧stor_name∧std_amount∧real_amount∧warehourse_bal∧trans_date∧trans_time∧pick_sheet_no∧', '生效日期∧远期提货申请查询单号∧资金账号∧客户∧客户编号∧客户名称简称∧会员号∧账户类型∧合约∧品种代码∧交易类型∧仓库名称∧数量∧real_amount∧warehourse_bal∧trans_date∧trans_time∧pick_sheet_no∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Right∧Right∧Right∧Left∧Left∧Left∧', 'G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧N2∧N2∧N2∧G∧G∧G∧'),
('ImpawnFlow', 'ImpawnFlow', 4, 10, 5, 'local_impawn_no∧impawn_no∧impawn_flag∧out_cust_id∧in_cust_id∧contact_no∧loan_no∧loan_bal∧due_date∧impawn_stat∧count∧stor_id∧variety_id∧impawn_std_amt∧', '本方质押流水∧对方质押编号∧质押标志∧借出方客户代码∧借入方客户代码∧借贷号码∧融资号码∧融资余额∧到期日∧质押状态∧质押品数量∧仓单编号∧品种代码∧标准券折合数∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Left∧Left∧Left∧Right∧Left∧Left∧Right∧Left∧Left∧Right∧', 'G∧G∧G∧G∧G∧G∧G∧N2∧G∧G∧N2∧G∧G∧N2∧'),
('LendFlow', 'LendFlow', 4, 10, 5, 'local_lend_no∧lend_no∧lend_type∧lend_flag∧out_cust_id∧in_cust_id∧contact_no∧due_date∧lend_stat∧count∧stor_id∧variety_id∧lend_std_amt∧', '客户方流水∧对方流水∧借贷类别∧借贷标志∧借出方客户代码∧借入方客户代码∧借贷号码∧到期日∧借贷状态∧质押品数量∧仓单编号∧品种代码∧折合标准券数∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Right∧Left∧Left∧Right∧', 'G∧G∧G∧G∧G∧G∧G∧G∧G∧N2∧G∧G∧N2∧'),
('ModifyOrgCustInfo', '历史修改机构客户信息查询', 4, 10, 5, 'acct_no∧member_id∧cust_id∧account_no∧cust_abbr∧cust_name∧m_fare_model_name∧b_fare_model_name∧acct_type∧acct_stat∧broker_name∧cert_type_id∧cert_num∧branch_id∧branch_name∧grade_name∧o_term_type∧o_teller_id∧o_date∧m_term_type∧m_teller_id∧m_date∧', '资金账号∧会员号∧客户编号∧客户∧客户名称简称∧名称∧m_fare_model_name∧b_fare_model_name∧账户类型∧资金帐号状态∧broker_name∧证件类型∧证件号码∧营业部代码∧branch_name∧grade_name∧修改终端类型∧修改员工代码∧修改日期∧m_term_type∧m_teller_id∧m_date∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧', 'G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧'),
('ModifyPerCustInfo', '历史修改个人客户信息查询', 4, 10, 5, 'acct_no∧member_id∧cust_id∧account_no∧cust_abbr∧cust_name∧m_fare_model_name∧b_fare_model_name∧acct_type∧acct_stat∧branch_id∧branch_name∧broker_name∧grade_name∧o_term_type∧o_teller_id∧o_date∧m_term_type∧m_teller_id∧m_date∧', '资金账号∧会员号∧客户编号∧客户∧客户名称简称∧名称∧m_fare_model_name∧b_fare_model_name∧账户类型∧资金帐号状态∧营业部代码∧branch_name∧broker_name∧grade_name∧修改终端类型∧修改员工代码∧修改日期∧m_term_type∧m_teller_id∧m_date∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧', 'G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧'),
('Notification', 'Notification', 4, 10, 5, 'seq_no∧title∧content∧announcer∧exch_date∧exch_time∧', '序号∧title∧content∧announcer∧交易日期∧exch_time∧', '100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Left∧Left∧', 'G∧G∧G∧G∧G∧G∧'),
('OrgCustDrawerInfo', 'OrgCustDrawerInfo', 4, 10, 5, 'acct_no∧account_no∧cust_abbr∧branch_name∧grade_name∧cust_type_name∧contact_name∧sex∧cert_type∧cert_num∧addr∧zip_code∧mp∧tel∧tax∧email∧memo∧', '资金账号∧客户∧客户名称简称∧branch_name∧grade_name∧cust_type_name∧contact_name∧sex∧cert_type∧证件号码∧联系地址∧邮编∧mp∧联系电话∧tax∧email∧备注∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧', 'G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧'),
('OrgCustInfo', 'OrgCustInfo', 4, 10, 5, 'acct_no∧member_id∧cust_id∧cust_abbr∧cust_name∧m_fare_model_name∧b_fare_model_name∧acct_type∧acct_stat∧grade_name∧broker_name∧cert_type_id∧cert_num∧branch_id∧branch_name∧bank_name∧account_no∧corp_prop_id∧area_code∧corp_code∧contacter∧position∧tel∧mobile_phone∧fax∧addr∧zipcode∧email∧reg_capital∧tax_no∧exec_name∧exec_posi∧exec_sex∧exec_cert_type_id∧exec_cert_num∧exec_tel∧exec_fax∧taxpayer_identifier∧is_val_added_taxplayer∧taxplayer_address∧taxpayer_telephone∧taxpayer_bankcode∧taxpayer_bankinfo∧taxpayer_account_id∧memo∧o_term_type∧o_teller_id∧o_date∧m_term_type∧m_teller_id∧cust_type_name∧m_date∧', '资金账号∧会员号∧客户编号∧客户名称简称∧名称∧m_fare_model_name∧b_fare_model_name∧账户类型∧资金帐号状态∧grade_name∧broker_name∧证件类型∧证件号码∧营业部代码∧branch_name∧银行名称∧客户∧企业性质代码∧归属地∧企业代码∧联系人∧邮箱∧联系电话∧mobile_phone∧传真∧联系地址∧邮编∧email∧注册资本∧国税登记码∧执行人∧岗位∧性别∧执行人证件类型∧执行人证件号码∧执行人联系电话∧执行人传真∧纳税人识别号∧是否增值税一般纳税人∧纳税人地址∧纳税人地址电话∧开户银行代码∧开户银行地址∧纳税人银行帐号∧备注∧修改终端类型∧修改员工代码∧修改日期∧m_term_type∧m_teller_id∧cust_type_name∧m_date∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Right∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧', 'G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧N2∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧'),
('PerCustInfo', 'PerCustInfo', 4, 10, 5, 'acct_no∧member_id∧cust_id∧cust_abbr∧cust_name∧m_fare_model_name∧b_fare_model_name∧acct_type∧acct_stat∧grade_name∧broker_name∧broker_id∧branch_id∧branch_name∧bank_name∧account_no∧exec_sex∧cert_type_id∧cert_num∧tel∧mobile_phone∧fax∧addr∧zipcode∧email∧memo∧o_term_type∧o_teller_id∧o_date∧m_term_type∧m_teller_id∧cust_type_name∧m_date∧', '资金账号∧会员号∧客户编号∧客户名称简称∧名称∧m_fare_model_name∧b_fare_model_name∧账户类型∧资金帐号状态∧grade_name∧broker_name∧中介所∧营业部代码∧branch_name∧银行名称∧客户∧性别∧证件类型∧证件号码∧联系电话∧mobile_phone∧传真∧联系地址∧邮编∧email∧备注∧修改终端类型∧修改员工代码∧修改日期∧m_term_type∧m_teller_id∧cust_type_name∧m_date∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧', 'G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧'),
('PreCustInfo', 'PreCustInfo', 4, 10, 5, 'acct_no∧member_id∧cust_id∧bank_no∧cust_abbr∧cust_name∧acct_type∧cert_type_id∧cert_num∧branch_name∧busi_lic∧corp_prop_id∧corp_code∧contacter∧position∧tel∧fax∧addr∧zipcode∧reg_capital∧tax_no∧exec_name∧exec_posi∧exec_sex∧exec_cert_type_id∧exec_cert_num∧exec_tel∧exec_fax∧trans_check_info∧memo∧o_term_type∧o_teller_id∧o_date∧', '资金账号∧会员号∧客户编号∧银行机构代码∧客户名称简称∧名称∧账户类型∧证件类型∧证件号码∧branch_name∧busi_lic∧企业性质代码∧企业代码∧联系人∧邮箱∧联系电话∧传真∧联系地址∧邮编∧注册资本∧国税登记码∧执行人∧岗位∧性别∧执行人证件类型∧执行人证件号码∧执行人联系电话∧执行人传真∧进出账检查信息∧备注∧修改终端类型∧修改员工代码∧修改日期∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Right∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧', 'G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧N2∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧'),
('ProdSettlePrice', '产品结算价管理', 4, 10, 5, 'exch_date∧prod_code∧settle_price∧hold_posi∧close_price∧', '交易日期∧合约∧settle_price∧hold_posi∧close_price∧', '100∧100∧100∧100∧100∧', 'Left∧Left∧Right∧Right∧Right∧', 'G∧G∧N2∧N2∧N2∧'),
('ReckonList', 'ReckonList', 4, 10, 5, 'reckontype∧logno∧tradedate∧totalflag∧thirdlogno∧dealsign∧agentflag∧bankid∧dbranch∧dacctno∧cbranch∧cacctno∧tranamount∧inserttime∧hostlogno∧voucherno∧tranresult∧hostcheck∧chkresult∧completetime∧remark∧reserve∧', 'reckontype∧logno∧tradedate∧totalflag∧thirdlogno∧dealsign∧agentflag∧bankid∧dbranch∧dacctno∧cbranch∧cacctno∧tranamount∧inserttime∧hostlogno∧voucherno∧tranresult∧hostcheck∧chkresult∧completetime∧备注∧reserve∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Right∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Right∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Right∧', 'G∧G∧G∧N2∧G∧G∧G∧G∧G∧G∧G∧G∧N2∧G∧G∧G∧G∧G∧G∧G∧G∧N2∧'),
('SelfAccountHisDataDetail', 'SelfAccountHisDataDetail', 4, 10, 5, 'exch_date∧prod_code∧bs∧curr_amt∧curr_amt_cost∧settle_price∧curr_over_fare∧curr_stor_fare∧curr_oper_fare∧today_profit∧curr_defer_fare_in∧curr_defer_fare_out∧cumulate_profit∧curr_defer_fare_in_sum∧curr_defer_fare_out_sum∧curr_over_fare_sum∧curr_stor_fare_sum∧curr_oper_fare_sum∧', '交易日期∧合约∧买卖标志∧当日持仓∧curr_amt_cost∧settle_price∧curr_over_fare∧curr_stor_fare∧curr_oper_fare∧today_profit∧curr_defer_fare_in∧curr_defer_fare_out∧cumulate_profit∧curr_defer_fare_in_sum∧curr_defer_fare_out_sum∧curr_over_fare_sum∧curr_stor_fare_sum∧curr_oper_fare_sum∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧', 'G∧G∧G∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧'),
('StorInFlow', 'StorInFlow', 4, 10, 5, 'sheet_r_no∧cust_id∧account_no∧stor_id∧exch_date∧inout_date∧inout_time∧std_amt∧variety_id∧real_amt∧diff_amt∧inout_fee∧deputy_name∧cert_type_id∧cert_num∧record_name∧check_name∧', '入库申请单号∧客户编号∧客户∧仓单编号∧交易日期∧出入库日期∧出入库时间∧标准数量∧品种代码∧实收量∧计价差额∧收费金额∧经手人姓名∧证件类型∧证件号码∧客户状态记录员∧客户状态检查员∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Left∧Left∧Left∧Right∧Left∧Right∧Right∧Right∧Left∧Left∧Left∧Left∧Left∧', 'G∧G∧G∧G∧G∧G∧G∧N2∧G∧N2∧N2∧N2∧G∧G∧G∧G∧G∧'),
('StorOutFlow', 'StorOutFlow', 4, 10, 5, 'sheet_c_no∧sheet_no∧exch_date∧inout_date∧inout_time∧cust_id∧account_no∧stor_id∧variety_id∧std_amt∧real_amt∧inout_fee∧deputy_name∧cert_type_id∧cert_num∧', '订单号∧远期提货申请查询单号∧交易日期∧出入库日期∧出入库时间∧客户编号∧客户∧仓单编号∧品种代码∧标准数量∧实收量∧收费金额∧经手人姓名∧证件类型∧证件号码∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Right∧Right∧Right∧Left∧Left∧Left∧', 'G∧G∧G∧G∧G∧G∧G∧G∧G∧N2∧N2∧N2∧G∧G∧G∧'),
('Storage', 'Storage', 4, 10, 5, 'acct_no∧account_no∧cust_abbr∧variety_id∧last_amt∧last_can_use∧curr_amt∧curr_can_use∧curr_can_get∧entr_sell_amt∧real_sell_amt∧real_buy_amt∧day_deposit∧day_real_deposit∧day_draw∧day_real_draw∧diff_storage∧unclear_diff∧out_diff∧last_app_froz∧day_app_froz∧day_app_cancel∧stor_froz∧impawn_out∧impawn_in∧day_impawn_out∧day_impawn_in∧day_impawn_in_cancel∧day_impawn_out_cancel∧last_long_froz∧day_long_froz∧lend_amt∧borrow_amt∧day_lend∧day_borrow∧total_deposit∧total_draw∧stor_accu∧storage_cost∧', '资金账号∧客户∧客户名称简称∧品种代码∧期初持仓∧期初可用持仓∧当日持仓∧当日可用持仓∧当日可提持仓∧委托预卖量∧未交收卖出∧未交收买入∧当日存入∧当日实收存入∧当日提取∧当日实收提取∧当日盈亏量∧未清盈亏量∧合同外浮动盈亏量∧期初抵扣冻结量∧当日抵扣冻结量∧当日抵扣解冻量∧总冻结量∧质押转出量∧质押转入量∧当日质押转出∧当日质押转入∧当日质押转入解冻量∧当日质押转出解冻量∧期初长期冻结量∧当日长期冻结量∧借出量∧借入量∧当日借出∧当日借入∧累计存入量∧累计提取量∧持仓积数∧storage_cost∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧', 'G∧G∧G∧G∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧'),
('StorageCost', 'StorageCost', 4, 10, 5, 'exch_date∧acct_no∧account_no∧variety_id∧stor_sign∧total_cost∧curr_amt∧unit_cost∧', '交易日期∧资金账号∧客户∧品种代码∧stor_sign∧total_cost∧当日持仓∧unit_cost∧', '100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Left∧Right∧Right∧Right∧', 'G∧G∧G∧G∧G∧N2∧N2∧N2∧'),
('StorageDetail', 'StorageDetail', 4, 10, 5, 'acct_no∧cust_abbr∧variety_id∧stor_name∧last_amt∧last_can_use∧curr_amt∧curr_can_use∧curr_can_get∧entr_sell_amt∧real_sell_amt∧real_buy_amt∧day_deposit∧day_real_deposit∧day_draw∧day_real_draw∧diff_storage∧unclear_diff∧out_diff∧last_app_froz∧day_app_froz∧day_app_cancel∧stor_froz∧impawn_out∧impawn_in∧day_impawn_out∧day_impawn_in∧day_impawn_in_cancel∧day_impawn_out_cancel∧last_long_froz∧day_long_froz∧lend_amt∧borrow_amt∧day_lend∧day_borrow∧total_deposit∧total_draw∧stor_accu∧', '资金账号∧客户名称简称∧品种代码∧仓库名称∧期初持仓∧期初可用持仓∧当日持仓∧当日可用持仓∧当日可提持仓∧委托预卖量∧未交收卖出∧未交收买入∧当日存入∧当日实收存入∧当日提取∧当日实收提取∧当日盈亏量∧未清盈亏量∧合同外浮动盈亏量∧期初抵扣冻结量∧当日抵扣冻结量∧当日抵扣解冻量∧总冻结量∧质押转出量∧质押转入量∧当日质押转出∧当日质押转入∧当日质押转入解冻量∧当日质押转出解冻量∧期初长期冻结量∧当日长期冻结量∧借出量∧借入量∧当日借出∧当日借入∧累计存入量∧累计提取量∧持仓积数∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧', 'G∧G∧G∧G∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧'),
('StorageProfit', 'StorageProfit', 4, 10, 5, 'exch_date∧acct_no∧account_no∧variety_id∧curr_amt∧unit_cost∧total_cost∧stor_occur∧today_profit∧close_price∧float_profit∧amortize_cost∧', '交易日期∧资金账号∧客户∧品种代码∧当日持仓∧unit_cost∧total_cost∧stor_occur∧today_profit∧close_price∧float_profit∧amortize_cost∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧Right∧', 'G∧G∧G∧G∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧N2∧'),
('TakeSheetFlow', '提货单查询', 4, 10, 5, 'local_sheet_no∧sheet_no∧cust_id∧account_no∧stor_id∧app_date∧app_exch_date∧app_record∧app_start_date∧app_end_date∧app_amount∧stat∧take_man∧cert_type_id∧cert_num∧cancel_date∧cancel_time∧cancel_exch_date∧cancel_record∧variety_id∧self_draw∧trade_draw∧draw_type∧check_stat∧', '远期提货申请单号∧远期提货申请查询单号∧客户编号∧客户∧仓单编号∧申请日期∧申请交易日期∧申请依据∧仓库∧申请有效截止日∧申请提货量∧提货状态∧提货人∧证件类型∧证件号码∧撤消提货申请日期∧撤消提货申请时间∧撤消提货申请交易日期∧撤消理由∧品种代码∧自提量∧货转提量∧货物提取方式∧检查状态∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Right∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧', 'G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧N2∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧'),
('TellerInRole', 'TellerInRole', 4, 10, 5, 'teller_id∧teller_name∧branch_id∧branch_name∧role_id∧role_name∧teller_stat∧on_line∧term_type∧o_term_type∧o_teller_id∧o_date∧m_term_type∧m_teller_id∧m_date∧m_date_pwd∧', 'teller_id∧teller_name∧营业部代码∧branch_name∧role_id∧role_name∧teller_stat∧on_line∧term_type∧修改终端类型∧修改员工代码∧修改日期∧m_term_type∧m_teller_id∧m_date∧m_date_pwd∧', '100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧100∧', 'Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧Left∧', 'G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧G∧');
INSERT INTO query_term_info (query_id, term_id, default_value, class_name, width_rate, view_order) VALUES
('AcctDeferPosiDetail', 'prod_code', '', 'TextBox', '1', 1),
('AcctDeferPosiDetail', 'long_short', '', 'TextBox', '1', 2),
('AcctDeferPosiHis', 'prod_code', '', 'TextBox', '1', 1),
('AcctDeferPosiHis', 'start_date', '', 'DateBox', '1', 2),
('AcctDeferPosiHis', 'end_date', '', 'DateBox', '1', 3),
('AcctEntrFlow', 'market_id', '', 'TextBox', '1', 1),
('AcctEntrFlow', 'prod_code', '', 'TextBox', '1', 2),
('AcctEntrFlow', 'exch_code', '', 'TextBox', '1', 3),
('AcctEntrFlow', 'start_date', '', 'DateBox', '1', 4),
('AcctEntrFlow', 'end_date', '', 'DateBox', '1', 5),
('AcctEntrFlow', 'b_offset_flag', '', 'TextBox', '1', 6),
('AcctEntrFlowHis', 'market_id', '', 'TextBox', '1', 1),
('AcctEntrFlowHis', 'prod_code', '', 'TextBox', '1', 2),
('AcctEntrFlowHis', 'exch_code', '', 'TextBox', '1', 3),
('AcctEntrFlowHis', 'start_date', '', 'DateBox', '1', 4),
('AcctEntrFlowHis', 'end_date', '', 'DateBox', '1', 5),
('AcctEntrFlowHis', 'b_offset_flag', '', 'TextBox', '1', 6),
('AcctFareDetail', 'start_date', '', 'DateBox', '1', 1),
('AcctFareDetail', 'end_date', '', 'DateBox', '1', 2),
('AcctFareDetail', 'fee_code', '', 'TextBox', '1', 3),
('AcctFareDetail', 'sub_fee_code', '', 'TextBox', '1', 4),
('AcctForwardPosiHis', 'prod_code', '', 'TextBox', '1', 1),
('AcctForwardPosiHis', 'start_date', '', 'DateBox', '1', 2),
('AcctForwardPosiHis', 'end_date', '', 'DateBox', '1', 3),
('AcctFundAutoInOutFlow', 'access_way', '', 'TextBox', '1', 1),
('AcctFundFlow', 'access_way', '', 'TextBox', '1', 1),
('AcctFundFlow', 'start_date', '', 'DateBox', '1', 2),
('AcctFundFlow', 'end_date', '', 'DateBox', '1', 3),
('AcctFundHis', 'start_date', '', 'DateBox', '1', 1),
('AcctFundHis', 'end_date', '', 'DateBox', '1', 2),
('AcctMatchFlow', 'market_id', '', 'TextBox', '1', 1),
('AcctMatchFlow', 'prod_code', '', 'TextBox', '1', 2),
('AcctMatchFlow', 'exch_code', '', 'TextBox', '1', 3),
('AcctMatchFlow', 'start_date', '', 'DateBox', '1', 4),
('AcctMatchFlow', 'end_date', '', 'DateBox', '1', 5),
('AcctMatchFlow', 'b_offset_flag', '', 'TextBox', '1', 6),
('AcctMatchFlowHis', 'market_id', '', 'TextBox', '1', 1),
('AcctMatchFlowHis', 'prod_code', '', 'TextBox', '1', 2),
('AcctMatchFlowHis', 'exch_code', '', 'TextBox', '1', 3),
('AcctMatchFlowHis', 'start_date', '', 'DateBox', '1', 4),
('AcctMatchFlowHis', 'end_date', '', 'DateBox', '1', 5),
('AcctMatchFlowHis', 'b_offset_flag', '', 'TextBox', '1', 6),
('AcctStorageDetailHis', 'variety_id', '', 'TextBox', '1', 1),
('AcctStorageDetailHis', 'start_date', '', 'DateBox', '1', 2),
('AcctStorageDetailHis', 'end_date', '', 'DateBox', '1', 3),
('AcctStorageHis', 'variety_id', '', 'TextBox', '1', 1),
('AcctStorageHis', 'start_date', '', 'DateBox', '1', 2),
('AcctStorageHis', 'end_date', '', 'DateBox', '1', 3),
('AcctTranList', 'ylks_sign', '', 'TextBox', '1', 1),
('AcctTranList', 'total_flag', '', 'TextBox', '1', 2),
('AcctTranList', 'deal_sign', '', 'TextBox', '1', 3),
('BBreach', 'clientid', '', 'TextBox', '1', 1),
('BBreach', 'memberid', '', 'TextBox', '1', 2),
('BClientAgio', 'clientid', '', 'TextBox', '1', 1),
('BClientFeeDetail', 'clientid', '', 'TextBox', '1', 1),
('BClientFeeDetail', 'memberid', '', 'TextBox', '1', 2),
('BClientMisFee', 'clientid', '', 'TextBox', '1', 1),
('BDeferDeliveryMatch', 'clientid', '', 'TextBox', '1', 1),
('BDeferDeliveryMatch', 'memberid', '', 'TextBox', '1', 2),
('BDeferMatch', 'clientid', '', 'TextBox', '1', 1),
('BDeferMatch', 'memberid', '', 'TextBox', '1', 2),
('BDeferMemberPosi', 'instid', '', 'TextBox', '1', 1),
('BDeferMemberPosi', 'memberid', '', 'TextBox', '1', 2),
('BFeeSummary', 'memberid', '', 'TextBox', '1', 1),
('BForwardForceMatch', 'clientid', '', 'TextBox', '1', 1),
('BForwardForceMatch', 'memberid', '', 'TextBox', '1', 2),
('BForwardMatch', 'clientid', '', 'TextBox', '1', 1),
('BForwardMatch', 'memberid', '', 'TextBox', '1', 2),
('BForwardMemberPosi', 'instid', '', 'TextBox', '1', 1),
('BForwardMemberPosi', 'memberid', '', 'TextBox', '1', 2),
('BInvoiceData', 'deliveryno', '', 'TextBox', '1', 1),
('BInvoiceData', 'opttype', '', 'TextBox', '1', 2),
('BLargeAmountMatch', 'clientid', '', 'TextBox', '1', 1),
('BLargeAmountMatch', 'memberid', '', 'TextBox', '1', 2),
('BMemberCapital', 'accounttype', '', 'TextBox', '1', 1),
('BMemberCapital', 'memberid', '', 'TextBox', '1', 2),
('BPreDelivery', 'clientid', '', 'TextBox', '1', 1),
('BPreDelivery', 'memberid', '', 'TextBox', '1', 2),
('BSettleDetail', 'clientid', '', 'TextBox', '1', 1),
('BSettleDetail', 'memberid', '', 'TextBox', '1', 2),
('BSettleSummary', 'memberid', '', 'TextBox', '1', 1),
('BSilverDelivery', 'clientid', '', 'TextBox', '1', 1),
('BSilverDelivery', 'memberid', '', 'TextBox', '1', 2),
('BSilverPremium', 'clientid', '', 'TextBox', '1', 1),
('BSilverPremium', 'memberid', '', 'TextBox', '1', 2),
('BSpotMatch', 'clientid', '', 'TextBox', '1', 1),
('BSpotMatch', 'memberid', '', 'TextBox', '1', 2),
('BStorage', 'clientid', '', 'TextBox', '1', 1),
('BStorage', 'memberid', '', 'TextBox', '1', 2),
('BStorageWasteBook', 'clientid', '', 'TextBox', '1', 1),
('BStorageWasteBook', 'memberid', '', 'TextBox', '1', 2),
('BankCapitalFlow', 'cust_type_id', '', 'TextBox', '1', 1),
('BankCapitalFlow', 'broker_id', '', 'TextBox', '1', 2),
('BankCapitalFlow', 'in_flag', '', 'TextBox', '1', 3),
('BankCapitalFlow', 'f_busi_type', '', 'TextBox', '1', 4),
('BankCapitalFlow', 'access_way', '', 'TextBox', '1', 5),
('BankCapitalFlow', 'acct_type', '', 'TextBox', '1', 6),
('BankCapitalFlow', 'grade_id', '', 'TextBox', '1', 7),
('BankCapitalFlow', 'account_no', '', 'TextBox', '1', 8),
('BankCapitalFlow', 'acct_no', '', 'TextBox', '1', 9),
('BankCapitalFlow', 'cust_abbr', '', 'TextBox', '1', 10),
('BankCapitalFlow', 'cust_name', '', 'TextBox', '1', 11),
('BranchCustInfo', 'broker_id', '', 'TextBox', '1', 1),
('BranchCustInfo', 'exec_cert_num', '', 'TextBox', '1', 2),
('BranchCustInfo', 'cust_abbr', '', 'TextBox', '1', 3),
('BranchCustInfo', 'acct_type', '', 'TextBox', '1', 4),
('BranchCustInfo', 'cust_type', '', 'TextBox', '1', 5),
('BranchCustInfo', 'acct_stat', '', 'TextBox', '1', 6),
('BranchCustInfo', 'grade_id', '', 'TextBox', '1', 7),
('BranchCustInfo', 'account_no', '', 'TextBox', '1', 8),
('BranchCustInfo', 'acct_no', '', 'TextBox', '1', 9),
('BranchInfo', 'branch_name', '', 'TextBox', '1', 1),
('Breach', 'cust_type_id', '', 'TextBox', '1', 1),
('Breach', 'prod_code', '', 'TextBox', '1', 2),
('Breach', 'grade_id', '', 'TextBox', '1', 3),
('Breach', 'acct_type', '', 'TextBox', '1', 4),
('Breach', 'start_date', '', 'DateBox', '1', 5),
('Breach', 'end_date', '', 'DateBox', '1', 6),
('Breach', 'account_no', '', 'TextBox', '1', 7),
('Breach', 'acct_no', '', 'TextBox', '1', 8),
('Breach', 'cust_abbr', '', 'TextBox', '1', 9),
('Breach', 'cust_name', '', 'TextBox', '1', 10),
('BrokerInfo', 'broker_name', '', 'TextBox', '1', 1),
('BrokerInfo', 'phone_num', '', 'TextBox', '1', 2),
('BrokerInfo', 'identity_code', '', 'TextBox', '1', 3),
('BrokerInfo', 'broker_id', '', 'TextBox', '1', 4),
('BusiAuthListing', 'c_teller_id1', '', 'TextBox', '1', 1),
('BusiAuthListing', 'c_teller_id2', '', 'TextBox', '1', 2),
('BusiAuthListing', 'start_date', '', 'DateBox', '1', 3),
('BusiAuthListing', 'end_date', '', 'DateBox', '1', 4),
('BusiAuthListing', 'acct_no', '', 'TextBox', '1', 5),
('BusiBackFlow', 'acct_type', '', 'TextBox', '1', 1),
('BusiBackFlow', 'cust_type_id', '', 'TextBox', '1', 2),
('BusiBackFlow', 'broker_id', '', 'TextBox', '1', 3),
('BusiBackFlow', 'prod_code', '', 'TextBox', '1', 4),
('BusiBackFlow', 'exch_code', '', 'TextBox', '1', 5),
('BusiBackFlow', 'b_offset_flag', '', 'TextBox', '1', 6),
('BusiBackFlow', 'grade_id', '', 'TextBox', '1', 7),
('BusiBackFlow', 'order_no', '', 'TextBox', '1', 8),
('BusiBackFlow', 'account_no', '', 'TextBox', '1', 9),
('BusiBackFlow', 'acct_no', '', 'TextBox', '1', 10),
('BusiBackFlow', 'cust_abbr', '', 'TextBox', '1', 11),
('BusiBackFlow', 'cust_name', '', 'TextBox', '1', 12),
('CheckCFeedetail', 'exch_date', '', 'DateBox', '1', 1),
('CheckCStorage', 'exch_date', '', 'DateBox', '1', 1),
('CheckMDeferposi', 'exch_date', '', 'DateBox', '1', 1),
('CheckMForwardposi', 'exch_date', '', 'DateBox', '1', 1),
('CheckMFund', 'exch_date', '', 'DateBox', '1', 1),
('CheckMStorage', 'exch_date', '', 'DateBox', '1', 1),
('CumulateProfit', 'prod_code', '', 'TextBox', '1', 1),
('CumulateProfit', 'exch_date', '', 'DateBox', '1', 2),
('CumulateProfit', 'acct_no', '', 'TextBox', '1', 3),
('CumulateProfit', 'account_no', '', 'TextBox', '1', 4),
('CustClDetail', 'acct_no', '', 'TextBox', '1', 1),
('CustClDetail', 'account_no', '', 'TextBox', '1', 2),
('DeferDeliveryMatch', 'acct_type', '', 'TextBox', '1', 1),
('DeferDeliveryMatch', 'branch_id', '', 'TextBox', '1', 2),
('DeferDeliveryMatch', 'cust_type_id', '', 'TextBox', '1', 3),
('DeferDeliveryMatch', 'acct_no', '', 'TextBox', '1', 4),
('DeferDeliveryMatch', 'prod_code', '', 'TextBox', '1', 5),
('DeferDeliveryMatch', 'start_date', '', 'DateBox', '1', 6),
('DeferDeliveryMatch', 'end_date', '', 'DateBox', '1', 7),
('DeferPosi', 'cust_type_id', '', 'TextBox', '1', 1),
('DeferPosi', 'broker_id', '', 'TextBox', '1', 2),
('DeferPosi', 'prod_code', '', 'TextBox', '1', 3),
('DeferPosi', 'acct_type', '', 'TextBox', '1', 4),
('DeferPosi', 'grade_id', '', 'TextBox', '1', 5),
('DeferPosi', 'account_no', '', 'TextBox', '1', 6),
('DeferPosi', 'acct_no', '', 'TextBox', '1', 7),
('DeferPosi', 'cust_abbr', '', 'TextBox', '1', 8),
('DeferPosi', 'cust_name', '', 'TextBox', '1', 9),
('DeferPosiDetail', 'cust_type_id', '', 'TextBox', '1', 1),
('DeferPosiDetail', 'broker_id', '', 'TextBox', '1', 2),
('DeferPosiDetail', 'prod_code', '', 'TextBox', '1', 3),
('DeferPosiDetail', 'long_short', '', 'TextBox', '1', 4),
('DeferPosiDetail', 'acct_type', '', 'TextBox', '1', 5),
('DeferPosiDetail', 'grade_id', '', 'TextBox', '1', 6),
('DeferPosiDetail', 'account_no', '', 'TextBox', '1', 7),
('DeferPosiDetail', 'acct_no', '', 'TextBox', '1', 8),
('DeferPosiDetail', 'cust_abbr', '', 'TextBox', '1', 9),
('DeferPosiDetail', 'cust_name', '', 'TextBox', '1', 10),
('EntrFlow', 'acct_type', '', 'TextBox', '1', 1),
('EntrFlow', 'cust_type_id', '', 'TextBox', '1', 2),
('EntrFlow', 'broker_id', '', 'TextBox', '1', 3),
('EntrFlow', 'prod_code', '', 'TextBox', '1', 4),
('EntrFlow', 'exch_code', '', 'TextBox', '1', 5),
('EntrFlow', 'b_offset_flag', '', 'TextBox', '1', 6),
('EntrFlow', 'grade_id', '', 'TextBox', '1', 7),
('EntrFlow', 'account_no', '', 'TextBox', '1', 8),
('EntrFlow', 'acct_no', '', 'TextBox', '1', 9),
('EntrFlow', 'cust_abbr', '', 'TextBox', '1', 10),
('EntrFlow', 'cust_name', '', 'TextBox', '1', 11),
('FareDetail', 'cust_type_id', '', 'TextBox', '1', 1),
('FareDetail', 'broker_id', '', 'TextBox', '1', 2),
('FareDetail', 'acct_type', '', 'TextBox', '1', 3),
('FareDetail', 'grade_id', '', 'TextBox', '1', 4),
('FareDetail', 'fee_code', '', 'TextBox', '1', 5),
('FareDetail', 'sub_fee_code', '', 'TextBox', '1', 6),
('FareDetail', 'start_date', '', 'DateBox', '1', 7),
('FareDetail', 'end_date', '', 'DateBox', '1', 8),
('FareDetail', 'account_no', '', 'TextBox', '1', 9),
('FareDetail', 'acct_no', '', 'TextBox', '1', 10),
('FareDetail', 'cust_abbr', '', 'TextBox', '1', 11),
('FareDetail', 'cust_name', '', 'TextBox', '1', 12),
('FareDetailSum', 'cust_type_id', '', 'TextBox', '1', 1),
('FareDetailSum', 'broker_id', '', 'TextBox', '1', 2),
('FareDetailSum', 'acct_type', '', 'TextBox', '1', 3),
('FareDetailSum', 'grade_id', '', 'TextBox', '1', 4),
('FareDetailSum', 'start_date', '', 'DateBox', '1', 5),
('FareDetailSum', 'end_date', '', 'DateBox', '1', 6),
('FareDetailSum', 'account_no', '', 'TextBox', '1', 7),
('FareDetailSum', 'acct_no', '', 'TextBox', '1', 8),
('FareDetailSum', 'cust_abbr', '', 'TextBox', '1', 9),
('FareDetailSum', 'cust_name', '', 'TextBox', '1', 10),
('ForwardPosi', 'cust_type_id', '', 'TextBox', '1', 1),
('ForwardPosi', 'broker_id', '', 'TextBox', '1', 2),
('ForwardPosi', 'prod_code', '', 'TextBox', '1', 3),
('ForwardPosi', 'acct_type', '', 'TextBox', '1', 4),
('ForwardPosi', 'grade_id', '', 'TextBox', '1', 5),
('ForwardPosi', 'account_no', '', 'TextBox', '1', 6),
('ForwardPosi', 'acct_no', '', 'TextBox', '1', 7),
('ForwardPosi', 'cust_abbr', '', 'TextBox', '1', 8),
('ForwardPosi', 'cust_name', '', 'TextBox', '1', 9),
('Fund', 'cust_type_id', '', 'TextBox', '1', 1),
('Fund', 'broker_id', '', 'TextBox', '1', 2),
('Fund', 'acct_type', '', 'TextBox', '1', 3),
('Fund', 'grade_id', '', 'TextBox', '1', 4),
('Fund', 'account_no', '', 'TextBox', '1', 5),
('Fund', 'acct_no', '', 'TextBox', '1', 6),
('Fund', 'cust_abbr', '', 'TextBox', '1', 7),
('Fund', 'cust_name', '', 'TextBox', '1', 8),
('HisBankCapitalFlow', 'cust_type_id', '', 'TextBox', '1', 1),
('HisBankCapitalFlow', 'broker_id', '', 'TextBox', '1', 2),
('HisBankCapitalFlow', 'in_flag', '', 'TextBox', '1', 3),
('HisBankCapitalFlow', 'f_busi_type', '', 'TextBox', '1', 4),
('HisBankCapitalFlow', 'access_way', '', 'TextBox', '1', 5),
('HisBankCapitalFlow', 'acct_type', '', 'TextBox', '1', 6),
('HisBankCapitalFlow', 'grade_id', '', 'TextBox', '1', 7),
('HisBankCapitalFlow', 'acct_stat', '', 'TextBox', '1', 8),
('HisBankCapitalFlow', 'start_date', '', 'DateBox', '1', 9),
('HisBankCapitalFlow', 'end_date', '', 'DateBox', '1', 10),
('HisBankCapitalFlow', 'account_no', '', 'TextBox', '1', 11),
('HisBankCapitalFlow', 'acct_no', '', 'TextBox', '1', 12),
('HisBankCapitalFlow', 'cust_abbr', '', 'TextBox', '1', 13),
('HisBankCapitalFlow', 'cust_name', '', 'TextBox', '1', 14),
('HisDeferDeliveryMatch', 'acct_type', '', 'TextBox', '1', 1),
('HisDeferDeliveryMatch', 'branch_id', '', 'TextBox', '1', 2),
('HisDeferDeliveryMatch', 'cust_type_id', '', 'TextBox', '1', 3),
('HisDeferDeliveryMatch', 'acct_no', '', 'TextBox', '1', 4),
('HisDeferDeliveryMatch', 'prod_code', '', 'TextBox', '1', 5),
('HisDeferDeliveryMatch', 'start_date', '', 'DateBox', '1', 6),
('HisDeferDeliveryMatch', 'end_date', '', 'DateBox', '1', 7),
('HisDeferPosi', 'cust_type_id', '', 'TextBox', '1', 1),
('HisDeferPosi', 'broker_id', '', 'TextBox', '1', 2),
('HisDeferPosi', 'prod_code', '', 'TextBox', '1', 3),
('HisDeferPosi', 'acct_type', '', 'TextBox', '1', 4),
('HisDeferPosi', 'grade_id', '', 'TextBox', '1', 5),
('HisDeferPosi', 'start_date', '', 'DateBox', '1', 6),
('HisDeferPosi', 'end_date', '', 'DateBox', '1', 7),
('HisDeferPosi', 'account_no', '', 'TextBox', '1', 8),
('HisDeferPosi', 'acct_no', '', 'TextBox', '1', 9),
('HisDeferPosi', 'cust_abbr', '', 'TextBox', '1', 10),
('HisDeferPosi', 'cust_name', '', 'TextBox', '1', 11),
('HisEntrFlow', 'cust_type_id', '', 'TextBox', '1', 1),
('HisEntrFlow', 'broker_id', '', 'TextBox', '1', 2),
('HisEntrFlow', 'prod_code', '', 'TextBox', '1', 3),
('HisEntrFlow', 'exch_code', '', 'TextBox', '1', 4),
('HisEntrFlow', 'b_offset_flag', '', 'TextBox', '1', 5),
('HisEntrFlow', 'acct_type', '', 'TextBox', '1', 6),
('HisEntrFlow', 'start_date', '', 'DateBox', '1', 7),
('HisEntrFlow', 'end_date', '', 'DateBox', '1', 8),
('HisEntrFlow', 'grade_id', '', 'TextBox', '1', 9),
('HisEntrFlow', 'account_no', '', 'TextBox', '1', 10),
('HisEntrFlow', 'acct_no', '', 'TextBox', '1', 11),
('HisEntrFlow', 'cust_abbr', '', 'TextBox', '1', 12),
('HisEntrFlow', 'cust_name', '', 'TextBox', '1', 13),
('HisForwardPosi', 'cust_type_id', '', 'TextBox', '1', 1),
('HisForwardPosi', 'broker_id', '', 'TextBox', '1', 2),
('HisForwardPosi', 'prod_code', '', 'TextBox', '1', 3),
('HisForwardPosi', 'acct_type', '', 'TextBox', '1', 4),
('HisForwardPosi', 'grade_id', '', 'TextBox', '1', 5),
('HisForwardPosi', 'start_date', '', 'DateBox', '1', 6),
('HisForwardPosi', 'end_date', '', 'DateBox', '1', 7),
('HisForwardPosi', 'account_no', '', 'TextBox', '1', 8),
('HisForwardPosi', 'acct_no', '', 'TextBox', '1', 9),
('HisForwardPosi', 'cust_abbr', '', 'TextBox', '1', 10),
('HisForwardPosi', 'cust_name', '', 'TextBox', '1', 11),
('HisFund', 'cust_type_id', '', 'TextBox', '1', 1),
('HisFund', 'broker_id', '', 'TextBox', '1', 2),
('HisFund', 'acct_type', '', 'TextBox', '1', 3),
('HisFund', 'grade_id', '', 'TextBox', '1', 4),
('HisFund', 'acct_stat', '', 'TextBox', '1', 5),
('HisFund', 'start_date', '', 'DateBox', '1', 6),
('HisFund', 'end_date', '', 'DateBox', '1', 7),
('HisFund', 'account_no', '', 'TextBox', '1', 8),
('HisFund', 'acct_no', '', 'TextBox', '1', 9),
('HisFund', 'cust_abbr', '', 'TextBox', '1', 10),
('HisFund', 'cust_name', '', 'TextBox', '1', 11),
('HisFundAdjustFlow', 'cust_type_id', '', 'TextBox', '1', 1),
('HisFundAdjustFlow', 'broker_id', '', 'TextBox', '1', 2),
('HisFundAdjustFlow', 'access_way', '', 'TextBox', '1', 3),
('HisFundAdjustFlow', 'acct_type', '', 'TextBox', '1', 4),
('HisFundAdjustFlow', 'grade_id', '', 'TextBox', '1', 5),
('HisFundAdjustFlow', 'start_date', '', 'DateBox', '1', 6),
('HisFundAdjustFlow', 'end_date', '', 'DateBox', '1', 7),
('HisFundAdjustFlow', 'account_no', '', 'TextBox', '1', 8),
('HisFundAdjustFlow', 'acct_no', '', 'TextBox', '1', 9),
('HisFundAutoInOutFlow', 'cust_type_id', '', 'TextBox', '1', 1),
('HisFundAutoInOutFlow', 'broker_id', '', 'TextBox', '1', 2),
('HisFundAutoInOutFlow', 'check_stat', '', 'TextBox', '1', 3),
('HisFundAutoInOutFlow', 'send_stat', '', 'TextBox', '1', 4),
('HisFundAutoInOutFlow', 'access_way', '', 'TextBox', '1', 5),
('HisFundAutoInOutFlow', 'acct_type', '', 'TextBox', '1', 6),
('HisFundAutoInOutFlow', 'grade_id', '', 'TextBox', '1', 7),
('HisFundAutoInOutFlow', 'start_date', '', 'DateBox', '1', 8),
('HisFundAutoInOutFlow', 'end_date', '', 'DateBox', '1', 9),
('HisFundAutoInOutFlow', 'account_no', '', 'TextBox', '1', 10),
('HisFundAutoInOutFlow', 'acct_no', '', 'TextBox', '1', 11),
('HisFundBankCheckDetail', 'cust_type_id', '', 'TextBox', '1', 1),
('HisFundBankCheckDetail', 'broker_id', '', 'TextBox', '1', 2),
('HisFundBankCheckDetail', 'access_way', '', 'TextBox', '1', 3),
('HisFundBankCheckDetail', 'acct_type', '', 'TextBox', '1', 4),
('HisFundBankCheckDetail', 'grade_id', '', 'TextBox', '1', 5),
('HisFundBankCheckDetail', 'start_date', '', 'DateBox', '1', 6),
('HisFundBankCheckDetail', 'end_date', '', 'DateBox', '1', 7),
('HisFundBankCheckDetail', 'account_no', '', 'TextBox', '1', 8),
('HisFundBankCheckDetail', 'acct_no', '', 'TextBox', '1', 9),
('HisFundBankCheckDetail', 'cust_abbr', '', 'TextBox', '1', 10),
('HisFundBankCheckDetail', 'cust_name', '', 'TextBox', '1', 11),
('HisFundBankCheckDiffFlow', 'cust_type_id', '', 'TextBox', '1', 1),
('HisFundBankCheckDiffFlow', 'broker_id', '', 'TextBox', '1', 2),
('HisFundBankCheckDiffFlow', 'access_way', '', 'TextBox', '1', 3),
('HisFundBankCheckDiffFlow', 'acct_type', '', 'TextBox', '1', 4),
('HisFundBankCheckDiffFlow', 'grade_id', '', 'TextBox', '1', 5),
('HisFundBankCheckDiffFlow', 'start_date', '', 'DateBox', '1', 6),
('HisFundBankCheckDiffFlow', 'end_date', '', 'DateBox', '1', 7),
('HisFundBankCheckDiffFlow', 'account_no', '', 'TextBox', '1', 8),
('HisFundBankCheckDiffFlow', 'acct_no', '', 'TextBox', '1', 9),
('HisFundBankCheckDiffFlow', 'cust_abbr', '', 'TextBox', '1', 10),
('HisFundBankCheckDiffFlow', 'cust_name', '', 'TextBox', '1', 11),
('HisFundCashAccessFlow', 'cust_type_id', '', 'TextBox', '1', 1),
('HisFundCashAccessFlow', 'broker_id', '', 'TextBox', '1', 2),
('HisFundCashAccessFlow', 'access_way', '', 'TextBox', '1', 3),
('HisFundCashAccessFlow', 'acct_type', '', 'TextBox', '1', 4),
('HisFundCashAccessFlow', 'grade_id', '', 'TextBox', '1', 5),
('HisFundCashAccessFlow', 'acct_stat', '', 'TextBox', '1', 6),
('HisFundCashAccessFlow', 'start_date', '', 'DateBox', '1', 7),
('HisFundCashAccessFlow', 'end_date', '', 'DateBox', '1', 8),
('HisFundCashAccessFlow', 'account_no', '', 'TextBox', '1', 9),
('HisFundCashAccessFlow', 'acct_no', '', 'TextBox', '1', 10),
('HisFundFlow', 'access_way', '', 'TextBox', '1', 1),
('HisFundFlow', 'start_date', '', 'DateBox', '1', 2),
('HisFundFlow', 'end_date', '', 'DateBox', '1', 3),
('HisFundFlow', 'account_no', '', 'TextBox', '1', 4),
('HisFundFlow', 'acct_no', '', 'TextBox', '1', 5),
('HisFundFlow', 'cust_abbr', '', 'TextBox', '1', 6),
('HisFundFlow', 'cust_name', '', 'TextBox', '1', 7),
('HisFundInterestFlow', 'cust_type_id', '', 'TextBox', '1', 1),
('HisFundInterestFlow', 'broker_id', '', 'TextBox', '1', 2),
('HisFundInterestFlow', 'acct_type', '', 'TextBox', '1', 3),
('HisFundInterestFlow', 'grade_id', '', 'TextBox', '1', 4),
('HisFundInterestFlow', 'start_date', '', 'DateBox', '1', 5),
('HisFundInterestFlow', 'end_date', '', 'DateBox', '1', 6),
('HisFundInterestFlow', 'account_no', '', 'TextBox', '1', 7),
('HisFundInterestFlow', 'acct_no', '', 'TextBox', '1', 8),
('HisFundInterestFlow', 'cust_abbr', '', 'TextBox', '1', 9),
('HisFundInterestFlow', 'cust_name', '', 'TextBox', '1', 10),
('HisFundModifyBaseMargin', 'cust_type_id', '', 'TextBox', '1', 1),
('HisFundModifyBaseMargin', 'broker_id', '', 'TextBox', '1', 2),
('HisFundModifyBaseMargin', 'acct_type', '', 'TextBox', '1', 3),
('HisFundModifyBaseMargin', 'grade_id', '', 'TextBox', '1', 4),
('HisFundModifyBaseMargin', 'start_date', '', 'DateBox', '1', 5),
('HisFundModifyBaseMargin', 'end_date', '', 'DateBox', '1', 6),
('HisFundModifyBaseMargin', 'account_no', '', 'TextBox', '1', 7),
('HisFundModifyBaseMargin', 'acct_no', '', 'TextBox', '1', 8),
('HisFundModifyBaseMargin', 'cust_abbr', '', 'TextBox', '1', 9),
('HisFundModifyBaseMargin', 'cust_name', '', 'TextBox', '1', 10),
('HisFundPreInterestFlow', 'cust_type_id', '', 'TextBox', '1', 1),
('HisFundPreInterestFlow', 'broker_id', '', 'TextBox', '1', 2),
('HisFundPreInterestFlow', 'acct_type', '', 'TextBox', '1', 3),
('HisFundPreInterestFlow', 'grade_id', '', 'TextBox', '1', 4),
('HisFundPreInterestFlow', 'start_date', '', 'DateBox', '1', 5),
('HisFundPreInterestFlow', 'end_date', '', 'DateBox', '1', 6),
('HisFundPreInterestFlow', 'account_no', '', 'TextBox', '1', 7),
('HisFundPreInterestFlow', 'acct_no', '', 'TextBox', '1', 8),
('HisFundPreInterestFlow', 'cust_abbr', '', 'TextBox', '1', 9),
('HisFundPreInterestFlow', 'cust_name', '', 'TextBox', '1', 10),
('HisMAgPreDelivery', 'cust_type_id', '', 'TextBox', '1', 1),
('HisMAgPreDelivery', 'acct_type', '', 'TextBox', '1', 2),
('HisMAgPreDelivery', 'grade_id', '', 'TextBox', '1', 3),
('HisMAgPreDelivery', 'start_date', '', 'DateBox', '1', 4),
('HisMAgPreDelivery', 'end_date', '', 'DateBox', '1', 5),
('HisMAgPreDelivery', 'account_no', '', 'TextBox', '1', 6),
('HisMAgPreDelivery', 'acct_no', '', 'TextBox', '1', 7),
('HisMAgPreDelivery', 'cust_abbr', '', 'TextBox', '1', 8),
('HisMAgPreDelivery', 'cust_name', '', 'TextBox', '1', 9),
('HisMDelivery', 'cust_type_id', '', 'TextBox', '1', 1),
('HisMDelivery', 'prod_code', '', 'TextBox', '1', 2),
('HisMDelivery', 'acct_type', '', 'TextBox', '1', 3),
('HisMDelivery', 'grade_id', '', 'TextBox', '1', 4),
('HisMDelivery', 'start_date', '', 'DateBox', '1', 5),
('HisMDelivery', 'end_date', '', 'DateBox', '1', 6),
('HisMDelivery', 'account_no', '', 'TextBox', '1', 7),
('HisMDelivery', 'acct_no', '', 'TextBox', '1', 8),
('HisMDelivery', 'cust_abbr', '', 'TextBox', '1', 9),
('HisMDelivery', 'cust_name', '', 'TextBox', '1', 10),
('HisMStorageDiffFlow', 'cust_type_id', '', 'TextBox', '1', 1),
('HisMStorageDiffFlow', 'prod_code', '', 'TextBox', '1', 2),
('HisMStorageDiffFlow', 'acct_type', '', 'TextBox', '1', 3),
('HisMStorageDiffFlow', 'variety_id', '', 'TextBox', '1', 4),
('HisMStorageDiffFlow', 'grade_id', '', 'TextBox', '1', 5),
('HisMStorageDiffFlow', 'start_date', '', 'DateBox', '1', 6),
('HisMStorageDiffFlow', 'end_date', '', 'DateBox', '1', 7),
('HisMStorageDiffFlow', 'account_no', '', 'TextBox', '1', 8),
('HisMStorageDiffFlow', 'acct_no', '', 'TextBox', '1', 9),
('HisMStorageDiffFlow', 'cust_abbr', '', 'TextBox', '1', 10),
('HisMStorageDiffFlow', 'cust_name', '', 'TextBox', '1', 11),
('HisMatchFlow', 'acct_type', '', 'TextBox', '1', 1),
('HisMatchFlow', 'cust_type_id', '', 'TextBox', '1', 2),
('HisMatchFlow', 'broker_id', '', 'TextBox', '1', 3),
('HisMatchFlow', 'prod_code', '', 'TextBox', '1', 4),
('HisMatchFlow', 'exch_code', '', 'TextBox', '1', 5),
('HisMatchFlow', 'b_offset_flag', '', 'TextBox', '1', 6),
('HisMatchFlow', 'grade_id', '', 'TextBox', '1', 7),
('HisMatchFlow', 'start_date', '', 'DateBox', '1', 8),
('HisMatchFlow', 'end_date', '', 'DateBox', '1', 9),
('HisMatchFlow', 'account_no', '', 'TextBox', '1', 10),
('HisMatchFlow', 'acct_no', '', 'TextBox', '1', 11),
('HisStorage', 'cust_type', '', 'TextBox', '1', 1),
('HisStorage', 'cust_abbr', '', 'TextBox', '1', 2),
('HisStorage', 'variety_id', '', 'TextBox', '1', 3),
('HisStorage', 'acct_type', '', 'TextBox', '1', 4),
('HisStorage', 'grade_id', '', 'TextBox', '1', 5),
('HisStorage', 'account_no', '', 'TextBox', '1', 6),
('HisStorage', 'acct_no', '', 'TextBox', '1', 7),
('HisStorage', 'cust_name', '', 'TextBox', '1', 8),
('HisStorageDetail', 'cust_type', '', 'TextBox', '1', 1),
('HisStorageDetail', 'cust_abbr', '', 'TextBox', '1', 2),
('HisStorageDetail', 'variety_id', '', 'TextBox', '1', 3),
('HisStorageDetail', 'acct_type', '', 'TextBox', '1', 4),
('HisStorageDetail', 'grade_id', '', 'TextBox', '1', 5),
('HisStorageDetail', 'stor_id', '', 'TextBox', '1', 6),
('HisStorageDetail', 'account_no', '', 'TextBox', '1', 7),
('HisStorageDetail', 'acct_no', '', 'TextBox', '1', 8),
('HisStorageDetail', 'cust_name', '', 'TextBox', '1', 9),
('HisStorageFlow', 'cust_type', '', 'TextBox', '1', 1),
('HisStorageFlow', 'variety_id', '', 'TextBox', '1', 2),
('HisStorageFlow', 'acct_type', '', 'TextBox', '1', 3),
('HisStorageFlow', 'grade_id', '', 'TextBox', '1', 4),
('HisStorageFlow', 'stor_id', '', 'TextBox', '1', 5),
('HisStorageFlow', 'account_no', '', 'TextBox', '1', 6),
('HisStorageFlow', 'acct_no', '', 'TextBox', '1', 7),
('HisStorageFlow', 'cust_abbr', '', 'TextBox', '1', 8),
('HisStorageFlow', 'cust_name', '', 'TextBox', '1', 9),
('ImpawnFlow', 'local_impawn_no', '', 'TextBox', '1', 1),
('ImpawnFlow', 'impawn_no', '', 'TextBox', '1', 2),
('ImpawnFlow', 'impawn_flag', '', 'TextBox', '1', 3),
('ImpawnFlow', 'contact_no', '', 'TextBox', '1', 4),
('ImpawnFlow', 'loan_no', '', 'TextBox', '1', 5),
('ImpawnFlow', 'due_date', '', 'DateBox', '1', 6),
('ImpawnFlow', 'out_cust_id', '', 'TextBox', '1', 7),
('ImpawnFlow', 'in_cust_id', '', 'TextBox', '1', 8),
('LendFlow', 'local_lend_no', '', 'TextBox', '1', 1),
('LendFlow', 'lend_no', '', 'TextBox', '1', 2),
('LendFlow', 'contact_no', '', 'TextBox', '1', 3),
('LendFlow', 'due_date', '', 'DateBox', '1', 4),
('ModifyOrgCustInfo', 'acct_no', '', 'TextBox', '1', 1),
('ModifyOrgCustInfo', 'cust_abbr', '', 'TextBox', '1', 2),
('ModifyOrgCustInfo', 'cust_type', '', 'TextBox', '1', 3),
('ModifyOrgCustInfo', 'grade_id', '', 'TextBox', '1', 4),
('ModifyOrgCustInfo', 'account_no', '', 'TextBox', '1', 5),
('ModifyPerCustInfo', 'acct_no', '', 'TextBox', '1', 1),
('ModifyPerCustInfo', 'cust_abbr', '', 'TextBox', '1', 2),
('ModifyPerCustInfo', 'cust_type', '', 'TextBox', '1', 3),
('ModifyPerCustInfo', 'grade_id', '', 'TextBox', '1', 4),
('ModifyPerCustInfo', 'account_no', '', 'TextBox', '1', 5),
('Notification', 'seq_no', '', 'TextBox', '1', 1),
('Notification', 'title', '', 'TextBox', '1', 2),
('Notification', 'start_date', '', 'DateBox', '1', 3),
('Notification', 'end_date', '', 'DateBox', '1', 4),
('OrgCustDrawerInfo', 'cust_abbr', '', 'TextBox', '1', 1),
('OrgCustDrawerInfo', 'cust_type', '', 'TextBox', '1', 2),
('OrgCustDrawerInfo', 'grade_id', '', 'TextBox', '1', 3),
('OrgCustDrawerInfo', 'account_no', '', 'TextBox', '1', 4),
('OrgCustDrawerInfo', 'acct_no', '', 'TextBox', '1', 5),
('OrgCustInfo', 'acct_no', '', 'TextBox', '1', 1),
('OrgCustInfo', 'cust_abbr', '', 'TextBox', '1', 2),
('OrgCustInfo', 'is_defer', '', 'TextBox', '1', 3),
('OrgCustInfo', 'acct_stat', '', 'TextBox', '1', 4),
('OrgCustInfo', 'cust_type', '', 'TextBox', '1', 5),
('OrgCustInfo', 'grade_id', '', 'TextBox', '1', 6),
('OrgCustInfo', 'account_no', '', 'TextBox', '1', 7),
('PerCustInfo', 'acct_no', '', 'TextBox', '1', 1),
('PerCustInfo', 'broker_id', '', 'TextBox', '1', 2),
('PerCustInfo', 'cust_abbr', '', 'TextBox', '1', 3),
('PerCustInfo', 'is_defer', '', 'TextBox', '1', 4),
('PerCustInfo', 'acct_stat', '', 'TextBox', '1', 5),
('PerCustInfo', 'cust_type', '', 'TextBox', '1', 6),
('PerCustInfo', 'grade_id', '', 'TextBox', '1', 7),
('PerCustInfo', 'account_no', '', 'TextBox', '1', 8),
('PreCustInfo', 'acct_type', '', 'TextBox', '1', 1),
('PreCustInfo', 'acct_no', '', 'TextBox', '1', 2),
('PreCustInfo', 'cust_abbr', '', 'TextBox', '1', 3),
('PreCustInfo', 'branch_id', '', 'TextBox', '1', 4),
('PreCustInfo', 'exec_cert_num', '', 'TextBox', '1', 5),
('ProdSettlePrice', 'prod_code', '', 'TextBox', '1', 1),
('ProdSettlePrice', 'start_date', '', 'DateBox', '1', 2),
('ProdSettlePrice', 'end_date', '', 'DateBox', '1', 3),
('ReckonList', 'reckon_type', '', 'TextBox', '1', 1),
('ReckonList', 'total_flag', '', 'TextBox', '1', 2),
('ReckonList', 'deal_sign', '', 'TextBox', '1', 3),
('SelfAccountHisDataDetail', 'start_date', '', 'DateBox', '1', 1),
('SelfAccountHisDataDetail', 'end_date', '', 'DateBox', '1', 2),
('StorInFlow', 'sheet_r_no', '', 'TextBox', '1', 1),
('StorInFlow', 'acct_no', '', 'TextBox', '1', 2),
('StorInFlow', 'account_no', '', 'TextBox', '1', 3),
('StorInFlow', 'start_inout_date', '', 'DateBox', '1', 4),
('StorInFlow', 'end_inout_date', '', 'DateBox', '1', 5),
('StorOutFlow', 'sheet_c_no', '', 'TextBox', '1', 1),
('StorOutFlow', 'sheet_no', '', 'TextBox', '1', 2),
('StorOutFlow', 'cust_id', '', 'TextBox', '1', 3),
('StorOutFlow', 'account_no', '', 'TextBox', '1', 4),
('StorOutFlow', 'start_inout_date', '', 'DateBox', '1', 5),
('StorOutFlow', 'end_inout_date', '', 'DateBox', '1', 6),
('Storage', 'cust_type', '', 'TextBox', '1', 1),
('Storage', 'cust_abbr', '', 'TextBox', '1', 2),
('Storage', 'variety_id', '', 'TextBox', '1', 3),
('Storage', 'acct_type', '', 'TextBox', '1', 4),
('Storage', 'grade_id', '', 'TextBox', '1', 5),
('Storage', 'account_no', '', 'TextBox', '1', 6),
('Storage', 'acct_no', '', 'TextBox', '1', 7),
('Storage', 'cust_name', '', 'TextBox', '1', 8),
('StorageCost', 'variety_id', '', 'TextBox', '1', 1),
('StorageCost', 'exch_date', '', 'DateBox', '1', 2),
('StorageCost', 'acct_no', '', 'TextBox', '1', 3),
('StorageCost', 'account_no', '', 'TextBox', '1', 4),
('StorageDetail', 'acct_type', '', 'TextBox', '1', 1),
('StorageDetail', 'branch_id', '', 'TextBox', '1', 2),
('StorageDetail', 'cust_type', '', 'TextBox', '1', 3),
('StorageDetail', 'variety_id', '', 'TextBox', '1', 4),
('StorageDetail', 'acct_no', '', 'TextBox', '1', 5),
('StorageDetail', 'cust_abbr', '', 'TextBox', '1', 6),
('StorageDetail', 'stor_id', '', 'TextBox', '1', 7),
('StorageProfit', 'variety_id', '', 'TextBox', '1', 1),
('StorageProfit', 'exch_date', '', 'DateBox', '1', 2),
('StorageProfit', 'acct_no', '', 'TextBox', '1', 3),
('StorageProfit', 'account_no', '', 'TextBox', '1', 4),
('TakeSheetFlow', 'stat', '', 'TextBox', '1', 1),
('TakeSheetFlow', 'draw_type', '', 'TextBox', '1', 2),
('TakeSheetFlow', 'variety_id', '', 'TextBox', '1', 3),
('TakeSheetFlow', 'start_app_exch_date', '', 'DateBox', '1', 4),
('TakeSheetFlow', 'end_app_exch_date', '', 'DateBox', '1', 5),
('TakeSheetFlow', 'sheet_no', '', 'TextBox', '1', 6),
('TakeSheetFlow', 'account_no', '', 'TextBox', '1', 7),
('TakeSheetFlow', 'acct_no', '', 'TextBox', '1', 8),
('TakeSheetFlow', 'cust_abbr', '', 'TextBox', '1', 9),
('TakeSheetFlow', 'cust_name', '', 'TextBox', '1', 10),
('TellerInRole', 'role_id', '', 'TextBox', '1', 1),
('TellerInRole', 'role_name', '', 'TextBox', '1', 2),
('TellerInRole', 'teller_id', '', 'TextBox', '1', 3),
('TellerInRole', 'teller_stat', '', 'TextBox', '1', 4),
('TellerInRole', 'teller_name', '', 'TextBox', '1', 5);
-- menus that open the queries (menu_info.invoke_method_para = query_id): all for the administrator role, the Acct* ones for customers
INSERT INTO menu_info (menu_id, menu_name, parent_menu_id, view_order, invoke_method_para) VALUES ('60', '查询', ' ', 60, '');
INSERT INTO menu_info (menu_id, menu_name, parent_menu_id, view_order, invoke_method_para)
  SELECT concat('60', lpad(row_number() OVER (ORDER BY query_id), 3, '0')), query_name, '60', row_number() OVER (ORDER BY query_id), query_id FROM query_config;
INSERT INTO menu_role_right (menu_id, role_id) SELECT menu_id, 'R001' FROM menu_info WHERE menu_id LIKE '60%';
INSERT INTO menu_branch_right (branch_id, menu_id) SELECT 'B00000', menu_id FROM menu_info WHERE menu_id LIKE '60%';
INSERT INTO acct_menu_info (menu_id, menu_name, parent_menu_id, view_order, invoke_method_para)
  SELECT concat('60', lpad(row_number() OVER (ORDER BY query_id), 3, '0')), query_name, ' ', row_number() OVER (ORDER BY query_id), query_id
  FROM query_config WHERE query_id LIKE 'Acct%';

-- sample data for the queries and reports: the exchange day before the current one (as after one day switch)
INSERT INTO system_stat (sys_date, exch_date, m_sys_stat, b_sys_stat) SELECT to_char(adddate(sysdate, -1), 'YYYYMMDD'), to_char(adddate(sysdate, -1), 'YYYYMMDD'), '7', '7' FROM dual WHERE NOT EXISTS (SELECT 1 FROM system_stat WHERE exch_date < to_char(sysdate, 'YYYYMMDD'));

-- sample data for the queries: one row per table, account 1990000001 of branch B00000, dated the day before the current exchange date
UPDATE branch_info SET city_code = nvl(nullif(city_code, ''), '1'), bank_no = nvl(nullif(bank_no, ''), '1') WHERE branch_id = 'B00000';
INSERT INTO acct_broker_info (acct_no, broker_id, rate, seq_no) SELECT '1990000001', '1', 10, '1' FROM dual WHERE NOT EXISTS (SELECT 1 FROM acct_broker_info WHERE acct_no = '1990000001');
INSERT INTO acct_broker_info (acct_no, broker_id, rate, seq_no) SELECT '1990000002', '1', 10, '1' FROM dual WHERE NOT EXISTS (SELECT 1 FROM acct_broker_info WHERE acct_no = '1990000002');
INSERT INTO acct_broker_info (acct_no, broker_id, rate, seq_no) SELECT '1990000003', '1', 10, '1' FROM dual WHERE NOT EXISTS (SELECT 1 FROM acct_broker_info WHERE acct_no = '1990000003');
INSERT INTO b_breach (breachdirect, buyorsell, clientid, deliveryno, effectdate, instid, memberid, price, volume) SELECT 10, '1', '1990000001', '1', to_char(adddate(sysdate,-1),'YYYYMMDD'), 'Au(T+D)', '0001', 10, 10 FROM dual WHERE NOT EXISTS (SELECT 1 FROM b_breach WHERE breachdirect = 10);
INSERT INTO b_bulletin (announcer, content, exch_date, exch_time, seq_no, title) SELECT '1', '1', to_char(adddate(sysdate,-1),'YYYYMMDD'), '10:00:00', '1', '1' FROM dual WHERE NOT EXISTS (SELECT 1 FROM b_bulletin WHERE seq_no = '1');
INSERT INTO b_client_agio (amount, clientid) SELECT 10, '1990000001' FROM dual WHERE NOT EXISTS (SELECT 1 FROM b_client_agio WHERE amount = 10);
INSERT INTO b_client_fee_detail (amount, breachfee, clientid, deferfee, deliveryfee, effectdate, impawnfee, loadregfee, memberid, overduefee, profit, storagefee, tradefee, transfee) SELECT 10, 10, '1990000001', 10, 10, to_char(adddate(sysdate,-1),'YYYYMMDD'), 10, 10, '0001', 10, 10, 10, 10, 10 FROM dual WHERE NOT EXISTS (SELECT 1 FROM b_client_fee_detail WHERE amount = 10);
INSERT INTO b_client_mis_fee (amount, clientid) SELECT 10, '1990000001' FROM dual WHERE NOT EXISTS (SELECT 1 FROM b_client_mis_fee WHERE amount = 10);
INSERT INTO b_defer_delivery_match (buyorsell, clientid, instid, localorderno, matchdate, matchno, matchtime, memberid, middleflag, orderno, volume) SELECT '1', '1990000001', 'Au(T+D)', '1', to_char(adddate(sysdate,-1),'YYYYMMDD'), '1', '10:00:00', '0001', '1', '1', 10 FROM dual WHERE NOT EXISTS (SELECT 1 FROM b_defer_delivery_match WHERE buyorsell = '1');
INSERT INTO b_defer_match (buyorsell, clientid, clienttype, instid, localorderno, matchdate, matchno, matchtime, memberid, offsetflag, orderno, price, volume) SELECT '1', '1990000001', '1', 'Au(T+D)', '1', to_char(adddate(sysdate,-1),'YYYYMMDD'), '1', '10:00:00', '0001', '1', '1', 10, 10 FROM dual WHERE NOT EXISTS (SELECT 1 FROM b_defer_match WHERE buyorsell = '1');
INSERT INTO b_defer_member_posi (deferfee, instid, longposi, margin, memberid, profit, settleprice, shortposi, todaylong, todayoffsetlong, todayoffsetshort, todayshort, tradefee, transdate) SELECT 10, 'Au(T+D)', 10, 10, '0001', 10, 10, 10, '1', '1', '1', '1', 10, to_char(adddate(sysdate,-1),'YYYYMMDD') FROM dual WHERE NOT EXISTS (SELECT 1 FROM b_defer_member_posi WHERE deferfee = 10);
INSERT INTO b_fee_summary (amount, breachfee, deferfee, deliveryfee, effectdate, impawnfee, loadregfee, memberid, overduefee, profit, storagefee, tradefee, transfee) SELECT 10, 10, 10, 10, to_char(adddate(sysdate,-1),'YYYYMMDD'), 10, 10, '0001', 10, 10, 10, 10, 10 FROM dual WHERE NOT EXISTS (SELECT 1 FROM b_fee_summary WHERE amount = 10);
INSERT INTO b_forward_force_match (buyorsell, clientid, clienttype, instid, isbreach, matchdate, matchno, matchtime, memberid, operatorid, orignalmatchno, orignalprice, price, volume) SELECT '1', '1990000001', '1', 'Au(T+D)', 10, to_char(adddate(sysdate,-1),'YYYYMMDD'), '1', '10:00:00', '0001', '1', '1', 10, 10, 10 FROM dual WHERE NOT EXISTS (SELECT 1 FROM b_forward_force_match WHERE buyorsell = '1');
INSERT INTO b_forward_match (buyorsell, clientid, clienttype, instid, localorderno, marginrate, matchdate, matchno, matchtime, memberid, offsetflag, orderno, price, ratetype, volume) SELECT '1', '1990000001', '1', 'Au(T+D)', '1', 10, to_char(adddate(sysdate,-1),'YYYYMMDD'), '1', '10:00:00', '0001', '1', '1', 10, 10, 10 FROM dual WHERE NOT EXISTS (SELECT 1 FROM b_forward_match WHERE buyorsell = '1');
INSERT INTO b_forward_member_posi (duedate, instid, longposi, longturnover, margin, memberid, netposi, profitfloat, profitoffset, settleprice, shortposi, shortturnover, todaylong, todayoffsetlong, todayoffsetshort, todayshort, tradefee, transdate) SELECT '1', 'Au(T+D)', 10, '1', 10, '0001', 10, 10, 10, 10, 10, '1', '1', '1', '1', '1', 10, to_char(adddate(sysdate,-1),'YYYYMMDD') FROM dual WHERE NOT EXISTS (SELECT 1 FROM b_forward_member_posi WHERE duedate = '1');
INSERT INTO b_invoice_data (deliveryno, opttype) SELECT '1', '1' FROM dual WHERE NOT EXISTS (SELECT 1 FROM b_invoice_data WHERE deliveryno = '1');
INSERT INTO b_large_amount_match (buyorsell, checkflag, checkid, clientid, instid, matchdate, matchno, matchtime, memberid, operatorid, price, volume) SELECT '1', '1', '1', '1990000001', 'Au(T+D)', to_char(adddate(sysdate,-1),'YYYYMMDD'), '1', '10:00:00', '0001', '1', 10, 10 FROM dual WHERE NOT EXISTS (SELECT 1 FROM b_large_amount_match WHERE buyorsell = '1');
INSERT INTO b_member_capital (accounttype, available, bail, balance, basefund, delivfrozen, delivoccupied, delivpay, delivrecv, effectdate, frozen, interest, lastbalance, lastbasefund, lastdelivfrozen, lastdelivoccupied, lastfrozen, lastoccupied, lastpaltfrozen, lastprofitfrozen, memberid, miscfee, occupied, paltfrozen, profit, profitfrozen, todayin, todayout) SELECT '1', 10, '1', 10, '1', 10, '1', '1', '1', to_char(adddate(sysdate,-1),'YYYYMMDD'), 10, 10, 10, '1', 10, '1', 10, '1', 10, 10, '0001', 10, '1', 10, 10, 10, '1', '1' FROM dual WHERE NOT EXISTS (SELECT 1 FROM b_member_capital WHERE accounttype = '1');
INSERT INTO b_pre_delivery (amount, appdate, buyorsell, clientid, instid, memberid, predeliveryno, price, realdeliverydate, volume) SELECT 10, '1', '1', '1990000001', 'Au(T+D)', '0001', '1', 10, '1', 10 FROM dual WHERE NOT EXISTS (SELECT 1 FROM b_pre_delivery WHERE amount = 10);
INSERT INTO b_settle_detail (clientid, diff, effectdate, itemagio, memberid, sumagio, variagio) SELECT '1990000001', 10, to_char(adddate(sysdate,-1),'YYYYMMDD'), 10, '0001', 10, 10 FROM dual WHERE NOT EXISTS (SELECT 1 FROM b_settle_detail WHERE clientid = '1990000001');
INSERT INTO b_settle_summary (diff, effectdate, itemagio, memberid, sumagio, variagio) SELECT 10, to_char(adddate(sysdate,-1),'YYYYMMDD'), 10, '0001', 10, 10 FROM dual WHERE NOT EXISTS (SELECT 1 FROM b_settle_summary WHERE diff = 10);
INSERT INTO b_silver_delivery (clientid, memberid) SELECT '1990000001', '0001' FROM dual WHERE NOT EXISTS (SELECT 1 FROM b_silver_delivery WHERE clientid = '1990000001');
INSERT INTO b_silver_premium (clientid, effectdate, memberid, premium) SELECT '1990000001', to_char(adddate(sysdate,-1),'YYYYMMDD'), '0001', 10 FROM dual WHERE NOT EXISTS (SELECT 1 FROM b_silver_premium WHERE clientid = '1990000001');
INSERT INTO b_spot_match (buyorsell, clientid, clienttype, instid, localorderno, matchdate, matchno, matchtime, matchtype, memberid, orderno, price, volume) SELECT '1', '1990000001', '1', 'Au(T+D)', '1', to_char(adddate(sysdate,-1),'YYYYMMDD'), '1', '10:00:00', '1', '0001', '1', 10, 10 FROM dual WHERE NOT EXISTS (SELECT 1 FROM b_spot_match WHERE buyorsell = '1');
INSERT INTO b_storage (availablestorage, clientid, diffstorage, diffstorageout, effectdate, impawnstorage, lawfrozen, memberid, pendstorage, todayborrow, todaybuy, todaydeposit, todaydraw, todaylend, todayrealdeposit, todayrealdraw, todaysell, todayshiftin, todayshiftout, totalstorage, uncleardiffstorage, varietyid) SELECT 10, '1990000001', 10, 10, to_char(adddate(sysdate,-1),'YYYYMMDD'), 10, 10, '0001', 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 'Au99.99' FROM dual WHERE NOT EXISTS (SELECT 1 FROM b_storage WHERE availablestorage = 10);
INSERT INTO b_storage_waste_book (accounttype, clientid, effectdate, instid, memberid, pickupsheetno, seqno, sheetno, stdstorage, sumstore, totalstore, transdate, transtime, transtype, varietyid, warehouseid) SELECT '1', '1990000001', to_char(adddate(sysdate,-1),'YYYYMMDD'), 'Au(T+D)', '0001', '1', '1', '1', 10, 10, 10, to_char(adddate(sysdate,-1),'YYYYMMDD'), '10:00:00', '1', 'Au99.99', '1' FROM dual WHERE NOT EXISTS (SELECT 1 FROM b_storage_waste_book WHERE accounttype = '1');
INSERT INTO bank_capital_flow (exch_date, serial_no, acct_no, cust_id, bank_no, f_busi_type, access_way, exch_bal, check_stat1, check_stat2, send_stat, in_account_flag, bk_plat_date, bk_seq_no, remark, o_teller_id, bank_name, in_account_no, out_account_no, bk_rsp_code, bk_rsp_msg, bao_send_flag, bao_return_flag, bao_dotx_date, bao_doserial_no, o_term_type, o_date, c_term_type1, c_teller_id1, c_date1, c_term_type2, c_teller_id2, c_date2, bk_check_stat) SELECT to_char(adddate(sysdate,-1),'YYYYMMDD'), '1', '1990000001', '1990000001', '1', '1', '1', 10, '1', '1', '1', '1', to_char(adddate(sysdate,-1),'YYYYMMDD'), '1', '1', '1', '1', '1', '1', '1', '1', '1', '1', to_char(adddate(sysdate,-1),'YYYYMMDD'), '1', '1', adddate(sysdate,-1), '1', '1', '1', '1', '1', '1', '1' FROM dual WHERE NOT EXISTS (SELECT 1 FROM bank_capital_flow WHERE acct_no = '1990000001');
INSERT INTO branch_contact_info (branch_id, contact_name, contacter, mp, tel) SELECT 'B00000', '1', '1', '1', '1' FROM dual WHERE NOT EXISTS (SELECT 1 FROM branch_contact_info WHERE branch_id = 'B00000');
INSERT INTO branch_ic_manager (addr, branch_id, cert_num, cert_type, city_code, deputy_name, email, memo, mp, name, sex, tax, tel, teller_id, zip_code) SELECT '1', 'B00000', '1', '1', '1', '1', '1', '1', '1', '1', '1', '1', '1', 'admin', '1' FROM dual WHERE NOT EXISTS (SELECT 1 FROM branch_ic_manager WHERE city_code = '1');
INSERT INTO broker_info (addr, bank_no, branch_id, broker_id, broker_name, cert_num, cert_type, email, memo, mp, sex, tax, tel, zip_code) SELECT '1', '1', 'B00000', '1', '1', '1', '1', '1', '1', '1', '1', '1', '1', '1' FROM dual WHERE NOT EXISTS (SELECT 1 FROM broker_info WHERE broker_id = '1');
INSERT INTO city_info (city_code, city_name) SELECT '1', '1' FROM dual WHERE NOT EXISTS (SELECT 1 FROM city_info WHERE city_code = '1');
INSERT INTO corp_contact_info (acct_no, addr, cert_num, cert_type, contact_name, email, memo, mp, sex, tax, tel, zip_code) SELECT '1990000002', '1', '1', '1', '1', '1', '1', '1', '1', '1', '1', '1' FROM dual WHERE NOT EXISTS (SELECT 1 FROM corp_contact_info WHERE acct_no = '1990000002');
INSERT INTO cust_append_info (acct_no, addr, area_code, contacter, corp_code, corp_prop_id, email, exec_cert_num, exec_cert_type_id, exec_fax, exec_name, exec_posi, exec_sex, exec_tel, fax, is_val_added_taxplayer, memo, mobile_phone, position, reg_capital, tax_no, taxpayer_account_id, taxpayer_bankcode, taxpayer_bankinfo, taxpayer_identifier, taxpayer_telephone, taxplayer_address, tel, zipcode) SELECT '1990000001', '1', '1', '1', '1', '1', '1', '1', '1', '1', '1', '1', '1', '1', '1', '1', '1', '1', '1', 10, '1', '1', '1', '1', '1', '1', '1', '1', '1' FROM dual WHERE NOT EXISTS (SELECT 1 FROM cust_append_info WHERE acct_no = '1990000001');
INSERT INTO cust_append_info (acct_no, addr, area_code, contacter, corp_code, corp_prop_id, email, exec_cert_num, exec_cert_type_id, exec_fax, exec_name, exec_posi, exec_sex, exec_tel, fax, is_val_added_taxplayer, memo, mobile_phone, position, reg_capital, tax_no, taxpayer_account_id, taxpayer_bankcode, taxpayer_bankinfo, taxpayer_identifier, taxpayer_telephone, taxplayer_address, tel, zipcode) SELECT '1990000002', '1', '1', '1', '1', '1', '1', '1', '1', '1', '1', '1', '1', '1', '1', '1', '1', '1', '1', 10, '1', '1', '1', '1', '1', '1', '1', '1', '1' FROM dual WHERE NOT EXISTS (SELECT 1 FROM cust_append_info WHERE acct_no = '1990000002');
INSERT INTO cust_append_info (acct_no, addr, area_code, contacter, corp_code, corp_prop_id, email, exec_cert_num, exec_cert_type_id, exec_fax, exec_name, exec_posi, exec_sex, exec_tel, fax, is_val_added_taxplayer, memo, mobile_phone, position, reg_capital, tax_no, taxpayer_account_id, taxpayer_bankcode, taxpayer_bankinfo, taxpayer_identifier, taxpayer_telephone, taxplayer_address, tel, zipcode) SELECT '1990000003', '1', '1', '1', '1', '1', '1', '1', '1', '1', '1', '1', '1', '1', '1', '1', '1', '1', '1', 10, '1', '1', '1', '1', '1', '1', '1', '1', '1' FROM dual WHERE NOT EXISTS (SELECT 1 FROM cust_append_info WHERE acct_no = '1990000003');
INSERT INTO cust_info (account_no, acct_no, acct_stat, acct_type, b_fare_model_id, bank_no, branch_id, cert_num, cert_type_id, cust_abbr, cust_id, cust_name, grade_id, is_defer_sign, m_fare_model_id, member_id, o_date, o_teller_id, o_term_type, ocma_flag) SELECT '6222990000000001', '1990000001', '1', '3', '2', '1', 'B00000', '1', '1', '样例客户', '1990000001', '样例客户', '1', '1', '1', '0001', adddate(sysdate,-1), '1', '1', '0' FROM dual WHERE NOT EXISTS (SELECT 1 FROM cust_info WHERE acct_no = '1990000001');
INSERT INTO cust_info (account_no, acct_no, acct_stat, acct_type, b_fare_model_id, bank_no, branch_id, cert_num, cert_type_id, cust_abbr, cust_id, cust_name, grade_id, is_defer_sign, m_fare_model_id, member_id, o_date, o_teller_id, o_term_type, ocma_flag) SELECT '6222990000000002', '1990000002', '1', '2', '2', '1', 'B00000', '1', '1', '样例客户', '1990000002', '样例客户', '1', '1', '1', '0001', adddate(sysdate,-1), '1', '1', '0' FROM dual WHERE NOT EXISTS (SELECT 1 FROM cust_info WHERE acct_no = '1990000002');
INSERT INTO cust_info (account_no, acct_no, acct_stat, acct_type, b_fare_model_id, bank_no, branch_id, cert_num, cert_type_id, cust_abbr, cust_id, cust_name, grade_id, is_defer_sign, m_fare_model_id, member_id, o_date, o_teller_id, o_term_type, ocma_flag) SELECT '6222990000000003', '1990000003', '1', '1', '2', '1', 'B00000', '1', '1', '样例客户', '1990000003', '样例客户', '1', '1', '1', '0001', adddate(sysdate,-1), '1', '1', '0' FROM dual WHERE NOT EXISTS (SELECT 1 FROM cust_info WHERE acct_no = '1990000003');
INSERT INTO cust_info_requ_flow (acct_no, acct_type, addr, bank_no, branch_id, busi_lic, cert_num, cert_type_id, contacter, corp_code, corp_prop_id, cust_abbr, cust_id, cust_name, exec_cert_num, exec_cert_type_id, exec_fax, exec_name, exec_posi, exec_sex, exec_tel, fax, member_id, memo, o_date, o_teller_id, o_term_type, position, reg_capital, tax_no, tel, trans_check_info, zipcode) SELECT '1990000001', '3', '1', '1', 'B00000', '1', '1', '1', '1', '1', '1', '样例客户', '1990000001', '样例客户', '1', '1', '1', '1', '1', '1', '1', '1', '0001', '1', adddate(sysdate,-1), '1', '1', '1', 10, '1', '1', '1', '1' FROM dual WHERE NOT EXISTS (SELECT 1 FROM cust_info_requ_flow WHERE acct_no = '1990000001');
INSERT INTO cust_info_requ_flow (acct_no, acct_type, addr, bank_no, branch_id, busi_lic, cert_num, cert_type_id, contacter, corp_code, corp_prop_id, cust_abbr, cust_id, cust_name, exec_cert_num, exec_cert_type_id, exec_fax, exec_name, exec_posi, exec_sex, exec_tel, fax, member_id, memo, o_date, o_teller_id, o_term_type, position, reg_capital, tax_no, tel, trans_check_info, zipcode) SELECT '1990000002', '2', '1', '1', 'B00000', '1', '1', '1', '1', '1', '1', '样例客户', '1990000002', '样例客户', '1', '1', '1', '1', '1', '1', '1', '1', '0001', '1', adddate(sysdate,-1), '1', '1', '1', 10, '1', '1', '1', '1' FROM dual WHERE NOT EXISTS (SELECT 1 FROM cust_info_requ_flow WHERE acct_no = '1990000002');
INSERT INTO cust_type_info (cust_type_id, cust_type_name) SELECT '1', '1' FROM dual WHERE NOT EXISTS (SELECT 1 FROM cust_type_info WHERE cust_type_id = '1');
INSERT INTO cust_type_info_detail (acct_no, cust_type_id) SELECT '1990000001', '1' FROM dual WHERE NOT EXISTS (SELECT 1 FROM cust_type_info_detail WHERE acct_no = '1990000001');
INSERT INTO cust_type_info_detail (acct_no, cust_type_id) SELECT '1990000002', '1' FROM dual WHERE NOT EXISTS (SELECT 1 FROM cust_type_info_detail WHERE acct_no = '1990000002');
INSERT INTO defer_posi (acct_no, cov_long_amt, cov_long_froz_amt, cov_short_amt, cov_short_froz_amt, curr_long_amt, curr_long_can_use, curr_short_amt, curr_short_can_use, day_settle_price, deli_long_amt, deli_long_froz_amt, deli_short_amt, deli_short_froz_amt, last_long_amt, last_settle_price, last_short_amt, long_open_avg_price, long_posi_avg_price, midd_open_long_amt, midd_open_short_amt, open_long_amt, open_short_amt, prod_code, short_open_avg_price, short_posi_avg_price) SELECT '1990000001', 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 'Au(T+D)', 10, 10 FROM dual WHERE NOT EXISTS (SELECT 1 FROM defer_posi WHERE acct_no = '1990000001');
INSERT INTO defer_posi_detail (acct_no, cov_amt, cov_froz_amt, deli_amt, deli_froz_amt, last_remain, long_short, match_no, order_no, prod_code, remain, stor_amt, stor_date, stor_price, stor_time) SELECT '1990000001', 10, 10, 10, 10, 10, '1', '1', '1', 'Au(T+D)', 10, 10, to_char(adddate(sysdate,-1),'YYYYMMDD'), 10, '10:00:00' FROM dual WHERE NOT EXISTS (SELECT 1 FROM defer_posi_detail WHERE acct_no = '1990000001');
INSERT INTO entr_flow (exch_date, local_order_no, client_serial_no, acct_no, e_teller_id, e_branch_id, order_no, accept_time, bs, c_exch_time, c_teller_id, c_term_type, c_trader_id, cancel_flag, code_desc, cov_type, deli_flag, e_exch_time, e_term_type, e_trader_id, entr_amount, entr_price, entr_stat, exch_code, market_id, match_type, offset_flag, order_send_type, origin_order_no, prod_code, remain_amount, rsp_msg, serial_no, src_match_no) SELECT to_char(adddate(sysdate,-1),'YYYYMMDD'), '1', '1', '1990000001', '1', '1', '1', '10:00:00', '1', '10:00:00', '1', '1', '1', '1', '1', '1', '1', '10:00:00', '1', '1', 10, 10, '1', '4011', '1', '1', '1', '1', '1', 'Au(T+D)', 10, '1', '1', '1' FROM dual WHERE NOT EXISTS (SELECT 1 FROM entr_flow WHERE acct_no = '1990000001');
INSERT INTO fare_model_def (fare_model_id, fare_model_name, fare_model_type) SELECT '1', '1', '1' FROM dual WHERE NOT EXISTS (SELECT 1 FROM fare_model_def WHERE fare_model_id = '1');
INSERT INTO fare_model_def (fare_model_id, fare_model_name, fare_model_type) SELECT '2', '1', '2' FROM dual WHERE NOT EXISTS (SELECT 1 FROM fare_model_def WHERE fare_model_id = '2');
INSERT INTO forward_posi (acct_no, b_margin, cov_long_amt, cov_short_amt, cov_surplus, curr_long_amt, curr_long_can_use, curr_short_amt, curr_short_can_use, due_date, float_surplus, long_posi_bal, m_margin, net_amt, open_date, open_long_amt, open_short_amt, prod_code, settle_price, short_posi_bal) SELECT '1990000001', 10, 10, 10, 10, 10, 10, 10, 10, to_char(adddate(sysdate,-1),'YYYYMMDD'), 10, 10, 10, 10, to_char(adddate(sysdate,-1),'YYYYMMDD'), 10, 10, 'Au(T+D)', 10, 10 FROM dual WHERE NOT EXISTS (SELECT 1 FROM forward_posi WHERE acct_no = '1990000001');
INSERT INTO fund (acct_no, last_bal, last_can_use, curr_bal, curr_can_get, curr_can_use) SELECT '1990000001', 10, 10, 10, 10, 10 FROM dual WHERE NOT EXISTS (SELECT 1 FROM fund WHERE acct_no = '1990000001');
INSERT INTO fund (acct_no, last_bal, last_can_use, curr_bal, curr_can_get, curr_can_use) SELECT '1990000002', 10, 10, 10, 10, 10 FROM dual WHERE NOT EXISTS (SELECT 1 FROM fund WHERE acct_no = '1990000002');
INSERT INTO fund (acct_no, last_bal, last_can_use, curr_bal, curr_can_get, curr_can_use) SELECT '1990000003', 10, 10, 10, 10, 10 FROM dual WHERE NOT EXISTS (SELECT 1 FROM fund WHERE acct_no = '1990000003');
INSERT INTO gld_accttranlist (chkresult, completetime, dealsign, hostcheck, hostlogno, inserttime, logno, recordno, remark, reserve, thirdlogno, totalflag, tradedate, tranamount, trandetail, tranresult, voucherno, ylkssign) VALUES ('1', '1', '1', '1', '1', '1', '1', '1', '1', 10, '1', 10, to_char(adddate(sysdate,-1),'YYYYMMDD'), 10, '1', '1', '1', '1');
INSERT INTO gld_reckonlist (agentflag, bankid, cacctno, cbranch, chkresult, completetime, dacctno, dbranch, dealsign, hostcheck, hostlogno, inserttime, logno, reckontype, remark, reserve, thirdlogno, totalflag, tradedate, tranamount, tranresult, voucherno) VALUES ('1', '1', '1', '1', '1', '1', '1', '1', '1', '1', '1', '1', '1', '1', '1', 10, '1', 10, to_char(adddate(sysdate,-1),'YYYYMMDD'), 10, '1', '1');
INSERT INTO grade_info (grade_id, grade_name) SELECT '1', '1' FROM dual WHERE NOT EXISTS (SELECT 1 FROM grade_info WHERE grade_id = '1');
INSERT INTO his_bank_capital_flow (exch_date, serial_no, acct_no, cust_id, bank_no, f_busi_type, access_way, exch_bal, check_stat1, check_stat2, send_stat, in_account_flag, bk_plat_date, bk_seq_no, remark, o_teller_id, bank_name, in_account_no, out_account_no, bk_rsp_code, bk_rsp_msg, bao_send_flag, bao_return_flag, bao_dotx_date, bao_doserial_no, o_term_type, o_date, c_term_type1, c_teller_id1, c_date1, c_term_type2, c_teller_id2, c_date2, bk_check_stat) VALUES (to_char(adddate(sysdate,-1),'YYYYMMDD'), '1', '1990000001', '1990000001', '1', '1', '1', 10, '1', '1', '1', '1', to_char(adddate(sysdate,-1),'YYYYMMDD'), '1', '1', '1', '1', '1', '1', '1', '1', '1', '1', to_char(adddate(sysdate,-1),'YYYYMMDD'), '1', '1', adddate(sysdate,-1), '1', '1', '1', '1', '1', '1', '1');
INSERT INTO his_bank_capital_flow (exch_date, serial_no, acct_no, cust_id, bank_no, f_busi_type, access_way, exch_bal, check_stat1, check_stat2, send_stat, in_account_flag, bk_plat_date, bk_seq_no, remark, o_teller_id, bank_name, in_account_no, out_account_no, bk_rsp_code, bk_rsp_msg, bao_send_flag, bao_return_flag, bao_dotx_date, bao_doserial_no, o_term_type, o_date, c_term_type1, c_teller_id1, c_date1, c_term_type2, c_teller_id2, c_date2, bk_check_stat) VALUES (to_char(adddate(sysdate,-1),'YYYYMMDD'), '1', '1990000003', '1990000003', '1', '1', '1', 10, '1', '1', '1', '1', to_char(adddate(sysdate,-1),'YYYYMMDD'), '1', '1', '1', '1', '1', '1', '1', '1', '1', '1', to_char(adddate(sysdate,-1),'YYYYMMDD'), '1', '1', adddate(sysdate,-1), '1', '1', '1', '1', '1', '1', '2');
INSERT INTO his_bank_capital_flow (exch_date, serial_no, acct_no, cust_id, bank_no, f_busi_type, access_way, exch_bal, check_stat1, check_stat2, send_stat, in_account_flag, bk_plat_date, bk_seq_no, remark, o_teller_id, bank_name, in_account_no, out_account_no, bk_rsp_code, bk_rsp_msg, bao_send_flag, bao_return_flag, bao_dotx_date, bao_doserial_no, o_term_type, o_date, c_term_type1, c_teller_id1, c_date1, c_term_type2, c_teller_id2, c_date2, bk_check_stat) VALUES (to_char(adddate(sysdate,-1),'YYYYMMDD'), '94', '1990000001', '1990000001', '1', '4', '1', 10, '1', '1', '1', '1', to_char(adddate(sysdate,-1),'YYYYMMDD'), '1', '1', '1', '1', '1', '1', '1', '1', '1', '1', to_char(adddate(sysdate,-1),'YYYYMMDD'), '1', '1', adddate(sysdate,-1), '1', '1', '1', '1', '1', '1', '1');
INSERT INTO his_bank_capital_flow (exch_date, serial_no, acct_no, cust_id, bank_no, f_busi_type, access_way, exch_bal, check_stat1, check_stat2, send_stat, in_account_flag, bk_plat_date, bk_seq_no, remark, o_teller_id, bank_name, in_account_no, out_account_no, bk_rsp_code, bk_rsp_msg, bao_send_flag, bao_return_flag, bao_dotx_date, bao_doserial_no, o_term_type, o_date, c_term_type1, c_teller_id1, c_date1, c_term_type2, c_teller_id2, c_date2, bk_check_stat) VALUES (to_char(adddate(sysdate,-1),'YYYYMMDD'), '95', '1990000001', '1990000001', '1', '5', '1', 10, '1', '1', '1', '1', to_char(adddate(sysdate,-1),'YYYYMMDD'), '1', '1', '1', '1', '1', '1', '1', '1', '1', '1', to_char(adddate(sysdate,-1),'YYYYMMDD'), '1', '1', adddate(sysdate,-1), '1', '1', '1', '1', '1', '1', '1');
INSERT INTO his_bank_capital_flow (exch_date, serial_no, acct_no, cust_id, bank_no, f_busi_type, access_way, exch_bal, check_stat1, check_stat2, send_stat, in_account_flag, bk_plat_date, bk_seq_no, remark, o_teller_id, bank_name, in_account_no, out_account_no, bk_rsp_code, bk_rsp_msg, bao_send_flag, bao_return_flag, bao_dotx_date, bao_doserial_no, o_term_type, o_date, c_term_type1, c_teller_id1, c_date1, c_term_type2, c_teller_id2, c_date2, bk_check_stat) VALUES (to_char(adddate(sysdate,-1),'YYYYMMDD'), '96', '1990000001', '1990000001', '1', '6', '1', 10, '1', '1', '1', '1', to_char(adddate(sysdate,-1),'YYYYMMDD'), '1', '1', '1', '1', '1', '1', '1', '1', '1', '1', to_char(adddate(sysdate,-1),'YYYYMMDD'), '1', '1', adddate(sysdate,-1), '1', '1', '1', '1', '1', '1', '1');
INSERT INTO his_bank_check_diff_flow (access_way, acct_no, bank_no, bk_acct_no, bk_mer_code, bk_plat_date, bk_seq_no, deal_status, exch_bal, exch_date, gess_exch_date, gess_serial_no, match_status, memo) VALUES ('1', '1990000001', '1', '1', '1', to_char(adddate(sysdate,-1),'YYYYMMDD'), '1', '1', 10, to_char(adddate(sysdate,-1),'YYYYMMDD'), to_char(adddate(sysdate,-1),'YYYYMMDD'), '1', '1', '1');
INSERT INTO his_cust_info (account_no, acct_no, acct_stat, acct_type, b_fare_model_id, branch_id, cert_num, cert_type_id, cust_abbr, cust_id, cust_name, grade_id, is_defer_sign, m_date, m_fare_model_id, m_teller_id, m_term_type, member_id, o_date, o_teller_id, o_term_type) SELECT '6222990000000001', '1990000001', '1', '3', '2', 'B00000', '1', '1', '样例客户', '1990000001', '样例客户', '1', '1', adddate(sysdate,-1), '1', '1', '1', '0001', adddate(sysdate,-1), '1', '1' FROM dual WHERE NOT EXISTS (SELECT 1 FROM his_cust_info WHERE acct_no = '1990000001');
INSERT INTO his_cust_info (account_no, acct_no, acct_stat, acct_type, b_fare_model_id, branch_id, cert_num, cert_type_id, cust_abbr, cust_id, cust_name, grade_id, is_defer_sign, m_date, m_fare_model_id, m_teller_id, m_term_type, member_id, o_date, o_teller_id, o_term_type) SELECT '6222990000000002', '1990000002', '1', '2', '2', 'B00000', '1', '1', '样例客户', '1990000002', '样例客户', '1', '1', adddate(sysdate,-1), '1', '1', '1', '0001', adddate(sysdate,-1), '1', '1' FROM dual WHERE NOT EXISTS (SELECT 1 FROM his_cust_info WHERE acct_no = '1990000002');
INSERT INTO his_entr_flow (exch_date, local_order_no, client_serial_no, acct_no, e_teller_id, e_branch_id, order_no, accept_time, bs, c_exch_time, c_teller_id, c_term_type, c_trader_id, cancel_flag, code_desc, cov_type, deli_flag, e_exch_time, e_term_type, e_trader_id, entr_amount, entr_price, entr_stat, exch_code, market_id, match_type, offset_flag, order_send_type, origin_order_no, prod_code, remain_amount, rsp_msg, serial_no, src_match_no) VALUES (to_char(adddate(sysdate,-1),'YYYYMMDD'), '1', '1', '1990000001', '1', '1', '1', '10:00:00', '1', '10:00:00', '1', '1', '1', '1', '1', '1', '1', '10:00:00', '1', '1', 10, 10, '1', '4011', '1', '1', '1', '1', '1', 'Au(T+D)', 10, '1', '1', '1');
INSERT INTO his_fund_bank_check_detail (access_way, acct_no, bank_no, bk_acct_no, bk_mer_code, bk_plat_date, bk_seq_no, chech_status, exch_bal, exch_date, gess_exch_date, gess_serial_no) VALUES ('1', '1990000001', '1', '1', '1', to_char(adddate(sysdate,-1),'YYYYMMDD'), '1', '1', 10, to_char(adddate(sysdate,-1),'YYYYMMDD'), to_char(adddate(sysdate,-1),'YYYYMMDD'), '1');
INSERT INTO his_fund_interest_flow (acct_no, cust_id, exch_date, incr_inte, incr_inte_tax, member_id, seq_no) VALUES ('1990000001', '1990000001', to_char(adddate(sysdate,-1),'YYYYMMDD'), 10, 10, '0001', '1');
INSERT INTO his_fund_modify_base_margin (acct_no, check_stat, cust_id, exch_date, m_base_margin, m_date, m_teller_id, m_term_type, member_id, old_base_margin, seq_no) VALUES ('1990000001', '1', '1990000001', to_char(adddate(sysdate,-1),'YYYYMMDD'), 10, adddate(sysdate,-1), '1', '1', '0001', 10, '1');
INSERT INTO his_fund_pre_interest_flow (acct_no, cust_id, exch_date, incr_inte, incr_inte_tax, inte_integral, inte_rate, inte_tax_rate, inte_type, member_id, seq_no) VALUES ('1990000001', '1990000001', to_char(adddate(sysdate,-1),'YYYYMMDD'), 10, 10, 10, 10, 10, '1', '0001', '1');
INSERT INTO his_m_ag_pre_delivery (exch_date, pre_delivery_no, deli_date, app_date, bs, acct_no, member_id, prod_code, deli_price, deli_amout, deli_bal, deli_pre_bal) VALUES (to_char(adddate(sysdate,-1),'YYYYMMDD'), '1', to_char(adddate(sysdate,-1),'YYYYMMDD'), to_char(adddate(sysdate,-1),'YYYYMMDD'), '1', '1990000001', '0001', 'Au(T+D)', 10, '1', 10, 10);
INSERT INTO his_m_breach (delivery_no, buyorsell, cust_id, member_id, acct_no, prod_code, volume, price, breach_direct, exch_date) VALUES ('1', '1', '1990000001', '0001', '1990000001', 'Au(T+D)', 10, 10, '1', to_char(adddate(sysdate,-1),'YYYYMMDD'));
INSERT INTO his_m_cumulate_profit (acct_no, average_occupy_money, cumulate_occupy_money, cumulate_profit, exch_date, long_short, prod_code, profit_rate, today_occupy_money, today_profit, year_profit_rate) VALUES ('1990000001', 10, 10, 10, to_char(adddate(sysdate,-1),'YYYYMMDD'), '1', 'Au(T+D)', 10, 10, 10, 10);
INSERT INTO his_m_cumulate_profit (acct_no, average_occupy_money, cumulate_occupy_money, cumulate_profit, exch_date, long_short, prod_code, profit_rate, today_occupy_money, today_profit, year_profit_rate) VALUES ('1990000003', 10, 10, 10, to_char(adddate(sysdate,-1),'YYYYMMDD'), '1', 'Au(T+D)', 10, 10, 10, 10);
INSERT INTO his_m_cust_cl_detail (acct_no, b_fund_amt, curr_cl_bal, curr_inte, curr_inte_tax, exch_date, last_cl_bal, last_fund_amt, m_exch_fare) VALUES ('1990000001', 10, 10, 10, 10, to_char(adddate(sysdate,-1),'YYYYMMDD'), 10, 10, 10);
INSERT INTO his_m_defer_delivery_match (acct_no, buyorsell, exch_date, exch_time, local_order_no, match_no, member_id, middle_flag, order_no, prod_code, volume) VALUES ('1990000001', '1', to_char(adddate(sysdate,-1),'YYYYMMDD'), '10:00:00', '1', '1', '0001', '1', '1', 'Au(T+D)', 10);
INSERT INTO his_m_defer_posi (acct_no, cov_amt, cov_long_amt, cov_long_froz_amt, cov_short_amt, cov_short_froz_amt, curr_amt, curr_long_amt, curr_long_can_use, curr_short_amt, curr_short_can_use, cust_id, day_settle_price, deli_amt, deli_long_amt, deli_long_froz_amt, deli_short_amt, deli_short_froz_amt, exch_date, exch_date_s, hold_price, last_amt, last_long_amt, last_settle_price, last_short_amt, long_open_avg_price, long_posi_avg_price, long_short, long_surplus, market_surplus, mid_deli_amt, midd_open_long_amt, midd_open_short_amt, open_amt, open_long_amt, open_price, open_short_amt, prod_code, settle_price, short_open_avg_price, short_posi_avg_price, short_surplus, surplus) VALUES ('1990000001', 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, '1990000001', 10, 10, 10, 10, 10, 10, to_char(adddate(sysdate,-1),'YYYYMMDD'), '1', 10, 10, 10, 10, 10, 10, 10, '1', 10, 10, 10, 10, 10, 10, 10, 10, 10, 'Au(T+D)', 10, 10, 10, 10, 10);
INSERT INTO his_m_defer_posi (acct_no, cov_amt, cov_long_amt, cov_long_froz_amt, cov_short_amt, cov_short_froz_amt, curr_amt, curr_long_amt, curr_long_can_use, curr_short_amt, curr_short_can_use, cust_id, day_settle_price, deli_amt, deli_long_amt, deli_long_froz_amt, deli_short_amt, deli_short_froz_amt, exch_date, exch_date_s, hold_price, last_amt, last_long_amt, last_settle_price, last_short_amt, long_open_avg_price, long_posi_avg_price, long_short, long_surplus, market_surplus, mid_deli_amt, midd_open_long_amt, midd_open_short_amt, open_amt, open_long_amt, open_price, open_short_amt, prod_code, settle_price, short_open_avg_price, short_posi_avg_price, short_surplus, surplus) VALUES ('1990000003', 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, '1990000003', 10, 10, 10, 10, 10, 10, to_char(adddate(sysdate,-1),'YYYYMMDD'), '1', 10, 10, 10, 10, 10, 10, 10, '1', 10, 10, 10, 10, 10, 10, 10, 10, 10, 'Au(T+D)', 10, 10, 10, 10, 10);
INSERT INTO his_m_delivery (acct_no, bs, deli_date, deli_price, delivery_no, prod_code, real_amt, real_bal, std_amt, std_bal, variety_id) SELECT '1990000001', '1', to_char(adddate(sysdate,-1),'YYYYMMDD'), 10, '1', 'Au(T+D)', 10, 10, 10, 10, 'Au99.99' FROM dual WHERE NOT EXISTS (SELECT 1 FROM his_m_delivery WHERE acct_no = '1990000001');
INSERT INTO his_m_fare_detail (acct_no, ag_amerce, ag_late_fare, brand_agio, breach_fee, cust_id, defer_fee, deli_fare, diff_bal, exch_date, exch_fare, fee_code, fee_value, impawn_fare, item_agio, lend_fare, over_due_fee, price, prod_code, remark, storage_fee, sub_fee_code, trans_fee, variety_agio, volume) VALUES ('1990000001', '1', 10, 10, 10, '1990000001', 10, 10, 10, to_char(adddate(sysdate,-1),'YYYYMMDD'), 10, '1', 10, 10, 10, 10, 10, 10, 'Au(T+D)', '1', 10, '1', 10, 10, 10);
INSERT INTO his_m_forward_posi (open_date, due_date, acct_no, cust_id, prod_code, curr_long_amt, curr_short_amt, net_amt, curr_long_can_use, curr_short_can_use, open_long_amt, open_short_amt, cov_long_amt, cov_short_amt, long_posi_bal, short_posi_bal, float_surplus, cov_surplus, settle_price, b_margin, m_margin, long_limit, short_limit, exch_date, cov_amt, curr_amt, last_amt, long_short, open_amt, surplus, t) VALUES (to_char(adddate(sysdate,-1),'YYYYMMDD'), to_char(adddate(sysdate,-1),'YYYYMMDD'), '1990000001', '1990000001', 'Au(T+D)', 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, to_char(adddate(sysdate,-1),'YYYYMMDD'), 10, 10, 10, '1', 10, 10, '1');
INSERT INTO his_m_fund (acct_no, base_margin, branch_id, buy_bal, can_use_bal, cov_surplus, curr_bal, curr_can_get, curr_can_use, day_forward_froz, day_incr_inte, day_incr_inte_tax, day_long_froz, day_stor_fare_froz, day_take_margin, deli_margin, deli_prepare, exch_date, exch_fare, float_surplus, in_bal, incr_inte, inte_integral, last_b_margin, last_bal, last_base_margin, last_can_use, last_deli_margin, last_deli_prepare, last_forward_froz, last_fund_amt, last_long_froz, last_m_margin, last_margin, last_reserve, last_stor_fare_froz, last_take_margin, liqu_fund_amt, long_froz, margin, mark_surplus, member_id, occ_margin, other_fare, out_bal, pay_breach, puni_integral, real_b_exch_fare, real_b_margin, real_buy, real_exch_fare, real_m_exch_fare, real_m_margin, real_margin, real_reserve, real_sell, reserve, sell_bal, stor_fare_froz, sum_bal, take_breach, take_margin, wait_incr_inte, wait_incr_inte_tax) VALUES ('1990000001', 10, 'B00000', 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, to_char(adddate(sysdate,-1),'YYYYMMDD'), 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, '0001', 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10);
INSERT INTO his_m_fund (acct_no, base_margin, branch_id, buy_bal, can_use_bal, cov_surplus, curr_bal, curr_can_get, curr_can_use, day_forward_froz, day_incr_inte, day_incr_inte_tax, day_long_froz, day_stor_fare_froz, day_take_margin, deli_margin, deli_prepare, exch_date, exch_fare, float_surplus, in_bal, incr_inte, inte_integral, last_b_margin, last_bal, last_base_margin, last_can_use, last_deli_margin, last_deli_prepare, last_forward_froz, last_fund_amt, last_long_froz, last_m_margin, last_margin, last_reserve, last_stor_fare_froz, last_take_margin, liqu_fund_amt, long_froz, margin, mark_surplus, member_id, occ_margin, other_fare, out_bal, pay_breach, puni_integral, real_b_exch_fare, real_b_margin, real_buy, real_exch_fare, real_m_exch_fare, real_m_margin, real_margin, real_reserve, real_sell, reserve, sell_bal, stor_fare_froz, sum_bal, take_breach, take_margin, wait_incr_inte, wait_incr_inte_tax) VALUES ('1990000002', 10, 'B00000', 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, to_char(adddate(sysdate,-1),'YYYYMMDD'), 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, '0001', 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10);
INSERT INTO his_m_fund (acct_no, base_margin, branch_id, buy_bal, can_use_bal, cov_surplus, curr_bal, curr_can_get, curr_can_use, day_forward_froz, day_incr_inte, day_incr_inte_tax, day_long_froz, day_stor_fare_froz, day_take_margin, deli_margin, deli_prepare, exch_date, exch_fare, float_surplus, in_bal, incr_inte, inte_integral, last_b_margin, last_bal, last_base_margin, last_can_use, last_deli_margin, last_deli_prepare, last_forward_froz, last_fund_amt, last_long_froz, last_m_margin, last_margin, last_reserve, last_stor_fare_froz, last_take_margin, liqu_fund_amt, long_froz, margin, mark_surplus, member_id, occ_margin, other_fare, out_bal, pay_breach, puni_integral, real_b_exch_fare, real_b_margin, real_buy, real_exch_fare, real_m_exch_fare, real_m_margin, real_margin, real_reserve, real_sell, reserve, sell_bal, stor_fare_froz, sum_bal, take_breach, take_margin, wait_incr_inte, wait_incr_inte_tax) VALUES ('1990000003', 10, 'B00000', 10, 10, 10, -10, 10, -10, 10, 10, 10, 10, 10, 10, 10, 10, to_char(adddate(sysdate,-1),'YYYYMMDD'), 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, '0001', 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10);
INSERT INTO his_m_fund_flow (access_way, acct_no, c_date, c_teller_id, c_term_type, exch_bal, exch_date, o_date, o_teller_id, o_term_type, remark, serial_no) VALUES ('1', '1990000001', adddate(sysdate,-1), '1', '1', 10, to_char(adddate(sysdate,-1),'YYYYMMDD'), adddate(sysdate,-1), '1', '1', '1', '1');
INSERT INTO his_m_match_flow (acct_no, b_exch_fare, b_margin, branch_id, broker_acct_no, bs, cov_surplus, deli_flag, exch_bal, exch_code, exch_date, exch_fare, exch_time, local_order_no, m_exch_fare, m_margin, margin, market_id, match_amount, match_no, match_price, match_type, member_id, offset_flag, order_no, prod_code, teller_id, term_type) VALUES ('1990000001', 10, 10, 'B00000', '1', '1', 10, '1', 10, '4011', to_char(adddate(sysdate,-1),'YYYYMMDD'), 10, '10:00:00', '1', 10, 10, 10, '1', 10, '1', 10, '1', '0001', '1', '1', 'Au(T+D)', 'admin', '01');
INSERT INTO his_m_match_flow (acct_no, b_exch_fare, b_margin, branch_id, broker_acct_no, bs, cov_surplus, deli_flag, exch_bal, exch_code, exch_date, exch_fare, exch_time, local_order_no, m_exch_fare, m_margin, margin, market_id, match_amount, match_no, match_price, match_type, member_id, offset_flag, order_no, prod_code, teller_id, term_type) VALUES ('1990000003', 10, 10, 'B00000', '1', '1', 10, '1', 10, '4011', to_char(adddate(sysdate,-1),'YYYYMMDD'), 10, '10:00:00', '1', 10, 10, 10, '1', 10, '1', 10, '1', '0001', '1', '1', 'Au(T+D)', 'admin', '01');
INSERT INTO his_m_stor_cost (acct_no, curr_amt, exch_date, stor_sign, total_cost, unit_cost, variety_id) VALUES ('1990000001', 10, to_char(adddate(sysdate,-1),'YYYYMMDD'), '1', 10, 1, 'Au99.99');
INSERT INTO his_m_stor_profit (acct_no, amortize_cost, close_price, curr_amt, exch_date, float_profit, stor_occur, today_profit, total_cost, unit_cost, variety_id) VALUES ('1990000001', 10, 10, 10, to_char(adddate(sysdate,-1),'YYYYMMDD'), 10, 10, 10, 10, 10, 'Au99.99');
INSERT INTO his_m_storage (acct_no, borrow_amt, buy_amt, curr_amt, curr_can_get, curr_can_use, cust_id, day_app_cancel, day_app_froz, day_borrow, day_deposit, day_draw, day_impawn_in, day_impawn_in_cancel, day_impawn_out, day_impawn_out_cancel, day_lend, day_long_froz, day_real_deposit, day_real_draw, diff_storage, entr_sell_amt, exch_date, exch_date_s, impawn_in, impawn_out, in_amt, last_amt, last_app_froz, last_can_use, last_long_froz, lend_amt, out_amt, out_diff, real_buy_amt, real_sell_amt, sell_amt, stor_accu, stor_froz, total_deposit, total_draw, unclear_diff, variety_id) VALUES ('1990000001', 10, 10, 10, 10, 10, '1990000001', 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, to_char(adddate(sysdate,-1),'YYYYMMDD'), '1', 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 'Au99.99');
INSERT INTO his_m_storage_detail (acct_no, borrow_amt, curr_amt, curr_can_get, curr_can_use, day_app_cancel, day_app_froz, day_borrow, day_deposit, day_draw, day_impawn_in, day_impawn_in_cancel, day_impawn_out, day_impawn_out_cancel, day_lend, day_long_froz, day_real_deposit, day_real_draw, diff_storage, entr_sell_amt, exch_date, impawn_in, impawn_out, last_amt, last_app_froz, last_can_use, last_long_froz, lend_amt, out_diff, real_buy_amt, real_sell_amt, stor_accu, stor_froz, stor_id, total_deposit, total_draw, unclear_diff, variety_id) VALUES ('1990000001', 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, to_char(adddate(sysdate,-1),'YYYYMMDD'), 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, '1', 10, 10, 10, 'Au99.99');
INSERT INTO his_m_storage_diff_flow (acct_no, diff_amt, diff_bal, diff_type, exch_date, out_amt, pre_stor_amt, pre_unclear_diff_amt, prod_code, seq_no, settle_price, variety_id) VALUES ('1990000001', 10, 10, '1', to_char(adddate(sysdate,-1),'YYYYMMDD'), 10, 10, 10, 'Au(T+D)', '1', 10, 'Au99.99');
INSERT INTO his_m_storage_flow (account_type, acct_no, cust_id, effect_date, member_id, pick_sheet_no, prod_code, real_amount, sheet_no, std_amount, stor_id, trans_date, trans_time, trans_type, variety_id, warehourse_bal) SELECT '1', '1990000001', '1990000001', to_char(adddate(sysdate,-1),'YYYYMMDD'), '0001', '1', 'Au(T+D)', 10, '1', 10, '1', to_char(adddate(sysdate,-1),'YYYYMMDD'), '10:00:00', '1', 'Au99.99', 10 FROM dual WHERE NOT EXISTS (SELECT 1 FROM his_m_storage_flow WHERE acct_no = '1990000001');
INSERT INTO impawn_flow (contact_no, count, due_date, impawn_flag, impawn_no, impawn_stat, impawn_std_amt, in_cust_id, loan_bal, loan_no, local_impawn_no, o_date, out_cust_id, stor_id, variety_id) SELECT '1', 10, to_char(adddate(sysdate,-1),'YYYYMMDD'), '1', '1', '1', 10, '1990000001', 10, '1', '1', adddate(sysdate,-1), '1990000001', '1', 'Au99.99' FROM dual WHERE NOT EXISTS (SELECT 1 FROM impawn_flow WHERE local_impawn_no = '1');
INSERT INTO lend_flow (contact_no, count, due_date, in_cust_id, lend_flag, lend_no, lend_stat, lend_std_amt, lend_type, local_lend_no, o_date, out_cust_id, stor_id, variety_id) SELECT '1', 10, to_char(adddate(sysdate,-1),'YYYYMMDD'), '1990000001', '1', '1', '1', 10, '1', '1', adddate(sysdate,-1), '1990000001', '1', 'Au99.99' FROM dual WHERE NOT EXISTS (SELECT 1 FROM lend_flow WHERE local_lend_no = '1');
INSERT INTO liqu_check_c_feedetail (acct_no, amount, brandagio, breachfee, check_result, cust_abbr, data_source, deferfee, deliveryfee, diffbal, effectdate, impawnfee, itemagio, loadregfee, overduefee, profit, storagefee, tradefee, transfee, variagio) VALUES ('1990000001', 10, 10, 10, '1', '样例客户', '1', 10, 10, 10, to_char(adddate(sysdate,-1),'YYYYMMDD'), 10, 10, 10, 10, 10, 10, 10, 10, 10);
INSERT INTO liqu_check_c_storage (acct_no, availablestorage, check_result, cust_abbr, data_source, diffstorage, diffstorageout, effectdate, impawnstorage, lawfrozen, pendstorage, todayborrow, todaybuy, todaydeposit, todaydraw, todaylend, todayrealdeposit, todayrealdraw, todaysell, todayshiftin, todayshiftout, totalstorage, uncleardiffstorage, varietyid) VALUES ('1990000001', 10, '1', '样例客户', '1', 10, 10, to_char(adddate(sysdate,-1),'YYYYMMDD'), 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 'Au99.99');
INSERT INTO liqu_check_m_deferposi (check_result, data_source, instid, longposi, memberid, shortposi, todaylong, todayoffsetlong, todayoffsetshort, todayshort, transdate) VALUES ('1', '1', 'Au(T+D)', 10, '0001', 10, '1', '1', '1', '1', to_char(adddate(sysdate,-1),'YYYYMMDD'));
INSERT INTO liqu_check_m_forwardposi (check_result, data_source, duedate, instid, longposi, memberid, netposi, shortposi, todaylong, todayoffsetlong, todayoffsetshort, todayshort, transdate) VALUES ('1', '1', '1', 'Au(T+D)', 10, '0001', 10, 10, '1', '1', '1', '1', to_char(adddate(sysdate,-1),'YYYYMMDD'));
INSERT INTO liqu_check_m_fund (accounttype, available, basefund, check_result, curr_bal, data_source, delivfrozen, delivoccupied, delivpay, delivrecv, effectdate, frozen, interest, last_bal, lastbasefund, lastdelivfrozen, lastdelivoccupied, lastfrozen, lastoccupied, lastpaltfrozen, lastprofitfrozen, memberid, miscfee, occupied, paltfrozen, profit, profitfrozen, todayin, todayout) VALUES ('1', 10, '1', '1', 10, '1', 10, '1', '1', '1', to_char(adddate(sysdate,-1),'YYYYMMDD'), 10, 10, 10, '1', 10, '1', 10, '1', 10, 10, '0001', 10, '1', 10, 10, 10, '1', '1');
INSERT INTO liqu_check_m_storage (availablestorage, check_result, data_source, diffstorage, diffstorageout, effectdate, impawnstorage, lawfrozen, memberid, pendstorage, todayborrow, todaybuy, todaydeposit, todaydraw, todaylend, todayrealdeposit, todayrealdraw, todaysell, todayshiftin, todayshiftout, totalstorage, uncleardiffstorage, varietyid) VALUES (10, '1', '1', 10, 10, to_char(adddate(sysdate,-1),'YYYYMMDD'), 10, 10, '0001', 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 'Au99.99');
INSERT INTO m_ag_pre_delivery (exch_date, pre_delivery_no, deli_date, app_date, bs, acct_no, member_id, prod_code, deli_price, deli_amout, deli_bal, deli_pre_bal) SELECT to_char(adddate(sysdate,-1),'YYYYMMDD'), '1', to_char(adddate(sysdate,-1),'YYYYMMDD'), to_char(adddate(sysdate,-1),'YYYYMMDD'), '1', '1990000001', '0001', 'Au(T+D)', 10, '1', 10, 10 FROM dual WHERE NOT EXISTS (SELECT 1 FROM m_ag_pre_delivery WHERE acct_no = '1990000001');
INSERT INTO m_breach (delivery_no, buyorsell, cust_id, member_id, acct_no, prod_code, volume, price, breach_direct, exch_date) SELECT '1', '1', '1990000001', '0001', '1990000001', 'Au(T+D)', 10, 10, '1', to_char(adddate(sysdate,-1),'YYYYMMDD') FROM dual WHERE NOT EXISTS (SELECT 1 FROM m_breach WHERE acct_no = '1990000001');
INSERT INTO m_cust_cl_detail (acct_no, b_fund_amt, curr_cl_bal, curr_inte, curr_inte_tax, exch_date, last_cl_bal, last_fund_amt, m_exch_fare) VALUES ('1990000001', 10, 10, 10, 10, to_char(adddate(sysdate,-1),'YYYYMMDD'), 10, 10, 10);
INSERT INTO m_defer_delivery_match (acct_no, buyorsell, exch_date, exch_time, local_order_no, match_no, member_id, middle_flag, order_no, prod_code, volume) VALUES ('1990000001', '1', to_char(adddate(sysdate,-1),'YYYYMMDD'), '10:00:00', '1', '1', '0001', '1', '1', 'Au(T+D)', 10);
INSERT INTO m_delivery (acct_no, bs, deli_date, deli_price, delivery_no, prod_code, real_amt, real_bal, std_amt, std_bal, variety_id) SELECT '1990000001', '1', to_char(adddate(sysdate,-1),'YYYYMMDD'), 10, '1', 'Au(T+D)', 10, 10, 10, 10, 'Au99.99' FROM dual WHERE NOT EXISTS (SELECT 1 FROM m_delivery WHERE acct_no = '1990000001');
INSERT INTO prod_code_def (active_flag, due_date, inst_stat, market_id, measure_unit, prod_code, variety_id, variety_type) SELECT '1', to_char(adddate(sysdate,-1),'YYYYMMDD'), '3', '1', 10, 'Au(T+D)', 'Au99.99', '1' FROM dual WHERE NOT EXISTS (SELECT 1 FROM prod_code_def WHERE prod_code = 'Au(T+D)');
INSERT INTO prod_settle_price (close_price, exch_date, hold_posi, prod_code, settle_price) SELECT 10, to_char(adddate(sysdate,-1),'YYYYMMDD'), 10, 'Au(T+D)', 10 FROM dual WHERE NOT EXISTS (SELECT 1 FROM prod_settle_price WHERE prod_code = 'Au(T+D)');
INSERT INTO report_member_fare (account_no, acct_no, b_exch_fare, branch_id, brand_agio, breach_fee, buy_bal, cust_abbr, day_deposit, defer_fee, delivery_fee, diff_bal, exch_date, impawn_fee, in_bal, item_agio, loadreg_fee, m_exch_fare, mark_surplus, out_bal, over_due_fee, sell_bal, storage_fee, sum, trans_fee, variety_agio) VALUES ('6222990000000001', '1990000001', 10, 'B00000', 10, 10, 10, '样例客户', 10, 10, 10, 10, to_char(adddate(sysdate,-1),'YYYYMMDD'), 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10);
INSERT INTO report_member_fare (account_no, acct_no, b_exch_fare, branch_id, brand_agio, breach_fee, buy_bal, cust_abbr, day_deposit, defer_fee, delivery_fee, diff_bal, exch_date, impawn_fee, in_bal, item_agio, loadreg_fee, m_exch_fare, mark_surplus, out_bal, over_due_fee, sell_bal, storage_fee, sum, trans_fee, variety_agio) VALUES ('6222990000000002', '1990000002', 10, 'B00000', 10, 10, 10, '样例客户', 10, 10, 10, 10, to_char(adddate(sysdate,-1),'YYYYMMDD'), 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10);
INSERT INTO report_member_fare (account_no, acct_no, b_exch_fare, branch_id, brand_agio, breach_fee, buy_bal, cust_abbr, day_deposit, defer_fee, delivery_fee, diff_bal, exch_date, impawn_fee, in_bal, item_agio, loadreg_fee, m_exch_fare, mark_surplus, out_bal, over_due_fee, sell_bal, storage_fee, sum, trans_fee, variety_agio) VALUES ('6222990000000003', '1990000003', 10, 'B00000', 10, 10, 10, '样例客户', 10, 10, 10, 10, to_char(adddate(sysdate,-1),'YYYYMMDD'), 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10);
INSERT INTO stor_cost (acct_no, curr_amt, stor_sign, total_cost, unit_cost, variety_id) VALUES ('1990000001', 10, '1', 10, 10, 'Au99.99');
INSERT INTO stor_in_flow (cert_num, cert_type_id, check_name, cust_id, deputy_name, diff_amt, exch_date, inout_date, inout_fee, inout_time, real_amt, record_name, sheet_r_no, std_amt, stor_id, variety_id) SELECT '1', '1', '1', '1990000001', '1', 10, to_char(adddate(sysdate,-1),'YYYYMMDD'), to_char(adddate(sysdate,-1),'YYYYMMDD'), 10, '10:00:00', 10, '1', '1', 10, '1', 'Au99.99' FROM dual WHERE NOT EXISTS (SELECT 1 FROM stor_in_flow WHERE variety_id = 'Au99.99');
INSERT INTO stor_info (addr, link_man, stor_id, stor_name, tel) SELECT '1', '1', '1', '1', '1' FROM dual WHERE NOT EXISTS (SELECT 1 FROM stor_info WHERE stor_id = '1');
INSERT INTO stor_out_flow (cert_num, cert_type_id, cust_id, deputy_name, exch_date, inout_date, inout_fee, inout_time, real_amt, sheet_c_no, sheet_no, std_amt, stor_id, variety_id) SELECT '1', '1', '1990000001', '1', to_char(adddate(sysdate,-1),'YYYYMMDD'), to_char(adddate(sysdate,-1),'YYYYMMDD'), 10, '10:00:00', 10, '1', '1', 10, '1', 'Au99.99' FROM dual WHERE NOT EXISTS (SELECT 1 FROM stor_out_flow WHERE variety_id = 'Au99.99');
INSERT INTO storage (acct_no, borrow_amt, curr_amt, curr_can_get, curr_can_use, day_app_cancel, day_app_froz, day_borrow, day_deposit, day_draw, day_impawn_in, day_impawn_in_cancel, day_impawn_out, day_impawn_out_cancel, day_lend, day_long_froz, day_real_deposit, day_real_draw, diff_storage, entr_sell_amt, impawn_in, impawn_out, last_amt, last_app_froz, last_can_use, last_long_froz, lend_amt, out_diff, real_buy_amt, real_sell_amt, stor_accu, total_deposit, total_draw, unclear_diff, variety_id) SELECT '1990000001', 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 'Au99.99' FROM dual WHERE NOT EXISTS (SELECT 1 FROM storage WHERE acct_no = '1990000001');
INSERT INTO storage_detail (acct_no, borrow_amt, curr_amt, curr_can_get, curr_can_use, day_app_cancel, day_app_froz, day_borrow, day_deposit, day_draw, day_impawn_in, day_impawn_in_cancel, day_impawn_out, day_impawn_out_cancel, day_lend, day_long_froz, day_real_deposit, day_real_draw, entr_sell_amt, impawn_in, impawn_out, last_amt, last_app_froz, last_can_use, last_long_froz, lend_amt, real_buy_amt, real_sell_amt, stor_accu, stor_id, total_deposit, total_draw, unclear_diff, variety_id) SELECT '1990000001', 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, '1', 10, 10, 10, 'Au99.99' FROM dual WHERE NOT EXISTS (SELECT 1 FROM storage_detail WHERE acct_no = '1990000001');
INSERT INTO take_sheet_flow (acct_no, app_amount, app_date, app_end_date, app_exch_date, app_record, app_start_date, cancel_date, cancel_exch_date, cancel_record, cancel_time, cert_num, cert_type_id, check_stat, cust_id, draw_type, local_sheet_no, self_draw, sheet_no, stat, stor_id, take_man, trade_draw, variety_id) SELECT '1990000001', 10, to_char(adddate(sysdate,-1),'YYYYMMDD'), to_char(adddate(sysdate,-1),'YYYYMMDD'), to_char(adddate(sysdate,-1),'YYYYMMDD'), '1', to_char(adddate(sysdate,-1),'YYYYMMDD'), to_char(adddate(sysdate,-1),'YYYYMMDD'), to_char(adddate(sysdate,-1),'YYYYMMDD'), '1', '10:00:00', '1', '1', '1', '1990000001', '1', '1', '1', '1', '1', '1', '1', '1', 'Au99.99' FROM dual WHERE NOT EXISTS (SELECT 1 FROM take_sheet_flow WHERE acct_no = '1990000001');
INSERT INTO variety (abbr, destroy_flag, name, variety_id) SELECT '1', '0', '1', 'Au99.99' FROM dual WHERE NOT EXISTS (SELECT 1 FROM variety WHERE variety_id = 'Au99.99');
-- qr_table stays for db/report.sql, which drops it
COMMIT;
