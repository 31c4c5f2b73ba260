/*
 * Static helpers that turn sizes, timestamps, money amounts and birthdays into display values, and
 * that clean up a money field as the user types. The three relative-time formatters share one
 * ladder: under a minute, under an hour, same calendar day, previous day, same year, then older.
 * They differ only in the patterns used for today and for older dates. All date formatting uses a
 * fresh SimpleDateFormat in the device's default time zone and locale.
 */
package com.xw.common.util;

import android.content.Context;
import android.text.Editable;

import com.xw.common.AppResources;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 格式化工具类
 */
public class FormatUtils {
    /**
     * Drops trailing zeros, so 123.50 prints as 123.5 and 123.00 prints as 123.
     */
    private static final DecimalFormat decimalFormat = new DecimalFormat("##.##");

    /**
     * Maps a size to the lower bound of its tier: 120 gives 100, 999 gives 300 and 5000 gives
     * 1000. Negative values and Integer.MAX_VALUE itself fall to 0.
     */
    public static int floorTier(int size) {
        int floor=0;
        if(size>=0&&size<50){
            floor=0;
        }else if(size>=50&&size<100){
            floor=50;
        }else if(size>=100&&size<200){
            floor=100;
        }else if(size>=200&&size<300){
            floor=200;
        }else if(size>=300&&size<1000){
            floor=300;
        }else if(size>=1000&&size<Integer.MAX_VALUE){
            floor=1000;
        }else{
            floor=0;
        }
        return floor;
    }

    /**
     * Returns the upper bound of the tier whose lower bound floorTier returns: 120 gives 200 and
     * 49 gives 50. Anything from 1000 up to just below Integer.MAX_VALUE gives 10000000, and
     * negative values give 0.
     */
    public static int ceilTier(int size) {
        int ceil;
        if(size>=0&&size<50){
            ceil=50;
        }else if(size>=50&&size<100){
            ceil=100;
        }else if(size>=100&&size<200){
            ceil=200;
        }else if(size>=200&&size<300){
            ceil=300;
        }else if(size>=300&&size<1000){
            ceil=1000;
        }else if(size>=1000&&size<Integer.MAX_VALUE){
            ceil=10000000;
        }else{
            ceil=0;
        }
        return ceil;
    }

    /**
     * Separates the parts with two spaces and adds none after the last: ("a", "b", "c") gives "a
     * b  c". A null array gives an empty string.
     */
    public static String joinWithSpaces(String... sources) {
        StringBuilder sb = new StringBuilder();
        if (sources != null) {
            for (int i = 0; i < sources.length-1; i++) {
                sb.append(sources[i]).append("  ");
            }
            sb.append(sources[sources.length-1]);
        }

        return sb.toString();
    }

    public final static String formatDate(long millis, String pattern) {
        // A new formatter is created on each call, since SimpleDateFormat instances are not safe
        // to share across threads.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(new Date(millis));
    }

    public static String formatTime(long milliseconds){
        SimpleDateFormat sdf=new SimpleDateFormat("HH:mm");
        String time=sdf.format(new Date(milliseconds));
        return time;
    }

    public static String formatRelativeTime(Context context, long milliseconds) {
        String time = "";
        long currentTime = System.currentTimeMillis();
        long minutes = 1000 * 60;
        long hours = 60 * minutes;
        long days = 24 * hours;
        BigDecimal dec_currentTime = new BigDecimal(currentTime);
        BigDecimal dec_milliseconds = new BigDecimal(milliseconds);
        BigDecimal dec_diffValue = dec_currentTime.subtract(dec_milliseconds);
        long diffValue = dec_diffValue.longValue();
        // A timestamp in the future gives a negative difference and so also counts as just now.
        if (diffValue < minutes) {
            time = context.getResources().getString(AppResources.StringRes.xw_time_rule_just);
        } else if (diffValue < hours) {
            // Gives the minutes elapsed, truncated: 150000 ms gives 2. The value fits in an int
            // because the difference is below one hour in this branch.
            time = context.getResources().getString(AppResources.StringRes.xw_time_rule_hour2, (int) diffValue / minutes);
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date(milliseconds);
            Date date2 = new Date(currentTime);
            // Days are compared as formatted calendar dates rather than by elapsed time, so a time
            // two hours ago that falls before midnight is not treated as today.
            if (sdf.format(date).equals(sdf.format(date2))) {
                SimpleDateFormat sdf_time = new SimpleDateFormat("HH:mm");
                time = sdf_time.format(date);
            } else if (sdf.format(new Date(milliseconds + days)).equals(sdf.format(date2))) {
                time = context.getResources().getString(AppResources.StringRes.xw_time_rule_yesterday);
            } else {
                SimpleDateFormat yearSdf = new SimpleDateFormat("yyyy");
                // Older dates show the year only when it differs from the current year.
                if (yearSdf.format(date).equals(yearSdf.format(date2))) {
                    SimpleDateFormat monthSdf = new SimpleDateFormat("MM月dd日");
                    time = monthSdf.format(date);
                } else {
                    SimpleDateFormat monthSdf = new SimpleDateFormat("yyyy年MM月dd日");
                    time = monthSdf.format(date);
                }
            }
        }

        return time;
    }

