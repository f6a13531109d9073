-- Storage and pickup: product/stor. Loaded after fund.sql; sql_mode=ORACLE.
--
-- storage (one row per account and variety; quantities decimal(18,3), default 0):
--   acct_no, cust_id, variety_id, last_amt, last_can_use, curr_amt, curr_can_use, curr_can_get, entr_sell_amt, real_sell_amt,
--   real_buy_amt, day_deposit, day_real_deposit, day_draw, day_real_draw, diff_storage, unclear_diff, out_diff,
--   last_app_froz, day_app_froz, day_app_cancel, impawn_out, impawn_in, day_impawn_out, day_impawn_in,
--   day_impawn_in_cancel, day_impawn_out_cancel, last_long_froz, day_long_froz, lend_amt, borrow_amt, day_lend,
--   day_borrow, day_shift_in, day_shift_out, total_deposit, total_draw, stor_accu
-- storage_detail: the same columns per warehouse, keyed acct_no, variety_id, stor_id.

CREATE TABLE IF NOT EXISTS storage (
  acct_no        varchar(20) NOT NULL,
  cust_id        varchar(20),
  variety_id     varchar(10) NOT NULL,
  last_amt       decimal(18,3) DEFAULT 0 NOT NULL,
  last_can_use   decimal(18,3) DEFAULT 0 NOT NULL,
  curr_amt       decimal(18,3) DEFAULT 0 NOT NULL,
  curr_can_use   decimal(18,3) DEFAULT 0 NOT NULL,
  curr_can_get   decimal(18,3) DEFAULT 0 NOT NULL,
  entr_sell_amt  decimal(18,3) DEFAULT 0 NOT NULL,
  real_sell_amt  decimal(18,3) DEFAULT 0 NOT NULL,
  real_buy_amt   decimal(18,3) DEFAULT 0 NOT NULL,
  day_deposit    decimal(18,3) DEFAULT 0 NOT NULL,
  day_real_deposit decimal(18,3) DEFAULT 0 NOT NULL,
  day_draw       decimal(18,3) DEFAULT 0 NOT NULL,
  day_real_draw  decimal(18,3) DEFAULT 0 NOT NULL,
  diff_storage   decimal(18,3) DEFAULT 0 NOT NULL,
  unclear_diff   decimal(18,3) DEFAULT 0 NOT NULL,
  out_diff       decimal(18,3) DEFAULT 0 NOT NULL,
  last_app_froz  decimal(18,3) DEFAULT 0 NOT NULL,
  day_app_froz   decimal(18,3) DEFAULT 0 NOT NULL,
  day_app_cancel decimal(18,3) DEFAULT 0 NOT NULL,
  impawn_out     decimal(18,3) DEFAULT 0 NOT NULL,
  impawn_in      decimal(18,3) DEFAULT 0 NOT NULL,
  day_impawn_out decimal(18,3) DEFAULT 0 NOT NULL,
  day_impawn_in  decimal(18,3) DEFAULT 0 NOT NULL,
  day_impawn_in_cancel  decimal(18,3) DEFAULT 0 NOT NULL,
  day_impawn_out_cancel decimal(18,3) DEFAULT 0 NOT NULL,
  last_long_froz decimal(18,3) DEFAULT 0 NOT NULL,
  day_long_froz  decimal(18,3) DEFAULT 0 NOT NULL,
  lend_amt       decimal(18,3) DEFAULT 0 NOT NULL,
  borrow_amt     decimal(18,3) DEFAULT 0 NOT NULL,
  day_lend       decimal(18,3) DEFAULT 0 NOT NULL,
  day_borrow     decimal(18,3) DEFAULT 0 NOT NULL,
  day_shift_in   decimal(18,3) DEFAULT 0 NOT NULL,
  day_shift_out  decimal(18,3) DEFAULT 0 NOT NULL,
  total_deposit  decimal(18,3) DEFAULT 0 NOT NULL,
  total_draw     decimal(18,3) DEFAULT 0 NOT NULL,
  stor_accu      decimal(18,3) DEFAULT 0 NOT NULL,
  PRIMARY KEY (acct_no, variety_id)
);
CREATE TABLE IF NOT EXISTS storage_detail LIKE storage;
ALTER TABLE storage_detail ADD COLUMN IF NOT EXISTS stor_id varchar(10) DEFAULT ' ' NOT NULL AFTER variety_id;
ALTER TABLE storage_detail DROP PRIMARY KEY, ADD PRIMARY KEY (acct_no, variety_id, stor_id);

