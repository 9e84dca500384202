package nfc

import app.feature.StringListener

/** Hands each NFC tag's text to [onCode] with the type "nfc" (QR codes come with their own type). */
class NfcListener(private val onCode: (String, String) -> Unit) : StringListener {
    override fun accept(text: String) = onCode(text, "nfc")
}
