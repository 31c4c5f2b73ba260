/*
 * Computes MD5 hashes of strings, byte arrays and files and returns them as lowercase hex text, 32
 * characters for the 16-byte digest. Every path shares one static MessageDigest, created when the
 * class loads and created again lazily if that failed. All methods are synchronized on the class,
 * so updates to the shared digest never interleave. md5String feeds md5Bytes, and both md5Bytes
 * and md5File end in toHex, which writes two characters per digest byte.
 */
package com.xw.base.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5算法工具类，调用{@link #md5String(String)}或{@link #md5File(File)}或{@link #md5Bytes(byte[])}。
 */
public class MD5Util {

  /**
   * Indexed by a 4-bit value from 0 to 15.
   */
  protected static char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6',
      '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

  protected static MessageDigest digest = null;

  static {
    initDigest();
  }

  private static void initDigest() {
    try {
      digest = MessageDigest.getInstance("MD5");
    } catch (NoSuchAlgorithmException ne) {
      System.err.println(MD5Util.class.getName()
          + "初始化失败，MessageDigest不支持MD5Util。");
      ne.printStackTrace();
    }
  }

  /**
   * MD5加密 string
   * 
   * @param s
   *          要加密的String
   * @return 生成的32位MD5字符串
   */
  public synchronized static String md5String(String s) {
    String result = null;
    try {
      // The bytes use the platform default charset. A null s throws inside and yields null, and an
      // empty string also yields null through md5Bytes.
      result = md5Bytes(s.getBytes());
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;

  }

  /**
   * MD5加密 file
   * 
   * @param file
   *          要加密的文件
   * @return 生成的32位MD5字符串
   * @throws IOException
   */
  public synchronized static String md5File(File file) throws IOException {
    if (digest == null) {
      initDigest();
    }
    if (digest == null) {
      return "";
    }
    if ((file != null) && file.exists()) {
      InputStream in = new FileInputStream(file);
      byte[] buffer = new byte[1024];
      int numRead = 0;
      while ((numRead = in.read(buffer)) > 0) {
        digest.update(buffer, 0, numRead);
      }
      in.close();
    } else {
      return "";
    }
    // digest() also resets the shared digest for the next call.
    return toHex(digest.digest());
  }

  /**
   * MD5加密 byte[]
   * 
   * @param bytes
   *          要加密的byte[]
   * @return 生成的32位MD5字符串
   */
  public synchronized static String md5Bytes(byte[] bytes) {
    // Null or empty input returns null, while a missing MD5 algorithm returns the empty string.
    if ((bytes == null) || (bytes.length == 0)) {
      return null;
    }
    if (digest == null) {
      initDigest();
    }
    if (digest == null) {
      return "";
    }
    digest.update(bytes);
    return toHex(digest.digest());
  }

  private synchronized static String toHex(byte[] bytes) {
    return (bytesToHex(bytes, 0, bytes.length));
  }

  private synchronized static String bytesToHex(byte bytes[], int offset, int length) {
    StringBuffer buf = new StringBuffer(2 * length);
    int k = offset + length;
    for (int l = offset; l < k; l++) {
      appendHexPair(bytes[l], buf);
    }
    return buf.toString();
  }

  private synchronized static void appendHexPair(byte bt, StringBuffer strBuf) {
    // Masking keeps the index in 0..15 despite sign extension: byte 0xAB (-85) gives 0xA, 'a',
    // then 0xB, 'b'.
    char c0 = HEX_DIGITS[(bt & 0xf0) >> 4];// 取字节中高 4 位的数字转换

    char c1 = HEX_DIGITS[bt & 0xf];// 取字节中低 4 位的数字转换

    strBuf.append(c0);
    strBuf.append(c1);
  }
}
