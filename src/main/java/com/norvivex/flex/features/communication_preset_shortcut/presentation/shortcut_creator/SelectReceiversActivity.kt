/*
 * Hosts one of two receiver-selection fragments, chosen by the communication type in the intent
 * extras. The full extras bundle becomes the chosen fragment's arguments. The fragment is then
 * added to the container under its tag through addFragmentIfAbsent.
 */
package com.norvivex.flex.features.communication_preset_shortcut.presentation.shortcut_creator

import android.os.Bundle
import app.channelfilter.SelectReceiversFragment
import com.norvivex.flex.features.communication_preset_shortcut.domain.CommunicationPresetType
import app.log.AppLogger
import app.startup2.BaseFlexActivity
import communicate.SelectReceiverFragment
import com.norvivex.flex.ctech.R
import ext.addFragmentIfAbsent

class SelectReceiversActivity : BaseFlexActivity() {

    companion object ArgsParser {

        /**
         * args must be non-null and must hold a CommunicationPresetType under "communicationType",
         * or the cast throws. A missing "positionToCreate" yields 0.
         */
        fun parseArgs(args: Bundle?): Pair<CommunicationPresetType, Int> {
            return Pair(args?.getSerializable("communicationType") as CommunicationPresetType,
                    args!!.getInt("positionToCreate"))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // TraceNameLambda supplies the text "onCreate".
        AppLogger.verbose(TraceNameLambda)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_container)

        val communicationType = parseArgs(intent.extras).first
        val (fragment, tag) = when (communicationType) {
            // Only the constant at index 2 of values() selects SelectReceiverFragment. Every other
            // type gets SelectReceiversFragment.
            CommunicationPresetType.values()[2] -> {
                val extras = intent.extras!!
                SelectReceiverFragment().apply { arguments = extras } to SelectReceiverFragment.TAG
            }
            else -> {
                val extras = intent.extras!!
                SelectReceiversFragment().apply { arguments = extras } to SelectReceiversFragment.TAG
            }
        }

        addFragmentIfAbsent(R.id.frameLayout_fragmentContainer, fragment, tag)
    }

}
