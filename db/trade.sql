-- db/trade.sql: trading. Tables of the order flow, the match flow and the positions, and the procedures the
-- trade Java calls: each *_req freezes funds, storage or positions on the order and writes entr_flow;
-- p_rsp_succeed / p_rtn_succeed record the exchange's acknowledgement and returns; each *_match books the match to
-- funds, storage and positions and writes busi_back_flow; each *_cancel releases what the order still holds.
-- Errors are raised with the codes TradeUtil.throwSQLException maps (20010..20029, 20030 = order flow missing).
-- Fund moves: an order holds entr_flow.exch_bal + froz_margin + exch_fare out of curr_can_use/curr_can_get
-- (fund.entr_buy/entr_reserve for a spot buy, fund.entr_margin otherwise, fund.entr_exch_fare for the fee).

-- entr_flow / deal_record exist (db/core.sql) with a few columns: add the ones the trade code reads and writes
ALTER TABLE entr_flow ADD COLUMN IF NOT EXISTS order_no VARCHAR2(30), ADD COLUMN IF NOT EXISTS serial_no VARCHAR2(60),
  ADD COLUMN IF NOT EXISTS cust_id VARCHAR2(60), ADD COLUMN IF NOT EXISTS exch_code VARCHAR2(10),
  ADD COLUMN IF NOT EXISTS market_id VARCHAR2(10), ADD COLUMN IF NOT EXISTS prod_code VARCHAR2(60),
  ADD COLUMN IF NOT EXISTS entr_price DECIMAL(18,4) DEFAULT 0, ADD COLUMN IF NOT EXISTS entr_amount NUMBER(10) DEFAULT 0,
  ADD COLUMN IF NOT EXISTS remain_amount NUMBER(10) DEFAULT 0, ADD COLUMN IF NOT EXISTS offset_flag VARCHAR2(10),
  ADD COLUMN IF NOT EXISTS deli_flag VARCHAR2(10), ADD COLUMN IF NOT EXISTS bs VARCHAR2(10),
  ADD COLUMN IF NOT EXISTS exch_bal DECIMAL(16,2) DEFAULT 0, ADD COLUMN IF NOT EXISTS froz_margin DECIMAL(16,2) DEFAULT 0,
  ADD COLUMN IF NOT EXISTS exch_fare DECIMAL(16,2) DEFAULT 0, ADD COLUMN IF NOT EXISTS cov_type VARCHAR2(10),
  ADD COLUMN IF NOT EXISTS src_match_no VARCHAR2(30), ADD COLUMN IF NOT EXISTS origin_order_no VARCHAR2(30),
  ADD COLUMN IF NOT EXISTS match_type VARCHAR2(10), ADD COLUMN IF NOT EXISTS order_send_type VARCHAR2(10),
  ADD COLUMN IF NOT EXISTS entr_stat VARCHAR2(10), ADD COLUMN IF NOT EXISTS cancel_flag VARCHAR2(10),
  ADD COLUMN IF NOT EXISTS accept_time VARCHAR2(20), ADD COLUMN IF NOT EXISTS e_term_type VARCHAR2(10),
  ADD COLUMN IF NOT EXISTS e_branch_id VARCHAR2(60), ADD COLUMN IF NOT EXISTS e_trader_id VARCHAR2(60),
  ADD COLUMN IF NOT EXISTS e_exch_time VARCHAR2(20), ADD COLUMN IF NOT EXISTS c_term_type VARCHAR2(10),
  ADD COLUMN IF NOT EXISTS c_teller_id VARCHAR2(60), ADD COLUMN IF NOT EXISTS c_trader_id VARCHAR2(60),
  ADD COLUMN IF NOT EXISTS c_exch_time VARCHAR2(20), ADD COLUMN IF NOT EXISTS rsp_msg VARCHAR2(400);
CREATE UNIQUE INDEX IF NOT EXISTS ux_entr_flow_local ON entr_flow (local_order_no);
CREATE INDEX IF NOT EXISTS ix_entr_flow_order ON entr_flow (order_no);
ALTER TABLE deal_record ADD COLUMN IF NOT EXISTS code VARCHAR2(60), ADD COLUMN IF NOT EXISTS msg VARCHAR2(400);
CREATE UNIQUE INDEX IF NOT EXISTS ux_deal_record ON deal_record (subject, id, value, amount);

-- the matches booked (one row per match), read by queries and by the settlement
CREATE TABLE IF NOT EXISTS busi_back_flow (
  exch_date VARCHAR2(8), exch_time VARCHAR2(20), match_no VARCHAR2(30), order_no VARCHAR2(30), local_order_no VARCHAR2(60),
  serial_no VARCHAR2(60), market_id VARCHAR2(10), prod_code VARCHAR2(60), exch_code VARCHAR2(10), acct_no VARCHAR2(60),
  cust_id VARCHAR2(60), member_id VARCHAR2(60), match_price DECIMAL(18,4) DEFAULT 0, match_amount NUMBER(10) DEFAULT 0,
  match_weight DECIMAL(18,3) DEFAULT 0, bs VARCHAR2(10), offset_flag VARCHAR2(10), deli_flag VARCHAR2(10),
  exch_bal DECIMAL(16,2) DEFAULT 0, b_exch_fare DECIMAL(16,2) DEFAULT 0, m_exch_fare DECIMAL(16,2) DEFAULT 0,
  b_margin DECIMAL(16,2) DEFAULT 0, m_margin DECIMAL(16,2) DEFAULT 0, match_type VARCHAR2(10), cov_surplus DECIMAL(16,2) DEFAULT 0,
  broker_acct_no VARCHAR2(200), client_type VARCHAR2(10), term_type VARCHAR2(10), branch_id VARCHAR2(60), teller_id VARCHAR2(60),
  exch_fare DECIMAL(16,2) DEFAULT 0, margin DECIMAL(16,2) DEFAULT 0,
  PRIMARY KEY (match_no, order_no));

-- matches the exchange sent for no known order (T4072 assigns them)
CREATE TABLE IF NOT EXISTS no_entr_match_flow (
  exch_date VARCHAR2(8), acct_no VARCHAR2(60), cust_id VARCHAR2(60), order_no VARCHAR2(30), match_no VARCHAR2(30),
  exch_code VARCHAR2(10), prod_code VARCHAR2(60), match_price DECIMAL(18,4), match_amt NUMBER(10), msg_body VARCHAR2(4000),
  deal_flag VARCHAR2(10));
CREATE TABLE IF NOT EXISTS his_no_entr_match_flow LIKE no_entr_match_flow;

-- positions (account opening also writes these rows: CustDealing)
CREATE TABLE IF NOT EXISTS defer_posi (
  acct_no VARCHAR2(60) NOT NULL, cust_id VARCHAR2(60), prod_code VARCHAR2(60) NOT NULL,
  last_long_amt NUMBER(10) DEFAULT 0, last_short_amt NUMBER(10) DEFAULT 0, curr_long_amt NUMBER(10) DEFAULT 0,
  curr_short_amt NUMBER(10) DEFAULT 0, curr_long_can_use NUMBER(10) DEFAULT 0, curr_short_can_use NUMBER(10) DEFAULT 0,
  open_long_amt NUMBER(10) DEFAULT 0, open_short_amt NUMBER(10) DEFAULT 0, cov_long_froz_amt NUMBER(10) DEFAULT 0,
  cov_long_amt NUMBER(10) DEFAULT 0, cov_short_froz_amt NUMBER(10) DEFAULT 0, cov_short_amt NUMBER(10) DEFAULT 0,
  deli_long_froz_amt NUMBER(10) DEFAULT 0, deli_long_amt NUMBER(10) DEFAULT 0, deli_short_froz_amt NUMBER(10) DEFAULT 0,
  deli_short_amt NUMBER(10) DEFAULT 0, midd_open_long_amt NUMBER(10) DEFAULT 0, midd_open_short_amt NUMBER(10) DEFAULT 0,
  long_open_avg_price DECIMAL(18,4) DEFAULT 0, short_open_avg_price DECIMAL(18,4) DEFAULT 0,
  long_posi_avg_price DECIMAL(18,4) DEFAULT 0, short_posi_avg_price DECIMAL(18,4) DEFAULT 0,
  last_settle_price DECIMAL(18,4) DEFAULT 0, day_settle_price DECIMAL(18,4) DEFAULT 0, long_limit NUMBER(10) DEFAULT 0,
  short_limit NUMBER(10) DEFAULT 0, long_margin DECIMAL(16,2) DEFAULT 0, short_margin DECIMAL(16,2) DEFAULT 0,
  long_surplus DECIMAL(16,2) DEFAULT 0, short_surplus DECIMAL(16,2) DEFAULT 0, PRIMARY KEY (acct_no, prod_code));
CREATE TABLE IF NOT EXISTS defer_posi_detail (
  acct_no VARCHAR2(60), cust_id VARCHAR2(60), match_no VARCHAR2(30), order_no VARCHAR2(30), prod_code VARCHAR2(60),
  long_short VARCHAR2(10), stor_date VARCHAR2(8), stor_time VARCHAR2(20), stor_amt NUMBER(10) DEFAULT 0,
  stor_price DECIMAL(18,4) DEFAULT 0, cov_froz_amt NUMBER(10) DEFAULT 0, deli_froz_amt NUMBER(10) DEFAULT 0,
  cov_amt NUMBER(10) DEFAULT 0, deli_amt NUMBER(10) DEFAULT 0, last_remain NUMBER(10) DEFAULT 0, remain NUMBER(10) DEFAULT 0,
  b_margin DECIMAL(16,2) DEFAULT 0, m_margin DECIMAL(16,2) DEFAULT 0);
