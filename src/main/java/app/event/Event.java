/*
 * Value pairing an arbitrary payload with a datatransport Priority. Both fields take part in
 * equals, hashCode and toString.
 */
package app.event;

import com.google.android.datatransport.Priority;

public final class Event {
    public final Object payload;
    public final Priority priority;

    public Event(Object payload, Priority priority) {
        this.payload = payload;
        this.priority = priority;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof Event) {
            Event event = (Event) o;
            event.getClass();
            Object obj = event.payload;
            // payload and priority are dereferenced without null checks, so both must be non-null
            // for equals and hashCode.
            return this.payload.equals(obj) && this.priority.equals(event.priority);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // 1000003 * 1000003 overflows int to a fixed seed. The payload hash and then the priority
        // hash are each folded in by XOR and multiply.
        return ((1000003 * 1000003 ^ this.payload.hashCode()) * 1000003) ^ this.priority.hashCode();
    }

    @Override
    public final String toString() {
        // code is always printed as null because the class has no such field.
        return "Event{code=null, payload=" + this.payload + ", priority=" + this.priority + "}";
    }
}
