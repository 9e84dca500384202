/*
 * Implements the shortcut helper. Storage calls go to the shortcut repository, and chat-state
 * queries go to the feature manager. The add-shortcut activity is opened through an explicit
 * intent.
 */
package app.statusmessage

import android.content.Context
import android.content.Intent
import app.chat7.ChatFeature
import app.features2.FeatureManager
import app.statusmessages.StatusMessageShortcutEntity
import com.norvivex.flex.features.status_messages.presentation.shortcut_creator.AddStatusMessageShortcutActivity
import io.reactivex.Observable

class ShortcutHelperImpl(
    private val shortcutRepository: StatusMessageShortcutRepository,
    private val featureManager: FeatureManager
) : ShortcutHelper {
    override fun exists(id: Long): Boolean {
        return shortcutRepository.exists(id)
    }

    override fun addShortcut(shortcut: StatusMessageShortcutEntity) {
        shortcutRepository.saveShortcut(shortcut)
    }

    /**
     * Loads every shortcut and scans them one by one; returns true if any one matches both the
     * status message id and the channel id.
     */
    override fun hasShortcut(statusMessageId: Int, channelId: Int): Boolean {
        return shortcutRepository
            .getAll()
            .any {
                it.statusMessageId == statusMessageId && it.channelId == channelId
            }
    }

    /**
     * The position travels as an int extra under the key EXTRA_POSITION, so the opened activity
     * must read it under that same key.
     */
    override fun openAddShortcutScreen(context: Context, position: Int) {
        context.startActivity(
            Intent(context, AddStatusMessageShortcutActivity::class.java)
                .putExtra("EXTRA_POSITION", position)
        )
    }

    /**
     * Emits the enabled flag each time the feature stream emits a ChatFeature.
     */
    override fun observeChatEnabled(): Observable<Boolean> {
        return featureManager.getFeatureStream(ChatFeature::class.java)
            .map { it.enabled }
    }

    override fun isChatEnabled(): Boolean {
        return featureManager.isFeatureEnabled(ChatFeature::class.java)
    }
}
