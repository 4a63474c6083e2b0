package app.notify

import java.io.File

/**
 * Reads the CPU temperature from the kernel's thermal files; PermanentNotification takes the first
 * valid reading of [sources].
 */
object CpuTempReader {

    /**
     * Candidate files, tried in order: the thermal zones first, then the older per-vendor files.
     */
    @JvmField
    var sources: List<String> = (0..9).map { "/sys/class/thermal/thermal_zone$it/temp" } + listOf(
        "/sys/devices/virtual/thermal/thermal_zone0/temp",
        "/sys/devices/system/cpu/cpu0/cpufreq/cpu_temp",
        "/sys/class/hwmon/hwmon0/temp1_input"
    )

    class Reading(@JvmField val temperature: Int)

    /**
     * Whole degrees from one file. Most kernels write millidegrees (45000), some whole degrees
     * (45). A file that is missing or unreadable gives an invalid reading rather than an error,
     * so the next source is still tried.
     */
    @JvmStatic
    fun read(path: String): Reading {
        val raw = try {
            File(path).readText().trim().toInt()
        } catch (e: Exception) {
            return Reading(Int.MIN_VALUE)
        }
        return Reading(if (raw >= 1000) raw / 1000 else raw)
    }

    /** A CPU runs above 0 ℃ and below 100 ℃; anything else is a wrong or unused sensor. */
    @JvmStatic
    fun isValid(reading: Reading): Boolean = reading.temperature in 1..99
}