CREATE TABLE IF NOT EXISTS forward_posi (
  open_date VARCHAR2(8), due_date VARCHAR2(8), acct_no VARCHAR2(60) NOT NULL, cust_id VARCHAR2(60), prod_code VARCHAR2(60) NOT NULL,
  curr_long_amt NUMBER(10) DEFAULT 0, curr_short_amt NUMBER(10) DEFAULT 0, net_amt NUMBER(10) DEFAULT 0,
  curr_long_can_use NUMBER(10) DEFAULT 0, curr_short_can_use NUMBER(10) DEFAULT 0, open_long_amt NUMBER(10) DEFAULT 0,
  open_short_amt NUMBER(10) DEFAULT 0, cov_long_amt NUMBER(10) DEFAULT 0, cov_short_amt NUMBER(10) DEFAULT 0,
  long_posi_bal DECIMAL(16,2) DEFAULT 0, short_posi_bal DECIMAL(16,2) DEFAULT 0, float_surplus DECIMAL(16,2) DEFAULT 0,
  cov_surplus DECIMAL(16,2) DEFAULT 0, settle_price DECIMAL(18,4) DEFAULT 0, b_margin DECIMAL(16,2) DEFAULT 0,
  m_margin DECIMAL(16,2) DEFAULT 0, long_limit NUMBER(10) DEFAULT 0, short_limit NUMBER(10) DEFAULT 0,
  PRIMARY KEY (acct_no, prod_code));

-- delivery quotes written by QuotationThread
CREATE TABLE IF NOT EXISTS defer_delivery_quotation (
  exch_date VARCHAR2(8), prod_code VARCHAR2(60), bid_lot NUMBER(10), ask_lot NUMBER(10), mid_bid_lot NUMBER(10),
  mid_ask_lot NUMBER(10));
-- the exchange's quotes written by QuotationThread (Quotation.insertIntoQuotationFromBourse)
CREATE TABLE IF NOT EXISTS prod_market (
  prod_code VARCHAR2(60), prod_name VARCHAR2(60), last_settle DECIMAL(18,4),
  last_close DECIMAL(18,4), open_price DECIMAL(18,4), high_price DECIMAL(18,4), low_price DECIMAL(18,4), new_price
  DECIMAL(18,4), close_price DECIMAL(18,4), settle_price DECIMAL(18,4), bid1 DECIMAL(18,4), bid_lot1 NUMBER(10), bid2
  DECIMAL(18,4), bid_lot2 NUMBER(10), bid3 DECIMAL(18,4), bid_lot3 NUMBER(10), bid4 DECIMAL(18,4), bid_lot4
  NUMBER(10), bid5 DECIMAL(18,4), bid_lot5 NUMBER(10), ask1 DECIMAL(18,4), ask_lot1 NUMBER(10), ask2 DECIMAL(18,4),
  ask_lot2 NUMBER(10), ask3 DECIMAL(18,4), ask_lot3 NUMBER(10), ask4 DECIMAL(18,4), ask_lot4 NUMBER(10), ask5
  DECIMAL(18,4), ask_lot5 NUMBER(10), match_hand NUMBER(10), match_weight DECIMAL(18,3), up_limit DECIMAL(18,4),
  down_limit DECIMAL(18,4), hold_posi DECIMAL(18,2), up_down DECIMAL(18,4), up_down_rate DECIMAL(18,4), match_bal
  DECIMAL(20,2), aver_price DECIMAL(18,4), quote_date VARCHAR2(8), quote_time VARCHAR2(20), seq_no NUMBER(10));

DELIMITER //

-- grams per lot, as TransUtil.HandToGram
CREATE OR REPLACE FUNCTION f_hand_to_gram(p_prod_code IN VARCHAR2) RETURN NUMBER AS
  v_unit NUMBER; v_type VARCHAR2(10);
BEGIN
  SELECT measure_unit, variety_type INTO v_unit, v_type FROM prod_code_def WHERE prod_code = p_prod_code;
  IF v_type = '3' THEN RETURN round(v_unit / 1000); END IF;
  RETURN nvl(v_unit, 0);
EXCEPTION WHEN NO_DATA_FOUND THEN RETURN 0;
END;
//

CREATE OR REPLACE PROCEDURE p_trade_raise(p_code IN INT, p_msg IN VARCHAR2) AS
BEGIN
  SIGNAL SQLSTATE '45000' SET MYSQL_ERRNO = p_code, MESSAGE_TEXT = p_msg;
END;
//

-- holds p_froz (+ p_fare) of the account's usable funds for an order; p_check is what must be usable (+ overdraft p_over)
CREATE OR REPLACE PROCEDURE p_trade_froz_fund(p_acct_no IN VARCHAR2, p_exch_code IN VARCHAR2, p_bal IN NUMBER,
    p_margin IN NUMBER, p_fare IN NUMBER, p_check IN NUMBER, p_over IN NUMBER) AS
  v_can_use NUMBER;
BEGIN
  BEGIN
    SELECT curr_can_use INTO v_can_use FROM fund WHERE acct_no = p_acct_no FOR UPDATE;
  EXCEPTION WHEN NO_DATA_FOUND THEN p_trade_raise(20017, 'no fund row for the account');
  END;
  IF v_can_use + nvl(p_over, 0) < nvl(p_check, p_bal + p_margin + p_fare) THEN
    p_trade_raise(20018, 'usable funds short');
  END IF;
  IF p_exch_code = '4011' THEN
    UPDATE fund SET entr_buy = entr_buy + p_bal, entr_reserve = entr_reserve + p_margin WHERE acct_no = p_acct_no;
  ELSE
    UPDATE fund SET entr_margin = entr_margin + p_bal + p_margin WHERE acct_no = p_acct_no;
  END IF;
  UPDATE fund SET entr_exch_fare = entr_exch_fare + p_fare,
      curr_can_use = curr_can_use - p_bal - p_margin - p_fare, curr_can_get = curr_can_get - p_bal - p_margin - p_fare
    WHERE acct_no = p_acct_no;
END;
//

-- gives back what an order holds for p_amount of its lots (in proportion to entr_amount)
CREATE OR REPLACE PROCEDURE p_trade_release_fund(p_local_order_no IN VARCHAR2, p_amount IN NUMBER) AS
  v_acct VARCHAR2(60); v_code VARCHAR2(10); v_bal NUMBER; v_margin NUMBER; v_fare NUMBER; v_amt NUMBER;
BEGIN
  SELECT acct_no, exch_code, exch_bal, froz_margin, exch_fare, entr_amount INTO v_acct, v_code, v_bal, v_margin, v_fare, v_amt
    FROM entr_flow WHERE local_order_no = p_local_order_no;
  IF v_amt <= 0 THEN RETURN; END IF;
  v_bal := round(v_bal * p_amount / v_amt, 2);
  v_margin := round(v_margin * p_amount / v_amt, 2);
  v_fare := round(v_fare * p_amount / v_amt, 2);
  IF v_code = '4011' THEN
    UPDATE fund SET entr_buy = entr_buy - v_bal, entr_reserve = entr_reserve - v_margin WHERE acct_no = v_acct;
  ELSE
    UPDATE fund SET entr_margin = entr_margin - v_bal - v_margin WHERE acct_no = v_acct;
  END IF;
  UPDATE fund SET entr_exch_fare = entr_exch_fare - v_fare,
      curr_can_use = curr_can_use + v_bal + v_margin + v_fare, curr_can_get = curr_can_get + v_bal + v_margin + v_fare
    WHERE acct_no = v_acct;
END;
//

-- holds p_weight of the account's storage of the variety (p_over = allowed overdraft)
CREATE OR REPLACE PROCEDURE p_trade_froz_storage(p_acct_no IN VARCHAR2, p_variety_id IN VARCHAR2, p_weight IN NUMBER,
    p_over IN NUMBER) AS
  v_can_use NUMBER;
BEGIN
  BEGIN
    SELECT curr_can_use INTO v_can_use FROM storage WHERE acct_no = p_acct_no AND variety_id = p_variety_id FOR UPDATE;
  EXCEPTION WHEN NO_DATA_FOUND THEN p_trade_raise(20021, 'no storage of the variety');
  END;
  IF v_can_use + greatest(nvl(p_over, 0), 0) < p_weight THEN p_trade_raise(20021, 'usable storage short'); END IF;
  UPDATE storage SET curr_can_use = curr_can_use - p_weight, curr_can_get = curr_can_get - p_weight,
      entr_sell_amt = entr_sell_amt + p_weight WHERE acct_no = p_acct_no AND variety_id = p_variety_id;
END;
//

CREATE OR REPLACE PROCEDURE p_trade_release_storage(p_acct_no IN VARCHAR2, p_variety_id IN VARCHAR2, p_weight IN NUMBER) AS
BEGIN
  UPDATE storage SET curr_can_use = curr_can_use + p_weight, curr_can_get = curr_can_get + p_weight,
      entr_sell_amt = entr_sell_amt - p_weight WHERE acct_no = p_acct_no AND variety_id = p_variety_id;
  IF SQL%ROWCOUNT = 0 THEN p_trade_raise(20022, 'storage to release not found'); END IF;
END;
//

-- lots of open orders not yet matched (for the position limits)
CREATE OR REPLACE FUNCTION f_trade_open_remain(p_acct_no IN VARCHAR2, p_prod_code IN VARCHAR2, p_exch_code IN VARCHAR2)
  RETURN NUMBER AS
  v NUMBER;
BEGIN
  SELECT nvl(sum(remain_amount), 0) INTO v FROM entr_flow
    WHERE acct_no = p_acct_no AND prod_code = p_prod_code AND exch_code = p_exch_code AND entr_stat IN ('1', 'o', 'p');
  RETURN v;
END;
//

CREATE OR REPLACE PROCEDURE p_trade_order_ins(p_local IN VARCHAR2, p_client_serial IN VARCHAR2, p_serial IN VARCHAR2,
    p_acct IN VARCHAR2, p_cust IN VARCHAR2, p_exch_code IN VARCHAR2, p_market IN VARCHAR2, p_prod IN VARCHAR2,
    p_price IN NUMBER, p_amount IN NUMBER, p_offset IN VARCHAR2, p_deli IN VARCHAR2, p_bs IN VARCHAR2, p_bal IN NUMBER,
    p_margin IN NUMBER, p_fare IN NUMBER, p_match_type IN VARCHAR2, p_send_type IN VARCHAR2, p_stat IN VARCHAR2,
    p_cancel_flag IN VARCHAR2, p_date IN VARCHAR2, p_time IN VARCHAR2, p_term IN VARCHAR2, p_branch IN VARCHAR2,
    p_user IN VARCHAR2, p_trader IN VARCHAR2) AS
