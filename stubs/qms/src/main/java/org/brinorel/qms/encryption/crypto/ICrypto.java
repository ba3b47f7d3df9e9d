// Stand-in for the QMS platform: reversible encryption of values and streams.
package org.brinorel.qms.encryption.crypto;

import java.io.InputStream;
import java.io.OutputStream;

public interface ICrypto {

	public byte[] decrypt(byte[] value);

	public InputStream decrypt(InputStream stream);

	public OutputStream decrypt(OutputStream stream);

	public String decrypt(String value);

	public byte[] encrypt(byte[] value);

	public InputStream encrypt(InputStream stream);

	public OutputStream encrypt(OutputStream stream);

	public String encrypt(String value);
}
