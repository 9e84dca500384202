package device

/**
 * Models with a 128x64 monochrome ("binary") screen, the Telo 720S: the Telo screens shrink their
 * views to fit it, and its MENU key accepts a call.
 */
val binaryScreenModels = arrayOf("TE720S")
