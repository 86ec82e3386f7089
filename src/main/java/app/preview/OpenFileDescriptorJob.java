/*
 * Coroutine body that checks whether a content URI can be opened for reading through the video
 * fragment's content resolver. The descriptor is closed right away, so on success the job only
 * returns Unit. A null descriptor or any exception, checked ones included, propagates to the
 * coroutine's caller.
 */
package app.preview;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;

public final class OpenFileDescriptorJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VideoPreviewFragment owner;
    public final Uri uri;

    public OpenFileDescriptorJob(VideoPreviewFragment videoPreviewFragment, Uri uri, Continuation continuation) {
        super(2, continuation);
        this.owner = videoPreviewFragment;
        this.uri = uri;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new OpenFileDescriptorJob(this.owner, this.uri, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        OpenFileDescriptorJob openFileDescriptorJob = (OpenFileDescriptorJob) create(obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        openFileDescriptorJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            // requireContext throws IllegalStateException when the fragment is not attached, and
            // that exception also goes through the catch below.
            ContentResolver contentResolver = this.owner.requireContext().getContentResolver();
            Uri uri = this.uri;
            // Only checks that the file can be opened for reading
            ParcelFileDescriptor openFileDescriptor = contentResolver.openFileDescriptor(uri, "r");
            if (openFileDescriptor != null) {
                // Closing the descriptor here keeps the check from holding an open descriptor.
                CloseableKt.closeFinally(openFileDescriptor, null);
                return Unit.INSTANCE;
            }
            throw new FileNotFoundException("File not found for URI: " + uri);
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    // invokeSuspend cannot declare checked exceptions, so they are rethrown unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown without
        // wrapping. The return type only lets callers write throw, and the method never returns.
        throw (T) throwable;
    }
}
