/*
 * Writes the elements of one structure: Encoder.beginStructure or beginCollection returns this
 * type, each encode…Element call writes one value at position index of descriptor, and
 * endStructure closes it. encodeInlineElement returns an Encoder instead of taking a value.
 */
package app.codec.io

import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.descriptors.SerialDescriptor

public interface CompositeEncoder {
  fun endStructure(descriptor: SerialDescriptor): Unit {
  }
  
  fun encodeBooleanElement(descriptor: SerialDescriptor, index: Int, value: Boolean): Unit
  
  fun encodeByteElement(descriptor: SerialDescriptor, index: Int, value: Byte): Unit
  
  fun encodeShortElement(descriptor: SerialDescriptor, index: Int, value: Short): Unit
  
  fun encodeIntElement(descriptor: SerialDescriptor, index: Int, value: Int): Unit
  
  fun encodeLongElement(descriptor: SerialDescriptor, index: Int, value: Long): Unit
  
  fun encodeFloatElement(descriptor: SerialDescriptor, index: Int, value: Float): Unit
  
  fun encodeDoubleElement(descriptor: SerialDescriptor, index: Int, value: Double): Unit
  
  fun encodeCharElement(descriptor: SerialDescriptor, index: Int, value: Char): Unit
  
  fun encodeStringElement(descriptor: SerialDescriptor, index: Int, value: String): Unit
  
  fun encodeInlineElement(descriptor: SerialDescriptor, index: Int): Encoder
  
  fun <T> encodeSerializableElement(
    descriptor: SerialDescriptor,
    index: Int,
    serializer: SerializationStrategy<in T>,
    value: T
  )
  
  
  /**
   * Its default body is empty, so an implementation that does not override it writes nothing for
   * this element.
   */
  fun <T : Any> encodeNullableSerializableElement(
    descriptor: SerialDescriptor,
    index: Int,
    serializer: SerializationStrategy<in T?>,
    value: T?
  ): Unit {
  }
}
