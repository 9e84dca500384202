/*
 * An EditTextPreference whose value is kept encrypted with WordCrypto. setText encrypts non-blank
 * input before passing it to the base class, and getText decrypts whatever the base class returns.
 * Each time the edit field is bound, it is set to one line and selects all its text on focus. Any
 * change listener is also kept in preferenceChangeListener, so that setText can notify it directly
 * after storing.
 */
package com.norvivex.flex.features.e2e

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import garrolin.WordCrypto

class EncryptedEditTextPreference : EditTextPreference {
    /**
     * Set by the setOnPreferenceChangeListener override below, and called by setText after every
     * store.
     */
    var preferenceChangeListener: Preference.OnPreferenceChangeListener? = null

    init {
        setOnBindEditTextListener { configureEditText(it) }
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context) : super(context)

    companion object {
        fun configureEditText(editText: EditText) {
            editText.maxLines = 1
            editText.setSingleLine(true)
            editText.setSelectAllOnFocus(true)
        }
    }

    override fun setOnPreferenceChangeListener(onPreferenceChangeListener: Preference.OnPreferenceChangeListener?) {
        preferenceChangeListener = onPreferenceChangeListener
        super.setOnPreferenceChangeListener(onPreferenceChangeListener)
    }

    override fun getText(): String? {
        val text = super.getText()
        return WordCrypto.decrypt(text)
    }

    override fun setText(text: String?) {
        // Only non-blank values are stored encrypted
        var newText = if (!text.isNullOrBlank()) WordCrypto.encrypt(text) else text
        super.setText(newText)
        // The listener gets the encrypted value that was stored, not the typed text. Its return
        // value is ignored, so it cannot veto the change.
        preferenceChangeListener?.onPreferenceChange(this, newText)
    }
}
