/*
 * Creates Android views, binds items of T to them and reports an order.
 */
package app.feature

import android.content.Context
import android.view.View

interface ViewFactory<T> {

    fun bindView(item: T, view: View)

    fun createView(context: Context): View

    fun getOrder(): Int
}
