package app.util

import android.widget.ListView

/** Makes a picker list check one row at a time, so its checkedItemPosition names the pick. */
fun ListView.setupListView() {
    choiceMode = ListView.CHOICE_MODE_SINGLE
}
