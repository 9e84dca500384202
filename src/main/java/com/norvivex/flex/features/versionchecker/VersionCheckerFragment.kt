/*
 * Runs the update check screen, which decides whether to open the main app, open login, or
 * download and install a new version. In onCreate, if the view model reports a connection, the
 * main screen opens at once. Otherwise two LiveData streams are observed: updateStatus says
 * whether an update is required, and versionInfo reports download progress and then the downloaded
 * result to install. When an update is required and permissions are missing, PermissionsActivity
 * is started for a result, and that result starts downloadUpdate through runWithPermission. The
 * firstRun flag, cleared after the first status result, decides whether a failed check opens the
 * app or shows the action button.
 */
package com.norvivex.flex.features.versionchecker

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import com.norvivex.flex.DeviceState
import com.norvivex.flex.app.main.PermissionsActivity
import com.norvivex.flex.ctech.R
import com.norvivex.flex.legacy.databinding.FragmentVersioncheckerBinding
import app.startup2.MissedPermissionsDialogFragment
import extension.Resource
import app.util.ResourceStatus
import util.isFlavor
import app.util.makeInvisible
import app.util.makeVisible
import app.util.observe
import app.util.showToast
import app.map7.ActionClickListener
import app.log.AppLogger
import navigation.LoginRouter
import org.koin.android.viewmodel.ext.android.viewModel
import koin.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import app.update.VersionUpdateViewModel

class VersionCheckerFragment : Fragment(), KoinComponent {

    companion object {
        /**
         * Matches the PermissionsActivity result in onActivityResult with the launch made in the
         * updateStatus observer.
         */
        private const val REQUEST_CODE_PERMISSIONS = 10
    }

    private var _binding: FragmentVersioncheckerBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView, because _binding is null outside
     * that span.
     */
    private val binding get() = _binding!!

    /**
     * Read with forceDownloadByVersionName by the parametersOf lambda when the view model is
     * resolved, so both must be set before viewModel is first touched in onCreate.
     */
    var forceConnectByQrCode = false
    private var forceDownloadByVersionName: Pair<Boolean, String> = Pair(false, "")

    /**
     * Stays true until the first updateStatus result that carries data has been handled.
     */
    var firstRun = true

    val viewModel: VersionUpdateViewModel by viewModel {
        parametersOf(forceConnectByQrCode, forceDownloadByVersionName)
    }

    private val appInfo: DeviceState by inject()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppLogger.d { "onActivityResult requestCode=$requestCode" }
        super.onActivityResult(requestCode, resultCode, data)

