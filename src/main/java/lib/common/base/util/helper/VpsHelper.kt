/*
 * Static helpers for the server code: the advertising ID, the check on the date prefix of cached
 * content, and a timed reachability probe per address family.
 */
package lib.common.base.util.helper

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import java.net.Inet6Address
import java.net.InetAddress

object VpsHelper {

    /** What pingHost gives for a host that does not answer within it, in ms. */
    private const val PING_TIMEOUT = 1000

    /** The device's advertising ID. Blocking: call it off the main thread. */
    @JvmStatic
    fun getAdid(context: Context): String = AdvertisingIdClient.getAdvertisingIdInfo(context).id

    /**
     * Cache file contents may start with a date prefix, "<saved at, 13-digit ms>-<lifetime s> ".
     * True when such a prefix says the contents have expired.
     */
    @JvmStatic
    fun isBlank(content: ByteArray): Boolean {
        // Content without a prefix never counts as expired.
        if (!hasPrefix(content)) return false
        // The text before the first space splits on its dash. For example, "S-3600" gives a
        // savedAt of S ms and a lifetime of 3600 s.
        val (savedAt, lifetime) = String(content, 0, indexOf(content, ' ')).split('-')
        // With that example, the content counts as expired once the current time passes S +
        // 3,600,000 ms.
        return System.currentTimeMillis() > savedAt.toLong() + lifetime.toLong() * 1000
    }

    /** True when the contents start with a date prefix (see isBlank). */
    @JvmStatic
    fun hasPrefix(content: ByteArray): Boolean =
        content.size > 15 && content[13] == '-'.code.toByte() && indexOf(content, ' ') > 14

    /** Index of the first [char] in the contents, or -1. */
    @JvmStatic
    fun indexOf(content: ByteArray, char: Char): Int = content.indexOf(char.code.toByte())

    /**
     * Round trip to [host] in ms, or PING_TIMEOUT when it does not answer in time; [ipv6] picks its
     * IPv6 address instead of its IPv4 one.
     */
    @JvmStatic
    fun pingHost(host: String, ipv6: Boolean): Number = try {
        // If the host has no address of the wanted family, first throws, and the catch returns the
        // timeout.
        val address = InetAddress.getAllByName(host).first { (it is Inet6Address) == ipv6 }
        val start = System.nanoTime()
        // On success the result is a Float in ms, so 23,400,000 ns gives 23.4. Otherwise it is the
        // Int timeout, which is why the return type is Number.
        if (address.isReachable(PING_TIMEOUT)) (System.nanoTime() - start) / 1_000_000f else PING_TIMEOUT
    } catch (e: Exception) {
        PING_TIMEOUT
    }
}
