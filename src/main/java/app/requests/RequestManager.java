/*
 * Builds image requests for Uri models and keeps the tracked requests in step with a Lifecycle.
 * The constructor registers this manager, and a connectivity monitor wired to the same
 * RequestTracker, as lifecycle listeners. load() resolves loaders, a transcoder and a data factory
 * from Glide into a LoadPath and returns a RequestBuilder holding the model. onStop pauses running
 * requests into the tracker's pending list and sets paused; onStart clears paused, begins idle
 * requests and empties pending; onDestroy clears every request. onTrimMemory and onLowMemory
 * shrink Glide's memory cache and bitmap pool.
 */
package app.requests;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import cache.MemoryCache;
import app.dispatch.RequestTracker;
import app.versioning.Wrapper;
import bitmap.BitmapPool;
import memory.LruMemoryCache;
import loader.DataDecoder;
import loader.LoaderEntry;
import loader.LoaderPair;
import loader.Registry;
import runnable.DispatchRunnable;
import target.TranscodeTarget;
import resource.DecodedResource;
import transcode.IdentityTranscoders;
import transcode.ResourceTranscoder;
import transcode.TranscoderRegistry;
import lifecycle.ConnectivityMonitor;
import lifecycle.Lifecycle;
import lifecycle.LifecycleListener;
import lifecycle.NoopConnectivityMonitor;
import transition.DefaultTransitionFactory;
import load.DataLoadFactory;
import load.LoadPath;
import request.Request;
import request.SingleRequest;
import logging.LogHelper;
import util.MutableKey;
import util.Util;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Set;

/**
 * Manages and starts requests, pausing and resuming them with lifecycle events.
 */
public final class RequestManager implements LifecycleListener {
    public final Context appContext;
    public final Lifecycle lifecycle;
    public final RequestTracker requestTracker;
    public final Glide glide;
    public final Wrapper requestHandler;

