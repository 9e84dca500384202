package app.emergency11

import app.feature.FeatureHelper

/** The channel list's handle on the emergency feature: actions on it run once EmergencyController is enabled. */
class MessageBuilder : FeatureHelper<EmergencyController>(EmergencyController::class.java)
