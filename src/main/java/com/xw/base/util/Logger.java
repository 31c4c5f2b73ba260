/*
 * Sends messages to the platform log, each prefixed with the caller's thread, file, line and
 * method, and optionally appends timestamped lines to a file. Every level has a default-tag and an
 * explicit-tag variant with the same shape: check enabled, build the caller prefix, log prefix and
 * message on separate lines. File output needs setLogFile to open the writer, and writeToFile then
 * appends only while the outDebug folder on external storage exists; init routes crash reports
 * there through CrashHandler.
 */
package com.xw.base.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

/**
 * Static wrapper over android.util.Log; nothing is logged until setEnabled(true). The tag is
 * static, so the latest registerTag with a new tag sets it for every call.
 */
public class Logger {

	private static boolean enabled = false;
	public static String defaultTag = "Logger";
	/**
	 * Holds one instance per registered tag; only the construction matters, because the
	 * constructor sets the static tag and className.
	 */
	private static Hashtable<String, Logger> loggers = new Hashtable<String, Logger>();
	private final static String logDebugDir = Environment
			.getExternalStorageDirectory() + "/outDebug";

	private static String tag;
	/**
	 * className is set only by the constructor; until registerTag runs it is null, so getCallerTag
	 * skips no Logger frame and reports its own frame.
	 */
	private static String className;

	private static String logFilePath;
	private static Writer logWriter;
	private static SimpleDateFormat timeFormat;

	private Logger(String tag) {
		Logger.tag = tag;
		className = getClass().getName();
	}

	public static void registerTag(String tag) {
		if (loggers.get(tag) == null) {
			Logger l = new Logger(tag);
			loggers.put(tag, l);
		}
	}

	/**
	 * Skips native, Thread and Logger frames, so the first frame left is the caller, e.g. "tag[
	 * main: Foo.java:42 send ]". Before any registerTag call, the prefix is the text "null".
	 */
	private static String getCallerTag() {
		String s = tag;
		StackTraceElement[] trace = Thread.currentThread().getStackTrace();
		if (trace == null) {
			return null;
		}
		for (StackTraceElement e : trace) {
			if (!e.isNativeMethod() && !e.getClassName().equals(Thread.class.getName())
					&& !e.getClassName().equals(className)) {

				return s + "[ " + Thread.currentThread().getName() + ": "
						+ e.getFileName() + ":" + e.getLineNumber() + " "
						+ e.getMethodName() + " ]";
			}
		}
		return null;
	}

	public static void setEnabled(boolean b) {
		enabled = b;
	}

	public static void info(Object msg) {
		if (enabled) {
			// When a caller prefix is found, the message goes on its own line below it; otherwise
			// msg.toString() is logged alone.
			String caller = getCallerTag();
			if (caller != null) {
				Log.i(defaultTag, caller + "\n" + msg);
			} else {
				Log.i(defaultTag, msg.toString());
			}
		}
	}

	public static void infoWithTag(String tag, Object msg) {
		if (enabled) {
			String caller = getCallerTag();
			if (caller != null) {
				Log.i(tag, caller + "\n" + msg);
			} else {
				Log.i(tag, msg.toString());
			}
		}
	}

	public static void debug(Object msg) {
		if (enabled) {
			String caller = getCallerTag();
			if (caller != null) {
				Log.d(defaultTag, caller + "\n" + msg);
			} else {
				Log.d(defaultTag, msg.toString());
			}
		}
	}

	public static void debugWithTag(String tag, Object msg) {
		if (enabled) {
			String caller = getCallerTag();
			if (caller != null) {
				Log.d(tag, caller + "\n" + msg);
			} else {
				Log.d(tag, msg.toString());
			}
		}
	}

	public static void verbose(Object msg) {
		if (enabled) {
			String caller = getCallerTag();
			if (caller != null) {
				Log.v(defaultTag, caller + "\n" + msg);
			} else {
				Log.v(defaultTag, msg.toString());
			}
		}
	}