BEGIN
  INSERT INTO entr_flow (exch_date, local_order_no, client_serial_no, serial_no, acct_no, cust_id, exch_code, market_id,
      prod_code, entr_price, entr_amount, remain_amount, offset_flag, deli_flag, bs, exch_bal, froz_margin, exch_fare,
      match_type, order_send_type, entr_stat, cancel_flag, accept_time, e_term_type, e_branch_id, e_teller_id, e_trader_id,
      e_exch_time, order_no)
    VALUES (p_date, p_local, p_client_serial, p_serial, p_acct, p_cust, p_exch_code, p_market, p_prod, p_price, p_amount,
      p_amount, p_offset, p_deli, p_bs, p_bal, p_margin, p_fare, p_match_type, p_send_type, p_stat, p_cancel_flag, p_time,
      p_term, p_branch, p_user, p_trader, p_time, '');
EXCEPTION WHEN DUP_VAL_ON_INDEX THEN p_trade_raise(20014, 'order flow exists');
END;
//

-- books a match of p_volume lots on the order: entr_flow remaining lots and state, and a busi_back_flow row
CREATE OR REPLACE PROCEDURE p_trade_match_ins(p_match_no IN VARCHAR2, p_order_no IN VARCHAR2, p_local IN VARCHAR2,
    p_date IN VARCHAR2, p_time IN VARCHAR2, p_price IN NUMBER, p_volume IN NUMBER, p_weight IN NUMBER, p_bal IN NUMBER,
    p_b_fare IN NUMBER, p_m_fare IN NUMBER, p_b_margin IN NUMBER, p_m_margin IN NUMBER, p_surplus IN NUMBER,
    p_client_type IN VARCHAR2, p_member IN VARCHAR2, p_broker IN VARCHAR2) AS
  v NUMBER;
BEGIN
  SELECT count(*) INTO v FROM entr_flow WHERE local_order_no = p_local;
  IF v = 0 THEN p_trade_raise(20030, 'order flow not found'); END IF;
  UPDATE entr_flow SET remain_amount = greatest(remain_amount - p_volume, 0),
      entr_stat = CASE WHEN remain_amount - p_volume <= 0 THEN 'c' ELSE 'p' END,
      order_no = CASE WHEN order_no IS NULL OR order_no = '' THEN p_order_no ELSE order_no END
    WHERE local_order_no = p_local;
  INSERT INTO busi_back_flow (exch_date, exch_time, match_no, order_no, local_order_no, serial_no, market_id, prod_code,
      exch_code, acct_no, cust_id, member_id, match_price, match_amount, match_weight, bs, offset_flag, deli_flag, exch_bal,
      b_exch_fare, m_exch_fare, b_margin, m_margin, match_type, cov_surplus, broker_acct_no, client_type, term_type,
      branch_id, teller_id)
    SELECT p_date, p_time, p_match_no, p_order_no, p_local, serial_no, market_id, prod_code, exch_code, acct_no, cust_id,
      p_member, p_price, p_volume, nvl(p_weight, f_hand_to_gram(prod_code) * p_volume), bs, offset_flag, deli_flag, p_bal,
      p_b_fare, p_m_fare, p_b_margin, p_m_margin, match_type, p_surplus, p_broker, p_client_type, e_term_type, e_branch_id,
      e_teller_id
    FROM entr_flow WHERE local_order_no = p_local;
EXCEPTION WHEN DUP_VAL_ON_INDEX THEN p_trade_raise(20015, 'match flow exists');
END;
//

CREATE OR REPLACE PROCEDURE p_trade_posi_row(p_acct IN VARCHAR2, p_prod IN VARCHAR2) AS
BEGIN
  INSERT INTO defer_posi (acct_no, cust_id, prod_code)
    SELECT c.acct_no, c.cust_id, p_prod FROM cust_info c WHERE c.acct_no = p_acct
      AND NOT EXISTS (SELECT 1 FROM defer_posi d WHERE d.acct_no = p_acct AND d.prod_code = p_prod);
END;
//

-- ---------------------------------------------------------------- order entry
CREATE OR REPLACE PROCEDURE p_spot_buy_req(p_local IN VARCHAR2, p_client_serial IN VARCHAR2, p_serial IN VARCHAR2,
    p_acct IN VARCHAR2, p_cust IN VARCHAR2, p_exch_code IN VARCHAR2, p_market IN VARCHAR2, p_prod IN VARCHAR2,
    p_price IN DOUBLE, p_amount IN NUMBER, p_bs IN VARCHAR2, p_exch_bal IN NUMBER, p_reserve IN NUMBER, p_fare IN NUMBER,
    p_check_bal IN NUMBER, p_over IN DOUBLE, p_match_type IN VARCHAR2, p_send_type IN VARCHAR2, p_stat IN VARCHAR2,
    p_cancel_flag IN VARCHAR2, p_date IN VARCHAR2, p_time IN VARCHAR2, p_term IN VARCHAR2, p_branch IN VARCHAR2,
    p_user IN VARCHAR2, p_trader IN VARCHAR2) AS
BEGIN
  p_trade_order_ins(p_local, p_client_serial, p_serial, p_acct, p_cust, p_exch_code, p_market, p_prod, p_price, p_amount,
    '', '', p_bs, p_exch_bal, p_reserve, p_fare, p_match_type, p_send_type, p_stat, p_cancel_flag, p_date, p_time, p_term,
    p_branch, p_user, p_trader);
  IF p_check_bal > 0 THEN
    p_trade_froz_fund(p_acct, p_exch_code, p_exch_bal, p_reserve, p_fare, p_check_bal, p_over);
  ELSE  -- back-filled order (OtherSystemOrder): hold without the check
    p_trade_froz_fund(p_acct, p_exch_code, p_exch_bal, p_reserve, p_fare, -999999999999, 0);
  END IF;
END;
//

CREATE OR REPLACE PROCEDURE p_spot_sell_req(p_local IN VARCHAR2, p_client_serial IN VARCHAR2, p_serial IN VARCHAR2,
    p_acct IN VARCHAR2, p_cust IN VARCHAR2, p_exch_code IN VARCHAR2, p_market IN VARCHAR2, p_prod IN VARCHAR2,
    p_variety_id IN VARCHAR2, p_price IN DOUBLE, p_amount IN NUMBER, p_bs IN VARCHAR2, p_weight IN NUMBER, p_over IN DOUBLE,
    p_match_type IN VARCHAR2, p_send_type IN VARCHAR2, p_stat IN VARCHAR2, p_cancel_flag IN VARCHAR2, p_date IN VARCHAR2,
    p_time IN VARCHAR2, p_term IN VARCHAR2, p_branch IN VARCHAR2, p_user IN VARCHAR2, p_trader IN VARCHAR2) AS
BEGIN
  p_trade_order_ins(p_local, p_client_serial, p_serial, p_acct, p_cust, p_exch_code, p_market, p_prod, p_price, p_amount,
    '', '', p_bs, 0, 0, 0, p_match_type, p_send_type, p_stat, p_cancel_flag, p_date, p_time, p_term, p_branch, p_user,
    p_trader);
  IF p_over < 0 THEN  -- back-filled order (OtherSystemOrder passes a large negative overdraft): hold what there is
    UPDATE storage SET curr_can_use = curr_can_use - p_weight, curr_can_get = curr_can_get - p_weight,
        entr_sell_amt = entr_sell_amt + p_weight WHERE acct_no = p_acct AND variety_id = p_variety_id;
  ELSE
    p_trade_froz_storage(p_acct, p_variety_id, p_weight, p_over);
  END IF;
END;
//

-- forward open long (4021) / short (4022): position limit, then hold margin + delivery prepayment + fee
CREATE OR REPLACE PROCEDURE p_forward_req(p_limit IN NUMBER, p_local IN VARCHAR2, p_client_serial IN VARCHAR2,
    p_serial IN VARCHAR2, p_acct IN VARCHAR2, p_cust IN VARCHAR2, p_exch_code IN VARCHAR2, p_market IN VARCHAR2,
    p_prod IN VARCHAR2, p_price IN DOUBLE, p_amount IN NUMBER, p_offset IN VARCHAR2, p_bs IN VARCHAR2, p_margin IN NUMBER,
    p_deli_prepare IN NUMBER, p_fare IN NUMBER, p_check_bal IN NUMBER, p_over IN DOUBLE, p_match_type IN VARCHAR2,
    p_send_type IN VARCHAR2, p_stat IN VARCHAR2, p_cancel_flag IN VARCHAR2, p_date IN VARCHAR2, p_time IN VARCHAR2,
    p_term IN VARCHAR2, p_branch IN VARCHAR2, p_user IN VARCHAR2, p_trader IN VARCHAR2) AS
  v_posi NUMBER := 0;
BEGIN
  BEGIN
    SELECT CASE WHEN p_bs = 'b' THEN curr_long_amt ELSE curr_short_amt END INTO v_posi
      FROM forward_posi WHERE acct_no = p_acct AND prod_code = p_prod;
  EXCEPTION WHEN NO_DATA_FOUND THEN v_posi := 0;
  END;
  IF v_posi + f_trade_open_remain(p_acct, p_prod, p_exch_code) + p_amount > p_limit THEN
    p_trade_raise(20024, 'position limit exceeded');
  END IF;
  p_trade_order_ins(p_local, p_client_serial, p_serial, p_acct, p_cust, p_exch_code, p_market, p_prod, p_price, p_amount,
    p_offset, '', p_bs, p_margin, p_deli_prepare, p_fare, p_match_type, p_send_type, p_stat, p_cancel_flag, p_date, p_time,
    p_term, p_branch, p_user, p_trader);
  p_trade_froz_fund(p_acct, p_exch_code, p_margin, p_deli_prepare, p_fare,
    CASE WHEN p_check_bal > 0 THEN p_check_bal ELSE -999999999999 END, p_over);
