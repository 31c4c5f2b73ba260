/*
 * Keeps an EditText to a bounded decimal format. The constructor turns the integer and fraction
 * digit limits into one regex. filter splices each proposed edit into the current text, tests the
 * whole result, then applies leading-zero rules. Returning null keeps the edit; returning an empty
 * string drops the inserted text.
 */
package com.xw.common.widget;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * 小数输入过滤器
 */
public class DecimalInputFilter implements InputFilter {

    Pattern pattern;

    /**
     * DecimalInputFilter
     *
     * @param num 限定的整数位数
     * @param numPrecision 限定的小数位数
     */
    public DecimalInputFilter(int num, int numPrecision) {

        // 整数部分1到num位，可选的小数点及0到numPrecision位小数
        StringBuilder sb = new StringBuilder();
        sb.append("([0-9]{1,");
        sb.append(num);
        sb.append("})");
        sb.append("(\\.[0-9]{0,");
        sb.append(numPrecision);
        sb.append("})?");
        // For num=3 and numPrecision=2 this gives ([0-9]{1,3})(\.[0-9]{0,2})?, so 12.5 and 7. pass
        // while 1234 and 1.234 fail.
        pattern = Pattern.compile(sb.toString());
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        String res = null;
        // 将接下来的新的输入源以及原先的内容进行合并
        StringBuilder builder = new StringBuilder(dest);
        builder.replace(dstart, dend, source.subSequence(start, end).toString());
        if (!(pattern.matcher(builder.toString())).matches()) {// 不符合格式，拒绝本次输入
            res = "";
        } else {
            // When the current text is 0, a dot or a non-zero digit typed before it is kept;
            // anything else, such as 05 or 00, is dropped.
            if ("0".equals(dest.toString())) {
                if (".".equals(source.toString())
                        || (dstart == 0 && !"0".equals(source.toString()))) {
                    //合法的内容
                    if (dstart > 0 && dest.length() > 0) {

                    }
                } else {//其他都要被排斥
                    res = "";
                }
            } else if ("0".equals(source.toString())) {
                // 只有在开头且原有内容非空时才拒绝输入0
                if (dstart == 0 && dest.length() == 0) {

                } else if (dstart == 0 && dest.length() > 0) {//仍旧置为""
                    res = "";
                } else if (dstart > 0 && dest.length() > 0) {

                }
            }
        }
        return res;
    }
}
