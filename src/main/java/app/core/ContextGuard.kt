package app.core

import android.content.Context

/**
 * Takes a [Context] on construction but keeps no state.
 *
 * @param context An Android Context.
 */
class ContextGuard(context: Context)
