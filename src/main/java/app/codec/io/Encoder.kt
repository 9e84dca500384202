package app.codec.io

import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.modules.SerializersModule

/**
 * Writes primitive values, inline values and structures.
 */
public interface Encoder {
  public val serializersModule: SerializersModule
  
  /**
   * Encodes a `null` value.
   */
  public fun encodeNull(): Unit
  
  /**
   * Encodes [value] with the given [serializer].
   */
  public fun <T> encodeSerializableValue(serializer: SerializationStrategy<in T>, value: T): Unit
  
  /**
   * Begins the encoding of a structured object.
   */
  public fun beginStructure(descriptor: SerialDescriptor): CompositeEncoder
  
  /**
   * Begins the encoding of a collection.
   */
  public fun beginCollection(descriptor: SerialDescriptor): CompositeEncoder
  
  /**
   * Encodes a boolean value.
   *
   * @param value the boolean value to encode.
   */
  public fun encodeBoolean(value: Boolean): Unit
  
  /**
   * Encodes a byte value.
   *
   * @param value the byte value to encode.
   */
  public fun encodeByte(value: Byte): Unit
  
  /**
   * Encodes a short value.
   *
   * @param value the short value to encode.
   */
  public fun encodeShort(value: Short): Unit
  
  /**
   * Encodes an integer value.
   *
   * @param value the integer value to encode.
   */
  public fun encodeInt(value: Int): Unit
  
  /**
   * Encodes a long value.
   *
   * @param value the long value to encode.
   */
  public fun encodeLong(value: Long): Unit
  
  /**
   * Encodes a float value.
   *
   * @param value the float value to encode.
   */
  public fun encodeFloat(value: Float): Unit
  
  /**
   * Encodes a double value.
   *
   * @param value the double value to encode.
   */
  public fun encodeDouble(value: Double): Unit
  
  /**
   * Encodes a character value.
   *
   * @param value the character value to encode.
   */
  public fun encodeChar(value: Char): Unit
  
  /**
   * Encodes a string value.
   *
   * @param value the string value to encode.
   */
  public fun encodeString(value: String): Unit
  
  /**
   * Default is a no-op, so an encoder that writes nothing here need not override it. Unlike the
   * other encode methods, it has a body.
   */
  public fun encodeNothing() {
  }
  
  /**
   * Returns an [Encoder] instance for encoding an inline value.
   *
   * @see encodeSerializableValue
   */
  public fun encodeInline(descriptor: SerialDescriptor): Encoder
}
