package model

import app.model.User2
import app.model.hasLocalMapTiles as serverHasLocalMapTiles
import app.model.hasMapEngine
import app.model.hasMapMaxZoom

// The server's per-user settings that the settings screen checks on the selected contact, which
// may not be known yet (null: no setting comes from the server).

/** The server sets the map engine ("mpen"). */
fun User2?.hasMpen(): Boolean = this != null && hasMapEngine()

/** The server sets the maximum zoom level ("zmlvl"). */
fun User2?.hasZoomLevel(): Boolean = this != null && hasMapMaxZoom()

/** The server sets the local map tiles mode ("lclmp"). */
fun User2?.hasLocalMapTiles(): Boolean = this != null && serverHasLocalMapTiles()

/** The traffic details are allowed ("allow_tr"). */
fun User2?.isTrAllowed(): Boolean = this?.isTrAllowed() == true
