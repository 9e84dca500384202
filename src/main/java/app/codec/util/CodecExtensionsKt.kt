/*
 * Wraps polymorphic serializer lookups so that a miss goes to SerialExceptions, and checks the JVM
 * vendor.
 */
package app.codec.util

import app.codec.io.CompositeDecoder
import app.codec.io.Encoder
import app.codec.polymorphic.PolymorphicModule
import app.codec.polymorphic.SerialExceptions
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy

/**
 * On a null lookup, names the class by simpleName, or by its toString form when simpleName is
 * null, as it is for anonymous classes.
 */
public fun PolymorphicModule.encodePolymorphicValue(encoder: Encoder, value: Any): SerializationStrategy<*> =
  findPolymorphicEncoder(encoder, value)
    ?: value::class.let { subClass ->
      SerialExceptions.throwSubtypeNotRegistered(subClass.simpleName ?: "$subClass", baseClass)
    }

public fun PolymorphicModule.findDecodingSerializer(decoder: CompositeDecoder, value: String?): DeserializationStrategy<*> =
  findPolymorphicDecoder(decoder, value)
    ?: SerialExceptions.throwSubtypeNotRegistered(value, baseClass)

/**
 * A missing property gives null, so the result is false.
 */
public fun isAndroidVendor(): Boolean = "The Android Project" == System.getProperty("java.vendor")
