/*
 * Walks a file tree depth-first and yields only non-directory files, descending into each
 * directory but never returning it; a start file that is not a directory is yielded alone. A stack
 * of State frames, linked through parent, holds each open directory's listing and position.
 * current always holds the next file in advance, so hasNext is just a null check.
 */
package com.dornemex.youshang.leviathan.utils;

import java.io.File;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * 文件递归遍历器
 *
 */
public class FileIterator implements Iterator<File> {

	private File current;

	private State state;

	private static class State {
		final State parent;
		final File[] files;
		int index = 0;

		public State(State parent, File dir) {
			this.parent = parent;
			File[] files = dir.listFiles();
			this.files = files != null ? files : new File[0];
		}
	}

	public FileIterator(File file) {
		if (file.isDirectory()) {
			this.state = new State(null, file);
			this.nextInternal();
		} else {
			this.current = file;
			this.state = null;
		}
	}

	@Override
	public boolean hasNext() {
		return current != null;
	}

	@Override
	public File next() {
		File rtValue = this.current;
		if (rtValue == null) {
			throw new NoSuchElementException();
		}

		nextInternal();

		return rtValue;
	}

	private void nextInternal() {
		this.current = null;

		if (this.state == null) {
			return;
		}

		for (;;) {

			// An exhausted listing pops to the parent, whose index still points at the directory
			// just finished, so it is advanced past that directory here.
			if (this.state.index >= this.state.files.length) {
				this.state = this.state.parent;
				if (this.state == null) {
					return;
				} else {
					this.state.index++;
					continue;
				}
			}

			final File file = this.state.files[this.state.index];
			if (file.isDirectory()) {
				this.state = new State(this.state, file);
				continue;
			}

			// to next file
			this.current = file;
			this.state.index++;
			return;
		}
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}

}
