/*
 * Turns an object graph into a Base64 string with Java object serialization, and turns such a
 * string back into an object. serialize writes the object into an in-memory buffer and then
 * encodes that buffer. deserialize decodes the string and reads one object back. Both methods
 * print and swallow IO failures and return null.
 */
package com.xw.base.util;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

/**
 * 序列化Object为String
 */

public class SerializeUtil {

	
	/**
	 * 
	 * @param target
	 *            序列化对象
	 * 
	 * @return 返回base64的字符串
	 * 
	 */

	public static String serialize(Object target) {

		ObjectOutputStream out = null;

		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		String serStr;

		try {

			out = new ObjectOutputStream(bos);

			out.writeObject(target);

			// Encoding comes after writeObject so the whole stream is captured. deserialize
			// decodes with the same DEFAULT flags.
			serStr = new String(Base64.encode(bos.toByteArray(),
					Base64.DEFAULT));

		} catch (IOException e) {

			e.printStackTrace();

			// Null signals failure, including a target that cannot be serialized.
			serStr = null;

		} finally {

			if (out != null) {

				try {

					out.close();

				} catch (IOException e) {

					e.printStackTrace();

				}

			}

		}

		return serStr;

	}

	/**
	 * 
	 * @param serStr
	 *            base64的字符串 反序列化
	 * 
	 * @return 反序列化得到的对象
	 */

	public static Object deserialize(String serStr) {

		Object target = null;

		// Null or empty input returns null without decoding.
		if (!TextUtils.isEmpty(serStr)) {

			byte[] base64 = Base64
					.decode(serStr.getBytes(), Base64.DEFAULT);

			ByteArrayInputStream bis = new ByteArrayInputStream(base64);

			ObjectInputStream in = null;

			try {

				in = new ObjectInputStream(bis);

				// Any caught failure leaves target null, so a caller cannot tell a failure from a
				// serialized null.
				target = in.readObject();

			} catch (StreamCorruptedException e) {

				e.printStackTrace();

			} catch (IOException e) {

				e.printStackTrace();

			} catch (ClassNotFoundException e) {

				e.printStackTrace();

			} finally {

				if (in != null) {

					try {

						in.close();

					} catch (IOException e) {

						e.printStackTrace();

					}

				}

				try {

					bis.close();

				} catch (IOException e) {

					e.printStackTrace();

				}

			}

		}

		return target;

	}

}
