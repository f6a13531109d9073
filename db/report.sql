-- Reports (issue 11): T6005/T6006/T6007 and the RptDs_* data sources. Loaded after query (db/load.sh); sql_mode=ORACLE.
-- report_config: one report per data source (data_source = ArrayListMsg text: the source, then MakeRptInfo for the header).
-- T6006 reads the rdlc folder from system_para REPORT_RDLC_FILE_PATH, T6005 from the settings key of the same name.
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
CALL qr_table('acct_reg_flow', 'acct_no varchar(40); acct_reg_type varchar(40); o_date datetime');
CALL qr_table('bank_info', 'acct_no varchar(40); acct_type varchar(40); branch_id varchar(40)');
CALL qr_table('his_acct_fare_flow', 'exch_date varchar(40); in_account_flag varchar(40); o_bk_card_no varchar(40); o_date datetime; o_fare_bal decimal(18,4)');
CALL qr_table('his_end_day_risk_detail', 'acct_no varchar(40); exch_date varchar(40); grade_id varchar(40); margin_call decimal(18,4); risk_degree1 varchar(100); risk_index varchar(100)');
CALL qr_table('his_m_cust_fare_allot', 'benefit_acct_no varchar(40); branch_id varchar(40); fare_value decimal(18,4); match_no varchar(40); order_no varchar(40)');
CALL qr_table('his_m_defer_posi_detail', 'acct_no varchar(40); long_short varchar(40); prod_code varchar(40); remain decimal(18,4); stor_date varchar(40); stor_price decimal(18,4)');
CALL qr_table('m_forward_posi', 'cov_amt decimal(18,4); curr_amt decimal(18,4); last_amt decimal(18,4); long_short varchar(40); open_amt decimal(18,4); surplus decimal(18,4); t varchar(100)');
CALL qr_table('report_broker_match', 'broker_id varchar(40); match_no varchar(40); order_no varchar(40); rate decimal(18,4)');
CALL qr_table('report_sum_fund', 'acct_type varchar(40); branch_id varchar(40); exch_date varchar(40); in_bal decimal(18,4); out_bal decimal(18,4)');
CALL qr_table('report_sum_match', 'acct_type varchar(40); b_exch_fare decimal(18,4); branch_id varchar(40); exch_date varchar(40); i_match_weight decimal(18,4); m_exch_fare decimal(18,4); match_amount decimal(18,4); match_amt decimal(18,4); match_bal decimal(18,4); match_num decimal(18,4); match_weight decimal(18,4); o_match_weight varchar(40); parent_fare decimal(18,4); prod_code varchar(40); self_fare decimal(18,4); term_type varchar(40)');
CALL qr_table('report_sum_storage', 'acct_type varchar(40); branch_id varchar(40); curr_amt decimal(18,4); day_draw decimal(18,4); exch_date varchar(40); variety_id varchar(40)');
CALL qr_table('risk_grade', 'grade_id varchar(40); grade_name varchar(40)');
-- customers with the name of their account type
CREATE OR REPLACE VIEW v_cust_info_report AS
  SELECT c.acct_no, c.cust_id, c.cust_abbr, c.cust_name, c.account_no, c.acct_type, t.code_desc AS acct_type_name,
         c.acct_stat, c.branch_id, c.grade_id
  FROM cust_info c LEFT JOIN code_table t ON t.code_type = 'acct_type' AND t.code_id = c.acct_type;
-- daily fund history with the day's balance as the deposit
CREATE OR REPLACE VIEW v_his_m_fund_deposit AS
  SELECT exch_date, acct_no, curr_can_use, curr_bal AS day_deposit FROM his_m_fund;
-- each exchange date (system_stat, one row per day) with the next one and the calendar days between them (1 for the last)
CREATE OR REPLACE VIEW v_next_exch_date AS
  SELECT s.exch_date,
         nvl((SELECT min(n.exch_date) FROM system_stat n WHERE n.exch_date > s.exch_date), s.exch_date) AS next_exch_date,
         nvl(datediff(str_to_date((SELECT min(n.exch_date) FROM system_stat n WHERE n.exch_date > s.exch_date), '%Y%m%d'),
                      str_to_date(s.exch_date, '%Y%m%d')), 1) AS interval_date
  FROM system_stat s;

