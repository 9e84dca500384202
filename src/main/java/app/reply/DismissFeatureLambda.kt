package app.reply

import app.chat7.ChatFeature

/** A chat notification swiped away: every chat notification is dropped. */
object DismissFeatureLambda : (ChatFeature) -> Unit {
    override fun invoke(feature: ChatFeature) {
        feature.notificationManager?.hideAll()
    }
}