    public RequestManager(
            Context context,
            Lifecycle lifecycle
    ) {

        RequestTracker requestTracker = new RequestTracker(6);
        // The application context is stored rather than the passed context, and load() uses it to
        // fetch the Glide registry.
        this.appContext = context.getApplicationContext();
        this.lifecycle = lifecycle;
        this.requestTracker = requestTracker;
        this.glide = Glide.get(context);
        this.requestHandler = new Wrapper(15, this);
        // The callback receives the same tracker this manager pauses and resumes, so connectivity
        // events act on the same requests.
        ConnectivityCallback connectivityCallback = new ConnectivityCallback(requestTracker);
        // The real monitor is used only when the caller or this app holds ACCESS_NETWORK_STATE;
        // otherwise a no-op monitor is registered in its place.
        LifecycleListener connectivityMonitor =
                context.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED
                        ? new ConnectivityMonitor(context, connectivityCallback)
                        : new NoopConnectivityMonitor();

        // Off the main thread, adding this manager as a listener is posted to the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new DispatchRunnable(10, this, lifecycle, false));
        } else {
            lifecycle.addListener(this);
        }
        // Unlike this manager, the monitor is added on the current thread whichever thread that
        // is.
        lifecycle.addListener(connectivityMonitor);
    }

    /**
     * Returns a request builder to load the given {@link Uri}.
     *
     * @param uri The {@link Uri} containing the model used to load the resource.
     */
    public RequestBuilder load(Uri uri) {
        LoaderEntry inputStreamEntry = ((Registry) Glide.get(appContext).registry).getLoader(Uri.class, InputStream.class);
        LoaderEntry fileDescriptorEntry = ((Registry) Glide.get(appContext).registry).getLoader(Uri.class, ParcelFileDescriptor.class);

        // Either loader is enough to proceed; only when both lookups return null does load()
        // throw.
        if (inputStreamEntry != null || fileDescriptorEntry != null) {

            Class<TranscodeTarget> transcodeClass = TranscodeTarget.class;

            TranscoderRegistry transcoders = (TranscoderRegistry) glide.transcoders;
            ResourceTranscoder registeredTranscoder;

            // The identity transcoder is picked only when the transcode class is DecodedResource
            // itself; otherwise a registered transcoder must be looked up.
            if (DecodedResource.class.equals(transcodeClass)) {
                // fast path, no unwrapping necessary
                registeredTranscoder = IdentityTranscoders.IDENTITY;
            } else {
                // The key is one static object shared by all lookups, so its fields are set and
                // the map read inside one synchronized block; reading after release could pick up
                // fields written by another thread.
                MutableKey searchKey = TranscoderRegistry.reusableKey;
                synchronized (searchKey) {
                    searchKey.resourceClass = DecodedResource.class;
                    searchKey.transcodeClass = transcodeClass;
                    registeredTranscoder = (ResourceTranscoder) transcoders.transcoderMap.get(searchKey);
                }

                // A null lookup means no transcoder maps DecodedResource to the transcode class,
                // so load() stops here instead of building a path without one.
                if (registeredTranscoder == null) {
                    throw new IllegalArgumentException(
                            "No transcoder registered for "
                                    + DecodedResource.class
                                    + " and "
                                    + transcodeClass
                    );
                }
            }
            DataLoadFactory dataFactory = glide.factoryFor(DataDecoder.class, DecodedResource.class);

            // Either entry may be null here, since only one of them needs to exist.
            LoaderPair loaderPair = new LoaderPair(inputStreamEntry, fileDescriptorEntry);
            LoadPath path = new LoadPath(loaderPair, registeredTranscoder, dataFactory);

            // The builder gets the tracker and lifecycle that the callbacks below pause, resume
            // and clear.
            RequestBuilder builder = new RequestBuilder(
                    appContext,
                    Uri.class,
                    path,
                    TranscodeTarget.class,
                    glide,
                    requestTracker,
                    lifecycle
            );
            builder.transitionFactory = new DefaultTransitionFactory(2);
            builder.model = uri;
            // The flag is set alongside the model so the builder records that a model was given.
            builder.isModelSet = true;
            return builder;

        } else throw new IllegalArgumentException(
                "Unknown type "
                        + Uri.class
                        + ". You must provide a Model of a type for which there is a registered"
                        + " ModelLoader, if you are using a custom model, you must first call"
                        + " Glide#register with a ModelLoaderFactory for your custom model class");
    }

    /**
     * Lifecycle callback that resumes the requests that are not cancelled, complete or running.
     */
    @Override
    public void onStart() {
        Util.assertMainThread();
        RequestTracker requestTracker = this.requestTracker;
        // paused is cleared before the loop, so the tracker is already unpaused while requests
        // begin.
        requestTracker.paused = false;
        // Iterates the list Util.snapshot returns for the request set, not the set directly.
        for (Request request : (ArrayList<Request>) Util.snapshot((Set) requestTracker.requests)) {
            SingleRequest singleRequest = (SingleRequest) request;
            // Cancelled, complete and running requests are skipped; any other request is begun
            // again, and pending is emptied afterwards.
            if (!singleRequest.isCancelled() && !singleRequest.isComplete() && !singleRequest.isRunning()) {
                singleRequest.begin();
            }
        }
        ((ArrayList) requestTracker.pending).clear();
    }

    /**
     * Lifecycle callback that pauses running requests and keeps them as pending.
     */
    @Override
    public void onStop() {
        Util.assertMainThread();
        RequestTracker requestTracker = this.requestTracker;
        // paused is set before any request is paused.
        requestTracker.paused = true;
        for (Request request : (ArrayList<Request>) Util.snapshot((Set) requestTracker.requests)) {
            SingleRequest singleRequest = (SingleRequest) request;
            // Only running requests are paused and added to pending; requests in any other state
            // stay as they are.
            if (singleRequest.isRunning()) {
                singleRequest.pause();
                ((ArrayList) requestTracker.pending).add(singleRequest);
            }
        }
    }

    /**
     * Lifecycle callback that clears all tracked requests.
     */
    @Override
    public void onDestroy() {
        RequestTracker requestTracker = this.requestTracker;
        // Each tracked request is cleared, then pending is emptied so no request remains queued
        // after destruction.
        for (Request request : (ArrayList<Request>) Util.snapshot((Set) requestTracker.requests)) {
            ((SingleRequest) request).clear();
        }
        ((ArrayList) requestTracker.pending).clear();
    }

    /**
     * Trims the memory cache and the bitmap pool for the given trim level.
     *
     * @param level the trim level.
     */
    public void onTrimMemory(int level) {
        Glide glide = this.glide;
        Util.assertMainThread();
        MemoryCache memoryCache = (LruMemoryCache) glide.memoryCache;
        // Level 60 or more empties the cache; level 40 to 59 halves it, for example a maxSize of
        // 100 at level 45 gives trimTo(50); lower levels leave it alone.
        if(level >= 60) memoryCache.trimTo(0);
        else
        if(level >= 40) memoryCache.trimTo(memoryCache.maxSize / 2);
        BitmapPool bitmapPool = (BitmapPool) glide.bitmapPool;
        // The message is logged only when the LruBitmapPool tag is loggable at priority 3.
        if (Log.isLoggable("LruBitmapPool", 3)) LogHelper.logLevel(level, "trimMemory, level=", "LruBitmapPool");
        // The pool uses the same thresholds as the cache: cleared at 60 or more, cut to half its
        // maxSize at 40 to 59.
        if (level >= 60)  bitmapPool.clearMemory();
        else if (level >= 40) bitmapPool.trimToSize(bitmapPool.maxSize / 2);
    }

    /**
     * Empties both the cache and the pool unconditionally, the same result as onTrimMemory at
     * level 60 or above.
     */
    public void onLowMemory() {
        Glide glide = this.glide;
        Util.assertMainThread();
        ((LruMemoryCache) glide.memoryCache).trimTo(0);
        ((BitmapPool) glide.bitmapPool).clearMemory();
    }
}
