/*
 * Base class for trade callbacks on the GSI receive thread. runProc names the thread by local
 * order number, by root ID, or with neither. It drops messages whose exchange date differs from
 * the current one, forwards foreign-AppCode messages to GsiFilter, and otherwise logs and runs
 * proc(). A proc() failure rolls back dbConn and is logged. As with the account and fund bases,
 * the message then goes to GsiRspDispatch, here under "6.RspDispatch." plus its ApiName.
 */
package com.elsatro.gess.product.gsi.recvbase;

import com.elsatro.gess.Constant;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.gsi.GsCallBackBase;
import com.elsatro.gess.gsi.GsiFilter;
import com.elsatro.gess.gsi.GsiRspDispatch;

/**
 * GsCBTraderBase类说明
 * 
 * 此类功能 ：GSI回调实现系のClass用基类
 * 
 * @note GSI 接收线程调用
 **/
abstract public class GsCBTraderBase extends GsCallBackBase {
    /**
     * 回调处理方法
     */
    public void runProc() {
        try {
            try {
                String sLocalOrderNo = CommUtil
                        .getLocalOrderNoByGsiRecvMsg(mRecvMsg.SrcMsg);

                // Name priority is the local order number from the message, then the root ID, then
                // the bare "Gsi-Trader" prefix.
                if (sLocalOrderNo.length() > 0)
                    Thread.currentThread().setName(
                            "Gsi-Trader-" + sLocalOrderNo);
                else if (mGsidsBase != null)
                    Thread.currentThread().setName(
                            "Gsi-Trader-" + mGsidsBase.RootID);
                else
                    Thread.currentThread().setName("Gsi-Trader");

                String sExchDate = CommUtil.getExchDate();
                String sMsgExchDate = CommUtil.getMsgExchDate(mRecvMsg.SrcMsg);

                // 报文中的交易日期与当前交易日不符时不处理该回报
                if (sMsgExchDate != null && sMsgExchDate.length() > 0
                        && !sMsgExchDate.equals(sExchDate)) {
                    // Only a non-empty message date that differs is rejected; a missing date lets
                    // the message through. This early return also skips dispatch.
                    CommUtil.WriteLog(2,
                            "交易日期不符，不处理回报报文:" + mRecvMsg.SrcMsg);
                    return;
                }

                // appCode不同的报文交给过滤器，相同时才在此处理
                if (!Constant.CFG_APPLICATION_CODE.equals(mRecvMsg.AppCode)) {
                    GsiFilter.getInstance().addOtherAppMsg(mRecvMsg);
                    return;
                }

                // 行情报文数量太多，不记日志
                if (mRecvMsg.SrcMsg.indexOf("Quotation") == -1)
                    CommUtil.WriteLog(2, "处理回报[Trade]:"
                            + mRecvMsg.SrcMsg);

                // Runs only for same-app messages on the current trade date; messages containing
                // "Quotation" reach here without a log line.
                proc();

            }

            catch (Exception ee) {
                try {
                    dbConn.rollback();
                } catch (Exception eee) {
                    CommUtil.WriteLog(6, eee);
                }
                CommUtil.WriteLog(5, ee);
            }

            // 处理结束后交给回报分发处理
            String sOrderKey = "6.RspDispatch." + mRecvMsg.ApiName;

            // 通过sOrderKey和mGsidsBase.RootID 找到对应的操作类，再调用类的处理方法
            if (mGsidsBase != null)
                GsiRspDispatch.callRspDispatchClass(dbConn, sOrderKey,
                        mGsidsBase.RootID, mRecvMsg.SrcMsg);
            else
                GsiRspDispatch.callRspDispatchClass(dbConn, sOrderKey, "",
                        mRecvMsg.SrcMsg);
            return;

        } catch (Exception e) {
            CommUtil.WriteLog(5, e);
        }
    }

}
