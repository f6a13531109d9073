/*
 * Broadcast message with eleven String fields, identified by gess_exch_date and gess_serial_no.
 * exch_bal is also held as a String, so any arithmetic on it needs parsing by the reader. The
 * constructor sets each field to an empty string.
 */
package com.elsatro.gess.net.broadcast.bcmsg;

import com.elsatro.gess.common.msg.BcMsgBase;

public class BcMsgTBankCapitalFlowCheckNotify extends BcMsgBase {
    public String gess_exch_date;
    public String gess_serial_no;
    public String acct_no;
    public String bk_plat_date;
    public String bk_seq_no;
    public String check_stat;
    public String f_busi_type;
    public String access_way;
    public String exch_bal;
    public String in_account_flag;
    public String remark;

    public BcMsgTBankCapitalFlowCheckNotify() {
        gess_exch_date = "";
        gess_serial_no = "";
        acct_no = "";
        bk_plat_date = "";
        bk_seq_no = "";
        check_stat = "";
        f_busi_type = "";
        access_way = "";
        exch_bal = "";
        in_account_flag = "";
        remark = "";
    }
}
