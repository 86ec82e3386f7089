/*
 * Counts a one-count latch down on success, failure or cancellation, so any thread awaiting it
 * resumes whatever the outcome.
 */
package app.tasks2;

import java.util.concurrent.CountDownLatch;

public final class LatchListener implements TaskListener {

    public final CountDownLatch latch = new CountDownLatch(1);

    @Override
    public final void onCanceled() {
        latch.countDown();
    }

    @Override
    public final void onFailure(Exception exception) {
        latch.countDown();
    }

    @Override
    public final void onSuccess(Object result) {
        latch.countDown();
    }
}
