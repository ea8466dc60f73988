/*
 * isValid counts an empty message from IDCardValidate as valid. getSex runs isValid first and
 * throws on failure, so charAt is reached only for numbers that passed.
 */
package com.brilanor.android.brilanor.util;

import com.brilanor.util.CheckIdCard;

import java.text.ParseException;

/**
 * 身份证号：有效性（校验见主版本的 CheckIdCard）与性别
 */
public class IdCardUtil {

    public static boolean isValid(String idCard) {
        try {
            return "".equals(CheckIdCard.IDCardValidate(idCard));
        } catch (ParseException e) {
            return false;
        }
    }

    /** 顺序码末位（18 位号码的第 17 位，15 位号码的第 15 位）奇数为男，偶数为女 */
    public static String getSex(String idCard) throws ParseException {
        if (!isValid(idCard)) {
            throw new ParseException(idCard, 0);
        }
        // Example: an 18-character number with '3' at index 16 gives 3, which is odd, so the
        // result is 男.
        int digit = idCard.charAt(idCard.length() == 18 ? 16 : 14) - '0';
        return digit % 2 == 1 ? "男" : "女";
    }
}
