-- db/system.sql: tables, views and rows of system administration, login and parameters (
-- product/system, product/common). Loaded after core.sql (db/load.sh), sql_mode=ORACLE.
-- Tables core.sql already has (the DbMap ones, node_info, busi_server_info, operate_log_info, ...) only get the columns
-- these jobs use beyond core's. Rows: what a new installation has (menus, rights, roles, code tables) plus one
-- sub-branch and one teller per role the jobs check (operator, authoriser).

-- ---------------------------------------------------------------- tables
CREATE TABLE IF NOT EXISTS acct_menu_info(
  menu_id VARCHAR(64),
  menu_name VARCHAR(400),
  parent_menu_id VARCHAR(64),
  view_order INT,
  invoke_method_para VARCHAR(64));
CREATE TABLE IF NOT EXISTS b_bulletin(
  announcer VARCHAR(64),
  content TEXT,
  exch_date VARCHAR(64),
  exch_time VARCHAR(64),
  member_id VARCHAR(64),
  seq_no VARCHAR(64),
  title VARCHAR(400));
CREATE TABLE IF NOT EXISTS branch_contact_info(
  addr VARCHAR(400),
  branch_id VARCHAR(64),
  cert_num VARCHAR(64),
  cert_type VARCHAR(64),
  contact_name VARCHAR(400),
  email VARCHAR(400),
  memo VARCHAR(400),
  mp VARCHAR(64),
  sex VARCHAR(64),
  tax VARCHAR(64),
  tel VARCHAR(64),
  zip_code VARCHAR(64));
CREATE TABLE IF NOT EXISTS branch_exch_fare(
  branch_id VARCHAR(64),
  curr_bal DECIMAL(22,8),
  day_in_bal DECIMAL(22,8),
  day_out_bal DECIMAL(22,8),
  last_bal DECIMAL(22,8));
CREATE TABLE IF NOT EXISTS branch_exch_fare_detail(
  access_way VARCHAR(64),
  branch_id VARCHAR(64),
  c_date VARCHAR(64),
  c_teller_id VARCHAR(64),
  c_term_type VARCHAR(64),
  exch_bal DECIMAL(22,8),
  exch_date VARCHAR(64),
  remark VARCHAR(400),
  serial_no VARCHAR(64));
CREATE TABLE IF NOT EXISTS branch_fare_allot(
  acct_type VARCHAR(64),
  branch_id VARCHAR(64),
  fare_mode VARCHAR(64),
  fare_type_id VARCHAR(64),
  fare_value DECIMAL(22,8),
  in_branch_id VARCHAR(64),
  is_contain_sub VARCHAR(64),
  m_date DATE,
  m_teller_id VARCHAR(64),
  m_term_type VARCHAR(64),
  prod_code VARCHAR(64));
CREATE TABLE IF NOT EXISTS branch_fare_interval(
  branch_id VARCHAR(64),
  fare_mode VARCHAR(64),
  fare_type_id VARCHAR(64),
  max_value DECIMAL(22,8),
  min_value DECIMAL(22,8),
  prod_code VARCHAR(64));
CREATE TABLE IF NOT EXISTS branch_ic_manager(
  addr VARCHAR(400),
  branch_id VARCHAR(64),
  cert_num VARCHAR(64),
  cert_type VARCHAR(64),
  city_code VARCHAR(64),
  email VARCHAR(400),
  memo VARCHAR(400),
  mp VARCHAR(64),
  name VARCHAR(400),
  sex VARCHAR(64),
  tax VARCHAR(64),
  tel VARCHAR(64),
  teller_id VARCHAR(64),
  zip_code VARCHAR(64));
CREATE TABLE IF NOT EXISTS branch_spec_right(
  branch_id VARCHAR(64),
  spec_right_id VARCHAR(64));
CREATE TABLE IF NOT EXISTS config_trans_channel(
  acct_no VARCHAR(64),
  acct_type VARCHAR(64),
  cust_type_id VARCHAR(64),
  m_date DATE,
  m_teller_id VARCHAR(64),
  m_term_type VARCHAR(64),
  trans_channel VARCHAR(64));
CREATE TABLE IF NOT EXISTS defer_fee(
  exch_date VARCHAR(64),
  fee_rate DECIMAL(22,8),
  pay_direction VARCHAR(64),
  prod_code VARCHAR(64));
CREATE TABLE IF NOT EXISTS defer_over_fee(
  end_day INT,
  fee_rate DECIMAL(22,8),
  prod_code VARCHAR(64),
  seq_no VARCHAR(64),
  start_day INT);
CREATE TABLE IF NOT EXISTS fare_type_def(
  fare_kind VARCHAR(64),
  fare_type_desc VARCHAR(400),
  fare_type_id VARCHAR(64),
  use_prod_code VARCHAR(64));
CREATE TABLE IF NOT EXISTS host_info(
  host_id VARCHAR(64),
  host_name VARCHAR(400),
  ipaddr VARCHAR(400),
  location VARCHAR(64),
  os_type VARCHAR(64),
  os_ver VARCHAR(64));
CREATE TABLE IF NOT EXISTS m_bulletin_target(
  bulletin_id VARCHAR(64),
  tag_id VARCHAR(64),
  tag_type VARCHAR(64));
CREATE TABLE IF NOT EXISTS menu_branch_right(
  branch_id VARCHAR(64),
  menu_id VARCHAR(64));
CREATE TABLE IF NOT EXISTS menu_info(
  menu_id VARCHAR(64),
  menu_name VARCHAR(400),
  parent_menu_id VARCHAR(64),
  view_order INT,
  invoke_method_para VARCHAR(64));
CREATE TABLE IF NOT EXISTS menu_role_right(
  menu_id VARCHAR(64),
  role_id VARCHAR(64));
CREATE TABLE IF NOT EXISTS menu_teller_right(
  teller_id VARCHAR(64),
  menu_id VARCHAR(64));
CREATE TABLE IF NOT EXISTS open_acct_cust_type(
  cust_type_id VARCHAR(64),
  acct_type VARCHAR(64));
CREATE TABLE IF NOT EXISTS query_config(
  query_id VARCHAR(64),
  query_name VARCHAR(400),
  cell_num INT,
  cell_inv_width INT,
  cell_inv_height INT,
  field_en_name TEXT,
  field_cn_name TEXT,
  field_width TEXT,
  field_align TEXT,
  field_format TEXT);
CREATE TABLE IF NOT EXISTS query_term_info(
  query_id VARCHAR(64),
  term_id VARCHAR(64),
  default_value VARCHAR(400),
  class_name VARCHAR(400),
  width_rate VARCHAR(64),
  view_order INT);
