/*
 * Bridges a flow of JSON extensions to a downstream collector: each extension emitted in is asked
 * to serialize the stored body with the fixed content type, charset and type info, and that
 * result, null included, is forwarded downstream.
 */
package app.content.json

import io.ktor.http.ContentType
import io.ktor.serialization.kotlinx.json.KotlinxSerializationJsonExtensions
import io.ktor.util.reflect.TypeInfo
import java.nio.charset.Charset
import kotlinx.coroutines.flow.FlowCollector

class JsonBodyDecodingCollector(
    private val downstream: FlowCollector<Any?>,
    private val subject: ContentType,
    private val charset: Charset,
    private val typeInfo: TypeInfo,
    private val body: Any?,
) : FlowCollector<Any?> {

    // Each collected value is an extension; its serialized content (or null) goes downstream
    override suspend fun emit(value: Any?) {
        // A value that is not a KotlinxSerializationJsonExtensions fails this cast with
        // ClassCastException.
        val decodedBody = (value as KotlinxSerializationJsonExtensions).serialize(
            subject,
            charset,
            typeInfo,
            body
        )
        downstream.emit(decodedBody)
    }
}
