package com.norvivex.flex.features.individual_call.view

import app.model.User2
import app.ptt.PttState

// The floor state's members under the names the individual call screen reads them by.

/** Who holds the floor: 0 none, 1 this user, 2 another user. */
internal fun PttState.getTalkStatus(): Int = granted

/** The user the floor is granted to. */
internal fun PttState.getTalker(): User2? = grantedUser

internal fun PttState.getGrantedInfo(): String? = grantedInfo

/** This user has asked for the floor. */
internal fun PttState.isOwnRequest(): Boolean = requested
