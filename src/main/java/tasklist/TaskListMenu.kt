package tasklist

/** The code scanner feature whose scanned codes the task manager listens to (QR codes beside NFC tags). */
typealias TaskListMenu = scanner.QrScannerFeature
