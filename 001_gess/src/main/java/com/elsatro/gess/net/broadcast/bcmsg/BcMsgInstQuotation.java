/*
 * Holds one instrument's quotation as fixed-point long fields and fills it from two wire forms:
 * parseByNormal reads named decimal fields from a text message, while parseByZip applies an
 * index-to-value table unpacked from sZipBuff. getChangeValues builds that same kind of table by
 * comparing a stored quotation against a newer one, and init copies the newer one over the stored
 * one so it can serve as the next baseline. The indexes written by getChangeValues are positions
 * in mNeedZipFields, so the two sides agree only while both orders stay identical.
 */
package com.elsatro.gess.net.broadcast.bcmsg;

import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.msg.BcMsgBase;
import com.elsatro.gess.common.msg.MsgUtil;

import java.math.BigDecimal;
import java.util.Enumeration;
import java.util.Hashtable;

public class BcMsgInstQuotation extends BcMsgBase {
    public String instID;
    public String name;
    /**
     * Numeric fields from here through average hold decimals times 1000 after parseByNormal; for
     * example, a last of 12.5 is stored as 12500. parseByZip passes an already-scaled long through
     * as text rather than through parseScaled.
     */
    public long lastSettle;
    public long lastClose;
    public long open;
    public long high;
    public long low;
    public long last;
    public long close;
    public long settle;
    public long bid1;
    public long bidLot1;
    public long bid2;
    public long bidLot2;
    public long bid3;
    public long bidLot3;
    public long bid4;
    public long bidLot4;
    public long bid5;
    public long bidLot5;
    public long ask1;
    public long askLot1;
    public long ask2;
    public long askLot2;
    public long ask3;
    public long askLot3;
    public long ask4;
    public long askLot4;
    public long ask5;
    public long askLot5;
    public long volume;
    public long weight;
    public long highLimit;
    public long lowLimit;
    public long Posi;
    public long upDown;
    public long upDownRate;
    public long turnOver;
    public long average;
    public String quoteDate;
    /**
     * Stored with colons removed, so "09:30:15" becomes 93015 and the leading zero is lost.
     */
    public long quoteTime;
    /**
     * getChangeValues compares this first: an equal sequenceNo means no change unless a full check
     * is requested.
     */
    public long sequenceNo;
    public String sZipBuff;

    /**
     * Only the Strings and quoteTime are set explicitly; the other longs start at Java's default
     * 0. getChangeValues treats that 0 as a real value when diffing against a fresh object.
     */
    public BcMsgInstQuotation() {
        instID = "";
        name = "";
        quoteDate = "";
        quoteTime = 0;
        sZipBuff = "";
    }

    /**
     * Goes through double and then BigDecimal.valueOf, which uses the double's shortest decimal
     * string, so "1.005" shifts to exactly 1005. longValue then drops any remaining fraction
     * toward zero, so "-2.5678" at 3 decimals gives -2567. A non-numeric value throws
     * NumberFormatException. A result beyond the long range keeps only its low-order 64 bits.
     */
    private static long parseScaled(String sValue, int iDecimals) {
        return BigDecimal.valueOf(Double.parseDouble(sValue)).movePointRight(iDecimals).longValue();
    }

    /**
     * Position in this array is the wire index shared by getChangeValues and parseByZip: 0 is
     * lastSettle, 36 sequenceNo, 37 quoteTime and 38 upDownRate. Entries are field names resolved
     * by MsgUtil.setFieldValue, so renaming a field or reordering entries changes what a received
     * index updates.
     */
    private String[] mNeedZipFields = {"lastSettle", "lastClose", "open",
            "high", "low", "last", "close",
            "settle", "bid1", "bidLot1",
            "bid2", "bidLot2", "bid3",
            "bidLot3", "bid4", "bidLot4",
            "bid5", "bidLot5", "ask1",
            "askLot1", "ask2", "askLot2",
            "ask3", "askLot3", "ask4",
            "askLot4", "ask5", "askLot5",
            "volume", "weight", "highLimit",
            "lowLimit", "Posi", "upDown",
            "turnOver", "average",
            "sequenceNo", "quoteTime", "upDownRate"};

