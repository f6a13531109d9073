package com.elsatro.gess.common.timer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class GessTimerManagerTest {

	@Test
	void periodZeroRepeatsWithDelayAsSpacing() throws Exception {
		AtomicInteger count = new AtomicInteger();
		IGessTimerTask task = count::incrementAndGet;
		// With period 0 the task repeats, using the 100 ms delay as the spacing. In 700 ms it must
		// fire at least twice.
		GessTimerManager.getNicetyInstance().addTimer(task, 100, 0);
		Thread.sleep(700);
		GessTimerManager.getNicetyInstance().removeTimer(task);
		assertTrue(count.get() >= 2, "fired " + count.get() + " times");
	}

	@Test
	void removeTimerInsideOnTimeOutStopsTask() throws Exception {
		AtomicInteger count = new AtomicInteger();
		IGessTimerTask task = new IGessTimerTask() {
			public void onTimeOut() {
				count.incrementAndGet();
				GessTimerManager.getNicetyInstance().removeTimer(this);
			}
		};
		// Removing the task inside its own onTimeOut must stop it. At a 50 ms period, 600 ms would
		// otherwise give about a dozen firings.
		GessTimerManager.getNicetyInstance().addTimer(task, 50, 50);
		Thread.sleep(600);
		assertEquals(1, count.get());
	}
}
