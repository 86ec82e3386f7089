/*
 * Concrete, final member of the FragmentException family that carries the affected fragment and a
 * message.
 */
package app.fragment.error;

import androidx.fragment.app.Fragment;

public final class FragmentAddException extends FragmentException {
    public FragmentAddException(Fragment fragment, String message) {
        super(fragment, message);
    }

}
