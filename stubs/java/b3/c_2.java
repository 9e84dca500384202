// Stand-in for the vendor BLE proximity SDK (not served by a registry): scan filters; l the default list (iBeacons of any UUID).
package b3;

import java.util.Collections;
import java.util.List;

public class c_2 {
    public static final c_2 IBEACON = new c_2("ibeacon");
    public static final List<c_2> l = Collections.singletonList(IBEACON);

    public final String name;

    public c_2(String name) {
        this.name = name;
    }
}