CREATE TABLE IF NOT EXISTS report_config(
  report_id VARCHAR(64),
  report_name VARCHAR(400),
  cell_num INT,
  cell_inv_width INT,
  cell_inv_height INT,
  data_source TEXT);
CREATE TABLE IF NOT EXISTS report_term_info(
  report_id VARCHAR(64),
  term_id VARCHAR(64),
  default_value VARCHAR(400),
  class_name VARCHAR(400),
  width_rate VARCHAR(64),
  view_order INT);
CREATE TABLE IF NOT EXISTS rmb_day_interest_rate(
  acct_type VARCHAR(64),
  e_valid_exch_date VARCHAR(64),
  inte_rate DECIMAL(22,8),
  inte_tax_rate DECIMAL(22,8),
  puni_rate DECIMAL(22,8),
  rate_id VARCHAR(64),
  rate_value DECIMAL(22,8),
  s_valid_exch_date VARCHAR(64),
  seq_no VARCHAR(64));
CREATE TABLE IF NOT EXISTS role_authorize_right(
  exch_code VARCHAR(64),
  oper_flag INT,
  role_id VARCHAR(64));
CREATE TABLE IF NOT EXISTS settle_account_info(
  bank_no VARCHAR(64),
  settle_account_no VARCHAR(64));
CREATE TABLE IF NOT EXISTS spec_date(
  spec_date VARCHAR(8),
  date_type VARCHAR(64));
CREATE TABLE IF NOT EXISTS spec_right_info(
  spec_right_id VARCHAR(64),
  spec_right_name VARCHAR(400));
CREATE TABLE IF NOT EXISTS stor_info(
  addr VARCHAR(400),
  fax VARCHAR(64),
  is_take VARCHAR(64),
  link_man VARCHAR(64),
  stor_id VARCHAR(64),
  stor_name VARCHAR(400),
  tel VARCHAR(64),
  use_variety_type VARCHAR(64),
  zip_code VARCHAR(64));
CREATE TABLE IF NOT EXISTS take_margin_para(
  variety_id VARCHAR(64),
  price_offset_rate DECIMAL(22,8),
  unit_max_diff DECIMAL(22,8));
CREATE TABLE IF NOT EXISTS his_operate_log_info LIKE operate_log_info;

-- tables no other part keeps that the teller and branch deletes check for references (T8012, T9012)
CREATE TABLE IF NOT EXISTS force_cov_order (exch_date VARCHAR(8), serial_no VARCHAR(64), acct_no VARCHAR(64), teller_id VARCHAR(64));
CREATE TABLE IF NOT EXISTS his_force_cov_order LIKE force_cov_order;
CREATE TABLE IF NOT EXISTS fund_adjust_flow (exch_date VARCHAR(8), serial_no VARCHAR(64), acct_no VARCHAR(64),
  exch_bal DECIMAL(22,8), o_teller_id VARCHAR(64), c_teller_id VARCHAR(64));
CREATE TABLE IF NOT EXISTS his_fund_adjust_flow LIKE fund_adjust_flow;
CREATE TABLE IF NOT EXISTS his_before_order_flow LIKE before_order_flow;
-- tables the day switch (T9020) copies to history or empties that no other part keeps
CREATE TABLE IF NOT EXISTS fund_revise_flow (exch_date VARCHAR(8), serial_no VARCHAR(64), acct_no VARCHAR(64),
  exch_bal DECIMAL(22,8), remark VARCHAR(400), o_term_type VARCHAR(10), o_teller_id VARCHAR(64), o_date DATE);
CREATE TABLE IF NOT EXISTS his_fund_revise_flow LIKE fund_revise_flow;
CREATE TABLE IF NOT EXISTS deli_stor_froz_flow (exch_date VARCHAR(8), serial_no VARCHAR(64), acct_no VARCHAR(64),
  variety_id VARCHAR(64), froz_amt DECIMAL(22,8));
CREATE TABLE IF NOT EXISTS m_storage_diff_flow (exch_date VARCHAR(8), seq_no VARCHAR(64), acct_no VARCHAR(64),
  variety_id VARCHAR(64), prod_code VARCHAR(64), diff_type VARCHAR(10), diff_amt DECIMAL(18,4), diff_bal DECIMAL(18,4),
  out_amt DECIMAL(18,4), pre_stor_amt DECIMAL(18,4), pre_unclear_diff_amt DECIMAL(18,4), settle_price DECIMAL(18,4));
CREATE TABLE IF NOT EXISTS his_m_storage_diff_flow LIKE m_storage_diff_flow;
-- storage cost, rebuilt by T9020 by position: acct_no, variety_id, stor_sign, total_cost, curr_amt, unit_cost
CREATE TABLE IF NOT EXISTS stor_cost (acct_no VARCHAR(64), variety_id VARCHAR(64), stor_sign VARCHAR(10),
  total_cost DECIMAL(18,4), curr_amt DECIMAL(18,4), unit_cost DECIMAL(18,4));
CREATE TABLE IF NOT EXISTS his_cash_access_flow (exch_date VARCHAR(8), serial_no VARCHAR(64), acct_no VARCHAR(64),
  access_way VARCHAR(64), exch_bal DECIMAL(22,8), o_teller_id VARCHAR(64), c_teller_id VARCHAR(64));
CREATE TABLE IF NOT EXISTS his_fund_auto_inout_flow (exch_date VARCHAR(8), serial_no VARCHAR(64), acct_no VARCHAR(64),
  bank_no VARCHAR(64), o_teller_id VARCHAR(64), c_teller_id VARCHAR(64));
CREATE TABLE IF NOT EXISTS his_m_fund_transfer (exch_date VARCHAR(8), seq_no VARCHAR(64), out_acct_no VARCHAR(64),
  in_acct_no VARCHAR(64), transfer_bal DECIMAL(22,8), o_teller_id VARCHAR(64), c_teller_id VARCHAR(64));
CREATE TABLE IF NOT EXISTS mody_cust_flow (exch_date VARCHAR(8), acct_no VARCHAR(64), m_teller_id VARCHAR(64));
CREATE TABLE IF NOT EXISTS m_cust_fare_allot (exch_date VARCHAR(8), acct_no VARCHAR(64), benefit_acct_no VARCHAR(64),
  branch_id VARCHAR(64));
CREATE TABLE IF NOT EXISTS cust_debt_line (acct_no VARCHAR(64), branch_id VARCHAR(64));
CREATE TABLE IF NOT EXISTS risk_grade_cust (acct_no VARCHAR(64), branch_id VARCHAR(64));

