/*
 * Packs many unrelated roles into one class: each instance holds an integer type code and a
 * delegate object, and each interface method casts the delegate to the kind its role needs.
 * Constructors choose the code and build or store the delegate; construct() switches on the code,
 * while the other methods assume the matching delegate and throw ClassCastException otherwise.
 * Roles include descriptor visiting that yields callable and property objects, no-argument object
 * creation for Gson's ObjectConstructor, dispatch and cleanup over an ObjectVector of child nodes,
 * lock and image-plane forwarding, search-text and pager callbacks, byte streams and single-use
 * completer attachment.
 */
package app.versioning;

import accessibility.ViewCommand;

import android.content.Context;
import android.media.Image;
import android.view.View;
import android.widget.EditText;

import androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk;
import androidx.viewpager2.widget.ViewPager2;

import annotations.ArrayArgumentVisitor;

import app.dispatch.CreatedResult;
import app.flows.Item;
import app.flows.ItemSource;
import app.sync.EmptyNameResult;
import app.tasks.Config;
import app.tasks.ConfigProvider;
import app.tasks.Quirks;

import cache.SizedCache;

import callables.CallableFunction;
import callables.DeclarationContainer;
import callables.MutableProperty0;
import callables.MutableProperty1;
import callables.MutableProperty2;
import callables.Property0;
import callables.Property1;
import callables.Property2;

import changes.ChangeMap;

import checks.Checks;

import collections.ObjectVector;

import com.google.gson.internal.ObjectConstructor;
import com.google.gson.internal.UnsafeAllocator;
import com.google.gson.o_2;

import concurrent.Completer;
import concurrent.Resolver;

import constants.ClassLiteral;

import descriptors.ClassDescriptor;
import descriptors.ConstructorDescriptor;
import descriptors.PackageFragmentDescriptor;
import descriptors.PackageViewDescriptor;
import descriptors.PropertyDescriptor;
import descriptors.PropertyGetterDescriptor;
import descriptors.PropertySetterDescriptor;
import descriptors.ReceiverParameterDescriptor;
import descriptors.TypeAliasDescriptor;
import descriptors.TypeParameterDescriptor;
import descriptors.ValueParameterDescriptor;

import errors.ReflectionError;

import futures.FutureChain;

import inject.InstanceHolder;
import inject.InstanceProvider;

import input.EditTextHelper;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.concurrent.locks.Lock;

import labels.LabelDefaults;
import labels.LabelProvider;

import layout.Coordinates;

import loading.SourceLoader;

import locking.LockHandle;

import metadata.AnnotationArgumentVisitor;
import metadata.AnnotationArrayArgumentVisitor;

import model.DescriptorVisitor;
import model.FunctionDescriptor;

import modules.ModuleDescriptor;

import names.ClassId;
import names.Name;

import pager.PagerAccessibility;

import reflection.ReflectionUtils;

import search.SearchController;

import sources.DataSource;

import state.Policies;
import state.States;

import streams.StreamSource;

import support.DefaultOptions;
import support.RecordSupport;

import widget.Cancellable;
import widget.QueryTextListener;

