package mapbox

/** The grid layers' visibility update, under the name the grid toggle uses. */
typealias GridStyleCallback = app.map8.GridVisibilityUpdater