-- ---------------------------------------------------------------- columns these jobs use on tables of core.sql
ALTER TABLE bank_capital_flow
  ADD COLUMN IF NOT EXISTS o_teller_id VARCHAR(64);
ALTER TABLE broker_info
  ADD COLUMN IF NOT EXISTS addr VARCHAR(400),
  ADD COLUMN IF NOT EXISTS email VARCHAR(400),
  ADD COLUMN IF NOT EXISTS memo VARCHAR(400),
  ADD COLUMN IF NOT EXISTS mp VARCHAR(64),
  ADD COLUMN IF NOT EXISTS sex VARCHAR(64),
  ADD COLUMN IF NOT EXISTS tax VARCHAR(64),
  ADD COLUMN IF NOT EXISTS tel VARCHAR(64),
  ADD COLUMN IF NOT EXISTS zip_code VARCHAR(64);
ALTER TABLE config_delay_pay
  ADD COLUMN IF NOT EXISTS cust_type_id VARCHAR(64);
ALTER TABLE config_self_login
  ADD COLUMN IF NOT EXISTS cust_type_id VARCHAR(64);
ALTER TABLE config_stor_right
  ADD COLUMN IF NOT EXISTS cust_type_id VARCHAR(64);
ALTER TABLE cust_info
  ADD COLUMN IF NOT EXISTS open_bank_name VARCHAR(400),
  ADD COLUMN IF NOT EXISTS trans_check_info VARCHAR(64);
ALTER TABLE entr_flow
  ADD COLUMN IF NOT EXISTS e_branch_id VARCHAR(64),
  ADD COLUMN IF NOT EXISTS c_teller_id VARCHAR(64);
ALTER TABLE exch_oper_flag
  ADD COLUMN IF NOT EXISTS is_authorize VARCHAR(64);
ALTER TABLE fare_model_def
  ADD COLUMN IF NOT EXISTS branch_id VARCHAR(64);
ALTER TABLE m_bulletin
  ADD COLUMN IF NOT EXISTS content TEXT;
ALTER TABLE m_bulletin_read
  ADD COLUMN IF NOT EXISTS read_user_id VARCHAR(64),
  ADD COLUMN IF NOT EXISTS read_user_type VARCHAR(64);
ALTER TABLE user_login_info
  ADD COLUMN IF NOT EXISTS curr_lan_ip VARCHAR(400),
  ADD COLUMN IF NOT EXISTS curr_www_ip VARCHAR(400),
  ADD COLUMN IF NOT EXISTS last_lan_ip VARCHAR(400),
  ADD COLUMN IF NOT EXISTS last_www_ip VARCHAR(400),
  ADD COLUMN IF NOT EXISTS login_server_code VARCHAR(64);

-- T9015 inserts customer group members by position (cust_type_id, acct_no: the columns of t_cust_type_info_detail)
ALTER TABLE cust_type_info_detail DROP COLUMN IF EXISTS o_term_type, DROP COLUMN IF EXISTS o_teller_id,
  DROP COLUMN IF EXISTS o_date, DROP COLUMN IF EXISTS m_term_type, DROP COLUMN IF EXISTS m_teller_id, DROP COLUMN IF EXISTS m_date;
-- T9084 inserts warehouse fee details by position (values of the six columns of t_wh_fare_model_detail)
ALTER TABLE wh_fare_model_detail DROP COLUMN IF EXISTS o_term_type, DROP COLUMN IF EXISTS o_teller_id,
  DROP COLUMN IF EXISTS o_date, DROP COLUMN IF EXISTS m_term_type, DROP COLUMN IF EXISTS m_teller_id, DROP COLUMN IF EXISTS m_date;

-- ---------------------------------------------------------------- code table views (T1001 reads v_ct_<code_type>)
CREATE OR REPLACE VIEW v_ct_access_way AS SELECT code_type, code_id, code_desc FROM code_table WHERE code_type = 'access_way';
CREATE OR REPLACE VIEW v_ct_acct_stat AS SELECT code_type, code_id, code_desc FROM code_table WHERE code_type = 'acct_stat';
CREATE OR REPLACE VIEW v_ct_acct_type AS SELECT code_type, code_id, code_desc FROM code_table WHERE code_type = 'acct_type';
CREATE OR REPLACE VIEW v_ct_b_entr_stat AS SELECT code_type, code_id, code_desc FROM code_table WHERE code_type = 'b_entr_stat';
CREATE OR REPLACE VIEW v_ct_b_inst_stat AS SELECT code_type, code_id, code_desc FROM code_table WHERE code_type = 'b_inst_stat';
CREATE OR REPLACE VIEW v_ct_b_pickup_type AS SELECT code_type, code_id, code_desc FROM code_table WHERE code_type = 'b_pickup_type';
CREATE OR REPLACE VIEW v_ct_b_send_stat AS SELECT code_type, code_id, code_desc FROM code_table WHERE code_type = 'b_send_stat';
CREATE OR REPLACE VIEW v_ct_b_sheet_stat AS SELECT code_type, code_id, code_desc FROM code_table WHERE code_type = 'b_sheet_stat';
CREATE OR REPLACE VIEW v_ct_cert_type AS SELECT code_type, code_id, code_desc FROM code_table WHERE code_type = 'cert_type';
CREATE OR REPLACE VIEW v_ct_check_stat AS SELECT code_type, code_id, code_desc FROM code_table WHERE code_type = 'check_stat';
CREATE OR REPLACE VIEW v_ct_exch_code AS SELECT code_type, code_id, code_desc FROM code_table WHERE code_type = 'exch_code';
CREATE OR REPLACE VIEW v_ct_fare_mode AS SELECT code_type, code_id, code_desc FROM code_table WHERE code_type = 'fare_mode';
CREATE OR REPLACE VIEW v_ct_fee_code AS SELECT code_type, code_id, code_desc FROM code_table WHERE code_type = 'fee_code';
CREATE OR REPLACE VIEW v_ct_sub_fee_code AS SELECT code_type, code_id, code_desc FROM code_table WHERE code_type = 'sub_fee_code';
CREATE OR REPLACE VIEW v_ct_fund_change_type AS SELECT code_type, code_id, code_desc FROM code_table WHERE code_type = 'fund_change_type';
CREATE OR REPLACE VIEW v_ct_node_type AS SELECT code_type, code_id, code_desc FROM code_table WHERE code_type = 'node_type';
CREATE OR REPLACE VIEW v_ct_term_type AS SELECT code_type, code_id, code_desc FROM code_table WHERE code_type = 'term_type';
CREATE OR REPLACE VIEW v_ct_top_num AS SELECT code_type, code_id, code_desc FROM code_table WHERE code_type = 'top_num';
CREATE OR REPLACE VIEW v_ct_user_type AS SELECT code_type, code_id, code_desc FROM code_table WHERE code_type = 'user_type';
CREATE OR REPLACE VIEW v_ct_yes_no AS SELECT code_type, code_id, code_desc FROM code_table WHERE code_type = 'yes_no';

