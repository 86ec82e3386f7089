/*
 * Single adapter class whose one field, source, holds a delegate. The caller passes that delegate
 * in, or the integer constructor picks it. Each method casts source to the type it needs and then
 * forwards work to it, so the class serves many unrelated roles: supertype scope lookup, image
 * crossfades, Kotlin class loading, window inset padding, emoji load state, session event
 * publishing, an encoded key-value store, definition building, pooled entry recycling and list
 * item animations. Only methods matching the type actually held in source can be called; any other
 * throws ClassCastException at its cast. No method here reassigns source.
 */
package app.ui;

import app.dispatch.ErrorConsumer;
import app.event.Encoding;
import app.event.Event;
import app.event.EventPriority;
import app.event.EventTransport;
import app.versioning.Wrapper;

import ui.ViewCallback;
import ui.WindowInsets;

import types.KotlinType;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.camera.camera2.internal.compat.quirk.ExtraCroppingQuirk;
import androidx.camera.camera2.internal.compat.quirk.SmallDisplaySizeQuirk;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sessions.SessionDetails;

import runtime.MutableState;
import runtime.Snapshots;
import runtime.State;
import runtime.StateMergePolicy;

import listview.DefaultAnimator;
import listview.ItemAnimatorBase;
import listview.ListViewHolder;

import values.KeyValueStore;
import values.UrlCodec;
import values.ValuesBuilder;

import adapters.ValueAdapters;
import classloading.ClassLoaders;
import collections.NameSet;
import compat.FixedState;
import compat.LoadCallback;
import definitions.DefinitionBuilder;
import descriptors.ClassDescriptor;
import descriptors.ClassifierDescriptor;
import emoji.EmojiLoader;
import errors.Failures;
import graph.SupertypeProvider;
import inject.Provider;
import insets.InsetPadding;
import iterables.Iterables;
import iterables.SetConversions;
import kotlinclass.LoadedKotlinClass;
import lang.Checks;
import layout.ItemBounds;
import loading.ResourceCallback;
import metadata.MetadataVersion;
import model.Definition;
import model.FallbackImpl;
import names.ClassIdentifier;
import platform.Logger;
import pool.PoolEntry;
import pool.Token;
import quirks.QuirkRegistry;
import resolve.ResolvedMember;
import scopes.LazyScope;
import target.ImageTargetData;
import tasks.Callback;
import text.ClassReader;
import text.StringUtils;
import transition.DrawableTarget;
import transport.Transport;
import util.CharTable;

public final class DelegateHolder implements SupertypeProvider, ResourceCallback, KeyValueStore, DrawableTarget, ViewCallback {

    /**
     * The runtime type of this delegate decides which methods of the holder are usable, because
     * every method casts it without checking.
     */
    public Object source;

    /**
     * The caller must pass an object of the type the later calls will cast to, for example a
     * ClassLoader before resolveKotlinClass or a Bundle before getFirebaseSessionsEnabled.
     */
    public DelegateHolder(Object obj) {
        this.source = obj;
    }

    /**
     * Chooses source by code. Code 5 gives an empty ArrayDeque for recycle. Code 11 gives a
     * DefinitionBuilder for addDefinition. Codes 15 and 16 store whatever the quirk registry
     * returns for that quirk class, which the cast lets through even when it is null. Any other
     * code gives a Logger on API 28 or higher and a FallbackImpl below that.
     */
    public DelegateHolder(int type) {
        switch (type) {
            case 5:
                // reading the field loads CharTable
                char[] chars = CharTable.CHARS;
                this.source = new ArrayDeque(0);
                break;

            case 11:
                this.source = new DefinitionBuilder();
                break;

            case 15:
                this.source = (SmallDisplaySizeQuirk) QuirkRegistry.instance.get(SmallDisplaySizeQuirk.class);
                break;

            case 16:
                ExtraCroppingQuirk quirk = (ExtraCroppingQuirk) QuirkRegistry.instance.get(ExtraCroppingQuirk.class);
                this.source = quirk;
                break;

            default:
                // For example, code 0 on API 30 yields a Logger, while code 0 on API 26 yields a
                // FallbackImpl.
                this.source = Build.VERSION.SDK_INT >= 28 ? new Logger() : new FallbackImpl();
                break;
        }
    }

