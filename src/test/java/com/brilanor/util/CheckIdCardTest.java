/*
 * Pins the results of CheckIdCard.IDCardValidate. A valid 15- or 18-character number gives an
 * empty string, and each rejected part gives its own message. A birth date that does not exist
 * throws ParseException.
 */
package com.brilanor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.text.ParseException;

import org.junit.Test;

public class CheckIdCardTest {

    @Test
    public void validNumbersGiveEmptyResult() throws ParseException {
        assertEquals("", CheckIdCard.IDCardValidate("440304199003071248"));
        // The eighteenth character may be X in either case.
        assertEquals("", CheckIdCard.IDCardValidate("11010519491231002X"));
        assertEquals("", CheckIdCard.IDCardValidate("11010519491231002x"));
        // A 15-digit number passes too.
        assertEquals("", CheckIdCard.IDCardValidate("110105491231002"));
    }

    @Test
    public void wrongCheckDigitIsRejected() throws ParseException {
        // Only the last character differs from the valid number above, so this is the check-digit
        // message.
        assertEquals("身份证无效，不是合法的身份证号码。", CheckIdCard.IDCardValidate("440304199003071247"));
        assertNotEquals("", CheckIdCard.IDCardValidate("110105194912310021"));
    }

    @Test
    public void badBirthDateOrRegionIsRejected() throws ParseException {
        // Each number changes one field of the valid 440304199003071248: month 13, day 32, year
        // 2890, region 99.
        assertEquals("身份证月份无效。", CheckIdCard.IDCardValidate("440304199013071248"));
        assertEquals("身份证日期无效。", CheckIdCard.IDCardValidate("440304199003321248"));
        assertEquals("身份证生日不在有效范围。", CheckIdCard.IDCardValidate("440304289003071248"));
        assertEquals("身份证地区编码错误。", CheckIdCard.IDCardValidate("990304199003071248"));
    }

    @Test(expected = ParseException.class)
    public void dayThatDoesNotExistThrowsParseException() throws ParseException {
        // A February 30 is not turned into a message; the parse error leaves the method.
        CheckIdCard.IDCardValidate("440304199002301248");
    }

    @Test
    public void wrongLengthOrLettersAreRejected() throws ParseException {
        assertEquals("身份证号码长度应该为15位或18位。", CheckIdCard.IDCardValidate("44030419900307124"));
        assertEquals("身份证号码长度应该为15位或18位。", CheckIdCard.IDCardValidate(""));
        assertEquals("身份证15位号码都应为数字；18位号码除最后一位外，都应为数字。",
                CheckIdCard.IDCardValidate("4403041990A3071248"));
    }
}
