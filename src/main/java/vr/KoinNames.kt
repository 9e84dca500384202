// Koin's parameters holder under its minified name (package org.koin.core.parameter).
package vr

typealias a_2 = org.koin.core.parameter.ParametersHolder
