package app.util

import android.view.View
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/** The view's layout passes as a flow, one Unit each, listened to only while collected. */
fun ViewLayoutFlow(view: View): Flow<Unit> = callbackFlow { collectViewLayout(view) }
