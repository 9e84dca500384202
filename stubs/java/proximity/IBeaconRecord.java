// Stand-in for the vendor BLE proximity SDK (not served by a registry): one iBeacon as read from its advertisement (Apple manufacturer data 0x004C, type
// 0x02 0x15: UUID, major, minor, measured power).
package proximity;

import android.os.Parcel;
import app.beacon4.BeaconType;
import app.beacon4.IBeaconInfo;
import java.nio.ByteBuffer;
import java.util.UUID;
import signal.SignalLevel;

public class IBeaconRecord implements l4.b_2 {
    private final String address;
    private final String name;
    private final UUID uuid;
    private final int major;
    private final int minor;
    private final int txPower;
    private int rssi;
    private int receivedCount = 1;
    private long timestamp;

    public IBeaconRecord(String address, String name, UUID uuid, int major, int minor, int txPower, int rssi, long timestamp) {
        this.address = address;
        this.name = name;
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
        this.txPower = txPower;
        this.rssi = rssi;
        this.timestamp = timestamp;
    }

    /** The record of an advertisement's Apple manufacturer data, or null when it is no iBeacon. */
    public static IBeaconRecord parse(String address, String name, byte[] appleData, int rssi, long timestamp) {
        if (appleData == null || appleData.length < 23 || appleData[0] != 0x02 || appleData[1] != 0x15) return null;
        ByteBuffer b = ByteBuffer.wrap(appleData, 2, 21);
        UUID uuid = new UUID(b.getLong(), b.getLong());
        int major = b.getShort() & 0xffff;
        int minor = b.getShort() & 0xffff;
        int txPower = b.get();
        return new IBeaconRecord(address, name, uuid, major, minor, txPower, rssi, timestamp);
    }

    /** Another sighting of the same beacon: latest RSSI and time, one more received. */
    public void seenAgain(int rssi, long timestamp) {
        this.rssi = rssi;
        this.timestamp = timestamp;
        receivedCount++;
    }

    @Override public UUID getProximityUuid() { return uuid; }
    @Override public int getMajor() { return major; }
    @Override public int getMinor() { return minor; }
    @Override public BeaconType getType() { return BeaconType.IBEACON; }
    @Override public SignalLevel getSignal() { return SignalLevel.fromRssi(rssi); }
    @Override public String getAddress() { return address; }

    /** Metres from the log-distance model: 10 ^ ((txPower - rssi) / 20). */
    @Override public double getDistance() { return Math.pow(10.0, (txPower - rssi) / 20.0); }

    @Override public String getName() { return name; }
    @Override public long getTimestamp() { return timestamp; }
    @Override public String getUid() { return uuid + "-" + major + "-" + minor; }
    @Override public boolean isConnectable() { return false; }
    @Override public int getRssi() { return rssi; }
    @Override public int getTxPower() { return txPower; }
    @Override public String getDeviceClass() { return "ibeacon"; }
    @Override public int getReceivedCount() { return receivedCount; }

    /** Stronger signal first. */
    @Override public int compareTo(IBeaconInfo other) { return Integer.compare(other.getRssi(), rssi); }

    @Override public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeString(name);
        dest.writeString(uuid.toString());
        dest.writeInt(major);
        dest.writeInt(minor);
        dest.writeInt(txPower);
        dest.writeInt(rssi);
        dest.writeLong(timestamp);
    }
}
