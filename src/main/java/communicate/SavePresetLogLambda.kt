/*
 * Builds a log line with the owner's current user setting; a null setting prints as "null".
 */
package communicate

private class SavePresetLogLambda(
    private val owner: CommunicationViewModel,
) : () -> String {
    override fun invoke() = buildString {
        append("savePreset uid=")
        append(owner.getCurrentUserUuidUseCase.userSetting)
    }
}
