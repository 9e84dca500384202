/*
 * Declares the presenter contract for a stack of fragment dialogs keyed by class and tag: query,
 * add with arguments, remove, clear, bind a navigator view, and hide the top.
 */
package app.dialog2

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.core.Presenter
import app.navigation.FragmentNavigator

interface DialogController : Presenter {
    fun hasDialog(dialogFragment: Class<out Fragment>, tag: String?): Boolean
    fun addDialog(dialogFragment: Class<out Fragment>, tag: String?, bundle: Bundle?): Boolean
    fun removeDialog(dialogFragment: Class<out Fragment>, tag: String?)
    fun removeAll()
    fun bindView(view: FragmentNavigator)
    fun hasDialogs(): Boolean
    fun hideTopDialog()
}
