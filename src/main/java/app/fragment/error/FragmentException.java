package app.fragment.error;

import lang.Checks;

import androidx.fragment.app.Fragment;

/**
 * Unchecked, and always carries a non-null fragment for handlers to inspect.
 */
public abstract class FragmentException extends RuntimeException {
    public final Fragment fragment;

    public FragmentException(Fragment fragment, String message) {
        Checks.checkNotNullParameter("fragment", fragment);
        super(message);
        this.fragment = fragment;
    }
}
