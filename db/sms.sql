-- SMS notification: the message flow written by ConstantSms (T3056, T3057, SmsTradeThread), the
-- end-of-day risk SMS formats read by T3057, and the columns T3057 reads from the day's risk detail.
CREATE TABLE IF NOT EXISTS sms_content_flow (
  req_no VARCHAR2(40) PRIMARY KEY, req_type VARCHAR2(10), try_rimes NUMBER(10), exch_date VARCHAR2(8),
  source_type VARCHAR2(10), cust_abbr VARCHAR2(200), acct_no VARCHAR2(60), branch_id VARCHAR2(60),
  agent_name VARCHAR2(200), bk_acct_no VARCHAR2(200), acct_type VARCHAR2(60), cust_type VARCHAR2(60),
  mobile VARCHAR2(60), risk_from_type VARCHAR2(10), risk_to_type VARCHAR2(10), risk_from_grade VARCHAR2(10),
  risk_to_grade VARCHAR2(10), risk_yday_type VARCHAR2(10), risk_yday_grade VARCHAR2(10), debt_call VARCHAR2(40),
  surplus VARCHAR2(40), risk_degree1 VARCHAR2(40), risk_degree2 VARCHAR2(40), margin VARCHAR2(40),
  margin_mem VARCHAR2(40), margin_exch VARCHAR2(40), curr_can_use VARCHAR2(40), sms_content VARCHAR2(1000),
  states VARCHAR2(10), ret_code VARCHAR2(40), ret_msg VARCHAR2(400));
-- one format per account type and risk type; the 『...』 placeholders are ConstantSms.NOTIFY_CONTENT
CREATE TABLE IF NOT EXISTS risk_sms_notify_para (
  acct_type VARCHAR2(60), risk_type VARCHAR2(10), sms_content_fmt VARCHAR2(1000), PRIMARY KEY (acct_type, risk_type));
CREATE TABLE IF NOT EXISTS his_end_day_risk_detail (acct_no VARCHAR2(60), exch_date VARCHAR2(8));
ALTER TABLE his_end_day_risk_detail
  ADD COLUMN IF NOT EXISTS risk_type VARCHAR2(10), ADD COLUMN IF NOT EXISTS margin_call VARCHAR2(40),
  ADD COLUMN IF NOT EXISTS mark_surplus VARCHAR2(40), ADD COLUMN IF NOT EXISTS risk_degree1 VARCHAR2(40),
  ADD COLUMN IF NOT EXISTS risk_degree2 VARCHAR2(40), ADD COLUMN IF NOT EXISTS margin_mem VARCHAR2(40),
  ADD COLUMN IF NOT EXISTS margin_exch VARCHAR2(40), ADD COLUMN IF NOT EXISTS can_use_bal VARCHAR2(40),
  ADD COLUMN IF NOT EXISTS send_state NUMBER(1) DEFAULT 0;

INSERT INTO risk_sms_notify_para (acct_type, risk_type, sms_content_fmt) VALUES
  ('1', '1', '尊敬的『cust』(『acctno』)：截至『exdate』日终，您的风险度为『degree』，保证金『margin』元，可用资金『capi』元，请关注风险。'),
  ('1', '2', '尊敬的『cust』(『acctno』)：截至『exdate』日终，您的风险度为『degree』，需追加保证金『debt』元，浮动盈亏『bal』元，请及时追加。'),
  ('1', '3', '尊敬的『cust』(『acctno』)：截至『exdate』日终，您的风险度为『degree』，已达强平线，需追加保证金『debt』元，请立即处理。');
