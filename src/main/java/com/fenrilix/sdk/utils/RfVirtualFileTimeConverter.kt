/*
 * Converts between epoch milliseconds and UTC timestamp strings that end in a literal Z, using two
 * per-thread SimpleDateFormat instances, one with milliseconds and one without. Formatting always
 * uses the millisecond pattern. Parsing tries whichever pattern fits the input first and falls
 * back to the other.
 */
package com.fenrilix.sdk.utils

import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object RfVirtualFileTimeConverter {
    /**
     * ThreadLocal gives each thread its own formatter, because SimpleDateFormat keeps mutable
     * state and must not be shared across threads.
     */
    private var dfServer1: ThreadLocal<SimpleDateFormat>? = object : ThreadLocal<SimpleDateFormat>() {
        override fun initialValue(): SimpleDateFormat {
            val sdf = SimpleDateFormat(DATE_FORMAT_1, Locale.US)
            sdf.timeZone = TimeZone.getTimeZone("UTC")
            return sdf
        }
    }

    private var dfServer2: ThreadLocal<SimpleDateFormat>? = object : ThreadLocal<SimpleDateFormat>() {
        override fun initialValue(): SimpleDateFormat {
            val sdf = SimpleDateFormat(DATE_FORMAT_2, Locale.US)
            sdf.timeZone = TimeZone.getTimeZone("UTC")
            return sdf
        }
    }

    fun convertTimeToString(time: Long): String {
        return dfServer1!!.get()!!.format(Date(time))
    }

    /**
     * A missing trailing Z is appended because both patterns require it literally. A dot in the
     * string puts the millisecond pattern first. If neither pattern parses, the stack trace is
     * printed and 0 is returned.
     */
    fun convertTimes(timeString: String): Long {
        var timeString = timeString
        if (!timeString.endsWith("Z")) {
            timeString += "Z"
        }

        var df1: DateFormat? = null
        var df2: DateFormat? = null

        if (timeString.contains(".")) {
            df1 = dfServer1!!.get()!!
            df2 = dfServer2!!.get()!!
        } else {
            df1 = dfServer2!!.get()!!
            df2 = dfServer1!!.get()!!
        }

        try {
            return df1!!.parse(timeString)!!.time
        } catch (e: ParseException) {
            try {
                return df2!!.parse(timeString)!!.time
            } catch (e1: ParseException) {
                e1.printStackTrace()
                return 0
            }

        }

    }

    private const val DATE_FORMAT_1 = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
    private const val DATE_FORMAT_2 = "yyyy-MM-dd'T'HH:mm:ss'Z'"
}
