// Stand-in for the vendor BLE proximity SDK (not served by a registry): the SDK's instance holder under its short name; c is replaced before a manager is made.
package h4;

public class a_2 {
    public static a_2 c;
}
