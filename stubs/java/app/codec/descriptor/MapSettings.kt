// kotlinx.serialization's SerialDescriptor under the local name that app/codec's encoder and
// decoder interfaces give it.
package app.codec.descriptor

typealias MapSettings = kotlinx.serialization.descriptors.SerialDescriptor
