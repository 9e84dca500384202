package app.core

import android.nfc.NdefRecord
import android.nfc.Tag
import android.nfc.tech.Ndef
import androidx.annotation.StringRes
import app.log.AppLogger
import com.norvivex.flex.ctech.R

/**
 * Reads the text content from an NFC [Tag] using two-tier fallback:
 *
 * 1. Text of the first decodable record of the cached NDEF message — preferred
 * 2. Tag ID as hex bytes separated by ':' — when no NDEF text is available
 *
 * ## NDEF text payload byte layout (NFC Forum Text Record)
 *
 * ```
 * Byte 0:   Status byte — bit 7 (0x80) determines encoding:
 *           0 = UTF-8, 1 = UTF-16
 *           Bits 0-5 (0x3F mask) = language code length
 *
 * Bytes 1..N: Language code of that length
 *
 * Bytes N+1..END: Text content, decoded using the charset indicated by the status byte.
 * ```
 *
 * The decode call skips the status byte and the language code.
 *
 * ## Thread safety
 *
 * This object is stateless — all operations are pure functions operating on their parameters.
 * No shared mutable state exists.
 */
object TagTextReader {

    /** Describes a tag read failure, carrying a string resource for the error message. */
    enum class ReadError(@StringRes val messageRes: Int) {
        /** Tag is null. */
        TAG_IS_NULL(R.string.nfc_scan_failed_tag_null),
        /** Neither NDEF text nor a tag ID could be read. */
        UNABLE_TO_PARSE(R.string.nfc_scan_failed_parse_error),
    }

    /**
     * Read text from [tag] and deliver the result via callback.
     * Calls [onResult] with the read text, or [onError] with a [ReadError] describing
     * the failure.
     *
     * This method is synchronous: the callback is invoked before it returns.
     *
     * ## Fallback chain
     * 1. NDEF message present with non-blank text → deliver text via [onResult]
     * 2. No NDEF text but tag has an ID → deliver the ID as hex bytes separated by ':'
     * 3. Neither → deliver via [onError]
     *
     * @param onResult Called with the NDEF text or the hex tag ID on success.
     * @param onError  Called with the [ReadError] describing the failure.
     */
    fun readTag(tag: Tag?, onResult: (String) -> Unit, onError: (ReadError) -> Unit) {
        if (tag == null) {
            onError(ReadError.TAG_IS_NULL)
            return
        }
        // Ndef.get returns null for tags without NDEF support, and cachedNdefMessage is null when
        // no message was read at discovery. Both cases lead to the ID fallback.
        val ndef = Ndef.get(tag)
        // The first record that decodes without throwing wins. The blank check applies only to
        // that text, so a blank first record falls back to the ID.
        val ndefText: String? = ndef?.cachedNdefMessage?.records?.firstNotNullOfOrNull { record: NdefRecord ->
            try {
                val payload = record.payload
                /**
                 * toInt sign-extends, but bits 0 to 7 stay unchanged, so both masks below still
                 * read the status byte.
                 */
                val status = payload[0].toInt()
                val encoding = if (status and 0x80 == 0) Charsets.UTF_8 else Charsets.UTF_16
                val langLength = status and 0x3F
                /**
                 * Example: payload 02 'e' 'n' 'H' 'i' gives offset 3 and length 2, so the text is
                 * "Hi". An empty payload or an oversized language length throws and is caught.
                 */
                String(payload, langLength + 1, payload.size - langLength - 1, encoding)
            } catch (e: Exception) {
                AppLogger.debug(ParseErrorMessage(e))
                null
            }
        }?.takeIf { value -> value.isNotBlank() }
        // Example: ID bytes 04, A1 give "04:A1". Negative bytes print as two unsigned hex digits.
        val hexUid: String? = tag.id?.joinToString(":") { byte: Byte -> "%02X".format(byte) }
        when {
            ndefText != null -> onResult(ndefText)
            hexUid != null -> onResult(hexUid)
            else -> onError(ReadError.UNABLE_TO_PARSE)
        }
    }
}
