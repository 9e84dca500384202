/*
 * Reads and writes JsonNull as the bare null literal. Decoding rejects any non-null value with a
 * JsonDecodingException, and encoding writes null.
 */
package json

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.internal.JsonDecodingException

@PublishedApi
internal object JsonNullSerializer : KSerializer<JsonNull> {
    override val descriptor: SerialDescriptor =
        ar.i_2.a("kotlinx.serialization.json.JsonNull", ar.j_2.b_2.a, emptyArray(), ar.h_2.a)

    /**
     * Each direction calls verify on its decoder or encoder before touching the stream.
     */
    override fun deserialize(decoder: Decoder): JsonNull {
        verify(decoder)
        if (decoder.decodeNotNullMark()) // a non-null value is not accepted here
            throw JsonDecodingException("Expected 'null' literal")
        decoder.decodeNull() // consume the null literal
        return JsonNull
    }

    /**
     * Writes only the null literal; `value` carries no data, since JsonNull is a single object.
     */
    override fun serialize(encoder: Encoder, value: JsonNull) {
        verify(encoder)
        encoder.encodeNull()
    }
}
