/*
 * Copies the spinner's selected User2 into the fragment's viewModel.config. Selections that are
 * not User2, or a null parent, leave the previous config unchanged.
 */
package app.upload

import android.view.View
import android.widget.AdapterView
import app.model.User2

class UserSpinnerListener(private val fragment: DebugUserConfigFragment) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, v: View?, position: Int, id: Long) {
        val user = parent?.getItemAtPosition(position) as? User2

        user?.let {
            fragment.viewModel.config = it
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) = Unit
}