    /*
     * 解析标准的消息包
     *
     * @param sSrcMsg 原消息包
     */
    public void parseByNormal(String sSrcMsg) {
        String sValue = "";
        // instID and ApiName are taken as returned, even when empty. Every later field is
        // overwritten only when its value is non-empty, so a partial message keeps the earlier
        // values of the fields it lacks.
        instID = MsgUtil.getMsgFieldValue(sSrcMsg, "instID");
        ApiName = MsgUtil.getMsgFieldValue(sSrcMsg, "ApiName");

        sValue = MsgUtil.getMsgFieldValue(sSrcMsg, "quoteDate");
        if (sValue.length() > 0)
            quoteDate = sValue;

        sValue = MsgUtil.getMsgFieldValue(sSrcMsg, "name");
        if (sValue.length() > 0)
            name = sValue;

        sValue = MsgUtil.getMsgFieldValue(sSrcMsg, "quoteTime");
        // Colons are stripped before the emptiness test; any other non-digit, such as a dot, makes
        // Long.parseLong throw.
        sValue = sValue.replaceAll(":", "");
        if (sValue.length() > 0)
            quoteTime = Long.parseLong(sValue);

        sValue = MsgUtil.getMsgFieldValue(sSrcMsg, "upDownRate");
        // upDownRate is scaled by 10^7, e.g. "0.0125" becomes 125000; the decimal value is shifted
        // exactly and then truncated toward zero.
        if (sValue.length() > 0)
            upDownRate = parseScaled(sValue, 7);

        // Each field from here through sequenceNo uses 3 decimals, so "3.1416" becomes 3141 and
        // the fourth digit is dropped.
        sValue = MsgUtil.getMsgFieldValue(sSrcMsg, "lastSettle");
        if (sValue.length() > 0)
            lastSettle = parseScaled(sValue, 3);

        sValue = MsgUtil.getMsgFieldValue(sSrcMsg, "lastClose");
        if (sValue.length() > 0)
            lastClose = parseScaled(sValue, 3);

        sValue = MsgUtil.getMsgFieldValue(sSrcMsg, "open");
        if (sValue.length() > 0)
            open = parseScaled(sValue, 3);

        sValue = MsgUtil.getMsgFieldValue(sSrcMsg, "high");
        if (sValue.length() > 0)
            high = parseScaled(sValue, 3);

        sValue = MsgUtil.getMsgFieldValue(sSrcMsg, "low");
        if (sValue.length() > 0)
            low = parseScaled(sValue, 3);

        sValue = MsgUtil.getMsgFieldValue(sSrcMsg, "last");
        if (sValue.length() > 0)
            last = parseScaled(sValue, 3);

        sValue = MsgUtil.getMsgFieldValue(sSrcMsg, "close");
        if (sValue.length() > 0)
            close = parseScaled(sValue, 3);

        sValue = MsgUtil.getMsgFieldValue(sSrcMsg, "settle");
        if (sValue.length() > 0)
            settle = parseScaled(sValue, 3);

        sValue = MsgUtil.getMsgFieldValue(sSrcMsg, "bid1");
        if (sValue.length() > 0)
            bid1 = parseScaled(sValue, 3);

        sValue = MsgUtil.getMsgFieldValue(sSrcMsg, "bidLot1");
        if (sValue.length() > 0)
            bidLot1 = parseScaled(sValue, 3);

        sValue = MsgUtil.getMsgFieldValue(sSrcMsg, "bid2");
        if (sValue.length() > 0)
            bid2 = parseScaled(sValue, 3);

        sValue = MsgUtil.getMsgFieldValue(sSrcMsg, "bidLot2");
        if (sValue.length() > 0)
            bidLot2 = parseScaled(sValue, 3);

        sValue = MsgUtil.getMsgFieldValue(sSrcMsg, "bid3");
        if (sValue.length() > 0)
            bid3 = parseScaled(sValue, 3);

        sValue = MsgUtil.getMsgFieldValue(sSrcMsg, "bidLot3");
        if (sValue.length() > 0)
            bidLot3 = parseScaled(sValue, 3);

        sValue = MsgUtil.getMsgFieldValue(sSrcMsg, "bid4");
        if (sValue.length() > 0)
            bid4 = parseScaled(sValue, 3);

        sValue = MsgUtil.getMsgFieldValue(sSrcMsg, "bidLot4");
        if (sValue.length() > 0)
            bidLot4 = parseScaled(sValue, 3);

        sValue = MsgUtil.getMsgFieldValue(sSrcMsg, "bid5");
        if (sValue.length() > 0)
            bid5 = parseScaled(sValue, 3);

        sValue = MsgUtil.getMsgFieldValue(sSrcMsg, "bidLot5");
        if (sValue.length() > 0)
            bidLot5 = parseScaled(sValue, 3);

        sValue = MsgUtil.getMsgFieldValue(sSrcMsg, "ask1");
        if (sValue.length() > 0)
            ask1 = parseScaled(sValue, 3);

        sValue = MsgUtil.getMsgFieldValue(sSrcMsg, "askLot1");
        if (sValue.length() > 0)
            askLot1 = parseScaled(sValue, 3);

        sValue = MsgUtil.getMsgFieldValue(sSrcMsg, "ask2");
        if (sValue.length() > 0)
            ask2 = parseScaled(sValue, 3);

        sValue = MsgUtil.getMsgFieldValue(sSrcMsg, "askLot2");
        if (sValue.length() > 0)
            askLot2 = parseScaled(sValue, 3);

        sValue = MsgUtil.getMsgFieldValue(sSrcMsg, "ask3");
        if (sValue.length() > 0)
            ask3 = parseScaled(sValue, 3);

        sValue = MsgUtil.getMsgFieldValue(sSrcMsg, "askLot3");
        if (sValue.length() > 0)
            askLot3 = parseScaled(sValue, 3);

        sValue = MsgUtil.getMsgFieldValue(sSrcMsg, "ask4");
        if (sValue.length() > 0)
            ask4 = parseScaled(sValue, 3);

        sValue = MsgUtil.getMsgFieldValue(sSrcMsg, "askLot4");
        if (sValue.length() > 0)
            askLot4 = parseScaled(sValue, 3);

        sValue = MsgUtil.getMsgFieldValue(sSrcMsg, "ask5");
        if (sValue.length() > 0)
            ask5 = parseScaled(sValue, 3);

        sValue = MsgUtil.getMsgFieldValue(sSrcMsg, "askLot5");
        if (sValue.length() > 0)
            askLot5 = parseScaled(sValue, 3);

        sValue = MsgUtil.getMsgFieldValue(sSrcMsg, "volume");
        if (sValue.length() > 0)
            volume = parseScaled(sValue, 3);

        sValue = MsgUtil.getMsgFieldValue(sSrcMsg, "weight");
        if (sValue.length() > 0)
            weight = parseScaled(sValue, 3);

        sValue = MsgUtil.getMsgFieldValue(sSrcMsg, "highLimit");
        if (sValue.length() > 0)
            highLimit = parseScaled(sValue, 3);

        sValue = MsgUtil.getMsgFieldValue(sSrcMsg, "lowLimit");
        if (sValue.length() > 0)
            lowLimit = parseScaled(sValue, 3);

        sValue = MsgUtil.getMsgFieldValue(sSrcMsg, "Posi");
        if (sValue.length() > 0)
            Posi = parseScaled(sValue, 3);

        sValue = MsgUtil.getMsgFieldValue(sSrcMsg, "upDown");
        if (sValue.length() > 0)
            upDown = parseScaled(sValue, 3);

        sValue = MsgUtil.getMsgFieldValue(sSrcMsg, "turnOver");
        if (sValue.length() > 0)
            turnOver = parseScaled(sValue, 3);

        sValue = MsgUtil.getMsgFieldValue(sSrcMsg, "average");
        if (sValue.length() > 0)
            average = parseScaled(sValue, 3);

        sValue = MsgUtil.getMsgFieldValue(sSrcMsg, "sequenceNo");
        if (sValue.length() > 0)
            sequenceNo = parseScaled(sValue, 3);

    }

