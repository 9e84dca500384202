package app.codec.io

import app.codec.descriptor.MapSettings
import app.codec.serializer.CallDataRepository

/**
 * Writes the elements of a structure. Each element is addressed by its descriptor and index.
 */
public interface CompositeEncoder {
  /**
   * Default is a no-op, so implementers only override it when closing needs work.
   */
  fun endStructure(descriptor: MapSettings): Unit {
  }
  
  fun encodeBooleanElement(descriptor: MapSettings, index: Int, value: Boolean): Unit
  
  fun encodeByteElement(descriptor: MapSettings, index: Int, value: Byte): Unit
  
  fun encodeShortElement(descriptor: MapSettings, index: Int, value: Short): Unit
  
  fun encodeIntElement(descriptor: MapSettings, index: Int, value: Int): Unit
  
  fun encodeLongElement(descriptor: MapSettings, index: Int, value: Long): Unit
  
  fun encodeFloatElement(descriptor: MapSettings, index: Int, value: Float): Unit
  
  fun encodeDoubleElement(descriptor: MapSettings, index: Int, value: Double): Unit
  
  fun encodeCharElement(descriptor: MapSettings, index: Int, value: Char): Unit
  
  fun encodeStringElement(descriptor: MapSettings, index: Int, value: String): Unit
  
  fun encodeInlineElement(descriptor: MapSettings, index: Int): Encoder
  
  fun <T> encodeSerializableElement(
    descriptor: MapSettings,
    index: Int,
    serializer: CallDataRepository<in T>,
    value: T
  )
  
  
  /**
   * The default body is empty: unless overridden, nullable elements are not written at all.
   */
  fun <T : Any> encodeNullableSerializableElement(
    descriptor: MapSettings,
    index: Int,
    serializer: CallDataRepository<in T?>,
    value: T?
  ): Unit {
  }
}
