/*
 * Builds the miscellaneous status category as a list group of fifteen toggles. Three of them
 * (chat, history and individual calls) each hold two value rows. Every toggle's checked state and
 * every row's text or condition comes from a supplier constructed with this factory. The suppliers
 * shown here read featureManager, userManager or ttsManager when they are invoked, not when the
 * tree is built, so each call reflects the current state. formatRetention turns a retention in
 * seconds into the localized days, hours and minutes text that RetentionTextSupplier supplies for
 * the chat retention row.
 */
package app.feature.status

import android.content.res.Resources
import com.norvivex.flex.ctech.R
import app.contacts.ContactStore
import app.features2.FeatureManager
import java.util.concurrent.TimeUnit
import app.speech.SpeechController
import app.tree.ListGroupNode
import app.tree.ToggleNode
import app.tree.ValueNode

/**
 * Fields are public vals because suppliers receive this factory as outer and read them directly,
 * for example userManager.getSelected() or ttsManager.isReady(). create() builds a fresh tree on
 * each call.
 */
class MiscStatusCategoryFactory(
    val featureManager: FeatureManager,
    val userManager: ContactStore,
    val ttsManager: SpeechController,
    val resources: Resources,
) : CategoryFactory {
    // Builds the category tree; every node with children registers itself as their parent.
    override fun create() = ListGroupNode(
        R.string.features_status_category_misc,
        listOf(
            ToggleNode(R.string.features_status_misc_subcategory_ptt, checkedProvider = NotBatteryFlag(this)),
            ToggleNode(R.string.features_status_misc_subcategory_ptt_button, checkedProvider = PttButtonEnabled(this)),
            ToggleNode(R.string.features_status_misc_subcategory_ptt_toggle, checkedProvider = SelectedSettingValue(this)),
            ToggleNode(R.string.features_status_misc_subcategory_mute_button, checkedProvider = MuteAllowedFlag(this)),
            ToggleNode(
                R.string.features_status_misc_subcategory_chat,
                listOf(
                    ValueNode(
                        R.string.features_status_misc_chat_subfeature_capacity,
                        ChatCapacityText(this),
                        ChatFeatureSupplier(this),
                    ),
                    ValueNode(
                        R.string.features_status_misc_chat_subfeature_retention,
                        RetentionTextSupplier(this),
                        MiscellaneousChatFeatureCheck(this),
                    ),
                ),
                checkedProvider = ChatFeatureEnabled(this),
            ).apply { children.forEach { it.parent = this } },
            ToggleNode(
                R.string.features_status_misc_subcategory_lost_connection_notification,
                checkedProvider = GeoDisabledCheck(this),
            ),
            ToggleNode(
                R.string.features_status_misc_subcategory_self_app_settings,
                checkedProvider = AllowAllCheck(this),
            ),
            ToggleNode(
                R.string.features_status_misc_subcategory_shortcut_view,
                checkedProvider = SubsetFeatureEnabled(this),
            ),
            ToggleNode(
                R.string.features_status_misc_subcategory_tts,
                checkedProvider = TtsAvailableSupplier(this),
            ),
            ToggleNode(R.string.features_status_misc_subcategory_detailed_statistics_sharing, checkedProvider = ExtLogAllowed(this)),
            ToggleNode(R.string.features_status_misc_subcategory_broadcast_calls, checkedProvider = CallFeatureEnabled(this)),
            ToggleNode(R.string.features_status_misc_subcategory_fdx_calls, checkedProvider = ExtCallFeatureEnabled(this)),
            ToggleNode(
                R.string.features_status_misc_subcategory_history,
                listOf(
                    ValueNode(
                        R.string.features_status_misc_history_subfeature_capacity,
                        MiscellaneousMaxListLenGetter(this),
                        MiscellaneousListFeatureCheck(this),
                    ),
                    ValueNode(
                        R.string.features_status_misc_history_subfeature_retention,
                        MiscellaneousConfigFlag(this),
                        MiscellaneousChatListFeatureCheck(this),
                    ),
                ),
                checkedProvider = ListFeatureEnabled(this),
            ).apply { children.forEach { it.parent = this } },
            ToggleNode(
                R.string.features_status_misc_subcategory_individual_calls,
                listOf(
                    ValueNode(R.string.features_status_misc_individual_subfeature_direct, MiscellaneousAdicFlagGetter(this)),
                    ValueNode(
                        R.string.features_status_misc_individual_subfeature_inactivity_timeout,
                        InactivityTimeoutText(this),
                        InactivityTimeoutEnabled(this),
                    ),
                ),
                false,
                BrideVelFeatureEnabled(this),
            ).apply { children.forEach { it.parent = this } },
            ToggleNode(R.string.features_status_misc_subcategory_emergency_journal, checkedProvider = JournalFeatureEnabled(this)),
        )
    ).apply { children.forEach { it.parent = this } }

    /**
     * Splits a duration in seconds into whole days, leftover hours and leftover minutes, dropping
     * any remaining seconds. For example, 90061 s gives 1 day, 1 hour and 1 minute. TimeUnit
     * truncates toward zero and % keeps the sign, so a negative input yields negative parts.
     */
    fun formatRetention(retention: Long): String {
        val days = TimeUnit.SECONDS.toDays(retention)
        // Total hours mod 24 removes the hours already counted as days; e.g. 93600 s is 26 hours,
        // shown as 2.
        val hours = TimeUnit.SECONDS.toHours(retention) % 24
        // Total minutes mod 60 keeps only the part below an hour; seconds under a minute are
        // discarded, not rounded up.
        val minutes = TimeUnit.SECONDS.toMinutes(retention) % 60
        // Passes the three Long values to the format string as arguments, in the order days,
        // hours, minutes.
        return resources.getString(
            R.string.features_status_misc_chat_subfeature_retention_value,
            days,
            hours,
            minutes,
        )
    }

    companion object {
        /**
         * One day in seconds, 86400, narrowed to Int from the Long that TimeUnit returns.
         */
        val DAY_IN_SECONDS = TimeUnit.DAYS.toSeconds(1).toInt()
    }
}

/** The misc category's factory under the name its suppliers use. */
typealias MiscellaneousCategoryFactory = MiscStatusCategoryFactory