-- ---------------------------------------------------------------- rows of a new installation
INSERT INTO code_table (code_type, code_id, code_desc) VALUES
('yes_no','0','否'), ('yes_no','1','是'),
('user_type','1','操作员'), ('user_type','2','客户'), ('user_type','3','节点'),
('term_type','01','管理端'), ('term_type','02','银行柜台'), ('term_type','03','客户端'), ('term_type','09','系统'),
('node_type','4','账户卡报盘机'), ('node_type','5','仓储资金报盘机'), ('node_type','6','交易报盘机'),
('acct_type','1','自营'), ('acct_type','2','法人客户'), ('acct_type','3','个人客户'),
('acct_stat','1','正常'), ('acct_stat','2','挂失'), ('acct_stat','3','冻结'), ('acct_stat','4','注销'), ('acct_stat','6','开户未生效'),
('cert_type','1','身份证'), ('cert_type','2','护照'), ('cert_type','9','其他'),
('fare_mode','1','按金额比例'), ('fare_mode','2','按重量'), ('fare_mode','3','按手数'),
('access_way','1','存入'), ('access_way','2','取出');
INSERT INTO fare_type_def (fare_type_id, fare_kind, fare_type_desc, use_prod_code) VALUES
  ('01','1','交易手续费','1'), ('02','1','交割手续费','1'), ('03','2','仓储费','0');
INSERT INTO system_para (para_id, para_desc, para_type, para_value) VALUES
  ('ValidLoginIpByTeller', 'IP ranges tellers may log in from', '1', '*.*.*.*'),
  ('PasswardChangeIntervalDateOfTeller', 'days between teller password changes', '1', '30'),
  ('BusinessServerMaxOnlineNum', 'users a business server takes at most', '1', '800'),
  ('IsAllowDeleteByTeller', 'log-off deletes the teller', '1', 'false');
INSERT INTO busi_server_info (server_code, server_name, branch_id, apply_net_agent, apply_city_code, is_apply_manager,
  is_apply_client, net_envionment, trans_ip, trans_port, query_ip, query_port, broadcast_ip, broadcast_port,
  risk_trans_ip, risk_trans_port, risk_broadcast_ip, risk_broadcast_port, online_num)
  VALUES ('01', 'GessServer', 'B00000', '', '', '1', '1', '2', '127.0.0.1', '17001', '127.0.0.1', '17002', '127.0.0.1',
  '17004', '127.0.0.1', '17001', '127.0.0.1', '17004', 0);
-- special rights: 01 order, 02 cancel, 03 order check, 04 cancel check, 05 all customers of the sub-branches
INSERT INTO spec_right_info (spec_right_id, spec_right_name) VALUES
  ('01','E指令'), ('02','撤单'), ('03','E指令审核'), ('04','撤单审核'), ('05','下级机构所有客户');
INSERT INTO menu_info (menu_id, menu_name, parent_menu_id, view_order, invoke_method_para) VALUES
  ('01','系统管理',' ',1,''), ('0101','操作员管理','01',1,''), ('0102','角色管理','01',2,''), ('0103','代理机构管理','01',3,''),
  ('0104','系统参数','01',4,''), ('0105','在线用户','01',5,''), ('0106','公告维护','01',6,''),
  ('02','基础数据',' ',2,''), ('0201','合约信息','02',1,''), ('0202','品种信息','02',2,''), ('0203','仓库信息','02',3,''),
  ('0204','城市信息','02',4,''), ('0205','节假日设置','02',5,''), ('0206','费率模板','02',6,'');
