/*
 * Single-method callback handed an Exception from a scheduling step, so a lambda can implement it.
 */
package app.event;

public interface ScheduleListener {
    void onSchedule(Exception exception);
}
