/*
 * Writes and reads text files as UTF-8 and measures or empties the cache directory under
 * SmartContent.APP_CACHE_PATH. getSize and deleteFile walk directories recursively, and close
 * ignores null streams and close failures.
 */
package com.smart.utils;

import com.smart.common.SmartContent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;

public class FileUtil {

	public static boolean fileIsExists(String dir, String name) {
		return new File(dir, name).exists();
	}

	public static boolean removeFile(String path) {
		return new File(path).delete();
	}

	/** 写文本文件（UTF-8），目录不存在时创建 */
	public static boolean saveFile(String dir, String name, String content) {
		// The mkdirs result is ignored; if the directory is still missing, opening the stream
		// fails and the method returns false.
		new File(dir).mkdirs();
		OutputStream out = null;
		try {
			out = new FileOutputStream(new File(dir, name));
			out.write(content.getBytes("UTF-8"));
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			close(out);
		}
	}

	public static String getFileContent(String dir, String name) throws IOException {
		InputStream in = new FileInputStream(new File(dir, name));
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			// Reads in 4096-byte chunks until read returns -1 and decodes only at the end, so
			// UTF-8 characters split across chunks stay intact.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toString("UTF-8");
		} finally {
			close(in);
		}
	}

	/** 缓存目录大小，如 "1.5M"，空时 "0M" */
	public static String getCacheSize() {
		long size = getSize(new File(SmartContent.APP_CACHE_PATH));
		// Example: 1572864 bytes is 1.5 and prints "1.5M"; #.## rounds to two places and drops
		// trailing zeros, so an empty or missing directory prints "0M".
		return new DecimalFormat("#.##").format(size / 1024.0 / 1024.0) + "M";
	}

	/** 清空目录下的全部内容（目录本身保留） */
	public static void deleteFile(String dir) {
		File[] files = new File(dir).listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				// Contents are removed before the directory itself, because File.delete fails on a
				// non-empty directory.
				deleteFile(f.getPath());
			}
			f.delete();
		}
	}

	private static long getSize(File file) {
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				size += getSize(f);
			}
		}
		return size;
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
}