END;
//
CREATE OR REPLACE PROCEDURE p_forward_long_req(p1 IN NUMBER, p2 IN VARCHAR2, p3 IN VARCHAR2, p4 IN VARCHAR2,
    p5 IN VARCHAR2, p6 IN VARCHAR2, p7 IN VARCHAR2, p8 IN VARCHAR2, p9 IN VARCHAR2, p10 IN DOUBLE, p11 IN NUMBER,
    p12 IN VARCHAR2, p13 IN VARCHAR2, p14 IN NUMBER, p15 IN NUMBER, p16 IN NUMBER, p17 IN NUMBER, p18 IN DOUBLE,
    p19 IN VARCHAR2, p20 IN VARCHAR2, p21 IN VARCHAR2, p22 IN VARCHAR2, p23 IN VARCHAR2, p24 IN VARCHAR2, p25 IN VARCHAR2,
    p26 IN VARCHAR2, p27 IN VARCHAR2, p28 IN VARCHAR2) AS
BEGIN
  p_forward_req(p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12, p13, p14, p15, p16, p17, p18, p19, p20, p21, p22, p23,
    p24, p25, p26, p27, p28);
END;
//
CREATE OR REPLACE PROCEDURE p_forward_short_req(p1 IN NUMBER, p2 IN VARCHAR2, p3 IN VARCHAR2, p4 IN VARCHAR2,
    p5 IN VARCHAR2, p6 IN VARCHAR2, p7 IN VARCHAR2, p8 IN VARCHAR2, p9 IN VARCHAR2, p10 IN DOUBLE, p11 IN NUMBER,
    p12 IN VARCHAR2, p13 IN VARCHAR2, p14 IN NUMBER, p15 IN NUMBER, p16 IN NUMBER, p17 IN NUMBER, p18 IN DOUBLE,
    p19 IN VARCHAR2, p20 IN VARCHAR2, p21 IN VARCHAR2, p22 IN VARCHAR2, p23 IN VARCHAR2, p24 IN VARCHAR2, p25 IN VARCHAR2,
    p26 IN VARCHAR2, p27 IN VARCHAR2, p28 IN VARCHAR2) AS
BEGIN
  p_forward_req(p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12, p13, p14, p15, p16, p17, p18, p19, p20, p21, p22, p23,
    p24, p25, p26, p27, p28);
END;
//

-- deferred open long (4041) / short (4042): position limit, then hold margin + fee
CREATE OR REPLACE PROCEDURE p_defer_open_req(p_limit IN NUMBER, p_local IN VARCHAR2, p_client_serial IN VARCHAR2,
    p_serial IN VARCHAR2, p_acct IN VARCHAR2, p_cust IN VARCHAR2, p_exch_code IN VARCHAR2, p_market IN VARCHAR2,
    p_prod IN VARCHAR2, p_price IN DOUBLE, p_amount IN NUMBER, p_offset IN VARCHAR2, p_bs IN VARCHAR2, p_margin IN NUMBER,
    p_fare IN NUMBER, p_check_bal IN NUMBER, p_over IN DOUBLE, p_match_type IN VARCHAR2, p_send_type IN VARCHAR2,
    p_stat IN VARCHAR2, p_cancel_flag IN VARCHAR2, p_date IN VARCHAR2, p_time IN VARCHAR2, p_term IN VARCHAR2,
    p_branch IN VARCHAR2, p_user IN VARCHAR2, p_trader IN VARCHAR2) AS
  v_posi NUMBER := 0;
BEGIN
  BEGIN
    SELECT CASE WHEN p_bs = 'b' THEN curr_long_amt ELSE curr_short_amt END INTO v_posi
      FROM defer_posi WHERE acct_no = p_acct AND prod_code = p_prod;
  EXCEPTION WHEN NO_DATA_FOUND THEN v_posi := 0;
  END;
  IF v_posi + f_trade_open_remain(p_acct, p_prod, p_exch_code) + p_amount > p_limit THEN
    p_trade_raise(20024, 'position limit exceeded');
  END IF;
  p_trade_order_ins(p_local, p_client_serial, p_serial, p_acct, p_cust, p_exch_code, p_market, p_prod, p_price, p_amount,
    '0', '', p_bs, p_margin, 0, p_fare, p_match_type, p_send_type, p_stat, p_cancel_flag, p_date, p_time, p_term,
    p_branch, p_user, p_trader);
  p_trade_froz_fund(p_acct, p_exch_code, p_margin, 0, p_fare,
    CASE WHEN p_check_bal > 0 THEN p_check_bal ELSE -999999999999 END, p_over);
END;
//
CREATE OR REPLACE PROCEDURE p_defer_open_long_req(p1 IN NUMBER, p2 IN VARCHAR2, p3 IN VARCHAR2, p4 IN VARCHAR2,
    p5 IN VARCHAR2, p6 IN VARCHAR2, p7 IN VARCHAR2, p8 IN VARCHAR2, p9 IN VARCHAR2, p10 IN DOUBLE, p11 IN NUMBER,
    p12 IN VARCHAR2, p13 IN VARCHAR2, p14 IN NUMBER, p15 IN NUMBER, p16 IN NUMBER, p17 IN DOUBLE, p18 IN VARCHAR2,
    p19 IN VARCHAR2, p20 IN VARCHAR2, p21 IN VARCHAR2, p22 IN VARCHAR2, p23 IN VARCHAR2, p24 IN VARCHAR2, p25 IN VARCHAR2,
    p26 IN VARCHAR2, p27 IN VARCHAR2) AS
BEGIN
  p_defer_open_req(p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12, p13, p14, p15, p16, p17, p18, p19, p20, p21, p22,
    p23, p24, p25, p26, p27);
END;
//
CREATE OR REPLACE PROCEDURE p_defer_open_short_req(p1 IN NUMBER, p2 IN VARCHAR2, p3 IN VARCHAR2, p4 IN VARCHAR2,
    p5 IN VARCHAR2, p6 IN VARCHAR2, p7 IN VARCHAR2, p8 IN VARCHAR2, p9 IN VARCHAR2, p10 IN DOUBLE, p11 IN NUMBER,
    p12 IN VARCHAR2, p13 IN VARCHAR2, p14 IN NUMBER, p15 IN NUMBER, p16 IN NUMBER, p17 IN DOUBLE, p18 IN VARCHAR2,
    p19 IN VARCHAR2, p20 IN VARCHAR2, p21 IN VARCHAR2, p22 IN VARCHAR2, p23 IN VARCHAR2, p24 IN VARCHAR2, p25 IN VARCHAR2,
    p26 IN VARCHAR2, p27 IN VARCHAR2) AS
BEGIN
  p_defer_open_req(p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12, p13, p14, p15, p16, p17, p18, p19, p20, p21, p22,
    p23, p24, p25, p26, p27);
END;
//

-- deferred close (4043 closes long with bs 's', 4044 closes short with bs 'b'): hold the usable position
CREATE OR REPLACE PROCEDURE p_defer_cov_req(p_local IN VARCHAR2, p_client_serial IN VARCHAR2, p_serial IN VARCHAR2,
    p_acct IN VARCHAR2, p_cust IN VARCHAR2, p_exch_code IN VARCHAR2, p_market IN VARCHAR2, p_prod IN VARCHAR2,
    p_amount IN NUMBER, p_price IN DOUBLE, p_offset IN VARCHAR2, p_bs IN VARCHAR2, p_match_type IN VARCHAR2,
    p_send_type IN VARCHAR2, p_stat IN VARCHAR2, p_cancel_flag IN VARCHAR2, p_date IN VARCHAR2, p_time IN VARCHAR2,
    p_term IN VARCHAR2, p_branch IN VARCHAR2, p_user IN VARCHAR2, p_trader IN VARCHAR2) AS
  v_can_use NUMBER;
BEGIN
  BEGIN
    SELECT CASE WHEN p_bs = 's' THEN curr_long_can_use ELSE curr_short_can_use END INTO v_can_use
      FROM defer_posi WHERE acct_no = p_acct AND prod_code = p_prod FOR UPDATE;
  EXCEPTION WHEN NO_DATA_FOUND THEN p_trade_raise(20025, 'no position');
  END;
  IF v_can_use < p_amount THEN
    IF p_bs = 's' THEN p_trade_raise(20028, 'usable long position short'); END IF;
    p_trade_raise(20029, 'usable short position short');
  END IF;
  p_trade_order_ins(p_local, p_client_serial, p_serial, p_acct, p_cust, p_exch_code, p_market, p_prod, p_price, p_amount,
    nvl(p_offset, '1'), '', p_bs, 0, 0, 0, p_match_type, p_send_type, p_stat, p_cancel_flag, p_date, p_time, p_term,
    p_branch, p_user, p_trader);
  IF p_bs = 's' THEN
    UPDATE defer_posi SET curr_long_can_use = curr_long_can_use - p_amount, cov_long_froz_amt = cov_long_froz_amt + p_amount
      WHERE acct_no = p_acct AND prod_code = p_prod;
  ELSE
    UPDATE defer_posi SET curr_short_can_use = curr_short_can_use - p_amount,
        cov_short_froz_amt = cov_short_froz_amt + p_amount WHERE acct_no = p_acct AND prod_code = p_prod;
  END IF;
END;
//
CREATE OR REPLACE PROCEDURE p_defer_cov_long_req(p1 IN VARCHAR2, p2 IN VARCHAR2, p3 IN VARCHAR2, p4 IN VARCHAR2,
    p5 IN VARCHAR2, p6 IN VARCHAR2, p7 IN VARCHAR2, p8 IN VARCHAR2, p9 IN NUMBER, p10 IN DOUBLE, p11 IN VARCHAR2,
    p12 IN VARCHAR2, p13 IN VARCHAR2, p14 IN VARCHAR2, p15 IN VARCHAR2, p16 IN VARCHAR2, p17 IN VARCHAR2, p18 IN VARCHAR2,
    p19 IN VARCHAR2, p20 IN VARCHAR2, p21 IN VARCHAR2, p22 IN VARCHAR2) AS
BEGIN
  p_defer_cov_req(p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12, p13, p14, p15, p16, p17, p18, p19, p20, p21, p22);
END;
//
CREATE OR REPLACE PROCEDURE p_defer_cov_short_req(p1 IN VARCHAR2, p2 IN VARCHAR2, p3 IN VARCHAR2, p4 IN VARCHAR2,
    p5 IN VARCHAR2, p6 IN VARCHAR2, p7 IN VARCHAR2, p8 IN VARCHAR2, p9 IN NUMBER, p10 IN DOUBLE, p11 IN VARCHAR2,
    p12 IN VARCHAR2, p13 IN VARCHAR2, p14 IN VARCHAR2, p15 IN VARCHAR2, p16 IN VARCHAR2, p17 IN VARCHAR2, p18 IN VARCHAR2,
    p19 IN VARCHAR2, p20 IN VARCHAR2, p21 IN VARCHAR2, p22 IN VARCHAR2) AS