    /*
     * 解析经过压缩的消息包
     *
     * @param sSrcMsg 原消息包
     */
    public void parseByZip(String sSrcMsg) throws Exception {
        // Reads the packed buffer into a local variable; the sZipBuff field is not updated.
        String sZipBuff = MsgUtil.getMsgFieldValue(sSrcMsg, "sZipBuff");

        // An empty buffer leaves every field unchanged.
        if (sZipBuff.length() > 0) {
            // CommUtil.unzipLongValue yields index-to-value pairs. Each index must lie between 0
            // and 38, or the array lookup below throws ArrayIndexOutOfBoundsException.
            Hashtable<Integer, Long> ht = CommUtil.unzipLongValue(sZipBuff);
            Long value;
            Integer key;
            // Hashtable enumeration order is unspecified, which has no effect here because each
            // key names a different field.
            Enumeration<Integer> enumKey = ht.keys();
            while (enumKey.hasMoreElements()) {
                key = enumKey.nextElement();
                value = ht.get(key);
                // The long is passed as its decimal string and set by field name, so it must
                // already be in the scaled form that getChangeValues emits. instID, name and
                // quoteDate have no index and cannot arrive this way.
                MsgUtil.setFieldValue(this, mNeedZipFields[key.intValue()],
                        value.toString());
            }
        }
    }

