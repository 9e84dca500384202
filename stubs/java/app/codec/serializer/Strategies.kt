// kotlinx.serialization's serialization and deserialization strategies under the local names that
// app/codec's encoder and decoder interfaces give them.
package app.codec.serializer

typealias CallDataRepository<T> = kotlinx.serialization.SerializationStrategy<T>
typealias DialogOkListener<T> = kotlinx.serialization.DeserializationStrategy<T>
