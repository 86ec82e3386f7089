/*
 * Converts a Long timestamp to and from a string for kotlinx.serialization. Encoding formats the
 * value as epoch milliseconds into a UTC ISO-8601 string with milliseconds and a literal Z.
 * Decoding reads a string and passes it to RfVirtualFileTimeConverter.convertTimes, which produces
 * the Long.
 */
package com.fenrilix.sdk.utils

import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object LongTimestampSerializer : KSerializer<Long> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("CreationTime", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: Long) {
        // A fresh formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe;
        // a value of 0 encodes as "1970-01-01T00:00:00.000Z".
        val dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
        val timestamp = dateFormat.format(Date(value))
        encoder.encodeString(timestamp)
    }

    override fun deserialize(decoder: Decoder): Long {
        val value = decoder.decodeString()
        return RfVirtualFileTimeConverter.convertTimes(value)
    }
}
