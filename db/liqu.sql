-- Settlement (product/liqu): the exchange tables (columns = the lt_ row classes), the settlement
-- working copies m_* of the live tables, the step/log tables, and the p_liqu_* procedures.
-- Loaded after core, system, account, fund, stor, trade.

CREATE TABLE IF NOT EXISTS b_breach (
  deliveryno varchar(100),
  buyorsell varchar(40),
  clientid varchar(40),
  memberid varchar(40),
  instid varchar(40),
  volume decimal(18,4),
  price decimal(18,4),
  breachdirect decimal(18,4),
  effectdate varchar(40)
);
CREATE TABLE IF NOT EXISTS b_client_agio (
  clientid varchar(40),
  amount decimal(18,4)
);
CREATE TABLE IF NOT EXISTS b_client_fee_detail (
  effectdate varchar(40),
  memberid varchar(40),
  clientid varchar(40),
  tradefee decimal(18,4),
  deliveryfee decimal(18,4),
  storagefee decimal(18,4),
  transfee decimal(18,4),
  overduefee decimal(18,4),
  impawnfee decimal(18,4),
  loadregfee decimal(18,4),
  breachfee decimal(18,4),
  deferfee decimal(18,4),
  profit decimal(18,4),
  amount decimal(18,4)
);
CREATE TABLE IF NOT EXISTS b_client_mis_fee (
  clientid varchar(40),
  amount decimal(18,4)
);
CREATE TABLE IF NOT EXISTS b_defer_delivery_match (
  matchno varchar(40),
  clientid varchar(40),
  instid varchar(40),
  memberid varchar(40),
  buyorsell varchar(40),
  volume decimal(18,4),
  matchdate varchar(40),
  matchtime varchar(40),
  orderno varchar(40),
  localorderno varchar(40),
  middleflag varchar(100)
);
CREATE TABLE IF NOT EXISTS b_defer_match (
  matchno varchar(40),
  buyorsell varchar(40),
  clientid varchar(40),
  clienttype varchar(40),
  instid varchar(40),
  memberid varchar(40),
  matchdate varchar(40),
  matchtime varchar(40),
  price decimal(18,4),
  volume decimal(18,4),
  offsetflag varchar(100),
  orderno varchar(40),
  localorderno varchar(40)
);
CREATE TABLE IF NOT EXISTS b_defer_member_posi (
  transdate varchar(40),
  memberid varchar(40),
  instid varchar(40),
  longposi decimal(18,4),
  shortposi decimal(18,4),
  todaylong varchar(100),
  todayshort varchar(100),
  todayoffsetlong varchar(100),
  todayoffsetshort varchar(100),
  profit decimal(18,4),
  tradefee decimal(18,4),
  margin decimal(18,4),
  settleprice decimal(18,4),
  deferfee decimal(18,4)
);
CREATE TABLE IF NOT EXISTS b_fee_summary (
  effectdate varchar(40),
  memberid varchar(40),
  tradefee decimal(18,4),
  deliveryfee decimal(18,4),
  storagefee decimal(18,4),
  transfee decimal(18,4),
  overduefee decimal(18,4),
  impawnfee decimal(18,4),
  loadregfee decimal(18,4),
  breachfee decimal(18,4),
  deferfee decimal(18,4),
  profit decimal(18,4),
  amount decimal(18,4)
);
CREATE TABLE IF NOT EXISTS b_forward_force_match (
  matchno varchar(40),
  clientid varchar(40),
  clienttype varchar(40),
  memberid varchar(40),
  instid varchar(40),
  buyorsell varchar(40),
  matchdate varchar(40),
  matchtime varchar(40),
  price decimal(18,4),
  volume decimal(18,4),
  orignalmatchno varchar(100),
  orignalprice decimal(18,4),
  operatorid varchar(100),
  isbreach decimal(18,4)
);
CREATE TABLE IF NOT EXISTS b_forward_match (
  matchno varchar(40),
  buyorsell varchar(40),
  clientid varchar(40),
  clienttype varchar(40),
  instid varchar(40),
  memberid varchar(40),
  matchdate varchar(40),
  matchtime varchar(40),
  offsetflag varchar(100),
  price decimal(18,4),
  volume decimal(18,4),
  marginrate decimal(18,4),
  ratetype decimal(18,4),
  orderno varchar(40),
  localorderno varchar(40)
);
CREATE TABLE IF NOT EXISTS b_forward_member_posi (
  transdate varchar(40),
  memberid varchar(40),
  instid varchar(40),
  duedate varchar(100),
  netposi decimal(18,4),
  longposi decimal(18,4),
  shortposi decimal(18,4),
  longturnover varchar(100),
  shortturnover varchar(100),
  todaylong varchar(100),
  todayshort varchar(100),
  todayoffsetlong varchar(100),
  todayoffsetshort varchar(100),
  profitfloat decimal(18,4),
  profitoffset decimal(18,4),
  tradefee decimal(18,4),
  margin decimal(18,4),
  settleprice decimal(18,4)
);
CREATE TABLE IF NOT EXISTS b_invoice_data (
  deliveryno varchar(100),
  opttype varchar(100)
);
CREATE TABLE IF NOT EXISTS b_large_amount_match (
  matchno varchar(40),
  clientid varchar(40),
  instid varchar(40),
  memberid varchar(40),
  buyorsell varchar(40),
  matchdate varchar(40),
  matchtime varchar(40),
  price decimal(18,4),
  volume decimal(18,4),
  operatorid varchar(100),
  checkid varchar(100),
  checkflag varchar(100)
);
CREATE TABLE IF NOT EXISTS b_member_capital (
  effectdate varchar(40),
  memberid varchar(40),
  accounttype varchar(40),
  available decimal(18,4),
  lastbalance decimal(18,4),
  lastoccupied varchar(100),
  lastbasefund varchar(100),
  lastpaltfrozen decimal(18,4),
  lastfrozen decimal(18,4),
  lastprofitfrozen decimal(18,4),
  lastdelivfrozen decimal(18,4),
  lastdelivoccupied varchar(100),
  delivfrozen decimal(18,4),
  delivoccupied varchar(100),
  balance decimal(18,4),
  occupied varchar(100),
  basefund varchar(100),
  paltfrozen decimal(18,4),
  frozen decimal(18,4),
  profitfrozen decimal(18,4),
  profit decimal(18,4),
  todayin varchar(100),
  todayout varchar(100),
  delivrecv varchar(100),
  delivpay varchar(100),
  miscfee decimal(18,4),
  interest decimal(18,4),
  bail varchar(100)
);
CREATE TABLE IF NOT EXISTS b_pre_delivery (
  predeliveryno varchar(100),
  realdeliverydate varchar(100),
  appdate varchar(100),
  buyorsell varchar(40),
  clientid varchar(40),
  memberid varchar(40),
  instid varchar(40),
  price decimal(18,4),
  volume decimal(18,4),
  amount decimal(18,4)
);
CREATE TABLE IF NOT EXISTS b_settle_detail (
  effectdate varchar(40),
  memberid varchar(40),
  clientid varchar(40),
  diff decimal(18,4),
  variagio decimal(18,4),
  itemagio decimal(18,4),
  sumagio decimal(18,4)
);
CREATE TABLE IF NOT EXISTS b_settle_summary (
  effectdate varchar(40),
  memberid varchar(40),
  diff decimal(18,4),
  variagio decimal(18,4),
  itemagio decimal(18,4),
  sumagio decimal(18,4)
);
CREATE TABLE IF NOT EXISTS b_silver_delivery (
  deliveryno VARCHAR2(60),
  buyorsell VARCHAR2(60),
  clientid varchar(40),
  memberid varchar(40),
  instid VARCHAR2(60),
  price DECIMAL(22,6),
  deliverydate VARCHAR2(60),
  varietyid VARCHAR2(60),
  volume DECIMAL(22,6),
  amount DECIMAL(22,6),
  trualvolume DECIMAL(22,6),
  trualamount DECIMAL(22,6),
  intentwhid VARCHAR2(60)
);
CREATE TABLE IF NOT EXISTS b_silver_premium (
  effectdate varchar(40),
  memberid varchar(40),
  clientid varchar(40),
  premium decimal(18,4)
);
CREATE TABLE IF NOT EXISTS b_spot_match (
  matchno varchar(40),
  buyorsell varchar(40),
  clientid varchar(40),
  clienttype varchar(40),
  memberid varchar(40),
  instid varchar(40),
  matchdate varchar(40),
  matchtime varchar(40),
  price decimal(18,4),
  volume decimal(18,4),
  orderno varchar(40),
  localorderno varchar(40),
  matchtype varchar(40)
);
CREATE TABLE IF NOT EXISTS b_storage (
  effectdate varchar(40),
  clientid varchar(40),
  varietyid varchar(40),
  memberid varchar(40),
  totalstorage decimal(18,4),
  availablestorage decimal(18,4),
  pendstorage decimal(18,4),
  impawnstorage decimal(18,4),
  lawfrozen decimal(18,4),
  todaybuy decimal(18,4),
  todaysell decimal(18,4),
  todaydeposit decimal(18,4),
  todayrealdeposit decimal(18,4),
  diffstorage decimal(18,4),
  uncleardiffstorage decimal(18,4),
  todaydraw decimal(18,4),
  todayrealdraw decimal(18,4),
  diffstorageout decimal(18,4),
  todaylend decimal(18,4),
  todayborrow decimal(18,4),
  todayshiftout decimal(18,4),
  todayshiftin decimal(18,4)
);
CREATE TABLE IF NOT EXISTS b_storage_waste_book (
  effectdate varchar(40),
  seqno varchar(40),
  sheetno varchar(40),
  clientid varchar(40),
  varietyid varchar(40),
  warehouseid varchar(40),
  totalstore decimal(18,4),
  sumstore decimal(18,4),
  transtype varchar(40),
  transdate varchar(40),
  transtime varchar(40),
  stdstorage decimal(18,4),
  accounttype varchar(40),
  memberid varchar(40),
  instid varchar(40),
  pickupsheetno varchar(40)
);

-- exchange files of a settlement run: is_down / is_import count members down to '1' (LiquUtil.setDownBourseFileStatus);
-- is_offer '0' = rebuilt locally from GESS's own quotations / match callbacks (not for the matches: the callback buffer
-- is emptied at each system init, e.g. a day-end rolled back to 1, while the exchange's positions keep them)
CREATE TABLE IF NOT EXISTS liqu_bourse_file (
  seq_no NUMBER(10), en_table_name VARCHAR2(60), cn_table_name VARCHAR2(100), is_down VARCHAR2(10) DEFAULT '0',
  is_import VARCHAR2(10) DEFAULT '0', import_record NUMBER(10) DEFAULT 0, is_offer VARCHAR2(1) DEFAULT '1');
INSERT INTO liqu_bourse_file (seq_no, en_table_name, cn_table_name, is_offer)
SELECT t.* FROM (
  SELECT 1 seq_no, 'b_spot_match' en_table_name, '现货成交单' cn_table_name, '1' is_offer FROM dual
  UNION ALL SELECT 2, 'b_forward_match', '远期成交单', '1' FROM dual
  UNION ALL SELECT 3, 'b_defer_match', '递延成交单', '1' FROM dual
  UNION ALL SELECT 4, 'b_defer_delivery_match', '递延交收成交单', '1' FROM dual
  UNION ALL SELECT 5, 'prod_settle_price', '合约结算价', '1' FROM dual
  UNION ALL SELECT 6, 'b_large_amount_match', '大宗成交单', '1' FROM dual
  UNION ALL SELECT 7, 'b_forward_force_match', '远期强平成交单', '1' FROM dual
  UNION ALL SELECT 8, 'b_defer_member_posi', '会员递延持仓', '1' FROM dual
  UNION ALL SELECT 9, 'b_forward_member_posi', '会员远期持仓', '1' FROM dual
  UNION ALL SELECT 10, 'b_member_capital', '会员资金', '1' FROM dual
  UNION ALL SELECT 11, 'b_client_fee_detail', '客户费用明细', '1' FROM dual
  UNION ALL SELECT 12, 'b_client_agio', '客户升贴水', '1' FROM dual
  UNION ALL SELECT 13, 'b_client_mis_fee', '客户杂费', '1' FROM dual
  UNION ALL SELECT 14, 'b_fee_summary', '费用汇总', '1' FROM dual
  UNION ALL SELECT 15, 'b_settle_detail', '结算明细', '1' FROM dual
  UNION ALL SELECT 16, 'b_settle_summary', '结算汇总', '1' FROM dual
  UNION ALL SELECT 17, 'b_breach', '违约', '1' FROM dual
  UNION ALL SELECT 18, 'b_pre_delivery', '预交收', '1' FROM dual
  UNION ALL SELECT 19, 'b_invoice_data', '发票数据', '1' FROM dual
  UNION ALL SELECT 20, 'b_silver_delivery', '白银交收', '1' FROM dual
  UNION ALL SELECT 21, 'b_silver_premium', '白银升水', '1' FROM dual
  UNION ALL SELECT 22, 'b_storage', '库存', '1' FROM dual
  UNION ALL SELECT 23, 'b_storage_waste_book', '库存流水', '1' FROM dual) t
