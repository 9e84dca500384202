/*
 * Opens the status-message shortcut flow by showing an otherwise empty container layout and
 * putting the status message list fragment into it.
 */
package com.norvivex.flex.features.status_messages.presentation.shortcut_creator

import android.os.Bundle
import com.norvivex.flex.ctech.R
import ext.addFragmentIfAbsent
import app.log.AppLogger
import app.startup2.BaseFlexActivity

class AddStatusMessageShortcutActivity : BaseFlexActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        AppLogger.verbose { "onCreate" }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_container)

        // Uses the same container and tag that SelectStatusMessageFragment later uses when it adds
        // the next screen on top.
        addFragmentIfAbsent(
            containerId = R.id.frameLayout_fragmentContainer,
            fragment = SelectStatusMessageFragment(),
            tag = SelectStatusMessageFragment.TAG
        )
    }
}
