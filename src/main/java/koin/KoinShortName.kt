// The Koin component under the short name some files implement (the same as qr.a_2).
package koin

typealias a_2 = qr.a_2
