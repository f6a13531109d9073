/*
 * Handles order requests from a second-level system in two steps, chosen by oper_flag. Step 1
 * (CreateSerialNo) checks that the customer exists and that the member's exchange node is online,
 * then issues a local order number and a serial number. Step 2 (sendTradeApply) receives those
 * numbers back with the order details and checks operating rights. It then fills a ReqP4001 and
 * hands it to the spot, forward or deferred manager chosen by exch_code. Both steps write into
 * rsp6401, which proc serializes with the echoed flag.
 */
package com.elsatro.gess.product.gesas.imp;

import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.GessException;
import com.elsatro.gess.dbmap.DbMap;
import com.elsatro.gess.dbmap.item.t_cust_info;
import com.elsatro.gess.gsi.GsiNodeInfo;
import com.elsatro.gess.product.common.AccessCtrl;
import com.elsatro.gess.product.gesas.msg.req.ReqT6401;
import com.elsatro.gess.product.gesas.msg.rsp.RspT6401;
import com.elsatro.gess.product.gsi.GsiUtil;
import com.elsatro.gess.product.msg.req.ReqP4001;
import com.elsatro.gess.product.msg.rsp.RspP4001;
import com.elsatro.gess.product.trade.common.DeferManager;
import com.elsatro.gess.product.trade.common.ForwardManager;
import com.elsatro.gess.product.trade.common.SpotManager;
import com.elsatro.gess.trans.TransBase;

import java.sql.SQLException;

public class T6401 extends TransBase {
    ReqT6401 req6401 = new ReqT6401();

    RspT6401 rsp6401 = new RspT6401();

    /**
     * Nothing is held in fields that needs closing, so clear does nothing.
     */
    protected void clear() throws SQLException, Exception {
    }

    /**
     * 委托单申请
     */
    protected void proc() throws SQLException, GessException, Exception {

        req6401.Parse(sbReqMsgBody);

        // req6401.oper_flag = 1 获取委托交易流水
        if (req6401.oper_flag == 1) {

            CreateSerialNo();

            // req6401.oper_flag = 2 提交一个委托单申请
        } else if (req6401.oper_flag == 2) {

            sendTradeApply();

        } else {
            throw new GessException(GessErrCode.HJ0002, "报文接口中标识错误!");
        }
        // 设置报文响应内容
        rsp6401.oper_flag = req6401.oper_flag;
        // Reached only when the chosen step returned without throwing; an unknown flag raises
        // HJ0002 before this.
        sbRspMsgBody = rsp6401.toStringBuffer();
    }

    /**
     * 生成本地报单号和报单流水号
     *
     * @throws GessException
     * @throws SQLException
     * @throws Exception
     *
     */
    private void CreateSerialNo() throws GessException, SQLException,
            Exception {

        // Checks run in order: non-empty cust_id (HJ1013), customer present in the memory table
        // (HJ1001), then an online node for the customer's member (HJ0006). Numbers are allocated
        // only after all three pass.
        if (req6401.cust_id.length() <= 0)
            throw new GessException(GessErrCode.HJ1013, "客户代码不能为空！");

        t_cust_info tci = DbMap.memTab_cust_info
                .getCustInfo(req6401.cust_id);
        if (tci == null)
            throw new GessException(GessErrCode.HJ1001, "客户不存在！");

        // 判断客户所属会员的结点是否已登录
        GsiNodeInfo node = GsiUtil.getOnlineNodeByTrader(
                "6", tci.member_id);
        if (node == null || !node.Online)
            throw new GessException(GessErrCode.HJ0006, "二级系统未登录交易所");

        String sLocalOrderNo = "";
        // is_force_order "1" selects getLocalOrderNoByForce; any other value, including empty,
        // uses getLocalOrderNo.
        if ("1".equals(req6401.is_force_order)) {
            sLocalOrderNo = DbMap.memSeq_LocalOrderNo.getLocalOrderNoByForce();
        } else {
            sLocalOrderNo = DbMap.memSeq_LocalOrderNo.getLocalOrderNo();
        }
        // The incoming message's serial number is reused when present. A new one is drawn from
        // memSeq_SerialNo only when it is null or empty.
        String sRootID = TReqMsg.serial_no;
        if (sRootID == null || sRootID.length() <= 0)
            sRootID = DbMap.memSeq_SerialNo.getSerialNo();

        rsp6401.gess_local_order_no = sLocalOrderNo;
        rsp6401.gess_serial_no = sRootID;
    }