WHERE NOT EXISTS (SELECT 1 FROM liqu_bourse_file f WHERE f.en_table_name = t.en_table_name);

CREATE TABLE IF NOT EXISTS liqu_log_info (
  log_id BIGINT AUTO_INCREMENT PRIMARY KEY, exch_date VARCHAR2(8), exch_code VARCHAR2(10), log_msg VARCHAR2(2000),
  is_read VARCHAR2(1) DEFAULT '0', log_time TIMESTAMP DEFAULT CURRENT_TIMESTAMP);
-- liqu_stat: 1 idle, 2 running, 3 done, 4 failed (LiquCtrl.setLiquStatus)
CREATE TABLE IF NOT EXISTS liqu_step_info (
  liqu_id NUMBER(10), liqu_name VARCHAR2(60), liqu_desc VARCHAR2(200), liqu_stat VARCHAR2(1) DEFAULT '1');
INSERT INTO liqu_step_info (liqu_id, liqu_name, liqu_desc)
SELECT t.* FROM (
  SELECT 1 liqu_id, '7001' liqu_name, '清算前期处理' liqu_desc FROM dual
  UNION ALL SELECT 2, '7002', '清算处理' FROM dual
  UNION ALL SELECT 3, '7003', '出入金与银行对账' FROM dual
  UNION ALL SELECT 4, '7005', '清算客户端对帐' FROM dual
  UNION ALL SELECT 5, '7004', '日终登帐' FROM dual
  UNION ALL SELECT 6, '7006', '生成清算报表' FROM dual
  UNION ALL SELECT 7, '7009', '封闭保证金对账' FROM dual
  UNION ALL SELECT 8, '7007', '调整系统状态' FROM dual
  UNION ALL SELECT 21, '数据准备', '7002 数据准备' FROM dual
  UNION ALL SELECT 22, '重新入账', '7002 重新入账' FROM dual
  UNION ALL SELECT 23, '持仓处理', '7002 持仓处理' FROM dual
  UNION ALL SELECT 24, '交收处理', '7002 交收处理' FROM dual
  UNION ALL SELECT 25, '库存处理', '7002 库存处理' FROM dual
  UNION ALL SELECT 26, '费用处理', '7002 费用处理' FROM dual) t
WHERE NOT EXISTS (SELECT 1 FROM liqu_step_info s WHERE s.liqu_name = t.liqu_name);

-- T7001 match check: flag '1' exchange only, '2' GESS only / differing (LiquUtil.compare*MatchFlow, T7013)
CREATE TABLE IF NOT EXISTS liqu_spot_not_match (
  flag VARCHAR2(1), match_no VARCHAR2(60), order_no VARCHAR2(60), local_order_no VARCHAR2(60), member_id VARCHAR2(60),
  cust_id VARCHAR2(60), prod_code VARCHAR2(60), bs VARCHAR2(10), match_date VARCHAR2(20), match_time VARCHAR2(20),
  match_price DECIMAL(22,6), match_amount DECIMAL(22,6), remark VARCHAR2(200));
CREATE TABLE IF NOT EXISTS liqu_forward_not_match (
  flag VARCHAR2(1), match_no VARCHAR2(60), order_no VARCHAR2(60), local_order_no VARCHAR2(60), member_id VARCHAR2(60),
  cust_id VARCHAR2(60), prod_code VARCHAR2(60), offset_flag VARCHAR2(10), bs VARCHAR2(10), match_date VARCHAR2(20),
  match_time VARCHAR2(20), match_price DECIMAL(22,6), match_amount DECIMAL(22,6), remark VARCHAR2(200));
CREATE TABLE IF NOT EXISTS liqu_defer_not_match LIKE liqu_forward_not_match;
CREATE TABLE IF NOT EXISTS liqu_defer_delivery_not_match (
  flag VARCHAR2(1), match_no VARCHAR2(60), order_no VARCHAR2(60), local_order_no VARCHAR2(60), member_id VARCHAR2(60),
  cust_id VARCHAR2(60), prod_code VARCHAR2(60), bs VARCHAR2(10), middle_flag VARCHAR2(10), match_date VARCHAR2(20),
  match_time VARCHAR2(20), match_price DECIMAL(22,6), match_amount DECIMAL(22,6), remark VARCHAR2(200));

-- settle points: the last serial number of each flow table taken into a day's settlement
CREATE TABLE IF NOT EXISTS liqu_flow_settle_point (exch_date VARCHAR2(8), flow_tab VARCHAR2(60), max_serial_no VARCHAR2(60));

-- settlement working copies (m_*) of the live tables: T7002 rebuilds them from the day's opening state and the
-- exchange data, T7004 posts them back and into the his_m_* history
CREATE TABLE IF NOT EXISTS m_fund LIKE fund;
ALTER TABLE m_fund ADD COLUMN IF NOT EXISTS exch_date VARCHAR2(8);
CREATE TABLE IF NOT EXISTS m_storage LIKE storage;
CREATE TABLE IF NOT EXISTS m_storage_detail LIKE storage_detail;
CREATE TABLE IF NOT EXISTS m_storage_flow LIKE storage_flow;
CREATE TABLE IF NOT EXISTS m_forward_posi LIKE forward_posi;
ALTER TABLE m_forward_posi ADD COLUMN IF NOT EXISTS exch_date VARCHAR2(8) FIRST;
CREATE TABLE IF NOT EXISTS m_defer_posi LIKE defer_posi;
ALTER TABLE m_defer_posi ADD COLUMN IF NOT EXISTS long_margin DECIMAL(16,2) DEFAULT 0,
  ADD COLUMN IF NOT EXISTS short_margin DECIMAL(16,2) DEFAULT 0, ADD COLUMN IF NOT EXISTS long_surplus DECIMAL(16,2) DEFAULT 0,
  ADD COLUMN IF NOT EXISTS short_surplus DECIMAL(16,2) DEFAULT 0;
CREATE TABLE IF NOT EXISTS m_defer_posi_detail LIKE defer_posi_detail;
ALTER TABLE m_defer_posi_detail ADD COLUMN IF NOT EXISTS variation_margin DECIMAL(16,2) DEFAULT 0;
CREATE TABLE IF NOT EXISTS m_match_flow LIKE busi_back_flow;
CREATE TABLE IF NOT EXISTS m_fund_flow (
  exch_date VARCHAR2(8), serial_no BIGINT AUTO_INCREMENT PRIMARY KEY, acct_no VARCHAR2(60), currency_no VARCHAR2(10),
  flow_dir VARCHAR2(1), exch_bal DECIMAL(22,2) DEFAULT 0, flow_type VARCHAR2(10), capital_type VARCHAR2(10),
  bank_no VARCHAR2(60), o_date DATE, pc_ip VARCHAR2(60), batch_no VARCHAR2(60), acct_date DATE, o_teller_id VARCHAR2(20),
  c_teller_id VARCHAR2(20));
CREATE TABLE IF NOT EXISTS m_fare_detail (
  exch_date VARCHAR2(8), member_id VARCHAR2(60), cust_id VARCHAR2(60), acct_no VARCHAR2(60), fee_code VARCHAR2(10),
  sub_fee_code VARCHAR2(10), prod_code VARCHAR2(60), price DECIMAL(22,6) DEFAULT 0, volume DECIMAL(22,6) DEFAULT 0,
  fee_value DECIMAL(22,6) DEFAULT 0, diff_bal DECIMAL(22,6) DEFAULT 0, remark VARCHAR2(400));
-- column order = LiquDelivery's "insert into m_delivery select ... from b_silver_delivery"
CREATE TABLE IF NOT EXISTS m_delivery (
  delivery_no VARCHAR2(60), bs VARCHAR2(1), cust_id VARCHAR2(60), acct_no VARCHAR2(60), member_id VARCHAR2(60),
  prod_code VARCHAR2(60), deli_price DECIMAL(22,6) DEFAULT 0, deli_date VARCHAR2(8), variety_id VARCHAR2(60),
  std_amt DECIMAL(22,6) DEFAULT 0, std_bal DECIMAL(22,6) DEFAULT 0, real_amt DECIMAL(22,6) DEFAULT 0,
  real_bal DECIMAL(22,6) DEFAULT 0, intent_whid VARCHAR2(60));
CREATE TABLE IF NOT EXISTS m_ag_pre_delivery (
  exch_date VARCHAR2(8), pre_delivery_no VARCHAR2(60), deli_date VARCHAR2(8), app_date VARCHAR2(8), bs VARCHAR2(1),
  acct_no VARCHAR2(60), member_id VARCHAR2(60), prod_code VARCHAR2(60), deli_price DECIMAL(22,6) DEFAULT 0,
  deli_amout DECIMAL(22,6) DEFAULT 0, deli_bal DECIMAL(22,6) DEFAULT 0, deli_pre_bal DECIMAL(22,6) DEFAULT 0);
-- column order = LiquDelivery's "insert into m_breach select ..." of b_breach
CREATE TABLE IF NOT EXISTS m_breach (
  delivery_no VARCHAR2(60), buyorsell VARCHAR2(1), cust_id VARCHAR2(60), member_id VARCHAR2(60), acct_no VARCHAR2(60),
  prod_code VARCHAR2(60), volume DECIMAL(22,6) DEFAULT 0, price DECIMAL(22,6) DEFAULT 0, breach_direct DECIMAL(22,6) DEFAULT 0,
  exch_date VARCHAR2(8));
CREATE TABLE IF NOT EXISTS his_m_delivery LIKE m_delivery;
CREATE TABLE IF NOT EXISTS his_m_defer_posi_detail LIKE m_defer_posi_detail;
ALTER TABLE his_m_defer_posi_detail ADD COLUMN IF NOT EXISTS exch_date VARCHAR2(8) FIRST;
-- branch shares of the member fee of each match (p_liqu_branch_fare_allot)
ALTER TABLE m_cust_fare_allot ADD COLUMN IF NOT EXISTS match_no VARCHAR2(30), ADD COLUMN IF NOT EXISTS order_no VARCHAR2(30),
  ADD COLUMN IF NOT EXISTS fare_value DECIMAL(16,2) DEFAULT 0;
CREATE TABLE IF NOT EXISTS his_m_cust_fare_allot LIKE m_cust_fare_allot;
CREATE TABLE IF NOT EXISTS m_invoice_data (exch_date VARCHAR2(8), delivery_no VARCHAR2(60), opt_type VARCHAR2(10));
CREATE TABLE IF NOT EXISTS his_m_invoice_data LIKE m_invoice_data;

-- bank statement reconciliation (T7021 -> T7003, T7020, T7022, T7023); fund_auto_inout_flow is the bank transfer
-- flow seen by the reconciliation (check_stat = bank_capital_flow.bk_check_stat: 1 taken, 2 matched, 3 bank lacks it)
CREATE TABLE IF NOT EXISTS acct_bank_info (
  acct_no VARCHAR2(60), bank_no VARCHAR2(60), bk_mer_code VARCHAR2(60), bk_acct_no VARCHAR2(60), is_sign VARCHAR2(1));