-- layouts
INSERT INTO report_config (report_id, report_name, cell_num, cell_inv_width, cell_inv_height, data_source) VALUES
('AcctSettleDefer', '延期持仓报表数据源，按多仓、空仓分别列出持仓明细', 4, 10, 5, 'AcctSettleDefer∧MakeRptInfo∧'),
('AcctSettleDeferMonth', 'AcctSettleDeferMonth', 4, 10, 5, 'AcctSettleDeferMonth∧MakeRptInfo∧'),
('AcctSettleForward', 'AcctSettleForward', 4, 10, 5, 'AcctSettleForward∧MakeRptInfo∧'),
('AcctSettleFund', 'AcctSettleFund', 4, 10, 5, 'AcctSettleFund∧MakeRptInfo∧'),
('AcctSettleFundDetail', 'AcctSettleFundDetail', 4, 10, 5, 'AcctSettleFundDetail∧MakeRptInfo∧'),
('AcctSettleFundDetailMonth', 'AcctSettleFundDetailMonth', 4, 10, 5, 'AcctSettleFundDetailMonth∧MakeRptInfo∧'),
('AcctSettleFundInOutFlow', 'AcctSettleFundInOutFlow', 4, 10, 5, 'AcctSettleFundInOutFlow∧MakeRptInfo∧'),
('AcctSettleFundMonth', 'AcctSettleFundMonth', 4, 10, 5, 'AcctSettleFundMonth∧MakeRptInfo∧'),
('AcctSettleMatchFlow', 'AcctSettleMatchFlow', 4, 10, 5, 'AcctSettleMatchFlow∧MakeRptInfo∧'),
('AcctSettleRisk', 'AcctSettleRisk', 4, 10, 5, 'AcctSettleRisk∧MakeRptInfo∧'),
('AcctSettleRiskMonth', 'AcctSettleRiskMonth', 4, 10, 5, 'AcctSettleRiskMonth∧MakeRptInfo∧'),
('AcctSettleStorage', 'AcctSettleStorage', 4, 10, 5, 'AcctSettleStorage∧MakeRptInfo∧'),
('AcctSettleStorageMonth', 'AcctSettleStorageMonth', 4, 10, 5, 'AcctSettleStorageMonth∧MakeRptInfo∧'),
('AcctSettleSurplus', 'AcctSettleSurplus', 4, 10, 5, 'AcctSettleSurplus∧MakeRptInfo∧'),
('AcctSettleSurplusMonth', 'AcctSettleSurplusMonth', 4, 10, 5, 'AcctSettleSurplusMonth∧MakeRptInfo∧'),
('BranchSettleDefer', '代理机构市场结算单 期货持仓明细', 4, 10, 5, 'BranchSettleDefer∧MakeRptInfo∧'),
('BranchSettleDeferM', '代理机构市场结算单 期货持仓明细（按月）', 4, 10, 5, 'BranchSettleDeferM∧MakeRptInfo∧'),
('BranchSettleForward', '代理机构市场结算单 远期持仓明细', 4, 10, 5, 'BranchSettleForward∧MakeRptInfo∧'),
('BranchSettleForwardM', '代理机构市场结算单 远期持仓明细（按月），只做参数校验，不设置查询语句', 4, 10, 5, 'BranchSettleForwardM∧MakeRptInfo∧'),
('BranchSettleFund', '代理机构市场结算单 资金明细', 4, 10, 5, 'BranchSettleFund∧MakeRptInfo∧'),
('BranchSettleFundDetail', 'Title: 结算总账单个交易商报表：资金及费用明细报表数据源', 4, 10, 5, 'BranchSettleFundDetail∧MakeRptInfo∧'),
('BranchSettleFundDetailM', 'Title: 结算总账单个交易商报表：资金及费用明细报表(月）数据源', 4, 10, 5, 'BranchSettleFundDetailM∧MakeRptInfo∧'),
('BranchSettleFundM', 'Title: 月结总账单个交易商报表：资金及费用明细报表数据源', 4, 10, 5, 'BranchSettleFundM∧MakeRptInfo∧'),
('BranchSettleMatch', 'Title: 结算总账单个交易商报表：成交情况报表（按商品）数据源', 4, 10, 5, 'BranchSettleMatch∧MakeRptInfo∧'),
('BranchSettleMatchM', 'Title: 结算总账单个交易商报表：成交情况报表（按商品）数据源', 4, 10, 5, 'BranchSettleMatchM∧MakeRptInfo∧'),
('BranchSettleStorage', '分支机构结算报表:报表项目 = 现货', 4, 10, 5, 'BranchSettleStorage∧MakeRptInfo∧'),
('BranchSettleStorageM', '分支机构结算报表汇总:品种金额 = 现货', 4, 10, 5, 'BranchSettleStorageM∧MakeRptInfo∧'),
('BranchSettleSurplus', '分支机构结算报表:持仓盯市盈亏', 4, 10, 5, 'BranchSettleSurplus∧MakeRptInfo∧'),
('BranchSettleSurplusM', '分支机构月报:根据交割月份用户累计盈亏', 4, 10, 5, 'BranchSettleSurplusM∧MakeRptInfo∧'),
('FundCollect', 'FundCollect', 4, 10, 5, 'FundCollect∧MakeRptInfo∧'),
('TopBraBankBal', 'TopBraBankBal', 4, 10, 5, 'TopBraBankBal∧MakeRptInfo∧'),
('TopBraBankGet', '经纪公司交割商品数量排名', 4, 10, 5, 'TopBraBankGet∧MakeRptInfo∧'),
('TopBraBankStorAcct', '经纪公司库存占比排名', 4, 10, 5, 'TopBraBankStorAcct∧MakeRptInfo∧'),
('TopExchFareAcct', 'TopExchFareAcct', 4, 10, 5, 'TopExchFareAcct∧MakeRptInfo∧'),
('TopExchFareBranch', 'TopExchFareBranch', 4, 10, 5, 'TopExchFareBranch∧MakeRptInfo∧'),
('TopGetAcct', '@类描述: 客户提单量排行', 4, 10, 5, 'TopGetAcct∧MakeRptInfo∧'),
('TopInOutBalAcct', '@类描述: 出入金排行', 4, 10, 5, 'TopInOutBalAcct∧MakeRptInfo∧'),
('TopMatchBalAcct', '@类描述: 成交排行榜', 4, 10, 5, 'TopMatchBalAcct∧MakeRptInfo∧'),
('TopMatchBalBranch', '@函数功能说明: 机构成交排行榜', 4, 10, 5, 'TopMatchBalBranch∧MakeRptInfo∧'),
('TopMatchWeightAcct', 'TopMatchWeightAcct', 4, 10, 5, 'TopMatchWeightAcct∧MakeRptInfo∧'),
('TopMatchWeightBranch', 'TopMatchWeightBranch', 4, 10, 5, 'TopMatchWeightBranch∧MakeRptInfo∧'),
('TopOpenAcct', 'TopOpenAcct', 4, 10, 5, 'TopOpenAcct∧MakeRptInfo∧'),
('TopStorAcct', 'TopStorAcct', 4, 10, 5, 'TopStorAcct∧MakeRptInfo∧'),
('TotalBalAcct', 'TotalBalAcct', 4, 10, 5, 'TotalBalAcct∧MakeRptInfo∧'),
('TotalBraBankExchAcct', 'TotalBraBankExchAcct', 4, 10, 5, 'TotalBraBankExchAcct∧MakeRptInfo∧'),
('TotalBraBankExchWay', 'TotalBraBankExchWay', 4, 10, 5, 'TotalBraBankExchWay∧MakeRptInfo∧'),
('TotalBraBankManager', 'TotalBraBankManager', 4, 10, 5, 'TotalBraBankManager∧MakeRptInfo∧'),
('TotalBranchBalAcct', 'TotalBranchBalAcct', 4, 10, 5, 'TotalBranchBalAcct∧MakeRptInfo∧'),
('TotalBranchExchFr', 'TotalBranchExchFr', 4, 10, 5, 'TotalBranchExchFr∧MakeRptInfo∧'),
('TotalBranchExchGr', 'TotalBranchExchGr', 4, 10, 5, 'TotalBranchExchGr∧MakeRptInfo∧'),
('TotalBranchLiquResult', 'TotalBranchLiquResult', 4, 10, 5, 'TotalBranchLiquResult∧MakeRptInfo∧'),
('TotalBranchPreLiquResult', 'TotalBranchPreLiquResult', 4, 10, 5, 'TotalBranchPreLiquResult∧MakeRptInfo∧'),
('TotalCustExchFare', 'TotalCustExchFare', 4, 10, 5, 'TotalCustExchFare∧MakeRptInfo∧'),
('TotalExchFare', 'TotalExchFare', 4, 10, 5, 'TotalExchFare∧MakeRptInfo∧'),
('TotalExchFareBase', 'TotalExchFareBase', 4, 10, 5, 'TotalExchFareBase∧MakeRptInfo∧'),
('TotalInOutBalSelf', 'TotalInOutBalSelf', 4, 10, 5, 'TotalInOutBalSelf∧MakeRptInfo∧'),
('TotalLiquResult', 'TotalLiquResult', 4, 10, 5, 'TotalLiquResult∧MakeRptInfo∧'),
('TotalManagerAcct', '代理机构佣金统计报表', 4, 10, 5, 'TotalManagerAcct∧MakeRptInfo∧'),
('TotalMatchWeight', '@class 按品种统计成交重量、数量、金额及其占比', 4, 10, 5, 'TotalMatchWeight∧MakeRptInfo∧'),
('TotalNoExchAcct', '@class 无成交户统计', 4, 10, 5, 'TotalNoExchAcct∧MakeRptInfo∧'),
('TotalOverBalAcct', 'TotalOverBalAcct', 4, 10, 5, 'TotalOverBalAcct∧MakeRptInfo∧'),
('TotalPreLiquResult', '@class  预清算统计', 4, 10, 5, 'TotalPreLiquResult∧MakeRptInfo∧'),
('TotalSingleCustTrans', 'TotalSingleCustTrans', 4, 10, 5, 'TotalSingleCustTrans∧MakeRptInfo∧'),
('TotalTellerExch', '@class 柜员成交量及交割量统计', 4, 10, 5, 'TotalTellerExch∧MakeRptInfo∧'),
('dsTakeSheet', '取款交收单打印数据源', 4, 10, 5, 'dsTakeSheet∧'),
('dsTakeSheetDetail', '取款交收单据详细数据源', 4, 10, 5, 'dsTakeSheetDetail∧');
INSERT INTO system_para (para_id, para_desc, para_type, para_value) VALUES
('REPORT_RDLC_FILE_PATH', 'folder of the report definitions (<report_id>.rdlc); same as the settings key', '1', './rdlc');
INSERT INTO report_term_info (report_id, term_id, default_value, class_name, width_rate, view_order) VALUES
('AcctSettleDefer', 'acct_no', '', 'TextBox', '1', 1),
('AcctSettleDefer', 'exch_date', '', 'DateBox', '1', 2),
('AcctSettleDeferMonth', 'acct_no', '', 'TextBox', '1', 1),
('AcctSettleDeferMonth', 'exch_date', '', 'DateBox', '1', 2),
('AcctSettleForward', 'exch_date', '', 'DateBox', '1', 1),
('AcctSettleForward', 'acct_no', '', 'TextBox', '1', 2),
('AcctSettleFund', 'acct_no', '', 'TextBox', '1', 1),
('AcctSettleFund', 'exch_date', '', 'DateBox', '1', 2),
('AcctSettleFundDetail', 'acct_no', '', 'TextBox', '1', 1),
('AcctSettleFundDetail', 'exch_date', '', 'DateBox', '1', 2),
('AcctSettleFundDetailMonth', 'acct_no', '', 'TextBox', '1', 1),
('AcctSettleFundDetailMonth', 'exch_date', '', 'DateBox', '1', 2),
('AcctSettleFundInOutFlow', 'acct_no', '', 'TextBox', '1', 1),
('AcctSettleFundInOutFlow', 'exch_date', '', 'DateBox', '1', 2),
('AcctSettleFundMonth', 'acct_no', '', 'TextBox', '1', 1),
('AcctSettleFundMonth', 'exch_date', '', 'DateBox', '1', 2),
('AcctSettleMatchFlow', 'acct_no', '', 'TextBox', '1', 1),
('AcctSettleMatchFlow', 'exch_date', '', 'DateBox', '1', 2),
('AcctSettleRisk', 'acct_no', '', 'TextBox', '1', 1),
('AcctSettleRisk', 'exch_date', '', 'DateBox', '1', 2),
('AcctSettleRiskMonth', 'acct_no', '', 'TextBox', '1', 1),
('AcctSettleRiskMonth', 'exch_date', '', 'DateBox', '1', 2),
('AcctSettleStorage', 'acct_no', '', 'TextBox', '1', 1),
('AcctSettleStorage', 'exch_date', '', 'DateBox', '1', 2),
('AcctSettleStorageMonth', 'acct_no', '', 'TextBox', '1', 1),
('AcctSettleStorageMonth', 'exch_date', '', 'DateBox', '1', 2),
('AcctSettleSurplus', 'acct_no', '', 'TextBox', '1', 1),
('AcctSettleSurplus', 'exch_date', '', 'DateBox', '1', 2),
('AcctSettleSurplusMonth', 'exch_date', '', 'DateBox', '1', 1),
('AcctSettleSurplusMonth', 'acct_no', '', 'TextBox', '1', 2),
('BranchSettleDefer', 'contain_flag', '', 'TextBox', '1', 1),
('BranchSettleDefer', 'exch_date', '', 'DateBox', '1', 2),
('BranchSettleDefer', 'branch_id', '', 'TextBox', '1', 3),
('BranchSettleDefer', 'acct_type', '', 'TextBox', '1', 4),
('BranchSettleDeferM', 'contain_flag', '', 'TextBox', '1', 1),
('BranchSettleDeferM', 'exch_date', '', 'DateBox', '1', 2),
('BranchSettleDeferM', 'branch_id', '', 'TextBox', '1', 3),
('BranchSettleDeferM', 'acct_type', '', 'TextBox', '1', 4),
('BranchSettleForward', 'contain_flag', '', 'TextBox', '1', 1),
('BranchSettleForward', 'exch_date', '', 'DateBox', '1', 2),
('BranchSettleForward', 'branch_id', '', 'TextBox', '1', 3),
('BranchSettleForward', 'acct_type', '', 'TextBox', '1', 4),
('BranchSettleForwardM', 'contain_flag', '', 'TextBox', '1', 1),
('BranchSettleForwardM', 'exch_date', '', 'DateBox', '1', 2),
('BranchSettleForwardM', 'branch_id', '', 'TextBox', '1', 3),
('BranchSettleForwardM', 'acct_type', '', 'TextBox', '1', 4),
('BranchSettleFund', 'contain_flag', '', 'TextBox', '1', 1),
('BranchSettleFund', 'exch_date', '', 'DateBox', '1', 2),
('BranchSettleFund', 'branch_id', '', 'TextBox', '1', 3),
('BranchSettleFund', 'acct_type', '', 'TextBox', '1', 4),
('BranchSettleFundDetail', 'exch_date', '', 'DateBox', '1', 1),
('BranchSettleFundDetail', 'contain_flag', '', 'TextBox', '1', 2),
('BranchSettleFundDetail', 'branch_id', '', 'TextBox', '1', 3),
('BranchSettleFundDetail', 'acct_type', '', 'TextBox', '1', 4),
('BranchSettleFundDetailM', 'exch_date', '', 'DateBox', '1', 1),
('BranchSettleFundDetailM', 'contain_flag', '', 'TextBox', '1', 2),
('BranchSettleFundDetailM', 'branch_id', '', 'TextBox', '1', 3),
('BranchSettleFundDetailM', 'acct_type', '', 'TextBox', '1', 4),
('BranchSettleFundM', 'contain_flag', '', 'TextBox', '1', 1),
('BranchSettleFundM', 'exch_date', '', 'DateBox', '1', 2),
('BranchSettleFundM', 'branch_id', '', 'TextBox', '1', 3),
('BranchSettleFundM', 'acct_type', '', 'TextBox', '1', 4),
('BranchSettleMatch', 'contain_flag', '', 'TextBox', '1', 1),
('BranchSettleMatch', 'exch_date', '', 'DateBox', '1', 2),
('BranchSettleMatch', 'branch_id', '', 'TextBox', '1', 3),
('BranchSettleMatch', 'acct_type', '', 'TextBox', '1', 4),
('BranchSettleMatchM', 'contain_flag', '', 'TextBox', '1', 1),
('BranchSettleMatchM', 'exch_date', '', 'DateBox', '1', 2),
('BranchSettleMatchM', 'branch_id', '', 'TextBox', '1', 3),
('BranchSettleMatchM', 'acct_type', '', 'TextBox', '1', 4),
('BranchSettleStorage', 'contain_flag', '', 'TextBox', '1', 1),
('BranchSettleStorage', 'exch_date', '', 'DateBox', '1', 2),
('BranchSettleStorage', 'branch_id', '', 'TextBox', '1', 3),
('BranchSettleStorage', 'acct_type', '', 'TextBox', '1', 4),
('BranchSettleStorageM', 'contain_flag', '', 'TextBox', '1', 1),
('BranchSettleStorageM', 'exch_date', '', 'DateBox', '1', 2),
('BranchSettleStorageM', 'branch_id', '', 'TextBox', '1', 3),
('BranchSettleStorageM', 'acct_type', '', 'TextBox', '1', 4),
('BranchSettleSurplus', 'contain_flag', '', 'TextBox', '1', 1),
('BranchSettleSurplus', 'exch_date', '', 'DateBox', '1', 2),
('BranchSettleSurplus', 'branch_id', '', 'TextBox', '1', 3),
('BranchSettleSurplus', 'acct_type', '', 'TextBox', '1', 4),
('BranchSettleSurplusM', 'contain_flag', '', 'TextBox', '1', 1),
('BranchSettleSurplusM', 'exch_date', '', 'DateBox', '1', 2),
('BranchSettleSurplusM', 'branch_id', '', 'TextBox', '1', 3),
('BranchSettleSurplusM', 'acct_type', '', 'TextBox', '1', 4),
('FundCollect', 'branch_id', '', 'TextBox', '1', 1),
('FundCollect', 'member_id', '', 'TextBox', '1', 2),
('FundCollect', 'exch_date', '', 'DateBox', '1', 3),
('TopBraBankBal', 'branch_id', '', 'TextBox', '1', 1),
('TopBraBankBal', 'top_num', '', 'TextBox', '1', 2),
('TopBraBankBal', 'acct_type', '', 'TextBox', '1', 3),
('TopBraBankBal', 'start_date', '', 'DateBox', '1', 4),
('TopBraBankBal', 'end_date', '', 'DateBox', '1', 5),
('TopBraBankGet', 'branch_id', '', 'TextBox', '1', 1),
('TopBraBankGet', 'top_num', '', 'TextBox', '1', 2),
('TopBraBankGet', 'variety_id', '', 'TextBox', '1', 3),
('TopBraBankGet', 'acct_type', '', 'TextBox', '1', 4),
('TopBraBankGet', 'start_date', '', 'DateBox', '1', 5),
('TopBraBankGet', 'end_date', '', 'DateBox', '1', 6),
('TopBraBankStorAcct', 'branch_id', '', 'TextBox', '1', 1),
('TopBraBankStorAcct', 'variety_id', '', 'TextBox', '1', 2),
('TopBraBankStorAcct', 'top_num', '', 'TextBox', '1', 3),
('TopBraBankStorAcct', 'acct_type', '', 'TextBox', '1', 4),
('TopBraBankStorAcct', 'exch_date', '', 'DateBox', '1', 5),
('TopExchFareAcct', 'branch_id', '', 'TextBox', '1', 1),
('TopExchFareAcct', 'top_num', '', 'TextBox', '1', 2),
('TopExchFareAcct', 'acct_type', '', 'TextBox', '1', 3),
('TopExchFareAcct', 'start_date', '', 'DateBox', '1', 4),
('TopExchFareAcct', 'end_date', '', 'DateBox', '1', 5),
('TopExchFareBranch', 'branch_id', '', 'TextBox', '1', 1),
('TopExchFareBranch', 'top_num', '', 'TextBox', '1', 2),
('TopExchFareBranch', 'acct_type', '', 'TextBox', '1', 3),
('TopExchFareBranch', 'start_date', '', 'DateBox', '1', 4),
('TopExchFareBranch', 'end_date', '', 'DateBox', '1', 5),
('TopGetAcct', 'top_num', '', 'TextBox', '1', 1),
('TopGetAcct', 'branch_id', '', 'TextBox', '1', 2),
('TopGetAcct', 'variety_id', '', 'TextBox', '1', 3),
('TopGetAcct', 'acct_type', '', 'TextBox', '1', 4),
('TopGetAcct', 'start_date', '', 'DateBox', '1', 5),
('TopGetAcct', 'end_date', '', 'DateBox', '1', 6),
('TopInOutBalAcct', 'top_num', '', 'TextBox', '1', 1),
('TopInOutBalAcct', 'branch_id', '', 'TextBox', '1', 2),
('TopInOutBalAcct', 'start_date', '', 'DateBox', '1', 3),
('TopInOutBalAcct', 'end_date', '', 'DateBox', '1', 4),
('TopInOutBalAcct', 'acct_type', '', 'TextBox', '1', 5),
('TopMatchBalAcct', 'branch_id', '', 'TextBox', '1', 1),
('TopMatchBalAcct', 'top_num', '', 'TextBox', '1', 2),
('TopMatchBalAcct', 'acct_type', '', 'TextBox', '1', 3),
('TopMatchBalAcct', 'start_date', '', 'DateBox', '1', 4),
('TopMatchBalAcct', 'end_date', '', 'DateBox', '1', 5),
('TopMatchBalBranch', 'branch_id', '', 'TextBox', '1', 1),
('TopMatchBalBranch', 'top_num', '', 'TextBox', '1', 2),
('TopMatchBalBranch', 'acct_type', '', 'TextBox', '1', 3),
('TopMatchBalBranch', 'start_date', '', 'DateBox', '1', 4),
('TopMatchBalBranch', 'end_date', '', 'DateBox', '1', 5),
('TopMatchWeightAcct', 'branch_id', '', 'TextBox', '1', 1),
('TopMatchWeightAcct', 'prod_code', '', 'TextBox', '1', 2),
('TopMatchWeightAcct', 'top_num', '', 'TextBox', '1', 3),
('TopMatchWeightAcct', 'acct_type', '', 'TextBox', '1', 4),
('TopMatchWeightAcct', 'start_date', '', 'DateBox', '1', 5),
('TopMatchWeightAcct', 'end_date', '', 'DateBox', '1', 6),
('TopMatchWeightBranch', 'branch_id', '', 'TextBox', '1', 1),
('TopMatchWeightBranch', 'prod_code', '', 'TextBox', '1', 2),
('TopMatchWeightBranch', 'top_num', '', 'TextBox', '1', 3),
('TopMatchWeightBranch', 'acct_type', '', 'TextBox', '1', 4),
('TopMatchWeightBranch', 'start_date', '', 'DateBox', '1', 5),
('TopMatchWeightBranch', 'end_date', '', 'DateBox', '1', 6),
('TopOpenAcct', 'branch_id', '', 'TextBox', '1', 1),
('TopOpenAcct', 'top_num', '', 'TextBox', '1', 2),
('TopOpenAcct', 'acct_type', '', 'TextBox', '1', 3),
('TopOpenAcct', 'start_date', '', 'DateBox', '1', 4),
('TopOpenAcct', 'end_date', '', 'DateBox', '1', 5),
('TopStorAcct', 'top_num', '', 'TextBox', '1', 1),
('TopStorAcct', 'branch_id', '', 'TextBox', '1', 2),
('TopStorAcct', 'variety_id', '', 'TextBox', '1', 3),
('TopStorAcct', 'start_date', '', 'DateBox', '1', 4),
('TopStorAcct', 'end_date', '', 'DateBox', '1', 5),
('TopStorAcct', 'acct_type', '', 'TextBox', '1', 6),
('TotalBalAcct', 'branch_id', '', 'TextBox', '1', 1),
('TotalBalAcct', 'start_date', '', 'DateBox', '1', 2),
('TotalBalAcct', 'end_date', '', 'DateBox', '1', 3),
('TotalBalAcct', 'acct_type', '', 'TextBox', '1', 4),
('TotalBalAcct', 'acct_no', '', 'TextBox', '1', 5),
('TotalBraBankExchAcct', 'branch_id', '', 'TextBox', '1', 1),
('TotalBraBankExchAcct', 'top_num', '', 'TextBox', '1', 2),
('TotalBraBankExchAcct', 'start_date', '', 'DateBox', '1', 3),
('TotalBraBankExchAcct', 'end_date', '', 'DateBox', '1', 4),
('TotalBraBankExchAcct', 'acct_type', '', 'TextBox', '1', 5),
('TotalBraBankExchWay', 'branch_id', '', 'TextBox', '1', 1),
('TotalBraBankExchWay', 'acct_type', '', 'TextBox', '1', 2),
('TotalBraBankExchWay', 'prod_code', '', 'TextBox', '1', 3),
('TotalBraBankExchWay', 'start_date', '', 'DateBox', '1', 4),
('TotalBraBankExchWay', 'end_date', '', 'DateBox', '1', 5),
('TotalBraBankManager', 'branch_id', '', 'TextBox', '1', 1),
('TotalBraBankManager', 'start_date', '', 'DateBox', '1', 2),
('TotalBraBankManager', 'end_date', '', 'DateBox', '1', 3),
('TotalBraBankManager', 'acct_type', '', 'TextBox', '1', 4),
('TotalBranchBalAcct', 'branch_id', '', 'TextBox', '1', 1),
('TotalBranchBalAcct', 'start_date', '', 'DateBox', '1', 2),
('TotalBranchBalAcct', 'end_date', '', 'DateBox', '1', 3),
('TotalBranchExchFr', 'branch_id', '', 'TextBox', '1', 1),
('TotalBranchExchFr', 'exch_date', '', 'DateBox', '1', 2),
('TotalBranchExchGr', 'branch_id', '', 'TextBox', '1', 1),
('TotalBranchExchGr', 'exch_date', '', 'DateBox', '1', 2),
('TotalBranchLiquResult', 'exch_date', '', 'DateBox', '1', 1),
('TotalBranchPreLiquResult', 'exch_date', '', 'DateBox', '1', 1),
('TotalCustExchFare', 'branch_id', '', 'TextBox', '1', 1),
('TotalCustExchFare', 'acct_type', '', 'TextBox', '1', 2),
('TotalCustExchFare', 'prod_code', '', 'TextBox', '1', 3),
('TotalCustExchFare', 'start_date', '', 'DateBox', '1', 4),
('TotalCustExchFare', 'end_date', '', 'DateBox', '1', 5),
('TotalExchFare', 'branch_id', '', 'TextBox', '1', 1),
('TotalExchFare', 'top_num', '', 'TextBox', '1', 2),
('TotalExchFare', 'acct_type', '', 'TextBox', '1', 3),
('TotalExchFare', 'start_date', '', 'DateBox', '1', 4),
('TotalExchFare', 'end_date', '', 'DateBox', '1', 5),
('TotalExchFareBase', 'branch_id', '', 'TextBox', '1', 1),
('TotalExchFareBase', 'exch_date', '', 'DateBox', '1', 2),
('TotalInOutBalSelf', 'access_way', '', 'TextBox', '1', 1),
('TotalInOutBalSelf', 'start_date', '', 'DateBox', '1', 2),
('TotalInOutBalSelf', 'end_date', '', 'DateBox', '1', 3),
('TotalLiquResult', 'exch_date', '', 'DateBox', '1', 1),
('TotalManagerAcct', 'branch_id', '', 'TextBox', '1', 1),
('TotalManagerAcct', 'acct_type', '', 'TextBox', '1', 2),
('TotalManagerAcct', 'start_date', '', 'DateBox', '1', 3),
('TotalManagerAcct', 'end_date', '', 'DateBox', '1', 4),
('TotalMatchWeight', 'branch_id', '', 'TextBox', '1', 1),
('TotalMatchWeight', 'acct_type', '', 'TextBox', '1', 2),
('TotalMatchWeight', 'start_date', '', 'DateBox', '1', 3),
('TotalMatchWeight', 'end_date', '', 'DateBox', '1', 4),
('TotalNoExchAcct', 'branch_id', '', 'TextBox', '1', 1),
('TotalNoExchAcct', 'start_date', '', 'DateBox', '1', 2),
('TotalNoExchAcct', 'end_date', '', 'DateBox', '1', 3),
('TotalNoExchAcct', 'acct_type', '', 'TextBox', '1', 4),
('TotalOverBalAcct', 'branch_id', '', 'TextBox', '1', 1),
('TotalOverBalAcct', 'acct_type', '', 'TextBox', '1', 2),
('TotalOverBalAcct', 'exch_date', '', 'DateBox', '1', 3),
('TotalPreLiquResult', 'exch_date', '', 'DateBox', '1', 1),
('TotalSingleCustTrans', 'branch_id', '', 'TextBox', '1', 1),
('TotalSingleCustTrans', 'tran_type', '', 'TextBox', '1', 2),
('TotalSingleCustTrans', 'start_date', '', 'DateBox', '1', 3),
('TotalSingleCustTrans', 'end_date', '', 'DateBox', '1', 4),
('TotalTellerExch', 'start_date', '', 'DateBox', '1', 1),
('TotalTellerExch', 'end_date', '', 'DateBox', '1', 2),
('dsTakeSheet', 'sheet_no', '', 'TextBox', '1', 1),
('dsTakeSheetDetail', 'sheet_no', '', 'TextBox', '1', 1);
-- menus that open the reports (invoke_method_para = report_id): all for the administrator role, the AcctSettle* ones for customers
INSERT INTO menu_info (menu_id, menu_name, parent_menu_id, view_order, invoke_method_para) VALUES ('61', '报表', ' ', 61, '');
INSERT INTO menu_info (menu_id, menu_name, parent_menu_id, view_order, invoke_method_para)
  SELECT concat('61', lpad(row_number() OVER (ORDER BY report_id), 3, '0')), report_name, '61', row_number() OVER (ORDER BY report_id), report_id FROM report_config;
