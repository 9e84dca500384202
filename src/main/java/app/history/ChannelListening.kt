package app.history

import app.model.Channel2

/**
 * A channel's recordings may be replayed unless the channel is restricted (flag bit 4).
 */
fun Channel2.isListenable(): Boolean = flags and 4 == 0