ALTER TABLE acct_bank_info ADD COLUMN IF NOT EXISTS bk_mer_code VARCHAR2(60);
CREATE OR REPLACE VIEW fund_auto_inout_flow AS
  SELECT exch_date, serial_no, acct_no, bank_no, bk_plat_date, bk_seq_no, access_way, exch_bal, send_stat,
         in_account_flag, bk_rsp_code, bk_rsp_msg, bk_check_stat check_stat, o_teller_id, c_teller_id1 c_teller_id
    FROM bank_capital_flow;
CREATE TABLE IF NOT EXISTS fund_bank_check_flow (
  exch_date VARCHAR2(8), bank_no VARCHAR2(60), bk_mer_code VARCHAR2(60), sum_number NUMBER(10) DEFAULT 0,
  sum_account DECIMAL(22,2) DEFAULT 0, in_number NUMBER(10) DEFAULT 0, in_account DECIMAL(22,2) DEFAULT 0,
  out_number NUMBER(10) DEFAULT 0, out_account DECIMAL(22,2) DEFAULT 0, import_status VARCHAR2(1) DEFAULT '0',
  import_desc VARCHAR2(200), check_status VARCHAR2(1) DEFAULT '0', gess_none_number NUMBER(10) DEFAULT 0,
  gess_none_amount DECIMAL(22,2) DEFAULT 0, bank_miss_number NUMBER(10) DEFAULT 0, bank_miss_amount DECIMAL(22,2) DEFAULT 0,
  both_diff_number NUMBER(10) DEFAULT 0, both_diff_amount DECIMAL(22,2) DEFAULT 0);
CREATE TABLE IF NOT EXISTS his_fund_bank_check_flow LIKE fund_bank_check_flow;
CREATE TABLE IF NOT EXISTS fund_bank_check_detail (
  exch_date VARCHAR2(8), bank_no VARCHAR2(60), bk_mer_code VARCHAR2(60), bk_plat_date VARCHAR2(8), bk_seq_no VARCHAR2(60),
  gess_exch_date VARCHAR2(8), gess_serial_no VARCHAR2(60), acct_no VARCHAR2(60), bk_acct_no VARCHAR2(60),
  access_way VARCHAR2(10), exch_bal DECIMAL(22,2) DEFAULT 0, chech_status VARCHAR2(10));
-- match_status: 02 bank has it, GESS not; 03 GESS has it, bank not; 06 both, differing
CREATE TABLE IF NOT EXISTS bank_check_diff_flow (
  exch_date VARCHAR2(8), match_status VARCHAR2(10), bank_no VARCHAR2(60), bk_mer_code VARCHAR2(60), bk_plat_date VARCHAR2(8),
  bk_seq_no VARCHAR2(60), gess_exch_date VARCHAR2(8), gess_serial_no VARCHAR2(60), acct_no VARCHAR2(60),
  bk_acct_no VARCHAR2(60), access_way VARCHAR2(10), exch_bal DECIMAL(22,2) DEFAULT 0, memo VARCHAR2(400),
  deal_status VARCHAR2(1) DEFAULT '0');

DELIMITER //
-- ============================================================== settlement procedures
-- Plain stand-ins: each does its named step on its named tables in the simplest form its callers need; the real
-- settlement accounting (fee schedules, interest tiers, risk grades, reports) is larger than any of its callers.

-- copies the rows of p_src into p_dst over the columns both have; exch_date (when p_dst has it) becomes p_date
CREATE OR REPLACE PROCEDURE p_liqu_copy(p_src IN VARCHAR2, p_dst IN VARCHAR2, p_date IN VARCHAR2) AS
  v_cols VARCHAR2(8000); v_dst_date NUMBER;
BEGIN
  SELECT GROUP_CONCAT(d.column_name ORDER BY d.ordinal_position) INTO v_cols FROM information_schema.columns d
    WHERE d.table_schema = DATABASE() AND d.table_name = lower(p_dst) AND lower(d.column_name) <> 'exch_date'
      AND EXISTS (SELECT 1 FROM information_schema.columns s WHERE s.table_schema = DATABASE()
                  AND s.table_name = lower(p_src) AND s.column_name = d.column_name);
  SELECT count(*) INTO v_dst_date FROM information_schema.columns
    WHERE table_schema = DATABASE() AND table_name = lower(p_dst) AND lower(column_name) = 'exch_date';
  IF v_dst_date > 0 THEN
    EXECUTE IMMEDIATE 'INSERT INTO ' || p_dst || ' (exch_date,' || v_cols || ') SELECT ?,' || v_cols || ' FROM ' || p_src
      USING p_date;
  ELSE
    EXECUTE IMMEDIATE 'INSERT INTO ' || p_dst || ' (' || v_cols || ') SELECT ' || v_cols || ' FROM ' || p_src;
  END IF;
END;
//

-- the account of an exchange match: the order it was entered by, else the booked match
CREATE OR REPLACE FUNCTION f_liqu_match_acct(p_local IN VARCHAR2, p_order_no IN VARCHAR2, p_match_no IN VARCHAR2)
RETURN VARCHAR2 AS
  v_acct VARCHAR2(60);
BEGIN
  SELECT max(acct_no) INTO v_acct FROM entr_flow WHERE local_order_no = p_local;
  IF v_acct IS NULL THEN
    SELECT max(acct_no) INTO v_acct FROM busi_back_flow WHERE order_no = p_order_no AND match_no = p_match_no;
  END IF;
  RETURN v_acct;
END;
//

-- a settlement price: the day's price of prod_settle_price, else the latest one before it, else prod_code_def.ref_price
CREATE OR REPLACE FUNCTION p_get_settle_price(p_date IN VARCHAR2, p_prod_code IN VARCHAR2) RETURN NUMBER AS
  v NUMBER;
BEGIN
  SELECT max(settle_price) INTO v FROM prod_settle_price WHERE prod_code = p_prod_code AND exch_date =
    (SELECT max(exch_date) FROM prod_settle_price WHERE prod_code = p_prod_code AND exch_date <= p_date AND settle_price > 0);
  IF v IS NULL THEN SELECT max(ref_price) INTO v FROM prod_code_def WHERE prod_code = p_prod_code; END IF;
  RETURN nvl(v, 0);
END;
//

-- the settle point saved for a flow table on a day (liqu_flow_settle_point.max_serial_no)
CREATE OR REPLACE FUNCTION p_get_flow_settle_point(p_date IN VARCHAR2, p_flow_tab IN VARCHAR2) RETURN VARCHAR2 AS
  v VARCHAR2(60);
BEGIN
  SELECT max(max_serial_no) INTO v FROM liqu_flow_settle_point WHERE exch_date = p_date AND flow_tab = upper(p_flow_tab);
  RETURN nvl(v, '0');
END;
//

-- the last serial number of each flow table taken into the day's settlement
CREATE OR REPLACE PROCEDURE p_liqu_save_settle_point(p_date IN VARCHAR2) AS
BEGIN
  DELETE FROM liqu_flow_settle_point WHERE exch_date = p_date;
  INSERT INTO liqu_flow_settle_point (exch_date, flow_tab, max_serial_no)
    SELECT p_date, 'FUND_AUTO_INOUT_FLOW', nvl(max(serial_no), '0') FROM bank_capital_flow WHERE exch_date = p_date;
  INSERT INTO liqu_flow_settle_point (exch_date, flow_tab, max_serial_no)
    SELECT p_date, 'M_STORAGE_FLOW', nvl(max(seq_no), p_date || '0') FROM m_storage_flow;
  INSERT INTO liqu_flow_settle_point (exch_date, flow_tab, max_serial_no)
    SELECT p_date, 'ENTR_FLOW', nvl(max(local_order_no), '0') FROM entr_flow WHERE exch_date = p_date;
END;
//

-- T7002 data preparation: the m_* working tables get the day's opening state of the live tables (the day's matches
-- taken out; bank transfers kept), ready for the exchange's matches to be replayed onto them
CREATE OR REPLACE PROCEDURE p_liqu_reset_pre_data(p_last_date IN VARCHAR2, p_date IN VARCHAR2) AS
BEGIN
  DELETE FROM m_fund; p_liqu_copy('fund', 'm_fund', p_date);
  UPDATE m_fund SET curr_bal = last_bal + in_bal + out_bal, curr_can_use = last_can_use + in_bal + out_bal,
      curr_can_get = last_can_use + in_bal + out_bal, real_buy = 0, real_sell = 0, real_reserve = 0, real_b_margin = 0,
      real_m_margin = 0, real_b_exch_fare = 0, real_m_exch_fare = 0, entr_buy = 0, entr_reserve = 0, entr_margin = 0,
      entr_exch_fare = 0, cov_surplus = 0, mark_surplus = 0, float_surplus = 0, other_fare = 0;
  -- the forward positions' margin of the day before (LiquForwardMarket.setPosiMargin), held in last_can_use, comes
  -- back: the settlement takes the day's
  FOR r IN (SELECT acct_no, sum(b_margin + m_margin) held FROM his_m_forward_posi WHERE exch_date = p_last_date
            AND net_amt <> 0 AND due_date > p_last_date GROUP BY acct_no) LOOP
    UPDATE m_fund SET curr_can_use = curr_can_use + r.held, curr_can_get = curr_can_get + r.held WHERE acct_no = r.acct_no;
  END LOOP;
  -- the forward floating loss frozen the day before (LiquForwardMarket.doForwardFroz, negative, in last_forward_froz
  -- since T9020), held in last_can_use, comes back: the settlement freezes the day's
  UPDATE m_fund SET curr_can_use = curr_can_use - last_forward_froz, curr_can_get = curr_can_get - last_forward_froz;
  DELETE FROM m_storage; p_liqu_copy('storage', 'm_storage', p_date);
  UPDATE m_storage SET curr_amt = curr_amt - real_buy_amt + real_sell_amt,
      curr_can_use = curr_can_use - real_buy_amt + real_sell_amt + entr_sell_amt, real_buy_amt = 0, real_sell_amt = 0,
      entr_sell_amt = 0;
  DELETE FROM m_storage_detail; p_liqu_copy('storage_detail', 'm_storage_detail', p_date);
  DELETE FROM m_defer_posi; p_liqu_copy('defer_posi', 'm_defer_posi', p_date);
  UPDATE m_defer_posi SET curr_long_amt = last_long_amt, curr_short_amt = last_short_amt, curr_long_can_use = last_long_amt,
      curr_short_can_use = last_short_amt, open_long_amt = 0, open_short_amt = 0, cov_long_amt = 0, cov_short_amt = 0,
      cov_long_froz_amt = 0, cov_short_froz_amt = 0, deli_long_amt = 0, deli_short_amt = 0, deli_long_froz_amt = 0,
      deli_short_froz_amt = 0, midd_open_long_amt = 0, midd_open_short_amt = 0, last_settle_price = day_settle_price;
  DELETE FROM m_defer_posi_detail; p_liqu_copy('defer_posi_detail', 'm_defer_posi_detail', p_date);
  DELETE FROM m_defer_posi_detail WHERE stor_date = p_date;
  UPDATE m_defer_posi_detail SET remain = last_remain, cov_froz_amt = 0, deli_froz_amt = 0;
  DELETE FROM m_forward_posi; p_liqu_copy('forward_posi', 'm_forward_posi', p_date);
  UPDATE m_forward_posi SET curr_long_amt = curr_long_amt - open_long_amt + cov_long_amt,
      curr_short_amt = curr_short_amt - open_short_amt + cov_short_amt, open_long_amt = 0, open_short_amt = 0,
      cov_long_amt = 0, cov_short_amt = 0;
  -- the value the day's live opens (p_forward_match, booked in busi_back_flow) added goes out with their amounts: the
  -- replay adds it
  FOR r IN (SELECT acct_no, prod_code, sum(decode(bs, 'b', exch_bal, 0)) long_bal, sum(decode(bs, 's', exch_bal, 0)) short_bal
            FROM busi_back_flow WHERE exch_date = p_date AND exch_code IN ('4021', '4022') GROUP BY acct_no, prod_code) LOOP
    UPDATE m_forward_posi SET long_posi_bal = long_posi_bal - r.long_bal, short_posi_bal = short_posi_bal - r.short_bal
      WHERE acct_no = r.acct_no AND prod_code = r.prod_code;
  END LOOP;
  UPDATE m_forward_posi SET net_amt = curr_long_amt - curr_short_amt;
  DELETE FROM m_forward_posi WHERE open_date = p_date AND curr_long_amt = 0 AND curr_short_amt = 0;
  -- positions of instruments, accounts or funds the system does not hold are not settled
  DELETE FROM m_defer_posi WHERE prod_code NOT IN (SELECT prod_code FROM prod_code_def)
    OR acct_no NOT IN (SELECT acct_no FROM cust_info) OR acct_no NOT IN (SELECT acct_no FROM fund);
  DELETE FROM m_defer_posi_detail WHERE prod_code NOT IN (SELECT prod_code FROM prod_code_def)
    OR acct_no NOT IN (SELECT acct_no FROM cust_info) OR acct_no NOT IN (SELECT acct_no FROM fund);
  DELETE FROM m_forward_posi WHERE prod_code NOT IN (SELECT prod_code FROM prod_code_def)
    OR acct_no NOT IN (SELECT acct_no FROM cust_info) OR acct_no NOT IN (SELECT acct_no FROM fund);
  DELETE FROM m_match_flow; DELETE FROM m_fund_flow; DELETE FROM m_fare_detail; DELETE FROM m_delivery;
  DELETE FROM m_breach; DELETE FROM m_invoice_data; DELETE FROM m_ag_pre_delivery;
