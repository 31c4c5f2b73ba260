/*
 * Provides one device id string, kept in static state after init. init first reads the id from
 * INSTALLATION.mdat under dataDir, writing a random UUID there if the file is missing. If that
 * throws, it derives a UUID from telephony and ANDROID_ID hashes, and as a last resort uses a
 * fixed placeholder. getDeviceId only works once init has set the id.
 */
package com.xw.base.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class DeviceUtil {
	public static String lastError = null;
	private static String deviceId = null;

	public static synchronized boolean init(Context context, String dataDir) {
		// init returns true only when the id came from the file or was already set by an earlier
		// call; the derived and placeholder ids both return false.
		boolean ok = false;
		loadOrCreateId(context, dataDir);
		if (deviceId == null) {
			deviceId = generateDeviceId(context);
		} else {
			ok = true;
		}
		if (deviceId == null) {
			deviceId = "no_id_00000000000000000000";
			ok = false;
		}
		Logger.infoWithTag("DeviceUtil",
				"init>>>sID=" + deviceId);
		return ok;
	}

	/**
	 * 获取唯一的UUID 设备号码
	 * 
	 * @return String
	 */
	public static String getDeviceId() {
		if (deviceId == null) {
			throw new IllegalArgumentException("Call DeviceUtil.init() first");
		}
		return deviceId;
	}

	/**
	 * 通过再本地的文件获取 设备的UUID
	 * 
	 * @param context
	 * @param dataDir
	 * @return
	 */
	private static synchronized String loadOrCreateId(Context context,
			String dataDir) {
		if (deviceId == null) {
			File f = new File(dataDir, "INSTALLATION.mdat");
			try {
				if (!f.exists()) {
					writeIdFile(f);
				}
				deviceId = readIdFile(f);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.errorWithTag("DeviceUtil", "e="+e.toString());
				lastError = e.toString();
			}
		}
		return deviceId;
	}

	/**
	 * 将设备唯一的UUID写入到本地的配置文件中
	 * 
	 * @param installation
	 * @throws java.io.IOException
	 */
	private static void writeIdFile(File installation) throws IOException {
		installation.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(installation);
		String id = UUID.randomUUID().toString();
		Logger.warnWithTag("DeviceUtil",
				"writeInstallationFile>>>id="+id);
		try {
			// On a failed write the partial file is deleted before rethrowing, so a later init
			// recreates it instead of reading a truncated id.
			out.write(id.getBytes());
		} catch (IOException e) {
			out.close();
			installation.delete();
			throw e;
		}
		out.close();
	}

	/**
	 * 读取本地文件设备UUID
	 * 
	 * @param installation
	 * @return
	 * @throws java.io.IOException
	 */
	private static String readIdFile(File installation) throws IOException {
		RandomAccessFile f = new RandomAccessFile(installation, "r");
		try {
			byte[] bytes = new byte[(int) f.length()];
			f.readFully(bytes);
			// The whole file content becomes the id, decoded with the platform default charset.
			return new String(bytes);
		} finally {
			f.close();
		}
	}

	/**
	 * 由设备号、SIM卡序列号与ANDROID_ID计算出伪唯一的UUID
	 *
	 * @param context
	 * @return A UUID that can be used to uniquely identify the device.
	 */

	private static String generateDeviceId(Context context) {
		final TelephonyManager tm = (TelephonyManager) context
				.getApplicationContext().getSystemService(
						Context.TELEPHONY_SERVICE);

		// Concatenating with "" turns a null result into the text "null", so hashCode still runs.
		final String tmDevice = "" + tm.getDeviceId();
		final String tmSerial = "" + tm.getSimSerialNumber();
		final String androidId = ""
				+ android.provider.Settings.Secure.getString(
						context.getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);
		long deviceId = (((long)tmDevice.hashCode())<<32) | tmSerial.hashCode();
		// The ANDROID_ID hash forms the high 64 bits and the telephony hashes the low 64, so the
		// same three inputs give the same UUID.
		UUID deviceUuid = new UUID(androidId.hashCode(), deviceId);
		String m = deviceUuid.toString();
		Logger.debugWithTag("DeviceUtil",
				"uuid=" + m+",length="+m.length());
		return m;
	}

}
