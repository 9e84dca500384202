/*
 * Declares an ItemSource that has no members or state of its own.
 */
package valviro

class EmptyState : ItemSource
