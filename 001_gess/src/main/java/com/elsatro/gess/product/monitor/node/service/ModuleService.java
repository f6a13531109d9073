/*
 * Runs on its own thread: it creates the socket and thread modules, sleeps 20 seconds twice (40
 * seconds in all) and then starts both. close needs run to have created them, since both fields
 * stay null until then.
 */
package com.elsatro.gess.product.monitor.node.service;

import com.elsatro.gess.product.monitor.node.module.SocketModule;
import com.elsatro.gess.product.monitor.node.module.ThreadModule;

public class ModuleService extends Thread {
	private SocketModule sm = null;
	private ThreadModule tm = null;

	public void run() {
		sm = new SocketModule();
		sm.setName("SocketModule");

		tm = new ThreadModule();
		tm.setName("ThreadModule");

		try {
			SocketModule.sleep(1000 * 20);
			ThreadModule.sleep(1000 * 20);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		sm.start();
		tm.start();
	}

	public void close() {
		tm.close();
		sm.close();
	}
}
