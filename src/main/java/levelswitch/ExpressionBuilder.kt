/*
 * Rebuilds a Mapbox filter expression from its array form, replacing the number that follows a
 * "level" string with a requested level. The constructor walks the array recursively into a tree
 * of builders and ExpressionValue leaves, and toExpression turns that tree back into an
 * Expression.
 */
package levelswitch

import com.mapbox.mapboxsdk.style.expressions.Expression

class ExpressionBuilder(os: Array<Any>, level: Int) : CheckBoxClickListener {

    /**
     * The flag lives in the companion, so nested builders share it and it carries from a child
     * into its parent: for ["==", ["get", "level"], 0.0] with level 2, the child sets it and the
     * parent's 0.0 becomes 2.0.
     */
    companion object {
        // Set after a "level" literal; the next number is replaced by the requested level.
        private var levelPending = false
    }

    var name: String? = null
        private set
    var children: ArrayList<CheckBoxClickListener>? = null
        private set

    init {
        if (os[0] is String) {
            name = os[0] as String
            children = ArrayList()
            for (index in 1 until os.size) {
                if (os[index] is Array<*>) {
                    val child = ExpressionBuilder(os[index] as Array<Any>, level)
                    children?.add(child)
                    continue
                }
                var expressionLiteral: Expression.ExpressionLiteral? = null
                if (os[index] is String) {
                    val symbol = os[index] as String
                    if (symbol == "level") {
                        levelPending = true
                    }
                    expressionLiteral = Expression.ExpressionLiteral(symbol)
                }
                else if (os[index] is Float) {
                    val `val` = if (levelPending) {
                        levelPending = false
                        level.toFloat()
                    } else {
                        os[index] as Float
                    }
                    expressionLiteral = Expression.ExpressionLiteral(`val`)
                }
                // Any element that is not an array, String or Float, such as a Double, leaves
                // children null and stops the walk.
                if (expressionLiteral != null) {
                    children!!.add(ExpressionValue(expressionLiteral))
                }
                else {
                    children = null
                    break
                }
            }
        }
    }

    /**
     * Requires both name and children to be set, which holds only when the array began with a
     * String and every element was accepted.
     */
    fun toExpression(): Expression {
        val children = ArrayList<Expression>(this.children!!.size)
        for (i in this.children!!.indices) {
            val child = this.children!![i]
            if (child is ExpressionBuilder) {
                children.add(child.toExpression())
            } else {
                children.add((child as ExpressionValue).expression)
            }
        }
        return Expression(name!!, *children.toTypedArray())
    }

}
