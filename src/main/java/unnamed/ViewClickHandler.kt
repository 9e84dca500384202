package unnamed

import android.view.View

import app.ptt5.MediaKeyDialogFragment as BaseFragment
import groupselection.CallGroupSelectionResult
import com.norvivex.flex.features.fdx_call.presentation.view.CalroVelDialogOut
import com.norvivex.flex.features.guard_tour.todo.WelsaFenTodoFragment
import app.feature.FeatureHelper
import callbacks.OnRefreshName
import app.log.AppLogger
import ui.selection.ChannelSelectionAdapter
import ui.selection.UserRolesSelectionAdapter
import ui.selection.WorkgroupsSelectionAdapter
import feature.users.UserListFeature

/**
 * _kind decides how target is cast: 0 needs a CallGroupSelectionDialog, 1 an CalroVelDialogOut, and
 * any other value a WelsaFenTodoFragment. A mismatched target throws on the cast.
 */
class ViewClickHandler(
    @JvmField val target: BaseFragment,
    @JvmField val _kind: Int
) :
    View.OnClickListener {
  override fun onClick(v: View?) {
    when (_kind) {
    0 -> {
    val dialog = target as CallGroupSelectionDialog
    // A null binding throws here, while a missing or different adapter only yields an empty list.
    val groupIds = (dialog.binding!!.rvGroupSelection.adapter as? ChannelSelectionAdapter)
        ?.items?.filterIsInstance<ui.selection.GroupSelectionItem>()
        ?.filter { it.checked }
        ?.map { it.channel.channelId } ?: emptyList()
    val userRoles = (dialog.binding!!.rvUserRolesSelection.adapter as? UserRolesSelectionAdapter)
        ?.items?.filterIsInstance<ui.selection.UserRolesSelectionItem>()
        ?.filter { it.checked }
        ?.map { it.name } ?: emptyList()

    val selectedWorkgroupsIds = (dialog.binding!!.rvWorkgroupsSelection.adapter as? WorkgroupsSelectionAdapter)?.items?.filterIsInstance<ui.selection.WorkgroupsSelectionItem>()
        ?.filter { it.checked }
        ?.map { it.id }
        ?: emptyList()

    // A linked set keeps the order users were added and drops repeats, so a user matched by both
    // role and workgroup appears once.
    val allowedUserIds = linkedSetOf<Int>()

    // Adds the user of each channel whose role is checked; userId is narrowed with toInt.
    allowedUserIds += dialog.channels
        .mapNotNull { if(it.role in userRoles) it.userId.toInt() else null }

    // Collects the members whose id is among the checked workgroups.
    val workgroups = dialog.members.filter { it.id in selectedWorkgroupsIds }
    allowedUserIds += workgroups.flatMap { it.userIds }.distinct()

    // -1 stands for the "all groups" entry
    val result = CallGroupSelectionResult(
        groupIds = groupIds.filter { it != -1 },
        allowedUserIds = allowedUserIds.toList(),
        allGroups = -1 in groupIds
    )

    AppLogger.verbose(GroupSelectionSubmitMessage(result))

    FeatureHelper(UserListFeature::class.java)
        .whenEnabled(GroupSelectionSubmitHandler(result))

    // The dialog is closed only after the result has been logged and handed to FeatureHelper.
    CallGroupSelectionDialog.closeDialog()
    return
}

1 -> {
    val dialog = target as CalroVelDialogOut
    // closeCall is reached only through whenEnabled on presenterHolder.
    dialog.presenterHolder.whenEnabled { it.presenter.closeCall() }
    return
}

    else -> {
    val fragment = target as WelsaFenTodoFragment
    val viewModel = fragment.getViewModel()
    AppLogger.verbose(OnRefreshName)
    viewModel.reloadData()
    return
}

     }
  }
}
