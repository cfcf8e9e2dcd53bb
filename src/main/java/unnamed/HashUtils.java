/*
 * Computes MD5 digests as lowercase hexadecimal text.
 */
package unnamed;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {

	/**
	 * Creates the hex representation of the MD5 hash of the given bytes.
	 *
	 * @param bytes bytes to md5 and hex.
	 * @return hex representation of the hash or null if md5 algorithm is not supported.
	 */
	public static String md5Hex(final byte[] bytes) {
		MessageDigest md = null;
		String hash = null;
		try {
			md = MessageDigest.getInstance("MD5");
			// Signum 1 makes the digest a non-negative number, and %032x pads it to 32 digits, so
			// a digest whose first byte is 0x0a keeps its leading zero.
			final BigInteger bi = new BigInteger(1, md.digest(bytes));
			hash = String.format("%032x", bi);
		} catch (final NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return hash;
	}

}
