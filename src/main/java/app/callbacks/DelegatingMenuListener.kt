/*
 * Adapts one stored target to four callback interfaces, casting it to the type each callback
 * needs, so a mismatched target throws ClassCastException. apply calls the target as a
 * two-argument function returning RoleModel. then copies a task's outcome into a
 * TaskCompletionSource. onCleared resets either the call type or the user selection on a
 * UserListFragment. onMenuItemClick sorts the selected receivers into channel and user id lists
 * and hands both lists to the hosting activity.
 */
package app.callbacks

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import app.feature.CallType
import app.feature.SelectionActionMode
import app.listing.EmptyReceiversLogMessage
import app.log.AppLogger
import app.noop.UserListFragment
import app.noop.callTypeUpdates
import app.noop.selection
import app.util.showToast
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.norvivex.flex.ctech.R
import com.norvivex.flex.features.chat.presentation.multi_send_message.SelectReceiversFragment
import io.reactivex.functions.BiFunction
import listeners.IntListPairListener
import receivers.ChannelItem
import receivers.SelectionItem
import receivers.UserItem
import userprofile.RoleModel
import selection.SelectionState
import support.AnchorUtil
import unnamed.LogBuilder
import java.util.ArrayList

public class DelegatingMenuListener
public constructor(private val target: Any) : Continuation<Any?, Any?>, Toolbar.OnMenuItemClickListener,
		SelectionActionMode.OnClearListener, BiFunction<Any?, Any?, Any?> { 

	public override fun apply(t: Any, u: Any) = (target as (Any?, Any?) ->
			RoleModel)(t, u)

	// Success passes the result on and failure passes the exception on. A failed task with no
	// exception leaves the source unset. The method always returns null.
	public override fun then(task: Task<Any?>): Any? {
		val target = target as TaskCompletionSource<Any?>
		if (task.isSuccessful) {
            target.setResult(task.result)
        } else {
            task.exception?.let(target::setException)
        }
		return null
	}

	public override fun onCleared() {
		val fragment = target as UserListFragment
		val actionMode = fragment.actionCallbacks
		// The action mode's selection is cleared first, whenever callbacks exist, before the
		// call-type check.
		if (actionMode != null) {
			actionMode.clearSelection()
		}
		// For these five call types, closing resets the call type to NONE and refreshes the start
		// button with it. For every other type, only the user selection is emptied by publishing a
		// SelectionState holding null.
		if (fragment.viewModel.currentCallType() === CallType.FDX_CALL ||
				fragment.viewModel.currentCallType() === CallType.PTV_CALL ||
				fragment.viewModel.currentCallType() === CallType.PTVM_CALL ||
				fragment.viewModel.currentCallType() === CallType.BROADCAST_CALL ||
				fragment.viewModel.currentCallType() === CallType.VIDEO_STREAMS) {
			AppLogger.verbose(UserListFragment.LogCabCloseActionLambda)
			val callTypes = fragment.viewModel.callTypeUpdates
			val callType = CallType.NONE
			callTypes.onNext(callType)
			fragment.updateStartCallButton(callType)
		} else {
			AppLogger.verbose(UserListFragment.LogCabCloseUserLambda)
			fragment.viewModel.selection.onNext(SelectionState(null))
		}
	}

	public override fun onMenuItemClick(item: MenuItem): Boolean {
		val fragment = target as SelectReceiversFragment
		var handled: Boolean
		if (item.itemId == R.id.actionMultiSendMessage) {
			val items = fragment.adapter.items
			val initialCapacity = 10
			val channelIds = ArrayList<Int>(initialCapacity)
			val userIds = ArrayList<Int>(initialCapacity)
			val selectionItems = ArrayList<Any?>()
			// This pass and the next keep only adapter items that are SelectionItems, and of those
			// only the selected ones.
			for (element in items) {
				val candidate = element as Any?
				if (element is SelectionItem) {
					selectionItems.add(candidate)
				}
			}
			val destination = ArrayList<Any?>()
			for (element in selectionItems) {
				val selected = element
				if ((element as SelectionItem).isSelected()) {
					destination.add(selected)
				}
			}
			for (element in destination) {
				val receiver = element as SelectionItem
				val type: Int
				val receiverType: Int
				// Channels get type 1 and users get type 2. Any other SelectionItem subtype throws
				// IllegalArgumentException naming its class, which aborts the whole click.
				if (element is ChannelItem) {
					type = 1
				} else {
					if (element !is UserItem) {
						throw IllegalArgumentException(LogBuilder.of("unknown parcel receiver ")
								.append(receiver::class.java.simpleName).toString())
					}
					type = 2
				}
				receiverType = type
				// Ordinal 0 adds the id to userIds and ordinal 1 adds it to channelIds. Any other
				// ordinal adds nothing.
				when (AnchorUtil.ordinalOf(receiverType)) {
					0 -> userIds.add(receiver.id)
					1 -> channelIds.add(receiver.id)
				}
			}
			val noReceivers: Boolean
			// noReceivers is true only when both lists are empty. Its value is logged in either
			// case.
			if (!channelIds.isEmpty() || !userIds.isEmpty()) {
				noReceivers = false
			} else {
				noReceivers = true
			}
			AppLogger.verbose(EmptyReceiversLogMessage(noReceivers))
			if (noReceivers) {
				showToast(fragment.requireContext(), R.string.multi_send_message_no_receiver_selected, 0)
			} else {
				// The hosting activity must implement IntListPairListener, or this cast throws.
				// The channel ids are passed first.
				val listener = fragment.requireActivity() as IntListPairListener
				listener.onListsChanged(channelIds, userIds)
			}
			// The click counts as handled even when only the no-receiver toast was shown.
			handled = true
		} else {
			handled = false
		}
		return handled
	}

}