    /**
     * Builds an index-to-value table of newQuo's fields that differ from this object, keyed by
     * mNeedZipFields positions. With bIsChkFullValue true, every index from 0 to 38 is filled with
     * newQuo's value whether or not it changed.
     */
    public Hashtable<Integer, Long> getChangeValues(BcMsgInstQuotation newQuo,
                                                    boolean bIsChkFullValue) {
        Hashtable<Integer, Long> ht = new Hashtable<Integer, Long>();

        // Equal sequence numbers are taken to mean nothing changed, so the table comes back empty
        // even if prices differ.
        if (this.sequenceNo == newQuo.sequenceNo && !bIsChkFullValue)
            return ht;

        if (this.lastSettle != newQuo.lastSettle || bIsChkFullValue)
            ht.put(0, newQuo.lastSettle);
        if (this.lastClose != newQuo.lastClose || bIsChkFullValue)
            ht.put(1, newQuo.lastClose);
        if (this.open != newQuo.open || bIsChkFullValue)
            ht.put(2, newQuo.open);
        if (this.high != newQuo.high || bIsChkFullValue)
            ht.put(3, newQuo.high);
        if (this.low != newQuo.low || bIsChkFullValue)
            ht.put(4, newQuo.low);
        if (this.last != newQuo.last || bIsChkFullValue)
            ht.put(5, newQuo.last);
        if (this.close != newQuo.close || bIsChkFullValue)
            ht.put(6, newQuo.close);
        if (this.settle != newQuo.settle || bIsChkFullValue)
            ht.put(7, newQuo.settle);
        if (this.bid1 != newQuo.bid1 || bIsChkFullValue)
            ht.put(8, newQuo.bid1);
        if (this.bidLot1 != newQuo.bidLot1 || bIsChkFullValue)
            ht.put(9, newQuo.bidLot1);
        if (this.bid2 != newQuo.bid2 || bIsChkFullValue)
            ht.put(10, newQuo.bid2);
        if (this.bidLot2 != newQuo.bidLot2 || bIsChkFullValue)
            ht.put(11, newQuo.bidLot2);
        if (this.bid3 != newQuo.bid3 || bIsChkFullValue)
            ht.put(12, newQuo.bid3);
        if (this.bidLot3 != newQuo.bidLot3 || bIsChkFullValue)
            ht.put(13, newQuo.bidLot3);
        if (this.bid4 != newQuo.bid4 || bIsChkFullValue)
            ht.put(14, newQuo.bid4);
        if (this.bidLot4 != newQuo.bidLot4 || bIsChkFullValue)
            ht.put(15, newQuo.bidLot4);
        if (this.bid5 != newQuo.bid5 || bIsChkFullValue)
            ht.put(16, newQuo.bid5);
        if (this.bidLot5 != newQuo.bidLot5 || bIsChkFullValue)
            ht.put(17, newQuo.bidLot5);
        if (this.ask1 != newQuo.ask1 || bIsChkFullValue)
            ht.put(18, newQuo.ask1);
        if (this.askLot1 != newQuo.askLot1 || bIsChkFullValue)
            ht.put(19, newQuo.askLot1);
        if (this.ask2 != newQuo.ask2 || bIsChkFullValue)
            ht.put(20, newQuo.ask2);
        if (this.askLot2 != newQuo.askLot2 || bIsChkFullValue)
            ht.put(21, newQuo.askLot2);
        if (this.ask3 != newQuo.ask3 || bIsChkFullValue)
            ht.put(22, newQuo.ask3);
        if (this.askLot3 != newQuo.askLot3 || bIsChkFullValue)
            ht.put(23, newQuo.askLot3);
        if (this.ask4 != newQuo.ask4 || bIsChkFullValue)
            ht.put(24, newQuo.ask4);
        if (this.askLot4 != newQuo.askLot4 || bIsChkFullValue)
            ht.put(25, newQuo.askLot4);
        if (this.ask5 != newQuo.ask5 || bIsChkFullValue)
            ht.put(26, newQuo.ask5);
        if (this.askLot5 != newQuo.askLot5 || bIsChkFullValue)
            ht.put(27, newQuo.askLot5);
        if (this.volume != newQuo.volume || bIsChkFullValue)
            ht.put(28, newQuo.volume);
        if (this.weight != newQuo.weight || bIsChkFullValue)
            ht.put(29, newQuo.weight);
        if (this.highLimit != newQuo.highLimit || bIsChkFullValue)
            ht.put(30, newQuo.highLimit);
        if (this.lowLimit != newQuo.lowLimit || bIsChkFullValue)
            ht.put(31, newQuo.lowLimit);
        if (this.Posi != newQuo.Posi || bIsChkFullValue)
            ht.put(32, newQuo.Posi);
        if (this.upDown != newQuo.upDown || bIsChkFullValue)
            ht.put(33, newQuo.upDown);
        if (this.turnOver != newQuo.turnOver || bIsChkFullValue)
            ht.put(34, newQuo.turnOver);
        if (this.average != newQuo.average || bIsChkFullValue)
            ht.put(35, newQuo.average);
        // sequenceNo and quoteTime are added only when a field at 0 to 35 already changed, so a
        // bare sequence or time bump is not sent. upDownRate at 38 is tested afterwards, so a
        // change there alone does not count toward ht.size(). For example, if only last goes from
        // 12000 to 12050 and sequenceNo from 7 to 8, the result is {5=12050, 36=8}, plus 37 if
        // quoteTime also moved.
        if ((this.sequenceNo != newQuo.sequenceNo && ht.size() > 0)
                || bIsChkFullValue)
            ht.put(36, newQuo.sequenceNo);
        if ((this.quoteTime != newQuo.quoteTime && ht.size() > 0)
                || bIsChkFullValue)
            ht.put(37, newQuo.quoteTime);

        if (this.upDownRate != newQuo.upDownRate || bIsChkFullValue)
            ht.put(38, newQuo.upDownRate);

        return ht;
    }

