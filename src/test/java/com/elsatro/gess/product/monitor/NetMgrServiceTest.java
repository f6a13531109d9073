package com.elsatro.gess.product.monitor;

import com.elsatro.gess.product.monitor.node.INetMgrModule;
import com.elsatro.gess.product.monitor.node.INmNotify;
import com.elsatro.gess.product.monitor.node.INmoModule;
import com.elsatro.gess.product.monitor.node.service.NetMgrService;
import com.elsatro.gess.product.monitor.node.vo.Alarm;
import com.elsatro.gess.product.monitor.node.vo.CNMO;
import com.elsatro.gess.product.monitor.node.vo.EventSimple;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;

/** Alarm conditions of data/cond.data + data/subcond.data: a thread state of 2 (ended) raises a grade-2 alarm after the
 * condition's keep-active time, and going back to 0 ends it. */
class NetMgrServiceTest {

	@Test
	void threadEndedRaisesAlarmAndRecovery() throws Exception {
		LinkedBlockingQueue<Alarm> alarms = new LinkedBlockingQueue<Alarm>();
		INmNotify notify = new INmNotify() {
			public void onDataChange(CNMO cnmo) { }
			public void onAlmNotify(Alarm alm) { alarms.add(alm); }
			public void onEvtNotify(EventSimple evt) { }
			public void onItemRegister(String oid, String oidIns) { }
			public void onItemUnRegister(String oid, String oidIns) { }
		};
		INmoModule module = new INmoModule() {
			public CNMO query(String oid) { return null; }
			public List<CNMO> query() { return List.of(); }
			public boolean operate(String oid, int type, String value, String op) { return false; }
		};
		// The subscription comes before anything is reported, so the alarm cannot pass unseen.
		NetMgrService.getNetMgrQueryInstance().subscribe(notify);
		INetMgrModule nm = NetMgrService.getNetMgrModuleInstance();
		String oidIns = "1.1.2.2.1.2.test-thread";
		assertTrue(nm.register(module, "1.1.2.2.1.2", oidIns));
		assertFalse(nm.register(module, "9.9.9", "9.9.9.x"), "an oid missing from item.data");

		// 0 first, so that 2 is a change of state.
		nm.report(cnmo(oidIns, "0"));
		nm.report(cnmo(oidIns, "2"));
		// The alarm only comes after the condition's keep-active time, hence the wait of up to 15
		// s.
		Alarm raised = alarms.poll(15, TimeUnit.SECONDS);
		assertNotNull(raised, "no alarm after the keep-active time");
		assertEquals(oidIns, raised.getOidIns());
		assertEquals(2, raised.getAlmGradeTo());
		assertEquals("线程异常退出", raised.getAlmContent());
		// The service is shared, so this counts on no other active alarm.
		assertEquals(1, NetMgrService.getNetMgrQueryInstance().queryAlarm().size());

		nm.report(cnmo(oidIns, "0"));
		Alarm ended = alarms.poll(5, TimeUnit.SECONDS);
		assertEquals(0, ended.getAlmGradeTo());
		assertTrue(NetMgrService.getNetMgrQueryInstance().queryAlarm().isEmpty());
	}

	private static CNMO cnmo(String oidIns, String value) {
		CNMO c = new CNMO();
		c.setOid("1.1.2.2.1.2");
		c.setOidIns(oidIns);
		c.setValue(value);
		c.setTimeStamp("2026-01-01 00:00:00");
		return c;
	}
}
