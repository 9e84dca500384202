/*
 * Hosts the broadcast call screen. On creation it adds a single BroadcastCallFragment under a
 * fixed tag, copying the target user id list from the launching intent into the fragment's
 * arguments. On back press it finds that fragment again by tag so it can cancel the call before
 * the activity closes.
 */
package com.norvivex.flex.features.broadcast_call.view

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.broadcast.AddFragmentMessage
import app.log.AppLogger
import app.startup2.BaseFlexActivity
import com.norvivex.flex.ctech.R

class BroadcastCallActivity : BaseFlexActivity() {
    override fun onBackPressed() {
        AppLogger.verbose { "onBackPressed" }

        // The fragment's cancel step also finishes the activity. If no fragment is found under the
        // tag, the cancel step is skipped and only the default back handling runs.
        findBroadcastCallFragment()?.cancelCall()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_broadcast_call)

        val fragment: BroadcastCallFragment? = findBroadcastCallFragment()
        AppLogger.verbose(AddFragmentMessage(fragment))

        // A fragment is added only when none exists. After recreation, the restored fragment is
        // reused instead of a duplicate being stacked on top.
        if (null == fragment) {
            supportFragmentManager.beginTransaction().apply {
                intent.getIntegerArrayListExtra("args_broadcast_call_to_user_ids").let { toUserIds ->
                    BroadcastCallFragment().apply {
                        // Without the intent extra, the fragment gets no arguments bundle at all.
                        if (null != toUserIds) {
                            Bundle().apply {
                                putIntegerArrayList("args_broadcast_call_to_user_ids", ArrayList(toUserIds))

                                arguments = this
                            }
                        }
                    }
                }.also {
                    add(R.id.frameLayoutBroadcastCall, it, BroadcastCallFragment.TAG)
                    commit()
                }
            }
        }
    }

    fun findBroadcastCallFragment() : BroadcastCallFragment? {
        val fragment: Fragment? = supportFragmentManager.findFragmentByTag(BroadcastCallFragment.TAG)

        // Cast the Fragment to a BroadcastCallFragment instance
        return (fragment as? BroadcastCallFragment)
    }
}
