package com.google.android.material.bottomappbar

import com.norvivex.flex.app.main.view.CredentialsNoInputFragment

/**
 * The deferred focus of the login screen without credential input (the twin of
 * app.startup2.DeleteCallback for the input screen): kind 1 moves focus to the connect button.
 */
class DeferredFocus(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 1) {
            (target as CredentialsNoInputFragment).binding.btnConnect?.requestFocus()
        }
    }
}
