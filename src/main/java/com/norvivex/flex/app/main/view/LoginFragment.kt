/*
 * Runs the login screen: it hosts a child credentials fragment, passes view-model state to
 * observer objects, and drives sign-in through a permissions check before connecting. Sign-in
 * starts in validateAndConnect, which checks and stores the username, password or local group in
 * the settings, then launches PermissionsActivity with request code 9. onActivityResult routes
 * codes 9, 6 and 7 to runWithPermissions and performLogin, which either connects through the view
 * model or, in ctech builds, re-enters onActivityResult with code 6. The view model is built
 * lazily from the five flag fields, so they must be set before its first use in onCreate. binding
 * exists only between onCreateView and onDestroyView.
 */
package com.norvivex.flex.app.main.view

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.event.OneShotEvent
import app.log.AppLogger.debug
import app.log.AppLogger.info
import app.log.AppLogger.verbose
import app.log.AppLogger.warning
import app.log.SilentCrashHandler
import app.map2.MapTileIndex
import app.settings.AppPreferences
import app.startup2.ActionClickListener2
import app.startup2.ActionTitleObserver
import app.startup2.AllowDialogObserver
import app.startup2.BooleanObserver
import app.startup2.ClickRouter
import app.startup2.ConnectionConfigLog
import app.startup2.ConnectionConfigLog2
import app.startup2.ConnectionViewModel
import app.startup2.FinishAffinityObserver
import app.startup2.GroupNameObserver
import app.startup2.LocalGroupNameObserver
import app.startup2.LoginStateObserver
import app.startup2.MenuClickListener
import app.startup2.MissedPermissionsDialogFragment
import app.startup2.NavigationSelectionObserver
import app.startup2.NullableIntObserver
import app.startup2.RequestCodeObserver
import app.startup2.ResultObserver
import app.startup2.SavedUserKeyProvider
import app.startup2.SignInClickReference
import app.startup2.TlsProtocolLog
import app.startup2.TlsUnsupportedLog
import app.startup2.VersionCheckRequestLog
import app.util.isCtechBuild
import app.util.isCtechFlavorIgnoreCase
import app.util.showToast
import app.core.IntentDumper
import app.core.NfcSearchToggleLog
import app.core.PasswordHasher
import com.symbol.emdk.EMDKResults
import com.norvivex.flex.DeviceState
import com.norvivex.flex.LauncherHook
import com.norvivex.flex.ProductChecker
import com.norvivex.flex.app.main.PermissionCheckLog
import com.norvivex.flex.app.main.PermissionsActivity
import com.norvivex.flex.ctech.R
import com.norvivex.flex.dto.Account
import com.norvivex.flex.legacy.databinding.FragmentLoginBinding
import com.norvivex.flex.legacy.databinding.LogoBinding
import koin.KoinComponent
import org.koin.androidx.viewmodel.ext.android.viewModel
import params.ArgumentsBuilder
import scanner.EmdkResultListener
import scanner.ScannerController
import unnamed.LogBuilder
import zxing.IntentIntegrator
import java.security.NoSuchAlgorithmException
import javax.net.ssl.SSLContext

/**
 * Implements EmdkResultListener so a ScannerController can report back to it, and KoinComponent so
 * the lazy fields below can fetch shared objects from Koin.
 */
class LoginFragment : Fragment(), EmdkResultListener, KoinComponent {

