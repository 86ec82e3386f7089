/*
 * A click listener keyed by an action code; onClick handles only code 0, where it reads
 * FolderPickerActivity.DEFAULT_MODE, and ignores every other code.
 */
package app.files.ui;

import android.view.View;

public final class DefaultClickListener implements View.OnClickListener {
    public final int action;

    public DefaultClickListener(int action) {
        this.action = action;
    }

    private final void ignoreClick(View view) {}

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                int currentMode = FolderPickerActivity.DEFAULT_MODE;
                break;
        }
    }
}
