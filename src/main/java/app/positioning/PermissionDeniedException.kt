/*
 * Has no fields; callers tell errors apart only by this subclass type.
 */
package app.positioning

class PermissionDeniedException : PositioningException()
