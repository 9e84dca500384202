package app.welsafen

import app.feature.StringListener

/** Hands each code that the QR scanner reads on, with the QR type, to the guard tour's code handler. */
class QrCodeListener(private val onCode: (String, String) -> Unit) : StringListener {
    override fun accept(text: String) = onCode(text, "qr")
}
