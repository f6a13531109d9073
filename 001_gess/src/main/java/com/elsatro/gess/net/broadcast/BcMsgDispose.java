/*
 * Routes each incoming broadcast message to a handler chosen by the message's ApiName, using
 * reflection. The handler is a public method of a single shared instance whose name equals that
 * ApiName. Handlers hand the message to CbMsgManager, the secret-key store or QuotationZip. A
 * handler's boolean result goes back to the caller. An unknown ApiName or a failing handler still
 * yields true, so only a quotation handler can return false.
 */
package com.elsatro.gess.net.broadcast;

import com.elsatro.gess.GessException;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.common.msg.MsgUtil;
import com.elsatro.gess.common.security.SecretKeyMgr;
import com.elsatro.gess.net.broadcast.bcmsg.BcMsgTBankCapitalFlowCheckNotify;
import com.elsatro.gess.net.broadcast.bcmsg.BcMsgTBankCapitalFlowSerialNoChangeNotify;
import com.elsatro.gess.net.broadcast.bcmsg.BcMsgTCustCancelNotify;
import com.elsatro.gess.net.broadcast.bcmsg.BcMsgTSessionKey;
import com.elsatro.gess.product.fund.ids.Gsids0x00A00023;
import com.elsatro.gess.product.stor.ids.Gsids0x00A00123;
import com.elsatro.gess.product.stor.ids.Gsids0x00A00223;

import java.lang.reflect.Method;
import java.util.Hashtable;

public class BcMsgDispose
{
	/**
	 * This field must stay above the static block: static initializers run in text order, and the
	 * block calls instance.getClass().
	 */
	private static BcMsgDispose instance = new BcMsgDispose();
	private static Hashtable<String, Method> sHtMethod = new Hashtable<String, Method>();

	static
	{
		// getMethods returns public methods only, so a handler is reachable only if it is public
		// and its name matches the ApiName exactly. When two methods share a name, the later put
		// replaces the earlier one.
		Method[] methods = instance.getClass().getMethods();
		for (int i = 0; i < methods.length; i++)
		{
			sHtMethod.put(methods[i].getName(), methods[i]);
		}
	}

	/**
	 * Looks up the handler by cbmsg.ApiName and invokes it on the shared instance. A missing
	 * handler returns true without doing anything. Any exception from the lookup, the invoke or
	 * the handler is logged at level 6 and also returns true.
	 */
	public static boolean dealBcMsg(CbMsg cbmsg)
	{
		try
		{
			Method method = sHtMethod.get(cbmsg.ApiName);
			if (method == null) return true;

			return ((Boolean) method.invoke(instance, new Object[]
			{ cbmsg })).booleanValue();
		}
		catch (Exception e)
		{
			CommUtil.WriteLog(6, e);
		}
		return true;
	}

	public boolean onSysStatChange(CbMsg cbmsg) throws GessException, Exception
	{
		CbMsgManager.addSystemStat(cbmsg);
		return true;
	}

	public boolean onSysInit(CbMsg cbmsg) throws GessException, Exception
	{
		CbMsgManager.clear();
		LoginUserManager.clearLastSendIndexMap();
		return true;
	}

	public boolean onAcctCapitalAccess(CbMsg cbmsg) throws GessException, Exception
	{
		CbMsgManager.addAcctCapitalAccess(cbmsg);

		return true;
	}

	/**
	 * Records the key message first, then acts on oper_flag. A flag of 1 stores session_key under
	 * session_id, 2 removes that session's key, and any other value changes nothing in
	 * SecretKeyMgr.
	 */
	public boolean onSessionKey(CbMsg cbmsg) throws GessException, Exception
	{
		BcMsgTSessionKey TSessionKey = new BcMsgTSessionKey();
		TSessionKey.Parse(cbmsg.SrcMsg);

		CbMsgManager.addSecretKey(cbmsg, TSessionKey);

		if (TSessionKey.oper_flag == 1)
		{
			SecretKeyMgr.addSecretKey(TSessionKey.session_id, TSessionKey.session_key);
		}
		else if (TSessionKey.oper_flag == 2)
		{
			SecretKeyMgr.removeSecretKey(TSessionKey.session_id);
		}
		return true;
	}

