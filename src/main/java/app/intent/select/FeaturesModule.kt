/*
 * Bundles a call dashboard and a scheduler provider into one value that is passed around together.
 */
package app.intent.select

import app.call.CallDashboard
import app.ui.base.SchedulerProvider

class FeaturesModule(val featuresFacade: CallDashboard, val schedulerProvider: SchedulerProvider)
