package app.codec.io

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * Reads primitive values, inline values and structures.
 */
public interface Decoder {
  /**
   * Tells whether a non-null value follows. The null case is consumed with decodeNull, which
   * returns nothing.
   */
  public fun decodeNotNullMark(): Boolean
  
  /**
   * Has no return value because there is nothing to produce for a null.
   */
  public fun decodeNull()
  
  /**
   * Decodes a boolean value.
   */
  public fun decodeBoolean(): Boolean
  
  /**
   * Decodes a byte value.
   */
  public fun decodeByte(): Byte
  
  /**
   * Decodes a short value.
   */
  public fun decodeShort(): Short
  
  /**
   * Decodes an integer value.
   */
  public fun decodeInt(): Int
  
  /**
   * Decodes a long value.
   */
  public fun decodeLong(): Long
  
  /**
   * Decodes a float value.
   */
  public fun decodeFloat(): Float
  
  /**
   * Decodes a double value.
   */
  public fun decodeDouble(): Double
  
  /**
   * Decodes a character value.
   */
  public fun decodeChar(): Char
  
  /**
   * Decodes a string value.
   */
  public fun decodeString(): String
  
  /**
   * Decodes a value with the given [deserializer].
   */
  public fun <T> decodeSerializableValue(deserializer: DeserializationStrategy<out T>): T
  
  /**
   * Returns a [Decoder] for the content of an inline value.
   */
  public fun decodeInline(descriptor: SerialDescriptor): Decoder
  
  /**
   * Returns a [CompositeDecoder] for decoding a structured object or a collection.
   */
  public fun beginStructure(descriptor: SerialDescriptor): CompositeDecoder
}
