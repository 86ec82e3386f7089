/*
 * Hands reports to a transport at highest priority and tracks a permit count that follows how full
 * its bounded work queue is. The constructor reads a refill interval in seconds, a queue size and
 * a multiplier from a Snapshot, and wraps an ArrayBlockingQueue of that size in a one-thread
 * executor. sendReport passes each report to transport.v with a TransportCallback that is flagged
 * when the send falls within two seconds of construction.
 */
package app.crashlytics;

import A0.r_2;

import W3.j;

import app.snapshot.Snapshot;

import L4.b_2;

import android.os.SystemClock;
import android.util.Log;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class DataTransportSender {
    public final double backoffMultiplier;
    /**
     * Kept between 0 and 100, and changed only by computeAvailablePermits.
     */
    public int availablePermits;
    public final ThreadPoolExecutor executor;
    /**
     * Wall-clock milliseconds of the last permit change; 0 means no check has run yet.
     */
    public long lastRefillTime;
    public final ArrayBlockingQueue queue;
    public final double maxQueueSize;
    public final long metricsRefillIntervalMs;
    public final r_2 metrics;
    public final int queueCapacity;
    public final long startElapsedRealtime;
    public final C7.c_2 transport;

    public DataTransportSender(C7.c_2 transport, Snapshot snapshot, r_2 metrics) {
        long refillIntervalSeconds = snapshot.layer;
        double maxQueueSize = snapshot.pivotX;
        // Converts seconds to milliseconds, so a layer of 60 gives 60000; a zero interval makes
        // the later division throw ArithmeticException.
        long refillIntervalMs = refillIntervalSeconds * 1000;
        double backoffMultiplier = snapshot.pivotY;
        this.maxQueueSize = maxQueueSize;
        this.backoffMultiplier = backoffMultiplier;
        this.metricsRefillIntervalMs = refillIntervalMs;
        this.transport = transport;
        this.metrics = metrics;
        this.startElapsedRealtime = SystemClock.elapsedRealtime();
        // The cast truncates, so 10.7 gives a capacity of 10.
        int i = (int) maxQueueSize;
        this.queueCapacity = i;
        this.queue = new ArrayBlockingQueue(i);
        this.executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, this.queue);
        this.availablePermits = 0;
        this.lastRefillTime = 0L;
    }

    /**
     * Raises the permit count (capped at 100) while the queue is full and lowers it (down to 0) otherwise,
     * by one step per elapsed refill interval.
     */
    public final int computeAvailablePermits() {
        if (this.lastRefillTime == 0) {
            this.lastRefillTime = System.currentTimeMillis();
        }
        // Counts whole intervals only: with 60000 ms and 150000 ms elapsed this is 2, so a full
        // queue at 99 permits reaches min(100, 101) = 100, and a non-full queue at 1 permit
        // reaches max(0, -1) = 0.
        int permits = (int) ((System.currentTimeMillis() - this.lastRefillTime) / this.metricsRefillIntervalMs);
        int clamp = this.queue.size() == this.queueCapacity ? Math.min(100, this.availablePermits + permits) : Math.max(0, this.availablePermits - permits);
        // The timestamp moves only when the count changes, so partial intervals keep accumulating
        // until they complete one.
        if (this.availablePermits != clamp) {
            this.availablePermits = clamp;
            this.lastRefillTime = System.currentTimeMillis();
        }
        return clamp;
    }

    public final void sendReport(b_2 report, j reportCallback) {
        String message = "Sending report through Google DataTransport: " + report.b;
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", message, null);
        }
        // Measured on the monotonic clock, so wall-clock changes do not shift the two-second
        // window.
        final boolean withinStartupWindow = SystemClock.elapsedRealtime() - this.startElapsedRealtime < 2000;
        this.transport.v(new D3.a_2(report.a, D3.c_2.HIGHEST), new TransportCallback(this, reportCallback, withinStartupWindow, report));
    }
}
