package util

import android.widget.ImageView

/** Shows the drawable in the image view. */
fun ImageView.setIconResource(resId: Int) = setImageResource(resId)
