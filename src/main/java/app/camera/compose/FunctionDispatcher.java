/*
 * Bundles many two-argument lambdas in one Function2, picked by kind. Kind 0 takes the id out of a
 * breadcrumb, kinds 1 and 2 look up a serializer for a class and its type arguments, and kind 3
 * builds the database from a dependency scope. The remaining kinds have the (accumulator, element)
 * shape for folding over the elements of a coroutine context: keeping a flag, merging, counting,
 * finding or recording thread-scoped elements. The only state is kind.
 */
package app.camera.compose;

import com.fenrilix.sdk.di.ModulesKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import parameters.InjectionParameters;

import reflection.ClassRef;

import scopes.DependencyScope;

import serialization.SerializerLookup;

import serializers.Serializer;
import serializers.TypeArgumentClassifier;

import serialmodules.EmptyModule;

import threadcontext.ThreadScopedElement;
import threadcontext.ThreadStateSnapshot;

public final class FunctionDispatcher implements Function2 {
    /**
     * Chosen once in the constructor. Any value above 9 runs the thread-state branch.
     */
    public final int kind;

    public FunctionDispatcher(int n) {
        this.kind = n;
    }

    @Override
    public final Object invoke(Object breadcrumb, Object object2) {
        switch (this.kind) {
            case 0: {
                // Kind 0: the result depends only on the breadcrumb and is its id.
                int n = ((Integer)breadcrumb).intValue();
                Breadcrumb breadcrumb2 = (Breadcrumb)object2;
                Intrinsics.e((String)"breadcrumb", (Object)breadcrumb2);
                return breadcrumb2.id;
            }
            case 1: {
                ClassRef clazz = (ClassRef)breadcrumb;
                List types = (List)object2;
                Intrinsics.e((String)"clazz", (Object)clazz);
                Intrinsics.e((String)"types", (Object)types);
                // Kind 1 resolves a serializer for each type argument against an empty module,
                // passing the flag true. checkNotNull throws if no list comes back, and the
                // classifier built from the types with index 0 goes to parametrizedSerializer.
                ArrayList list = SerializerLookup.serializersForTypes(EmptyModule.INSTANCE, types, true);
                Intrinsics.checkNotNull((Object)list);
                return SerializerLookup.parametrizedSerializer(clazz, list, new TypeArgumentClassifier(types, 0));
            }
            case 2: {
                ClassRef clazz = (ClassRef)breadcrumb;
                List arguments = (List)object2;
                Intrinsics.e((String)"clazz", (Object)clazz);
                Intrinsics.e((String)"types", (Object)arguments);
                // Kind 2 is kind 1 with index 1 in the classifier, and any serializer found is
                // wrapped as nullable. When no serializer is found, null is returned instead.
                ArrayList list = SerializerLookup.serializersForTypes(EmptyModule.INSTANCE, arguments, true);
                Intrinsics.checkNotNull((Object)list);
                Serializer serializer = SerializerLookup.parametrizedSerializer(clazz, list, new TypeArgumentClassifier(arguments, 1));
                if (serializer == null) return null;
                return SerializerLookup.nullable(serializer);
            }
            case 3: {
                // Kind 3 delegates to createDatabase with the scope and its injection parameters.
                return ModulesKt.createDatabase((DependencyScope)breadcrumb, (InjectionParameters)object2);
            }
            case 4: {
                // Kind 4 returns the accumulator unchanged, so a fold using it ends with its
                // initial boolean.
                boolean result = (Boolean)breadcrumb;
                CoroutineContext.Element element = (CoroutineContext.Element)object2;
                return result;
            }
            case 5: {
                // Kinds 5 and 6 both add each element to the running context, so a fold from an
                // initial context merges every element into it.
                CoroutineContext context = (CoroutineContext)breadcrumb;
                CoroutineContext.Element element = (CoroutineContext.Element)object2;
                return context.plus(element);
            }
            case 6: {
                CoroutineContext context = (CoroutineContext)breadcrumb;
                CoroutineContext.Element element = (CoroutineContext.Element)object2;
                return context.plus(element);
            }
            case 7: {
                // Kind 7 adds one per element; folding three elements from 0 yields 3.
                int acc = (Integer)breadcrumb;
                CoroutineContext.Element element = (CoroutineContext.Element)object2;
                return acc + 1;
            }
            case 8: {
                // Kind 8 counts ThreadScopedElements while keeping a lone one. From an accumulator
                // of 0, the first such element returns itself. The next one sees a non-Integer
                // accumulator, takes a count of 1 and returns 2, then 3, and so on. Other elements
                // leave the accumulator untouched.
                Object acc = breadcrumb;
                CoroutineContext.Element element = (CoroutineContext.Element)object2;
                if (element instanceof ThreadScopedElement) {
                    Integer n = acc instanceof Integer ? (Integer)acc : null;
                    int count = n != null ? n : 1;
                    return count == 0 ? element : Integer.valueOf(count + 1);
                }
                return acc;
            }
            case 9: {
                // Kind 9 keeps the first ThreadScopedElement it meets, starting from null, and
                // ignores later ones.
                ThreadScopedElement found = (ThreadScopedElement)breadcrumb;
                CoroutineContext.Element element = (CoroutineContext.Element)object2;
                if (found == null && element instanceof ThreadScopedElement) {
                    found = (ThreadScopedElement)element;
                }
                return found;
            }
            default: {
                // Default: for each ThreadScopedElement, update is called with the snapshot's
                // context. Its return value is saved at the current index next to the element, and
                // then the index advances. The arrays need one slot per such element, or the store
                // throws ArrayIndexOutOfBoundsException.
                ThreadStateSnapshot state = (ThreadStateSnapshot)breadcrumb;
                CoroutineContext.Element element = (CoroutineContext.Element)object2;
                if (!(element instanceof ThreadScopedElement)) return state;
                ThreadScopedElement threadElement = (ThreadScopedElement)element;
                Object oldValue = threadElement.update(state.context);
                int n = state.index;
                state.values[n] = oldValue;
                state.index = n + 1;
                state.elements[n] = threadElement;
                return state;
            }
        }
    }
}
