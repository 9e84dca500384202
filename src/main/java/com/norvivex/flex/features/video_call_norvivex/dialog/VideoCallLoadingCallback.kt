/*
 * Accept-button callback that asks the enabled video call feature host to showLoading.
 */
package com.norvivex.flex.features.video_call_norvivex.dialog

import app.feature.MenuHost

class VideoCallLoadingCallback(private val dialog: TTVideoCallDialog) : (MenuHost) -> Unit {
    override fun invoke(menu: MenuHost) {
        dialog.asVideoCallApi(menu).showLoading()
    }
}