    companion object {
        val TAG: String = LoginFragment::class.java.simpleName

        /**
         * Checks the input in a fixed order: username, then local group, then password. On the
         * first failure it sets errorMessageRes, logs out and starts nothing. Only input that
         * passes, with a configured server or local group, starts the permissions activity with
         * code 9, whose result later runs performLogin(false).
         */
        fun validateAndConnect(self: LoginFragment, username: String?, password: String?, passwordHashRemember: String?) {
            val loginModel = self.viewModel
            val loginSettings = loginModel.settings

            // The username is stored before any check, so even a rejected blank or null name
            // overwrites the saved one.
            loginSettings.setUsername(username ?: "")
            // In local-group mode the remember value replaces the stored local group before
            // isLocalGroupValid is checked below.
            if (loginSettings.isLocalGroup() && passwordHashRemember != null) {
                loginSettings.setLocalGroup(passwordHashRemember)
            }

            // A blank typed password counts as missing, e.g. "  " gives false.
            val passwordNotIsEmpty = password != null && password.isNotBlank()

            val userValidated = if (username == null || username.isBlank()) {
                loginModel.errorMessageRes.value = R.string.connect_error_username_empty
                loginModel.logout()
                false
            } else if (loginSettings.isLocalGroup() && !loginSettings.isLocalGroupValid()) {
                loginModel.errorMessageRes.value = R.string.connect_error_wrong_direct_group
                loginModel.logout()
                false
            } else {
                if (!loginSettings.isLocalGroup()) {
                    // Rejected when a password is required and none is stored or typed.
                    if (loginSettings.isPasswordRequired() && loginSettings.password().isBlank() && !passwordNotIsEmpty) {
                        loginModel.errorMessageRes.value = R.string.connect_error_password_empty
                        loginModel.logout()
                        false
                    } else if (loginSettings.isPasswordRequired() && loginSettings.password().isNotBlank() && !passwordNotIsEmpty) {
                        true
                    } else if (!passwordNotIsEmpty && loginSettings.password().isEmpty()) {
                        loginModel.errorMessageRes.value = R.string.connect_error_password_empty
                        loginModel.logout()
                        false
                    } else {
                        // This branch is reached with a typed password, or with nothing typed but
                        // a stored password and none required. Only the first case enters, because
                        // password().isEmpty() is false in the second, so pwd is never null here.
                        if (passwordNotIsEmpty || loginSettings.password().isEmpty()) {
                            val pwd = password!!
                            // A typed "secret" that is not hashed is stored as plain text. A value
                            // that is already hashed stores an empty password. In both cases the
                            // hash field receives PasswordHasher.hash(pwd).
                            val hashed = PasswordHasher.isHashed(pwd)

                            loginSettings.setPassword(if (!hashed) pwd else "")
                            loginSettings.setPasswordHash(PasswordHasher.hash(pwd))

                        }
                        true
                    }
                } else true
            }

            if (userValidated) {
                val updateConnectionSettings = self.viewModel

                // Server mode needs both a non-zero port and a non-blank address; e.g. port 0 with
                // any address counts as unconfigured and shows connect_error_server_not_reachable.
                val isConfigured = if (!updateConnectionSettings.settings.isLocalGroup()) {
                    val serverPort = updateConnectionSettings.settings.port != 0
                    val serverAddress = updateConnectionSettings.settings.serverAddress().isNotBlank()
                    verbose(ConnectionConfigLog(serverPort, serverAddress))
                    serverPort && serverAddress
                } else {
                    // A non-numeric local group such as "abc" becomes 0, which is then checked
                    // against Account.LOCAL_GROUP_AVAILABLE_VALUES like any other number.
                    val local = when (val group = updateConnectionSettings.settings.localGroup().toIntOrNull() ?: 0) {
                        in Account.LOCAL_GROUP_AVAILABLE_VALUES -> true
                        else -> false
                    }
                    verbose(ConnectionConfigLog2(local))
                    local
                }

                // The message depends on the mode: server mode reports the server as unreachable,
                // local-group mode reports no Wi-Fi.
                if (!isConfigured) {
                    if (!updateConnectionSettings.settings.isLocalGroup()) {
                        updateConnectionSettings.errorMessageRes.value = R.string.connect_error_server_not_reachable
                    } else {
                        updateConnectionSettings.errorMessageRes.value = R.string.connect_error_no_wifi
                    }
                    updateConnectionSettings.logout()
                }

                if (isConfigured) {
                    self.startPermissionsActivity(9)
                }

            }
        }
    }

    val appSettings: LauncherHook by lazy {
        getKoin().get<LauncherHook>()
    }

    /**
     * Supplies isTlsEnabled for the TLS check in onResume and hasOverlayPermission for
     * hasPermissions.
     */
    val resourceSettings: DeviceState by lazy {
        getKoin().get<DeviceState>()
    }

