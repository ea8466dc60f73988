/*
 * Encodes by appending the key's text to the password and Base64-encoding the platform-default
 * bytes. Decoding reverses this by dropping as many trailing characters as the key's text has. The
 * int and String overloads behave alike.
 */
package com.brilanor.util;

import android.util.Base64;

public class Base64Utile {

	public static String BASE64EncodeGesturerPassword(final int key,
			final String password) {
		// With key 7 and password "1234", the string "12347" is encoded.
		return Base64.encodeToString((password + key).getBytes(),
				Base64.DEFAULT);
	}

	public static String BASE64DecodeGesturerPassword(final int key,
			final String password) {
		final String encodeValue = new String(Base64.decode(password,
				Base64.DEFAULT));
		final String keyStr = "" + key;
		// Only the key's length is used: key 7 removes one character and key 123 removes three.
		return encodeValue.substring(0,
				encodeValue.length() - keyStr.length());
	}

	public static String BASE64EncodeGesturerPassword(final String key, final String password) {
		return Base64.encodeToString((password + key).getBytes(),	Base64.DEFAULT);
	}

	public static String BASE64DecodeGesturerPassword(final String key,	final String password) {
		final String encodeValue = new String(Base64.decode(password, Base64.DEFAULT));
		final String keyStr = "" + key;
		return encodeValue.substring(0,encodeValue.length() - keyStr.length());
	}

}
