// kotlinx.serialization's AbstractPolymorphicSerializer lookups and its not-registered error, as
// app/codec/util/CodecExtensionsKt.kt calls them over app/codec's own encoder and decoder: the
// subclass serializer is looked up in the encoder's or decoder's serializers module.
package app.codec.polymorphic

import app.codec.io.CompositeDecoder
import app.codec.io.Encoder
import kotlin.reflect.KClass
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationException
import kotlinx.serialization.SerializationStrategy

abstract class PolymorphicModule {
    abstract val baseClass: KClass<*>

    @Suppress("UNCHECKED_CAST")
    fun findPolymorphicEncoder(encoder: Encoder, value: Any): SerializationStrategy<*>? =
        encoder.serializersModule.getPolymorphic(baseClass as KClass<Any>, value)

    fun findPolymorphicDecoder(decoder: CompositeDecoder, klassName: String?): DeserializationStrategy<*>? =
        decoder.serializersModule.getPolymorphic(baseClass, klassName)
}

object SerialExceptions {
    fun throwSubtypeNotRegistered(subClassName: String?, baseClass: KClass<*>): Nothing =
        throw SerializationException(
            if (subClassName == null) "Class discriminator was missing and no default serializers were registered in the polymorphic scope of '${baseClass.simpleName}'."
            else "Serializer for subclass '$subClassName' is not found in the polymorphic scope of '${baseClass.simpleName}'."
        )
}
