package com.norvivex.connectiongateway.retrofit.common.dto

import java.util.Date

/** The latest change time the client has seen; requests ask for what changed after it. */
class DateFilter(var date: Date)
