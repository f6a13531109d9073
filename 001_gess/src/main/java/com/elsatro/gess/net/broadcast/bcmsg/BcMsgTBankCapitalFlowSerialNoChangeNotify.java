/*
 * Broadcast message pairing o_ and n_ copies of gess_exch_date and gess_serial_no, plus
 * f_busi_type, access_way and exch_bal. All of these are Strings that the constructor sets empty.
 */
package com.elsatro.gess.net.broadcast.bcmsg;

import com.elsatro.gess.common.msg.BcMsgBase;

//银行接入流水变化通知消息
public class BcMsgTBankCapitalFlowSerialNoChangeNotify extends BcMsgBase {
    public String o_gess_exch_date;
    public String o_gess_serial_no;
    public String n_gess_exch_date;
    public String n_gess_serial_no;
    public String f_busi_type;
    public String access_way;
    public String exch_bal;

    public BcMsgTBankCapitalFlowSerialNoChangeNotify() {
        o_gess_exch_date = "";
        o_gess_serial_no = "";
        n_gess_exch_date = "";
        n_gess_serial_no = "";
        f_busi_type = "";
        access_way = "";
        exch_bal = "";
    }
}
