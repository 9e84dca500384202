/*
 * Builds the emergency status tree: a list group of four toggle nodes, where the outgoing and
 * incoming toggles each carry value rows and the release and covert toggles carry none. Row
 * providers such as EmergencyCountdownText keep this factory and only read
 * userManager.getSelected() and resources when invoked. Their values therefore follow the user
 * selected when the tree is read, not when it was built. Parent links are set with also once each
 * child list exists, at both levels of nesting.
 */
package app.feature.status

import android.content.res.Resources
import app.contacts.ContactStore
import com.norvivex.flex.ctech.R
import app.tree.ListGroupNode
import app.tree.ToggleNode
import app.tree.ValueNode

/**
 * Both properties stay public because the provider classes reach them through their owner field.
 * Each create() call builds a fresh node tree, and every provider in it shares this one factory.
 */
class EmergencyCategoryFactory constructor(val userManager: ContactStore, val resources: Resources) : CategoryFactory {
    // Each built node links its children back to itself
    override fun create() = ListGroupNode(R.string.features_status_category_emergency, listOf(
            ToggleNode(R.string.features_status_emergency_subcategory_outgoing, listOf(
                    ValueNode(R.string.features_status_emergency_outgoing_subfeature_cancellation, EmergencyCancellationFlag(this)),
                    ValueNode(R.string.features_status_emergency_outgoing_subfeature_countdown, EmergencyCountdownText(this), EmergencyCountdownPositive(this)),
                    ValueNode(R.string.features_status_emergency_outgoing_subfeature_ptt_timeout, EmergencyPttTimeoutText(this), EmergencyPttTimeoutPositive(this)),
                    ValueNode(R.string.features_status_emergency_outgoing_subfeature_key_delay, EmergencyKeyDelayText(this), EmergencyKeyDelayPositive(this))
            ), false, ConfigValueProvider(this)).also { node -> node.children.forEach { it.parent = node } },
            ToggleNode(R.string.features_status_emergency_subcategory_incoming, listOf(
                    ValueNode(R.string.features_status_emergency_incoming_subfeature_fullscreen_notification, ConfigFProvider(this)),
                    ValueNode(R.string.features_status_emergency_incoming_subfeature_auto_listening, IncomingNotFlagged(this)),
                    ValueNode(R.string.features_status_emergency_incoming_subfeature_ignore_other_channels, IncomingAutoListening(this))
            ), false, ConfigFlagProvider(this)).also { node -> node.children.forEach { it.parent = node } },
            ToggleNode(R.string.features_status_emergency_subcategory_release, checkedProvider = ConfigFieldProvider(this)),
            ToggleNode(R.string.features_status_emergency_subcategory_covert, checkedProvider = ConfigYProvider(this))
    )).also { node -> node.children.forEach { it.parent = node } }
}
