// Stand-in for Koin 2's ViewModelOwner (org.koin.android.viewmodel), which koin-android 3.5 no longer
// has: it holds the store owner that Koin 3's viewModel() takes directly.
package org.koin.android.viewmodel

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelOwner(val storeOwner: ViewModelStoreOwner) {
    companion object {
        @JvmStatic
        fun from(storeOwner: ViewModelStoreOwner) = ViewModelOwner(storeOwner)

        /** The companion under its minified name, with from() as a(). */
        @JvmStatic
        val b get() = this

        fun a(storeOwner: ViewModelStoreOwner) = from(storeOwner)
    }
}