END;
//

-- ---------------------------------------------------------------- replay of the exchange's matches onto m_*
-- (the counterparts of the trade procedures p_*_match on the live tables; a match of no known account is left to
-- the match check of T7001)
CREATE OR REPLACE PROCEDURE p_liqu_match_ins(p_match_no IN VARCHAR2, p_order_no IN VARCHAR2, p_local IN VARCHAR2,
    p_acct IN VARCHAR2, p_member IN VARCHAR2, p_prod IN VARCHAR2, p_exch_code IN VARCHAR2, p_bs IN VARCHAR2,
    p_offset IN VARCHAR2, p_deli IN VARCHAR2, p_date IN VARCHAR2, p_time IN VARCHAR2, p_price IN NUMBER,
    p_volume IN NUMBER, p_weight IN NUMBER, p_bal IN NUMBER, p_b_fare IN NUMBER, p_m_fare IN NUMBER,
    p_b_margin IN NUMBER, p_m_margin IN NUMBER, p_client_type IN VARCHAR2, p_broker IN VARCHAR2) AS
BEGIN
  DELETE FROM m_match_flow WHERE match_no = p_match_no AND order_no = p_order_no;
  INSERT INTO m_match_flow (exch_date, exch_time, match_no, order_no, local_order_no, market_id, prod_code, exch_code,
      acct_no, cust_id, member_id, match_price, match_amount, match_weight, bs, offset_flag, deli_flag, exch_bal,
      b_exch_fare, m_exch_fare, exch_fare, b_margin, m_margin, margin, broker_acct_no, client_type, branch_id)
    SELECT p_date, p_time, p_match_no, p_order_no, p_local, d.market_id, p_prod, p_exch_code, p_acct, c.cust_id, p_member,
      p_price, p_volume, p_weight, p_bs, p_offset, p_deli, p_bal, p_b_fare, p_m_fare, p_b_fare + p_m_fare, p_b_margin,
      p_m_margin, p_b_margin + p_m_margin, p_broker, p_client_type, c.branch_id
    FROM cust_info c LEFT JOIN prod_code_def d ON d.prod_code = p_prod WHERE c.acct_no = p_acct;
END;
//

CREATE OR REPLACE PROCEDURE p_liqu_spot_buy_reset(p_match_no IN VARCHAR2, p_order_no IN VARCHAR2, p_local IN VARCHAR2,
    p_member IN VARCHAR2, p_client_type IN VARCHAR2, p_date IN VARCHAR2, p_time IN VARCHAR2, p_variety_id IN VARCHAR2,
    p_price IN NUMBER, p_volume IN NUMBER, p_bal IN NUMBER, p_weight IN NUMBER, p_b_reserve IN NUMBER,
    p_m_reserve IN NUMBER, p_b_fare IN NUMBER, p_m_fare IN NUMBER, p_bs IN VARCHAR2, p_broker IN VARCHAR2) AS
  v_acct VARCHAR2(60); v_prod VARCHAR2(60);
BEGIN
  v_acct := f_liqu_match_acct(p_local, p_order_no, p_match_no);
  IF v_acct IS NULL THEN RETURN; END IF;
  SELECT max(instid) INTO v_prod FROM b_spot_match WHERE matchno = p_match_no AND orderno = p_order_no;
  UPDATE m_fund SET real_buy = real_buy + p_bal, real_reserve = real_reserve + p_b_reserve + p_m_reserve,
      real_b_exch_fare = real_b_exch_fare + p_b_fare, real_m_exch_fare = real_m_exch_fare + p_m_fare,
      curr_bal = curr_bal - p_bal - p_b_fare - p_m_fare,
      curr_can_use = curr_can_use - p_bal - p_b_fare - p_m_fare - p_b_reserve - p_m_reserve,
      curr_can_get = curr_can_get - p_bal - p_b_fare - p_m_fare - p_b_reserve - p_m_reserve WHERE acct_no = v_acct;
  INSERT INTO m_storage (acct_no, cust_id, variety_id) SELECT acct_no, cust_id, p_variety_id FROM cust_info
    WHERE acct_no = v_acct AND NOT EXISTS (SELECT 1 FROM m_storage WHERE acct_no = v_acct AND variety_id = p_variety_id);
  UPDATE m_storage SET real_buy_amt = real_buy_amt + p_weight, curr_amt = curr_amt + p_weight,
      curr_can_use = curr_can_use + p_weight, curr_can_get = curr_can_get + p_weight
    WHERE acct_no = v_acct AND variety_id = p_variety_id;
  p_liqu_match_ins(p_match_no, p_order_no, p_local, v_acct, p_member, v_prod, '4011', p_bs, '', '', p_date, p_time,
    p_price, p_volume, p_weight, p_bal, p_b_fare, p_m_fare, p_b_reserve, p_m_reserve, p_client_type, p_broker);
END;
//

CREATE OR REPLACE PROCEDURE p_liqu_spot_sell_reset(p_match_no IN VARCHAR2, p_order_no IN VARCHAR2, p_local IN VARCHAR2,
    p_member IN VARCHAR2, p_client_type IN VARCHAR2, p_date IN VARCHAR2, p_time IN VARCHAR2, p_variety_id IN VARCHAR2,
    p_price IN NUMBER, p_volume IN NUMBER, p_bal IN NUMBER, p_weight IN NUMBER, p_b_fare IN NUMBER, p_m_fare IN NUMBER,
    p_bs IN VARCHAR2, p_broker IN VARCHAR2) AS
  v_acct VARCHAR2(60); v_prod VARCHAR2(60);
BEGIN
  v_acct := f_liqu_match_acct(p_local, p_order_no, p_match_no);
  IF v_acct IS NULL THEN RETURN; END IF;
  SELECT max(instid) INTO v_prod FROM b_spot_match WHERE matchno = p_match_no AND orderno = p_order_no;
  UPDATE m_storage SET real_sell_amt = real_sell_amt + p_weight, curr_amt = curr_amt - p_weight,
      curr_can_use = curr_can_use - p_weight, curr_can_get = curr_can_get - p_weight
    WHERE acct_no = v_acct AND variety_id = p_variety_id;
  UPDATE m_fund SET real_sell = real_sell + p_bal, real_b_exch_fare = real_b_exch_fare + p_b_fare,
      real_m_exch_fare = real_m_exch_fare + p_m_fare, curr_bal = curr_bal + p_bal - p_b_fare - p_m_fare,
      curr_can_use = curr_can_use + p_bal - p_b_fare - p_m_fare, curr_can_get = curr_can_get + p_bal - p_b_fare - p_m_fare
    WHERE acct_no = v_acct;
  p_liqu_match_ins(p_match_no, p_order_no, p_local, v_acct, p_member, v_prod, '4012', p_bs, '', '', p_date, p_time,
    p_price, p_volume, p_weight, p_bal, p_b_fare, p_m_fare, 0, 0, p_client_type, p_broker);
END;
//

CREATE OR REPLACE PROCEDURE p_liqu_forward_reset(p_match_no IN VARCHAR2, p_order_no IN VARCHAR2, p_local IN VARCHAR2,
    p_prod IN VARCHAR2, p_price IN NUMBER, p_volume IN NUMBER, p_b_fare IN NUMBER, p_m_fare IN NUMBER, p_bs IN VARCHAR2,
    p_date IN VARCHAR2, p_time IN VARCHAR2, p_client_type IN VARCHAR2, p_member IN VARCHAR2, p_broker IN VARCHAR2,
    p_due_date IN VARCHAR2, p_weight IN NUMBER) AS
  v_acct VARCHAR2(60);
BEGIN
  v_acct := f_liqu_match_acct(p_local, p_order_no, p_match_no);
  IF v_acct IS NULL THEN RETURN; END IF;
  INSERT INTO m_forward_posi (exch_date, open_date, due_date, acct_no, cust_id, prod_code)
    SELECT p_date, p_date, p_due_date, acct_no, cust_id, p_prod FROM cust_info WHERE acct_no = v_acct
      AND NOT EXISTS (SELECT 1 FROM m_forward_posi WHERE acct_no = v_acct AND prod_code = p_prod);
  UPDATE m_forward_posi SET open_long_amt = open_long_amt + decode(p_bs, 'b', p_volume, 0),
      open_short_amt = open_short_amt + decode(p_bs, 's', p_volume, 0),
      curr_long_amt = curr_long_amt + decode(p_bs, 'b', p_volume, 0),
      curr_short_amt = curr_short_amt + decode(p_bs, 's', p_volume, 0),
      long_posi_bal = long_posi_bal + decode(p_bs, 'b', p_price * p_weight, 0),
      short_posi_bal = short_posi_bal + decode(p_bs, 's', p_price * p_weight, 0),
      net_amt = net_amt + decode(p_bs, 'b', p_volume, -p_volume) WHERE acct_no = v_acct AND prod_code = p_prod;
  UPDATE m_fund SET real_b_exch_fare = real_b_exch_fare + p_b_fare, real_m_exch_fare = real_m_exch_fare + p_m_fare,
      curr_bal = curr_bal - p_b_fare - p_m_fare, curr_can_use = curr_can_use - p_b_fare - p_m_fare,
      curr_can_get = curr_can_get - p_b_fare - p_m_fare WHERE acct_no = v_acct;
  p_liqu_match_ins(p_match_no, p_order_no, p_local, v_acct, p_member, p_prod, '4021', p_bs, '0', '', p_date, p_time,
    p_price, p_volume, p_weight, p_price * p_weight, p_b_fare, p_m_fare, 0, 0, p_client_type, p_broker);
END;
//

CREATE OR REPLACE PROCEDURE p_liqu_defer_open_reset(p_match_no IN VARCHAR2, p_order_no IN VARCHAR2, p_local IN VARCHAR2,
    p_prod IN VARCHAR2, p_price IN NUMBER, p_volume IN NUMBER, p_b_margin IN NUMBER, p_m_margin IN NUMBER,
    p_b_fare IN NUMBER, p_m_fare IN NUMBER, p_bs IN VARCHAR2, p_date IN VARCHAR2, p_time IN VARCHAR2,
    p_client_type IN VARCHAR2, p_member IN VARCHAR2, p_broker IN VARCHAR2) AS
  v_acct VARCHAR2(60);
