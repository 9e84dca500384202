package feature

/** A group of users that a call feature's group entry calls (a channel's members, a list's selection). */
typealias CallGroup = app.feature.DataSource
