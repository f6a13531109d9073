/*
 * Base message class whose toString joins the values of every public field, inherited ones
 * included, in the order getFields() returns them, with "|" between values.
 */
package com.elsatro.gess.product.gsi.storfund.ids;

import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.msg.FreeMsgBase;
import com.elsatro.gess.common.msg.MsgUtil;

/**
 * Gsids0x00000000类说明
 * 
 * 此类功能 ：GSI报文编写规定实现用基类
 **/
public class Gsids0x00000000 extends FreeMsgBase {

    /**
     * 按公共字段顺序将各字段值以"|"连接
     */
    public java.lang.String toString() {
        StringBuffer sb = new StringBuffer();

        try {
            java.lang.reflect.Field[] fields = this.getClass().getFields();
            for (int i = 0; i < fields.length; i++) {
                String value = MsgUtil.getFieldValue(this, fields[i]);
                sb.append(value);
                // No separator is added after the last field, so fields a, b, c give "a|b|c"; an
                // exception returns whatever was appended so far.
                if (i < fields.length - 1)
                    sb.append("|");
            }
        } catch (Exception e) {
            CommUtil.WriteLog(5, e);
        }

        return sb.toString();
    }

}
