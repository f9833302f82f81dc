/*
 * Keeps offline data as UTF-8 text files under Constant.FILE_CACHE, one record per line.
 * readTxtFile loads the non-blank lines. s, w and c rebuild the whole list in memory, put the new
 * record first and rewrite the file through writeLines, so the file runs newest first. s stores
 * plain lines; w and c store records keyed by an id and joined with Constant.RECENTLY_TAG.
 * getFolderSize and FormatFileSize report the space used.
 */
package com.norvarex.consumer.model.utils;

import com.norvarex.consumer.Controller.system.Constant;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 离线数据：Constant.FILE_CACHE下的文本文件，一行一条记录。
 * 带编号的记录写成"编号 --- 内容"（Constant.RECENTLY_TAG），最新的在最前
 */
public class OfflineUtil {

	private static File file(String name) {
		return new File(Constant.FILE_CACHE, name);
	}

	/** 记录必须是一行 */
	private static String oneLine(String str) {
		// A newline inside the content would split one record into several lines when the file is
		// read back.
		return str.replace("\r", " ").replace("\n", " ");
	}

	/**
	 * 读出文件的全部非空行，文件不存在时为空列表
	 */
	public static List<String> readTxtFile(String name) {
		List<String> lines = new ArrayList<String>();
		File f = file(name);
		// A missing path or a folder gives an empty list. On a read error, the lines read so far
		// are still returned.
		if (!f.isFile()) {
			return lines;
		}
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(f), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.trim().length() > 0) {
					lines.add(line);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return lines;
	}

	private static void writeLines(String name, List<String> lines) {
		File f = file(name);
		// Creates the cache folder on the first write.
		f.getParentFile().mkdirs();
		Writer writer = null;
		try {
			// FileOutputStream truncates the file, so the given list becomes the whole file.
			writer = new OutputStreamWriter(new FileOutputStream(f), "UTF-8");
			for (String line : lines) {
				writer.write(line);
				writer.write("\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 保存一行内容：isAdd为true时加到最前（去掉相同的旧行，如搜索历史），为false时覆盖整个文件
	 */
	public static void s(String name, String content, boolean isAdd) {
		String line = oneLine(content);
		List<String> lines = new ArrayList<String>();
		if (isAdd) {
			lines = readTxtFile(name);
			// Removing the equal line first moves a repeated entry, such as a search term, to the
			// top instead of adding a second copy. List.remove(Object) drops only the first match.
			lines.remove(line);
		}
		// When isAdd is false the list is still empty here, so the file ends up holding only this
		// line.
		lines.add(0, line);
		writeLines(name, lines);
	}

	/**
	 * 保存编号为id的记录"id --- content"，替换该编号的旧记录并放在最前
	 */
	public static void w(String name, String content, String id) {
		List<String> lines = readTxtFile(name);
		for (int i = lines.size() - 1; i >= 0; i--) {
			// The key is the text before the first tag, trimmed. With id "7", the line "7" + tag +
			// "abc" is removed. Looping from the end keeps the remaining indexes valid while items
			// are removed.
			if (lines.get(i).split(Constant.RECENTLY_TAG)[0].trim().equals(id.trim())) {
				lines.remove(i);
			}
		}
		// Only the content is flattened to one line; the id is written as given.
		lines.add(0, id + Constant.RECENTLY_TAG + oneLine(content));
		writeLines(name, lines);
	}

	/**
	 * 记下编号id的值（如点赞时间）："id --- value"，替换该编号的旧记录
	 */
	public static void c(String name, String value, String id) {
		// Delegates to w, so a value is stored and replaced exactly like a content record.
		w(name, value, id);
	}

	public static void delete(String name) {
		file(name).delete();
	}

	/**
	 * 文件（或目录下全部文件）的字节数
	 */
	public static long getFolderSize(String name) {
		return size(file(name));
	}

	/**
	 * Recurses into subfolders. A folder whose listing fails counts as 0, and File.length gives 0
	 * for a missing file.
	 */
	private static long size(File f) {
		if (f.isDirectory()) {
			long total = 0;
			File[] files = f.listFiles();
			if (files != null) {
				for (File child : files) {
					total += size(child);
				}
			}
			return total;
		}
		return f.length();
	}

	/**
	 * 字节数格式化为kb/mb/gb，如0得到"0kb"，1536得到"1.5kb"
	 */
	public static String FormatFileSize(long size) {
		// Output has up to two decimals, with trailing zeros dropped. For example, 512 gives
		// "0.5kb", 1048576 gives "1mb", and anything from 1073741824 up is given in gb.
		DecimalFormat df = new DecimalFormat("0.##");
		if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "kb";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / 1024.0 / 1024.0) + "mb";
		}
		return df.format(size / 1024.0 / 1024.0 / 1024.0) + "gb";
	}
}
