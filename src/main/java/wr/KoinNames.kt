// Koin's qualifier names (package org.koin.core.qualifier), handed on to Koin 3.5.
package wr

typealias a_2 = org.koin.core.qualifier.StringQualifier
typealias b_2 = org.koin.core.qualifier.Qualifier
typealias TypeQualifier = org.koin.core.qualifier.TypeQualifier
