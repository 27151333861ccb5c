package unnamed;

/**
 * The screen that hosts the offerwall web view and its JavaScript bridge.
 */
public interface OfferwallEventListener {
}
