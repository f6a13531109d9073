-- Funds and transfers: product/fund, the closed-margin (node 5) transfers and reconciliation.
-- Loaded after core, system, account (db/load.sh); sql_mode=ORACLE.
--
-- fund (one row per account; amounts decimal(16,2), default 0):
--   acct_no, currency_id, last_bal, last_can_use, curr_bal, curr_can_use, curr_can_get,
--   last_b_margin, last_m_margin, last_reserve, out_bal, in_bal, entr_buy, real_buy, real_sell,
--   entr_reserve, real_reserve, entr_margin, real_b_margin, real_m_margin, base_margin, last_base_margin,
--   deli_prepare, last_deli_prepare, deli_margin, last_deli_margin, entr_exch_fare, real_b_exch_fare,
--   real_m_exch_fare, other_fare, pay_breach, take_breach, cov_surplus, mark_surplus, float_surplus,
--   last_long_froz, day_long_froz, last_forward_froz, day_forward_froz, inte_integral, puni_integral,
--   wait_incr_inte, wait_incr_inte_tax, day_incr_inte, day_incr_inte_tax, last_take_margin, day_take_margin,
--   last_stor_fare_froz, day_stor_fare_froz
-- views v_fund (fund.* + re_curr_bal, re_curr_can_use, re_curr_can_get) and v_fund_can_use (acct_no, curr_can_use, re_curr_can_use)

CREATE TABLE IF NOT EXISTS fund (
  acct_no            varchar(20) NOT NULL PRIMARY KEY,
  currency_id        varchar(2) DEFAULT '1',
  last_bal           decimal(16,2) DEFAULT 0 NOT NULL,
  last_can_use       decimal(16,2) DEFAULT 0 NOT NULL,
  curr_bal           decimal(16,2) DEFAULT 0 NOT NULL,
  curr_can_use       decimal(16,2) DEFAULT 0 NOT NULL,
  curr_can_get       decimal(16,2) DEFAULT 0 NOT NULL,
  last_b_margin      decimal(16,2) DEFAULT 0 NOT NULL,
  last_m_margin      decimal(16,2) DEFAULT 0 NOT NULL,
  last_reserve       decimal(16,2) DEFAULT 0 NOT NULL,
  out_bal            decimal(16,2) DEFAULT 0 NOT NULL,
  in_bal             decimal(16,2) DEFAULT 0 NOT NULL,
  entr_buy           decimal(16,2) DEFAULT 0 NOT NULL,
  real_buy           decimal(16,2) DEFAULT 0 NOT NULL,
  real_sell          decimal(16,2) DEFAULT 0 NOT NULL,
  entr_reserve       decimal(16,2) DEFAULT 0 NOT NULL,
  real_reserve       decimal(16,2) DEFAULT 0 NOT NULL,
  entr_margin        decimal(16,2) DEFAULT 0 NOT NULL,
  real_b_margin      decimal(16,2) DEFAULT 0 NOT NULL,
  real_m_margin      decimal(16,2) DEFAULT 0 NOT NULL,
  base_margin        decimal(16,2) DEFAULT 0 NOT NULL,
  last_base_margin   decimal(16,2) DEFAULT 0 NOT NULL,
  deli_prepare       decimal(16,2) DEFAULT 0 NOT NULL,
  last_deli_prepare  decimal(16,2) DEFAULT 0 NOT NULL,
  deli_margin        decimal(16,2) DEFAULT 0 NOT NULL,
  last_deli_margin   decimal(16,2) DEFAULT 0 NOT NULL,
  entr_exch_fare     decimal(16,2) DEFAULT 0 NOT NULL,
  real_b_exch_fare   decimal(16,2) DEFAULT 0 NOT NULL,
  real_m_exch_fare   decimal(16,2) DEFAULT 0 NOT NULL,
  other_fare         decimal(16,2) DEFAULT 0 NOT NULL,
  pay_breach         decimal(16,2) DEFAULT 0 NOT NULL,
  take_breach        decimal(16,2) DEFAULT 0 NOT NULL,
  cov_surplus        decimal(16,2) DEFAULT 0 NOT NULL,
  mark_surplus       decimal(16,2) DEFAULT 0 NOT NULL,
  float_surplus      decimal(16,2) DEFAULT 0 NOT NULL,
  last_long_froz     decimal(16,2) DEFAULT 0 NOT NULL,
  day_long_froz      decimal(16,2) DEFAULT 0 NOT NULL,
  last_forward_froz  decimal(16,2) DEFAULT 0 NOT NULL,
  day_forward_froz   decimal(16,2) DEFAULT 0 NOT NULL,
  inte_integral      decimal(18,2) DEFAULT 0 NOT NULL,
  puni_integral      decimal(18,2) DEFAULT 0 NOT NULL,
  wait_incr_inte     decimal(16,2) DEFAULT 0 NOT NULL,
  wait_incr_inte_tax decimal(16,2) DEFAULT 0 NOT NULL,
  day_incr_inte      decimal(16,2) DEFAULT 0 NOT NULL,
  day_incr_inte_tax  decimal(16,2) DEFAULT 0 NOT NULL,
  last_take_margin   decimal(16,2) DEFAULT 0 NOT NULL,
  day_take_margin    decimal(16,2) DEFAULT 0 NOT NULL,
  last_stor_fare_froz decimal(16,2) DEFAULT 0 NOT NULL,
  day_stor_fare_froz decimal(16,2) DEFAULT 0 NOT NULL
);

