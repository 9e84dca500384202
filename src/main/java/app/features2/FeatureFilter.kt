/*
 * Recomputes which features are enabled: for each feature in the container it checks the SDK
 * range, then picks the first matching rule: HomePresenter, local mode, live-wallpaper features,
 * zone sync, or the general server/user condition logic. Each rule calls addFeature or
 * removeFeature on the shared container. Server conditions read the preference store through
 * ConfigMatcher, and user conditions read the user through UserMatcher. When the loop ends, the
 * manager's ready latch is counted down, so anything waiting on it proceeds.
 */
package app.features2

import android.os.Build
import app.feature.LwpAllowance
import app.config.PreferenceStore
import app.model.User2
import util.isVendorBuild
import app.chat.mute.MuteActionProvider
import app.braderel.CalriRenFeature
import app.wallpaper.LiveWallpaperPlugin
import app.zone2.ZonesSyncFeature
import features.resetpassword.ResetPasswordFeature
import home.HomePresenter
import java.util.concurrent.CountDownLatch
import minenix.MineNixFeature
import functions.Consumer
import settings.SettingsFeature
import featurecontainer.ConfigMatcher
import featurecontainer.LogFeatureCheck
import featurecontainer.LogFeatureEnd
import featurecontainer.LogFeatureStart
import featurecontainer.UserMatcher
import app.log.AppLogger

class FeatureFilter(
    private val state: FeatureManager,
    private val settings: User2?,
    private val overrideAllowed: Boolean
) : Consumer<Int> {

    override fun accept(t: Int) {
        val container = state.featureContainer
        val localMode = state.settings.isLocalMode()
        AppLogger.verbose(LogFeatureStart)
        // With no user given, user conditions are checked against a default User2.
        val user = settings ?: User2()
        val lwpAllowed = LwpAllowance.isLwpAllowed(container.context)
        val store = container.context.get(PreferenceStore::class.java)
        val configMatcher = ConfigMatcher(store)
        val userMatcher = UserMatcher(user)
        for ((feature, condition0) in container.features) {
            // A missing condition behaves like one with no bounds and no keys. The general branch
            // therefore adds the feature, and local mode removes it.
            val condition = condition0 ?: FeatureCondition()
            AppLogger.warning(LogFeatureCheck(feature))
            // A feature outside its SDK range is skipped untouched, neither added nor removed.
            // Example: SDK 30 with minSdk 26 and maxSdk 0 passes; with maxSdk 29 it is skipped.
            if (Build.VERSION.SDK_INT < condition.minSdk
                || condition.maxSdk > 0 && Build.VERSION.SDK_INT > condition.maxSdk) {
                continue
            }
            when {
                // Checked before local mode, so HomePresenter ignores useLocalMode and is enabled
                // only on vendor builds.
                feature == HomePresenter::class.java -> {
                    if (overrideAllowed) {
                        container.removeFeature(feature)
                    }
                    if (isVendorBuild()) {
                        container.addFeature(feature)
                    } else {
                        container.removeFeature(feature)
                    }
                }
                // In local mode every remaining feature follows useLocalMode alone; server and
                // user values are ignored.
                localMode -> {
                    if (condition.useLocalMode) {
                        container.addFeature(feature)
                    } else {
                        container.removeFeature(feature)
                    }
                }
                overrideAllowed &&
                        (feature == LiveWallpaperPlugin::class.java
                                || feature == CalriRenFeature::class.java) -> {
                    // updateFeature runs after the add when allowed but before the remove when
                    // not.
                    if (lwpAllowed) {
                        container.addFeature(feature)
                        container.updateFeature(feature, lwpAllowed)
                    } else {
                        container.updateFeature(feature, lwpAllowed)
                        container.removeFeature(feature)
                    }
                }
                (overrideAllowed && feature == ZonesSyncFeature::class.java
                        && store.getSyncKeys().isEmpty()) -> {
                    // With sync keys present, ZonesSyncFeature falls through to the general branch
                    // below.
                    container.removeFeature(feature)
                }
                else -> {
                    // The conditions below are still evaluated and may add the feature again
                    if (overrideAllowed && listOf(
                            SettingsFeature::class.java,
                            ResetPasswordFeature::class.java,
                            MuteActionProvider::class.java,
                            MineNixFeature::class.java,
                        ).contains(feature)) {
                        container.removeFeature(feature)
                    }
                    when {
                        // Example: server keys [a, b] with only a set to "1" pass in any-mode but
                        // fail in all-mode.
                        condition.serverValues.isNotEmpty() -> {
                            val serverMeets = if (!condition.meetAllConditions) {
                                condition.serverValues.any { it.matches(configMatcher) }
                            } else {
                                condition.serverValues.all { it.matches(configMatcher) }
                            }
                            if (!serverMeets) {
                                container.removeFeature(feature)
                            } else if (condition.meetAllConditions) {
                                // In all-mode the feature needs every server key and every user
                                // condition to match; an empty user list counts as matching.
                                if (condition.userValues.isEmpty() || condition.userValues.all { it.matches(userMatcher) }) {
                                    container.addFeature(feature)
                                } else {
                                    container.removeFeature(feature)
                                }
                            } else  {
                                // In any-mode the first matching user condition adds the feature.
                                // If none matches, it is added only when there are no user
                                // conditions at all.
                                val userMeets = condition.userValues.firstOrNull { it.matches(userMatcher) }
                                if (userMeets?.let { container.addFeature(feature) } == null) {
                                    if (condition.userValues.isEmpty()) {
                                        container.addFeature(feature)
                                    } else {
                                        container.removeFeature(feature)
                                    }
                                }
                            }
                        }
                        // No server conditions: empty user conditions add the feature, otherwise
                        // all must match.
                        condition.meetAllConditions -> {
                            if (condition.userValues.isNotEmpty() && !condition.userValues.all { it.matches(userMatcher) }) {
                                container.removeFeature(feature)
                            } else {
                                container.addFeature(feature)
                            }
                        }
                        else -> {
                            // No server conditions and any-mode: same any-match rule as the server
                            // branch above.
                            val userMeets = condition.userValues.firstOrNull { it.matches(userMatcher) }
                            if (userMeets?.let { container.addFeature(feature) } == null) {
                                if (condition.userValues.isEmpty()) {
                                    container.addFeature(feature)
                                } else {
                                    container.removeFeature(feature)
                                }
                            }
                        }
                    }
                }
            }
        }
        AppLogger.verbose(LogFeatureEnd)
        // If no latch exists yet, one with count 1 is created and stored; counting it down leaves
        // it open, so later waiters on it do not block.
        val readyLatch = state.readyLatch ?: CountDownLatch(1).also {
            state.readyLatch = it
        }
        readyLatch.countDown()
    }
}
