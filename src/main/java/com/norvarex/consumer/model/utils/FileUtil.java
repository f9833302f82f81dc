/*
 * File helpers for external storage. They check that the SD card is mounted, replace a file in the
 * Constant.FILE_IMGDATA folder with a new empty one, and list the files in a folder that end with
 * a given suffix.
 */
package com.norvarex.consumer.model.utils;

import android.os.Environment;

import com.norvarex.consumer.Controller.system.Constant;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 文件工具：SD卡状态、图片目录下的文件、按后缀列出文件
 */
public class FileUtil {

	public static boolean isSDCardExist() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 在Constant.FILE_IMGDATA下删除旧文件oldName并新建空文件newName（目录不存在时先建目录）
	 */
	public static File createFiles(String oldName, String newName) throws IOException {
		File dir = new File(Constant.FILE_IMGDATA);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File oldFile = new File(dir, oldName);
		if (oldFile.exists()) {
			oldFile.delete();
		}
		File newFile = new File(dir, newName);
		// If newName already exists, createNewFile leaves it as it is, contents included. The
		// returned File points at it either way.
		newFile.createNewFile();
		return newFile;
	}

	/**
	 * 目录dir下文件名以suffix结尾的文件，按文件名排序；目录不存在时为空列表
	 */
	public static List<File> getFileList(String dir, String suffix) {
		List<File> list = new ArrayList<File>();
		File[] files = new File(dir).listFiles();
		// listFiles returns null when the path is missing or is not a folder.
		if (files == null) {
			return list;
		}
		// Sorting File objects compares their path names, which within one folder means by file
		// name. The suffix test is case-sensitive.
		Arrays.sort(files);
		for (File file : files) {
			if (file.isFile() && file.getName().endsWith(suffix)) {
				list.add(file);
			}
		}
		return list;
	}
}