-- pickup sheets (T5010, T5011, T5101-T5103, TakeSheetUtil); dates are yyyyMMdd text, o_date a time stamp
CREATE TABLE IF NOT EXISTS take_sheet_flow (
  local_sheet_no varchar(20) NOT NULL PRIMARY KEY, sheet_no varchar(30), acct_no varchar(20), cust_id varchar(20),
  city_code varchar(10), stor_id varchar(10), app_date varchar(20), app_exch_date varchar(8), app_record varchar(20),
  app_start_date varchar(8), app_end_date varchar(8), app_amount decimal(18,3) DEFAULT 0, stat varchar(2),
  take_man varchar(60), take_pwd varchar(40), cert_type_id varchar(4), cert_num varchar(40), variety_id varchar(10),
  self_draw decimal(18,3) DEFAULT 0, trade_draw decimal(18,3) DEFAULT 0, draw_type varchar(2), check_stat varchar(2),
  edit_flag varchar(2), is_interface varchar(2), send_stat varchar(2), take_margin decimal(16,2) DEFAULT 0,
  is_other_take varchar(2), take_affirm varchar(2), rsp_code varchar(20), rsp_msg varchar(200),
  o_term_type varchar(2), o_teller_id varchar(20), o_date date, c_term_type varchar(2), c_teller_id varchar(20),
  c_date varchar(20), cancel_date varchar(20), cancel_time varchar(20), cancel_exch_date varchar(8),
  cancel_record varchar(20), b_stat varchar(2)
);
CREATE TABLE IF NOT EXISTS take_sheet_flow_detail (
  local_sheet_no varchar(20), sheet_no varchar(30), acct_no varchar(20), variety_id varchar(10),
  stor_id varchar(10), self_draw decimal(18,3) DEFAULT 0, trade_draw decimal(18,3) DEFAULT 0
);
CREATE SEQUENCE IF NOT EXISTS seq_local_sheet_no START WITH 1 INCREMENT BY 1;
CREATE TABLE IF NOT EXISTS take_date_cfg (branch_id varchar(20), allow_exch_date varchar(8));
CREATE TABLE IF NOT EXISTS take_margin_para (
  variety_id varchar(10) NOT NULL PRIMARY KEY, price_offset_rate decimal(16,6) DEFAULT 0, unit_max_diff decimal(16,6) DEFAULT 0
);
CREATE TABLE IF NOT EXISTS stor_info (
  stor_id varchar(10) NOT NULL PRIMARY KEY, stor_name varchar(100), addr varchar(200), tel varchar(40), fax varchar(40),
  link_man varchar(60), zip_code varchar(10), use_variety_type varchar(20), is_take varchar(2)
);
-- storage in/out (T5030-T5033)
CREATE TABLE IF NOT EXISTS stor_in_flow (
  sheet_r_no varchar(30) NOT NULL, acct_no varchar(20), cust_id varchar(20), stor_id varchar(10),
  exch_date varchar(8), inout_date varchar(8), inout_time varchar(8), std_amt decimal(18,3) DEFAULT 0,
  variety_id varchar(10), real_amt decimal(18,3) DEFAULT 0, diff_amt decimal(18,3) DEFAULT 0,
  inout_fee decimal(16,2) DEFAULT 0, deputy_name varchar(60), cert_type_id varchar(4), cert_num varchar(40),
  record_name varchar(60), check_name varchar(60)
);
CREATE TABLE IF NOT EXISTS stor_in_flow_detail (
  sheet_r_no varchar(30), acct_no varchar(20), variety_id varchar(10), piece_type varchar(10), piece_num int DEFAULT 0,
  std_amt decimal(18,3) DEFAULT 0, real_amt decimal(18,3) DEFAULT 0
);
CREATE TABLE IF NOT EXISTS stor_out_flow (
  sheet_c_no varchar(30) NOT NULL, sheet_no varchar(30), exch_date varchar(8), inout_date varchar(8),
  inout_time varchar(8), cust_id varchar(20), stor_id varchar(10), variety_id varchar(10), std_amt decimal(18,3) DEFAULT 0,
  real_amt decimal(18,3) DEFAULT 0, inout_fee decimal(16,2) DEFAULT 0, deputy_name varchar(60), cert_type_id varchar(4),
  cert_num varchar(40), record_name varchar(60), check_name varchar(60), edit_flag varchar(2)
);
CREATE TABLE IF NOT EXISTS stor_out_flow_detail (
  sheet_c_no varchar(30), acct_no varchar(20), piece_type varchar(10), variety_id varchar(10),
  std_amt decimal(18,3) DEFAULT 0, real_amt decimal(18,3) DEFAULT 0
);
-- impawn (T5034/T5035) and lending (T5036/T5037)
CREATE TABLE IF NOT EXISTS impawn_flow (
  local_impawn_no varchar(30) NOT NULL, impawn_no varchar(30), impawn_flag varchar(2), out_cust_id varchar(20),
  in_cust_id varchar(20), contact_no varchar(40), loan_no varchar(40), loan_bal decimal(16,2) DEFAULT 0, due_date varchar(8),
  impawn_stat varchar(2), count int DEFAULT 0, stor_id varchar(10), variety_id varchar(10),
  impawn_std_amt decimal(18,3) DEFAULT 0, check_stat varchar(2), stat varchar(2), o_term_type varchar(2),
  o_teller_id varchar(20), o_date date, c_term_type varchar(2), c_teller_id varchar(20), c_date date
);
CREATE TABLE IF NOT EXISTS impawn_flow_detail (
  local_impawn_no varchar(30), impawn_no varchar(30), acct_no varchar(20), variety_id varchar(10), stor_id varchar(10),
  impawn_std_amt decimal(18,3) DEFAULT 0
);
CREATE TABLE IF NOT EXISTS lend_flow (
  local_lend_no varchar(30) NOT NULL, lend_no varchar(30), lend_type varchar(2), lend_flag varchar(2),
  out_cust_id varchar(20), in_cust_id varchar(20), contact_no varchar(40), due_date varchar(8), lend_stat varchar(2),
  count int DEFAULT 0, stor_id varchar(10), variety_id varchar(10), lend_std_amt decimal(18,3) DEFAULT 0,
  check_stat varchar(2), stat varchar(2), o_term_type varchar(2), o_teller_id varchar(20), o_date date,
  c_term_type varchar(2), c_teller_id varchar(20), c_date date
);
CREATE TABLE IF NOT EXISTS lend_flow_detail (
  local_lend_no varchar(30), lend_no varchar(30), acct_no varchar(20), stor_id varchar(10), variety_id varchar(10),
  lend_std_amt decimal(18,3) DEFAULT 0
);
-- storage cost (T5040, StorCostUtil) and the storage flows it reads
CREATE TABLE IF NOT EXISTS stor_cost_part_flow (
  effect_date varchar(8), seq_no varchar(30), acct_no varchar(20), cost_money decimal(16,2) DEFAULT 0,
  exch_date varchar(8), cost_data_src varchar(2), PRIMARY KEY (effect_date, seq_no)
);
CREATE TABLE IF NOT EXISTS storage_flow (
  effect_date varchar(8), seq_no varchar(30), sheet_no varchar(30), member_id varchar(10), cust_id varchar(20),
  acct_no varchar(20), account_type varchar(2), trans_type varchar(2), variety_id varchar(10), prod_code varchar(20),
  stor_id varchar(10), std_amount decimal(18,3) DEFAULT 0, real_amount decimal(18,3) DEFAULT 0,
  warehourse_bal decimal(18,3) DEFAULT 0, pick_sheet_no varchar(30), trans_date varchar(8), trans_time varchar(8)
);
CREATE TABLE IF NOT EXISTS his_m_storage_flow AS SELECT * FROM storage_flow WHERE 1 = 0;
ALTER TABLE his_m_storage_flow ADD COLUMN IF NOT EXISTS exch_date varchar(8) FIRST;