    /**
     * Nothing to release here; source is left untouched.
     */
    @Override
    public void cleanup() {
    }

    /**
     * source must be a Token. Its id becomes the key as decimal text, so id 42 gives "42".
     */
    @Override
    public String getKey() {
        return String.valueOf(((Token) source).id);
    }

    /**
     * Maps each direct supertype of the given class descriptor to the scope that the LazyScope in
     * source reports for it. A supertype is dropped when its constructor has no declaration, when
     * the original declaration is not a ClassDescriptor, or when findScope returns null. The
     * result is a fresh list that may be empty but is never null.
     */
    @Override
    public final Iterable getNeighbors(Object obj) {
        ClassifierDescriptor foundDeclaration;
        ClassDescriptor classDescriptor = (ClassDescriptor) obj;
        LazyScope lazyScope = (LazyScope) source;
        Checks.checkNotNullParameter("this$0", lazyScope);
        Collection supertypes = classDescriptor.getTypeConstructor().getSupertypes();
        Checks.checkNotNullExpressionValue("it.typeConstructor.supertypes", supertypes);

        ArrayList collection = new ArrayList();

        for (Object next : (Iterable) supertypes) {
            foundDeclaration = ((KotlinType) next).getConstructor().getDeclarationDescriptor();
            // Works from the declaration's original form. A null declaration short-circuits to
            // null, and that supertype is skipped further down.
            ClassifierDescriptor original = foundDeclaration != null ? foundDeclaration.getOriginal() : null;

            ClassDescriptor type = (original instanceof ClassDescriptor) ? (ClassDescriptor) original : null;

            ResolvedMember scope = type != null ? lazyScope.findScope(type) : null;
            if (scope != null) {
                collection.add(scope);
            }
        }
        return (Iterable) collection;

    }

    /**
     * If the image view already shows a drawable, the method crossfades from that old drawable to
     * the new one over 300 ms and returns true. Otherwise it hands the drawable to the
     * DrawableTarget held in source and returns false.
     */
    @Override
    public boolean transition(Object o, ImageTargetData p) {
        Drawable drawable = (Drawable) o;
        ImageView imageView = p.imageView;
        Drawable prev = imageView.getDrawable();

        if (prev != null) {
            TransitionDrawable replacement = new TransitionDrawable(new Drawable[]{prev, drawable});

            // With crossfade enabled the old layer fades out while the new one fades in, instead
            // of staying visible beneath it.
            replacement.setCrossFadeEnabled(true);
            replacement.startTransition(300);
            imageView.setImageDrawable(replacement);
            return true;
        }

        ((DrawableTarget) source).transition(drawable, p);
        return false;
    }

    /**
     * No work to cancel; the method is an empty override.
     */
    @Override
    public void cancel() {
    }

    /**
     * Builds the binary class name and tries to load it with the ClassLoader held in source. Dots
     * in the relative name become '$', so package a.b with relative name Outer.Inner gives
     * "a.b.Outer$Inner". In the root package the result is just "Outer$Inner". The method returns
     * null when the class cannot be loaded or when the reader yields no Kotlin class.
     */
    public Wrapper resolveKotlinClass(ClassIdentifier classId, MetadataVersion jvmMetadataVersion) {
        Checks.checkNotNullParameter("classId", classId);
        Checks.checkNotNullParameter("jvmMetadataVersion", jvmMetadataVersion);
        String replace = StringUtils.replaceChars(classId.getRelativeName().asString(), '.', '$');
        String className = !classId.getPackageName().isRoot()
                ? (classId.getPackageName() + "." + replace)
                : replace;

        Class<?> loadClass = ClassLoaders.tryLoadClass((ClassLoader) source, className);
        if (loadClass == null) {
            return null;
        }

        LoadedKotlinClass factory = ClassReader.readKotlinClass(loadClass);
        return factory != null ? new Wrapper(3, factory) : null;
    }

    /**
     * Copies only the left, top and right insets into the InsetPadding held in source, then
     * applies them. The insets are returned unchanged, so they are not consumed here.
     */
    @Override
    public WindowInsets onApplyWindowInsets(View view, WindowInsets arg) {
        InsetPadding padding = (InsetPadding) source;
        padding.insetLeft = arg.getInsetLeft();
        padding.insetTop = arg.getInsetTop();
        padding.insetRight = arg.getInsetRight();
        padding.applyInsets();
        return arg;
    }

