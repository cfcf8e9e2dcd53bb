/*
 * Encrypts and decrypts strings with DES. The key is derived from the UTF-8 bytes of a seed
 * string, and ciphertext travels as Base64 text. encrypt and decrypt mirror each other, so decrypt
 * only recovers text that encrypt produced with the same seed. Null input, or any exception along
 * the way, yields null instead of a throw.
 */
package unnamed;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesCipher {
	private String charsetName = "UTF8";
	private String algorithm = "DES";
	private int base64Flags = Base64.DEFAULT;

	public String encrypt(final String seed, final String plainText) {
		String encryptedString = null;
		if (seed != null && plainText != null) {
			try {
				// DESKeySpec uses the first 8 bytes of the seed and throws for shorter seeds,
				// which the catch turns into a null result.
				final DESKeySpec keySpec = new DESKeySpec(seed.getBytes(charsetName));
				final SecretKey key = SecretKeyFactory.getInstance(algorithm).generateSecret(keySpec);
				final byte[] cleartext = plainText.getBytes(charsetName);
				final Cipher cipher = Cipher.getInstance(algorithm);
				cipher.init(Cipher.ENCRYPT_MODE, key);
				encryptedString = Base64.encodeToString(cipher.doFinal(cleartext), base64Flags);
			} catch (final Exception ignored) {
			}
		}
		return encryptedString;
	}

	public String decrypt(final String seed, final String encryptedString) {
		String decryptedString = null;
		if (seed != null && encryptedString != null) {
			try {
				final byte[] encrypted = Base64.decode(encryptedString, base64Flags);
				final DESKeySpec keySpec = new DESKeySpec(seed.getBytes(charsetName));
				final SecretKey key = SecretKeyFactory.getInstance(algorithm).generateSecret(keySpec);
				final Cipher cipher = Cipher.getInstance(algorithm);
				cipher.init(Cipher.DECRYPT_MODE, key);
				final byte[] result = cipher.doFinal(encrypted);
				decryptedString = new String(result);
			} catch (final Exception ignored) {
			}
		}
		return decryptedString;
	}
}
