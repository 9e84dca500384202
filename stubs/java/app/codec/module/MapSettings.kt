// kotlinx.serialization's SerializersModule under the local name that app/codec's encoder and
// decoder interfaces give it.
package app.codec.module

typealias MapSettings = kotlinx.serialization.modules.SerializersModule
