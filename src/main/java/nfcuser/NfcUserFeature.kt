package nfcuser

/** The NFC feature of the user's drawer, which keeps NFC reading on for itself. */
typealias NfcUserFeature = nfc.NfcFeature
