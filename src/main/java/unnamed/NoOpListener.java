/*
 * Implements StatusListener with an onStatus that ignores both the result and the message.
 */
package unnamed;

public class NoOpListener implements StatusListener {
    @Override
    public void onStatus(boolean result, String message) {
    }
}