BEGIN
  p_defer_cov_req(p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12, p13, p14, p15, p16, p17, p18, p19, p20, p21, p22);
END;
//

-- delivery (4045/4046, deli_flag 1) and neutral-position (4047/4048, deli_flag 2) declarations: hold the funds
-- (p_bal + p_margin), the seller's goods (p_weight of the instrument's variety) and, for delivery, the position closed
CREATE OR REPLACE PROCEDURE p_defer_deli_req(p_local IN VARCHAR2, p_client_serial IN VARCHAR2, p_serial IN VARCHAR2,
    p_acct IN VARCHAR2, p_cust IN VARCHAR2, p_exch_code IN VARCHAR2, p_market IN VARCHAR2, p_prod IN VARCHAR2,
    p_amount IN NUMBER, p_weight IN NUMBER, p_price IN NUMBER, p_bal IN NUMBER, p_margin IN NUMBER, p_deli IN VARCHAR2,
    p_bs IN VARCHAR2, p_match_type IN VARCHAR2, p_send_type IN VARCHAR2, p_stat IN VARCHAR2, p_cancel_flag IN VARCHAR2,
    p_date IN VARCHAR2, p_time IN VARCHAR2, p_term IN VARCHAR2, p_branch IN VARCHAR2, p_user IN VARCHAR2,
    p_trader IN VARCHAR2) AS
  v_can_use NUMBER; v_variety VARCHAR2(60);
BEGIN
  IF p_exch_code IN ('4045', '4046') THEN
    BEGIN
      SELECT CASE WHEN p_bs = 'b' THEN curr_long_can_use ELSE curr_short_can_use END INTO v_can_use
        FROM defer_posi WHERE acct_no = p_acct AND prod_code = p_prod FOR UPDATE;
    EXCEPTION WHEN NO_DATA_FOUND THEN p_trade_raise(20025, 'no position');
    END;
    IF v_can_use < p_amount THEN
      IF p_bs = 'b' THEN p_trade_raise(20028, 'usable long position short'); END IF;
      p_trade_raise(20029, 'usable short position short');
    END IF;
    IF p_bs = 'b' THEN
      UPDATE defer_posi SET curr_long_can_use = curr_long_can_use - p_amount,
          deli_long_froz_amt = deli_long_froz_amt + p_amount WHERE acct_no = p_acct AND prod_code = p_prod;
    ELSE
      UPDATE defer_posi SET curr_short_can_use = curr_short_can_use - p_amount,
          deli_short_froz_amt = deli_short_froz_amt + p_amount WHERE acct_no = p_acct AND prod_code = p_prod;
    END IF;
  END IF;
  p_trade_order_ins(p_local, p_client_serial, p_serial, p_acct, p_cust, p_exch_code, p_market, p_prod, p_price, p_amount,
    '', p_deli, p_bs, greatest(nvl(p_bal, 0), 0), greatest(nvl(p_margin, 0), 0), 0, p_match_type, p_send_type, p_stat,
    p_cancel_flag, p_date, p_time, p_term, p_branch, p_user, p_trader);
  p_trade_froz_fund(p_acct, p_exch_code, greatest(nvl(p_bal, 0), 0), greatest(nvl(p_margin, 0), 0), 0, NULL, 0);
  IF p_bs = 's' AND nvl(p_weight, 0) > 0 THEN
    SELECT variety_id INTO v_variety FROM prod_code_def WHERE prod_code = p_prod;
    p_trade_froz_storage(p_acct, v_variety, p_weight, 0);
  END IF;
END;
//
-- (23) local, client serial, serial, acct, cust, code, market, prod, amount, deli price, prepayment - margin, deli flag, bs, ...
CREATE OR REPLACE PROCEDURE p_defer_delivery_long_req(p1 IN VARCHAR2, p2 IN VARCHAR2, p3 IN VARCHAR2, p4 IN VARCHAR2,
    p5 IN VARCHAR2, p6 IN VARCHAR2, p7 IN VARCHAR2, p8 IN VARCHAR2, p9 IN NUMBER, p10 IN NUMBER, p11 IN NUMBER,
    p12 IN VARCHAR2, p13 IN VARCHAR2, p14 IN VARCHAR2, p15 IN VARCHAR2, p16 IN VARCHAR2, p17 IN VARCHAR2, p18 IN VARCHAR2,
    p19 IN VARCHAR2, p20 IN VARCHAR2, p21 IN VARCHAR2, p22 IN VARCHAR2, p23 IN VARCHAR2) AS
BEGIN
  p_defer_deli_req(p1, p2, p3, p4, p5, p6, p7, p8, p9, 0, p10, p11, 0, p12, p13, p14, p15, p16, p17, p18, p19, p20, p21,
    p22, p23);
END;
//
-- (25) ..., prod, variety type, amount, weight, deli price, prepayment, deli flag, bs, ...
CREATE OR REPLACE PROCEDURE p_defer_delivery_short_req(p1 IN VARCHAR2, p2 IN VARCHAR2, p3 IN VARCHAR2, p4 IN VARCHAR2,
    p5 IN VARCHAR2, p6 IN VARCHAR2, p7 IN VARCHAR2, p8 IN VARCHAR2, p9 IN VARCHAR2, p10 IN NUMBER, p11 IN NUMBER,
    p12 IN NUMBER, p13 IN NUMBER, p14 IN VARCHAR2, p15 IN VARCHAR2, p16 IN VARCHAR2, p17 IN VARCHAR2, p18 IN VARCHAR2,
    p19 IN VARCHAR2, p20 IN VARCHAR2, p21 IN VARCHAR2, p22 IN VARCHAR2, p23 IN VARCHAR2, p24 IN VARCHAR2, p25 IN VARCHAR2) AS
BEGIN
  p_defer_deli_req(p1, p2, p3, p4, p5, p6, p7, p8, p10, p11, p12, p13, 0, p14, p15, p16, p17, p18, p19, p20, p21, p22, p23,
    p24, p25);
END;
//
-- (24) ..., prod, amount, deli price, margin, prepayment, deli flag, bs, ...
CREATE OR REPLACE PROCEDURE p_defer_mid_delivery_long_req(p1 IN VARCHAR2, p2 IN VARCHAR2, p3 IN VARCHAR2,
    p4 IN VARCHAR2, p5 IN VARCHAR2, p6 IN VARCHAR2, p7 IN VARCHAR2, p8 IN VARCHAR2, p9 IN NUMBER, p10 IN NUMBER,
    p11 IN NUMBER, p12 IN NUMBER, p13 IN VARCHAR2, p14 IN VARCHAR2, p15 IN VARCHAR2, p16 IN VARCHAR2, p17 IN VARCHAR2,
    p18 IN VARCHAR2, p19 IN VARCHAR2, p20 IN VARCHAR2, p21 IN VARCHAR2, p22 IN VARCHAR2, p23 IN VARCHAR2, p24 IN VARCHAR2) AS
BEGIN
  p_defer_deli_req(p1, p2, p3, p4, p5, p6, p7, p8, p9, 0, p10, p11, p12, p13, p14, p15, p16, p17, p18, p19, p20, p21, p22,
    p23, p24);
END;
//
-- (26) ..., prod, variety type, amount, weight, deli price, margin, prepayment, deli flag, bs, ...
CREATE OR REPLACE PROCEDURE p_defer_mid_delivery_short_req(p1 IN VARCHAR2, p2 IN VARCHAR2, p3 IN VARCHAR2,
    p4 IN VARCHAR2, p5 IN VARCHAR2, p6 IN VARCHAR2, p7 IN VARCHAR2, p8 IN VARCHAR2, p9 IN VARCHAR2, p10 IN NUMBER,
    p11 IN NUMBER, p12 IN NUMBER, p13 IN NUMBER, p14 IN NUMBER, p15 IN VARCHAR2, p16 IN VARCHAR2, p17 IN VARCHAR2,
    p18 IN VARCHAR2, p19 IN VARCHAR2, p20 IN VARCHAR2, p21 IN VARCHAR2, p22 IN VARCHAR2, p23 IN VARCHAR2, p24 IN VARCHAR2,
    p25 IN VARCHAR2, p26 IN VARCHAR2) AS
BEGIN
  p_defer_deli_req(p1, p2, p3, p4, p5, p6, p7, p8, p10, p11, p12, p13, p14, p15, p16, p17, p18, p19, p20, p21, p22, p23,
    p24, p25, p26);
END;
//

-- an order's funds are checked and locked (OtherSystemOrder before a back-fill)
CREATE OR REPLACE PROCEDURE P_CHECK_LOCK_FUND(p_acct_no IN VARCHAR2, p_bal IN DOUBLE, p_check IN DOUBLE) AS
  v NUMBER;
BEGIN
  SELECT curr_can_use INTO v FROM fund WHERE acct_no = p_acct_no FOR UPDATE;
  IF v + p_bal < p_check THEN p_trade_raise(20018, 'usable funds short'); END IF;
EXCEPTION WHEN NO_DATA_FOUND THEN p_trade_raise(20017, 'no fund row for the account');
END;
//

-- ---------------------------------------------------------------- acknowledgement and returns
CREATE OR REPLACE PROCEDURE p_rsp_succeed(p_order_no IN VARCHAR2, p_local IN VARCHAR2, p_status IN VARCHAR2,
    p_rsp_msg IN VARCHAR2) AS
  v NUMBER;
BEGIN
  SELECT count(*) INTO v FROM entr_flow WHERE local_order_no = p_local;
  IF v = 0 THEN p_trade_raise(20030, 'order flow not found'); END IF;
  UPDATE entr_flow SET order_no = CASE WHEN p_order_no IS NULL OR p_order_no = '' THEN order_no ELSE p_order_no END,
      entr_stat = CASE WHEN entr_stat = '1' OR p_status = '2' THEN p_status ELSE entr_stat END,
      rsp_msg = substr(p_rsp_msg, 1, 400)
    WHERE local_order_no = p_local;
