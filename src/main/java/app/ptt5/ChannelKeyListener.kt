/*
 * Handles D-pad up and down presses for a PTT fragment. On key-down, if the activity is an
 * IMainDrawer whose drawer is closed, it logs the direction and subscribes a feature on
 * ChannelListPresenter. Up passes FeatureCallbacks.DISABLE_FEATURE and down passes
 * FileJsonParser.DISABLE_FEATURE. Any other key, and key-up events of these keys, return false and
 * are not consumed.
 */
package app.ptt5

import android.view.KeyEvent
import android.view.View
import app.callbacks2.FeatureCallbacks
import app.callbacks2.FileJsonParser
import app.channels.ChannelListPresenter
import app.feature.FeatureHelper
import app.log.AppLogger
import com.norvivex.flex.app.main.view.IMainDrawer

class ChannelKeyListener(val mainFragment: PttFragment) : View.OnKeyListener {
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event != null && event.action == KeyEvent.ACTION_DOWN) {
            // requireActivity throws if the fragment is detached. The down branch reads the
            // nullable activity property instead, so its is-check just fails.
            if (mainFragment.requireActivity() is IMainDrawer && !(mainFragment.requireActivity() as IMainDrawer).isDrawerOpen()) {
                AppLogger.debug { "hyteraCustomization channelUp" }
                FeatureHelper(ChannelListPresenter::class.java).subscribeFeature(FeatureCallbacks.DISABLE_FEATURE)
            }
            // Key-down on up is reported as handled even when nothing ran, so the view's own up
            // handling never sees it.
            true
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event != null && event.action == KeyEvent.ACTION_DOWN) {
            if (mainFragment.activity is IMainDrawer) {
                val drawerOpen: Boolean = (mainFragment.activity as IMainDrawer).isDrawerOpen()
                if (!drawerOpen) {
                    AppLogger.debug { "hyteraCustomization channelDown" }
                    FeatureHelper(ChannelListPresenter::class.java).subscribeFeature(
                        FileJsonParser.DISABLE_FEATURE
                    )
                }
            }
            // Like the up branch, down is consumed whether or not the drawer check passed.
            true
        } else false
    }
}
