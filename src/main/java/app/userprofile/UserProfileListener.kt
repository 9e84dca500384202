package app.userprofile

/**
 * The profiles model as the profile feature's screens know it (FragmentEvent hands it out as its
 * model); they read its presenter caches.
 */
internal interface UserProfileListener
