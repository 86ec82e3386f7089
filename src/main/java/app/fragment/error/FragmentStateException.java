/*
 * Abstract middle layer under FragmentException that groups subclasses such as
 * FragmentReuseException and FragmentTagException, and adds no state.
 */
package app.fragment.error;

import androidx.fragment.app.Fragment;

public abstract class FragmentStateException extends FragmentException {
    public
    FragmentStateException(Fragment fragment, String message) {
        super(fragment, message);
    }
}
