/*
 * Parcelable beacon region described by UUID, service UUID, major and minor numbers.
 */
package app.beacon4;

import android.os.Parcelable;

import java.util.UUID;

public interface BeaconRegion extends Parcelable {
    UUID getUuid();

    UUID getServiceUuid();

    int getMajor();

    int getMinor();
}
