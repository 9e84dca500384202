/*
 * Turns the current LevelFilter into a Mapbox filter expression and pushes it to listener whenever
 * the filter changes.
 */
package bravibex

import com.mapbox.mapboxsdk.style.expressions.Expression
import app.floorplan.map.LevelFilter
import app.log.AppLogger
import app.map7.MapStateListener

class LevelFilterHolder : MapStateListener {

  var listener: ((Expression) -> Unit)? = null

  var filter: LevelFilter = LevelFilter.DEFAULT

  /**
   * When enabled, a feature passes if it ignores floors or its floor equals the level. At level 0,
   * a feature with no floor property also passes. When disabled, every feature passes.
   */
  val levelExpression: Expression
    get() {
      if (filter.enabled) {
        val conditions = mutableListOf(
            // features flagged to ignore the floor are always shown
            Expression.eq(
                Expression.get("feature-property-ignore-floor"),
                Expression.literal(true)
            ),
            Expression.eq(
                Expression.get("feature-property-floor"),
                Expression.ExpressionLiteral(filter.level)
            )
        )
        // also show buildings without floor property when selecting level 0
        if (filter.level == 0) {
          conditions.add(Expression("!", Expression.has("feature-property-floor")))
        }

        return Expression.any(
            *conditions.toTypedArray()
        )
      } else {
        return Expression.literal(true)
      }
    }

  override fun onStateChanged(value: LevelFilter) {
    AppLogger.info { "setLevelFilter: filter=$value" }
    this.filter = value
    // The filter is stored first so levelExpression reads the new value; with no listener the
    // change is only kept.
    listener?.invoke(levelExpression)
  }
}
