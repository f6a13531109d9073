/*
 * Unbounded thread-safe FIFO buffer over a ConcurrentLinkedQueue: add appends at the tail, get
 * removes the head, peek reads it without removing, and getQueue exposes the backing queue itself.
 */
package com.elsatro.gess.common.common;

import java.util.concurrent.ConcurrentLinkedQueue;

//////////////////////////////////////////////////////////
// 内存缓冲队列
//////////////////////////////////////////////////////////
public final class CycleQueue<T> {
    
	// 数据缓冲队列
	private final ConcurrentLinkedQueue<T> queue = new ConcurrentLinkedQueue<T>();

	public CycleQueue() {
		this(20, 5);
	}

	public CycleQueue(int initSize) {
		this(initSize, 5);
	}

	public CycleQueue(int initSize, int expSize) {
	}

	public boolean add(T obj) {
		return queue.add(obj);// 写入内存队列
	}

	public T get() {
		// Returns null rather than blocking when the queue is empty.
		return queue.poll();
	}

	public T peek() {
		return queue.peek();
	}

	public int count() {
		return queue.size();
	}

	public ConcurrentLinkedQueue<T> getQueue() {
		return queue;
	}

}
