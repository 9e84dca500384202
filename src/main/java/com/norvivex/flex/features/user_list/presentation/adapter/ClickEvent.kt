package com.norvivex.flex.features.user_list.presentation.adapter

/** A click on a user row of the list (a plain or a long click), as the adapter's callback hands it on. */
typealias ClickEvent = app.profile.status.UserEvent
