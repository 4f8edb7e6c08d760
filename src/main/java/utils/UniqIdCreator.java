package utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

/**
 * Function to create a random uniq ID
 *
 * 
 */
public final class UniqIdCreator {

	/**
	 * Throws, so even a reflective call cannot create an instance.
	 */
	private UniqIdCreator() { throw new RuntimeException();}

	private static Random random = new Random();
	private static MessageDigest smd = null;
	private static final String hex = "0123456789abcdef";

	/**
	 * Generate randomly an uniq ID from the system time and a random number.
	 * The ID is uniq by a md5 hashing of the time and a random number
	 *
	 * @return the new unique ID
	 */
	public static synchronized String uniqid() {
		long r1 = random.nextLong();
		long r2 = System.currentTimeMillis();

		// Twelve input bytes: the eight of the random number and the low 32 bits of the time. The
		// 16-byte MD5 digest gives a 32-character hex id.
		byte[] sdg = new byte[] { (byte) (r1 >> 56), (byte) (r1 >> 48), (byte) (r1 >> 40), (byte) (r1 >> 32), (byte) (r1 >> 24), (byte) (r1 >> 16), (byte) (r1 >> 8), (byte) r1, (byte) (r2 >> 24), (byte) (r2 >> 16), (byte) (r2 >> 8), (byte) r2 };
		// One digest is created lazily and reused; synchronized serialises access to it.
		if (smd == null) {
			try {
				smd = MessageDigest.getInstance("MD5");
			} catch (NoSuchAlgorithmException nsae) {
				// This should never happen
			}
		}
		smd.update(sdg);
		sdg = smd.digest();
		return hexString(sdg);

	}

	private static String hexString(byte[] vb) {

		StringBuffer sb = new StringBuffer();
		for (int j = 0; j < vb.length; j++) {
			// High nibble first, then low. The mask removes the sign extension of negative bytes.
			sb.append(hex.charAt((vb[j] >> 4) & 0x0f));
			sb.append(hex.charAt(vb[j] & 0x0f));
		}
		return sb.toString();
	}



}
