package e2e.share

/** Notification parameters carrying the current encryption key. */
class SharedKeyMap(feature: E2eFeature) :
    HashMap<String?, String?>() {

    init {
        this.put("SHARED_KEY", feature.keyHolder!!.getEncWord())
    }
}
