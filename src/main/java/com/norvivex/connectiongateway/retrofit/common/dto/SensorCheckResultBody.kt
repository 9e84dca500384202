package com.norvivex.connectiongateway.retrofit.common.dto

/** Body of a sensor check report: whether the check passed, and its results as text. */
data class SensorCheckResultBody(val passed: Boolean, val results: String)
