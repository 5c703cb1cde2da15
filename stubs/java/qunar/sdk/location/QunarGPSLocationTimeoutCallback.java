/* Stand-in for the maker's location SDK interface: told on the main thread when a timed location start got no fix in time. */
package qunar.sdk.location;

public interface QunarGPSLocationTimeoutCallback {

    void locationTimeOutCallback();
}