-- code tables shown by the storage queries
CREATE VIEW IF NOT EXISTS v_ct_b_sheet_stat AS SELECT code_id, code_desc FROM code_table WHERE code_type = 'b_sheet_stat';
CREATE VIEW IF NOT EXISTS v_ct_b_pickup_type AS SELECT code_id, code_desc FROM code_table WHERE code_type = 'b_pickup_type';
CREATE VIEW IF NOT EXISTS v_ct_cert_type AS SELECT code_id, code_desc FROM code_table WHERE code_type = 'cert_type';
INSERT INTO code_table (code_type, code_id, code_desc)
  SELECT t.code_type, t.code_id, t.code_desc FROM (
    SELECT 'b_sheet_stat' code_type, '0' code_id, '未申报' code_desc FROM dual UNION ALL SELECT 'b_sheet_stat', '1', '申报成功' FROM dual
    UNION ALL SELECT 'b_sheet_stat', '2', '已提货' FROM dual UNION ALL SELECT 'b_sheet_stat', '3', '已撤销' FROM dual
    UNION ALL SELECT 'b_sheet_stat', '4', '部分提货' FROM dual UNION ALL SELECT 'b_sheet_stat', '5', '已过期' FROM dual
    UNION ALL SELECT 'b_sheet_stat', '6', '申报失败' FROM dual
    UNION ALL SELECT 'b_pickup_type', '0', '自提' FROM dual UNION ALL SELECT 'b_pickup_type', '1', '交收提货' FROM dual
    UNION ALL SELECT 'b_pickup_type', '2', '自提和交收提货' FROM dual
    UNION ALL SELECT 'cert_type', 's', '身份证' FROM dual UNION ALL SELECT 'cert_type', 'h', '工商执照号' FROM dual) t
  WHERE NOT EXISTS (SELECT 1 FROM code_table c WHERE c.code_type = t.code_type AND c.code_id = t.code_id);
