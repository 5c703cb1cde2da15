/* Stand-in for the maker's location SDK interface: receives fixes from LocationFacade and asks its owner for runtime permissions. */
package qunar.sdk.location;

public interface QunarGPSLocationListener {

    /** A new fix, on the main thread. */
    void onReceiveLocation(QLocation location);

    /** LocationFacade needs these permissions; the owner asks for them and hands the result to LocationFacade.onRequestPermissionResult. */
    void requestPermission(String[] permissions, int requestCode);

    void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults);
}