INSERT INTO menu_branch_right (branch_id, menu_id) SELECT 'B00000', menu_id FROM menu_info;
INSERT INTO branch_spec_right (branch_id, spec_right_id) SELECT 'B00000', spec_right_id FROM spec_right_info;
-- roles: R001 administrator (everything), R002 operator (reference data), R003 authoriser (checks others' work)
INSERT INTO role_info (role_id, role_name, role_desc, bank_no, branch_id, sub_can_use, o_term_type, o_teller_id, o_date)
  VALUES ('R001','系统管理员','all menus and rights','','B00000','1','01','admin',sysdate),
         ('R002','业务操作员','reference data','','B00000','1','01','admin',sysdate),
         ('R003','授权员','authorises teller and role changes','','B00000','1','01','admin',sysdate);
INSERT INTO menu_role_right (menu_id, role_id) SELECT menu_id, 'R001' FROM menu_info;
INSERT INTO menu_role_right (menu_id, role_id) SELECT menu_id, 'R002' FROM menu_info WHERE menu_id LIKE '02%';
INSERT INTO menu_role_right (menu_id, role_id) SELECT menu_id, 'R003' FROM menu_info WHERE menu_id LIKE '01%';
INSERT INTO role_spec_right (role_id, spec_right_id) SELECT 'R001', spec_right_id FROM spec_right_info;
INSERT INTO role_authorize_right (role_id, exch_code, oper_flag) VALUES
  ('R003','8012',1), ('R003','8012',2), ('R003','8012',3), ('R003','8012',4), ('R003','8014',2), ('R003','8014',3),
  ('R003','8014',4);
INSERT INTO config_trans_channel (acct_no, acct_type, cust_type_id, trans_channel) VALUES
  ('XXXXXXXX','1','XXXXXX','1'), ('XXXXXXXX','2','XXXXXX','1'), ('XXXXXXXX','3','XXXXXX','1');
-- teller and role changes may need an authoriser (9024, 8015)
UPDATE exch_oper_flag SET is_authorize = '1' WHERE exch_code = '8012' OR (exch_code = '8014' AND oper_flag IN (2, 3, 4));
-- one sub-branch and one teller per role (password = teller id)
INSERT INTO branch_info (branch_id, branch_name, branch_level, parent_branch_id, bank_no, city_code, is_self_bank, o_date, m_date)
  VALUES ('B00001', 'Sub-branch 1', '2', 'B00000', '', '', '1', sysdate, sysdate);
INSERT INTO menu_branch_right (branch_id, menu_id) SELECT 'B00001', menu_id FROM menu_info WHERE menu_id LIKE '02%';
INSERT INTO teller_info (teller_id, teller_name, teller_pwd, branch_id, term_type, teller_stat, on_line, o_date, m_date, m_date_pwd)
  VALUES ('oper01', 'Operator 1', 'oper01', 'B00001', '01', '1', '0', sysdate, sysdate, sysdate),
         ('auth01', 'Authoriser 1', 'auth01', 'B00000', '01', '1', '0', sysdate, sysdate, sysdate);
INSERT INTO teller_role (teller_id, role_id, o_date, m_date) VALUES
  ('admin','R001',sysdate,sysdate), ('oper01','R002',sysdate,sysdate), ('auth01','R003',sysdate,sysdate);
INSERT INTO teller_spec_right (teller_id, spec_right_id) SELECT 'admin', spec_right_id FROM spec_right_info;
COMMIT;

-- ---------------------------------------------------------------- keeping DbMap's copies current
-- DbMap reloads a table when its para_ver.ver_num moves (polled through all_para_ver): the administration jobs change
-- these tables in the database, so every change moves their version.
SET sql_mode = '';
DELIMITER //
CREATE OR REPLACE PROCEDURE p_para_ver_bump(p_name VARCHAR(60))
BEGIN
  UPDATE para_ver SET ver_num = ver_num + 1 WHERE para_name = p_name;
  UPDATE all_para_ver SET ver_num = ver_num + 1;
END //
-- T9020 starts the sequence again after p_value (its next value is p_value + 1)
CREATE OR REPLACE PROCEDURE p_reset_sequence(p_seq_name VARCHAR(60), p_value BIGINT)
BEGIN
  SET @rs_sql = CONCAT('ALTER SEQUENCE ', p_seq_name, ' RESTART WITH ', p_value + 1);
  PREPARE rs_st FROM @rs_sql; EXECUTE rs_st; DEALLOCATE PREPARE rs_st;
END //
CREATE OR REPLACE TRIGGER trg_pv_code_table_i AFTER INSERT ON code_table FOR EACH ROW CALL p_para_ver_bump('code_table') //
CREATE OR REPLACE TRIGGER trg_pv_code_table_u AFTER UPDATE ON code_table FOR EACH ROW CALL p_para_ver_bump('code_table') //
CREATE OR REPLACE TRIGGER trg_pv_code_table_d AFTER DELETE ON code_table FOR EACH ROW CALL p_para_ver_bump('code_table') //
CREATE OR REPLACE TRIGGER trg_pv_system_para_i AFTER INSERT ON system_para FOR EACH ROW CALL p_para_ver_bump('system_para') //
CREATE OR REPLACE TRIGGER trg_pv_system_para_u AFTER UPDATE ON system_para FOR EACH ROW CALL p_para_ver_bump('system_para') //
CREATE OR REPLACE TRIGGER trg_pv_system_para_d AFTER DELETE ON system_para FOR EACH ROW CALL p_para_ver_bump('system_para') //
CREATE OR REPLACE TRIGGER trg_pv_member_info_i AFTER INSERT ON member_info FOR EACH ROW CALL p_para_ver_bump('member_info') //
CREATE OR REPLACE TRIGGER trg_pv_member_info_u AFTER UPDATE ON member_info FOR EACH ROW CALL p_para_ver_bump('member_info') //
CREATE OR REPLACE TRIGGER trg_pv_member_info_d AFTER DELETE ON member_info FOR EACH ROW CALL p_para_ver_bump('member_info') //
CREATE OR REPLACE TRIGGER trg_pv_variety_i AFTER INSERT ON variety FOR EACH ROW CALL p_para_ver_bump('variety') //
CREATE OR REPLACE TRIGGER trg_pv_variety_u AFTER UPDATE ON variety FOR EACH ROW CALL p_para_ver_bump('variety') //
CREATE OR REPLACE TRIGGER trg_pv_variety_d AFTER DELETE ON variety FOR EACH ROW CALL p_para_ver_bump('variety') //
CREATE OR REPLACE TRIGGER trg_pv_prod_code_def_i AFTER INSERT ON prod_code_def FOR EACH ROW CALL p_para_ver_bump('prod_code_def') //
CREATE OR REPLACE TRIGGER trg_pv_prod_code_def_u AFTER UPDATE ON prod_code_def FOR EACH ROW CALL p_para_ver_bump('prod_code_def') //
CREATE OR REPLACE TRIGGER trg_pv_prod_code_def_d AFTER DELETE ON prod_code_def FOR EACH ROW CALL p_para_ver_bump('prod_code_def') //
CREATE OR REPLACE TRIGGER trg_pv_variety_substitue_i AFTER INSERT ON variety_substitue FOR EACH ROW CALL p_para_ver_bump('variety_substitue') //
CREATE OR REPLACE TRIGGER trg_pv_variety_substitue_u AFTER UPDATE ON variety_substitue FOR EACH ROW CALL p_para_ver_bump('variety_substitue') //
CREATE OR REPLACE TRIGGER trg_pv_variety_substitue_d AFTER DELETE ON variety_substitue FOR EACH ROW CALL p_para_ver_bump('variety_substitue') //
CREATE OR REPLACE TRIGGER trg_pv_branch_info_i AFTER INSERT ON branch_info FOR EACH ROW CALL p_para_ver_bump('branch_info') //
CREATE OR REPLACE TRIGGER trg_pv_branch_info_u AFTER UPDATE ON branch_info FOR EACH ROW CALL p_para_ver_bump('branch_info') //
CREATE OR REPLACE TRIGGER trg_pv_branch_info_d AFTER DELETE ON branch_info FOR EACH ROW CALL p_para_ver_bump('branch_info') //
CREATE OR REPLACE TRIGGER trg_pv_teller_info_i AFTER INSERT ON teller_info FOR EACH ROW CALL p_para_ver_bump('teller_info') //
CREATE OR REPLACE TRIGGER trg_pv_teller_info_u AFTER UPDATE ON teller_info FOR EACH ROW CALL p_para_ver_bump('teller_info') //
CREATE OR REPLACE TRIGGER trg_pv_teller_info_d AFTER DELETE ON teller_info FOR EACH ROW CALL p_para_ver_bump('teller_info') //
CREATE OR REPLACE TRIGGER trg_pv_cust_type_info_i AFTER INSERT ON cust_type_info FOR EACH ROW CALL p_para_ver_bump('cust_type_info') //
CREATE OR REPLACE TRIGGER trg_pv_cust_type_info_u AFTER UPDATE ON cust_type_info FOR EACH ROW CALL p_para_ver_bump('cust_type_info') //
CREATE OR REPLACE TRIGGER trg_pv_cust_type_info_d AFTER DELETE ON cust_type_info FOR EACH ROW CALL p_para_ver_bump('cust_type_info') //
CREATE OR REPLACE TRIGGER trg_pv_teller_cust_type_right_i AFTER INSERT ON teller_cust_type_right FOR EACH ROW CALL p_para_ver_bump('teller_cust_type_right') //
CREATE OR REPLACE TRIGGER trg_pv_teller_cust_type_right_u AFTER UPDATE ON teller_cust_type_right FOR EACH ROW CALL p_para_ver_bump('teller_cust_type_right') //
CREATE OR REPLACE TRIGGER trg_pv_teller_cust_type_right_d AFTER DELETE ON teller_cust_type_right FOR EACH ROW CALL p_para_ver_bump('teller_cust_type_right') //
CREATE OR REPLACE TRIGGER trg_pv_fare_model_detail_i AFTER INSERT ON fare_model_detail FOR EACH ROW CALL p_para_ver_bump('fare_model_detail') //
CREATE OR REPLACE TRIGGER trg_pv_fare_model_detail_u AFTER UPDATE ON fare_model_detail FOR EACH ROW CALL p_para_ver_bump('fare_model_detail') //
CREATE OR REPLACE TRIGGER trg_pv_fare_model_detail_d AFTER DELETE ON fare_model_detail FOR EACH ROW CALL p_para_ver_bump('fare_model_detail') //
CREATE OR REPLACE TRIGGER trg_pv_wh_fare_model_detail_i AFTER INSERT ON wh_fare_model_detail FOR EACH ROW CALL p_para_ver_bump('wh_fare_model_detail') //
CREATE OR REPLACE TRIGGER trg_pv_wh_fare_model_detail_u AFTER UPDATE ON wh_fare_model_detail FOR EACH ROW CALL p_para_ver_bump('wh_fare_model_detail') //
CREATE OR REPLACE TRIGGER trg_pv_wh_fare_model_detail_d AFTER DELETE ON wh_fare_model_detail FOR EACH ROW CALL p_para_ver_bump('wh_fare_model_detail') //
CREATE OR REPLACE TRIGGER trg_pv_config_ag_late_fee_i AFTER INSERT ON config_ag_late_fee FOR EACH ROW CALL p_para_ver_bump('config_ag_late_fee') //
CREATE OR REPLACE TRIGGER trg_pv_config_ag_late_fee_u AFTER UPDATE ON config_ag_late_fee FOR EACH ROW CALL p_para_ver_bump('config_ag_late_fee') //
CREATE OR REPLACE TRIGGER trg_pv_config_ag_late_fee_d AFTER DELETE ON config_ag_late_fee FOR EACH ROW CALL p_para_ver_bump('config_ag_late_fee') //
CREATE OR REPLACE TRIGGER trg_pv_config_ag_fine_i AFTER INSERT ON config_ag_fine FOR EACH ROW CALL p_para_ver_bump('config_ag_fine') //
CREATE OR REPLACE TRIGGER trg_pv_config_ag_fine_u AFTER UPDATE ON config_ag_fine FOR EACH ROW CALL p_para_ver_bump('config_ag_fine') //
CREATE OR REPLACE TRIGGER trg_pv_config_ag_fine_d AFTER DELETE ON config_ag_fine FOR EACH ROW CALL p_para_ver_bump('config_ag_fine') //
CREATE OR REPLACE TRIGGER trg_pv_config_deli_date_i AFTER INSERT ON config_deli_date FOR EACH ROW CALL p_para_ver_bump('config_deli_date') //
CREATE OR REPLACE TRIGGER trg_pv_config_deli_date_u AFTER UPDATE ON config_deli_date FOR EACH ROW CALL p_para_ver_bump('config_deli_date') //
CREATE OR REPLACE TRIGGER trg_pv_config_deli_date_d AFTER DELETE ON config_deli_date FOR EACH ROW CALL p_para_ver_bump('config_deli_date') //
CREATE OR REPLACE TRIGGER trg_pv_config_posi_limit_i AFTER INSERT ON config_posi_limit FOR EACH ROW CALL p_para_ver_bump('config_posi_limit') //
CREATE OR REPLACE TRIGGER trg_pv_config_posi_limit_u AFTER UPDATE ON config_posi_limit FOR EACH ROW CALL p_para_ver_bump('config_posi_limit') //
CREATE OR REPLACE TRIGGER trg_pv_config_posi_limit_d AFTER DELETE ON config_posi_limit FOR EACH ROW CALL p_para_ver_bump('config_posi_limit') //
CREATE OR REPLACE TRIGGER trg_pv_config_self_login_i AFTER INSERT ON config_self_login FOR EACH ROW CALL p_para_ver_bump('config_self_login') //
CREATE OR REPLACE TRIGGER trg_pv_config_self_login_u AFTER UPDATE ON config_self_login FOR EACH ROW CALL p_para_ver_bump('config_self_login') //
CREATE OR REPLACE TRIGGER trg_pv_config_self_login_d AFTER DELETE ON config_self_login FOR EACH ROW CALL p_para_ver_bump('config_self_login') //
CREATE OR REPLACE TRIGGER trg_pv_config_surplus_check_i AFTER INSERT ON config_surplus_check FOR EACH ROW CALL p_para_ver_bump('config_surplus_check') //
CREATE OR REPLACE TRIGGER trg_pv_config_surplus_check_u AFTER UPDATE ON config_surplus_check FOR EACH ROW CALL p_para_ver_bump('config_surplus_check') //
CREATE OR REPLACE TRIGGER trg_pv_config_surplus_check_d AFTER DELETE ON config_surplus_check FOR EACH ROW CALL p_para_ver_bump('config_surplus_check') //
CREATE OR REPLACE TRIGGER trg_pv_config_prod_trans_i AFTER INSERT ON config_prod_trans FOR EACH ROW CALL p_para_ver_bump('config_prod_trans') //
CREATE OR REPLACE TRIGGER trg_pv_config_prod_trans_u AFTER UPDATE ON config_prod_trans FOR EACH ROW CALL p_para_ver_bump('config_prod_trans') //
CREATE OR REPLACE TRIGGER trg_pv_config_prod_trans_d AFTER DELETE ON config_prod_trans FOR EACH ROW CALL p_para_ver_bump('config_prod_trans') //
CREATE OR REPLACE TRIGGER trg_pv_config_delay_pay_i AFTER INSERT ON config_delay_pay FOR EACH ROW CALL p_para_ver_bump('config_delay_pay') //
CREATE OR REPLACE TRIGGER trg_pv_config_delay_pay_u AFTER UPDATE ON config_delay_pay FOR EACH ROW CALL p_para_ver_bump('config_delay_pay') //
CREATE OR REPLACE TRIGGER trg_pv_config_delay_pay_d AFTER DELETE ON config_delay_pay FOR EACH ROW CALL p_para_ver_bump('config_delay_pay') //
CREATE OR REPLACE TRIGGER trg_pv_config_stor_right_i AFTER INSERT ON config_stor_right FOR EACH ROW CALL p_para_ver_bump('config_stor_right') //
CREATE OR REPLACE TRIGGER trg_pv_config_stor_right_u AFTER UPDATE ON config_stor_right FOR EACH ROW CALL p_para_ver_bump('config_stor_right') //
CREATE OR REPLACE TRIGGER trg_pv_config_stor_right_d AFTER DELETE ON config_stor_right FOR EACH ROW CALL p_para_ver_bump('config_stor_right') //
CREATE OR REPLACE TRIGGER trg_pv_config_fund_over_i AFTER INSERT ON config_fund_over FOR EACH ROW CALL p_para_ver_bump('config_fund_over') //
CREATE OR REPLACE TRIGGER trg_pv_config_fund_over_u AFTER UPDATE ON config_fund_over FOR EACH ROW CALL p_para_ver_bump('config_fund_over') //
CREATE OR REPLACE TRIGGER trg_pv_config_fund_over_d AFTER DELETE ON config_fund_over FOR EACH ROW CALL p_para_ver_bump('config_fund_over') //
CREATE OR REPLACE TRIGGER trg_pv_config_stor_over_i AFTER INSERT ON config_stor_over FOR EACH ROW CALL p_para_ver_bump('config_stor_over') //
CREATE OR REPLACE TRIGGER trg_pv_config_stor_over_u AFTER UPDATE ON config_stor_over FOR EACH ROW CALL p_para_ver_bump('config_stor_over') //
CREATE OR REPLACE TRIGGER trg_pv_config_stor_over_d AFTER DELETE ON config_stor_over FOR EACH ROW CALL p_para_ver_bump('config_stor_over') //
CREATE OR REPLACE TRIGGER trg_pv_config_base_fund_i AFTER INSERT ON config_base_fund FOR EACH ROW CALL p_para_ver_bump('config_base_fund') //
CREATE OR REPLACE TRIGGER trg_pv_config_base_fund_u AFTER UPDATE ON config_base_fund FOR EACH ROW CALL p_para_ver_bump('config_base_fund') //
CREATE OR REPLACE TRIGGER trg_pv_config_base_fund_d AFTER DELETE ON config_base_fund FOR EACH ROW CALL p_para_ver_bump('config_base_fund') //
CREATE OR REPLACE TRIGGER trg_pv_acct_fare_detail_i AFTER INSERT ON acct_fare_detail FOR EACH ROW CALL p_para_ver_bump('acct_fare_detail') //
CREATE OR REPLACE TRIGGER trg_pv_acct_fare_detail_u AFTER UPDATE ON acct_fare_detail FOR EACH ROW CALL p_para_ver_bump('acct_fare_detail') //
CREATE OR REPLACE TRIGGER trg_pv_acct_fare_detail_d AFTER DELETE ON acct_fare_detail FOR EACH ROW CALL p_para_ver_bump('acct_fare_detail') //
CREATE OR REPLACE TRIGGER trg_pv_fare_model_def_i AFTER INSERT ON fare_model_def FOR EACH ROW CALL p_para_ver_bump('fare_model_def') //
CREATE OR REPLACE TRIGGER trg_pv_fare_model_def_u AFTER UPDATE ON fare_model_def FOR EACH ROW CALL p_para_ver_bump('fare_model_def') //
CREATE OR REPLACE TRIGGER trg_pv_fare_model_def_d AFTER DELETE ON fare_model_def FOR EACH ROW CALL p_para_ver_bump('fare_model_def') //
CREATE OR REPLACE TRIGGER trg_pv_teller_spec_right_i AFTER INSERT ON teller_spec_right FOR EACH ROW CALL p_para_ver_bump('teller_spec_right') //
CREATE OR REPLACE TRIGGER trg_pv_teller_spec_right_u AFTER UPDATE ON teller_spec_right FOR EACH ROW CALL p_para_ver_bump('teller_spec_right') //
CREATE OR REPLACE TRIGGER trg_pv_teller_spec_right_d AFTER DELETE ON teller_spec_right FOR EACH ROW CALL p_para_ver_bump('teller_spec_right') //
CREATE OR REPLACE TRIGGER trg_pv_trader_info_i AFTER INSERT ON trader_info FOR EACH ROW CALL p_para_ver_bump('trader_info') //
CREATE OR REPLACE TRIGGER trg_pv_trader_info_u AFTER UPDATE ON trader_info FOR EACH ROW CALL p_para_ver_bump('trader_info') //
CREATE OR REPLACE TRIGGER trg_pv_trader_info_d AFTER DELETE ON trader_info FOR EACH ROW CALL p_para_ver_bump('trader_info') //
CREATE OR REPLACE TRIGGER trg_pv_exch_code_info_i AFTER INSERT ON exch_code_info FOR EACH ROW CALL p_para_ver_bump('exch_code_info') //
CREATE OR REPLACE TRIGGER trg_pv_exch_code_info_u AFTER UPDATE ON exch_code_info FOR EACH ROW CALL p_para_ver_bump('exch_code_info') //
CREATE OR REPLACE TRIGGER trg_pv_exch_code_info_d AFTER DELETE ON exch_code_info FOR EACH ROW CALL p_para_ver_bump('exch_code_info') //
CREATE OR REPLACE TRIGGER trg_pv_exch_oper_flag_i AFTER INSERT ON exch_oper_flag FOR EACH ROW CALL p_para_ver_bump('exch_oper_flag') //
CREATE OR REPLACE TRIGGER trg_pv_exch_oper_flag_u AFTER UPDATE ON exch_oper_flag FOR EACH ROW CALL p_para_ver_bump('exch_oper_flag') //
CREATE OR REPLACE TRIGGER trg_pv_exch_oper_flag_d AFTER DELETE ON exch_oper_flag FOR EACH ROW CALL p_para_ver_bump('exch_oper_flag') //
CREATE OR REPLACE TRIGGER trg_pv_system_access_i AFTER INSERT ON system_access FOR EACH ROW CALL p_para_ver_bump('system_access') //
CREATE OR REPLACE TRIGGER trg_pv_system_access_u AFTER UPDATE ON system_access FOR EACH ROW CALL p_para_ver_bump('system_access') //
CREATE OR REPLACE TRIGGER trg_pv_system_access_d AFTER DELETE ON system_access FOR EACH ROW CALL p_para_ver_bump('system_access') //
CREATE OR REPLACE TRIGGER trg_pv_config_fund_out_i AFTER INSERT ON config_fund_out FOR EACH ROW CALL p_para_ver_bump('config_fund_out') //
CREATE OR REPLACE TRIGGER trg_pv_config_fund_out_u AFTER UPDATE ON config_fund_out FOR EACH ROW CALL p_para_ver_bump('config_fund_out') //
CREATE OR REPLACE TRIGGER trg_pv_config_fund_out_d AFTER DELETE ON config_fund_out FOR EACH ROW CALL p_para_ver_bump('config_fund_out') //
CREATE OR REPLACE TRIGGER trg_pv_bank_info_i AFTER INSERT ON bank_info FOR EACH ROW CALL p_para_ver_bump('bank_info') //
CREATE OR REPLACE TRIGGER trg_pv_bank_info_u AFTER UPDATE ON bank_info FOR EACH ROW CALL p_para_ver_bump('bank_info') //
CREATE OR REPLACE TRIGGER trg_pv_bank_info_d AFTER DELETE ON bank_info FOR EACH ROW CALL p_para_ver_bump('bank_info') //
CREATE OR REPLACE TRIGGER trg_pv_role_info_i AFTER INSERT ON role_info FOR EACH ROW CALL p_para_ver_bump('role_info') //
CREATE OR REPLACE TRIGGER trg_pv_role_info_u AFTER UPDATE ON role_info FOR EACH ROW CALL p_para_ver_bump('role_info') //
CREATE OR REPLACE TRIGGER trg_pv_role_info_d AFTER DELETE ON role_info FOR EACH ROW CALL p_para_ver_bump('role_info') //
CREATE OR REPLACE TRIGGER trg_pv_role_spec_right_i AFTER INSERT ON role_spec_right FOR EACH ROW CALL p_para_ver_bump('role_spec_right') //
CREATE OR REPLACE TRIGGER trg_pv_role_spec_right_u AFTER UPDATE ON role_spec_right FOR EACH ROW CALL p_para_ver_bump('role_spec_right') //
CREATE OR REPLACE TRIGGER trg_pv_role_spec_right_d AFTER DELETE ON role_spec_right FOR EACH ROW CALL p_para_ver_bump('role_spec_right') //
CREATE OR REPLACE TRIGGER trg_pv_teller_role_i AFTER INSERT ON teller_role FOR EACH ROW CALL p_para_ver_bump('teller_role') //
CREATE OR REPLACE TRIGGER trg_pv_teller_role_u AFTER UPDATE ON teller_role FOR EACH ROW CALL p_para_ver_bump('teller_role') //
CREATE OR REPLACE TRIGGER trg_pv_teller_role_d AFTER DELETE ON teller_role FOR EACH ROW CALL p_para_ver_bump('teller_role') //
CREATE OR REPLACE TRIGGER trg_pv_grade_info_i AFTER INSERT ON grade_info FOR EACH ROW CALL p_para_ver_bump('grade_info') //
CREATE OR REPLACE TRIGGER trg_pv_grade_info_u AFTER UPDATE ON grade_info FOR EACH ROW CALL p_para_ver_bump('grade_info') //
CREATE OR REPLACE TRIGGER trg_pv_grade_info_d AFTER DELETE ON grade_info FOR EACH ROW CALL p_para_ver_bump('grade_info') //
CREATE OR REPLACE TRIGGER trg_pv_branch_settle_account_i AFTER INSERT ON branch_settle_account FOR EACH ROW CALL p_para_ver_bump('branch_settle_account') //
CREATE OR REPLACE TRIGGER trg_pv_branch_settle_account_u AFTER UPDATE ON branch_settle_account FOR EACH ROW CALL p_para_ver_bump('branch_settle_account') //
CREATE OR REPLACE TRIGGER trg_pv_branch_settle_account_d AFTER DELETE ON branch_settle_account FOR EACH ROW CALL p_para_ver_bump('branch_settle_account') //
CREATE OR REPLACE TRIGGER trg_pv_broker_info_i AFTER INSERT ON broker_info FOR EACH ROW CALL p_para_ver_bump('broker_info') //
CREATE OR REPLACE TRIGGER trg_pv_broker_info_u AFTER UPDATE ON broker_info FOR EACH ROW CALL p_para_ver_bump('broker_info') //
CREATE OR REPLACE TRIGGER trg_pv_broker_info_d AFTER DELETE ON broker_info FOR EACH ROW CALL p_para_ver_bump('broker_info') //
CREATE OR REPLACE TRIGGER trg_pv_config_open_fare_i AFTER INSERT ON config_open_fare FOR EACH ROW CALL p_para_ver_bump('config_open_fare') //
CREATE OR REPLACE TRIGGER trg_pv_config_open_fare_u AFTER UPDATE ON config_open_fare FOR EACH ROW CALL p_para_ver_bump('config_open_fare') //
CREATE OR REPLACE TRIGGER trg_pv_config_open_fare_d AFTER DELETE ON config_open_fare FOR EACH ROW CALL p_para_ver_bump('config_open_fare') //
CREATE OR REPLACE TRIGGER trg_pv_city_info_i AFTER INSERT ON city_info FOR EACH ROW CALL p_para_ver_bump('city_info') //
CREATE OR REPLACE TRIGGER trg_pv_city_info_u AFTER UPDATE ON city_info FOR EACH ROW CALL p_para_ver_bump('city_info') //
CREATE OR REPLACE TRIGGER trg_pv_city_info_d AFTER DELETE ON city_info FOR EACH ROW CALL p_para_ver_bump('city_info') //
CREATE OR REPLACE TRIGGER trg_pv_stor_city_info_i AFTER INSERT ON stor_city_info FOR EACH ROW CALL p_para_ver_bump('stor_city_info') //
CREATE OR REPLACE TRIGGER trg_pv_stor_city_info_u AFTER UPDATE ON stor_city_info FOR EACH ROW CALL p_para_ver_bump('stor_city_info') //
CREATE OR REPLACE TRIGGER trg_pv_stor_city_info_d AFTER DELETE ON stor_city_info FOR EACH ROW CALL p_para_ver_bump('stor_city_info') //
-- m_bulletin's triggers, which record para_update rows for MemTab_m_bulletin, are in db/account.sql after p_para_changed
DELIMITER ;
SET sql_mode = ORACLE;
