package com.google.android.material.internal

import unnamed.ExceptionFormatter

/** ExceptionFormatter.format under the minified name most failure log lines call. */
object a_2 {
    @JvmStatic
    fun a(throwable: Throwable?, builder: StringBuilder): String = ExceptionFormatter.format(throwable, builder)
}
