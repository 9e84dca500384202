package core

import android.content.Context
import app.util.matchesAnyModel

/**
 * Device models (Build.MODEL) whose small screens always get the largest title size. No model of
 * the first commit names one, so the list is empty.
 */
val largeFontModels: Array<String> = arrayOf()

fun isLargeFontForced(context: Context): Boolean = matchesAnyModel(*largeFontModels)
