package app.codec.io

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.modules.SerializersModule

/**
 * Reads the elements of a structured object or collection.
 */
public interface CompositeDecoder {
  public val serializersModule: SerializersModule
  /**
   * Decodes the index of the next element in the current structure.
   */
  public fun decodeElementIndex(descriptor: SerialDescriptor): Int
  
  /**
   * Decodes the element at [index] with the given [deserializer].
   */
  public fun <T> decodeSerializableElement(
    descriptor: SerialDescriptor,
    index: Int,
    deserializer: DeserializationStrategy<out T>,
    previousValue: T?
  ): T
  
  /**
   * Nullable counterpart of decodeSerializableElement. T is bounded to Any, so the deserializer's
   * null result stays distinct from a missing value type.
   */
  public fun <T : Any> decodeNullableSerializableElement(
    descriptor: SerialDescriptor,
    index: Int,
    deserializer: DeserializationStrategy<out T?>,
    previousValue: T?
  ): T?
  
  /**
   * Decodes the element at [index] as a boolean.
   */
  public fun decodeBooleanElement(descriptor: SerialDescriptor, index: Int): Boolean
  
  /**
   * Decodes the element at [index] as a byte.
   */
  public fun decodeByteElement(descriptor: SerialDescriptor, index: Int): Byte
  
  /**
   * Decodes the element at [index] as a short.
   */
  public fun decodeShortElement(descriptor: SerialDescriptor, index: Int): Short
  
  /**
   * Decodes the element at [index] as an int.
   */
  public fun decodeIntElement(descriptor: SerialDescriptor, index: Int): Int
  
  /**
   * Decodes the element at [index] as a long.
   */
  public fun decodeLongElement(descriptor: SerialDescriptor, index: Int): Long
  
  /**
   * Decodes the element at [index] as a float.
   */
  public fun decodeFloatElement(descriptor: SerialDescriptor, index: Int): Float
  
  /**
   * Decodes the element at [index] as a double.
   */
  public fun decodeDoubleElement(descriptor: SerialDescriptor, index: Int): Double
  
  /**
   * Decodes the element at [index] as a char.
   */
  public fun decodeCharElement(descriptor: SerialDescriptor, index: Int): Char
  
  /**
   * Decodes the element at [index] as a string.
   */
  public fun decodeStringElement(descriptor: SerialDescriptor, index: Int): String
  
  /**
   * Returns a [Decoder] for the inline value of the element at [index].
   *
   * @see decodeSerializableElement
   */
  public fun decodeInlineElement(descriptor: SerialDescriptor, index: Int): Decoder
  
  /**
   * Finishes the decoding of this structure.
   */
  public fun endStructure(descriptor: SerialDescriptor): Unit {
  }
  
  /**
   * Default is a no-op, so implementers only override it when closing needs work.
   */
  public fun closeDecoder() {
  }
}
