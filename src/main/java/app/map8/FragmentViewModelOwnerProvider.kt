/*
 * Same as FragmentViewModelOwnerFactory: each invocation passes the fragment to ViewModelOwner.b.a
 * and returns Any.
 */
package app.map8

import androidx.fragment.app.Fragment
import org.koin.android.viewmodel.ViewModelOwner

class FragmentViewModelOwnerProvider(private val fragment: Fragment) : () -> Any {
    override fun invoke(): Any = ViewModelOwner.b.a(fragment)
}
