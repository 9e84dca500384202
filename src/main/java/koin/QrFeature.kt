package koin

/** The QR scanner feature as the guard tour screen injects its helper. */
typealias QrFeature = scanner.QrScannerFeature
