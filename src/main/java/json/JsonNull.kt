/*
 * Single JSON null element whose text form is null; its serializer, JsonNullSerializer, is fetched
 * lazily.
 */
package json

import kotlinx.serialization.KSerializer

object JsonNull : JsonElement2() {

    override fun asString() = "null"

    fun serializer(): KSerializer<JsonNull> = serializerLazy.value

    private val serializerLazy = lazy(LazyThreadSafetyMode.PUBLICATION) { JsonNullSerializer }
}
