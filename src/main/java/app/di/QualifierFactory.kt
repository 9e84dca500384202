// The Koin qualifier factory under the name the user list and call screens import.
package app.di

typealias QualifierFactory = qualifier.QualifierFactory
