package de.oblelix.kesh.keshlib;

/**
 * A task that is initiated after a time out period when no response was
 * received in the time.
 */
final class RequestTimeoutTask implements Runnable {

    private static final String TIMEOUT_MESSAGE = "Zeit\u00fcberschreitung.";
    private final int requestId;
    private AbstractKeshServiceManager manager;

    public RequestTimeoutTask(AbstractKeshServiceManager manager,
            int requestId) {
        this.manager = manager;
        this.requestId = requestId;
    }

    @Override
    public final void run() {
        // Runs 25 s after sending. If a response or error already arrived, the callback is gone
        // and this call does nothing.
        this.manager.reportError(this.manager.errorDataFactory
                .createError(null, TIMEOUT_MESSAGE), this.requestId);
    }
}
