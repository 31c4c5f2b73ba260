/*
 * Collects string helpers: URL encoding of path segments, relative time labels built from string
 * resources, a regex for bracketed text ending in a known domain suffix, and file-name extraction
 * from URLs. The static tables are filled when the class loads. urlPattern depends on
 * domainSuffixes being set before it.
 */
package com.xw.base.util;

import android.content.Context;
import android.util.SparseIntArray;

import com.xw.app.AppResources;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.StringTokenizer;

/**
 * 字符处理类
 */
public class StringUtils {
  /**
   * Always prints one decimal place and drops a zero integer part, e.g. 3.14 gives "3.1" and 0.5
   * gives ".5".
   */
  public static DecimalFormat decimalFormat = new DecimalFormat("####.0");
  /**
   * Keys are the char codes of the numerals one to nine.
   */
  static SparseIntArray chineseNumerals = new SparseIntArray(9);
  static { // 中文数字
    chineseNumerals.put('一', 1);
    chineseNumerals.put('二', 2);
    chineseNumerals.put('三', 3);
    chineseNumerals.put('四', 4);
    chineseNumerals.put('五', 5);
    chineseNumerals.put('六', 6);
    chineseNumerals.put('七', 7);
    chineseNumerals.put('八', 8);
    chineseNumerals.put('九', 9);
  }

  /**
   * URL编码
   */
  public static String urlEncodePath(String url) {
    StringBuffer buffer = new StringBuffer();
    // Delimiters come back as tokens, so slashes stay literal and spaces become %20 instead of the
    // plus sign URLEncoder emits. For example, "a b/c&d" becomes "a%20b/c%26d".
    StringTokenizer tokens = new StringTokenizer(url, "/ ", true);
    while (tokens.hasMoreTokens()) {
      String token = tokens.nextToken();
      if (token.equals("/")) {
        buffer.append("/");
      } else if (token.equals(" ")) {
        buffer.append("%20");
      } else {
        try {
          // If encoding fails, the token is left out.
          buffer.append(URLEncoder.encode(token, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
        }
      }
    }
    return (buffer.toString());
  }

  /**
   * 显示时间信息 基本和当前时间相差的信息
   *
   * @param context
   * @param relativeTime
   *          要与当前时间比较的时间戳
   */
  public static String getRelativeTime(Context context, long relativeTime) {
    return getRelativeTimeAllowFuture(context, relativeTime, false);
  }

  /**
   * 显示时间信息 基本和当前时间相差的信息
   *
   * @param context
   * @param relativeTime
   *          要与当前时间比较的时间戳
   * @param needAfter
   *          是否需要返回例如30分钟后等以后的说法
   */
  public static String getRelativeTimeAllowFuture(Context context,
                                                  long relativeTime, boolean needAfter) {
    long currTime = System.currentTimeMillis();
    // A positive value means relativeTime lies in the past.
    long interval = currTime - relativeTime; // 时间间隔

    Logger.debugWithTag("StringUtils", "getLastTimeInterval relativeTime: " + relativeTime
        + " currTime: " + currTime + " interval: " + interval + " needAfter: " + needAfter);

    // Without needAfter, a present or future time is reported as moment_ago.
    if ((interval <= 0L) && (needAfter == false)) { // 假如时间没到
      return ((context.getString(AppResources.StringRes.moment_ago)));
    }

    // Milliseconds per day, hour and minute, largest first; the loop picks the first unit whose
    // quotient is nonzero.
    long[] div = { 24 * 60 * 60 * 1000, 60 * 60 * 1000, 60 * 1000 };

    int[] unit = { AppResources.StringRes.day_before, AppResources.StringRes.hour_before,
        AppResources.StringRes.minute_before };
    if (interval <= 0L) {// 目标时间还没到
      unit = new int[] { AppResources.StringRes.day_after, AppResources.StringRes.hour_after,
          AppResources.StringRes.minute_after };
    }
    long posTime = Math.abs(interval);
    long base = 0;
    int index = 0;
    // For 90 minutes, 5,400,000 ms, the day quotient is 0 and the hour quotient is 1, so index 1
    // and base 1 select the hour string.
    for (; (index < div.length) && (base == 0L);) {
      base = posTime / div[index];
      if (base > 0) {
        break;
      }
      index += 1;
    }
    // Gaps under one minute, past or future, fall back to moment_ago.
    if (base == 0L) {
      return (context.getString(AppResources.StringRes.moment_ago));
    }
    // The format string receives the truncated whole-unit count, so 119 minutes reads as 1 hour.
    return (context.getString(unit[index], base));
  }

  /**
   * 域名后缀名
   */
  public static final String[] domainSuffixes = { ".com", ".cn", ".mobi", ".co", ".net", ".so",
      ".org", ".gov", ".tel", ".tv", ".biz", ".cc", ".hk", ".name", ".info", ".asia", ".me", ".us", };

  /**
   * This must stay declared after domainSuffixes, because static fields initialize in order and an
   * earlier placement would see null.
   */
  final private static String urlPattern = buildUrlPattern();

  /**
   * 创建 url 匹配正则
   */
  private static String buildUrlPattern() {
    StringBuilder builder = new StringBuilder();
    builder.append("\\[.*?(");
    int i, length;
    for (i = 0, length = domainSuffixes.length; i < length; i++) {
      builder.append(domainSuffixes[i]);
      if (i != length - 1) {
        builder.append("|");
      }
    }
    // The result is a literal '[', a lazy run of any text, one suffix from the alternation, then
    // ']'.
    return builder.append(")\\]").toString();
  }

  /**
   * 返回url中最后一个'/'之后、'#'或'?'之前的部分
   */
  public static String getFileName(String url) {
    String result = null;
    if (null != url) {
      int index = url.indexOf('#');
      int query = url.indexOf('?');
      // Cuts at whichever of '#' or '?' comes first, or leaves -1 if neither occurs.
      if ((-1 == index) || ((-1 != query) && (query < index))) {
        index = query;
      }
      // Looks for '/' only before the cut, so slashes inside a query or fragment are ignored.
      int pos = (-1 == index) ? url.lastIndexOf('/') : url.lastIndexOf('/', index);
      if ((-1 != pos) && ((url.length() - 1) != pos)) {

        if (index > 0) {
          result = url.substring(pos + 1, index);
        } else {
          result = url.substring(pos + 1);
        }
      }
    }
    return (result);
  }
}
