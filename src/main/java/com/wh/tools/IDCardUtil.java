/*
 * Checks an 18-character resident ID number in four stages, returning false at the first one that
 * fails: the shape pattern, a lookup of the first two digits in AREA_CODES, a strict parse of the
 * eight birth-date digits, and a weighted checksum over the first 17 digits compared with the last
 * character.
 */
package com.wh.tools;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 18 位居民身份证号码校验
 */
public class IDCardUtil {

    /**
     * 省级行政区代码（号码前两位）
     */
    private static final String[] AREA_CODES = {"11", "12", "13", "14", "15", "21", "22", "23",
            "31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45", "46",
            "50", "51", "52", "53", "54", "61", "62", "63", "64", "65", "71", "81", "82", "91"};
    /**
     * 前 17 位的加权因子
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * 加权和除以 11 的余数 0..10 对应的校验码
     */
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 号码合法时返回 true：18 位，前 17 位是数字；前两位是省级代码；第 7 到 14 位是 1900 年以后、
     * 不晚于今天的真实日期；最后一位等于按加权因子算出的校验码（x 与 X 同）。
     */
    public static boolean IDCardValidate(String IDStr) throws ParseException {
        // Once the pattern passes, the first 17 characters are digits, so each (charAt(i) - '0')
        // below is 0 to 9.
        if (IDStr == null || !IDStr.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        boolean area = false;
        for (String code : AREA_CODES) {
            if (code.equals(IDStr.substring(0, 2))) {
                area = true;
                break;
            }
        }
        if (!area) {
            return false;
        }
        String birthday = IDStr.substring(6, 14);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        // Non-lenient parsing turns an impossible day, such as a 30th of February, into a null
        // result instead of rolling it into the next month.
        sdf.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        Date date = sdf.parse(birthday, position);
        // The index check requires all eight characters to be consumed. The fixed lower-bound
        // parse uses the throwing parse(String), which is why the method declares ParseException.
        if (date == null || position.getIndex() != birthday.length()
                || date.before(sdf.parse("19000101")) || date.after(new Date())) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (IDStr.charAt(i) - '0') * WEIGHTS[i];
        }
        // Example: a weighted sum of 189 gives 189 % 11 = 2, so the last character must be 'X'; a
        // lowercase 'x' passes because it is upper-cased first.
        return Character.toUpperCase(IDStr.charAt(17)) == CHECK_CODES[sum % 11];
    }
}
