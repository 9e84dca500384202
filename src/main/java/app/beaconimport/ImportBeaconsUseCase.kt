package app.beaconimport

/**
 * The import of beacons from a file into the placement screen; the view model holds it for the
 * screen's import menu, whose file picker (beacon.placement.CallbackAdapter) is not in the build.
 */
class ImportBeaconsUseCase