-- re_* are the balances as recomputed from the parts; in this plain form they are the stored ones.
CREATE OR REPLACE VIEW v_fund AS
  SELECT f.*, f.curr_bal AS re_curr_bal, f.curr_can_use AS re_curr_can_use, f.curr_can_get AS re_curr_can_get FROM fund f;
CREATE OR REPLACE VIEW v_fund_can_use AS
  SELECT f.acct_no, f.curr_can_use, f.curr_can_use AS re_curr_can_use FROM fund f;

-- Bank and closed-margin transfers. bank_capital_flow may also come from an earlier part; the column order below is
-- the one GsCB0x00A00022's "insert into bank_capital_flow (select ... from his_bank_capital_flow)" relies on.
CREATE TABLE IF NOT EXISTS bank_capital_flow (
  exch_date varchar(8) NOT NULL, serial_no varchar(20) NOT NULL, acct_no varchar(20), cust_id varchar(20),
  bank_no varchar(10), bank_name varchar(100), f_busi_type varchar(2), access_way varchar(2),
  in_account_no varchar(40), out_account_no varchar(40), exch_bal decimal(16,2) DEFAULT 0,
  check_stat1 varchar(2), check_stat2 varchar(2), send_stat varchar(2), in_account_flag varchar(2), remark varchar(200),
  bk_plat_date varchar(8), bk_seq_no varchar(30), bk_rsp_code varchar(20), bk_rsp_msg varchar(200),
  bao_send_flag varchar(2), bao_return_flag varchar(10), bao_dotx_date varchar(8), bao_doserial_no varchar(30),
  o_term_type varchar(2), o_teller_id varchar(20), o_date date,
  c_term_type1 varchar(2), c_teller_id1 varchar(20), c_date1 date,
  c_term_type2 varchar(2), c_teller_id2 varchar(20), c_date2 date, bk_check_stat varchar(2),
  PRIMARY KEY (serial_no)
);
ALTER TABLE bank_capital_flow ADD COLUMN IF NOT EXISTS bank_name varchar(100) AFTER bank_no;
ALTER TABLE bank_capital_flow ADD COLUMN IF NOT EXISTS in_account_no varchar(40) AFTER access_way;
ALTER TABLE bank_capital_flow ADD COLUMN IF NOT EXISTS out_account_no varchar(40) AFTER in_account_no;
ALTER TABLE bank_capital_flow ADD COLUMN IF NOT EXISTS bk_rsp_code varchar(20) AFTER bk_seq_no;
ALTER TABLE bank_capital_flow ADD COLUMN IF NOT EXISTS bk_rsp_msg varchar(200) AFTER bk_rsp_code;
ALTER TABLE bank_capital_flow ADD COLUMN IF NOT EXISTS bao_send_flag varchar(2) AFTER bk_rsp_msg;
ALTER TABLE bank_capital_flow ADD COLUMN IF NOT EXISTS bao_return_flag varchar(10) AFTER bao_send_flag;
ALTER TABLE bank_capital_flow ADD COLUMN IF NOT EXISTS bao_dotx_date varchar(8) AFTER bao_return_flag;
ALTER TABLE bank_capital_flow ADD COLUMN IF NOT EXISTS bao_doserial_no varchar(30) AFTER bao_dotx_date;
ALTER TABLE bank_capital_flow ADD COLUMN IF NOT EXISTS o_term_type varchar(2) AFTER bao_doserial_no;
ALTER TABLE bank_capital_flow ADD COLUMN IF NOT EXISTS o_teller_id varchar(20) AFTER o_term_type;
ALTER TABLE bank_capital_flow ADD COLUMN IF NOT EXISTS o_date date AFTER o_teller_id;
ALTER TABLE bank_capital_flow ADD COLUMN IF NOT EXISTS c_term_type1 varchar(2) AFTER o_date;
ALTER TABLE bank_capital_flow ADD COLUMN IF NOT EXISTS c_teller_id1 varchar(20) AFTER c_term_type1;
ALTER TABLE bank_capital_flow ADD COLUMN IF NOT EXISTS c_date1 date AFTER c_teller_id1;
ALTER TABLE bank_capital_flow ADD COLUMN IF NOT EXISTS c_term_type2 varchar(2) AFTER c_date1;
ALTER TABLE bank_capital_flow ADD COLUMN IF NOT EXISTS c_teller_id2 varchar(20) AFTER c_term_type2;
ALTER TABLE bank_capital_flow ADD COLUMN IF NOT EXISTS c_date2 date AFTER c_teller_id2;
ALTER TABLE bank_capital_flow ADD COLUMN IF NOT EXISTS bk_check_stat varchar(2) AFTER c_date2;

