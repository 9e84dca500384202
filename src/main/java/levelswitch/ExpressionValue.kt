/*
 * Holds one finished Expression as a leaf in an ExpressionBuilder tree.
 */
package levelswitch

import com.mapbox.mapboxsdk.style.expressions.Expression

class ExpressionValue(val expression: Expression) : CheckBoxClickListener