    /**
     * When the emoji loader's state equals 1, the method returns a fixed true state. Otherwise it
     * returns a mutable state that starts false, uses a structural merge policy, and is handed to
     * a LoadCallback registered with the loader, so the callback can change the state later.
     */
    public State createSessionState() {
        EmojiLoader loader = EmojiLoader.getInstance();
        int loadState = loader.getLoadState();

        State state;
        if (loadState == 1) {
            state = new FixedState(true);
        } else {
            MutableState mutableState = Snapshots.mutableStateOf(Boolean.FALSE, StateMergePolicy.STRUCTURAL);

            loader.registerCallback(new LoadCallback(mutableState, this));
            state = mutableState;
        }
        return state;
    }

    /**
     * source must be a Bundle. The method returns null when the key is absent, which keeps "not
     * set" apart from an explicit false; otherwise it returns the stored boolean boxed.
     */
    public Boolean getFirebaseSessionsEnabled() {
        Bundle bundle = (Bundle) source;
        if (!bundle.containsKey("firebase_sessions_enabled")) {
            return null;
        }
        return bundle.getBoolean("firebase_sessions_enabled");
    }

    /**
     * The Provider in source supplies the transport. A JSON-encoded transport for the session
     * stream is then obtained with a Callback built on this holder as its transformer. The event
     * is scheduled at default priority, and ErrorConsumer receives the outcome.
     */
    public void publishSessionEvent(SessionDetails sessionInfo) {

        EventTransport publishingEvent = (EventTransport) ((Provider) source).get();

        Encoding encoding = new Encoding("json");
        Callback transformer = new Callback(27, this);
        ((Transport) publishingEvent).getTransport("FIREBASE_APPQUALITY_SESSION", encoding, transformer)
                .schedule(new Event(sessionInfo, EventPriority.DEFAULT), new ErrorConsumer(11));
    }

    /**
     * The name is encoded the same way appendAll encodes it, so a lookup finds keys that were
     * stored through appendAll. The method returns null, not an empty list, when nothing is stored
     * under that name; otherwise each stored value is decoded back.
     */
    @Override
    public final List getAll(String obj) {
        Checks.checkNotNullParameter("name", obj);
        String encodedName = UrlCodec.encodeParameter(obj, false);
        Iterable iterable = ((ValuesBuilder) source).getAll(encodedName);
        ArrayList collection = null;

        if (iterable != null) {
            collection = new ArrayList(Iterables.sizeOrDefault(iterable, 10));

            for (Object item : iterable) {
                collection.add(UrlCodec.decodeComponent((String) item, 0, 0, true, 11));
            }
        }
        return collection;
    }

    /**
     * Encodes the name and then every value before storing them in the ValuesBuilder. A null
     * element fails its parameter check before anything is appended, and an empty list appends an
     * empty collection.
     */
    @Override
    public final void appendAll(String str, List list) {
        Checks.checkNotNullParameter("name", str);
        Checks.checkNotNullParameter("values", list);
        String encodedName = UrlCodec.encodeParameter(str, false);
        ArrayList collection = new ArrayList(Iterables.sizeOrDefault(list, 10));

        for (final Object item : list) {
            Checks.checkNotNullParameter("<this>", (String) item);
            collection.add(UrlCodec.encodeParameter((String) item, true));
        }
        ((ValuesBuilder) source).appendAll(encodedName, collection);
    }

    /**
     * source must be the DefinitionBuilder that type code 11 creates. Whatever add returns is
     * passed to Failures.throwIfNotNull.
     */
    public void addDefinition(Definition obj) {
        Checks.checkNotNullParameter("definition", obj);
        Failures.throwIfNotNull(((DefinitionBuilder) source).add(obj));
    }

    /**
     * Both references are cleared before pooling, so a pooled entry no longer holds the objects it
     * carried. The deque from type code 5 is unbounded, so offer always adds. The method is
     * synchronized, which serializes concurrent recycles on one holder.
     */
    public synchronized void recycle(PoolEntry poolEntry) {
        poolEntry.first = null;
        poolEntry.second = null;
        ((ArrayDeque) this.source).offer(poolEntry);
    }

