/*
 * Shared helpers for the to-do adapter's bind code: a green or gray color for a row's action
 * button, and the button label for each task type.
 */
package welsafen.todo

import android.content.Context
import android.content.res.Resources
import app.pelletia.WelsaFenTodoTask.TaskType
import util.getColorCompat
import com.norvivex.flex.ctech.R

/**
 * The lambda is evaluated once, during this call. true gives green_3 and false gives gray_3, each
 * resolved to a color int through getColorCompat.
 */
fun getCheckedColor(context: Context, checked: () -> Boolean): Int {
    val colorResId = if (checked()) {
        R.color.green_3
    } else {
        R.color.gray_3
    }
    return getColorCompat(context, colorResId)
}

/**
 * Covers all five task types. Photo, video and audio share one row layout, but each gets its own
 * label string.
 */
fun TaskType.getButtonLabel(resources: Resources): String {
    return when (this) {
        TaskType.PHOTO -> {
            resources.getString(R.string.gt_todo_tasks_item_button_photo)
        }
        TaskType.VIDEO -> {
            resources.getString(R.string.gt_todo_tasks_item_button_video)
        }
        TaskType.AUDIO -> {
            resources.getString(R.string.gt_todo_tasks_item_button_audio)
        }
        TaskType.TEXT -> {
            resources.getString(R.string.gt_todo_tasks_item_button_text)
        }
        TaskType.CHECKBOX -> {
            resources.getString(R.string.gt_todo_tasks_item_button_checkbox)
        }
    }
}