COMMIT;

-- rows of a new installation: the variety Au99.99 (pickups of 1000 g and steps of 1000 g), the vault W001 in city SH
-- that keeps it, its pickup margin parameters; pickup days apply to individuals at the counter (take_date_cfg: today)
INSERT INTO variety (variety_id, name, abbr, variety_type, min_pickup, pickup_base, weight_unit, destroy_flag, o_date, m_date)
  SELECT 'Au99.99', 'Au99.99', 'Au99.99', '1', 1000, 1000, 'g', '0', sysdate, sysdate FROM dual
  WHERE NOT EXISTS (SELECT 1 FROM variety WHERE variety_id = 'Au99.99');
INSERT INTO prod_code_def (prod_code, prod_name, bourse_id, currency_id, market_id, variety_type, variety_id, tick,
    active_flag, inst_stat, measure_unit, exch_unit, max_hand, min_hand, due_date, o_date, m_date)
  SELECT 'Au99.99', 'Au99.99', 'SGE', '1', '00', '1', 'Au99.99', 0.01, '1', '3', 1000, '1', 1000, 1, '20991231', sysdate, sysdate
  FROM dual WHERE NOT EXISTS (SELECT 1 FROM prod_code_def WHERE prod_code = 'Au99.99');
INSERT INTO city_info (city_code, city_name, o_date, m_date) SELECT 'SH', 'Shanghai', sysdate, sysdate FROM dual
  WHERE NOT EXISTS (SELECT 1 FROM city_info WHERE city_code = 'SH');
INSERT INTO stor_info (stor_id, stor_name, addr, use_variety_type, is_take)
  SELECT 'W001', 'Shanghai vault 1', 'Shanghai', 'Au99.99', '1' FROM dual WHERE NOT EXISTS (SELECT 1 FROM stor_info WHERE stor_id = 'W001');
INSERT INTO stor_city_info (stor_id, city_code, is_default_stor, o_date, m_date) SELECT 'W001', 'SH', '1', sysdate, sysdate FROM dual
  WHERE NOT EXISTS (SELECT 1 FROM stor_city_info WHERE stor_id = 'W001');
INSERT INTO take_margin_para (variety_id, price_offset_rate, unit_max_diff) SELECT 'Au99.99', 0.1, 0.1 FROM dual
  WHERE NOT EXISTS (SELECT 1 FROM take_margin_para WHERE variety_id = 'Au99.99');
