package in.cdac.epramaan.sp.dsig;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Symmetric encryption of SAML messages with the secret shared with the identity provider: an
 * AES-256 key derived from the seed (password) and salt with PBKDF2, AES/GCM with a fresh random
 * IV per message. The result is URL-safe Base64 of the IV followed by the ciphertext, so it passes
 * unchanged through a form value, a URL query and a raw request body.
 */
public class SamlEncryption {

	private static final int ITERATIONS = 65536;
	private static final int KEY_BITS = 256;
	private static final int IV_BYTES = 12;
	private static final int TAG_BITS = 128;

	private final Cipher cipher;
	private final SecretKeyFactory keyFactory;
	private final SecureRandom random = new SecureRandom();

	public SamlEncryption() throws NoSuchAlgorithmException, NoSuchPaddingException {
		cipher = Cipher.getInstance("AES/GCM/NoPadding");
		keyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
	}

	public synchronized String encrypt(String text, String seed, String salt) throws GeneralSecurityException {
		byte[] iv = new byte[IV_BYTES];
		random.nextBytes(iv);
		cipher.init(Cipher.ENCRYPT_MODE, key(seed, salt), new GCMParameterSpec(TAG_BITS, iv));
		byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
		return Base64.getUrlEncoder().withoutPadding()
				.encodeToString(ByteBuffer.allocate(IV_BYTES + encrypted.length).put(iv).put(encrypted).array());
	}

	/**
	 * A wrong seed or salt, or altered text, fails with an exception.
	 */
	public synchronized String decrypt(String text, String seed, String salt) throws GeneralSecurityException {
		byte[] message = Base64.getUrlDecoder().decode(text);
		cipher.init(Cipher.DECRYPT_MODE, key(seed, salt), new GCMParameterSpec(TAG_BITS, message, 0, IV_BYTES));
		return new String(cipher.doFinal(message, IV_BYTES, message.length - IV_BYTES), StandardCharsets.UTF_8);
	}

	private SecretKeySpec key(String seed, String salt) throws GeneralSecurityException {
		PBEKeySpec spec = new PBEKeySpec(seed.toCharArray(), salt.getBytes(StandardCharsets.UTF_8), ITERATIONS, KEY_BITS);
		return new SecretKeySpec(keyFactory.generateSecret(spec).getEncoded(), "AES");
	}
}
