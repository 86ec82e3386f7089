/*
 * Base unchecked exception that keeps the fragment it concerns next to its message. Subclasses
 * only pass both values through.
 */
package app.fragment.error;

import kotlin.jvm.internal.Intrinsics;

import androidx.fragment.app.Fragment;

public abstract class FragmentException extends RuntimeException {
    public final Fragment fragment;

    public FragmentException(Fragment fragment, String message) {
        super(message);
        // The superclass constructor runs first, so a null fragment fails this check after the
        // message is already set.
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        this.fragment = fragment;
    }
}