-- manual cash in/out (T3010), account-to-account transfer (T3011), base margin changes (T3014)
CREATE TABLE IF NOT EXISTS cash_access_flow (
  exch_date varchar(8), serial_no varchar(20) NOT NULL PRIMARY KEY, acct_no varchar(20), currency_id varchar(2),
  access_way varchar(2), exch_bal decimal(16,2) DEFAULT 0, prev_avai_bal decimal(16,2) DEFAULT 0,
  after_avai_bal decimal(16,2) DEFAULT 0, check_flag varchar(2), remark varchar(200), account_no varchar(40),
  open_bank_name varchar(100), o_term_type varchar(2), o_teller_id varchar(20), o_date date,
  c_term_type varchar(2), c_teller_id varchar(20), c_date date
);
CREATE TABLE IF NOT EXISTS m_fund_transfer (
  exch_date varchar(8), seq_no varchar(20) NOT NULL PRIMARY KEY, out_acct_no varchar(20), in_acct_no varchar(20),
  transfer_bal decimal(16,2) DEFAULT 0, check_state varchar(2), remark varchar(400), o_term_type varchar(2),
  o_teller_id varchar(20), o_date date, c_teller_id varchar(20), c_date date
);
CREATE TABLE IF NOT EXISTS fund_modify_base_margin (
  exch_date varchar(8), seq_no varchar(20), member_id varchar(10), acct_no varchar(20), cust_id varchar(20),
  old_base_margin decimal(16,2) DEFAULT 0, m_base_margin decimal(16,2) DEFAULT 0, check_stat varchar(2),
  m_term_type varchar(2), m_teller_id varchar(20), m_date date
);
CREATE TABLE IF NOT EXISTS his_fund_modify_base_margin LIKE fund_modify_base_margin;
-- interest (T3015/T3016)
CREATE TABLE IF NOT EXISTS rmb_day_interest_rate (
  rate_id varchar(20), rate_value decimal(16,8) DEFAULT 0, acct_type varchar(2), inte_rate decimal(16,8) DEFAULT 0,
  inte_tax_rate decimal(16,8) DEFAULT 0, puni_rate decimal(16,8) DEFAULT 0,
  s_valid_exch_date varchar(8), e_valid_exch_date varchar(8)
);
CREATE TABLE IF NOT EXISTS fund_pre_interest_flow (
  exch_date varchar(8), seq_no varchar(20), member_id varchar(10), acct_no varchar(20), cust_id varchar(20),
  inte_type varchar(2), inte_integral decimal(18,2) DEFAULT 0, inte_rate decimal(16,8) DEFAULT 0,
  inte_tax_rate decimal(16,8) DEFAULT 0, incr_inte decimal(16,2) DEFAULT 0, incr_inte_tax decimal(16,2) DEFAULT 0,
  o_term_type varchar(2), o_teller_id varchar(20), o_date date
);
CREATE TABLE IF NOT EXISTS his_fund_pre_interest_flow LIKE fund_pre_interest_flow;
CREATE TABLE IF NOT EXISTS fund_interest_flow (
  exch_date varchar(8), seq_no varchar(20), member_id varchar(10), acct_no varchar(20), cust_id varchar(20),
  incr_inte decimal(16,2) DEFAULT 0, incr_inte_tax decimal(16,2) DEFAULT 0, o_term_type varchar(2), o_teller_id varchar(20),
  o_date date
);
CREATE TABLE IF NOT EXISTS his_fund_interest_flow LIKE fund_interest_flow;
-- branch commission (T3045), opening banks (T3046)
CREATE TABLE IF NOT EXISTS branch_exch_fare (
  branch_id varchar(20) NOT NULL PRIMARY KEY, last_bal decimal(16,2) DEFAULT 0, curr_bal decimal(16,2) DEFAULT 0,
  day_in_bal decimal(16,2) DEFAULT 0, day_out_bal decimal(16,2) DEFAULT 0
);
CREATE TABLE IF NOT EXISTS branch_exch_fare_detail (
  branch_id varchar(20), exch_date varchar(8), serial_no varchar(20), access_way varchar(2),
  exch_bal decimal(16,2) DEFAULT 0, remark varchar(200), c_term_type varchar(2), c_teller_id varchar(20), c_date date
);
CREATE TABLE IF NOT EXISTS his_branch_exch_fare_detail LIKE branch_exch_fare_detail;
CREATE SEQUENCE IF NOT EXISTS seq_branch_ef_detail START WITH 1 INCREMENT BY 1;
CREATE TABLE IF NOT EXISTS open_bank_info (open_bank_no varchar(20) NOT NULL PRIMARY KEY, open_bank_name varchar(100));

