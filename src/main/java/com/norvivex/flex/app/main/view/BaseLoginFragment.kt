/*
 * Abstract login screen that shows the stored credentials from AppPreferences and keeps them
 * current while the view exists. onViewCreated picks a font-size mode, applies its text size and
 * registers the fragment as a preferences listener, which onDestroyView removes again. onResume
 * compares the current mode with the one picked at view creation and recreates the activity when
 * they differ, otherwise it shows the credentials. Changes to the username or group keys show the
 * credentials again with the extra true flag, the same call refresh makes.
 */
package com.norvivex.flex.app.main.view

import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import com.norvivex.flex.AppPreferences
import device.isLowDensityDevice
import device.isPhoneLandscape
import app.log.AppLogger
import app.connection2.AppProvider
import app.startup2.BaseSessionFragment

abstract class BaseLoginFragment : BaseSessionFragment(), LoginView,
    SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Cleared in onDetach so the listener is not kept after the fragment leaves its activity.
     */
    var credentialsListener: LoginView.CredentialsListener? = null

    val settings = AppPreferences(AppProvider.getAppContext())
    /**
     * Mode picked in onViewCreated; onResume compares it with getThemeMode to detect a changed
     * font size.
     */
    var currentMode: FontSizeMode = FontSizeMode.Normal

    override fun onDestroyView() {
        settings.openPreferences(requireContext())
            .unregisterOnSharedPreferenceChangeListener(this)
        super.onDestroyView()
    }

    final override fun onDetach() {
        credentialsListener = null
        super.onDetach()
    }

    override fun onResume() {
        AppLogger.verbose { "onResume user=${settings.getUsername()}" }
        // Example: view created in Normal, font size since changed to Large, so super.onResume
        // runs, the activity is recreated and showCredentials is skipped.
        if (currentMode != getThemeMode()) {
            super.onResume()
            requireActivity().recreate()
            return
        }
        // Only whether a non-blank stored phrase exists is passed, never the phrase itself.
        showCredentials(
            settings.getUsername(),
            settings.getStoredUserPhrase().isNotBlank(),
            settings.isLocalMode(),
            settings.getGroup()
        )
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppLogger.verbose { "onViewCreated" }
        currentMode = getThemeMode()
        // Sizes are 18 for Normal on a low-density device, 24 for other Normal and for Large, 40
        // for XLarge and 48 for XXLarge.
        when (currentMode) {
            FontSizeMode.Normal -> {
                if ((requireContext()).isLowDensityDevice)
                    setTextSize(18f)
                else
                    setTextSize(24f)
            }
            FontSizeMode.Large -> setTextSize(24f)
            FontSizeMode.XLarge -> setTextSize(40f)
            FontSizeMode.XXLarge -> setTextSize(48f)
        }
        settings.openPreferences(requireContext())
            .registerOnSharedPreferenceChangeListener(this)
    }

    final override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        AppLogger.verbose { "onSharedPreferenceChanged key=$key" }
        // Other keys, and a null key, are ignored.
        when (key) {
            "username", "group" -> {
                showCredentials(
                    settings.getUsername(),
                    settings.getStoredUserPhrase().isNotBlank(),
                    settings.isLocalMode(),
                    settings.getGroup(),
                    true
                )
            }
        }
    }

    open fun onPreferencesReady() {}

    // Low-density devices outside landscape always use the fixed mode
    fun getThemeMode(): FontSizeMode {
        return if (requireContext().isLowDensityDevice && !requireContext().isPhoneLandscape)
            FontSizeMode.XLarge
        else {
            // Maps by ordinal, so both enums must list their modes in the same order; an ordinal
            // past the end of FontSizeMode throws.
            FontSizeMode.values()[settings.fontSize.ordinal]
        }
    }

    /** Shows the stored credentials again, replacing what was typed. */
    fun refresh() = showCredentials(settings.getUsername(), settings.getStoredUserPhrase().isNotBlank(), settings.isLocalMode(), settings.getGroup(), true)

    companion object {
        val TAG: String = BaseLoginFragment::class.java.simpleName
        const val CREDENTIALS_TAG = "credentials"
    }
}
