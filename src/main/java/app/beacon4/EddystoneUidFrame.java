/*
 * Parcelable frame, comparable with other frames, that exposes hash, instance, TLM and EID
 * strings.
 */
package app.beacon4;

import android.os.Parcelable;

public interface EddystoneUidFrame extends Parcelable, Comparable<EddystoneUidFrame> {
    String getHash();

    String getInstance();

    String getTlm();

    String getEid();
}