END;
//

CREATE OR REPLACE PROCEDURE p_rtn_succeed(p_order_no IN VARCHAR2, p_local IN VARCHAR2, p_amount IN NUMBER,
    p_remain IN NUMBER, p_status IN VARCHAR2) AS
  v NUMBER;
BEGIN
  SELECT count(*) INTO v FROM entr_flow WHERE local_order_no = p_local OR (p_order_no <> '' AND order_no = p_order_no);
  IF v = 0 THEN p_trade_raise(20030, 'order flow not found'); END IF;
  UPDATE entr_flow SET order_no = CASE WHEN order_no IS NULL OR order_no = '' THEN p_order_no ELSE order_no END,
      remain_amount = least(remain_amount, p_remain),
      entr_stat = CASE WHEN entr_stat IN ('1', 'o') THEN p_status ELSE entr_stat END
    WHERE local_order_no = p_local OR (p_order_no <> '' AND order_no = p_order_no);
END;
//

-- ---------------------------------------------------------------- cancels (p_amount lots given back)
CREATE OR REPLACE PROCEDURE p_trade_cancel(p_local IN VARCHAR2, p_amount IN NUMBER, p_status IN VARCHAR2) AS
  v_remain NUMBER;
BEGIN
  BEGIN
    SELECT remain_amount INTO v_remain FROM entr_flow WHERE local_order_no = p_local FOR UPDATE;
  EXCEPTION WHEN NO_DATA_FOUND THEN p_trade_raise(20012, 'cancelled order flow not found');
  END;
  IF p_amount > v_remain THEN p_trade_raise(20023, 'cancel amount over the order'); END IF;
  p_trade_release_fund(p_local, p_amount);
  UPDATE entr_flow SET remain_amount = remain_amount - p_amount, entr_stat = p_status WHERE local_order_no = p_local;
END;
//
CREATE OR REPLACE PROCEDURE p_spot_buy_cancel(p_local IN VARCHAR2, p_amount IN NUMBER, p_status IN VARCHAR2) AS
BEGIN
  p_trade_cancel(p_local, p_amount, p_status);
END;
//
CREATE OR REPLACE PROCEDURE p_spot_sell_cancel(p_local IN VARCHAR2, p_amount IN NUMBER, p_weight IN NUMBER,
    p_variety_id IN VARCHAR2, p_status IN VARCHAR2) AS
  v_acct VARCHAR2(60);
BEGIN
  p_trade_cancel(p_local, p_amount, p_status);
  SELECT acct_no INTO v_acct FROM entr_flow WHERE local_order_no = p_local;
  p_trade_release_storage(v_acct, p_variety_id, p_weight);
END;
//
CREATE OR REPLACE PROCEDURE p_forward_cancel(p_local IN VARCHAR2, p_amount IN NUMBER, p_status IN VARCHAR2) AS
BEGIN
  p_trade_cancel(p_local, p_amount, p_status);
END;
//
CREATE OR REPLACE PROCEDURE p_defer_open_cancel(p_local IN VARCHAR2, p_amount IN NUMBER, p_status IN VARCHAR2) AS
BEGIN
  p_trade_cancel(p_local, p_amount, p_status);
END;
//
CREATE OR REPLACE PROCEDURE p_defer_cov_cancel(p_local IN VARCHAR2, p_amount IN NUMBER, p_status IN VARCHAR2) AS
  v_acct VARCHAR2(60); v_prod VARCHAR2(60); v_bs VARCHAR2(10);
BEGIN
  p_trade_cancel(p_local, p_amount, p_status);
  SELECT acct_no, prod_code, bs INTO v_acct, v_prod, v_bs FROM entr_flow WHERE local_order_no = p_local;
  IF v_bs = 's' THEN
    UPDATE defer_posi SET curr_long_can_use = curr_long_can_use + p_amount, cov_long_froz_amt = cov_long_froz_amt - p_amount
      WHERE acct_no = v_acct AND prod_code = v_prod;
  ELSE
    UPDATE defer_posi SET curr_short_can_use = curr_short_can_use + p_amount,
        cov_short_froz_amt = cov_short_froz_amt - p_amount WHERE acct_no = v_acct AND prod_code = v_prod;
  END IF;
END;
//
CREATE OR REPLACE PROCEDURE p_trade_deli_cancel(p_local IN VARCHAR2, p_amount IN NUMBER, p_weight IN NUMBER,
    p_status IN VARCHAR2) AS
  v_acct VARCHAR2(60); v_prod VARCHAR2(60); v_bs VARCHAR2(10); v_code VARCHAR2(10); v_variety VARCHAR2(60);
BEGIN
  p_trade_cancel(p_local, p_amount, p_status);
  SELECT e.acct_no, e.prod_code, e.bs, e.exch_code, p.variety_id INTO v_acct, v_prod, v_bs, v_code, v_variety
    FROM entr_flow e, prod_code_def p WHERE e.local_order_no = p_local AND p.prod_code = e.prod_code;
  IF v_code IN ('4045', '4046') THEN
    IF v_bs = 'b' THEN
      UPDATE defer_posi SET curr_long_can_use = curr_long_can_use + p_amount,
          deli_long_froz_amt = deli_long_froz_amt - p_amount WHERE acct_no = v_acct AND prod_code = v_prod;
    ELSE
      UPDATE defer_posi SET curr_short_can_use = curr_short_can_use + p_amount,
          deli_short_froz_amt = deli_short_froz_amt - p_amount WHERE acct_no = v_acct AND prod_code = v_prod;
    END IF;
  END IF;
  IF v_bs = 's' AND nvl(p_weight, 0) > 0 THEN p_trade_release_storage(v_acct, v_variety, p_weight); END IF;
END;
//
CREATE OR REPLACE PROCEDURE p_defer_delivery_cancel(p_local IN VARCHAR2, p_amount IN NUMBER, p_weight IN NUMBER,
    p_status IN VARCHAR2) AS
BEGIN
  p_trade_deli_cancel(p_local, p_amount, p_weight, p_status);
END;
//
CREATE OR REPLACE PROCEDURE p_defer_mid_delivery_cancel(p_local IN VARCHAR2, p_amount IN NUMBER, p_weight IN NUMBER,
    p_status IN VARCHAR2) AS
BEGIN
  p_trade_deli_cancel(p_local, p_amount, p_weight, p_status);
END;
//

-- ---------------------------------------------------------------- matches
CREATE OR REPLACE PROCEDURE p_spot_buy_match(p_match_no IN VARCHAR2, p_order_no IN VARCHAR2, p_local IN VARCHAR2,
    p_member IN VARCHAR2, p_client_type IN VARCHAR2, p_date IN VARCHAR2, p_time IN VARCHAR2, p_variety_id IN VARCHAR2,
    p_price IN NUMBER, p_volume IN NUMBER, p_bal IN NUMBER, p_weight IN NUMBER, p_b_reserve IN NUMBER, p_m_reserve IN NUMBER,
    p_b_fare IN NUMBER, p_m_fare IN NUMBER, p_bs IN VARCHAR2, p_broker IN VARCHAR2) AS
  v_acct VARCHAR2(60); v_cust VARCHAR2(60); v_cost NUMBER;
BEGIN
  SELECT acct_no, cust_id INTO v_acct, v_cust FROM entr_flow WHERE local_order_no = p_local;
  p_trade_release_fund(p_local, p_volume);
  v_cost := p_bal + p_b_reserve + p_m_reserve + p_b_fare + p_m_fare;
  UPDATE fund SET real_buy = real_buy + p_bal, real_reserve = real_reserve + p_b_reserve + p_m_reserve,
      real_b_exch_fare = real_b_exch_fare + p_b_fare, real_m_exch_fare = real_m_exch_fare + p_m_fare,
      curr_bal = curr_bal - p_bal - p_b_fare - p_m_fare, curr_can_use = curr_can_use - v_cost,
      curr_can_get = curr_can_get - v_cost WHERE acct_no = v_acct;
  IF SQL%ROWCOUNT = 0 THEN p_trade_raise(20010, 'fund not updated'); END IF;
  INSERT INTO storage (acct_no, cust_id, variety_id) SELECT v_acct, v_cust, p_variety_id FROM dual
    WHERE NOT EXISTS (SELECT 1 FROM storage WHERE acct_no = v_acct AND variety_id = p_variety_id);
  UPDATE storage SET real_buy_amt = real_buy_amt + p_weight, curr_amt = curr_amt + p_weight,
      curr_can_use = curr_can_use + p_weight WHERE acct_no = v_acct AND variety_id = p_variety_id;
  p_trade_match_ins(p_match_no, p_order_no, p_local, p_date, p_time, p_price, p_volume, p_weight, p_bal, p_b_fare, p_m_fare,
    p_b_reserve, p_m_reserve, 0, p_client_type, p_member, p_broker);
END;
//

CREATE OR REPLACE PROCEDURE p_spot_sell_match(p_match_no IN VARCHAR2, p_order_no IN VARCHAR2, p_local IN VARCHAR2,
    p_member IN VARCHAR2, p_client_type IN VARCHAR2, p_date IN VARCHAR2, p_time IN VARCHAR2, p_variety_id IN VARCHAR2,
    p_price IN NUMBER, p_volume IN NUMBER, p_bal IN NUMBER, p_weight IN NUMBER, p_b_fare IN NUMBER, p_m_fare IN NUMBER,
    p_bs IN VARCHAR2, p_broker IN VARCHAR2) AS
  v_acct VARCHAR2(60); v_gain NUMBER;
BEGIN
  SELECT acct_no INTO v_acct FROM entr_flow WHERE local_order_no = p_local;
  UPDATE storage SET entr_sell_amt = entr_sell_amt - p_weight, real_sell_amt = real_sell_amt + p_weight,
      curr_amt = curr_amt - p_weight WHERE acct_no = v_acct AND variety_id = p_variety_id;
  IF SQL%ROWCOUNT = 0 THEN p_trade_raise(20011, 'storage not updated'); END IF;
  v_gain := p_bal - p_b_fare - p_m_fare;
  UPDATE fund SET real_sell = real_sell + p_bal, real_b_exch_fare = real_b_exch_fare + p_b_fare,
      real_m_exch_fare = real_m_exch_fare + p_m_fare, curr_bal = curr_bal + v_gain, curr_can_use = curr_can_use + v_gain,
      curr_can_get = curr_can_get + v_gain WHERE acct_no = v_acct;
  IF SQL%ROWCOUNT = 0 THEN p_trade_raise(20010, 'fund not updated'); END IF;
  p_trade_match_ins(p_match_no, p_order_no, p_local, p_date, p_time, p_price, p_volume, p_weight, p_bal, p_b_fare, p_m_fare,
    0, 0, 0, p_client_type, p_member, p_broker);