	public static void verboseWithTag(String tag, Object msg) {
		if (enabled) {
			String caller = getCallerTag();
			if (caller != null) {
				Log.v(tag, caller + "\n" + msg);
			} else {
				Log.v(tag, msg.toString());
			}
		}
	}

	public static void warn(Object msg) {
		if (enabled) {
			String caller = getCallerTag();
			if (caller != null) {
				Log.w(defaultTag, caller + "\n" + msg);
			} else {
				Log.w(defaultTag, msg.toString());
			}
		}
	}

	public static void warnWithTag(String tag, Object msg) {
		if (enabled) {
			String caller = getCallerTag();
			if (caller != null) {
				Log.w(tag, caller + "\n" + msg);
			} else {
				Log.w(tag, msg.toString());
			}
		}
	}

	public static void error(Object msg) {
		if (enabled) {
			String caller = getCallerTag();
			if (caller != null) {
				Log.e(defaultTag, caller + "\n" + msg);
			} else {
				Log.e(defaultTag, msg.toString());
			}
		}
	}

	public static void errorWithTag(String tag, Object msg) {
		if (enabled) {
			String caller = getCallerTag();
			if (caller != null) {
				Log.e(tag, caller + "\n" + msg);
			} else {
				Log.e(tag, msg.toString());
			}
		}
	}

	public static void e(String msg) {
		// Aliases such as e, error(tag, msg) and v add one more Logger frame, which getCallerTag
		// skips with the rest once registerTag has run.
		error(msg);
	}

	public static void error(String tag, String msg) {
		errorWithTag(tag, msg);
	}

	public static void v(String tag, String msg) {
		verboseWithTag(tag, msg);
	}

	public static void logException(Exception e) {
		if (enabled) {
			// Passes the exception itself so the platform log prints its stack trace; no caller
			// prefix is added.
			Log.e(defaultTag, "error", e);
		}
	}

	public static void init(Context context) {
		CrashHandler crashHandler = CrashHandler.getInstance(context);
		// Installing the crash handler with file output on sends each crash report through
		// writeToFile, which writes only after setLogFile has opened a writer.
		crashHandler.setWriteToLog(true);
	}

	@SuppressLint("SimpleDateFormat")
	public static void setLogFile(String file) {
		logFilePath = file;
		File logFile = new File(logFilePath);
		File parent = logFile.getParentFile();
		if (!parent.exists()) {
			parent.mkdirs();
		}
		try {
			if (!logFile.exists()) {
				logFile.createNewFile();
			}
			// A writer from an earlier setLogFile is closed before the new one opens; if opening
			// then fails, logWriter stays null and writeToFile does nothing.
			if (logWriter != null) {
				try {
					logWriter.close();
				} catch (IOException closeError) {
					closeError.printStackTrace();
				}
				logWriter = null;
			}
			// Opens in append mode; the 2048-char buffer is flushed after each message by
			// writeToFile.
			logWriter = new BufferedWriter(new FileWriter(logFilePath, true), 2048);
		} catch (IOException e) {
			android.util.Log.w("IOException", "log create file fail");
			e.printStackTrace();
		}
		// The time prefix is set even if the file could not be opened, since writeToFile checks
		// logWriter rather than timeFormat.
		timeFormat = new SimpleDateFormat("[yy-MM-dd hh:mm:ss]: ");
	}

	public static void writeToFile(String msg) {
		if (logWriter != null) {
			File logDir = new File(logDebugDir);
			// Messages are dropped while this directory is missing, whatever path setLogFile used.
			if (logDir.exists()) {
				try {
					logWriter.write(timeFormat.format(new Date()));
					logWriter.write(msg);
					logWriter.write("\n");
					logWriter.flush();
				} catch (IOException e) {// IO异常不往上抛
					android.util.Log.w("IOException", "write fail");
					e.printStackTrace();
				}
			}
		}
	}
}