public class Wrapper implements ConfigProvider, AnnotationArgumentVisitor, ViewCommand, Resolver, InstanceProvider,
        QueryTextListener, StreamSource, ItemSource, LockHandle, LabelProvider, ObjectConstructor, DescriptorVisitor,
        Cancellable {

    /**
     * Process-wide slot; volatile so that a write on one thread is seen by reads on other threads.
     */
    public static volatile Wrapper instance;

    // Selects the role this instance plays and thereby how delegate is read.
    public final int type;
    /**
     * Its runtime class depends on type: for example a Lock for 18, an ObjectVector of children
     * for 13, and a Class, Type or Constructor for construct().
     */
    public final Object delegate;

    public Wrapper(int type, Object delegate) {
        this.type = type;
        this.delegate = delegate;
    }

    @Override
    public Object get() {
        // Reads the package name from the Context stored in the InstanceHolder delegate; a null
        // name is rejected with an exception instead of being returned.
        String packageName = ((Context) ((InstanceHolder) this.delegate).instance).getPackageName();
        if (packageName == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return packageName;
    }

    public Wrapper(DeclarationContainer type) {
        // Code 26 marks the descriptor-visitor role, whose visit methods read the delegate as this
        // container.
        this.type = 26;
        this.delegate = type;
    }

    public Wrapper(int type) {
        this.type = type;
        // Only codes 13, 17, 21 and 27 get a specific delegate; any other code gets a new empty
        // HashSet.
        switch (type) {
            case 13:
                // Backs the child list with a 16-slot array.
                this.delegate = new ObjectVector(new EmptyNameResult[16]);
                return;
            case 17:
                this.delegate = States.create(null, Policies.DEFAULT);
                return;
            case 21: {
                LabelDefaults defaults = LabelDefaults.INSTANCE;
                this.delegate = LabelDefaults.DEFAULT;
                return;
            }
            case 27:
                this.delegate = new SizedCache(500);
                return;
            default:
                this.delegate = new HashSet<>();
                return;
        }
    }

    @Override
    public Item get(int index) {
        // The index is ignored; every call returns the delegate itself as the Item.
        return (Item) this.delegate;
    }

    public Wrapper(Quirks quirks) {
        this.type = 9;
        // Holds the IncorrectJpegMetadataQuirk looked up from the given quirks; the lookup result
        // is stored as it is.
        IncorrectJpegMetadataQuirk incorrectJpegMetadataQuirk = (IncorrectJpegMetadataQuirk) quirks.get(IncorrectJpegMetadataQuirk.class);
        this.delegate = incorrectJpegMetadataQuirk;
    }

    public Wrapper(Lock lock) {
        this.type = 18;
        this.delegate = lock;
    }

    public Wrapper(EditText text) {
        this.type = 29;
        // Text role: the delegate is an EditTextHelper built around the field, not the field
        // itself.
        this.delegate = new EditTextHelper(text);
    }

    public Wrapper(DataSource type) {
        this.type = 8;
        // Pairs the source with DefaultOptions.INSTANCE in a SourceLoader.
        this.delegate = new SourceLoader(type, DefaultOptions.INSTANCE);
    }

    @Override
    public AnnotationArgumentVisitor visitAnnotation(ClassId classId, Name name) {
        // Annotation arguments of this kind are not visited further: returning null gives no
        // nested visitor.
        return null;
    }

    @Override
    public Object visitPackageFragment(PackageFragmentDescriptor descriptor, Object data) {
        return null;
    }

    /**
     * Lock role: lock and unlock forward to the Lock delegate, so callers must pair them just as
     * with the Lock itself.
     */
    @Override
    public void lock() {
        ((Lock) this.delegate).lock();
    }

    @Override
    public Object visitClass(ClassDescriptor descriptor, Object data) {
        return null;
    }

    @Override
    public Object visitFunction(FunctionDescriptor descriptor, Object data) {
        // Getter, setter and constructor visits all route here, so each kind of function
        // descriptor becomes a CallableFunction tied to the same container.
        return new CallableFunction((DeclarationContainer) this.delegate, descriptor);
    }

    @Override
    public Object visitConstructor(ConstructorDescriptor descriptor, Object data) {
        return visitFunction(descriptor, data);
    }

    @Override
    public void visitClassLiteral(Name name, ClassLiteral value) {
    }

    @Override
    public Object visitPropertyGetter(PropertyGetterDescriptor descriptor, Object data) {
        return visitFunction(descriptor, data);
    }

    @Override
    public Object visitProperty(PropertyDescriptor descriptor, Object data) {
        // the number of receivers decides the property's arity
        int receiverCount = (descriptor.extensionReceiver != null ? 1 : 0) + (descriptor.dispatchReceiver != null ? 1 : 0);
        boolean mutable = descriptor.mutable;
        DeclarationContainer container = (DeclarationContainer) this.delegate;
        // Example: a mutable property with an extension receiver and no dispatch receiver counts 1
        // and yields MutableProperty1; a read-only property with neither receiver counts 0 and
        // yields Property0.
        if (mutable) {
            if (receiverCount == 0) {
                return new MutableProperty0(container, descriptor);
            }
            if (receiverCount == 1) {
                return new MutableProperty1(container, descriptor);
            }
            if (receiverCount == 2) {
                return new MutableProperty2(container, descriptor);
            }
        } else {
            if (receiverCount == 0) {
                return new Property0(container, descriptor);
            }
            if (receiverCount == 1) {
                return new Property1(container, descriptor);
            }
            if (receiverCount == 2) {
                return new Property2(container, descriptor);
            }
        }
        throw new ReflectionError("Unsupported property: " + descriptor);
    }

    @Override
    public void visitEnd() {
    }

    @Override
    public Object visitModule(ModuleDescriptor descriptor, Object data) {
        return null;
    }

    @Override
    public final Object construct() {
        Object target = this.delegate;
        int i = this.type;
        // Codes 22 and 23 pick special strategies; every other code treats the delegate as a
        // no-argument Constructor.
        switch (i) {
            case 22:
                Class cls = (Class) target;
                try {
                    // Allocates the class through UnsafeAllocator without running any constructor;
                    // any failure is rethrown unchecked with the cause attached and advice to
                    // register a creator or adapter.
                    return UnsafeAllocator.INSTANCE.newInstance(cls);
                } catch (Exception e) {
                    throw new RuntimeException(
                            "Unable to create instance of " + cls + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.",
                            e);
                }

            case 23:
                Type type = (Type) target;
                // a raw EnumSet type gives no element class to build from
                if (!(type instanceof ParameterizedType)) {
                    throw new o_2("Invalid EnumSet type: " + type.toString());
                }
                // EnumSet has a single type argument, the enum class
                Type elementType = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (!(elementType instanceof Class)) {
                    throw new o_2("Invalid EnumSet type: " + type.toString());
                }
                // Example: EnumSet<Color> gives an empty EnumSet of Color, while an EnumSet whose
                // argument is a type variable rather than a Class fails with o_2.
                return EnumSet.noneOf((Class) elementType);
            default:
                Constructor constructor = (Constructor) target;
                try {
                    return constructor.newInstance();
                } catch (InstantiationException e2) {
                    throw new RuntimeException("Failed to invoke constructor '" + ReflectionUtils.constructorToString(constructor) + "' with no args", e2);
                } catch (InvocationTargetException e3) {
                    // InvocationTargetException is unwrapped so the constructor's own exception
                    // becomes the cause.
                    throw new RuntimeException("Failed to invoke constructor '" + ReflectionUtils.constructorToString(constructor) + "' with no args", e3.getCause());
                } catch (IllegalAccessException e4) {
                    RecordSupport recordSupport = ReflectionUtils.RECORD_SUPPORT;
                    throw new RuntimeException(
                            "Unexpected IllegalAccessException occurred (Gson 2.10.1). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
                            e4);
                }
        }
    }

    @Override
    public Object visitPackageView(PackageViewDescriptor descriptor, Object data) {
        return null;
    }

    @Override
    public Object visitValueParameter(ValueParameterDescriptor descriptor, Object data) {
        return null;
    }

    public boolean dispatchToChildren(ChangeMap vec,
                                      Coordinates focusOwner,
                                      CreatedResult root,
                                      boolean deferAndCleanUp) {
        // Every child receives the event; the result is true if any child handled it.
        final boolean[] next = {false};
        ObjectVector nodeList = (ObjectVector) this.delegate;
        // An empty list skips the loop and returns false.
        if (nodeList.size > 0) {
            Object[] hosts = nodeList.content;
            // Size is read once before the loop, so the loop visits exactly the entries present at
            // the start.
            int stopAfter = nodeList.size;
            for (int i = 0; ; i++) {
                EmptyNameResult eh = (EmptyNameResult) hosts[i];
                // The child's call sits first in the condition, so it runs for every child even
                // after an earlier one returned true; swapping the operands would skip later
                // children.
                if (eh.dispatchToChildren(vec, focusOwner, root, deferAndCleanUp) || (next[0])) {
                    next[0] = true;
                }
                if (i + 1 >= stopAfter) {
                    break;
                }
            }
        }
        return next[0];
    }

    public float clampScrollDelta(float delta, float offset, float maxScroll) {
        float target = offset + delta;
        // Returns 0 while the move stays within maxScroll in its direction; otherwise returns the
        // part beyond maxScroll, capped at delta. Trace: delta 10, offset 95, max 100 gives target
        // 105 and overshoot 5, so 5; at offset 150 the overshoot is 60 and 10 is returned.
        if (delta >= 0.0f && target <= maxScroll || delta < 0.0f && target > maxScroll) {
            return 0.0f;
        }
        float overshoot = target - maxScroll;
        if (!(Math.abs(delta) < Math.abs(overshoot))) {
            return overshoot;
        }
        return delta;
    }

    public void removeFinishedChildren(CreatedResult root) {
        // Iterate descending so removals leave earlier indices untouched.
        ObjectVector queue = (ObjectVector) this.delegate;
        // Starting from size - 1 also covers an empty list, where the loop body never runs.
        for (int pos = queue.size - 1; pos > -1; pos--) {
            EmptyNameResult trackingWrapper = (EmptyNameResult) queue.content[pos];

            // Children that no longer track any ids are removed.
            if (trackingWrapper.trackedIds.size == 0) {
                queue.removeAt(pos);
            }
        }
    }

    /**
     * Image plane role: these three accessors forward to the Image.Plane delegate.
     */
    public ByteBuffer getBuffer() {
        return ((Image.Plane) this.delegate).getBuffer();
    }

    public int getPixelStride() {
        return ((Image.Plane) this.delegate).getPixelStride();
    }

    public int getRowStride() {
        return ((Image.Plane) this.delegate).getRowStride();
    }

    public void updateChildren() {
        // Detached children are removed and cancelled; attached ones update their own children.
        for (int j = 0; j < ((ObjectVector) this.delegate).size; ) {
            EmptyNameResult lifecycleHost = (EmptyNameResult) ((ObjectVector) this.delegate).content[j];

            // Size is re-read on each pass and j advances only when the entry stays, because
            // removeAt shifts the following entries down into slot j; advancing after a removal
            // would skip one.
            if (!lifecycleHost.node.attached) {
                ((ObjectVector) this.delegate).removeAt(j);
                // The host is cancelled only after it has left the list.
                lifecycleHost.dispatchCancel();
            } else {
                j++;
                lifecycleHost.updateChildren();
            }
        }
    }

    @Override
    public String getLabel() {
        return "";
    }

    @Override
    public void cancel() {
    }

    @Override
    public Config getConfig() {
        // Returns the delegate as the Config; nothing is built per call.
        return (Config) this.delegate;
    }

    @Override
    public void release() {
    }

    @Override
    public void visit(Name name, Object value) {
    }

    @Override
    public void visitEnum(Name name, ClassId enumClassId, Name enumEntryName) {
    }

    @Override
    public void onQueryTextChange(String searchTerm) {
        SearchController controller = (SearchController) this.delegate;
        // Both change and submit apply the term; only change records whether it is now empty, via
        // its zero length.
        SearchController.applySearchTerm(controller, searchTerm);
        controller.searchTermEmpty = searchTerm.length() == 0;
    }

    @Override
    public void onQueryTextSubmit(String searchTerm) {
        SearchController.applySearchTerm((SearchController) this.delegate, searchTerm);
    }

    @Override
    public boolean perform(View view) {
        // The target page is one past the page shown by the clicked pager view.
        int nextItem = ((ViewPager2) view).getCurrentItem() + 1;
        ViewPager2 viewPager = ((PagerAccessibility) this.delegate).viewPager;
        // The move is made only when k0 is set on the delegate's pager, yet true is returned
        // either way.
        if (viewPager.k0) {
            viewPager.b(nextItem);
        }
        return true;
    }

    @Override
    public Object visitTypeAlias(TypeAliasDescriptor descriptor, Object data) {
        return null;
    }

    @Override
    public Object openStream(int index) {
        // Each call wraps the delegate bytes in a new stream starting at offset 0, so streams
        // opened earlier are not disturbed; the index is ignored.
        return new ByteArrayInputStream((byte[]) this.delegate);
    }

    @Override
    public AnnotationArrayArgumentVisitor visitArray(Name name) {
        // Only the argument named "b" gets an array visitor, built with this wrapper and 2; any
        // other array argument is skipped with null.
        if ("b".equals(name.asString())) {
            return new ArrayArgumentVisitor(this, 2);
        }
        return null;
    }

    @Override
    public Object visitTypeParameter(TypeParameterDescriptor descriptor, Object data) {
        return null;
    }

    @Override
    public Object visitReceiverParameter(ReceiverParameterDescriptor descriptor, Object data) {
        return null;
    }

    @Override
    public Object visitPropertySetter(PropertySetterDescriptor descriptor, Object data) {
        return visitFunction(descriptor, data);
    }

    @Override
    public Object attachCompleter(Completer completer) {
        FutureChain chain = (FutureChain) this.delegate;
        // A completer can be attached once: the check passes only while the chain's completer is
        // still null, so a second call is refused before overwriting it.
        Checks.checkState("The result can only set once!", chain.completer == null);
        chain.completer = completer;
        // The returned text only describes the chain.
        return "FutureChain[" + chain + "]";
    }

    @Override
    public void unlock() {
        ((Lock) this.delegate).unlock();
    }
}