BEGIN
  v_acct := f_liqu_match_acct(p_local, p_order_no, p_match_no);
  IF v_acct IS NULL THEN RETURN; END IF;
  INSERT INTO m_defer_posi (acct_no, cust_id, prod_code) SELECT acct_no, cust_id, p_prod FROM cust_info
    WHERE acct_no = v_acct AND NOT EXISTS (SELECT 1 FROM m_defer_posi WHERE acct_no = v_acct AND prod_code = p_prod);
  UPDATE m_defer_posi SET
      long_open_avg_price = decode(p_bs, 'b', (long_open_avg_price * open_long_amt + p_price * p_volume)
        / (open_long_amt + p_volume), long_open_avg_price),
      short_open_avg_price = decode(p_bs, 's', (short_open_avg_price * open_short_amt + p_price * p_volume)
        / (open_short_amt + p_volume), short_open_avg_price),
      open_long_amt = open_long_amt + decode(p_bs, 'b', p_volume, 0),
      open_short_amt = open_short_amt + decode(p_bs, 's', p_volume, 0),
      curr_long_amt = curr_long_amt + decode(p_bs, 'b', p_volume, 0),
      curr_short_amt = curr_short_amt + decode(p_bs, 's', p_volume, 0),
      curr_long_can_use = curr_long_can_use + decode(p_bs, 'b', p_volume, 0),
      curr_short_can_use = curr_short_can_use + decode(p_bs, 's', p_volume, 0)
    WHERE acct_no = v_acct AND prod_code = p_prod;
  INSERT INTO m_defer_posi_detail (acct_no, cust_id, match_no, order_no, prod_code, long_short, stor_date, stor_time,
      stor_amt, stor_price, remain, b_margin, m_margin)
    SELECT acct_no, cust_id, p_match_no, p_order_no, p_prod, decode(p_bs, 'b', '1', '0'), p_date, p_time, p_volume,
      p_price, p_volume, p_b_margin, p_m_margin FROM cust_info WHERE acct_no = v_acct;
  -- the lot's margin is held out of the usable funds; the settled margin (real_*_margin) is the one LiquDeferMarket
  -- sets at the settle price
  UPDATE m_fund SET real_b_exch_fare = real_b_exch_fare + p_b_fare, real_m_exch_fare = real_m_exch_fare + p_m_fare,
      curr_bal = curr_bal - p_b_fare - p_m_fare,
      curr_can_use = curr_can_use - p_b_fare - p_m_fare - p_b_margin - p_m_margin,
      curr_can_get = curr_can_get - p_b_fare - p_m_fare - p_b_margin - p_m_margin WHERE acct_no = v_acct;
  p_liqu_match_ins(p_match_no, p_order_no, p_local, v_acct, p_member, p_prod, decode(p_bs, 'b', '4041', '4042'), p_bs,
    '0', '', p_date, p_time, p_price, p_volume, p_volume * f_hand_to_gram(p_prod),
    p_price * p_volume * f_hand_to_gram(p_prod), p_b_fare, p_m_fare, p_b_margin, p_m_margin, p_client_type, p_broker);
END;
//

CREATE OR REPLACE PROCEDURE p_liqu_defer_cov_reset(p_match_no IN VARCHAR2, p_order_no IN VARCHAR2, p_local IN VARCHAR2,
    p_prod IN VARCHAR2, p_price IN NUMBER, p_volume IN NUMBER, p_b_margin IN NUMBER, p_m_margin IN NUMBER,
    p_b_fare IN NUMBER, p_m_fare IN NUMBER, p_surplus IN NUMBER, p_bs IN VARCHAR2, p_date IN VARCHAR2,
    p_time IN VARCHAR2, p_client_type IN VARCHAR2, p_member IN VARCHAR2, p_broker IN VARCHAR2, p_acct IN VARCHAR2) AS
  v_acct VARCHAR2(60); v_left NUMBER := p_volume; v_n NUMBER; v_unit NUMBER := f_hand_to_gram(p_prod); v_last NUMBER;
  v_b NUMBER := 0; v_m NUMBER := 0; v_s NUMBER := 0;
BEGIN
  v_acct := nvl(p_acct, f_liqu_match_acct(p_local, p_order_no, p_match_no));
  IF v_acct IS NULL THEN RETURN; END IF;
  -- the oldest lots are closed first (as p_defer_cov_margin_surplus while trading): their margin comes free and the
  -- profit is the price against the lot's open price, for a lot carried over against the last settle price it was
  -- marked to (the caller passes no margins or profit)
  SELECT max(last_settle_price) INTO v_last FROM m_defer_posi WHERE acct_no = v_acct AND prod_code = p_prod;
  FOR r IN (SELECT match_no, stor_date, stor_amt, stor_price, remain, b_margin, m_margin FROM m_defer_posi_detail
            WHERE acct_no = v_acct AND prod_code = p_prod AND long_short = decode(p_bs, 's', '1', '0') AND remain > 0
            ORDER BY stor_date, stor_time, match_no) LOOP
    EXIT WHEN v_left <= 0;
    v_n := least(r.remain, v_left);
    v_b := v_b + round(r.b_margin * v_n / r.stor_amt, 2);
    v_m := v_m + round(r.m_margin * v_n / r.stor_amt, 2);
    v_s := v_s + round((p_price - CASE WHEN r.stor_date = p_date OR nvl(v_last, 0) = 0 THEN r.stor_price ELSE v_last END)
      * decode(p_bs, 's', 1, -1) * v_n * v_unit, 2);
    UPDATE m_defer_posi_detail SET remain = remain - v_n WHERE acct_no = v_acct AND prod_code = p_prod
      AND match_no = r.match_no;
    v_left := v_left - v_n;
  END LOOP;
  -- a sell covers long lots, a buy covers short lots
  UPDATE m_defer_posi SET cov_long_amt = cov_long_amt + decode(p_bs, 's', p_volume, 0),
      cov_short_amt = cov_short_amt + decode(p_bs, 'b', p_volume, 0),
      curr_long_amt = curr_long_amt - decode(p_bs, 's', p_volume, 0),
      curr_short_amt = curr_short_amt - decode(p_bs, 'b', p_volume, 0),
      curr_long_can_use = curr_long_can_use - decode(p_bs, 's', p_volume, 0),
      curr_short_can_use = curr_short_can_use - decode(p_bs, 'b', p_volume, 0)
    WHERE acct_no = v_acct AND prod_code = p_prod;
  UPDATE m_fund SET cov_surplus = cov_surplus + v_s, real_b_exch_fare = real_b_exch_fare + p_b_fare,
      real_m_exch_fare = real_m_exch_fare + p_m_fare, curr_bal = curr_bal - p_b_fare - p_m_fare + v_s,
      curr_can_use = curr_can_use - p_b_fare - p_m_fare + v_s + v_b + v_m,
      curr_can_get = curr_can_get - p_b_fare - p_m_fare + v_s + v_b + v_m WHERE acct_no = v_acct;
  p_liqu_match_ins(p_match_no, p_order_no, p_local, v_acct, p_member, p_prod, decode(p_bs, 's', '4043', '4044'), p_bs,
    '1', '', p_date, p_time, p_price, p_volume, p_volume * v_unit, p_price * p_volume * v_unit, p_b_fare, p_m_fare, v_b,
    v_m, p_client_type, p_broker);
  UPDATE m_match_flow SET cov_surplus = v_s WHERE match_no = p_match_no AND order_no = p_order_no;
END;
//

CREATE OR REPLACE PROCEDURE p_liqu_defer_delivery_reset(p_match_no IN VARCHAR2, p_order_no IN VARCHAR2,
    p_local IN VARCHAR2, p_prod IN VARCHAR2, p_price IN NUMBER, p_volume IN NUMBER, p_b_margin IN NUMBER,
    p_m_margin IN NUMBER, p_bs IN VARCHAR2, p_date IN VARCHAR2, p_time IN VARCHAR2, p_member IN VARCHAR2,
    p_broker IN VARCHAR2, p_acct IN VARCHAR2, p_middle_flag IN VARCHAR2) AS
  v_acct VARCHAR2(60);
BEGIN
  v_acct := nvl(p_acct, f_liqu_match_acct(p_local, p_order_no, p_match_no));
  IF v_acct IS NULL THEN RETURN; END IF;
  IF p_middle_flag = '1' THEN
    -- a neutral-warehouse delivery match opens a position on the other side
    UPDATE m_defer_posi SET midd_open_long_amt = midd_open_long_amt + decode(p_bs, 'b', p_volume, 0),
        midd_open_short_amt = midd_open_short_amt + decode(p_bs, 's', p_volume, 0),
        curr_long_amt = curr_long_amt + decode(p_bs, 'b', p_volume, 0),
        curr_short_amt = curr_short_amt + decode(p_bs, 's', p_volume, 0) WHERE acct_no = v_acct AND prod_code = p_prod;
  ELSE
    UPDATE m_defer_posi SET deli_long_amt = deli_long_amt + decode(p_bs, 'b', p_volume, 0),
        deli_short_amt = deli_short_amt + decode(p_bs, 's', p_volume, 0),
        curr_long_amt = curr_long_amt - decode(p_bs, 'b', p_volume, 0),
        curr_short_amt = curr_short_amt - decode(p_bs, 's', p_volume, 0) WHERE acct_no = v_acct AND prod_code = p_prod;
  END IF;
  p_liqu_match_ins(p_match_no, p_order_no, p_local, v_acct, p_member, p_prod, decode(p_middle_flag, '1', '4045', '4047'),
    p_bs, '', p_middle_flag, p_date, p_time, p_price, p_volume, NULL, p_price * p_volume, 0, 0, p_b_margin, p_m_margin,
    '1', p_broker);
END;
//
DELIMITER ;

DELIMITER //
-- a fund flow of the settlement (flow_dir 1 in, 2 out)
CREATE OR REPLACE PROCEDURE p_liqu_ins_m_fund_flow(p_date IN VARCHAR2, p_acct IN VARCHAR2, p_currency IN VARCHAR2,
    p_dir IN VARCHAR2, p_amt IN NUMBER, p_flow_type IN VARCHAR2, p_capital_type IN VARCHAR2, p_bank IN VARCHAR2,
    p_pc_date IN DATE, p_pc_ip IN VARCHAR2, p_batch IN VARCHAR2, p_acct_date IN DATE) AS
BEGIN
  INSERT INTO m_fund_flow (exch_date, acct_no, currency_no, flow_dir, exch_bal, flow_type, capital_type, bank_no, o_date,
      pc_ip, batch_no, acct_date)
    VALUES (p_date, p_acct, p_currency, p_dir, p_amt, p_flow_type, p_capital_type, p_bank, nvl(p_pc_date, sysdate), p_pc_ip,
      p_batch, p_acct_date);
END;
//

-- a fee of the settlement: one m_fare_detail row, taken from the account's m_fund
CREATE OR REPLACE PROCEDURE p_liqu_ins_m_fare_detail(p_date IN VARCHAR2, p_member IN VARCHAR2, p_acct IN VARCHAR2,
    p_cust IN VARCHAR2, p_fee_code IN VARCHAR2, p_sub_fee_code IN VARCHAR2, p_prod IN VARCHAR2, p_volume IN NUMBER,
    p_price IN NUMBER, p_value IN NUMBER, p_remark IN VARCHAR2, p_remark2 IN VARCHAR2) AS
BEGIN
  IF nvl(p_value, 0) = 0 THEN RETURN; END IF;
  INSERT INTO m_fare_detail (exch_date, member_id, acct_no, cust_id, fee_code, sub_fee_code, prod_code, volume, price,
      fee_value, remark)
    VALUES (p_date, p_member, p_acct, p_cust, p_fee_code, p_sub_fee_code, p_prod, p_volume, p_price, p_value,
      p_remark || p_remark2);
  UPDATE m_fund SET other_fare = other_fare + p_value, curr_bal = curr_bal - p_value, curr_can_use = curr_can_use - p_value,
      curr_can_get = curr_can_get - p_value WHERE acct_no = p_acct;
END;
//

-- storage: the day's storage flow taken into the settlement copy
CREATE OR REPLACE PROCEDURE p_liqu_build_m_storage_flow AS
BEGIN
  INSERT INTO m_storage_flow SELECT s.* FROM storage_flow s
    WHERE NOT EXISTS (SELECT 1 FROM m_storage_flow m WHERE m.seq_no = s.seq_no);
END;
//

-- storage after settlement: what is held and not frozen becomes withdrawable
CREATE OR REPLACE PROCEDURE p_liqu_storage_reset(p_date IN VARCHAR2, p_last_date IN VARCHAR2) AS
BEGIN
  UPDATE m_storage SET curr_can_get = greatest(curr_can_use, 0);
END;
//

