package app.connectivity

class DetailsSwitchMapper(private val sender: PatrolDetailsSender) :
    (PatrolDeviceDetails) -> mp.l_2<*> {
    /**
     * switchMap drops the previous send whenever observeUser emits again.
     */
    override fun invoke(details: PatrolDeviceDetails): mp.l_2<*> {
        return sender.emergencyApi
            .observeUser()
            .switchMap(DetailsPayloadMapper(details))
    }
}
