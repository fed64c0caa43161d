package com.autonavi.xmgd.data;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Writes the trace being recorded: one file open at a time, a line per header, position or event,
 * flushed as it goes so that a trace cut short keeps what was written.
 */
public class TraceStore {
	private Writer writer;
	private File file;

	/**
	 * Closes the open trace, if any, and opens file for writing (a new file).
	 */
	public synchronized boolean open(File file) {
		close();
		try {
			writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
			this.file = file;
			return true;
		} catch (IOException e) {
			writer = null;
			return false;
		}
	}

	public synchronized boolean isOpen() {
		return writer != null;
	}

	public synchronized File getFile() {
		return file;
	}

	public synchronized void writeLine(String line) {
		if (writer == null) {
			return;
		}
		try {
			writer.write(line);
			writer.write('\n');
			writer.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public synchronized void close() {
		if (writer != null) {
			try {
				writer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		writer = null;
		file = null;
	}
}