-- deferred positions: lots opened in the neutral-warehouse delivery become usable
CREATE OR REPLACE PROCEDURE p_liqu_defer_middle_open(p_date IN VARCHAR2) AS
BEGIN
  UPDATE m_defer_posi SET curr_long_can_use = curr_long_amt, curr_short_can_use = curr_short_amt
    WHERE midd_open_long_amt <> 0 OR midd_open_short_amt <> 0;
END;
//

-- deferred positions: holding prices = average price of the open lots (m_defer_posi_detail) and the day's settle price
CREATE OR REPLACE PROCEDURE p_liqu_avg_price(p_date IN VARCHAR2) AS
BEGIN
  UPDATE m_defer_posi p SET
    long_posi_avg_price = nvl((SELECT sum(stor_price * remain) / nullif(sum(remain), 0) FROM m_defer_posi_detail d
      WHERE d.acct_no = p.acct_no AND d.prod_code = p.prod_code AND d.long_short = '1'), long_posi_avg_price),
    short_posi_avg_price = nvl((SELECT sum(stor_price * remain) / nullif(sum(remain), 0) FROM m_defer_posi_detail d
      WHERE d.acct_no = p.acct_no AND d.prod_code = p.prod_code AND d.long_short = '0'), short_posi_avg_price),
    day_settle_price = p_get_settle_price(p_date, p.prod_code);
END;
//

-- deferred margin differences: LiquDeferMarket.setPosiMargin has taken the margin at the settle price (variation_margin
-- of each lot) out of the usable funds into real_*_margin; the margin the lots held until then (their share of b_margin
-- and m_margin) comes back, and the lots hold the new margin from now on, split as before
CREATE OR REPLACE PROCEDURE p_liqu_defer_margin_diff(p_date IN VARCHAR2) AS
BEGIN
  FOR r IN (SELECT acct_no, round(sum((b_margin + m_margin) * remain / stor_amt), 2) held FROM m_defer_posi_detail
            WHERE remain <> 0 AND stor_amt <> 0 GROUP BY acct_no) LOOP
    UPDATE m_fund SET curr_can_use = curr_can_use + r.held, curr_can_get = curr_can_get + r.held WHERE acct_no = r.acct_no;
  END LOOP;
  UPDATE m_defer_posi_detail SET
      b_margin = round(nvl(b_margin / nullif(b_margin + m_margin, 0), 1) * variation_margin * stor_amt / remain, 2),
      m_margin = round(nvl(m_margin / nullif(b_margin + m_margin, 0), 0) * variation_margin * stor_amt / remain, 2)
    WHERE remain <> 0;
END;
//

-- deferred mark-to-market of one position: the lots still open (m_defer_posi_detail), those carried over against the
-- last settle price, those opened today against their open price, times the hand unit; into the account's balance
CREATE OR REPLACE PROCEDURE p_liqu_defer_surplus(p_date IN VARCHAR2, p_acct IN VARCHAR2, p_prod IN VARCHAR2,
    p_hand_unit IN NUMBER, p_last_price IN NUMBER, p_price IN NUMBER, p_fee_code IN VARCHAR2, p_sub_fee_code IN VARCHAR2) AS
  v_long NUMBER; v_short NUMBER;
BEGIN
  SELECT nvl(sum(decode(long_short, '1', remain * (p_price - decode(stor_date, p_date, stor_price, p_last_price)), 0)), 0)
         * p_hand_unit,
         nvl(sum(decode(long_short, '0', remain * (decode(stor_date, p_date, stor_price, p_last_price) - p_price), 0)), 0)
         * p_hand_unit
    INTO v_long, v_short FROM m_defer_posi_detail WHERE acct_no = p_acct AND prod_code = p_prod AND remain > 0;
  UPDATE m_defer_posi SET long_surplus = round(v_long, 2), short_surplus = round(v_short, 2)
    WHERE acct_no = p_acct AND prod_code = p_prod;
  UPDATE m_fund SET mark_surplus = mark_surplus + round(v_long + v_short, 2), curr_bal = curr_bal + round(v_long + v_short, 2),
      curr_can_use = curr_can_use + round(v_long + v_short, 2), curr_can_get = curr_can_get + round(v_long + v_short, 2)
    WHERE acct_no = p_acct;
END;
//

-- deferred fee: lots held x settle price x hand unit x the day's rate (defer_fee), paid by the side defer_fee names
CREATE OR REPLACE PROCEDURE p_liqu_fee_defer(p_date IN VARCHAR2) AS
BEGIN
  INSERT INTO m_fare_detail (exch_date, acct_no, cust_id, fee_code, sub_fee_code, prod_code, volume, price, fee_value, remark)
    SELECT p_date, p.acct_no, p.cust_id, '17', '00', p.prod_code,
      decode(f.pay_direction, '1', p.curr_long_amt, p.curr_short_amt), p.day_settle_price,
      round(decode(f.pay_direction, '1', p.curr_long_amt, p.curr_short_amt) * p.day_settle_price * f_hand_to_gram(p.prod_code)
        * f.fee_rate, 2), 'defer fee'
    FROM m_defer_posi p JOIN defer_fee f ON f.prod_code = p.prod_code AND f.exch_date = p_date
    WHERE decode(f.pay_direction, '1', p.curr_long_amt, p.curr_short_amt) > 0;
  FOR r IN (SELECT acct_no, sum(fee_value) fee FROM m_fare_detail WHERE fee_code = '17' AND exch_date = p_date
            GROUP BY acct_no) LOOP
    UPDATE m_fund SET other_fare = other_fare + r.fee, curr_bal = curr_bal - r.fee, curr_can_use = curr_can_use - r.fee,
        curr_can_get = curr_can_get - r.fee WHERE acct_no = r.acct_no;
  END LOOP;
END;
//

-- overdue fee (fee code 02): the lots held for a number of days (since stor_date) within a defer_over_fee interval
-- (start_day..end_day) pay its rate on their value at the settle price, as the deferred fee
CREATE OR REPLACE PROCEDURE p_liqu_fee_over_due(p_date IN VARCHAR2) AS
BEGIN
  INSERT INTO m_fare_detail (exch_date, acct_no, cust_id, fee_code, sub_fee_code, prod_code, volume, price, fee_value, remark)
    SELECT p_date, d.acct_no, max(d.cust_id), '02', '00', d.prod_code, sum(d.remain), max(p.day_settle_price),
      round(sum(d.remain * p.day_settle_price * f_hand_to_gram(d.prod_code) * f.fee_rate), 2), 'over due fee'
    FROM m_defer_posi_detail d JOIN m_defer_posi p ON p.acct_no = d.acct_no AND p.prod_code = d.prod_code
      JOIN defer_over_fee f ON f.prod_code = d.prod_code
        AND datediff(to_date(p_date, 'YYYYMMDD'), to_date(d.stor_date, 'YYYYMMDD')) BETWEEN f.start_day AND f.end_day
    WHERE d.remain > 0 GROUP BY d.acct_no, d.prod_code;
  FOR r IN (SELECT acct_no, sum(fee_value) fee FROM m_fare_detail WHERE fee_code = '02' AND exch_date = p_date
            GROUP BY acct_no) LOOP
    UPDATE m_fund SET other_fare = other_fare + r.fee, curr_bal = curr_bal - r.fee, curr_can_use = curr_can_use - r.fee,
        curr_can_get = curr_can_get - r.fee WHERE acct_no = r.acct_no;
  END LOOP;
END;
//

-- forward positions due on or before the day are closed
CREATE OR REPLACE PROCEDURE p_liqu_forward_cover(p_date IN VARCHAR2) AS
BEGIN
  UPDATE m_forward_posi SET cov_long_amt = cov_long_amt + curr_long_amt, cov_short_amt = cov_short_amt + curr_short_amt,
      curr_long_amt = 0, curr_short_amt = 0, net_amt = 0 WHERE due_date <= p_date;
END;
//

-- delivery lists (m_delivery) of the day: spot matches, due forward positions, deferred delivery matches
CREATE OR REPLACE PROCEDURE p_liqu_ins_spot_delivery(p_date IN VARCHAR2) AS
BEGIN
  INSERT INTO m_delivery (member_id, acct_no, prod_code, variety_id, bs, deli_date, deli_price, std_amt, std_bal, real_amt,
      real_bal)
    SELECT max(m.member_id), m.acct_no, m.prod_code, max(d.variety_id), m.bs, p_date, sum(m.exch_bal) / nullif(sum(m.match_weight), 0),
      sum(m.match_weight), sum(m.exch_bal), sum(m.match_weight), sum(m.exch_bal)
    FROM m_match_flow m LEFT JOIN prod_code_def d ON d.prod_code = m.prod_code
    WHERE m.exch_code IN ('4011', '4012') GROUP BY m.acct_no, m.prod_code, m.bs;
END;
//
CREATE OR REPLACE PROCEDURE p_liqu_ins_forward_delivery(p_date IN VARCHAR2) AS
BEGIN
  INSERT INTO m_delivery (cust_id, acct_no, prod_code, variety_id, bs, deli_date, deli_price, std_amt, std_bal)
    SELECT p.cust_id, p.acct_no, p.prod_code, d.variety_id, decode(sign(p.cov_long_amt - p.cov_short_amt), 1, 'b', 's'), p_date,
      p.settle_price, abs(p.cov_long_amt - p.cov_short_amt) * f_hand_to_gram(p.prod_code),
      abs(p.cov_long_amt - p.cov_short_amt) * f_hand_to_gram(p.prod_code) * p.settle_price
    FROM m_forward_posi p LEFT JOIN prod_code_def d ON d.prod_code = p.prod_code
    WHERE p.due_date <= p_date AND p.cov_long_amt <> p.cov_short_amt;
END;
//
CREATE OR REPLACE PROCEDURE p_liqu_ins_defer_delivery(p_date IN VARCHAR2) AS
BEGIN
  INSERT INTO m_delivery (member_id, acct_no, prod_code, variety_id, bs, deli_date, deli_price, std_amt, std_bal)
    SELECT max(m.member_id), m.acct_no, m.prod_code, max(d.variety_id), m.bs, p_date, p_get_settle_price(p_date, m.prod_code),
      sum(m.match_amount) * f_hand_to_gram(m.prod_code),
      sum(m.match_amount) * f_hand_to_gram(m.prod_code) * p_get_settle_price(p_date, m.prod_code)
    FROM m_match_flow m LEFT JOIN prod_code_def d ON d.prod_code = m.prod_code
    WHERE m.exch_code = '4047' GROUP BY m.acct_no, m.prod_code, m.bs;
END;
//

-- the day's exchange trading fees (LiquUtil.doGetFareFromBourse): the exchange's and the member's fee charged on each
-- match (m_match_flow, already in m_fund.real_*_exch_fare) as fee rows of code 06 per account and instrument
CREATE OR REPLACE PROCEDURE p_liqu_fare_deal(p_date IN VARCHAR2) AS
BEGIN
  DELETE FROM m_fare_detail WHERE exch_date = p_date AND fee_code = '06';
  INSERT INTO m_fare_detail (exch_date, member_id, acct_no, cust_id, fee_code, sub_fee_code, prod_code, volume, price,
      fee_value, remark)
    SELECT p_date, max(member_id), acct_no, max(cust_id), '06', '00', prod_code, sum(match_amount),
      round(sum(exch_bal) / nullif(sum(match_weight), 0), 4), sum(b_exch_fare + m_exch_fare), 'exch fare'
    FROM m_match_flow WHERE b_exch_fare + m_exch_fare <> 0 GROUP BY acct_no, prod_code;
END;
//

