/*
 * Dialog that shows PTT information in a shared typeface, with a button handled by
 * PttInfoDismissListener. Cancelling it logs the event and calls hideDialog, which navigates to
 * the CatKeyReceiverDialog screen and then dismisses this fragment.
 */
package com.norvivex.flex.service.hardware.cat

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.norvivex.flex.ctech.R
import app.ptt5.MediaKeyDialogFragment
import app.log.AppLogger
import app.map2.MapTileIndex
import navigation.Navigator
import koin.KoinComponent
import org.koin.core.component.inject
import app.connection2.AppProvider
import app.ptt4.OnCreateViewMessage
import app.ptt4.PttInfoDismissListener
import app.settings.AppPreferences

class PttInfoFragment : MediaKeyDialogFragment(), KoinComponent {

    internal val settings: AppPreferences by inject()

    fun hideDialog() {
        AppProvider.app!!.get(Navigator::class.java).navigateTo(CatKeyReceiverDialog::class.java)
        dismiss()
    }
    
    override fun onCancel(dialog: DialogInterface) {
        AppLogger.info(CancelLogAction)
        hideDialog()
    }



    override fun createContent(inflater: LayoutInflater, container: ViewGroup?): View {
        AppLogger.info(OnCreateViewMessage)
        val root = inflater.inflate(R.layout.fragment_cat_ptt_info, container, false)

        // Each lookup uses a safe call, so if the layout lacks that id the step is skipped rather
        // than throwing.
        root.findViewById<TextView>(R.id.tv_title)?.apply { typeface = MapTileIndex.tertiaryTypeface }
        root.findViewById<TextView>(R.id.tv_text)?.apply { typeface = MapTileIndex.tertiaryTypeface }
        root.findViewById<Button>(R.id.btn_do_not_show_again)?.apply {
            typeface = MapTileIndex.tertiaryTypeface
            // The listener receives this fragment, which gives it access to public members such as
            // hideDialog.
            setOnClickListener(PttInfoDismissListener(this@PttInfoFragment))
        }

        // Set each time content is created, so back presses and outside taps cancel the dialog and
        // go through onCancel to hideDialog.
        isCancelable = true

        return root
    }

    companion object {
        const val DEFAULT_VALUE = 0

        private object CancelLogAction : () -> Any {
            override fun invoke() = "cat ptt info dialog on cancel"
        }
    }
}