    /**
     * Follows the same ladder as formatRelativeTime, except that a time from today also shows
     * seconds.
     */
    public static String formatRelativeTimeWithSeconds(Context context, long milliseconds) {
        String time = "";
        long currentTime = System.currentTimeMillis();
        long minutes = 1000 * 60;
        long hours = 60 * minutes;
        long days = 24 * hours;
        BigDecimal dec_currentTime = new BigDecimal(currentTime);
        BigDecimal dec_milliseconds = new BigDecimal(milliseconds);
        BigDecimal dec_diffValue = dec_currentTime.subtract(dec_milliseconds);
        long diffValue = dec_diffValue.longValue();
        if (diffValue < minutes) {
            time = context.getResources().getString(AppResources.StringRes.xw_time_rule_just);
        } else if (diffValue < hours) {
            time = context.getResources().getString(AppResources.StringRes.xw_time_rule_hour2, (int) diffValue / minutes);
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date(milliseconds);
            Date date2 = new Date(currentTime);
            if (sdf.format(date).equals(sdf.format(date2))) {
                SimpleDateFormat sdf_time = new SimpleDateFormat("HH:mm:ss");
                time = sdf_time.format(date);
            } else if (sdf.format(new Date(milliseconds + days)).equals(sdf.format(date2))) {
                time = context.getResources().getString(AppResources.StringRes.xw_time_rule_yesterday);
            } else {
                SimpleDateFormat yearSdf = new SimpleDateFormat("yyyy");
                if (yearSdf.format(date).equals(yearSdf.format(date2))) {
                    SimpleDateFormat monthSdf = new SimpleDateFormat("MM月dd日");
                    time = monthSdf.format(date);
                } else {
                    SimpleDateFormat monthSdf = new SimpleDateFormat("yyyy年MM月dd日");
                    time = monthSdf.format(date);
                }
            }
        }

        return time;
    }

    /**
     * Follows the same ladder as formatRelativeTime, except that older dates use the dashed
     * numeric patterns MM-dd and yyyy-MM-dd.
     */
    public static String formatRelativeDate(Context context, long milliseconds) {
        String time = "";
        long currentTime = System.currentTimeMillis();
        long minutes = 1000 * 60;
        long hours = 60 * minutes;
        long days = 24 * hours;
        BigDecimal dec_currentTime = new BigDecimal(currentTime);
        BigDecimal dec_milliseconds = new BigDecimal(milliseconds);
        BigDecimal dec_diffValue = dec_currentTime.subtract(dec_milliseconds);
        long diffValue = dec_diffValue.longValue();
        if (diffValue < minutes) {
            time = context.getResources().getString(AppResources.StringRes.xw_time_rule_just);
        } else if (diffValue < hours) {
            time = context.getResources().getString(AppResources.StringRes.xw_time_rule_hour2, (int) diffValue / minutes);
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date(milliseconds);
            Date date2 = new Date(currentTime);
            if (sdf.format(date).equals(sdf.format(date2))) {
                SimpleDateFormat sdf_time = new SimpleDateFormat("HH:mm");
                time = sdf_time.format(date);
            } else if (sdf.format(new Date(milliseconds + days)).equals(sdf.format(date2))) {
                time = context.getResources().getString(AppResources.StringRes.xw_time_rule_yesterday);
            } else {
                SimpleDateFormat yearSdf = new SimpleDateFormat("yyyy");
                if (yearSdf.format(date).equals(yearSdf.format(date2))) {
                    SimpleDateFormat monthSdf = new SimpleDateFormat("MM-dd");
                    time = monthSdf.format(date);
                } else {
                    SimpleDateFormat monthSdf = new SimpleDateFormat("yyyy-MM-dd");
                    time = monthSdf.format(date);
                }
            }
        }

        return time;
    }