-- branch share of the member fee of each match (m_cust_fare_allot): the charging branch (branch_fare_allot.in_branch_id)
-- set for the account's branch, account type, instrument and fee type takes its fee, charged as the trading fees are
-- (fare_mode 1 on the value, 2 on the weight, 3 per lot) at its rate held within the branch's branch_fare_interval;
-- the account's branch keeps the rest
CREATE OR REPLACE PROCEDURE p_liqu_branch_fare_allot(p_date IN VARCHAR2) AS
BEGIN
  DELETE FROM m_cust_fare_allot WHERE exch_date = p_date;
  INSERT INTO m_cust_fare_allot (exch_date, acct_no, match_no, order_no, branch_id, benefit_acct_no, fare_value)
    SELECT p_date, m.acct_no, m.match_no, m.order_no, c.branch_id, a.in_branch_id,
      round(least(m.m_exch_fare, decode(a.fare_mode, '1', m.exch_bal, '2', m.match_weight, '3', m.match_amount, 0)
        * least(greatest(a.fare_value, nvl(i.min_value, a.fare_value)), nvl(i.max_value, a.fare_value))), 2)
    FROM m_match_flow m JOIN cust_info c ON c.acct_no = m.acct_no
      JOIN branch_fare_allot a ON a.branch_id = c.branch_id AND a.acct_type = c.acct_type AND a.prod_code = m.prod_code
        AND a.fare_type_id = decode(m.exch_code, '4011', '101', '4012', '102', '4043', '104', '4044', '104', '103')
      LEFT JOIN branch_fare_interval i ON i.branch_id = c.branch_id AND i.prod_code = a.prod_code
        AND i.fare_type_id = a.fare_type_id AND i.fare_mode = a.fare_mode
    WHERE m.m_exch_fare <> 0;
  INSERT INTO m_cust_fare_allot (exch_date, acct_no, match_no, order_no, branch_id, benefit_acct_no, fare_value)
    SELECT p_date, m.acct_no, m.match_no, m.order_no, m.branch_id, m.branch_id, m.m_exch_fare - nvl((SELECT sum(f.fare_value)
      FROM m_cust_fare_allot f WHERE f.match_no = m.match_no AND f.order_no = m.order_no), 0)
    FROM m_match_flow m WHERE m.m_exch_fare <> 0;
END;
//

-- re-posting of the day's bank transfers into m_fund: they were kept by p_liqu_reset_pre_data (stand-in)
CREATE OR REPLACE PROCEDURE p_liqu_fund_reset(p_last_date IN VARCHAR2, p_date IN VARCHAR2) AS
BEGIN
  UPDATE m_fund m SET in_bal = (SELECT f.in_bal FROM fund f WHERE f.acct_no = m.acct_no),
      out_bal = (SELECT f.out_bal FROM fund f WHERE f.acct_no = m.acct_no)
    WHERE EXISTS (SELECT 1 FROM fund f WHERE f.acct_no = m.acct_no);
END;
//

-- day-end accounting: the settled balances of the day are final (withdrawable no more than usable)
CREATE OR REPLACE PROCEDURE p_liqu_dayend_accounting(p_last_date IN VARCHAR2, p_date IN VARCHAR2) AS
BEGIN
  UPDATE m_fund SET exch_date = p_date, curr_can_get = least(curr_can_get, curr_can_use);
END;
//

-- interest of the day on usable funds above the base margin (p_acct_type is not distinguished here)
CREATE OR REPLACE PROCEDURE p_liqu_set_fund_inte(p_date IN VARCHAR2, p_acct_type IN VARCHAR2, p_adjust_day IN INT,
    p_interest_day IN INT, p_rate IN NUMBER, p_tax_rate IN NUMBER, p_puni_rate IN NUMBER) AS
BEGIN
  UPDATE m_fund SET day_incr_inte = day_incr_inte + round(greatest(curr_can_use - base_margin, 0) * p_rate
        * p_interest_day / 360, 2),
      day_incr_inte_tax = day_incr_inte_tax + round(greatest(curr_can_use - base_margin, 0) * p_rate * p_tax_rate
        * p_interest_day / 360, 2);
END;
//

