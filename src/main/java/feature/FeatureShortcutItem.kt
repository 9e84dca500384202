// A feature's home tile (title and icon) under the name the config mapper builds it by.
package feature

typealias FeatureShortcutItem = app.tiles.BadgeConfig
