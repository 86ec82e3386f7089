package app.intents;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opening a file of the content provider in another app.
 */
public final class OpenFileIntents {
    private OpenFileIntents() {
    }

    /** Whether an installed app can view the uri. */
    public static boolean canOpen(Context context, Uri uri) {
        return createOpenIntent(context, uri).resolveActivity(context.getPackageManager()) != null;
    }

    /** ACTION_VIEW of the uri with its MIME type, readable by the receiving app. */
    public static Intent createOpenIntent(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, context.getContentResolver().getType(uri));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
