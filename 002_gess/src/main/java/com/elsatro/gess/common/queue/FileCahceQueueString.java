package com.elsatro.gess.common.queue;

import com.elsatro.gess.Constant;
import com.elsatro.gess.common.common.CommUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;

/**
 * 先进先出的字符串队列：内存中最多保存maxSize条，超出的部分依次写入缓存目录(Constant.CACHE_PATH)下的文件，
 * 内存取空后再从文件中按顺序读出，文件读完即删除。
 */
public class FileCahceQueueString {
	private LinkedList<String> mMemQueue = new LinkedList<String>();
	/**
	 * Replaced by the constructor argument. With maxSize 0, every item goes to the file.
	 */
	private int mMaxSize = 100000;

	private File mCacheFile = null;
	private BufferedWriter mWriter = null;
	private BufferedReader mReader = null;
	private int mFileCount = 0; // 文件中尚未读出的条数

	public FileCahceQueueString(int maxSize) {
		mMaxSize = maxSize;
	}

	/** 加入队尾 */
	public synchronized void add(String sMsg) {
		// Once any item is in the file, new items must follow it there. Adding to memory would let
		// them overtake older items.
		if (mFileCount == 0 && mMemQueue.size() < mMaxSize) {
			mMemQueue.add(sMsg);
			return;
		}
		try {
			if (mWriter == null) {
				File dir = new File(Constant.CACHE_PATH);
				dir.mkdirs();
				mCacheFile = File.createTempFile("queue", ".cache", dir);
				mWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(mCacheFile), StandardCharsets.UTF_8));
				// The reader sits on the same file as the writer. pool flushes the writer before
				// reading so buffered lines become visible.
				mReader = new BufferedReader(new InputStreamReader(new FileInputStream(mCacheFile), StandardCharsets.UTF_8));
			}
			// 每条一行，换行符及转义符本身转义
			mWriter.write(sMsg.replace("\\", "\\\\").replace("\n", "\\n").replace("\r", "\\r"));
			mWriter.newLine();
			mFileCount++;
		} catch (Exception e) {
			CommUtil.WriteLog(6, e);
			mMemQueue.add(sMsg);
		}
	}

	/** 取出队首，队列为空时返回null */
	public synchronized String pool() {
		// Memory items are always older than file items, because add writes to memory only while
		// the file is empty.
		if (!mMemQueue.isEmpty()) {
			return mMemQueue.poll();
		}
		if (mFileCount == 0) {
			return null;
		}
		try {
			mWriter.flush();
			String sLine = mReader.readLine();
			mFileCount--;
			// The file is deleted once drained, and the next overflow creates a new temp file.
			if (mFileCount == 0) {
				closeFile();
			}
			return unescape(sLine);
		} catch (Exception e) {
			CommUtil.WriteLog(6, e);
			// After a read failure, the items left in the file are dropped.
			mFileCount = 0;
			closeFile();
			return null;
		}
	}

	private void closeFile() {
		try {
			mWriter.close();
			mReader.close();
		} catch (Exception e) {
			// 忽略异常
		}
		mCacheFile.delete();
		mWriter = null;
		mReader = null;
	}

	private static String unescape(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// A lone trailing backslash is kept. Escaped characters other than n and r pass
			// through as themselves.
			if (c == '\\' && i + 1 < s.length()) {
				char n = s.charAt(++i);
				sb.append(n == 'n' ? '\n' : (n == 'r' ? '\r' : n));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
