package standin.sms;

import com.elsatro.gess.GessException;
import com.elsatro.gess.GessErrCode;
import com.elsatro.gess.common.common.CommUtil;
import com.elsatro.gess.product.sms.dao.ITransSmsDao;
import com.elsatro.gess.product.sms.msg.SmsDeal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Stands in for the SMS provider's gateway (cannot be had here): the ITransSmsDao named by SMS_INTERFACE_TRANSDAO.
 * Each message is packed by packSmsMessages into one line and appended to the file SMS_STANDIN_FILE; a message
 * that was written counts as sent.
 */
public class SmsGatewayStandIn implements ITransSmsDao {
	private File file;

	public void init() {
		file = new File(CommUtil.getConfigByString("SMS_STANDIN_FILE", "./log/sms-standin.txt"));
		if (file.getParentFile() != null)
			file.getParentFile().mkdirs();
		CommUtil.writeSystemLog(2, "短信网关替身: " + file.getAbsolutePath());
	}

	public synchronized boolean smsSendMsg(SmsDeal smsDeal) throws GessException {
		try (Writer w = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
			w.write(packSmsMessages(smsDeal));
			w.write('\n');
			return true;
		} catch (Exception e) {
			throw new GessException(GessErrCode.HJ9999, "短信写入失败:" + e.getMessage());
		}
	}

	/** req_no|mobile|acct_no|content, the content on one line */
	public String packSmsMessages(SmsDeal smsDeal) {
		return smsDeal.getReq_no() + "|" + smsDeal.getMobile() + "|" + smsDeal.getAcct_no() + "|"
				+ String.valueOf(smsDeal.getContent()).replace('\n', ' ');
	}
}
