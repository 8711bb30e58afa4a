/*
 * Holds the full text of one Java source file, read in full at construction from either a disk
 * file or a zip or jar entry, with UTF-8 as the default encoding. Only the disk-file constructors
 * set diskFile, which stays null for archive entries unless it is set later.
 */
package com.dornemex.youshang.leviathan.domain.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.io.IOUtils;

/**
 * Java文件
 */
public class JavaSource {
	private final String     source;
	private final String     name;
	private File             diskFile;

	public JavaSource(File file) throws IOException {
		this(file, "UTF-8");
	}

	public JavaSource(File file, String encoding) throws IOException {
		this.source = JavaSourceUtils.readAll(file, encoding);
		this.name = file.getName();
		this.diskFile = file;
	}

	public JavaSource(ZipFile zipFile, ZipEntry zipEntry) throws IOException {
		this(zipFile, zipEntry, "UTF-8");
	}

	/**
	 * Only the reader is closed after reading; the ZipFile stays open and remains the caller's to
	 * close.
	 */
	public JavaSource(ZipFile zipFile, ZipEntry zipEntry, String encoding) throws IOException {
		InputStreamReader reader = null;
		try {
			reader = new InputStreamReader(zipFile.getInputStream(zipEntry), encoding);
			this.source = JavaSourceUtils.readAll(reader);
		} finally {
			IOUtils.closeQuietly(reader);
		}

		// For an entry this is its full path inside the archive, whereas the file constructor
		// keeps only the file name.
		this.name = zipEntry.getName();
	}

	public String getSource() {
		return source;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return source;
	}

	public File getDiskFile() {
		return diskFile;
	}

	public void setDiskFile(File diskFile) {
		this.diskFile = diskFile;
	}
}