    /**
     * 分转元
     */
    public static String centsToYuan(BigDecimal cents) {
        // Null gives an empty string. Example: 12345 cents divides to 123.45, and 12300 gives 123
        // after the formatter drops the zeros.
        if (cents!=null) {
            return decimalFormat.format(cents.divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP));
        }
        return "";
    }

    /**
     * 微转元
     */
    public static String microToUnit(BigDecimal microAmount) {
        // Divides by one million, rounding half up at two places: 1234567 gives 1.23 and 1235000
        // gives 1.24. Null gives an empty string.
        if (microAmount!=null) {
            return decimalFormat.format(microAmount.divide(new BigDecimal(1000000), 2, BigDecimal.ROUND_HALF_UP));
        }
        return "";
    }

    /**
     * 限制二位小数点金额输入，且金额不能超过某个上限，并且前面的0只保留一个
     */
    public static void limitDecimalInput(android.text.Editable s, BigDecimal maxAmount) {
        String content = s.toString();
        double value = 0;
        try {
            // The value is parsed from the text as it stood before any of the edits below;
            // unparsable text, such as an empty field, leaves 0.
            value = Double.parseDouble(content);
        } catch (NumberFormatException e) {
        }
        int posDot = -1;
        try {
            posDot = content.indexOf(".");
            //单独判断和处理连续'..'的情况：
            int posSecondDot = content.indexOf(".", posDot + 1);
            // A second dot, as in 1..2, is deleted, leaving 1.2; only the first dot is used for
            // the checks that follow.
            if (posSecondDot != -1) {
                s.delete(posSecondDot, posSecondDot + 1);
                content = s.toString();
            }
            // 为了避免对其他位置的小数点计算出错（只判断不处理），只处理在第一个小数点处的判断（连续'..'的情况只删除不处理）：
            if (posDot < 0) {
                //没有小数点的处理,开头的多个0只保留一个
                while (content.length() > 1 && "00".equals(content.substring(0, 2))) {
                    // Repeated leading zeros are trimmed one at a time while the first two
                    // characters are both 0: 007 becomes 07, and 000 becomes 0.
                    s.delete(0, 1);
                    content = s.toString();
                }
            } else {
                // 处理不同位置的小数点的删除:多余的只保留2位,或者不能小数点打头
                if (posDot == 0) {
                    // A leading dot is removed, so .5 becomes 5.
                    s.delete(posDot, posDot + 1);
                    content = s.toString();
                } else if (content.length() - posDot - 1 > 2) {
                    // With more than two decimals, the character at the third decimal place is
                    // removed. For 1.234, posDot is 1 with three digits after it, so index 4 goes,
                    // giving 1.23.
                    s.delete(posDot + 3, posDot + 4);
                    content = s.toString();
                }
                String sintrege = content.split("\\.")[0];
                // Leading zeros of the integer part are stripped while more than one digit
                // remains: 007.5 becomes 7.5, while 0.5 is kept as it is.
                while (sintrege.length() > 1 && sintrege.charAt(0) == '0') {
                    sintrege = sintrege.substring(1);
                    s.delete(0, 1);
                    s.toString();
                }
            }
            BigDecimal vBigDecimal = new BigDecimal(value);
            // If the parsed value exceeds maxAmount, the last character of the text is removed.
            if (vBigDecimal.compareTo(maxAmount) > 0) {
                s.delete(s.length() - 1, s.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the age in completed years at the current moment, in the default time zone.
     */
    public static int getAge(Date birthDay){
        Calendar cal = Calendar.getInstance();

        if (cal.before(birthDay)) {
            throw new IllegalArgumentException(
                    "The birthDay is before Now.It's unbelievable!");
        }

        int yearNow = cal.get(Calendar.YEAR);  //当前年份
        int monthNow = cal.get(Calendar.MONTH)+1;  //当前月份
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH); //当前日期
        cal.setTime(birthDay);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH)+1;
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

        int age = yearNow - yearBirth;   //计算整岁数
        // One year is taken off while this year's birthday is still ahead. For example, a birthday
        // on the 20th of the current month, with today the 10th, gives one less than the year
        // difference.
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) age--;//当前日期在生日之前，年龄减一
            }else{
                age--;//当前月份在生日之前，年龄减一
            }
        }

        return age;
    }
}
