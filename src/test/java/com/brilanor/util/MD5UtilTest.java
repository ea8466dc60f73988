/*
 * Pins hashKeyForDisk to its 32 lowercase hex digits for an empty string, an ASCII string and a
 * Chinese one.
 */
package com.brilanor.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MD5UtilTest {

    @Test
    public void hashIsTheLowerCaseHexMd5Digest() {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5Util.hashKeyForDisk(""));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Util.hashKeyForDisk("abc"));
        assertEquals("c657ed7210fc13020d4768eef0233dfa", MD5Util.hashKeyForDisk("工商银行"));
    }
}
