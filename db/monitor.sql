-- Monitoring: the monitor server's configuration tables read by T1911-T1916, and the rows of a new
-- installation: this machine as host 0000 with the programs that register with the monitor server as its nodes
-- (GESS_HOST_ID/GESS_NODE_ID of each one's settings): GessServer 0000 (config/gess.cfg), GessNetServer 0001
-- (config/gessnet.cfg) and SmsServer 0002 (config/sms.cfg); and the MIB of data/item.data. item_mib/item_analog/
-- item_digital hang each item (item_oid) under its MIB table node (oid), which T1914-T1916 filter on.
-- "precision" is a reserved word in MariaDB: quoted here; T1915 selects it bare (the DB stand-in driver must quote it).
CREATE TABLE IF NOT EXISTS mib_tree (
  oid VARCHAR2(100) PRIMARY KEY, oid_alias VARCHAR2(200), node_name VARCHAR2(200), mib_node_type VARCHAR2(10),
  parent_oid VARCHAR2(100));
CREATE TABLE IF NOT EXISTS item_mib (
  oid VARCHAR2(100), item_oid VARCHAR2(100) PRIMARY KEY, rw_flag VARCHAR2(10), item_type VARCHAR2(10),
  property VARCHAR2(200));
CREATE TABLE IF NOT EXISTS item_analog (
  oid VARCHAR2(100), item_oid VARCHAR2(100) PRIMARY KEY, val_low VARCHAR2(40), val_hign VARCHAR2(40),
  "precision" VARCHAR2(10), unit VARCHAR2(40), threshold VARCHAR2(40), timeout VARCHAR2(40));
CREATE TABLE IF NOT EXISTS item_digital (
  oid VARCHAR2(100), item_oid VARCHAR2(100), state VARCHAR2(10), mearning VARCHAR2(200));

INSERT INTO host_info (host_id, host_name, ipaddr, location, os_type, os_ver)
  VALUES ('0000', 'localhost', '127.0.0.1', 'local', 'Linux', '');
INSERT INTO node_info (node_id, host_id, node_type, node_name, branch_id, node_prperty, port_req, port_brc, is_avail)
  VALUES ('0000', '0000', '1', 'GessServer', 'B00000', '', '', '', '1'),
  ('0001', '0000', '1', 'GessNetServer', 'B00000', '', '', '', '1'), ('0002', '0000', '1', 'SmsServer', 'B00000', '', '', '', '1');
-- mib_node_type: 0 folder, 1 table, 2 record
INSERT INTO mib_tree (oid, oid_alias, node_name, mib_node_type, parent_oid) VALUES
  ('1', 'flink', 'flink', '0', ''),
  ('1.1', 'flink.common', '公共', '0', '1'),
  ('1.1.2', 'flink.common.thread', '线程', '0', '1.1'),
  ('1.1.2.2', 'flink.common.thread.thread_tbl', '线程表', '1', '1.1.2'),
  ('1.1.2.2.1', 'flink.common.thread.thread_tbl.thread_rec', '线程记录', '2', '1.1.2.2'),
  ('1.1.3', 'flink.common.con_tcp', 'TCP连接', '0', '1.1'),
  ('1.1.3.2', 'flink.common.con_tcp.con_tcp_tbl', 'TCP连接表', '1', '1.1.3'),
  ('1.1.3.2.1', 'flink.common.con_tcp.con_tcp_tbl.con_tcp_rec', 'TCP连接记录', '2', '1.1.3.2');
-- rw_flag 0 read only; item_type 0 digital, 1 analog, 2 config (NmConstant)
INSERT INTO item_mib (oid, item_oid, rw_flag, item_type, property) VALUES
  ('1.1.2', '1.1.2.1', '0', '1', '线程数量'),
  ('1.1.2.2.1', '1.1.2.2.1.1', '0', '1', '线程索引号'),
  ('1.1.2.2.1', '1.1.2.2.1.2', '0', '0', '线程状态'),
  ('1.1.3', '1.1.3.1', '0', '1', 'TCP连接数量'),
  ('1.1.3.2.1', '1.1.3.2.1.1', '0', '1', 'TCP连接索引号'),
  ('1.1.3.2.1', '1.1.3.2.1.2', '0', '2', '本地IP地址'),
  ('1.1.3.2.1', '1.1.3.2.1.3', '0', '2', '本地端口号'),
  ('1.1.3.2.1', '1.1.3.2.1.4', '0', '2', '远程IP地址'),
  ('1.1.3.2.1', '1.1.3.2.1.5', '0', '2', '远程端口号'),
  ('1.1.3.2.1', '1.1.3.2.1.6', '0', '0', 'TCP连接状态'),
  ('1.1.3.2.1', '1.1.3.2.1.7', '0', '1', '平均数据流入量'),
  ('1.1.3.2.1', '1.1.3.2.1.8', '0', '1', '平均数据流出量');
INSERT INTO item_analog (oid, item_oid, val_low, val_hign, "precision", unit, threshold, timeout) VALUES
  ('1.1.2', '1.1.2.1', '0', '', '0', '个', '0', '0'),
  ('1.1.3', '1.1.3.1', '0', '', '0', '个', '0', '0'),
  ('1.1.3.2.1', '1.1.3.2.1.1', '0', '', '0', '', '0', '0'),
  ('1.1.3.2.1', '1.1.3.2.1.7', '0', '', '0', '字节', '0', '0'),
  ('1.1.3.2.1', '1.1.3.2.1.8', '0', '', '0', '字节', '0', '0');
INSERT INTO item_digital (oid, item_oid, state, mearning) VALUES
  ('1.1.3.2.1', '1.1.3.2.1.6', '0', '初始化'),
  ('1.1.3.2.1', '1.1.3.2.1.6', '1', '连接正常'),
  ('1.1.3.2.1', '1.1.3.2.1.6', '2', '连接中断'),
  ('1.1.2.2.1', '1.1.2.2.1.2', '0', '线程运行态'),
  ('1.1.2.2.1', '1.1.2.2.1.2', '1', '线程阻塞态'),
  ('1.1.2.2.1', '1.1.2.2.1.2', '2', '线程结束态');
-- business monitoring (T1931 prod_match joins prod_code_def.inst_stat to v_ct_b_inst_stat): the instrument trading
-- states the trading code names (TradeUtil: cancels allowed in 3, 5, 7, 9)
INSERT INTO code_table (code_type, code_id, code_desc)
  SELECT 'b_inst_stat', s.code_id, s.code_desc FROM (
    SELECT '3' AS code_id, '连续交易' AS code_desc FROM dual UNION ALL SELECT '5', '连续交易' FROM dual
    UNION ALL SELECT '7', '交割申报' FROM dual UNION ALL SELECT '9', '中立仓申报' FROM dual) s
  WHERE NOT EXISTS (SELECT 1 FROM code_table t WHERE t.code_type = 'b_inst_stat' AND t.code_id = s.code_id);
