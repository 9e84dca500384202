package com.norvivex.flex.service.model

import app.model.isEndlessDispatcherOfflineSoundEnabled

/** Whether the user's config ("lwpds") has the dispatcher's offline sound on: no automatic sensor-check follow-up then. */
fun isOfflineSoundDispatcherEnabled(user: User): Boolean = user.isEndlessDispatcherOfflineSoundEnabled
