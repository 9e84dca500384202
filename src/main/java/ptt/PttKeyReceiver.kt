package ptt

/** The AORO PTT key receiver (app/ptt/receiver) under the name its manifest wrapper and the API receiver use. */
typealias PttKeyReceiver = app.ptt.receiver.LanroRiaReceiver
