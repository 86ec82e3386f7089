/*
 * Receives the transport's scheduling result for one report and relays it to the report callback.
 * A non-null exception goes to callback.a and ends there. Otherwise, when the send came within the
 * startup window, it starts a CallbackRunnable thread on the sender and blocks for up to two
 * seconds on a latch, then calls callback.b with the report.
 */
package app.crashlytics;

import app.event.ScheduleListener;

import L4.H_2;

import L4.b_2;

import W3.j;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import app.dispatch.CallbackRunnable;

public final class TransportCallback implements ScheduleListener {
    public final DataTransportSender dataTransportSender;
    /**
     * True when DataTransportSender sent the report within two seconds of its own construction.
     */
    public final boolean fallBackToExistingBehavior;
    public final b_2 report;
    public final j reportCallback;

    public TransportCallback(DataTransportSender dataTransportSender, j reportCallback, boolean fallBackToExistingBehavior, b_2 report) {
        this.dataTransportSender = dataTransportSender;
        this.reportCallback = reportCallback;
        this.fallBackToExistingBehavior = fallBackToExistingBehavior;
        this.report = report;
    }

    @Override
    public final void onSchedule(Exception exception) {
        DataTransportSender dataTransportSender = this.dataTransportSender;
        j callback = this.reportCallback;
        if (exception != null) {
            callback.a(exception);
            return;
        }
        if (this.fallBackToExistingBehavior) {
            CountDownLatch latch = new CountDownLatch(1);
            new Thread(new CallbackRunnable(dataTransportSender, 27, latch)).start();
            ExecutorService executor = H_2.a;
            // Waits up to two seconds for the latch, retrying after interrupts and restoring the interrupt flag afterwards.
            boolean interrupted = false;
            try {
                long remainingNanos = TimeUnit.SECONDS.toNanos(2L);
                long deadline = System.nanoTime() + remainingNanos;
                while (true) {
                    try {
                        latch.await(remainingNanos, TimeUnit.NANOSECONDS);
                        break;
                    } catch (InterruptedException e) {
                        // Once the deadline has passed this becomes zero or negative, so the next
                        // await returns at once and the loop ends.
                        remainingNanos = deadline - System.nanoTime();
                        interrupted = true;
                    }
                }
            } finally {
                if (interrupted) {
                    // Set only after the wait, so an interrupt received meanwhile is still visible
                    // to the caller.
                    Thread.currentThread().interrupt();
                }
            }
        }
        // Reached after the wait ends, whether the latch opened or the two seconds ran out.
        callback.b(this.report);
    }
}
