package codec

/** Text carried as encoded bytes. */
class TextCodec {
    /** Gives the encoded bytes of a text. */
    interface TextSource {
        fun text(): ByteArray
    }
}