    /**
     * Decodes every raw key of the builder's map and collects the results into a set. Two encoded
     * keys that decode to the same name collapse into one entry.
     */
    @Override
    public final Set names() {
        Iterable keys = ((Map) ((ValuesBuilder) source).values).keySet();
        ArrayList elements = new ArrayList(Iterables.sizeOrDefault(keys, 10));
        for (Object next : keys) {
            elements.add(UrlCodec.decodeComponent((String) next, 0, 0, false, 15));
        }
        return SetConversions.toSet(elements);
    }

    /**
     * Converts the ValuesBuilder in source into a NameSet and returns that set's entries.
     */
    @Override
    public final Set entries() {
        return ((NameSet) ValueAdapters.toNameSet((ValuesBuilder) source)).entries();
    }

    /**
     * The index is ignored. Every call returns the same source object, cast to Token.
     */
    @Override
    public final Object getItem(int index) {
        return (Token) source;
    }

    /**
     * Handles an item that appears. With no pre-layout bounds, or with the same left and top, for
     * example (10,20) both before and after, the item is treated as an addition: it is reset, set
     * to alpha 0 and queued in pendingAdditions. Different positions, for example (0,0) then
     * (0,50), go to animateMove instead. The view's X is called only when an animation was
     * scheduled.
     */
    public void animateAppear(ListViewHolder viewHolder, ItemBounds preLayoutInfo, ItemBounds postLayoutInfo) {
        ((RecyclerView) source).getClass();

        // Keeps the holder from being recycled while its animation is pending.
        viewHolder.setRecyclable(false);

        ItemAnimatorBase itemAnimator = (ItemAnimatorBase) ((RecyclerView) source).F0;
        boolean scheduled;

        if (preLayoutInfo == null || (preLayoutInfo.left == postLayoutInfo.left && preLayoutInfo.top == postLayoutInfo.top)) {
            DefaultAnimator animator = (DefaultAnimator) itemAnimator;
            animator.resetAnimation(viewHolder);
            viewHolder.itemView.setAlpha(0.0f);
            animator.pendingAdditions.add(viewHolder);
            scheduled = true;
        } else {
            scheduled = itemAnimator.animateMove(viewHolder, preLayoutInfo.left, preLayoutInfo.top, postLayoutInfo.left, postLayoutInfo.top);
        }

        if (scheduled) {
            ((RecyclerView) source).X();
        }
    }

    /**
     * Handles an item that disappears. When there are no post-layout bounds, the view's current
     * left and top are used. A removed holder, or one whose position did not change, is reset and
     * queued in pendingRemovals. Otherwise the view is laid out at its new position with its size
     * kept and then animated from the old point.
     */
    public void animateMove(ListViewHolder viewHolder, ItemBounds preLayoutInfo, ItemBounds postLayoutInfo) {
        int newLeft;
        int newTop;
        ((RecyclerView) source).S.l(viewHolder);

        ((RecyclerView) source).h(viewHolder);
        viewHolder.setRecyclable(false);

        ItemAnimatorBase itemAnimator = (ItemAnimatorBase) ((RecyclerView) source).F0;

        boolean scheduled;

        int oldLeft = preLayoutInfo.left;
        int oldTop = preLayoutInfo.top;

        View view = viewHolder.itemView;

        if (postLayoutInfo == null) {
            newLeft = view.getLeft();
        } else {
            newLeft = postLayoutInfo.left;
        }

        if (postLayoutInfo == null) {
            newTop = view.getTop();

        } else {
            newTop = postLayoutInfo.top;
        }

        if (viewHolder.isRemoved() || oldLeft == newLeft && oldTop == newTop) {
            DefaultAnimator animator = (DefaultAnimator) itemAnimator;
            animator.resetAnimation(viewHolder);
            animator.pendingRemovals.add(viewHolder);

            scheduled = true;

        } else {
            // For a 100x40 view moving to (0,60), this gives layout(0, 60, 100, 100).
            view.layout(newLeft, newTop, view.getWidth() + newLeft, view.getHeight() + newTop);
            scheduled = itemAnimator.animateMove(viewHolder, oldLeft, oldTop, newLeft, newTop);

        }
        if (scheduled) {
            ((RecyclerView) source).X();
        }
    }

    /**
     * Leaves source null; a method called before source is assigned fails at its cast or
     * dereference.
     */
    public DelegateHolder() {
    }
}