    val loginSettings: AppPreferences by lazy {
        getKoin().get<AppPreferences>()
    }

    /**
     * Valid only between onCreateView and onDestroyView; onViewCreated and onResume dereference it
     * with !!.
     */
    var binding: FragmentLoginBinding? = null

    var logoBinding: LogoBinding? = null

    /**
     * These five flags are read once, as creation parameters of viewModel. They must be set before
     * onCreate first touches viewModel, and later changes do not reach it.
     */
    var firstStart: Boolean = false
    var skipUpdateIfInstalled: Boolean = false
    var forceConnectByQrCode: Boolean = false
    var actionMain: Boolean = false
    var autoConnect: Boolean = false

    val viewModel: ConnectionViewModel by viewModel {
        ArgumentsBuilder.of(actionMain, firstStart, skipUpdateIfInstalled, forceConnectByQrCode, autoConnect)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        info {
            LogBuilder
                .of("onCreate")
                .append("  actionMain=").append(actionMain)
                .append(" firstStart=").append(firstStart)
                .append(" skipUpdateIfInstalled=").append(skipUpdateIfInstalled)
                .append(" forceConnectByQrCode=").append(forceConnectByQrCode)
                .toString()
        }

        val context = requireContext().applicationContext

        warning(NfcSearchToggleLog(false))

        // Disables the NFC proxy activity component by class name; DONT_KILL_APP keeps the app
        // process running through the state change.
        val activationName = ComponentName(context.packageName, "com.norvivex.flex.service.hardware.nfc.NfcScanProxyActivity")
        context.packageManager.setComponentEnabledSetting(
            activationName,
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP
        )

        // Without this call onCreateOptionsMenu is not invoked and the QR login item never
        // appears.
        setHasOptionsMenu(true)

        // These observers are bound to the fragment's lifecycle, not the view's, so they stay
        // registered while the view is destroyed and recreated.
        viewModel.screenModel.observe(this, LoginStateObserver(this))
        viewModel.errorCode.observe(this, RequestCodeObserver(this))
        viewModel.serverName.observe(this, GroupNameObserver(this))
        viewModel.serverUser.observe(this, LocalGroupNameObserver(this))

        // A scanner is created only when the manufacturer string contains the Zebra name;
        // elsewhere zebraScanner stays null and the ?. calls in onPause and onDestroy do nothing.
        val manufacturer = Build.MANUFACTURER
        if (manufacturer.contains("Zebra Technologies")) {
            zebraScanner = ScannerController(requireContext(), this)
        }

        viewModel.permissionFlags.observe(this, AllowDialogObserver(this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // LogoBinding binds to the same root view, so both bindings share one view tree and are
        // cleared together in onDestroyView.
        binding = FragmentLoginBinding.inflate(inflater, container, false)
        logoBinding = LogoBinding.bind(binding!!.root)
        return binding!!.root
    }

    /**
     * Every result passes through two stages: the request-code dispatch, then a resultCode check
     * that applies to all codes, including scan result parsing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        info { LogBuilder.of("onActivityResult").append(" requestCode=").append(requestCode).append(" resultCode=").append(resultCode).toString() }
        when (requestCode) {
            // Code 9 is the code validateAndConnect passes to startPermissionsActivity. The login
            // runs only if permissions now hold; otherwise the missing-permissions dialog is
            // shown.
            9 -> {
                runWithPermissions {
                    performLogin(false)
                }
            }
            // Code 6 is the code performLogin feeds in ctech builds. With permissions the view
            // model connects; without them the progress bar is hidden, and a non-OK result also
            // shows the dialog.
            6 -> {
                if (hasPermissions()) {
                    verbose { "onActivityResult signing" }
                    viewModel.connectServer()
                } else {
                    if (resultCode != Activity.RESULT_OK) {
                        if (!hasPermissions()) showMissedPermissionsDialog()
                    }
                    showProgressBar(false)
                }
            }
        }

        // Code 7 logs in with connecting set to true, again only when permissions are granted.
        if (requestCode == 7) {
            verbose { "onActivityResult qr code signing" }
            runWithPermissions {
                performLogin(true)
            }
        }

        // A non-OK result for any request code hides the progress bar.
        if (resultCode != Activity.RESULT_OK) {
            showProgressBar(false)
        } else {
            // For OK results the zxing helper returns a result only for its own scan request.
            // Scanned contents that the view model rejects produce a short toast.
            val scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
            if (scanResult != null) {
                val scanResult1 = scanResult.contents
                if (!viewModel.acceptCredentials(scanResult1, true)) {
                    context?.showToast(R.string.main_qr_error, Toast.LENGTH_SHORT)
                }
            }
        }
    }

    fun showMissedPermissionsDialog() {
        verbose { "showMissedPermissionsDialog" }
        // The dialog is shown only from API 23, where runtime permissions exist; on older versions
        // the call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val dialog = MissedPermissionsDialogFragment()
            dialog.show(activity!!.supportFragmentManager, "DialogPermissionFragment")
        }
    }


    override fun onDestroy() {
        info { "onDestroy" }
        // Disposes disposables and shuts down the Zebra scanner, if one was created, before the
        // base class tears down.
        disposables.dispose()
        zebraScanner?.shutdown()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so both references are dropped here rather than in
        // onDestroy.
        binding = null
        logoBinding = null
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.login_menu, menu)
    }

    /**
     * Only the QR login item is handled; other items return false so they can be handled
     * elsewhere.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.qr_login -> {
                startQrScan()
                true
            }
            else -> false
        }
    }

    override fun onPause() {
        info { "onPause" }
        // Scanning stops whenever the screen pauses; onResume does not restart it.
        zebraScanner?.stopScanning()
        super.onPause()
    }

    override fun onResume() {
        info { "onResume" }
        // Attaches the matching credentials fragment first, so showCredentials below has a target.
        showCorrectCredentialsFragment()

        verbose(SavedUserKeyProvider)

        val settingsModel = viewModel.settings

        // Without a valid session the saved username is shown again. The password is passed only
        // as present or absent, never as text.
        if (!settingsModel.isSessionValid()) {
            showCredentials(settingsModel.username(), settingsModel.password().isNotBlank(), settingsModel.isLocalGroup(), settingsModel.localGroup())
        }

        // Scans every installed application for the PTT package. If it is found, the service
        // intent is built and dumped; lookup failures are only printed.
        val flexPackageManager = requireActivity().packageManager
        val applicationInfoList: List<ApplicationInfo> = flexPackageManager.getInstalledApplications(0)
        val findPtt = applicationInfoList.firstOrNull { e -> e.packageName == "com.dfl.ptt" }

        // Only done when the PTT app is installed on the device
        if (findPtt != null) {
            try {
                val pttClass = Class.forName("com.dfl.ptt.PttService")
                val context = requireActivity().createPackageContext("com.dfl.ptt", Context.CONTEXT_RESTRICTED)
                val intent = Intent(context, pttClass)
                IntentDumper.dump(intent)
            } catch (ignored: ClassNotFoundException) {
                ignored.printStackTrace()
            } catch (ignored: PackageManager.NameNotFoundException) {
                ignored.printStackTrace()
            }
        }

        with (viewModel.settings) {
            with (binding!!) {
                // The first matching setting wins, so a provisioned device hides both c and d even
                // when other flags are set. When no case matches, both visibilities stay as they
                // were.
                when {
                    isProvisioned() -> {
                        c.visibility = View.INVISIBLE
                        d.visibility = View.INVISIBLE
                    }
                    isLocalGroup() -> {
                        c.visibility = View.INVISIBLE
                        d.visibility = View.VISIBLE
                    }
                    isRememberPassword() -> {
                        c.visibility = View.VISIBLE
                        d.visibility = View.VISIBLE
                    }
                    isUsernameFixed() -> {
                        c.visibility = View.VISIBLE
                        d.visibility = View.VISIBLE
                    }
                    isAutoLogin() -> {
                        c.visibility = View.INVISIBLE
                        d.visibility = View.VISIBLE
                    }
                }
            }

            // super.onResume runs after the visibility setup and before the requested orientation
            // is applied.
            super.onResume()

            // The stored orientation is converted with toInt and set as the activity's requested
            // orientation.
            val orientation = orientation().toInt()
            requireActivity().requestedOrientation = orientation
        }

        try {
            val sslEngine = SSLContext.getDefault()
            val sslParams = sslEngine.defaultSSLParameters
            for (protocol in sslParams.protocols) {
                verbose(TlsProtocolLog(protocol))
            }
            // Warns only when DeviceState has TLS enabled and the default SSL context does not
            // list TLSv1.2 among its default protocols.
            if ("TLSv1.2" !in sslParams.protocols && resourceSettings.isTlsEnabled) {
                context?.showToast(R.string.device_not_support_newtls, Toast.LENGTH_LONG)
                verbose(TlsUnsupportedLog)
            }
        } catch (e: NoSuchAlgorithmException) {
            // A missing default SSL context goes to SilentCrashHandler instead of ending onResume
            // with an exception.
            SilentCrashHandler(e)
        }
    }

    override fun onStop() {
        info { "onStop" }
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        info { "onViewCreated" }
        // For these four flavor values, e shows the application name and copies the current
        // visibility of b.
        if (isCtechFlavorIgnoreCase(120) || isCtechFlavorIgnoreCase(116) ||isCtechFlavorIgnoreCase(128) || isCtechFlavorIgnoreCase(118)) {
            binding!!.e.text = resources.getString(R.string.name_application, resources.getString(R.string.app_name))
            binding!!.e.visibility = binding!!.b.visibility
        }

        with (binding!!) {

            b.typeface = MapTileIndex.secondaryTypeface
            b.text = getString(R.string.version_pattern, getString(R.string.version))

            logoBinding?.b?.setOnClickListener(MenuClickListener(this@LoginFragment, 0))

            c.setOnClickListener(ClickRouter(this@LoginFragment, 0))

            d.setOnClickListener(
                ActionClickListener2(
                    this@LoginFragment,
                    0
                )
            )

            // These observers use viewLifecycleOwner, so they are removed with the view and
            // registered again on each onViewCreated.
            viewModel.loading.observe(viewLifecycleOwner, BooleanObserver(this@LoginFragment))
            viewModel.statusIcon.observe(viewLifecycleOwner, NavigationSelectionObserver(this@LoginFragment))
            viewModel.errorMessageRes.observe(viewLifecycleOwner, NullableIntObserver(this@LoginFragment))

            viewModel.loginRequiredEvent.observe(viewLifecycleOwner, ResultObserver(this@LoginFragment))
            viewModel.logoutEvent.observe(viewLifecycleOwner, FinishAffinityObserver(this@LoginFragment))
            viewModel.errorEvent.observe(viewLifecycleOwner, ActionTitleObserver(this@LoginFragment))
        }
    }

    /**
     * While connecting, the credentials fragment is made non-interactive, and visible=false
     * enables it again. Nothing happens if no credentials fragment is attached.
     */
    fun showProgressBar(visible: Boolean) {
        verbose { LogBuilder.of("showProgressBar").append(" connecting=").append(visible).toString() }
        getCredentialsFragment()?.setInteractive(!visible)
    }

    /**
     * The result comes back to this fragment's onActivityResult with the same request code.
     */
    fun startPermissionsActivity(requestCode: Int) {
        verbose { "checkPermissions" }
        val intent = Intent(requireContext(), PermissionsActivity::class.java)
        startActivityForResult(intent, requestCode)
    }

    fun runWithPermissions(action: () -> Unit) {
        verbose { "checkPermissionsAndFinishIfCanceled" }
        if (hasPermissions()) {
            action()
        } else {
            showMissedPermissionsDialog()
        }
    }

    /**
     * ctech builds skip connectToServer and loop back through onActivityResult with code 6 and
     * RESULT_OK, so connectServer runs if permissions hold.
     */
    fun performLogin(connecting: Boolean) {
        verbose(VersionCheckRequestLog())

        if (isCtechBuild()) {
            onActivityResult(6, Activity.RESULT_OK, null)
        } else {
            viewModel.connectToServer(connecting)

        }
    }

    /**
     * Returns null when no child carries CREDENTIALS_TAG or the tagged child is not a
     * BaseLoginFragment.
     */
    fun getCredentialsFragment(): BaseLoginFragment? {
        return childFragmentManager.findFragmentByTag(BaseLoginFragment.CREDENTIALS_TAG) as? BaseLoginFragment
    }

    // Reuses the credentials fragment when it fits the input mode, otherwise replaces it
    private fun showCorrectCredentialsFragment() {
        val fragment = getCredentialsFragment()
        // A fragment fits when its type agrees with the input setting; e.g. input enabled with a
        // CredentialsNoInputFragment attached gives false, so the fragment is replaced.
        val showCorrectFragment = fragment != null && (fragment is CredentialsInputFragment) == viewModel.settings.isCredentialInputEnabled()
        if (showCorrectFragment) {
            fragment!!.credentialsListener = CredentialsForwarder(this)
        } else {
            val transaction = childFragmentManager.beginTransaction()
            val enableInput: Boolean = viewModel.settings.isCredentialInputEnabled()

            // The current error resource is passed to the new fragment as "error_res", so the
            // replacement can still show it.
            val lastError: Int? = viewModel.errorMessageRes.value

            val listener = SignInClickReference(this@LoginFragment)

            val newFragment = if (enableInput) CredentialsInputFragment()
            else CredentialsNoInputFragment()
            newFragment.credentialsListener = StringTripleCallback(listener)
            if (lastError != null) {
                val args = Bundle()
                args.putInt("error_res", lastError)
                newFragment.arguments = args
            }
            transaction.replace(R.id.credentialsFrame, newFragment, BaseLoginFragment.CREDENTIALS_TAG)
            // commit is asynchronous, so a getCredentialsFragment call made right afterwards, as
            // in onResume, may still return the old fragment or null.
            transaction.commit()
        }
    }

    fun Int?.LogLastError() = {
        "last error: $this"
    }

    /**
     * Permissions hold when PermissionsActivity reports nothing missing (null) and, where
     * DeviceState requires the overlay permission, ProductChecker also confirms access.
     */
    fun hasPermissions(): Boolean {
        verbose { "hasPermissions" }
        val context = requireContext()
        verbose(PermissionCheckLog)
        val nonRequired = PermissionsActivity.missingPermissions(context)
        return nonRequired == null
            && (!resourceSettings.hasOverlayPermission || ProductChecker.hasRequiredAccess(context))
    }

    fun startQrScan() {
        verbose { "qrLogin" }
        val integrator = IntentIntegrator(requireActivity())
        // Passing false for SCAN_ORIENTATION_LOCKED lets the scan screen rotate.
        integrator.addExtra("SCAN_ORIENTATION_LOCKED", false)
        integrator.initiateScan()
    }

    fun showCredentials(
        username: String?,
        showFakePassword: Boolean,
        localGroupEnabled: Boolean,
        localGroup: String
    ) {
        verbose { LogBuilder.of("showCredentials").append(" username=").append(username).append(", showFakePassword:").append(" ").append(showFakePassword).toString() }
        getCredentialsFragment()?.showCredentials(username, showFakePassword, localGroupEnabled, localGroup)
    }

    var zebraScanner: ScannerController? = null

    /**
     * Disposed in onDestroy.
     */
    val disposables = pp.a_2()

    fun OneShotEvent<Int>.LogCheckPermissionsHandled() = {
        "onViewCreated checkPermissions handled=$consumed"
    }

    /**
     * Scanner status is only logged at debug level; no state changes here.
     */
    override fun onEmdkResult(results: EMDKResults?) {
        debug { LogBuilder.of("onScannerError").append(" ").append(results!!.statusString).toString() }
    }

    /** Log text for an error resource change on the login screen. */
    class ErrorChangedLog(private val errorRes: Int?) : () -> String {
        override fun invoke() = "errorMessageRes changed=$errorRes"
    }

    fun OneShotEvent<Unit>.LogFinishActivity() = {
        "onViewCreated finishActivity value=${consume()}"
    }

}