-- closed-margin reconciliation (BaoUtil.checkCapital, T7009; T3038-T3040)
CREATE TABLE IF NOT EXISTS check_capital_state (
  exch_date varchar(8) NOT NULL, member_id varchar(10), check_state varchar(2), curr_step varchar(2),
  step_state varchar(2), lots_no int DEFAULT 0, demo varchar(200), check_next_time varchar(2)
);
CREATE TABLE IF NOT EXISTS check_capital_log (
  log_id int NOT NULL PRIMARY KEY, exch_date varchar(8), exch_time varchar(10), read_flag varchar(2), log_msg varchar(1000)
);
CREATE TABLE IF NOT EXISTS his_check_capital_log AS SELECT * FROM check_capital_log WHERE 1 = 0;
CREATE SEQUENCE IF NOT EXISTS seq_log_id START WITH 1 INCREMENT BY 1;
CREATE TABLE IF NOT EXISTS check_capital_diff_detail (
  exch_date varchar(8), b_serial_no varchar(30), member_id varchar(10), cust_id varchar(20), account_type varchar(2),
  trans_type varchar(2), amount decimal(16,2) DEFAULT 0, mem_trans_type varchar(2), mem_amount decimal(16,2) DEFAULT 0,
  diff_type varchar(2)
);
CREATE TABLE IF NOT EXISTS his_check_capital_diff_detail LIKE check_capital_diff_detail;
CREATE TABLE IF NOT EXISTS check_mem_capital_sum (
  exch_date varchar(8), member_id varchar(10), in_number int DEFAULT 0, in_amount decimal(16,2) DEFAULT 0,
  out_number int DEFAULT 0, out_amount decimal(16,2) DEFAULT 0, match_result varchar(2)
);
CREATE TABLE IF NOT EXISTS check_capital_query (
  b_serial_no varchar(30), exch_date varchar(8), trans_type varchar(2), member_id varchar(10), cust_id varchar(20),
  account_type varchar(2), exch_bal decimal(16,2) DEFAULT 0, memo varchar(200), send_flag varchar(2),
  return_flag varchar(10), dotx_date varchar(8), doserial_no varchar(30)
);
CREATE TABLE IF NOT EXISTS his_check_capital_query LIKE check_capital_query;
CREATE TABLE IF NOT EXISTS b_capital_sum (
  member_id varchar(10), exch_date varchar(8), in_number int DEFAULT 0, in_amount decimal(16,2) DEFAULT 0,
  out_number int DEFAULT 0, out_amount decimal(16,2) DEFAULT 0
);
CREATE TABLE IF NOT EXISTS b_capital_detail (
  b_serial_no varchar(30), exch_date varchar(8), trans_type varchar(2), member_id varchar(10), cust_id varchar(20),
  account_type varchar(2), amount decimal(16,2) DEFAULT 0, memo varchar(200)
);
CREATE TABLE IF NOT EXISTS his_b_capital_detail LIKE b_capital_detail;
-- emptied before a reconciliation (BaoUtil.clearCurrTable)
CREATE TABLE IF NOT EXISTS bao_capital_flow (exch_date varchar(8), seq_no varchar(30), member_id varchar(10), cust_id varchar(20), trans_type varchar(2), amount decimal(16,2) DEFAULT 0);
CREATE TABLE IF NOT EXISTS bourse_capital_detail LIKE b_capital_detail;

