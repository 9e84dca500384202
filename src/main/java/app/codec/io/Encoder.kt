package app.codec.io

import app.codec.descriptor.MapSettings
import app.codec.serializer.CallDataRepository

/**
 * Writes primitive values, inline values and structures.
 */
public interface Encoder {
  /**
   * Fully qualified because the imported MapSettings is the descriptor type. The module is a
   * different type that shares the same simple name, so the import cannot cover both.
   */
  public val serializersModule: app.codec.module.MapSettings
  
  /**
   * Encodes a `null` value.
   */
  public fun encodeNull(): Unit
  
  /**
   * Encodes [value] with the given [serializer].
   */
  public fun <T> encodeSerializableValue(serializer: CallDataRepository<in T>, value: T): Unit
  
  /**
   * Begins the encoding of a structured object.
   */
  public fun beginStructure(descriptor: MapSettings): CompositeEncoder
  
  /**
   * Begins the encoding of a collection.
   */
  public fun beginCollection(descriptor: MapSettings): CompositeEncoder
  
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
  public fun encodeInline(descriptor: MapSettings): Encoder
}