INSERT INTO menu_role_right (menu_id, role_id) SELECT menu_id, 'R001' FROM menu_info WHERE menu_id LIKE '61%';
INSERT INTO menu_branch_right (branch_id, menu_id) SELECT 'B00000', menu_id FROM menu_info WHERE menu_id LIKE '61%';
INSERT INTO acct_menu_info (menu_id, menu_name, parent_menu_id, view_order, invoke_method_para)
  SELECT concat('61', lpad(row_number() OVER (ORDER BY report_id), 3, '0')), report_name, ' ', row_number() OVER (ORDER BY report_id), report_id
  FROM report_config WHERE report_id LIKE 'AcctSettle%';

-- sample data for the reports (same account and date as db/query.sql)
INSERT INTO acct_bank_info (acct_no, bank_no, is_sign) SELECT '1990000001', '1', '1' FROM dual WHERE NOT EXISTS (SELECT 1 FROM acct_bank_info WHERE acct_no = '1990000001');
INSERT INTO acct_reg_flow (acct_no, acct_reg_type, o_date) VALUES ('1990000001', '1', adddate(sysdate,-1));
INSERT INTO bank_info (acct_no, acct_type, bank_abbr, bank_no, bank_type, branch_id) SELECT '1990000001', '3', '1', '1', '1', 'B00000' FROM dual WHERE NOT EXISTS (SELECT 1 FROM bank_info WHERE acct_no = '1990000001');
INSERT INTO his_acct_fare_flow (exch_date, in_account_flag, o_bk_card_no, o_date, o_fare_bal) VALUES (to_char(adddate(sysdate,-1),'YYYYMMDD'), '1', '1', adddate(sysdate,-1), 10);
INSERT INTO his_end_day_risk_detail (acct_no, exch_date, grade_id, margin_call, risk_degree1, risk_index) VALUES ('1990000001', to_char(adddate(sysdate,-1),'YYYYMMDD'), '1', 10, '1', '1');
INSERT INTO his_m_cust_fare_allot (benefit_acct_no, branch_id, fare_value, match_no, order_no) VALUES ('B00000', 'B00000', 10, '1', '1');
INSERT INTO his_m_defer_posi_detail (acct_no, long_short, prod_code, remain, stor_date, stor_price) VALUES ('1990000001', '1', 'Au(T+D)', 10, to_char(adddate(sysdate,-1),'YYYYMMDD'), 10);
INSERT INTO m_forward_posi (open_date, due_date, acct_no, cust_id, prod_code, curr_long_amt, curr_short_amt, net_amt, curr_long_can_use, curr_short_can_use, open_long_amt, open_short_amt, cov_long_amt, cov_short_amt, long_posi_bal, short_posi_bal, float_surplus, cov_surplus, settle_price, b_margin, m_margin, long_limit, short_limit, exch_date, cov_amt, curr_amt, last_amt, long_short, open_amt, surplus, t) SELECT to_char(adddate(sysdate,-1),'YYYYMMDD'), to_char(adddate(sysdate,-1),'YYYYMMDD'), '1990000001', '1990000001', 'Au(T+D)', 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, to_char(adddate(sysdate,-1),'YYYYMMDD'), 10, 10, 10, '1', 10, 10, '1' FROM dual WHERE NOT EXISTS (SELECT 1 FROM m_forward_posi WHERE acct_no = '1990000001');
INSERT INTO report_broker_match (broker_id, match_no, order_no, rate) VALUES ('1', '1', '1', 10);
INSERT INTO report_sum_fund (acct_type, branch_id, exch_date, in_bal, out_bal) VALUES ('3', 'B00000', to_char(adddate(sysdate,-1),'YYYYMMDD'), 10, 10);
INSERT INTO report_sum_match (acct_type, b_exch_fare, branch_id, exch_date, i_match_weight, m_exch_fare, match_amount, match_amt, match_bal, match_num, match_weight, o_match_weight, parent_fare, prod_code, self_fare, term_type) VALUES ('3', 10, 'B00000', to_char(adddate(sysdate,-1),'YYYYMMDD'), 10, 10, 10, 10, 10, 10, 10, '1', 10, 'Au(T+D)', 10, '01');
INSERT INTO report_sum_storage (acct_type, branch_id, curr_amt, day_draw, exch_date, variety_id) VALUES ('3', 'B00000', 10, 10, to_char(adddate(sysdate,-1),'YYYYMMDD'), 'Au99.99');
INSERT INTO risk_grade (grade_id, grade_name) VALUES ('1', '1');
DROP PROCEDURE qr_table;
COMMIT;
