package app.taskmanager2

import app.data.AssigneeInfo

/** The assignee's name as the change formatter compares and prints it; "" when unassigned or nameless. */
internal fun AssigneeInfo?.displayName(): String = this?.getLogin() ?: ""
