package com.norvivex.flex.service.hardware.telo.settings

import app.call.ButtonController
import app.intent.select.HardwareBroadcastReceiver
import settings.SettingsAppClient
import telo.ServiceStartedCheck
import telo.SettingsAppKeyReceiver

/**
 * [HardwareBroadcastReceiver] for hardware buttons of Telo 300K devices,
 * relying on the settings app.
 */
class Telo300KSettingsAppHardwareReceiverWrapper : HardwareBroadcastReceiver(
    SettingsAppKeyReceiver(SettingsAppClient(), ServiceStartedCheck),
    ButtonController(),
    false
)
