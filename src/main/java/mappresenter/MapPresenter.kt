package mappresenter

/** The map screen's presenter, under the name some files use. */
typealias MapPresenter = app.tour.map.MapPresenter
