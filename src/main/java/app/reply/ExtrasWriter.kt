package app.reply

import com.norvivex.flex.service.api.NorvivexApiReceiver

/** The API receiver's extras writers (putChannelExtras/putUserExtras) as the reply handlers name them. */
val NorvivexApiReceiver.Companion.extrasWriter: NorvivexApiReceiver.Companion
    get() = this