END;
//

CREATE OR REPLACE PROCEDURE p_forward_match(p_match_no IN VARCHAR2, p_order_no IN VARCHAR2, p_local IN VARCHAR2,
    p_prod IN VARCHAR2, p_price IN NUMBER, p_volume IN NUMBER, p_b_margin IN NUMBER, p_m_margin IN NUMBER,
    p_b_prepare IN NUMBER, p_m_prepare IN NUMBER, p_b_fare IN NUMBER, p_m_fare IN NUMBER, p_bs IN VARCHAR2,
    p_date IN VARCHAR2, p_time IN VARCHAR2, p_due_date IN VARCHAR2, p_client_type IN VARCHAR2, p_member IN VARCHAR2,
    p_broker IN VARCHAR2) AS
  v_acct VARCHAR2(60); v_cust VARCHAR2(60); v_cost NUMBER; v_bal NUMBER;
BEGIN
  SELECT acct_no, cust_id INTO v_acct, v_cust FROM entr_flow WHERE local_order_no = p_local;
  p_trade_release_fund(p_local, p_volume);
  v_cost := p_b_margin + p_m_margin + p_b_prepare + p_m_prepare + p_b_fare + p_m_fare;
  UPDATE fund SET real_b_margin = real_b_margin + p_b_margin, real_m_margin = real_m_margin + p_m_margin,
      deli_prepare = deli_prepare + p_b_prepare + p_m_prepare, real_b_exch_fare = real_b_exch_fare + p_b_fare,
      real_m_exch_fare = real_m_exch_fare + p_m_fare, curr_bal = curr_bal - p_b_fare - p_m_fare,
      curr_can_use = curr_can_use - v_cost, curr_can_get = curr_can_get - v_cost WHERE acct_no = v_acct;
  IF SQL%ROWCOUNT = 0 THEN p_trade_raise(20010, 'fund not updated'); END IF;
  INSERT INTO forward_posi (open_date, due_date, acct_no, cust_id, prod_code) SELECT p_date, p_due_date, v_acct, v_cust, p_prod
    FROM dual WHERE NOT EXISTS (SELECT 1 FROM forward_posi WHERE acct_no = v_acct AND prod_code = p_prod);
  v_bal := p_price * p_volume * f_hand_to_gram(p_prod);
  IF p_bs = 'b' THEN
    UPDATE forward_posi SET curr_long_amt = curr_long_amt + p_volume, curr_long_can_use = curr_long_can_use + p_volume,
        open_long_amt = open_long_amt + p_volume, net_amt = net_amt + p_volume, long_posi_bal = long_posi_bal + v_bal,
        b_margin = b_margin + p_b_margin, m_margin = m_margin + p_m_margin WHERE acct_no = v_acct AND prod_code = p_prod;
  ELSE
    UPDATE forward_posi SET curr_short_amt = curr_short_amt + p_volume, curr_short_can_use = curr_short_can_use + p_volume,
        open_short_amt = open_short_amt + p_volume, net_amt = net_amt - p_volume, short_posi_bal = short_posi_bal + v_bal,
        b_margin = b_margin + p_b_margin, m_margin = m_margin + p_m_margin WHERE acct_no = v_acct AND prod_code = p_prod;
  END IF;
  p_trade_match_ins(p_match_no, p_order_no, p_local, p_date, p_time, p_price, p_volume, NULL, v_bal, p_b_fare, p_m_fare,
    p_b_margin, p_m_margin, 0, p_client_type, p_member, p_broker);
END;
//

CREATE OR REPLACE PROCEDURE p_defer_open_match(p_match_no IN VARCHAR2, p_order_no IN VARCHAR2, p_local IN VARCHAR2,
    p_prod IN VARCHAR2, p_price IN NUMBER, p_volume IN NUMBER, p_b_margin IN NUMBER, p_m_margin IN NUMBER,
    p_b_fare IN NUMBER, p_m_fare IN NUMBER, p_bs IN VARCHAR2, p_date IN VARCHAR2, p_time IN VARCHAR2,
    p_client_type IN VARCHAR2, p_member IN VARCHAR2, p_broker IN VARCHAR2) AS
  v_acct VARCHAR2(60); v_cust VARCHAR2(60); v_cost NUMBER;
BEGIN
  SELECT acct_no, cust_id INTO v_acct, v_cust FROM entr_flow WHERE local_order_no = p_local;
  p_trade_release_fund(p_local, p_volume);
  v_cost := p_b_margin + p_m_margin + p_b_fare + p_m_fare;
  UPDATE fund SET real_b_margin = real_b_margin + p_b_margin, real_m_margin = real_m_margin + p_m_margin,
      real_b_exch_fare = real_b_exch_fare + p_b_fare, real_m_exch_fare = real_m_exch_fare + p_m_fare,
      curr_bal = curr_bal - p_b_fare - p_m_fare, curr_can_use = curr_can_use - v_cost, curr_can_get = curr_can_get - v_cost
    WHERE acct_no = v_acct;
  IF SQL%ROWCOUNT = 0 THEN p_trade_raise(20010, 'fund not updated'); END IF;
  p_trade_posi_row(v_acct, p_prod);
  IF p_bs = 'b' THEN
    UPDATE defer_posi SET long_open_avg_price = (long_open_avg_price * curr_long_amt + p_price * p_volume)
          / (curr_long_amt + p_volume),
        long_posi_avg_price = (long_posi_avg_price * curr_long_amt + p_price * p_volume) / (curr_long_amt + p_volume),
        curr_long_amt = curr_long_amt + p_volume, curr_long_can_use = curr_long_can_use + p_volume,
        open_long_amt = open_long_amt + p_volume WHERE acct_no = v_acct AND prod_code = p_prod;
  ELSE
    UPDATE defer_posi SET short_open_avg_price = (short_open_avg_price * curr_short_amt + p_price * p_volume)
          / (curr_short_amt + p_volume),
        short_posi_avg_price = (short_posi_avg_price * curr_short_amt + p_price * p_volume) / (curr_short_amt + p_volume),
        curr_short_amt = curr_short_amt + p_volume, curr_short_can_use = curr_short_can_use + p_volume,
        open_short_amt = open_short_amt + p_volume WHERE acct_no = v_acct AND prod_code = p_prod;
  END IF;
  IF SQL%ROWCOUNT = 0 THEN p_trade_raise(20013, 'position not updated'); END IF;
  INSERT INTO defer_posi_detail (acct_no, cust_id, match_no, order_no, prod_code, long_short, stor_date, stor_time, stor_amt,
      stor_price, remain, b_margin, m_margin)
    VALUES (v_acct, v_cust, p_match_no, p_order_no, p_prod, CASE WHEN p_bs = 'b' THEN '1' ELSE '0' END, p_date, p_time,
      p_volume, p_price, p_volume, p_b_margin, p_m_margin);
  p_trade_match_ins(p_match_no, p_order_no, p_local, p_date, p_time, p_price, p_volume, NULL,
    p_price * p_volume * f_hand_to_gram(p_prod), p_b_fare, p_m_fare, p_b_margin, p_m_margin, 0, p_client_type, p_member,
    p_broker);
END;
//

-- margin released and profit/loss of closing p_amount lots at p_price, oldest position details first (bs 's' closes
-- long details, 'b' short ones); p_flag '0' only computes, '1' (close) and '2' (delivery) also take the lots off
CREATE OR REPLACE PROCEDURE p_defer_cov_margin_surplus(p_date IN VARCHAR2, p_acct IN VARCHAR2, p_prod IN VARCHAR2,
    p_bs IN VARCHAR2, p_price IN NUMBER, p_amount IN NUMBER, p_flag IN VARCHAR2, p_b_margin OUT DOUBLE,
    p_m_margin OUT DOUBLE, p_surplus OUT DOUBLE) AS
  v_left NUMBER := p_amount; v_n NUMBER; v_unit NUMBER := f_hand_to_gram(p_prod);
  CURSOR c IS SELECT match_no, stor_amt, stor_price, remain, b_margin, m_margin FROM defer_posi_detail
    WHERE acct_no = p_acct AND prod_code = p_prod AND long_short = CASE WHEN p_bs = 's' THEN '1' ELSE '0' END
      AND remain > 0 ORDER BY stor_date, stor_time, match_no;
BEGIN
  p_b_margin := 0; p_m_margin := 0; p_surplus := 0;
  FOR r IN c LOOP
    EXIT WHEN v_left <= 0;
    v_n := least(r.remain, v_left);
    p_b_margin := p_b_margin + round(r.b_margin * v_n / r.stor_amt, 2);
    p_m_margin := p_m_margin + round(r.m_margin * v_n / r.stor_amt, 2);
    p_surplus := p_surplus + round(CASE WHEN p_bs = 's' THEN p_price - r.stor_price ELSE r.stor_price - p_price END
      * v_n * v_unit, 2);
    IF p_flag = '1' THEN
      UPDATE defer_posi_detail SET remain = remain - v_n, cov_amt = cov_amt + v_n
        WHERE acct_no = p_acct AND prod_code = p_prod AND match_no = r.match_no;
    ELSIF p_flag = '2' THEN
      UPDATE defer_posi_detail SET remain = remain - v_n, deli_amt = deli_amt + v_n
        WHERE acct_no = p_acct AND prod_code = p_prod AND match_no = r.match_no;
    END IF;
    v_left := v_left - v_n;
  END LOOP;
END;
//

