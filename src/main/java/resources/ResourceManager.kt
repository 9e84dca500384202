package resources

import android.content.res.Resources

/** The app's resources as ResourcesProvider hands them out; nothing calls a member of it. */
class ResourceManager(val resources: Resources)
