// Koin's qualifier names (package org.koin.core.qualifier), handed on to Koin 3.5.
package wr

typealias TypeQualifier = org.koin.core.qualifier.TypeQualifier
