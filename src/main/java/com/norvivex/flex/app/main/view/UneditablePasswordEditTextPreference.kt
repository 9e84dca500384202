/*
 * Password preference whose field never shows the stored value: getText returns an empty string
 * and the hint shows a placeholder when any phrase exists. Every constructor ends in the same init
 * block, which configures the edit field. Clicks select all text, long presses are consumed, and
 * losing focus or pressing Done hides the keyboard through the companion helpers.
 */
package com.norvivex.flex.app.main.view

import android.content.Context
import android.preference.EditTextPreference
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.norvivex.flex.AppPreferences
import com.norvivex.flex.ctech.R
import app.util.hideKeyboardForResult

class UneditablePasswordEditTextPreference : EditTextPreference {

    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet, value: Int) : super(
        context,
        attributeSet,
        value
    )

    init {
        val editText = editText

        if (editText != null) {
            editText.setSelectAllOnFocus(true)
            val settings = AppPreferences(editText.context)
            // The placeholder appears when either the stored or the current phrase is non-empty;
            // otherwise the hint is empty.
            editText.hint =
                if (settings.getStoredUserPhrase()
                        .isNotEmpty() || settings.getUserPhrase()
                        .isNotEmpty()
                )
                    editText.context.getString(R.string.settings_summary_fake_hash_password)
                else ""

            editText.setOnClickListener { v -> selectAll(v) }
            // Returning true consumes the long press, so the field's own long-press handling does
            // not run.
            editText.setOnLongClickListener { true }
            editText.onFocusChangeListener =
                View.OnFocusChangeListener { v: View, hasFocus: Boolean -> onFocusChange(v, hasFocus) }
            editText.setOnEditorActionListener { v, actionId, _ -> onEditorAction(v, actionId) }
        }
    }

    override fun getText(): String {
        // The stored value is never shown
        return ""
    }

    companion object {
        fun selectAll(v: View) {
            (v as? EditText)?.selectAll()
        }

        fun selectAllOnClick(view: View) {
            val textEdit = view as? EditText
            textEdit?.selectAll()
        }

        fun onFocusChange(v: View, hasFocus: Boolean) {
            // The keyboard is hidden only on losing focus; gaining focus leaves it alone.
            if (!hasFocus) {
                v.hideKeyboardForResult()
            }
        }

        fun onEditorAction(v: TextView, actionId: Int): Boolean {
            // Only Done is consumed; returning false for other actions leaves them to default
            // handling.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                v.hideKeyboardForResult()
                return true
            }

            return false
        }
    }
}