-- answers of the exchange are recorded once (BaoUtil/StorageUtil.checkRspReturn): a second one breaks this key
ALTER TABLE deal_record ADD COLUMN IF NOT EXISTS code VARCHAR2(60);
ALTER TABLE deal_record ADD COLUMN IF NOT EXISTS msg VARCHAR2(1000);
CREATE UNIQUE INDEX IF NOT EXISTS uk_deal_record ON deal_record (subject, id, value, amount);
-- bank_capital_flow of core.sql keeps remark last; GsCB0x00A00022 copies rows by position with remark after in_account_flag
ALTER TABLE bank_capital_flow MODIFY COLUMN remark VARCHAR2(1000) AFTER in_account_flag;
-- T9020 copies the day's rows by position ("insert into his_x select * from x"): his_x is x, made once x has its shape
CREATE TABLE IF NOT EXISTS his_bank_capital_flow LIKE bank_capital_flow;

-- code tables shown by the fund and storage queries (v_ct_<code_type> over code_table)
CREATE VIEW IF NOT EXISTS v_ct_term_type AS SELECT code_id, code_desc FROM code_table WHERE code_type = 'term_type';
CREATE VIEW IF NOT EXISTS v_ct_check_stat AS SELECT code_id, code_desc FROM code_table WHERE code_type = 'check_stat';
CREATE VIEW IF NOT EXISTS v_ct_yes_no AS SELECT code_id, code_desc FROM code_table WHERE code_type = 'yes_no';
CREATE VIEW IF NOT EXISTS v_ct_access_way AS SELECT code_id, code_desc FROM code_table WHERE code_type = 'access_way';
CREATE VIEW IF NOT EXISTS v_ct_b_send_stat AS SELECT code_id, code_desc FROM code_table WHERE code_type = 'b_send_stat';
CREATE VIEW IF NOT EXISTS v_ct_acct_stat AS SELECT code_id, code_desc FROM code_table WHERE code_type = 'acct_stat';
CREATE VIEW IF NOT EXISTS v_ct_bao_check_result AS SELECT code_type, code_id, code_desc FROM code_table WHERE code_type = 'bao_check_result';
INSERT INTO code_table (code_type, code_id, code_desc)
  SELECT t.code_type, t.code_id, t.code_desc FROM (
    SELECT 'term_type' code_type, '01' code_id, '柜台' code_desc FROM dual UNION ALL SELECT 'term_type', '03', '网上' FROM dual
    UNION ALL SELECT 'term_type', '09', '系统' FROM dual
    UNION ALL SELECT 'check_stat', '1', '待复核' FROM dual UNION ALL SELECT 'check_stat', '2', '复核通过' FROM dual
    UNION ALL SELECT 'check_stat', '3', '复核拒绝' FROM dual
    UNION ALL SELECT 'yes_no', '0', '否' FROM dual UNION ALL SELECT 'yes_no', '1', '是' FROM dual
    UNION ALL SELECT 'access_way', '1', '入金' FROM dual UNION ALL SELECT 'access_way', '2', '出金' FROM dual
    UNION ALL SELECT 'b_send_stat', '01', '未发送' FROM dual UNION ALL SELECT 'b_send_stat', '02', '已发送' FROM dual
    UNION ALL SELECT 'b_send_stat', '03', '成功' FROM dual UNION ALL SELECT 'b_send_stat', '04', '失败' FROM dual
    UNION ALL SELECT 'acct_stat', '1', '正常' FROM dual UNION ALL SELECT 'acct_stat', '2', '挂失' FROM dual
    UNION ALL SELECT 'acct_stat', '3', '冻结' FROM dual UNION ALL SELECT 'acct_stat', '4', '销户' FROM dual
    UNION ALL SELECT 'acct_stat', '5', '预销户' FROM dual
    UNION ALL SELECT 'bao_check_result', '0', '未对账' FROM dual UNION ALL SELECT 'bao_check_result', '1', '对账中' FROM dual
    UNION ALL SELECT 'bao_check_result', '2', '对账成功' FROM dual UNION ALL SELECT 'bao_check_result', '3', '对账失败' FROM dual) t
  WHERE NOT EXISTS (SELECT 1 FROM code_table c WHERE c.code_type = t.code_type AND c.code_id = t.code_id);