    /**
     * 委托单申请
     *
     * @throws GessException
     * @throws SQLException
     * @throws Exception
     */
    private void sendTradeApply() throws GessException, SQLException,
            Exception {

        // Both numbers issued in step 1 are required. They are checked before the rights check, so
        // a missing one fails with HJ9999 first.
        if (req6401.gess_local_order_no.length() <= 0)
            throw new GessException(GessErrCode.HJ9999,
                    "报单申请中的二级系统本地提货单号不能为空！");
        if (req6401.gess_serial_no.length() <= 0)
            throw new GessException(GessErrCode.HJ9999,
                    "报单申请中的二级系统报单流水号不能为空！");

        // 权限管理
        AccessCtrl.checkOperateRight(TReqMsg, req6401.cust_id);

        ReqP4001 req4001 = new ReqP4001();
        RspP4001 rsp4001 = new RspP4001();

        // 设置报文中客户端流水号
        req4001.client_serial_no = req6401.client_serial_no;

        // 设置交易账号、客户号、品种、委托价、委托量、委托类型参数
        req4001.acct_no = req6401.cust_id;
        // acct_no, set just above, and cust_id here both take the request's cust_id.
        req4001.cust_id = req6401.cust_id;
        req4001.prod_code = req6401.prod_code;
        req4001.entr_price = req6401.price;
        req4001.entr_amount = req6401.volume;
        // order_send_type is fixed to "1" for every order sent this way, and the market id is
        // derived from the product code.
        req4001.order_send_type = "1";
        req4001.b_market_id = DbMap.memTab_prod_code_def
                .getMarketID(req6401.prod_code);
        // 设置委托流水号
        TReqMsg.serial_no = req6401.gess_serial_no;

        // Codes map to bs 'b' or 's'. Opening orders set offset_flag '0' and closing orders set
        // '1' with cov_type '1'. Delivery orders set deli_flag '1' or '2'. TReqMsg.serial_no has
        // just been replaced by gess_serial_no, before exch_code is validated, so it is already
        // changed when an unknown code is rejected.
        if (req6401.exch_code.equals("4011")) // 4011--现货--买入
        {
            // 买入
            req4001.bs = String.valueOf('b');
            SpotManager.dealSpotBuyReq(dbConn, TReqMsg, req4001, rsp4001,
                    req6401.gess_local_order_no, req6401.gess_serial_no);
        } else if (req6401.exch_code.equals("4012")) // 4012--现货--卖出
        {
            // 卖出
            req4001.bs = String.valueOf('s');
            SpotManager.dealSpotSellReq(dbConn, TReqMsg, req4001, rsp4001,
                    req6401.gess_local_order_no, req6401.gess_serial_no);
        } else if (req6401.exch_code.equals("4021")) // 4021--远期--买开
        {
            // 买入开仓
            req4001.bs = String.valueOf('b');
            req4001.offset_flag = String.valueOf('0');
            ForwardManager.dealForwardOpenLongReq(dbConn, TReqMsg, req4001,
                    rsp4001, req6401.gess_local_order_no,
                    req6401.gess_serial_no);
        } else if (req6401.exch_code.equals("4022")) // 4022--远期--卖开
        {
            // 卖出开仓
            req4001.bs = String.valueOf('s');
            req4001.offset_flag = String.valueOf('0');
            ForwardManager.dealForwardOpenShortReq(dbConn, TReqMsg, req4001,
                    rsp4001, req6401.gess_local_order_no,
                    req6401.gess_serial_no);
        } else if (req6401.exch_code.equals("4041")) // 4041--延期--买开
        {
            // 买入开仓
            req4001.bs = String.valueOf('b');
            req4001.offset_flag = String.valueOf('0');
            DeferManager.dealDeferOpenLongReq(dbConn, TReqMsg, req4001, rsp4001,
                    req6401.gess_local_order_no, req6401.gess_serial_no);
        } else if (req6401.exch_code.equals("4042")) // 4042--延期--卖开
        {
            // 卖出开仓
            req4001.bs = String.valueOf('s');
            req4001.offset_flag = String.valueOf('0');
            DeferManager.dealDeferOpenShortReq(dbConn, TReqMsg, req4001, rsp4001,
                    req6401.gess_local_order_no, req6401.gess_serial_no);
        } else if (req6401.exch_code.equals("4043")) // 4043--延期--卖平
        {
            // 卖出平仓
            req4001.bs = String.valueOf('s');
            // 4043 sells to close a long position through dealDeferCovLongReq, and 4044 buys to
            // close a short one through dealDeferCovShortReq.
            req4001.offset_flag = String.valueOf('1');
            req4001.cov_type = String.valueOf('1');
            DeferManager.dealDeferCovLongReq(dbConn, TReqMsg, req4001, rsp4001,
                    req6401.gess_local_order_no, req6401.gess_serial_no);
        } else if (req6401.exch_code.equals("4044")) // 4044--延期--买平
        {
            // 买入平仓
            req4001.bs = String.valueOf('b');
            req4001.offset_flag = String.valueOf('1');
            req4001.cov_type = String.valueOf('1');
            DeferManager.dealDeferCovShortReq(dbConn, TReqMsg, req4001, rsp4001,
                    req6401.gess_local_order_no, req6401.gess_serial_no);
        } else if (req6401.exch_code.equals("4045")) // 4045--延期交收--买
        {
            // 买入交收
            req4001.bs = String.valueOf('b');
            req4001.deli_flag = String.valueOf('1');
            DeferManager.dealDeferDeliveryLongReq(dbConn, TReqMsg, req4001,
                    rsp4001, req6401.gess_local_order_no,
                    req6401.gess_serial_no);
        } else if (req6401.exch_code.equals("4046")) // 4046--延期交收--卖
        {
            // 卖出交收
            req4001.bs = String.valueOf('s');
            req4001.deli_flag = String.valueOf('1');
            DeferManager.dealDeferDeliveryShortReq(dbConn, TReqMsg, req4001,
                    rsp4001, req6401.gess_local_order_no,
                    req6401.gess_serial_no);
        } else if (req6401.exch_code.equals("4047")) // 4047--延期交收(交收标志2)--买
        {
            // 买入交收
            req4001.bs = String.valueOf('b');
            // deli_flag '2' routes to the dealMiddle delivery handlers; flag '1' (4045 and 4046)
            // uses the ordinary ones.
            req4001.deli_flag = String.valueOf('2');
            DeferManager.dealMiddleDeferDeliveryLongReq(dbConn, TReqMsg,
                    req4001, rsp4001, req6401.gess_local_order_no,
                    req6401.gess_serial_no);
        } else if (req6401.exch_code.equals("4048")) // 4048--延期交收(交收标志2)--卖
        {
            // 卖出交收
            req4001.bs = String.valueOf('s');
            req4001.deli_flag = String.valueOf('2');
            DeferManager.dealMiddleDeferDeliveryShortReq(dbConn, TReqMsg,
                    req4001, rsp4001, req6401.gess_local_order_no,
                    req6401.gess_serial_no);
        } else {
            // An unknown code raises HJ4001 only after the rights check, so a caller without
            // rights gets that error first.
            throw new GessException(GessErrCode.HJ4001, "交易类型不合法！");
        }
        // setNeedCommit(false) is reached only after a manager call returned without throwing.
        setNeedCommit(false);
        // The response echoes the client serial number and both step-1 numbers unchanged.
        rsp6401.client_serial_no = req6401.client_serial_no;
        rsp6401.gess_local_order_no = req6401.gess_local_order_no;
        rsp6401.gess_serial_no = req6401.gess_serial_no;
    }
}
