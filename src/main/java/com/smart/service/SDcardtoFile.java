/*
 * Writes bytes to a named file under SmartContent.START_PATH, replacing any existing file; a
 * directory that cannot be created shows up as an IOException when the file is opened.
 */
package com.smart.service;

import com.smart.common.SmartContent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把启动图片写到 SmartContent.START_PATH
 */
public class SDcardtoFile {

	public static void WriteToFile(String name, byte[] data) throws IOException {
		File dir = new File(SmartContent.START_PATH);
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, name));
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}
}