        // The result code is ignored, so runWithPermission checks the permissions again before the
        // download starts.
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            runWithPermission {
                viewModel.versionUpdateInteractor.downloadUpdate()
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        AppLogger.i {
            "onCreate serviceStarted=${viewModel.isConnected()} forceConnectByQrCode=${forceConnectByQrCode} forceDownloadByVersionName=${forceDownloadByVersionName}"
        }
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)
        // With a connection already present the version check is skipped entirely.
        if (viewModel.isConnected()) {
            launchAppAndFinish()
        } else {
            // The pair holds whether an update is required (first) and the new version name
            // (second), which the versionInfo observer reads back.
            @Suppress("UNCHECKED_CAST")
            observe(viewModel.updateStatus as LiveData<Resource<Pair<Boolean, AppVersionName>>>) { resource ->
                resource ?: return@observe
                AppLogger.d { "updateStatus changed" }
                if (resource.status == ResourceStatus.LoadingStatus) {
                    binding.loginProgressBar2.makeVisible()
                } else {
                    binding.loginProgressBar2.makeInvisible()
                }

                resource.data?.run {
                    // Update required: the info and the progress and cancel state are shown, and
                    // PermissionsActivity opens only if missingPermissions returns non-null.
                    if (first) {
                        showVersionInfo()
                        setLoadingState(false)
                        AppLogger.d { "update required, firstRun=$firstRun" }
                        AppLogger.d { "check permissions" }
                        if (PermissionsActivity.missingPermissions(requireContext()) != null) {
                            startActivityForResult(
                                Intent(
                                    requireContext(),
                                    PermissionsActivity::class.java
                                ), REQUEST_CODE_PERMISSIONS
                            )
                        }
                    } else {
                        AppLogger.d { "open login, skip update" }
                        // Login gets the current firstRun value and whether the hosting activity
                        // was started with ACTION_MAIN.
                        val intent = LoginRouter.loginIntent(appInfo.packageName,this@VersionCheckerFragment.firstRun,this@VersionCheckerFragment.activity?.intent?.action == Intent.ACTION_MAIN)
                        startActivity(intent)
                        this@VersionCheckerFragment.activity?.finish()
                    }

                    // Runs after either branch, so any later check error shows the action button
                    // instead of opening the app.
                    firstRun = false
                }

                resource.error?.let {
                    AppLogger.d { "version check failed, firstRun=$firstRun" }

                    // A failure on the first check still opens the main app, and a later one shows
                    // the action button so the user can act.
                    if (firstRun) {
                        launchAppAndFinish()
                    } else {
                        setLoadingState(true)
                    }
                }
            }

            observe(viewModel.versionInfo) { resource ->
                resource ?: return@observe

                AppLogger.d { "versionInfo changed" }
                if (resource.status == ResourceStatus.LoadingStatus) {
                    // While loading, a progress of 0 shows loginProgressBar2, and any nonzero
                    // value hides it while progressBar shows the number.
                    if (resource.progress == 0) binding.loginProgressBar2.makeVisible()
                    else binding.loginProgressBar2.makeInvisible()
                } else {
                    binding.loginProgressBar2.makeInvisible()
                }
                binding.progressBar.progress = resource.progress

                resource.data?.run {

                    // An empty second value means nothing was downloaded, so the main app opens
                    // instead of an install.
                    if (second.isEmpty()) {
                        val intent = LoginRouter.mainIntent(appInfo.packageName)
                        startActivity(intent)
                        activity?.finish()
                        return@observe
                    } else {
                        AppLogger.d { "installing update, forceConnectByQrCode=$forceConnectByQrCode" }
                        // The version name comes from the latest updateStatus data, so that result
                        // must already have arrived before a download result does.
                        val newVersionName = viewModel.updateStatus.value!!.data!!.second
                        // If installUpdate returns false, a toast is shown and the task is
                        // finished, then force connect or plain login is opened depending on
                        // forceConnectByQrCode.
                        if (viewModel.versionUpdateInteractor.installUpdate(
                                newVersionName,
                                second
                            )
                        ) {
                            AppLogger.d { "install started" }
                            activity?.finishAffinity()
                        } else {
                            showToast(requireContext(), R.string.login_force_connect_message, 0)
                            activity?.finishAffinity()
                            val intent: Intent = if (forceConnectByQrCode) {
                                LoginRouter.forceConnectIntent(appInfo.packageName)
                            } else {
                                LoginRouter.loginIntent(appInfo.packageName,false,false)
                            }
                            startActivity(intent)
                        }
                    }
                }

                // An error shows the action button, and any other result keeps the progress bar
                // and cancel button showing.
                resource.error?.let { error ->
                    AppLogger.e { "download failed: $error" }
                    setLoadingState(true)
                } ?: setLoadingState(false)


            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root itself.
        _binding = FragmentVersioncheckerBinding.inflate(inflater,container,false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppLogger.i { "onViewCreated" }
        showVersionInfo()
    }

    private fun runWithPermission(function: () -> Unit) {
        AppLogger.d { "runWithPermission" }
        // A null result from missingPermissions means nothing is missing.
        if (PermissionsActivity.missingPermissions(requireContext()) == null) {
            function()
        } else {
            // Below API level M no dialog is shown and the function is not run.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val dialog = MissedPermissionsDialogFragment()
                dialog.show(activity?.supportFragmentManager!!, "DialogPermissionFragment")
            }
        }
    }

    /**
     * When true, only the action button shows. When false, the progress bar and cancel button show
     * and the action button is hidden.
     */
    private fun setLoadingState(success: Boolean) {
        if (!success) {
            binding.actionButton.visibility = View.GONE
            binding.progressBar.visibility = View.VISIBLE
            binding.cancelButton.visibility = View.VISIBLE
        } else {
            binding.actionButton.visibility = View.VISIBLE
            binding.progressBar.visibility = View.GONE
            binding.cancelButton.visibility = View.GONE
        }
    }

    /** Enables or disables the update and cancel buttons (off while a pressed update starts). */
    fun setButtonsEnabled(enabled: Boolean) {
        binding.actionButton.isEnabled = enabled
        binding.cancelButton.isEnabled = enabled
    }

    @SuppressLint("DefaultLocale")
    private fun showVersionInfo() {
        AppLogger.d { "showVersionInfo" }
        binding.versionInfoLayout.visibility = View.VISIBLE
        binding.versionText.text = getString(R.string.version_pattern, getString(R.string.version))
        binding.versionText.visibility = View.VISIBLE

        // The app name line is set and shown only when one of these flavor checks passes.
        // Otherwise it keeps the visibility set in the layout.
        if (isFlavor(120) || isFlavor(116)
            || isFlavor(128) || isFlavor(118)) {

            binding.appNameText.text = requireActivity().getString(R.string.name_application, requireActivity().getString(R.string.app_name))
            binding.appNameText.visibility = View.VISIBLE
        }

        // A new listener is attached each time this runs, both from onViewCreated and when an
        // update is found to be required.
        binding.actionButton.setOnClickListener(ActionClickListener(this, 3))
    }

    /**
     * Used when a connection already exists and when the first version check fails.
     */
    private fun launchAppAndFinish() {
        AppLogger.d { "launchAppAndFinish" }
        val intent = LoginRouter.mainIntent(appInfo.packageName)
        startActivity(intent)
        activity?.finish()
    }


}
