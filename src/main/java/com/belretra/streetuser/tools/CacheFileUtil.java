/*
 * Writes any Serializable object to a file with Java serialization and reads it back. The caller
 * chooses the path and must read back into the same class it wrote.
 */
package com.belretra.streetuser.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 把可序列化的对象缓存到文件，或从文件读回
 */
public class CacheFileUtil {

	private static CacheFileUtil instance;

	private CacheFileUtil() {
	}

	public static CacheFileUtil getInstance() {
		if (instance == null) {
			instance = new CacheFileUtil();
		}
		return instance;
	}

	public void saveData(String path, Object data) throws IOException {
		File file = new File(path);
		File dir = file.getParentFile();
		// Creates missing parent folders first, otherwise FileOutputStream would fail on a new
		// path.
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
		try {
			out.writeObject(data);
		} finally {
			// Closes the stream even when writeObject throws.
			out.close();
		}
	}

	public Object getData(String path) throws IOException {
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(path));
		try {
			return in.readObject();
		} catch (ClassNotFoundException e) {
			// ClassNotFoundException is wrapped, so callers handle only IOException.
			throw new IOException(e);
		} finally {
			in.close();
		}
	}
}
