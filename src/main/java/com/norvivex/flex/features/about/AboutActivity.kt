package com.norvivex.flex.features.about

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.navigation.dynamicfeatures.fragment.ui.ClickDispatcher
import app.startup2.BaseFlexActivity
import com.norvivex.flex.ctech.R

/** The About screen opened from the login screen's logo: application name and version, and a close button. */
class AboutActivity : BaseFlexActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        findViewById<TextView>(R.id.tvAboutVersion)?.text = getString(R.string.version_pattern, getString(R.string.version))
        findViewById<Button>(R.id.btnAboutClose)?.setOnClickListener(ClickDispatcher(this, 1))
    }
}
