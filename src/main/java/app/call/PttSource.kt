package app.call

import app.sound.AudioControl

/** Where ButtonController's PTT keys ask whether a full-duplex call runs: the audio engine (Koin's AudioControl). */
typealias PttSource = AudioControl

/** True while the audio runs full duplex, as in an FDX call. */
fun AudioControl.isFullDuplexCall(): Boolean = isFullDuplex()
