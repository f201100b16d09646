/*
 * Makes an asynchronous request blocking: request(url) waits on a one-count latch, then returns
 * whatever the buffer holds.
 */
package com.pelvenix.autoupdate.library;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 同步方式请求远程服务器
 *
 */
public abstract class SyncRemoteHandler extends RemoteHandler{
	
	/**
	 * Implementations must append the response to buff and count the latch down, or request(url)
	 * waits forever.
	 */
	public abstract void request(String url, StringBuilder buff, CountDownLatch latch);
	
	@Override
	public final String request(String url) throws IOException{
		final StringBuilder buff = new StringBuilder();
		final Lock lock = new ReentrantLock();
		lock.lock();
		final CountDownLatch latch = new CountDownLatch(1);
		try {
			request(url, buff, latch);
			latch.await();
		} catch (InterruptedException e) {
		} finally{
			lock.unlock();
		}
		return buff.toString();
	}

}
