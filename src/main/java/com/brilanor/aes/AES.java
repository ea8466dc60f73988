/*
 * Encrypts and decrypts with AES in CBC mode with PKCS5 padding, using one fixed key and one fixed
 * IV built from UTF-8 strings. encrypt returns the ciphertext as lowercase hex. decrypt turns such
 * hex back into bytes and returns the UTF-8 plaintext. A lazily created singleton holds the key
 * and IV specs, and each call makes a new Cipher, so calls share no cipher state.
 */
package com.brilanor.aes;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求参数与服务器返回内容的加解密：AES/CBC/PKCS5Padding，密文以十六进制小写字符串传输，
 * 可直接放进URL查询串。服务器使用同一密钥与向量。
 */
public class AES {

	/** 加密方式 **/
	public static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	/** 128位密钥 **/
	public static final String KEY = "b7Q2mZ9xL4pW1sK8";
	/** 初始向量 **/
	public static final String IV = "r3N6vT0yH5cJ8dF2";

	private static final char[] HEX = "0123456789abcdef".toCharArray();
	private static AES instance;

	private final SecretKeySpec keySpec;
	private final IvParameterSpec ivSpec;

	/**
	 * The IV must encode to exactly 16 bytes and the key to 16, 24 or 32 bytes, or every init
	 * below throws.
	 */
	private AES() {
		keySpec = new SecretKeySpec(utf8(KEY), "AES");
		ivSpec = new IvParameterSpec(utf8(IV));
	}

	/**
	 * Synchronized so that two threads cannot both see null and build two instances.
	 */
	public static synchronized AES getInstance() {
		if (instance == null) {
			instance = new AES();
		}
		return instance;
	}

	/**
	 * 加密，返回十六进制密文
	 */
	public String encrypt(byte[] data) {
		byte[] out = doFinal(Cipher.ENCRYPT_MODE, data);
		char[] hex = new char[out.length * 2];
		for (int i = 0; i < out.length; i++) {
			// The mask keeps the sign extension of negative bytes out of the index. Byte 0xA7
			// (-89) shifted right gives 0xFFFFFFFA, and the mask leaves 10, so the digits are 'a'
			// then '7'.
			hex[i * 2] = HEX[(out[i] >> 4) & 0xf];
			hex[i * 2 + 1] = HEX[out[i] & 0xf];
		}
		return new String(hex);
	}

	/**
	 * 解密十六进制密文，返回UTF-8明文；不是本方式加密的内容抛出IllegalArgumentException
	 */
	public String decrypt(String data) {
		String s = data.trim();
		// An odd-length string loses its last character, because the length is halved with integer
		// division.
		byte[] in = new byte[s.length() / 2];
		for (int i = 0; i < in.length; i++) {
			int hi = Character.digit(s.charAt(i * 2), 16);
			int lo = Character.digit(s.charAt(i * 2 + 1), 16);
			// Character.digit returns -1 for any character that is not a hex digit. Uppercase hex
			// digits are accepted.
			if (hi < 0 || lo < 0) {
				throw new IllegalArgumentException("not hex: " + s);
			}
			in[i] = (byte) ((hi << 4) | lo);
		}
		try {
			return new String(doFinal(Cipher.DECRYPT_MODE, in), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// The Java platform must support UTF-8, so this branch is not expected to run.
			throw new IllegalStateException(e);
		}
	}

	private byte[] doFinal(int mode, byte[] data) {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(mode, keySpec, ivSpec);
			return cipher.doFinal(data);
		} catch (GeneralSecurityException e) {
			// A wrong key length, bad padding and corrupted ciphertext all surface as
			// IllegalArgumentException.
			throw new IllegalArgumentException(e);
		}
	}

	private static byte[] utf8(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
