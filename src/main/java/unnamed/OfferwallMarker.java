/*
 * Declares an empty interface, implemented by OfferwallWebView; it adds no methods.
 */
package unnamed;

public interface OfferwallMarker {
}
