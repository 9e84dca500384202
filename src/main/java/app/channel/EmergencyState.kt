package app.channel

/** The encryption manager, whose voice encryption is suspended while a channel is in emergency. */
typealias EmergencyState = garrolin.SecretWordCipherImpl
