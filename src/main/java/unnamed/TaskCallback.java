package unnamed;

/**
 * Receives the end of an SDK task on the main thread: success, its result and whether the user
 * asked for it.
 */
public interface TaskCallback {
    /**
     * A lambda implements this in callers, so it must keep a single abstract method.
     */
    void onTaskDone(boolean success, Object result, boolean manual);
}
