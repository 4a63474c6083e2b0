package ads.injection;

import ads.injection.*;
import java.security.SecureRandom;

public final class SecureRandomUtil {

    /**
     * Each thread gets its own SecureRandom from ny2.
     */
    public static final ThreadLocal<SecureRandom> threadLocalRandom = new ny2();

    /**
     * A negative len throws NegativeArraySizeException; zero returns an empty array.
     */
    public static byte[] randomBytes(int len) {
        byte[] randomBytes = new byte[len];
        threadLocalRandom.get().nextBytes(randomBytes);
        return randomBytes;
    }
}
