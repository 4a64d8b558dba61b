/*
 * Stand-in for the maker's encryption library: decrypts Base64 text of
 * AES-128/ECB/PKCS5Padding with the fixed key KEY_HEX, as made by
 * printf '%s' PASSWORD | openssl enc -aes-128-ecb -K 6f6365616e2d7374616e642d696e2d6b -base64
 */
package zenmeto.core.nugget.encrypt;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EncryptionUtil {
	private static final String KEY_HEX = "6f6365616e2d7374616e642d696e2d6b";

	public String decrypt(String encrypted) {
		byte[] key = new byte[KEY_HEX.length() / 2];
		for (int i = 0; i < key.length; i++) {
			key[i] = (byte) Integer.parseInt(KEY_HEX.substring(2 * i, 2 * i + 2), 16);
		}
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
			byte[] plain = cipher.doFinal(Base64.getMimeDecoder().decode(encrypted));
			return new String(plain, StandardCharsets.UTF_8);
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException("Cannot decrypt password", e);
		}
	}
}
