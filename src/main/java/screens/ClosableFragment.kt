package screens

import androidx.fragment.app.Fragment

/** A screen that closes (hides the keyboard, goes back) once its selection is cleared; x1 tells whether it is still added. */
abstract class ClosableFragment : Fragment() {
    fun x1() = isAdded
}
