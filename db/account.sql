-- Accounts (product/account): the tables and columns the account jobs use beyond db/core.sql.
-- Loaded by db/load.sh after core.sql and system.sql, in sql_mode=ORACLE.

-- ---------------------------------------------------------------- columns cust_info lacks (CustInfo.getInsBaseInfoSql)
ALTER TABLE cust_info ADD COLUMN IF NOT EXISTS open_bank_name VARCHAR2(200) AFTER bank_no;
ALTER TABLE cust_info ADD COLUMN IF NOT EXISTS trans_check_info VARCHAR2(60);
ALTER TABLE cust_info ADD COLUMN IF NOT EXISTS print_num INT DEFAULT 0;

-- ---------------------------------------------------------------- the customer's extra data (CustInfo.getInsAppendInfoSql)
CREATE TABLE IF NOT EXISTS cust_append_info (
  acct_no VARCHAR2(60), area_code VARCHAR2(60), contacter VARCHAR2(200), position VARCHAR2(200),
  mobile_phone VARCHAR2(60), tel VARCHAR2(60), fax VARCHAR2(60), addr VARCHAR2(400), zipcode VARCHAR2(20),
  email VARCHAR2(200), corp_prop_id VARCHAR2(60), corp_code VARCHAR2(60), org_type VARCHAR2(60),
  reg_capital VARCHAR2(60), tax_no VARCHAR2(60), exec_name VARCHAR2(200), exec_posi VARCHAR2(200),
  exec_sex VARCHAR2(10), exec_cert_type_id VARCHAR2(60), exec_cert_num VARCHAR2(200), exec_tel VARCHAR2(60),
  exec_fax VARCHAR2(60), pawnee_flag VARCHAR2(10), taxpayer_identifier VARCHAR2(60), is_val_added_taxplayer VARCHAR2(10),
  taxplayer_address VARCHAR2(400), taxpayer_telephone VARCHAR2(60), taxpayer_bankcode VARCHAR2(60),
  taxpayer_bankinfo VARCHAR2(200), taxpayer_account_id VARCHAR2(60), memo VARCHAR2(400),
  open_fare DOUBLE DEFAULT 0, base_margin DOUBLE DEFAULT 0, reprint_fare DOUBLE DEFAULT 0,
  o_term_type VARCHAR2(60), o_teller_id VARCHAR2(60), o_date DATE,
  m_term_type VARCHAR2(60), m_teller_id VARCHAR2(60), m_date DATE);

-- ---------------------------------------------------------------- backups: "insert into his_X select * from X"
CREATE TABLE IF NOT EXISTS his_cust_info LIKE cust_info;
CREATE TABLE IF NOT EXISTS his_cust_append_info LIKE cust_append_info;

-- ---------------------------------------------------------------- reservations (CustInfo.getInsRequInfoSql, T2012, AccountUtil)
CREATE TABLE IF NOT EXISTS cust_info_requ_flow (
  acct_no VARCHAR2(60), member_id VARCHAR2(60), cust_id VARCHAR2(60), bank_no VARCHAR2(60), cust_abbr VARCHAR2(200),
  cust_name VARCHAR2(200), m_fare_model_id VARCHAR2(60), b_fare_model_id VARCHAR2(60), ocma_flag VARCHAR2(10),
  acct_type VARCHAR2(10), acct_stat VARCHAR2(10), area_code VARCHAR2(60), account_no VARCHAR2(200),
  open_bank_name VARCHAR2(200), branch_id VARCHAR2(60), exch_pwd VARCHAR2(200), fund_pwd VARCHAR2(200),
  cert_type_id VARCHAR2(60), cert_num VARCHAR2(200), corp_prop_id VARCHAR2(60), corp_code VARCHAR2(60),
  contacter VARCHAR2(200), position VARCHAR2(200), tel VARCHAR2(60), fax VARCHAR2(60), addr VARCHAR2(400),
  zipcode VARCHAR2(20), reg_capital VARCHAR2(60), tax_no VARCHAR2(60), busi_lic VARCHAR2(60),
  exec_name VARCHAR2(200), exec_posi VARCHAR2(200), exec_sex VARCHAR2(10), exec_cert_type_id VARCHAR2(60),
  exec_cert_num VARCHAR2(200), exec_tel VARCHAR2(60), exec_fax VARCHAR2(60), memo VARCHAR2(400),
  trans_check_info VARCHAR2(60), check_stat VARCHAR2(10), mobile_phone VARCHAR2(60), email VARCHAR2(200),
  o_term_type VARCHAR2(60), o_teller_id VARCHAR2(60), o_date DATE,
  c_term_type VARCHAR2(60), c_teller_id VARCHAR2(60), c_date DATE, broker_id VARCHAR2(60));

