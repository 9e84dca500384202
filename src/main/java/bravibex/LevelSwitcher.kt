/*
 * Map control the view model shows, dims and moves between levels.
 */
package bravibex

interface LevelSwitcher {

  fun show()

  fun setBackgroundDimVisible(visible: Boolean)

  fun setLevel(level: Int)
}
