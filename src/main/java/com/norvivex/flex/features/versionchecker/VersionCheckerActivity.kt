package com.norvivex.flex.features.versionchecker

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * The start screen on models that check for a required update first (BootUpReceiver, ActivityRouter):
 * it holds VersionCheckerFragment, which opens login or main once the check is done.
 */
class VersionCheckerActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, VersionCheckerFragment())
                .commit()
        }
    }
}
