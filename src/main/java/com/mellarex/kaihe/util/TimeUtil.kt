package com.mellarex.kaihe.util

import java.util.Locale

/**
 * Current time and countdown texts. The format functions take a number of seconds; a negative
 * count shows as zero.
 */
object TimeUtil {

    /**
     * Now, in epoch milliseconds (the unit of the server's *TimeStamp fields).
     */
    @JvmStatic
    fun getTimestamp(): Long = System.currentTimeMillis()

    /**
     * HH:mm:ss, hours not wrapped at a day: 3725 → "01:02:05", 90000 → "25:00:00".
     */
    fun formatMs(seconds: Int): String {
        val s = if (seconds < 0) 0 else seconds
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60)
    }

    /**
     * Days in front once there is at least one: 90061 → "1天 01:01:01", 3725 → "01:02:05".
     */
    fun formatMs1(seconds: Int): String {
        val s = if (seconds < 0) 0 else seconds
        val days = s / 86400
        val rest = formatMs(s % 86400)
        return if (days > 0) "${days}天 $rest" else rest
    }

    /**
     * Days always shown: 90061 → "1天 01:01:01", 3725 → "0天 01:02:05".
     */
    fun formatMs2(seconds: Int): String {
        val s = if (seconds < 0) 0 else seconds
        return "${s / 86400}天 ${formatMs(s % 86400)}"
    }
}
