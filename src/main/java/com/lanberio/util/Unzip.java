/*
 * Extracts ZIP archives into a target folder by two routes. unzip streams entries through
 * ZipInputStream and skips any entry whose resolved path leaves the folder, while uzip walks a
 * ZipFile and stops with false at the first such entry or failed create. Both check paths with
 * isInDir and create parent folders as needed. Existing files at the same paths are overwritten.
 */
package com.lanberio.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class Unzip {
	private static final int BUF_SIZE = 1024;

	public static void unzip(File zipFile, File targetDir) throws IOException {
		InputStream is = new FileInputStream(zipFile);
		unzip(is, targetDir);
		is.close();
	}

	private static void unzip(InputStream is, File targetDir) throws IOException {
		ZipInputStream zis = new ZipInputStream(is);
		byte[] buffer = new byte[BUF_SIZE];
		
		while (true) {
			ZipEntry entry = zis.getNextEntry();
			if (entry == null)
				break;
			String name = entry.getName();
			// Backslashes are dropped, not turned into separators, so an entry named a\b.txt is
			// written as ab.txt.
			name = name.replace("\\", "");
			File targetFile = new File(targetDir, name);
			// 跳过路径超出目标目录的条目
			if (!isInDir(targetDir, targetFile))
				continue;
			if (entry.isDirectory()) {
				targetFile.mkdirs();
			} else {
				// Parents are made for file entries too, because an archive need not list a folder
				// entry before the files inside it.
				File dir = targetFile.getParentFile();
				if (!dir.exists())
					dir.mkdirs();
				
				FileOutputStream fileOutput = new FileOutputStream(targetFile);
				while (true) {
					// read returns -1 at the end of the current entry, not of the archive, so the
					// outer loop then moves to the next entry.
					int len = zis.read(buffer);
					if (len == -1) {
						break;
					}
					fileOutput.write(buffer, 0, len);
				}
				fileOutput.close();
			}
		}
		zis.close();
	}
	
	
	
	/**
	 * 解压文件
	 * 
	 * @param zipFile       待解压的ZIP文件
	 * @param destDir
	 *            　　　　　　　 目标文件路径
	 * @return
	 * @throws IOException
	 */
	public static boolean uzip(final File zipFile, final File destDir)throws IOException {
	    // Returns false on null input, or on the first entry that escapes destDir or cannot be
	    // created. Entries already written stay on disk; the ZipFile is closed however it ends.
	    if (zipFile == null || destDir == null) return false;
	    List<File> files = new ArrayList<File>();
	    try (ZipFile zip = new ZipFile(zipFile)) {
	        Enumeration<? extends ZipEntry> entries = zip.entries();
	        while (entries.hasMoreElements()) {
	            ZipEntry entry = entries.nextElement();
	            String name = entry.getName();
	            if (!unzipChildFile(destDir, files, zip, entry, name)) return false;
	        }
	        return true;
	    }
	}

	private static boolean unzipChildFile(final File destDir, final List<File> files, final ZipFile zip, final ZipEntry entry, final String name) throws IOException {
	    // With destDir /d and entry a/b.txt this gives /d/a/b.txt; the path is not yet normalized,
	    // which isInDir handles next.
	    File file = new File(destDir + File.separator + name);
	    // 拒绝路径超出目标目录的条目
	    if (!isInDir(destDir, file)) return false;
	    files.add(file);
	    if (entry.isDirectory()) {
	        // An existing folder counts as success, but an existing regular file at that path
	        // makes the call return false.
	        return createOrExistsDir(file);
	    } else {
	        // An existing regular file passes this check and is then overwritten, since
	        // FileOutputStream opens it without append.
	        if (!createOrExistsFile(file)) return false;
	        InputStream in = null;
	        BufferedOutputStream out = null;
	        try {
	            in = new BufferedInputStream(zip.getInputStream(entry));
	            out = new BufferedOutputStream(new FileOutputStream(file));
	            byte buffer[] = new byte[1024];
	            int len;
	            while ((len = in.read(buffer)) != -1) {
	                out.write(buffer, 0, len);
	            }
	            // Flushed here, so a failed last write (a full disk) throws instead of counting as done.
	            out.flush();
	            return true;
	        } finally {
	        	// Closes in, then out. If in.close throws, out is left unclosed.
	        	closeIO(in, out);
	        }
	    }
	}

	/**
	 * Canonical paths resolve .. and symbolic links, so entry ../x under /d becomes /x and fails;
	 * the added separator stops /data2 from matching /data.
	 */
	private static boolean isInDir(final File dir, final File file) throws IOException {
	    String dirPath = dir.getCanonicalPath();
	    String filePath = file.getCanonicalPath();
	    return filePath.equals(dirPath) || filePath.startsWith(dirPath + File.separator);
	}

	private static boolean createOrExistsDir(final File file) {
	    // True when the path is already a folder or mkdirs makes it; false when it exists as a
	    // regular file.
	    return file != null && (file.exists() ? file.isDirectory() : file.mkdirs());
	}

	private static boolean createOrExistsFile(final File file) {
	    if (file == null) return false;
	    // An existing folder at the path returns false here, since isFile is false for it.
	    if (file.exists()) return file.isFile();
	    if (!createOrExistsDir(file.getParentFile())) return false;
	    try {
	        return file.createNewFile();
	    } catch (IOException e) {
	        e.printStackTrace();
	        return false;
	    }
	}
	private static void closeIO(final Closeable... closeables) {
	    if (closeables == null) return;
	    try {
	        for (Closeable closeable : closeables) {
	            if (closeable != null) {
	                closeable.close();
	            }
	        }
	    } catch (IOException e) {
	        // An IOException from close is printed and not rethrown, so a close failure does not
	        // replace an exception already leaving the copy loop.
	        e.printStackTrace();
	    }
	}
}
