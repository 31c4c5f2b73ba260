/*
 * Deletes files and directory trees with an optional cancel check, and copies streams, assets and
 * raw resources to files through a temporary file. Copies write to a sibling named after the
 * target plus ".tmp" and then rename it to the target, so the target name appears only once the
 * data is complete. The Quietly and copy wrappers turn IOExceptions into printed traces and a
 * false or no-op result.
 */
package com.xw.base.util;

import android.content.Context;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileIOUtils {

	public static class Cancelable {
		private boolean cancelled;

		public boolean isCancelled() {
			return cancelled;
		}
	}

	public static boolean deleteQuietly(final File file,
			final Cancelable cancelable) {
		try {
			delete(file, cancelable);
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.e("FileIOUtils", "deleteQuietly>>>e=" + ex.toString());
		}
		return false;
	}

	public static boolean isCancelled(final Cancelable cancelable) {
		return (cancelable != null) && cancelable.isCancelled();
	}

	public static void delete(final File file, final Cancelable cancelable)
			throws IOException {
		// Directories go to deleteDirectory; a plain file is skipped without error if cancelled,
		// and otherwise throws when missing or not deletable.
		if (file.isDirectory()) {
			deleteDirectory(file, cancelable);
		} else if (!isCancelled(cancelable)) {
			if (!file.exists()) {
				throw new IOException("File does not exist: " + file);
			}
			if (!file.delete()) {
				throw new IOException("Unable to delete file: " + file);
			}
		}
	}

	public static void deleteDirectory(final File directory,
			final Cancelable cancelable) throws IOException {
		// Unlike delete on a plain file, a missing directory is not an error.
		if (!directory.exists()) {
			return;
		}

		// The first delete succeeds only on an empty directory; otherwise the children are removed
		// first and the directory is tried again.
		if (!directory.delete()) {
			if (directory.isDirectory()) {
				final File[] files = directory.listFiles();
				if (files != null) {
					for (File file : files) {
						// Cancelling returns without an exception and leaves the directory partly
						// emptied.
						if (isCancelled(cancelable)) {
							return;
						}
						if (file.isFile()) {
							// A child file that cannot be deleted is ignored here and surfaces
							// only as the final directory delete failing.
							file.delete();
						} else if (file.isDirectory()) {
							deleteDirectory(file, cancelable);
						}
					}
				}
				if (!directory.delete()) {
					throw new IOException("Unable to delete directory "
							+ directory + ".");
				}
			}
		}
	}

	public static void closeQuietly(Closeable stream) {
		try {
			if (stream != null) {
				stream.close();
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	public static boolean copyAssetToFile(Context ctx, String assetName,
			File outFile) {
		boolean copyFileSuccess = false;
		InputStream stream = null;
		try {
			stream = ctx.getAssets().open(assetName);
			if (stream == null) {
				return false;
			} else {
				copyFileSuccess = copyStream(stream, outFile, true);
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			closeQuietly(stream);
		}
		return copyFileSuccess;
	}

	public static boolean copyRawToFile(Context ctx, int rawId, File outFile) {
		boolean copyFileSuccess = false;
		InputStream stream = null;
		try {
			stream = ctx.getResources().openRawResource(rawId);
			if (stream == null) {
				return false;
			} else {
				copyFileSuccess = copyStream(stream, outFile, true);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			closeQuietly(stream);
		}
		return copyFileSuccess;
	}

	public static boolean copyStream(final InputStream stream, final File destFile, boolean overwrite) {
		try {
			return FileIOUtils.copyStreamSafely(stream, destFile, overwrite);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public static boolean copyStreamSafely(final InputStream stream,
			final File destFile, boolean overwrite) throws IOException {
		// With overwrite, the old target is removed before copying; without it, an existing target
		// makes renameFile return false and the .tmp file stays in place.
		if (overwrite && destFile.exists()){
			destFile.delete();
		}
		File tempFile = createTempFile(destFile);// 创建临时文件
		OutputStream output = null;
		try {
			output = new FileOutputStream(tempFile);
			// The stream is read to its end but not closed here; the asset and raw copies close it
			// in their finally blocks.
			byte[] buffer = new byte[102400];
			int n = 0;
			while (-1 != (n = stream.read(buffer))) {
				output.write(buffer, 0, n);
			}
			output.flush();
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			closeQuietly(output);
		}
		return renameFile(tempFile, destFile.getName(), overwrite);// 将临时文件名称修改原有名称
	}

	/**
	 * 创建临时文件
	 * 
	 * @param destFile
	 * @return File
	 * @throws java.io.IOException
	 */
	public static File createTempFile(File destFile) throws IOException {
		File tempFile = new File(destFile.getParent(), destFile.getName()
				+ ".tmp");// 创建临时文件
		// A leftover .tmp from an earlier copy is discarded so the new copy starts from an empty
		// file.
		if (tempFile.exists()) {// 临时文件存在就删除
			tempFile.delete();
		}
		if (!tempFile.exists()) {
			tempFile.getParentFile().mkdirs();// 创建文件路径目录
			tempFile.createNewFile();// 创建新文件
		}
		return tempFile;
	}

	/**
	 * 准备文件: creates the missing parent folders and the empty file; an existing file is kept.
	 */
	public static void prepareFile(String path) throws IOException {
		File file = new File(path);
		if (!file.exists()) {
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			file.createNewFile();
		}
	}

	/**
	 * 重命名文件
	 * 
	 * @param file
	 *            原文件
	 * @param newName
	 *            新文件名+后缀
	 * @param overwrite
	 *            目标文件存在时是否先删除
	 * @return 是否重命名成功
	 */
	public static boolean renameFile(File file, String newName,
			boolean overwrite) {
		// The new file sits in the same directory as file, so only the name changes.
		File newFile = new File(file.getParent(), newName);
		// renameTo replaces an existing target on Linux, so without overwrite it is kept here.
		if (newFile.exists() && !overwrite) {
			return false;
		}
		if (newFile.exists() && overwrite) {
			newFile.delete();
		}
		return file.renameTo(newFile);
	}
}
