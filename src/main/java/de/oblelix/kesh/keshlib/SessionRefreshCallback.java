/*
 * Tracks failed session refreshes in the manager's static consecutiveFailures counter. After an
 * error it schedules a new SessionRefreshTask one second later, for at most two retries in a row,
 * and any success resets the count to zero.
 */
package de.oblelix.kesh.keshlib;

import de.oblelix.kesh.keshlib.communication.AbstractErrorData;
import de.oblelix.kesh.keshlib.communication.AbstractResponseData;
import de.oblelix.kesh.keshlib.communication.OnResponseReceivedCallback;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

final class SessionRefreshCallback implements
        OnResponseReceivedCallback {

    private SessionRefreshTask refreshTask;

    SessionRefreshCallback(SessionRefreshTask refreshTask) {
        this.refreshTask = refreshTask;
    }

    private static void resetFailureCount() {
        AbstractKeshServiceManager.consecutiveFailures = 0;
    }

    /**
     * Trace: the first error makes the count 1 and schedules a retry, and the second makes it 2
     * and retries again. The third makes it 3, which is not below 3, so the count resets to 0 and
     * nothing more is scheduled. The retry's future is stored in sessionRefreshFuture, so a
     * response arriving in the meantime cancels it and reschedules the refresh.
     */
    @Override
    public final void onRequestFinishedWithError(AbstractErrorData error) {
        // Try to refresh the session again in short time.
        if (++AbstractKeshServiceManager.consecutiveFailures < 3) {
            refreshTask.manager.sessionRefreshFuture = (ScheduledFuture<SessionRefreshTask>) refreshTask.manager.executor.schedule(
                    new SessionRefreshTask(refreshTask.manager), 1000, TimeUnit.MILLISECONDS);
        } else {
            resetFailureCount();
        }
    }

    @Override
    public final void onRequestFinishedSuccessful(AbstractResponseData response) {
        resetFailureCount();
    }

}
