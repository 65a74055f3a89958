/*
 * Downloads one URL with several threads. A HEAD request gets the size, and a temporary file of
 * that size is created. Each Part then fetches its byte range with a Range request and writes it
 * at its own offset. The main thread joins the parts in order. It renames the temporary file only
 * if every part it joined reports done, and deletes it on the first unfinished part or on any
 * exception. Call start() so the work runs on its own thread.
 */
package com.lordenor.Util;

import android.util.Log;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 多线程下载：把文件按线程数分段，各线程按 Range 取一段写入临时文件，全部完成后改名为目标文件，
 * 所以目标文件存在即已下载完整
 */
public class downloadTask extends Thread {
	private final String downloadUrl;
	private final int threadNum;
	private final String filePath;

	public downloadTask(String downloadUrl, int threadNum, String filePath) {
		this.downloadUrl = downloadUrl;
		this.threadNum = threadNum;
		this.filePath = filePath;
	}

	@Override
	public void run() {
		File file = new File(filePath);
		File temp = new File(filePath + ".download");
		try {
			file.getParentFile().mkdirs();
			HttpURLConnection connection = (HttpURLConnection) new URL(downloadUrl).openConnection();
			connection.setRequestMethod("HEAD");
			// getContentLength gives -1 when the server sends no length, so a missing length also
			// fails the check below.
			long length = connection.getContentLength();
			connection.disconnect();
			if (length <= 0) {
				Log.e("downloadTask", "无法下载 " + downloadUrl);
				return;
			}
			RandomAccessFile out = new RandomAccessFile(temp, "rw");
			// Sizing the file first lets each part seek and write its range in any order.
			out.setLength(length);
			out.close();
			// Ceiling division, so the blocks cover every byte: length 10 with 3 threads gives 4,
			// so the parts are 0-3, 4-7 and 8-9.
			long blockSize = (length + threadNum - 1) / threadNum;
			Part[] parts = new Part[threadNum];
			for (int i = 0; i < threadNum; i++) {
				// The last end is clamped to length - 1. With length 5 and 4 threads the block is
				// 2, so the fourth part gets start 6 and end 4, an empty range.
				parts[i] = new Part(temp, i * blockSize, Math.min(length, (i + 1) * blockSize) - 1);
				parts[i].start();
			}
			for (Part part : parts) {
				// join makes the part's done flag visible here.
				part.join();
				if (!part.done) {
					temp.delete();
					return;
				}
			}
			temp.renameTo(file);
		} catch (Exception e) {
			// A threadNum of zero throws at the division above and also ends here.
			temp.delete();
			e.printStackTrace();
		}
	}

	/** 下载 start 到 end（含）这一段 */
	private class Part extends Thread {
		private final File temp;
		private final long start;
		private final long end;
		/**
		 * Set only after the whole range is written; it stays false on a non-206 reply or an
		 * exception.
		 */
		boolean done;

		Part(File temp, long start, long end) {
			this.temp = temp;
			this.start = start;
			this.end = end;
		}

		@Override
		public void run() {
			// Empty ranges produced by the clamping count as finished without any request.
			if (start > end) {
				done = true;
				return;
			}
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(downloadUrl).openConnection();
				// HTTP range ends are inclusive, which matches the inclusive end used here.
				connection.setRequestProperty("Range", "bytes=" + start + "-" + end);
				if (connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
					Log.e("downloadTask", "不支持分段下载 " + downloadUrl);
					return;
				}
				InputStream in = connection.getInputStream();
				RandomAccessFile out = new RandomAccessFile(temp, "rw");
				// Each part opens its own handle on the shared temp file and writes from its own
				// offset.
				out.seek(start);
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
				out.close();
				in.close();
				done = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