CREATE OR REPLACE PROCEDURE p_defer_cov_match(p_match_no IN VARCHAR2, p_order_no IN VARCHAR2, p_local IN VARCHAR2,
    p_prod IN VARCHAR2, p_price IN NUMBER, p_volume IN NUMBER, p_b_margin IN NUMBER, p_m_margin IN NUMBER,
    p_b_fare IN NUMBER, p_m_fare IN NUMBER, p_surplus IN NUMBER, p_bs IN VARCHAR2, p_date IN VARCHAR2, p_time IN VARCHAR2,
    p_client_type IN VARCHAR2, p_member IN VARCHAR2, p_broker IN VARCHAR2, p_acct IN VARCHAR2) AS
  v_b DOUBLE; v_m DOUBLE; v_s DOUBLE; v_gain NUMBER;
BEGIN
  IF p_bs = 's' THEN
    UPDATE defer_posi SET cov_long_froz_amt = cov_long_froz_amt - p_volume, curr_long_amt = curr_long_amt - p_volume,
        cov_long_amt = cov_long_amt + p_volume WHERE acct_no = p_acct AND prod_code = p_prod;
  ELSE
    UPDATE defer_posi SET cov_short_froz_amt = cov_short_froz_amt - p_volume, curr_short_amt = curr_short_amt - p_volume,
        cov_short_amt = cov_short_amt + p_volume WHERE acct_no = p_acct AND prod_code = p_prod;
  END IF;
  IF SQL%ROWCOUNT = 0 THEN p_trade_raise(20013, 'position not updated'); END IF;
  p_defer_cov_margin_surplus(p_date, p_acct, p_prod, p_bs, p_price, p_volume, '1', v_b, v_m, v_s);
  v_gain := p_b_margin + p_m_margin + p_surplus - p_b_fare - p_m_fare;
  UPDATE fund SET real_b_margin = real_b_margin - p_b_margin, real_m_margin = real_m_margin - p_m_margin,
      cov_surplus = cov_surplus + p_surplus, real_b_exch_fare = real_b_exch_fare + p_b_fare,
      real_m_exch_fare = real_m_exch_fare + p_m_fare, curr_bal = curr_bal + p_surplus - p_b_fare - p_m_fare,
      curr_can_use = curr_can_use + v_gain, curr_can_get = curr_can_get + v_gain WHERE acct_no = p_acct;
  IF SQL%ROWCOUNT = 0 THEN p_trade_raise(20010, 'fund not updated'); END IF;
  p_trade_match_ins(p_match_no, p_order_no, p_local, p_date, p_time, p_price, p_volume, NULL,
    p_price * p_volume * f_hand_to_gram(p_prod), p_b_fare, p_m_fare, p_b_margin, p_m_margin, p_surplus, p_client_type,
    p_member, p_broker);
END;
//

-- delivery matched: the position's margin and the extra p_b_extra + p_m_extra become the delivery prepayment; the
-- goods and money change hands at the settlement
CREATE OR REPLACE PROCEDURE p_defer_delivery_match(p_match_no IN VARCHAR2, p_order_no IN VARCHAR2, p_local IN VARCHAR2,
    p_prod IN VARCHAR2, p_price IN NUMBER, p_volume IN NUMBER, p_b_extra IN NUMBER, p_m_extra IN NUMBER, p_bs IN VARCHAR2,
    p_date IN VARCHAR2, p_time IN VARCHAR2, p_member IN VARCHAR2, p_broker IN VARCHAR2) AS
  v_acct VARCHAR2(60); v_b DOUBLE; v_m DOUBLE; v_s DOUBLE;
BEGIN
  SELECT acct_no INTO v_acct FROM entr_flow WHERE local_order_no = p_local;
  p_trade_release_fund(p_local, p_volume);
  IF p_bs = 'b' THEN
    UPDATE defer_posi SET deli_long_froz_amt = deli_long_froz_amt - p_volume, curr_long_amt = curr_long_amt - p_volume,
        deli_long_amt = deli_long_amt + p_volume WHERE acct_no = v_acct AND prod_code = p_prod;
  ELSE
    UPDATE defer_posi SET deli_short_froz_amt = deli_short_froz_amt - p_volume, curr_short_amt = curr_short_amt - p_volume,
        deli_short_amt = deli_short_amt + p_volume WHERE acct_no = v_acct AND prod_code = p_prod;
  END IF;
  IF SQL%ROWCOUNT = 0 THEN p_trade_raise(20013, 'position not updated'); END IF;
  -- a delivery buy takes long details, a delivery sell short ones
  p_defer_cov_margin_surplus(p_date, v_acct, p_prod, CASE WHEN p_bs = 'b' THEN 's' ELSE 'b' END, p_price, p_volume, '2',
    v_b, v_m, v_s);
  UPDATE fund SET real_b_margin = real_b_margin - v_b, real_m_margin = real_m_margin - v_m,
      deli_prepare = deli_prepare + v_b + v_m + p_b_extra + p_m_extra,
      curr_can_use = curr_can_use - p_b_extra - p_m_extra, curr_can_get = curr_can_get - p_b_extra - p_m_extra
    WHERE acct_no = v_acct;
  p_trade_match_ins(p_match_no, p_order_no, p_local, p_date, p_time, p_price, p_volume, NULL,
    p_price * p_volume * f_hand_to_gram(p_prod), 0, 0, v_b, v_m, 0, '', p_member, p_broker);
END;
//

CREATE OR REPLACE PROCEDURE p_defer_mid_delivery_match(p_match_no IN VARCHAR2, p_order_no IN VARCHAR2,
    p_local IN VARCHAR2, p_prod IN VARCHAR2, p_price IN NUMBER, p_volume IN NUMBER, p_b_margin IN NUMBER,
    p_m_margin IN NUMBER, p_b_prepare IN NUMBER, p_m_prepare IN NUMBER, p_bs IN VARCHAR2, p_date IN VARCHAR2,
    p_time IN VARCHAR2, p_member IN VARCHAR2, p_broker IN VARCHAR2) AS
  v_acct VARCHAR2(60); v_cost NUMBER;
BEGIN
  SELECT acct_no INTO v_acct FROM entr_flow WHERE local_order_no = p_local;
  p_trade_release_fund(p_local, p_volume);
  v_cost := p_b_margin + p_m_margin + p_b_prepare + p_m_prepare;
  UPDATE fund SET real_b_margin = real_b_margin + p_b_margin, real_m_margin = real_m_margin + p_m_margin,
      deli_prepare = deli_prepare + p_b_prepare + p_m_prepare, curr_can_use = curr_can_use - v_cost,
      curr_can_get = curr_can_get - v_cost WHERE acct_no = v_acct;
  IF SQL%ROWCOUNT = 0 THEN p_trade_raise(20010, 'fund not updated'); END IF;
  p_trade_posi_row(v_acct, p_prod);
  IF p_bs = 'b' THEN
    UPDATE defer_posi SET midd_open_long_amt = midd_open_long_amt + p_volume WHERE acct_no = v_acct AND prod_code = p_prod;
  ELSE
    UPDATE defer_posi SET midd_open_short_amt = midd_open_short_amt + p_volume WHERE acct_no = v_acct AND prod_code = p_prod;
  END IF;
  p_trade_match_ins(p_match_no, p_order_no, p_local, p_date, p_time, p_price, p_volume, NULL,
    p_price * p_volume * f_hand_to_gram(p_prod), 0, 0, p_b_margin, p_m_margin, 0, '', p_member, p_broker);
END;
//

DELIMITER ;

-- the order states and trade codes named by the order lists (T4070, T4072: v_ct_b_entr_stat, v_ct_exch_code)
INSERT INTO code_table (code_type, code_id, code_desc)
  SELECT t.code_type, t.code_id, t.code_desc FROM (
    SELECT 'b_entr_stat' code_type, '1' code_id, '已发送' code_desc FROM dual UNION ALL SELECT 'b_entr_stat', 'o', '已应答' FROM dual
    UNION ALL SELECT 'b_entr_stat', 'p', '部分成交' FROM dual UNION ALL SELECT 'b_entr_stat', 'c', '全部成交' FROM dual
    UNION ALL SELECT 'b_entr_stat', 'd', '已撤单' FROM dual UNION ALL SELECT 'b_entr_stat', 's', '部成部撤' FROM dual
    UNION ALL SELECT 'b_entr_stat', '2', '无效' FROM dual
    UNION ALL SELECT 'exch_code', '4011', '现货买入' FROM dual UNION ALL SELECT 'exch_code', '4012', '现货卖出' FROM dual
    UNION ALL SELECT 'exch_code', '4021', '远期开多' FROM dual UNION ALL SELECT 'exch_code', '4022', '远期开空' FROM dual
    UNION ALL SELECT 'exch_code', '4041', '延期开多' FROM dual UNION ALL SELECT 'exch_code', '4042', '延期开空' FROM dual
    UNION ALL SELECT 'exch_code', '4043', '延期平多' FROM dual UNION ALL SELECT 'exch_code', '4044', '延期平空' FROM dual
    UNION ALL SELECT 'exch_code', '4045', '交收申报买' FROM dual UNION ALL SELECT 'exch_code', '4046', '交收申报卖' FROM dual
    UNION ALL SELECT 'exch_code', '4047', '中立仓申报买' FROM dual UNION ALL SELECT 'exch_code', '4048', '中立仓申报卖' FROM dual
  ) t WHERE NOT EXISTS (SELECT 1 FROM code_table c WHERE c.code_type = t.code_type AND c.code_id = t.code_id);

-- pre-orders: MemTab_before_order_flow applies the para_update rows (pk_value1 = seq_no) after the last it saw
SET sql_mode = '';
DELIMITER //
CREATE OR REPLACE TRIGGER trg_before_order_flow_ins AFTER INSERT ON before_order_flow FOR EACH ROW
  CALL p_para_changed('before_order_flow', NEW.seq_no, NEW.seq_no, 'insert') //
CREATE OR REPLACE TRIGGER trg_before_order_flow_upd AFTER UPDATE ON before_order_flow FOR EACH ROW
  CALL p_para_changed('before_order_flow', NEW.seq_no, OLD.seq_no, 'update') //
CREATE OR REPLACE TRIGGER trg_before_order_flow_del AFTER DELETE ON before_order_flow FOR EACH ROW
  CALL p_para_changed('before_order_flow', OLD.seq_no, OLD.seq_no, 'delete') //
DELIMITER ;
SET sql_mode = ORACLE;
