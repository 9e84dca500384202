/*
 * Ignores its input; passes while the repository schema differs from the empty schema.
 */
package app.userprofile2

internal class CurrentStateFilter(private val repository: UserProfileRepository) : (Set<Int>) -> Boolean {
    override fun invoke(invitedMemberSet: Set<Int>) = repository.schemaSubject.value != UserProfileRepository.emptySchema
}