    /**
     * Copies quo's quotation fields into this object so it becomes the baseline for the next
     * getChangeValues call. ApiName and sZipBuff are not copied.
     */
    public void init(BcMsgInstQuotation quo) {
        this.instID = quo.instID;
        this.name = quo.name;
        this.lastSettle = quo.lastSettle;
        this.lastClose = quo.lastClose;
        this.open = quo.open;
        this.high = quo.high;
        this.low = quo.low;
        this.last = quo.last;
        this.close = quo.close;
        this.settle = quo.settle;
        this.bid1 = quo.bid1;
        this.bidLot1 = quo.bidLot1;
        this.bid2 = quo.bid2;
        this.bidLot2 = quo.bidLot2;
        this.bid3 = quo.bid3;
        this.bidLot3 = quo.bidLot3;
        this.bid4 = quo.bid4;
        this.bidLot4 = quo.bidLot4;
        this.bid5 = quo.bid5;
        this.bidLot5 = quo.bidLot5;
        this.ask1 = quo.ask1;
        this.askLot1 = quo.askLot1;
        this.ask2 = quo.ask2;
        this.askLot2 = quo.askLot2;
        this.ask3 = quo.ask3;
        this.askLot3 = quo.askLot3;
        this.ask4 = quo.ask4;
        this.askLot4 = quo.askLot4;
        this.ask5 = quo.ask5;
        this.askLot5 = quo.askLot5;
        this.volume = quo.volume;
        this.weight = quo.weight;
        this.highLimit = quo.highLimit;
        this.lowLimit = quo.lowLimit;
        this.Posi = quo.Posi;
        this.upDown = quo.upDown;
        this.upDownRate = quo.upDownRate;
        this.turnOver = quo.turnOver;
        this.average = quo.average;
        this.quoteDate = quo.quoteDate;
        this.quoteTime = quo.quoteTime;
        this.sequenceNo = quo.sequenceNo;
    }

}
