package com.google.android.material.internal

import unnamed.ExceptionFormatter

/** ExceptionFormatter.format under the name most failure log lines call. */
object ExceptionLogText {
    @JvmStatic
    fun a(throwable: Throwable?, builder: StringBuilder): String = ExceptionFormatter.format(throwable, builder)
}
