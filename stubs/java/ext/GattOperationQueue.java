// The headset SDK's queue of BLE GATT operations, which ext/BluetoothHeadsetManager fills and
// runs one at a time (processNextOperation): each has a type and, as the type needs, a service and
// characteristic UUID and a string or number value.
package ext;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class GattOperationQueue {

    public static final class GattOperation {
        public final int type;
        public String serviceUuid;
        public String characteristicUuid;
        public String stringValue;
        public Integer numberValue;

        public GattOperation(int type) {
            this.type = type;
        }
    }

    public final ConcurrentLinkedQueue<GattOperation> operations = new ConcurrentLinkedQueue<>();

    public void addOperation(int type) {
        operations.add(new GattOperation(type));
    }

    public void addCharacteristicOperation(int type, String serviceUuid, String characteristicUuid) {
        GattOperation operation = new GattOperation(type);
        operation.serviceUuid = serviceUuid;
        operation.characteristicUuid = characteristicUuid;
        operations.add(operation);
    }

    public void addValueOperation(int type, String serviceUuid, String characteristicUuid, String value) {
        GattOperation operation = new GattOperation(type);
        operation.serviceUuid = serviceUuid;
        operation.characteristicUuid = characteristicUuid;
        operation.stringValue = value;
        operations.add(operation);
    }
}
