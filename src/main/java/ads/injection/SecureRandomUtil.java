/*
 * Supplies random bytes from a SecureRandom made lazily once per thread.
 */
package ads.injection;

import java.security.SecureRandom;

public final class SecureRandomUtil {

    /**
     * Each thread gets its own SecureRandom.
     */
    public static final ThreadLocal<SecureRandom> threadLocalRandom = new ThreadLocal<SecureRandom>() {
        @Override
        protected SecureRandom initialValue() {
            return new SecureRandom();
        }
    };

    /**
     * Negative len throws NegativeArraySizeException; zero yields an empty array.
     */
    public static byte[] randomBytes(int len) {
        byte[] randomBytes = new byte[len];
        threadLocalRandom.get().nextBytes(randomBytes);
        return randomBytes;
    }
}
