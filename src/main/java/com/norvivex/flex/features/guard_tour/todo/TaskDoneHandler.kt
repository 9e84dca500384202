package com.norvivex.flex.features.guard_tour.todo

/** The to-do screen's done action (a task's check box or the done button) under the name the fragment uses. */
typealias TaskDoneHandler = OnMarkAsDoneReference