-- day-end risk indicators, one his_end_day_risk_detail row per settled account. Risk degree 1 (percent): the margin the
-- positions take (-real_b_margin - real_m_margin, as the settlement's risk report RptDs_AcctSettleRisk reckons it) over
-- that margin and the usable funds, 100 once they do not cover it; degree 2 the same of the spot reserve (real_reserve).
-- Usable funds below 0 are called (margin_call): risk type 2, type 3 once the margin is not covered at all.
CREATE OR REPLACE PROCEDURE p_liqu_build_dayend_riskind(p_date IN VARCHAR2, p_last_date IN VARCHAR2) AS
BEGIN
  DELETE FROM his_end_day_risk_detail WHERE exch_date = p_date;
  INSERT INTO his_end_day_risk_detail (exch_date, acct_no, risk_type, margin_call, mark_surplus, risk_degree1, risk_degree2,
      margin_mem, margin_exch, can_use_bal)
    SELECT p_date, acct_no, CASE WHEN curr_can_use >= 0 THEN '0' WHEN m + curr_can_use > 0 THEN '2' ELSE '3' END,
      greatest(-curr_can_use, 0), mark_surplus,
      CASE WHEN m = 0 THEN 0 WHEN m + curr_can_use <= 0 THEN 100 ELSE round(m / (m + curr_can_use) * 100, 2) END,
      CASE WHEN real_reserve = 0 THEN 0 WHEN real_reserve + curr_can_use <= 0 THEN 100
        ELSE round(real_reserve / (real_reserve + curr_can_use) * 100, 2) END,
      real_m_margin, real_b_margin, curr_can_use
    FROM (SELECT f.*, -f.real_b_margin - f.real_m_margin m FROM m_fund f) x;
END;
//

-- storage cost of a day (his_m_stor_cost), one account (p_acct) or all (NULL): what the account holds (his_m_storage)
-- at the average unit cost of the day before's cost and the day's goods in, namely deliveries bought (his_m_delivery)
-- at their value and the storage flows that bring goods in (the in types of StorCostUtil's callers) at their cost
-- (stor_cost_part_flow, else the weight at the day before's settle price, as StorCostUtil.getSettleCost); goods going
-- out leave at that unit cost. LiquDayendAccounting passes (day before, day[, account]).
CREATE OR REPLACE PROCEDURE p_liqu_set_stor_cost_by_one(p_last_date IN VARCHAR2, p_date IN VARCHAR2, p_acct IN VARCHAR2) AS
BEGIN
  DELETE FROM his_m_stor_cost WHERE exch_date = p_date AND (p_acct IS NULL OR acct_no = p_acct);
  INSERT INTO his_m_stor_cost (exch_date, acct_no, variety_id, stor_sign, curr_amt, unit_cost, total_cost)
    SELECT p_date, s.acct_no, s.variety_id, decode(sign(s.curr_amt), -1, '-', '+'), s.curr_amt,
      nvl(round(x.cost / nullif(x.amt, 0), 4), 0), round(s.curr_amt * nvl(x.cost / nullif(x.amt, 0), 0), 2)
    FROM his_m_storage s LEFT JOIN (SELECT acct_no, variety_id, sum(amt) amt, sum(cost) cost FROM (
        SELECT acct_no, variety_id, curr_amt amt, total_cost cost FROM his_m_stor_cost WHERE exch_date = p_last_date
        UNION ALL SELECT acct_no, variety_id, std_amt, std_bal FROM his_m_delivery WHERE deli_date = p_date AND bs = 'b'
        UNION ALL SELECT f.acct_no, f.variety_id, f.std_amount,
          nvl(c.cost_money, f.std_amount * p_get_settle_price(p_last_date, v.name)) FROM his_m_storage_flow f
          JOIN variety v ON v.variety_id = f.variety_id
          LEFT JOIN stor_cost_part_flow c ON c.effect_date = f.effect_date AND c.seq_no = f.seq_no
          WHERE f.exch_date = p_date AND f.trans_type IN ('1', '7', 'A', 'C', 'J', 'P', 'Z')) t
      GROUP BY acct_no, variety_id) x ON x.acct_no = s.acct_no AND x.variety_id = s.variety_id
    WHERE s.exch_date = p_date AND s.curr_amt <> 0 AND (p_acct IS NULL OR s.acct_no = p_acct);
END;
//
-- storage profit of a day (his_m_stor_profit): the day's cost against the variety's settle price
CREATE OR REPLACE PROCEDURE p_liqu_set_stor_profit_by_one(p_last_date IN VARCHAR2, p_date IN VARCHAR2,
    p_acct IN VARCHAR2) AS
BEGIN
  DELETE FROM his_m_stor_profit WHERE exch_date = p_date AND (p_acct IS NULL OR acct_no = p_acct);
  INSERT INTO his_m_stor_profit (exch_date, acct_no, variety_id, curr_amt, unit_cost, total_cost, close_price, float_profit)
    SELECT c.exch_date, c.acct_no, c.variety_id, c.curr_amt, c.unit_cost, c.total_cost, nvl(p.settle_price, 0),
      round(c.curr_amt * (nvl(p.settle_price, 0) - c.unit_cost), 2)
    FROM his_m_stor_cost c LEFT JOIN (SELECT d.variety_id, max(s.settle_price) settle_price FROM prod_settle_price s
      JOIN prod_code_def d ON d.prod_code = s.prod_code WHERE s.exch_date = p_date GROUP BY d.variety_id) p
      ON p.variety_id = c.variety_id WHERE c.exch_date = p_date AND (p_acct IS NULL OR c.acct_no = p_acct);
END;
//
-- the same for every account
CREATE OR REPLACE PROCEDURE p_liqu_set_stor_cost(p_last_date IN VARCHAR2, p_date IN VARCHAR2) AS
BEGIN
  p_liqu_set_stor_cost_by_one(p_last_date, p_date, NULL);
END;
//
CREATE OR REPLACE PROCEDURE p_liqu_set_stor_profit(p_last_date IN VARCHAR2, p_date IN VARCHAR2) AS
BEGIN
  p_liqu_set_stor_profit_by_one(p_last_date, p_date, NULL);
END;
//
-- one account's storage cost (stor_cost) after a storage flow of p_curr_amt at p_total_cost: goods coming in add their
-- cost, goods going out (the out types of StorCostUtil's callers) leave at the unit cost, a cost correction (T5040, no
-- weight) changes the cost of what is held; the unit cost stays the average of what the account holds
CREATE OR REPLACE PROCEDURE p_liqu_upsert_stor_cost(p_acct IN VARCHAR2, p_variety IN VARCHAR2, p_trans_type IN VARCHAR2,
    p_curr_amt IN NUMBER, p_total_cost IN NUMBER) AS
  v_amt NUMBER := nvl(p_curr_amt, 0); v_cost NUMBER := nvl(p_total_cost, 0);
BEGIN
  INSERT INTO stor_cost (acct_no, variety_id, stor_sign, total_cost, curr_amt, unit_cost) SELECT p_acct, p_variety, '+', 0, 0, 0
    FROM dual WHERE NOT EXISTS (SELECT 1 FROM stor_cost WHERE acct_no = p_acct AND variety_id = p_variety);
  IF p_trans_type IN ('8', '9', 'B', 'I', 'K', 'O', 'Y') THEN
    v_amt := -v_amt; v_cost := 0;
  END IF;
  UPDATE stor_cost SET curr_amt = curr_amt + v_amt, stor_sign = decode(sign(curr_amt + v_amt), -1, '-', '+'),
      total_cost = CASE WHEN v_amt < 0 THEN round((curr_amt + v_amt) * unit_cost, 2) ELSE total_cost + v_cost END,
      unit_cost = CASE WHEN v_amt < 0 THEN unit_cost
        ELSE nvl(round((total_cost + v_cost) / nullif(curr_amt + v_amt, 0), 4), unit_cost) END
    WHERE acct_no = p_acct AND variety_id = p_variety;
END;
//

-- the settlement copies and their history tables (his_m_*)
CREATE OR REPLACE PROCEDURE p_liqu_his(p_date IN VARCHAR2, p_copy IN INT) AS
BEGIN
  FOR r IN (SELECT t.table_name FROM information_schema.tables t WHERE t.table_schema = DATABASE()
              AND t.table_name IN ('m_fund', 'm_storage', 'm_storage_detail', 'm_storage_flow', 'm_defer_posi',
                'm_defer_posi_detail', 'm_forward_posi', 'm_match_flow', 'm_fund_flow', 'm_fare_detail', 'm_delivery',
                'm_breach', 'm_invoice_data', 'm_ag_pre_delivery', 'm_cust_fare_allot')
              AND EXISTS (SELECT 1 FROM information_schema.columns c WHERE c.table_schema = DATABASE()
                            AND c.table_name = 'his_' || t.table_name AND c.column_name = 'exch_date')) LOOP
    EXECUTE IMMEDIATE 'DELETE FROM his_' || r.table_name || ' WHERE exch_date = ?' USING p_date;
    IF p_copy = 1 THEN p_liqu_copy(r.table_name, 'his_' || r.table_name, p_date); END IF;
  END LOOP;
  -- his_m_delivery keeps m_delivery's columns (read together: "select * from m_delivery union select * from
  -- his_m_delivery"), its day is the delivery date
  DELETE FROM his_m_delivery WHERE deli_date = p_date;
  IF p_copy = 1 THEN INSERT INTO his_m_delivery SELECT * FROM m_delivery; END IF;
END;
//
CREATE OR REPLACE PROCEDURE p_liqu_put_m_into_his(p_date IN VARCHAR2) AS
BEGIN
  p_liqu_his(p_date, 1);
END;
//
-- rollback of day-end accounting (T7007 from 7): the day's history rows go again
CREATE OR REPLACE PROCEDURE p_liqu_reset_his_trans(p_last_date IN VARCHAR2, p_date IN VARCHAR2) AS
BEGIN
  p_liqu_his(p_date, 0);
  DELETE FROM his_m_stor_cost WHERE exch_date = p_date;
  DELETE FROM his_m_stor_profit WHERE exch_date = p_date;
  DELETE FROM his_end_day_risk_detail WHERE exch_date = p_date;
  UPDATE m_fund SET exch_date = NULL WHERE exch_date = p_date;
END;
//

-- next-day init (T9020): the settled day's m_* become the live tables, the day's figures rolled into the last ones
CREATE OR REPLACE PROCEDURE p_liqu_put_m_into_trans(p_date IN VARCHAR2) AS
  v NUMBER;
BEGIN
  SELECT count(*) INTO v FROM m_fund WHERE exch_date = p_date;
  IF v = 0 THEN RETURN; END IF;
  DELETE FROM fund; p_liqu_copy('m_fund', 'fund', p_date);
  UPDATE fund SET last_bal = curr_bal, last_can_use = curr_can_use, curr_can_get = curr_can_use, in_bal = 0, out_bal = 0,
      real_buy = 0, real_sell = 0, real_reserve = 0, real_b_exch_fare = 0, real_m_exch_fare = 0, entr_buy = 0,
      entr_reserve = 0, entr_margin = 0, entr_exch_fare = 0, other_fare = 0, cov_surplus = 0, mark_surplus = 0,
      float_surplus = 0, last_base_margin = base_margin, last_long_froz = day_long_froz,
      last_forward_froz = day_forward_froz, day_forward_froz = 0;
  DELETE FROM storage; p_liqu_copy('m_storage', 'storage', p_date);
  UPDATE storage SET last_amt = curr_amt, last_can_use = curr_can_use, real_buy_amt = 0, real_sell_amt = 0,
      entr_sell_amt = 0, day_deposit = 0, day_draw = 0;
  DELETE FROM storage_detail; p_liqu_copy('m_storage_detail', 'storage_detail', p_date);
  DELETE FROM defer_posi; p_liqu_copy('m_defer_posi', 'defer_posi', p_date);
  UPDATE defer_posi SET last_long_amt = curr_long_amt, last_short_amt = curr_short_amt, open_long_amt = 0,
      open_short_amt = 0, cov_long_amt = 0, cov_short_amt = 0, deli_long_amt = 0, deli_short_amt = 0,
      midd_open_long_amt = 0, midd_open_short_amt = 0, last_settle_price = day_settle_price;
  DELETE FROM defer_posi_detail; p_liqu_copy('m_defer_posi_detail', 'defer_posi_detail', p_date);
  UPDATE defer_posi_detail SET last_remain = remain;
  DELETE FROM forward_posi; p_liqu_copy('m_forward_posi', 'forward_posi', p_date);
  DELETE FROM forward_posi WHERE curr_long_amt = 0 AND curr_short_amt = 0;
  UPDATE forward_posi SET open_long_amt = 0, open_short_amt = 0, cov_long_amt = 0, cov_short_amt = 0;
END;
//

-- matches of the settlement copy written back as the exchange's match tables (for a day settled without the file)
CREATE OR REPLACE PROCEDURE p_liqu_get_b_match_from_m(p_last_date IN VARCHAR2, p_date IN VARCHAR2) AS
BEGIN
  DELETE FROM b_spot_match;
  INSERT INTO b_spot_match (matchno, buyorsell, clientid, memberid, instid, matchdate, matchtime, price, volume, orderno,
      localorderno) SELECT match_no, bs, cust_id, member_id, prod_code, exch_date, exch_time, match_price, match_amount,
      order_no, local_order_no FROM busi_back_flow WHERE exch_date = p_date AND exch_code IN ('4011', '4012');
  DELETE FROM b_defer_match;
  INSERT INTO b_defer_match (matchno, buyorsell, clientid, memberid, instid, matchdate, matchtime, price, volume,
      offsetflag, orderno, localorderno) SELECT match_no, bs, cust_id, member_id, prod_code, exch_date, exch_time,
      match_price, match_amount, offset_flag, order_no, local_order_no FROM busi_back_flow
    WHERE exch_date = p_date AND exch_code IN ('4041', '4042', '4043', '4044');
END;
//

-- T7005 settlement check against the exchange: deferred and forward positions per member and instrument,
-- the member's capital; p_incr '1' keeps earlier results of other days. Raises when the day has not been settled.
CREATE OR REPLACE PROCEDURE p_liqu_check_data(p_date IN VARCHAR2, p_incr IN VARCHAR2, p_today IN VARCHAR2,
    p_max_diff IN NUMBER) AS
  v NUMBER;
BEGIN
  SELECT count(*) INTO v FROM m_fund WHERE p_today = '0' OR nvl(exch_date, p_date) = p_date;
  SELECT v + count(*) INTO v FROM b_member_capital WHERE effectdate = p_date;
  IF v = 0 THEN raise_application_error(-20101, '没有指定日期的清算结果数据'); END IF;
  DELETE FROM liqu_check_m_deferposi WHERE transdate = p_date OR p_incr = '0';
  INSERT INTO liqu_check_m_deferposi (transdate, memberid, instid, longposi, shortposi, data_source, check_result)
    SELECT p_date, x.memberid, x.instid, x.longposi, x.shortposi, 'SGE',
      CASE WHEN x.longposi = nvl(y.longposi, 0) AND x.shortposi = nvl(y.shortposi, 0) THEN '平' ELSE '不平' END
    FROM b_defer_member_posi x LEFT JOIN (SELECT c.member_id, p.prod_code, sum(p.curr_long_amt) longposi,
        sum(p.curr_short_amt) shortposi FROM m_defer_posi p JOIN cust_info c ON c.acct_no = p.acct_no
        GROUP BY c.member_id, p.prod_code) y ON y.member_id = x.memberid AND y.prod_code = x.instid
    WHERE x.transdate = p_date;
  DELETE FROM liqu_check_m_forwardposi WHERE transdate = p_date OR p_incr = '0';
  INSERT INTO liqu_check_m_forwardposi (transdate, memberid, instid, longposi, shortposi, data_source, check_result)
    SELECT p_date, x.memberid, x.instid, x.longposi, x.shortposi, 'SGE',
      CASE WHEN x.longposi = nvl(y.longposi, 0) AND x.shortposi = nvl(y.shortposi, 0) THEN '平' ELSE '不平' END
    FROM b_forward_member_posi x LEFT JOIN (SELECT c.member_id, p.prod_code, sum(p.curr_long_amt) longposi,
        sum(p.curr_short_amt) shortposi FROM m_forward_posi p JOIN cust_info c ON c.acct_no = p.acct_no
        GROUP BY c.member_id, p.prod_code) y ON y.member_id = x.memberid AND y.prod_code = x.instid
    WHERE x.transdate = p_date;
END;
//

-- settlement reports of the days s..e: the match summary per day and branch (report_sum_match) from his_m_match_flow
CREATE OR REPLACE PROCEDURE p_liqu_report_build(p_s_date IN VARCHAR2, p_e_date IN VARCHAR2) AS
BEGIN
  DELETE FROM report_sum_match WHERE exch_date BETWEEN p_s_date AND p_e_date;
  INSERT INTO report_sum_match (exch_date, branch_id, match_num, match_amount, match_bal, b_exch_fare, m_exch_fare)
    SELECT exch_date, branch_id, count(*), sum(match_amount), sum(exch_bal), sum(b_exch_fare), sum(m_exch_fare)
    FROM his_m_match_flow WHERE exch_date BETWEEN p_s_date AND p_e_date GROUP BY exch_date, branch_id;
END;
//

-- T7003: one line of the bank's statement against the bank transfer flow of GESS; returns the match status
-- ('01' equal, '02' bank has it and GESS not, '06' both, differing), recording each difference
CREATE OR REPLACE PROCEDURE p_liqu_bank_check(p_last_date IN VARCHAR2, p_date IN VARCHAR2, p_bank IN VARCHAR2,
    p_mer_code IN VARCHAR2, p_bk_plat_date IN VARCHAR2, p_bk_seq_no IN VARCHAR2, p_gess_date IN VARCHAR2,
    p_gess_serial IN VARCHAR2, p_acct IN VARCHAR2, p_bk_acct IN VARCHAR2, p_access_way IN VARCHAR2, p_bal IN NUMBER,
    p_status OUT VARCHAR2) AS
  v_acct VARCHAR2(60); v_way VARCHAR2(10); v_bal NUMBER;
BEGIN
  SELECT max(acct_no), max(access_way), max(exch_bal) INTO v_acct, v_way, v_bal FROM fund_auto_inout_flow
    WHERE exch_date = p_gess_date AND serial_no = p_gess_serial;
  IF v_acct IS NULL THEN
    p_status := '02';
  ELSIF v_acct = p_acct AND v_way = p_access_way AND v_bal = p_bal THEN
    p_status := '01';
    UPDATE fund_auto_inout_flow SET check_stat = '2' WHERE exch_date = p_gess_date AND serial_no = p_gess_serial;
  ELSE
    p_status := '06';
    UPDATE fund_auto_inout_flow SET check_stat = '2' WHERE exch_date = p_gess_date AND serial_no = p_gess_serial;
  END IF;
  IF p_status <> '01' THEN
    p_liqu_ins_bank_check_flow(p_date, p_status, p_bank, p_mer_code, p_bk_plat_date, p_bk_seq_no, p_gess_date,
      p_gess_serial, p_acct, p_bk_acct, p_access_way, p_bal, '');
  END IF;
END;
//
CREATE OR REPLACE PROCEDURE p_liqu_ins_bank_check_flow(p_date IN VARCHAR2, p_status IN VARCHAR2, p_bank IN VARCHAR2,
    p_mer_code IN VARCHAR2, p_bk_plat_date IN VARCHAR2, p_bk_seq_no IN VARCHAR2, p_gess_date IN VARCHAR2,
    p_gess_serial IN VARCHAR2, p_acct IN VARCHAR2, p_bk_acct IN VARCHAR2, p_access_way IN VARCHAR2, p_bal IN NUMBER,
    p_memo IN VARCHAR2) AS
BEGIN
  INSERT INTO bank_check_diff_flow (exch_date, match_status, bank_no, bk_mer_code, bk_plat_date, bk_seq_no, gess_exch_date,
      gess_serial_no, acct_no, bk_acct_no, access_way, exch_bal, memo, deal_status)
    VALUES (p_date, p_status, p_bank, p_mer_code, p_bk_plat_date, p_bk_seq_no, p_gess_date, p_gess_serial, p_acct,
      p_bk_acct, p_access_way, p_bal, p_memo, '0');
END;
//
DELIMITER ;

-- the settlement moves system_stat.m_sys_stat (LiquLogInfo.setSysStatus) behind the server's back: the in-memory copy
-- (DbMap.memTab_system_stat, read by LiquCtrl.checkSysStatus) is reloaded on the para_ver change (p_para_changed, account.sql)
DELIMITER //
CREATE OR REPLACE TRIGGER trg_system_stat_upd AFTER UPDATE ON system_stat FOR EACH ROW
BEGIN
  p_para_changed('system_stat', NULL, NULL, NULL);
END;
//
DELIMITER ;
