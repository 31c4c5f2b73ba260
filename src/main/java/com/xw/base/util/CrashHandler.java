/*
 * Replaces the process-wide uncaught-exception handler with one that turns a crash into a text
 * report before passing the crash on. The report joins the app label, the version, every readable
 * Build field as key=value lines, and the stack traces of the throwable and its causes. It is
 * optionally appended to the Logger file and then handed, with the original thread and throwable,
 * to the handler that was installed before.
 */
package com.xw.base.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * TAG
	 */
	private static final String TAG = CrashHandler.class.getSimpleName();

	/**
	 * 实例
	 */
	private static CrashHandler instance;

	/**
	 * CrashHandler实例
	 */
	public CrashHandler(Context context) {
		// Field initializers run before this body, so defaultHandler already holds the previous
		// default handler when this instance replaces it; the constructor is public, so direct
		// construction also installs the instance.
		Thread.setDefaultUncaughtExceptionHandler(this); // 把当前的实例设置成系统默认的异常处理器
		this.context = context;
	}

	/**
	 * 获取instance
	 */
	public static CrashHandler getInstance(Context context) {
		if (instance == null)
			instance = new CrashHandler(context);
		return instance;
	}

	private Context context;

	@SuppressLint("SimpleDateFormat")
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private Map<String, String> deviceInfo = new HashMap<>();
	private boolean writeToLog = false;
	private Handler handler = null;
	private Thread.UncaughtExceptionHandler defaultHandler = Thread
			.getDefaultUncaughtExceptionHandler();
	private HashMap<String, String> crashInfo;

	/**
	 * 该问题会写入到本地保存的日志文件中，默认为false
	 * 
	 * @param writeToLog
	 */
	public void setWriteToLog(boolean writeToLog) {
		this.writeToLog = writeToLog;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		ex.printStackTrace(); // 打印出当前调用栈信息
		String crashString = collectCrashInfo(context, ex);
		if (handler != null) {
			// UI回调
			Message msg = new Message();
			msg.obj = crashString;
			handler.sendMessage(msg);
		}
		if (writeToLog) {
			Logger.writeToFile(crashString);
		}
		// Delegating last lets the previously installed handler act only after the report has been
		// printed and written.
		defaultHandler.uncaughtException(thread, ex);
	}

	@SuppressWarnings("deprecation")
	private String collectCrashInfo(Context context, Throwable ex) {
		crashInfo = new HashMap<>();
		String appName = context.getApplicationInfo()
				.loadLabel(context.getPackageManager()).toString();
		crashInfo.put("projectName", appName);
		// 获取应用版本号
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				// A missing versionName is stored as the text "null"; if the package lookup fails,
				// neither version key is added.
				String versionName = pi.versionName == null ? "null"
						: pi.versionName;
				String versionCode = pi.versionCode + "";
				crashInfo.put("versionName", versionName);
				crashInfo.put("versionCode", versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// 遍历反射拿到Build类的对象
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				// Fields whose get(null) or toString throws are skipped by the empty catch;
				// deviceInfo lives on the instance, so a later crash overwrites the same keys.
				deviceInfo.put(field.getName(), field.get(null).toString());
			} catch (Exception e) {
				// 忽略无法读取的字段
			}
		}
		StringBuffer sb = new StringBuffer();
		// HashMap order is unspecified, so the key=value lines come out in no fixed order.
		for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			sb.append(key + "=" + value + "\n");
		}
		crashInfo.put("devInfo", sb.toString());
		// 收集异常信息
		StringWriter stringWriter = new StringWriter();
		PrintWriter printWriter = new PrintWriter(stringWriter);
		ex.printStackTrace(printWriter);
		Throwable cause = ex.getCause();
		// 循环着把所有的异常信息写入writer中
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		String result = stringWriter.toString();
		crashInfo.put("exceptionMsg", result);
		sb.append(result);
		return sb.toString();
	}
}