-- ---------------------------------------------------------------- takers of an institution (CustDealing.initCorpContact)
CREATE TABLE IF NOT EXISTS corp_contact_info (
  acct_no VARCHAR2(60), contact_name VARCHAR2(200), sex VARCHAR2(10), cert_type VARCHAR2(60), cert_num VARCHAR2(200),
  addr VARCHAR2(400), zip_code VARCHAR2(20), mp VARCHAR2(60), tel VARCHAR2(60), tax VARCHAR2(60), email VARCHAR2(200),
  memo VARCHAR2(400));

-- ---------------------------------------------------------------- T2032 print names, T2035 member fee allotment
CREATE TABLE IF NOT EXISTS acct_card_name_cfg (branch_id VARCHAR2(60) PRIMARY KEY, print_branch_name VARCHAR2(200));
CREATE TABLE IF NOT EXISTS m_fare_allot (
  acct_no VARCHAR2(60), prod_code VARCHAR2(60), allot_id VARCHAR2(60), allot_value DECIMAL(18,8),
  benefit_acct_no VARCHAR2(60), m_term_type VARCHAR2(60), m_teller_id VARCHAR2(60), m_date DATE);

-- ---------------------------------------------------------------- customer fee flow (read by CustDealing.isAllowAccountChange)
CREATE TABLE IF NOT EXISTS acct_fare_flow (exch_date VARCHAR2(20), serial_no VARCHAR2(60), acct_no VARCHAR2(60),
  fare_bal DOUBLE DEFAULT 0);
CREATE TABLE IF NOT EXISTS his_acct_fare_flow LIKE acct_fare_flow;

-- ---------------------------------------------------------------- rows: the member personal accounts open under
-- (T2011 personal: DbMap.memTab_member_info.getMemberID("2")); the account-card node logs in for it.
INSERT INTO member_info (member_id, member_name, member_type, ocma_flag, bao_flag, stor_flag, acct_flag)
  SELECT '0002', 'Member 0002', '2', '0', '0', '0', '1' FROM dual
  WHERE NOT EXISTS (SELECT 1 FROM member_info WHERE member_id = '0002');
INSERT INTO trader_info (member_id, trader_id, trader_name, trader_pwd, trader_cert_pwd, trader_urg_pwd, is_avail, is_online)
  SELECT '0002', '000201', 'Trader 000201', '000201', '', '', '1', '0' FROM dual
  WHERE NOT EXISTS (SELECT 1 FROM trader_info WHERE member_id = '0002');
-- two agencies (level 3, where accounts are opened) with a member fee model, an institution grade and a customer group
-- of the first (T2025 fee models, T2026 agency, T2027 groups, T2029 grades)
ALTER TABLE fare_model_def ADD COLUMN IF NOT EXISTS branch_id VARCHAR2(60);
INSERT INTO branch_info (branch_id, branch_name, branch_level, parent_branch_id, bank_no, city_code, is_self_bank, o_date, m_date)
  VALUES ('B00011', 'Agency 11', '3', 'B00001', '', '', '0', sysdate, sysdate),
         ('B00012', 'Agency 12', '3', 'B00001', '', '', '0', sysdate, sysdate);
INSERT INTO fare_model_def (fare_model_id, fare_model_name, fare_model_type, branch_id)
  VALUES ('M11', 'Member fees of agency 11', '2', 'B00011');
INSERT INTO grade_info (grade_id, grade_name, acct_type, is_fast, branch_id, b_fare_model_id, m_fare_model_id)
  VALUES ('G11', 'Institutions of agency 11', '2', '0', 'B00011', '1', 'M11');
INSERT INTO cust_type_info (cust_type_id, cust_type_name, branch_id) VALUES ('C11', 'Customers of agency 11', 'B00011');
-- interest rates of institutional (2) and personal (3) accounts, used when an account is pre-closed (AccountUtil.doInterest)
INSERT INTO rmb_day_interest_rate (rate_id, rate_value, acct_type, inte_rate, inte_tax_rate, puni_rate, s_valid_exch_date, e_valid_exch_date)
  SELECT '1', 0.0035, '2', 0.0035, 0, 0, '19000101', '99991231' FROM dual
  WHERE NOT EXISTS (SELECT 1 FROM rmb_day_interest_rate WHERE acct_type = '2');