	public boolean onRecvMsg(CbMsg cbmsg) throws GessException, Exception
	{
		try
		{
			// Only the three tids below produce a key; any other tid leaves sKey null, so the
			// message is not stored. A parse failure is logged at level 5, and the method still
			// returns true.
			String sKey = null;
			String tid = MsgUtil.getMsgFieldValue(cbmsg.SrcMsg, "tid");
			String buff = MsgUtil.getMsgFieldValue(cbmsg.SrcMsg, "buff");

			if ("0x00A00123".equals(tid))
			{
				Gsids0x00A00123 ids = new Gsids0x00A00123();
				ids.init(buff);

				// For example, tid 0x00A00123 with seqNo 7 gives
				// "StorFundRecvMsg:0x00A00123:<effectDate>:7:". The trailing colon ends the key.
				sKey = new StringBuilder("StorFundRecvMsg:").append(tid).append(":").append(ids.effectDate).append(":").append(ids.seqNo).append(":").toString();
			}
			else if ("0x00A00223".equals(tid))
			{
				Gsids0x00A00223 ids = new Gsids0x00A00223();
				ids.init(buff);

				sKey = new StringBuilder("StorFundRecvMsg:").append(tid).append(":").append(ids.effectDate).append(":").append(ids.seqNo).append(":").toString();
			}
			else if ("0x00A00023".equals(tid))
			{
				Gsids0x00A00023 ids = new Gsids0x00A00023();
				ids.init(buff);

				// This tid is keyed on accountDate rather than effectDate.
				sKey = new StringBuilder("StorFundRecvMsg:").append(tid).append(":").append(ids.accountDate).append(":").append(ids.seqNo).append(":").toString();
			}
			else
			{
				sKey = null;
			}

			if (sKey != null)
			{
				CbMsgManager.addOtherMsg(cbmsg, sKey, true);
			}
		}
		catch (Exception e)
		{
			CommUtil.WriteLog(5, e);
		}
		return true;
	}

	public boolean onCustCancelNotify(CbMsg cbmsg) throws GessException, Exception
	{
		BcMsgTCustCancelNotify ccn = new BcMsgTCustCancelNotify();
		ccn.Parse(cbmsg.SrcMsg);

		String sKey = new StringBuilder("onCustCancelNotify:").append(ccn.cust_id).append(":").toString();
		CbMsgManager.addOtherMsg(cbmsg, sKey, true);
		return true;
	}

	public boolean onBankCapitalFlowCheckNotify(CbMsg cbmsg) throws GessException, Exception
	{
		BcMsgTBankCapitalFlowCheckNotify bcfcn = new BcMsgTBankCapitalFlowCheckNotify();
		bcfcn.Parse(cbmsg.SrcMsg);

		String sKey = new StringBuilder("BankCapitalFlowCheckNotify:").append(bcfcn.gess_exch_date).append(":").append(bcfcn.gess_serial_no).append(":").toString();
		CbMsgManager.addOtherMsg(cbmsg, sKey, true);
		return true;
	}

	public boolean onBankCapitalFlowSerialNoChangeNotify(CbMsg cbmsg) throws GessException, Exception
	{
		BcMsgTBankCapitalFlowSerialNoChangeNotify bcfsncn = new BcMsgTBankCapitalFlowSerialNoChangeNotify();
		bcfsncn.Parse(cbmsg.SrcMsg);

		String sKey = new StringBuilder("BankCapitalFlowSerialNoChangeNotify:").append(bcfsncn.o_gess_exch_date).append(":").append(bcfsncn.o_gess_serial_no).append(":").toString();
		CbMsgManager.addOtherMsg(cbmsg, sKey, true);
		return true;
	}

	public boolean onRecvDeferDeliveryQuotation(CbMsg cbmsg) throws GessException, Exception
	{
		return QuotationZip.checkDeliQuotationChange(cbmsg.ApiName, cbmsg.SrcMsg);
	}

	/**
	 * The spot, forward and defer handlers are the same. A null compressed result returns false
	 * and leaves ZipMsg unchanged; otherwise the compressed text is stored on the message.
	 */
	public boolean onRecvSpotQuotation(CbMsg cbmsg) throws GessException, Exception
	{
		String sZipMsg = QuotationZip.zipInstQuotation(cbmsg.ApiName, cbmsg.SrcMsg);

		if (sZipMsg == null) return false;

		cbmsg.ZipMsg = sZipMsg;
		return true;
	}

	public boolean onRecvForwardQuotation(CbMsg cbmsg) throws GessException, Exception
	{
		String sZipMsg = QuotationZip.zipInstQuotation(cbmsg.ApiName, cbmsg.SrcMsg);

		if (sZipMsg == null) return false;

		cbmsg.ZipMsg = sZipMsg;
		return true;
	}

	public boolean onRecvDeferQuotation(CbMsg cbmsg) throws GessException, Exception
	{
		String sZipMsg = QuotationZip.zipInstQuotation(cbmsg.ApiName, cbmsg.SrcMsg);

		if (sZipMsg == null) return false;

		cbmsg.ZipMsg = sZipMsg;
		return true;
	}

}
