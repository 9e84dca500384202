/*
 * Joins the ValviRo source and controls with the CalriRen service and exposes the presenter as
 * viewState.
 */
package app.lwp.handlers

import app.adapters.ValviRoControls
import app.adapters.ValviRoSource
import app.calriren.CalriRenService

internal interface StateHolder : ValviRoSource, ValviRoControls, CalriRenService {
    val viewState: CalriRenPresenter
}
