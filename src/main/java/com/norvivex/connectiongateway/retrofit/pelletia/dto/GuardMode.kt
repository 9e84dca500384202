package com.norvivex.connectiongateway.retrofit.pelletia.dto

/** How a guard tour's points are checked: by position, QR code or NFC tag; or how it is shown. */
enum class GuardMode {
    GPS,
    QR,
    NFC,
    LIST,
    ATTACHED
}
