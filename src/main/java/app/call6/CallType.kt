/*
 * Lists call kinds by name, and the declaration order sets each ordinal.
 */
package app.call6

enum class CallType {
    FDX,
    INDIVIDUAL,
    PTV,
    PTVM,
    VIDEO
}
