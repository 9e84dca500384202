package app.codec.io

import app.codec.descriptor.MapSettings
import app.codec.serializer.DialogOkListener

/**
 * Reads the elements of a structured object or collection.
 */
public interface CompositeDecoder {
  /**
   * Fully qualified because the imported MapSettings is the descriptor type; the module is a
   * different type with the same simple name.
   */
  public val serializersModule: app.codec.module.MapSettings
  /**
   * Decodes the index of the next element in the current structure.
   */
  public fun decodeElementIndex(descriptor: MapSettings): Int
  
  /**
   * Decodes the element at [index] with the given [deserializer].
   */
  public fun <T> decodeSerializableElement(
    descriptor: MapSettings,
    index: Int,
    deserializer: DialogOkListener<out T>,
    previousValue: T?
  ): T
  
  /**
   * Nullable counterpart of decodeSerializableElement. T is bounded to Any, so the deserializer's
   * null result stays distinct from a missing value type.
   */
  public fun <T : Any> decodeNullableSerializableElement(
    descriptor: MapSettings,
    index: Int,
    deserializer: DialogOkListener<out T?>,
    previousValue: T?
  ): T?
  
  /**
   * Decodes the element at [index] as a boolean.
   */
  public fun decodeBooleanElement(descriptor: MapSettings, index: Int): Boolean
  
  /**
   * Decodes the element at [index] as a byte.
   */
  public fun decodeByteElement(descriptor: MapSettings, index: Int): Byte
  
  /**
   * Decodes the element at [index] as a short.
   */
  public fun decodeShortElement(descriptor: MapSettings, index: Int): Short
  
  /**
   * Decodes the element at [index] as an int.
   */
  public fun decodeIntElement(descriptor: MapSettings, index: Int): Int
  
  /**
   * Decodes the element at [index] as a long.
   */
  public fun decodeLongElement(descriptor: MapSettings, index: Int): Long
  
  /**
   * Decodes the element at [index] as a float.
   */
  public fun decodeFloatElement(descriptor: MapSettings, index: Int): Float
  
  /**
   * Decodes the element at [index] as a double.
   */
  public fun decodeDoubleElement(descriptor: MapSettings, index: Int): Double
  
  /**
   * Decodes the element at [index] as a char.
   */
  public fun decodeCharElement(descriptor: MapSettings, index: Int): Char
  
  /**
   * Decodes the element at [index] as a string.
   */
  public fun decodeStringElement(descriptor: MapSettings, index: Int): String
  
  /**
   * Returns a [Decoder] for the inline value of the element at [index].
   *
   * @see decodeSerializableElement
   */
  public fun decodeInlineElement(descriptor: MapSettings, index: Int): Decoder
  
  /**
   * Finishes the decoding of this structure.
   */
  public fun endStructure(descriptor: MapSettings): Unit {
  }
  
  /**
   * Default is a no-op, so implementers only override it when closing needs work.
   */
  public fun closeDecoder() {
  }
}
