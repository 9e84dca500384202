package com.norvivex.flex

/** The beacon placement role (consumer, deployer, maintainer, supervisor) under the name the placement screen imports. */
typealias UserRole = FlexConfig.UserRole
