-- GESAS interface: product/gesas. Loaded after report.sql; sql_mode=ORACLE.

-- T6301 writes the bank's name with each personal transfer. Invisible, so the positional
-- "insert into bank_capital_flow (select ...)" of GsCB0x00A00022 and T9020's "insert into his_... select *" keep their shape.
ALTER TABLE bank_capital_flow ADD COLUMN IF NOT EXISTS bank_name varchar(200) INVISIBLE;

-- T6701: the bank's notice that the day's check data is ready (notify_state 3 = downloaded by GESAS)
CREATE TABLE IF NOT EXISTS fund_bank_check_notify (
  exch_date varchar(8), bank_no varchar(10), notify_state varchar(2), bk_rsp_code varchar(20), bk_rsp_msg varchar(200),
  m_term_type varchar(2), m_teller_id varchar(20), m_date date
);

-- T6702 exports an earlier day's settlement data from the his_ copy of each liqu_bourse_file table
CREATE TABLE IF NOT EXISTS his_b_spot_match AS SELECT * FROM b_spot_match WHERE 1 = 0;
CREATE TABLE IF NOT EXISTS his_b_forward_match AS SELECT * FROM b_forward_match WHERE 1 = 0;
CREATE TABLE IF NOT EXISTS his_b_defer_match AS SELECT * FROM b_defer_match WHERE 1 = 0;
CREATE TABLE IF NOT EXISTS his_b_defer_delivery_match AS SELECT * FROM b_defer_delivery_match WHERE 1 = 0;
CREATE TABLE IF NOT EXISTS his_b_large_amount_match AS SELECT * FROM b_large_amount_match WHERE 1 = 0;
CREATE TABLE IF NOT EXISTS his_b_forward_force_match AS SELECT * FROM b_forward_force_match WHERE 1 = 0;
CREATE TABLE IF NOT EXISTS his_b_client_fee_detail AS SELECT * FROM b_client_fee_detail WHERE 1 = 0;
CREATE TABLE IF NOT EXISTS his_b_client_agio AS SELECT * FROM b_client_agio WHERE 1 = 0;
CREATE TABLE IF NOT EXISTS his_b_client_mis_fee AS SELECT * FROM b_client_mis_fee WHERE 1 = 0;
CREATE TABLE IF NOT EXISTS his_b_settle_detail AS SELECT * FROM b_settle_detail WHERE 1 = 0;
CREATE TABLE IF NOT EXISTS his_b_breach AS SELECT * FROM b_breach WHERE 1 = 0;
CREATE TABLE IF NOT EXISTS his_b_pre_delivery AS SELECT * FROM b_pre_delivery WHERE 1 = 0;
CREATE TABLE IF NOT EXISTS his_b_invoice_data AS SELECT * FROM b_invoice_data WHERE 1 = 0;
CREATE TABLE IF NOT EXISTS his_b_silver_delivery AS SELECT * FROM b_silver_delivery WHERE 1 = 0;
CREATE TABLE IF NOT EXISTS his_b_silver_premium AS SELECT * FROM b_silver_premium WHERE 1 = 0;
CREATE TABLE IF NOT EXISTS his_b_storage AS SELECT * FROM b_storage WHERE 1 = 0;
CREATE TABLE IF NOT EXISTS his_b_storage_waste_book AS SELECT * FROM b_storage_waste_book WHERE 1 = 0;
-- the day a his_ row of these belongs to (their current tables hold the day being settled only)
ALTER TABLE his_b_client_agio ADD COLUMN IF NOT EXISTS effectdate varchar(8) FIRST;
ALTER TABLE his_b_client_mis_fee ADD COLUMN IF NOT EXISTS effectdate varchar(8) FIRST;
ALTER TABLE his_b_invoice_data ADD COLUMN IF NOT EXISTS effectdate varchar(8) FIRST;

-- T6704: margins of the day's deferred positions
ALTER TABLE his_m_defer_posi ADD COLUMN IF NOT EXISTS long_margin decimal(16,2) DEFAULT 0;
ALTER TABLE his_m_defer_posi ADD COLUMN IF NOT EXISTS short_margin decimal(16,2) DEFAULT 0;

-- T6903 deletes a grade's rows from every per-grade configuration table
ALTER TABLE config_trans_channel ADD COLUMN IF NOT EXISTS grade_id varchar(20);

-- T6705: the terminal of each interest entry
ALTER TABLE fund_interest_flow ADD COLUMN IF NOT EXISTS o_term_type varchar(2);
ALTER TABLE his_fund_interest_flow ADD COLUMN IF NOT EXISTS o_term_type varchar(2);
ALTER TABLE fund_pre_interest_flow ADD COLUMN IF NOT EXISTS o_term_type varchar(2);
ALTER TABLE his_fund_pre_interest_flow ADD COLUMN IF NOT EXISTS o_term_type varchar(2);

-- T6209/T6211/T6212 back a customer up with "insert into his_cust_info select * from cust_info": keep the copy's columns
ALTER TABLE his_cust_info ADD COLUMN IF NOT EXISTS open_bank_no VARCHAR2(60);

-- T6503 answers each pickup sheet with the day it is due to be taken
ALTER TABLE take_sheet_flow ADD COLUMN IF NOT EXISTS due_take_date varchar(8);