-- rows of a new installation: the closed-margin member's A-unit account, the member's self-operated (house) account
-- 0000000001 with its fund row, transfer windows open all day, the default closed-margin customer password
UPDATE member_info SET a_unit_acct = '1000000001' WHERE member_id = '0001' AND a_unit_acct IS NULL;
INSERT INTO cust_info (acct_no, member_id, cust_id, bank_no, account_no, cust_name, cust_abbr, acct_type, acct_stat,
    branch_id, grade_id, ocma_flag, exch_pwd, fund_pwd, o_date, m_date)
  SELECT '0000000001', '0001', '0000000001', '', '6200000000000001', 'Member 0001 house account', 'House 0001', '1', '1',
    'B00000', '', '0', '', '', sysdate, sysdate FROM dual
  WHERE NOT EXISTS (SELECT 1 FROM cust_info WHERE acct_no = '0000000001');
INSERT INTO fund (acct_no) SELECT '0000000001' FROM dual WHERE NOT EXISTS (SELECT 1 FROM fund WHERE acct_no = '0000000001');
-- the first day's closed-margin reconciliation state, as the day's initialisation (T9020) makes it
INSERT INTO check_capital_state (exch_date, member_id, check_state, curr_step, step_state, lots_no, demo, check_next_time)
  SELECT s.exch_date, '0001', '0', '0', '2', 0, '', '0' FROM system_stat s
  WHERE NOT EXISTS (SELECT 1 FROM check_capital_state c WHERE c.exch_date = s.exch_date);
INSERT INTO system_para (para_id, para_desc, para_type, para_value)
  SELECT t.para_id, t.para_desc, '1', t.para_value FROM (
    SELECT 'FundInOutTimeByIndividualSelf' para_id, 'transfer windows, individual, own bank' para_desc, '00:00-23:59' para_value FROM dual
    UNION ALL SELECT 'FundInOutTimeByIndividualOther', 'transfer windows, individual, other bank', '00:00-23:59' FROM dual
    UNION ALL SELECT 'FundInOutTimeByCorporate', 'transfer windows, corporate', '00:00-23:59' FROM dual
    UNION ALL SELECT 'OrgCustFundPwd', 'closed-margin customer password sent with 0x00A00011', 'CHANGE_ME' FROM dual) t
  WHERE NOT EXISTS (SELECT 1 FROM system_para s WHERE s.para_id = t.para_id);
COMMIT;
-- the authoriser reviews applications of all customers (T3010/T3017/T3102 need a second teller)
INSERT INTO role_spec_right (role_id, spec_right_id, o_date) SELECT 'R003', '05', sysdate FROM dual
  WHERE NOT EXISTS (SELECT 1 FROM role_spec_right WHERE role_id = 'R003' AND spec_right_id = '05');
COMMIT;

-- p_check_fund(acct_no): called after every change of an account's funds (FundUtil.checkFundValidity,
-- AccountUtil); the account must have a fund row whose usable and withdrawable funds are not below zero.
DELIMITER //
CREATE OR REPLACE PROCEDURE p_check_fund(p_acct_no IN VARCHAR2) AS
  v_use NUMBER;
  v_get NUMBER;
BEGIN
  SELECT curr_can_use, curr_can_get INTO v_use, v_get FROM fund WHERE acct_no = p_acct_no;
  IF v_use < 0 OR v_get < 0 THEN
    SIGNAL SQLSTATE '45000' SET MYSQL_ERRNO = 20019, MESSAGE_TEXT = 'fund check: usable or withdrawable funds below zero';
  END IF;
EXCEPTION WHEN NO_DATA_FOUND THEN
  SIGNAL SQLSTATE '45000' SET MYSQL_ERRNO = 20017, MESSAGE_TEXT = 'fund check: no fund row for the account';
END;
//
DELIMITER ;
-- the node id the gateway stand-in signs on with for node type 5 (GATEWAY_NODES default 5:N5001)
INSERT INTO node_info (node_id, host_id, node_type, node_name, branch_id, password, is_check_pwd, grant_ip, is_check_ip, is_avail)
  SELECT 'N5001', '0000', '5', 'fund/storage gateway stand-in', 'B00000', '', '0', '127.0.0.1', '0', '1' FROM dual
  WHERE NOT EXISTS (SELECT 1 FROM node_info WHERE node_id = 'N5001');
COMMIT;
-- T3046 refuses to delete an opening bank still named by a customer (cust_info.open_bank_no)
ALTER TABLE cust_info ADD COLUMN IF NOT EXISTS open_bank_no VARCHAR2(60);
