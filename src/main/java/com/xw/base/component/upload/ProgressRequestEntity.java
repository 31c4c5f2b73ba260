/*
 * Counts the bytes of a multipart body as it is written. writeTo wraps the output in a counting
 * stream, which reports the running total to the listener after every write. The total includes
 * boundaries and part headers as well as file content, and restarts at zero on each writeTo call.
 */
package com.xw.base.component.upload;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * 进度侦听
 *
 */
public class ProgressRequestEntity extends MultipartEntity {
	private final ProgressListener listener;
	public ProgressRequestEntity(ProgressListener listener) {
		this.listener = listener;
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		super.writeTo(new ProgressOutputStream(outstream, listener));
	}

	public static class ProgressOutputStream extends FilterOutputStream {

		private final ProgressListener listener;
		private long count;

		public ProgressOutputStream(OutputStream out, ProgressListener listener) {
			super(out);
			this.listener = listener;
			this.count = 0L;
		}

		/**
		 * Passes the whole chunk through at once, rather than using the byte-by-byte default, so
		 * the listener fires once per chunk.
		 */
		@Override
		public void write(byte[] buffer, int offset, int length)
				throws IOException {
			out.write(buffer, offset, length);
			this.count += length;
			this.listener.onProgress(count);
		}

		@Override
		public void write(int oneByte) throws IOException {
			out.write(oneByte);
			this.count++;
			this.listener.onProgress(count);
		}

	}

	public static interface ProgressListener {
		public void onProgress(long bytesWritten);
	}
}
