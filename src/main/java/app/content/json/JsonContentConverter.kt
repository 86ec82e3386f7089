/*
 * Converts between JSON and objects through kotlinx.serialization, first trying a list of JSON
 * extension instances and falling back to the plain Json serializer. Reading goes through
 * deserialize, which pulls from a byte channel, and writing goes through serialize, which produces
 * a value or a TextContent. Both methods walk the converters as a flow and stop at the first
 * usable result. serialize routes each converter through JsonBodyDecodingCollector.
 */
package app.content.json

import io.ktor.http.ContentType
import io.ktor.http.content.TextContent
import io.ktor.http.withCharsetIfNeeded
import io.ktor.serialization.JsonConvertException
import io.ktor.serialization.kotlinx.guessSerializer
import io.ktor.serialization.kotlinx.json.KotlinxSerializationJsonExtensions
import io.ktor.serialization.kotlinx.serializerForTypeInfo
import io.ktor.util.reflect.TypeInfo
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.core.readText
import io.ktor.utils.io.readRemaining
import java.nio.charset.Charset
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

class JsonContentConverter(private val json: Json) {

    /**
     * The list has as many entries as extensionProviders, and each entry wraps the same json
     * instance.
     */
    private val converters = extensionProviders.map { KotlinxSerializationJsonExtensions(json) }

    suspend fun deserialize(
        charset: Charset,
        typeInfo: TypeInfo,
        body: ByteReadChannel
    ): Any? {
        // Extensions get the first chance; the plain serializer is the fallback
        val result = converters.asFlow()
            .map { it.deserialize(charset, typeInfo, body) }
            .firstOrNull { it != null || body.isClosedForRead }
        // The plain serializer runs when there are no converters, or when none produced a value
        // and bytes remain. If the body was exhausted with a null result, that null is returned as
        // is.
        if (converters.isEmpty() || (result == null && !body.isClosedForRead)) {
            val serializer = json.serializersModule.serializerForTypeInfo(typeInfo)
            val packet = body.readRemaining()
            return try {
                val string = packet.readText(charset)
                json.decodeFromString(serializer, string)
            } catch (cause: Throwable) {
                throw JsonConvertException(
                    "Illegal input: ${cause.message}",
                    cause
                )
            }
        } else {
            return result
        }
    }

    suspend fun serialize(
        subject: ContentType,
        charset: Charset,
        typeInfo: TypeInfo,
        value: Any?
    ): Any? {
        // firstOrNull cancels the inner flow once a converter yields a non-null value, so later
        // converters are not asked, and that value is returned straight away.
        flow<Any?> {
            converters.asFlow().collect(
                JsonBodyDecodingCollector(
                    this,
                    subject,
                    charset,
                    typeInfo,
                    value
                )
            )
        }.firstOrNull { it != null }?.also { return it }
        val serializer = try {
            json.serializersModule.serializerForTypeInfo(typeInfo)
        } catch (e: SerializationException) {
            // If typeInfo has no registered serializer, one is guessed from the runtime value
            // instead.
            guessSerializer(value, json.serializersModule)
        }
        // The charset is added to the content type only when withCharsetIfNeeded deems it
        // necessary.
        return TextContent(
            json.encodeToString(serializer as KSerializer<Any?>, value),
            subject.withCharsetIfNeeded(charset)
        )
    }
}
