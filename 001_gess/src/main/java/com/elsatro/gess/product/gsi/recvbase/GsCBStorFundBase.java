/*
 * Base class for storage-fund callbacks on the GSI receive thread, with the same flow as the
 * account base. It renames the thread by root ID, forwards foreign-AppCode messages to GsiFilter
 * and stops, and otherwise logs and runs proc(). Errors from proc() roll back dbConn and are
 * logged. The message then goes to GsiRspDispatch under "5.dispatch." plus its ApiName, with an
 * empty root ID when mGsidsBase is null.
 */
package com.elsatro.gess.product.gsi.recvbase;

import com.elsatro.gess.Constant;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.gsi.GsCallBackBase;
import com.elsatro.gess.gsi.GsiFilter;
import com.elsatro.gess.gsi.GsiRspDispatch;

/**
 * GsCBStorFundBase类说明
 * 
 * 此类功能 ：提供 安全组件　回调实现系のClass用基类
 * 
 * @note GSI 接收线程调用
 **/

abstract public class GsCBStorFundBase extends GsCallBackBase {

    /**
     * 回调处理方法
     */
    public void runProc() {
        try {
            try {
                // mGsidsBase may be null; the thread then keeps its current name.
                if (mGsidsBase != null)
                    Thread.currentThread().setName(
                            "Gsi-StorFund-" + mGsidsBase.RootID);

                // appCode不同的报文交给过滤器，相同时才在此处理
                if (!Constant.CFG_APPLICATION_CODE.equals(mRecvMsg.AppCode)) {
                    GsiFilter.getInstance().addOtherAppMsg(mRecvMsg);
                    return;
                }

                CommUtil.WriteLog(2, "处理回报[StorFund]:"
                        + mRecvMsg.SrcMsg);

                proc();
            }

            catch (Exception ee) {
                try {
                    // Undoes writes proc() made before it threw.
                    dbConn.rollback();
                } catch (Exception eee) {
                    CommUtil.WriteLog(6, eee);
                }
                CommUtil.WriteLog(5, ee);
            }

            // 处理结束后交给回报分发处理
            String sOrderKey = "5.dispatch." + mRecvMsg.ApiName;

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