INSERT INTO system_para (para_id, para_desc, para_type, para_value)
  SELECT t.para_id, t.para_desc, '1', t.para_value FROM (
    SELECT 'IsTakeSheetAtTakeDayByPerson' para_id, 'individuals pick up on pickup days only' para_desc, '1' para_value FROM dual
    UNION ALL SELECT 'TakeSheetNotCheckTermType', 'terminals not checked for pickup days', '16' FROM dual) t
  WHERE NOT EXISTS (SELECT 1 FROM system_para s WHERE s.para_id = t.para_id);
INSERT INTO take_date_cfg (branch_id, allow_exch_date) SELECT 'B00000', exch_date FROM system_stat WHERE m_sys_stat IS NOT NULL
  AND NOT EXISTS (SELECT 1 FROM take_date_cfg WHERE branch_id = 'B00000');
-- the trading day before the installation's first one (storage costs are priced at the previous day's settlement)
INSERT INTO system_stat (sys_date, exch_date, m_sys_stat, b_sys_stat)
  SELECT DATE_FORMAT(sysdate - INTERVAL 1 DAY, '%Y%m%d'), DATE_FORMAT(sysdate - INTERVAL 1 DAY, '%Y%m%d'), '7', '7' FROM dual
  WHERE (SELECT count(*) FROM system_stat) = 1;
INSERT INTO prod_settle_price (exch_date, prod_code, settle_price, hold_posi, close_price)
  SELECT DATE_FORMAT(sysdate - INTERVAL 1 DAY, '%Y%m%d'), 'Au99.99', 300, 0, 300 FROM dual
  WHERE NOT EXISTS (SELECT 1 FROM prod_settle_price WHERE prod_code = 'Au99.99');
-- an individual customer of member 0001 (exchange client id = account number) with its fund and storage rows
INSERT INTO cust_info (acct_no, member_id, cust_id, bank_no, account_no, cust_name, cust_abbr, cert_type_id, cert_num,
    acct_type, acct_stat, branch_id, grade_id, ocma_flag, exch_pwd, fund_pwd, o_date, m_date)
  SELECT '0001000002', '0001', '0001000002', '', '6200000000000002', 'Zhang San', 'Zhang San', 's', '110101199001011234',
    '3', '1', 'B00000', '', '0', '', '', sysdate, sysdate FROM dual WHERE NOT EXISTS (SELECT 1 FROM cust_info WHERE acct_no = '0001000002');
INSERT INTO fund (acct_no) SELECT '0001000002' FROM dual WHERE NOT EXISTS (SELECT 1 FROM fund WHERE acct_no = '0001000002');
INSERT INTO storage (acct_no, cust_id, variety_id) SELECT '0001000002', '0001000002', 'Au99.99' FROM dual
  WHERE NOT EXISTS (SELECT 1 FROM storage WHERE acct_no = '0001000002');
INSERT INTO storage_detail (acct_no, cust_id, variety_id, stor_id) SELECT '0001000002', '0001000002', 'Au99.99', 'W001' FROM dual
  WHERE NOT EXISTS (SELECT 1 FROM storage_detail WHERE acct_no = '0001000002');
-- storage rows of member 0001's house account (fund.sql) and its pickup contact
INSERT INTO storage (acct_no, cust_id, variety_id) SELECT '0000000001', '0000000001', 'Au99.99' FROM dual
  WHERE NOT EXISTS (SELECT 1 FROM storage WHERE acct_no = '0000000001');
INSERT INTO storage_detail (acct_no, cust_id, variety_id, stor_id) SELECT '0000000001', '0000000001', 'Au99.99', 'W001' FROM dual
  WHERE NOT EXISTS (SELECT 1 FROM storage_detail WHERE acct_no = '0000000001');
INSERT INTO corp_contact_info (acct_no, contact_name, cert_type, cert_num) SELECT '0000000001', 'Li Si', 's', '110101198001011234' FROM dual
  WHERE NOT EXISTS (SELECT 1 FROM corp_contact_info WHERE acct_no = '0000000001');
COMMIT;