INSERT INTO rmb_day_interest_rate (rate_id, rate_value, acct_type, inte_rate, inte_tax_rate, puni_rate, s_valid_exch_date, e_valid_exch_date)
  SELECT '1', 0.0035, '3', 0.0035, 0, 0, '19000101', '99991231' FROM dual
  WHERE NOT EXISTS (SELECT 1 FROM rmb_day_interest_rate WHERE acct_type = '3');
COMMIT;

-- ---------------------------------------------------------------- keeping DbMap's copies current
-- DbMap reloads a table when its para_ver.ver_num moves (polled through all_para_ver); MemTab_cust_info applies the
-- para_update rows (para_name 'cust_info', pk_value1 acct_no, pk_value2 old acct_no, update_mode) after the last it saw.
-- These triggers write both when the account jobs change cust_info, cust_type_info_detail or acct_broker_info.
CREATE SEQUENCE IF NOT EXISTS seq_para_update START WITH 1 INCREMENT BY 1;
SET sql_mode = '';
DELIMITER //
CREATE OR REPLACE PROCEDURE p_para_changed(p_name VARCHAR(60), p_key VARCHAR(100), p_old_key VARCHAR(100), p_mode VARCHAR(10))
BEGIN
  IF p_mode IS NOT NULL THEN
    INSERT INTO para_update (seq_no, para_name, pk_value1, pk_value2, update_mode, o_date)
      VALUES (NEXTVAL(seq_para_update), p_name, p_key, p_old_key, p_mode, NOW());
  END IF;
  UPDATE para_ver SET ver_num = ver_num + 1 WHERE para_name = p_name;
  UPDATE all_para_ver SET ver_num = ver_num + 1;
END //
CREATE OR REPLACE TRIGGER trg_cust_info_ins AFTER INSERT ON cust_info FOR EACH ROW
  CALL p_para_changed('cust_info', NEW.acct_no, NEW.acct_no, 'insert') //
CREATE OR REPLACE TRIGGER trg_cust_info_upd AFTER UPDATE ON cust_info FOR EACH ROW
  CALL p_para_changed('cust_info', NEW.acct_no, OLD.acct_no, 'update') //
CREATE OR REPLACE TRIGGER trg_cust_info_del AFTER DELETE ON cust_info FOR EACH ROW
  CALL p_para_changed('cust_info', OLD.acct_no, OLD.acct_no, 'delete') //
CREATE OR REPLACE TRIGGER trg_cust_type_info_detail_ins AFTER INSERT ON cust_type_info_detail FOR EACH ROW
  CALL p_para_changed('cust_type_info_detail', NULL, NULL, NULL) //
CREATE OR REPLACE TRIGGER trg_cust_type_info_detail_del AFTER DELETE ON cust_type_info_detail FOR EACH ROW
  CALL p_para_changed('cust_type_info_detail', NULL, NULL, NULL) //
CREATE OR REPLACE TRIGGER trg_acct_broker_info_ins AFTER INSERT ON acct_broker_info FOR EACH ROW
  CALL p_para_changed('acct_broker_info', NULL, NULL, NULL) //
CREATE OR REPLACE TRIGGER trg_acct_broker_info_del AFTER DELETE ON acct_broker_info FOR EACH ROW
  CALL p_para_changed('acct_broker_info', NULL, NULL, NULL) //
-- m_bulletin (T8032): MemTab_m_bulletin broadcasts a bulletin when its update row shows it sent
CREATE OR REPLACE TRIGGER trg_m_bulletin_ins AFTER INSERT ON m_bulletin FOR EACH ROW
  CALL p_para_changed('m_bulletin', NEW.bulletin_id, NEW.bulletin_id, 'insert') //
CREATE OR REPLACE TRIGGER trg_m_bulletin_upd AFTER UPDATE ON m_bulletin FOR EACH ROW
  CALL p_para_changed('m_bulletin', NEW.bulletin_id, OLD.bulletin_id, 'update') //
CREATE OR REPLACE TRIGGER trg_m_bulletin_del AFTER DELETE ON m_bulletin FOR EACH ROW
  CALL p_para_changed('m_bulletin', OLD.bulletin_id, OLD.bulletin_id, 'delete') //
DELIMITER ;
SET sql_mode = ORACLE;
