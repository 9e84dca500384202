package lk

/** The image types that a conversation shows as pictures with a thumbnail. */
enum class MimeType(val mime: String) {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    BMP("image/bmp"),
    WEBP("image/webp")
}
