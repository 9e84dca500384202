/*
 * Shows a dialog that offers an app update. The layout's texts and buttons get the tertiary
 * typeface, and the from/to line shows the current and available versions from
 * VersionInfoProvider. Both buttons route to onClick: update starts the provider's update flow
 * with the host activity, later cancels the update, and either choice dismisses the dialog. The
 * lifecycle overrides are final, so subclasses of this open class cannot replace them.
 */
package com.norvivex.flex.service.managers.version

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView
import app.ptt5.MediaKeyDialogFragment
import app.update2.VersionInfoProvider
import com.norvivex.flex.ctech.R
import fonts.tertiaryTypeface
import app.connection2.AppProvider

open class NewVersionFragment : MediaKeyDialogFragment(), View.OnClickListener {
    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_new_version, container, false)
        view.findViewById<TextView>(R.id.tvUpdateTitle).setTypeface(tertiaryTypeface)
        view.findViewById<TextView>(R.id.tvUpdateAlert).setTypeface(tertiaryTypeface)
        val twFromto = view.findViewById<TextView>(R.id.twFromTo)
        twFromto.typeface = tertiaryTypeface
        val btnUpdate = view.findViewById<Button>(R.id.btnUpdate)
        btnUpdate.typeface = tertiaryTypeface
        val btnLater = view.findViewById<Button>(R.id.btnLater)
        btnLater.typeface = tertiaryTypeface

        // The provider is looked up again in onClick rather than kept in a field, and `!!` throws
        // if AppProvider.app is null.
        val versionInfoProvider = AppProvider.app!![VersionInfoProvider::class.java]
        // Renders as "<current> → <available>" from the provider's two version values.
        twFromto.text = "${versionInfoProvider.getCurrentVersion()} → ${versionInfoProvider.getAvailableVersion()}"

        btnUpdate.setOnClickListener(this)
        btnLater.setOnClickListener(this)

        return view
    }

    final override fun onClick(v: View) {
        if (v.id == R.id.btnUpdate) {
            val versionInfoProvider = AppProvider.app!![VersionInfoProvider::class.java]
            // requireActivity() throws if the fragment is not attached to an activity.
            versionInfoProvider.start(requireActivity())
            dismiss()
        } else if (v.id == R.id.btnLater) {
            val versionInfoProvider = AppProvider.app!![VersionInfoProvider::class.java]
            versionInfoProvider.cancelUpdate()
            dismiss()
        }
    }

    final override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // A window feature has to be requested before the dialog's content is set, which is why it
        // is done here on the freshly created dialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

}
