// Stand-in for the QMS platform: deterministic AES encryption with the JDK (the same value always
// gives the same cipher text, so stored values can be compared); strings travel as Base64.
package org.brinorel.qms.encryption.crypto.manager;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.SecretKeySpec;

import org.brinorel.qms.encryption.crypto.ICrypto;

public class CryptoManager implements ICrypto {

	private static final SecretKeySpec KEY = new SecretKeySpec("qms-stand-in-key".getBytes(StandardCharsets.UTF_8), "AES");

	public static ICrypto newInstance() {
		return new CryptoManager();
	}

	private Cipher cipher(int mode) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(mode, KEY);
			return cipher;
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	private byte[] run(int mode, byte[] value) {
		try {
			return cipher(mode).doFinal(value);
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public byte[] decrypt(byte[] value) {
		return run(Cipher.DECRYPT_MODE, value);
	}

	public InputStream decrypt(InputStream stream) {
		return new CipherInputStream(stream, cipher(Cipher.DECRYPT_MODE));
	}

	public OutputStream decrypt(OutputStream stream) {
		return new CipherOutputStream(stream, cipher(Cipher.DECRYPT_MODE));
	}

	public String decrypt(String value) {
		return value == null ? null : new String(decrypt(Base64.getDecoder().decode(value)), StandardCharsets.UTF_8);
	}

	public byte[] encrypt(byte[] value) {
		return run(Cipher.ENCRYPT_MODE, value);
	}

	public InputStream encrypt(InputStream stream) {
		return new CipherInputStream(stream, cipher(Cipher.ENCRYPT_MODE));
	}

	public OutputStream encrypt(OutputStream stream) {
		return new CipherOutputStream(stream, cipher(Cipher.ENCRYPT_MODE));
	}

	public String encrypt(String value) {
		return value == null ? null : Base64.getEncoder().encodeToString(encrypt(value.getBytes(StandardCharsets.UTF_8)));
	}
}
