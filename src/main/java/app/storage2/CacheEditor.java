/*
 * Serves different jobs depending on the constructor. Among them are an editor bound to one entry,
 * which hands out that entry's first file and commits through the object passed as cache; a
 * per-slot tracker that reports which counters crossed zero since the last report; and a key/value
 * writer. Methods cast the shared fields to the types their matching constructor stored, so
 * calling one on an instance built by another constructor can fail with ClassCastException.
 */
package app.storage2;

import M4.d_2;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Holder whose fields take a different role depending on the constructor used.
 */
public final class CacheEditor {
    public final Object entries;
    public Object values;
    public Serializable pendingEdit;

    /**
     * The count constructor leaves this false, so getChanges returns null until a caller sets it
     * to true.
     */
    public boolean tracking;

    public CacheEditor() {
        this.entries = new Object();
        this.pendingEdit = new ArrayList<>();
        this.values = new ArrayList<>();
        this.tracking = true;
    }

    public CacheEditor(C7.d_2 store, boolean trackWrite) {
        this.values = store;
        this.pendingEdit = new AtomicReference(null);
        this.tracking = trackWrite;
        int capacity = trackWrite ? 8192 : 1024;
        // The mark starts false; writeValue sets it after a stored change.
        this.entries = new AtomicMarkableReference(new d_2(capacity), false);
    }

    // Per-slot counters, last known states and pending change codes
    public CacheEditor(int count) {
        this.entries = new long[count];
        this.pendingEdit = new boolean[count];
        this.values = new int[count];
    }

    public CacheEditor(X2.b_2 cache, X2.a_2 entry) {
        this.values = cache;
        this.entries = entry;
        // When entry.e is true no flag array is made, and getFile skips setting the write flag.
        this.pendingEdit = entry.e ? null : new boolean[cache.W];
    }

    public void commit() throws IOException {
        X2.b_2.e((X2.b_2) this.values, this, false);
    }

    public File getFile() {
        File file;
        synchronized ((X2.b_2) this.values) {
            // Only the editor currently held in entry.f may take the file; any other editor gets
            // IllegalStateException.
            if (((X2.a_2) this.entries).f != this) {
                throw new IllegalStateException();
            }
            X2.a_2 entry = ((X2.a_2) this.entries);
            if (!entry.e) {
                ((boolean[]) this.pendingEdit)[0] = true;
            }
            file = entry.d[0];

            // Forces creation of folder if nonexistent
            if (!((X2.b_2) this.values).Q.exists()) {
                ((X2.b_2) this.values).Q.mkdirs();
            }
        }
        return file;
    }

    public int[] getChanges() {
        synchronized (this) {
            // Each report clears tracking, so every later call returns null until tracking is set
            // again.
            if (!this.tracking) {
                return null;
            }

            // Compares each counter with the last recorded state:
            // 1 = became positive, 2 = dropped to zero, 0 = unchanged
            int i = 0;
            for (long value : (long[]) this.entries) {
                // Example: a counter going from 0 to 3 records 1, staying at 3 records 0, and
                // dropping back to 0 records 2.
                boolean rotect = value > 0;

                boolean[] changes = (boolean[]) this.pendingEdit;

                if (rotect != changes[i]) {
                    ((int[]) this.values)[i] = rotect ? 1 : 2;
                } else {
                    ((int[]) this.values)[i] = 0;
                }

                // Remembers this state, so the next report compares against it.
                changes[i++] = rotect;
            }

            this.tracking = false;
            // Returns a copy, so callers cannot alter the array that the next report reuses.
            return (int[]) ((int[]) this.values).clone();
        }
    }

    /**
     * Stores the key/value pair; when it changed, queues a single pending update task.
     */
    public boolean writeValue(String key, String value) {
        synchronized (this) {
            // When this returns false, nothing is marked and no task is queued.
            if (!((d_2)((AtomicMarkableReference) this.entries).getReference()).b(key, value)) {
                return false;
            }
            d_2 current = (d_2)((AtomicMarkableReference) this.entries).getReference();
            ((AtomicMarkableReference) this.entries).set(current, true);
        }
        I2.m_2 observer = new I2.m_2(2, this);
        // Loops only while the slot is empty yet the swap fails; once any task is pending, it
        // returns without queuing another.
        while (!((AtomicReference)this.pendingEdit).compareAndSet(null, observer)) {
            if (((AtomicReference)this.pendingEdit).get() != null) {
                return true;
            }
        }
        ((C1.j)((C7.d_2)values).S).Q(observer);
        return true;
    }
}
