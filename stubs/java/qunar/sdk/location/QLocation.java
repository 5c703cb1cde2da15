/* Stand-in for the maker's location SDK class qunar.sdk.location.QLocation: a latitude/longitude fix. */
package qunar.sdk.location;

public class QLocation {

    private final double latitude;
    private final double longitude;

    public QLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
