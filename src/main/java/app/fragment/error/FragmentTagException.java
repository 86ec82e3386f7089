/*
 * Final FragmentStateException subtype that carries a fragment and message and adds no behaviour
 * of its own.
 */
package app.fragment.error;

import androidx.fragment.app.Fragment;

public final class FragmentTagException extends FragmentStateException {
    public FragmentTagException(Fragment fragment, String message) {
        super(fragment, message);
    }

}
