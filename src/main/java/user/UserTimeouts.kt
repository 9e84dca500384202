package user

import app.model.User2
import app.model.getNoActivityTimeout

/** The individual call's no-activity wait in seconds (user config t_noact_ic), defaultSec when unset. */
fun User2.noActivityTimeout(defaultSec: Long): Long = getNoActivityTimeout(defaultSec)
