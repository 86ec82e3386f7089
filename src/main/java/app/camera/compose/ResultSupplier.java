/*
 * A Function0 that yields one of three results chosen by kind. Kind 0 hands a stored breadcrumb to
 * a callback, kind 1 builds a simple type for a class descriptor's type constructor, and the other
 * kinds substitute every member of an owner into a new set. owner and callback hold the inputs,
 * and each branch reads them with its own types.
 */
package app.camera.compose;

import compactcollections.CompactSet;

import descriptors.ClassInfo;
import descriptors.DescriptorBase;
import descriptors.MemberOwner;
import descriptors.ScopeFactory;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import lazyscope.DeferredScope;

import members.Member;

import storage.LockingStorage;
import storage.StorageProvider;

import typemodel.Substitutor;
import typemodel.TypeAttributeSet;
import typemodel.TypeBuilder;
import typemodel.TypeConstructorInfo;

public final class ResultSupplier implements Function0 {
    public final int kind;
    public final Object callback;
    public final Object owner;

    /**
     * Always sets kind 0. The breadcrumb becomes owner and is later passed to the callback.
     */
    public ResultSupplier(Function1 callback, Breadcrumb breadcrumb) {
        this.kind = 0;
        this.callback = callback;
        this.owner = breadcrumb;
    }

    /**
     * Sets kind explicitly; the default branch reads object as a Substitutor.
     */
    public ResultSupplier(DescriptorBase descriptor, Object object, int n) {
        this.kind = n;
        this.owner = descriptor;
        this.callback = object;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                ((Function1) this.callback).invoke((Breadcrumb) this.owner);
                return Unit.INSTANCE;
            }
            case 1: {
                TypeAttributeSet.Companion.getClass();
                // Kind 1 builds the type with empty attributes, no type arguments and false as the
                // last flag. Its scope is a DeferredScope over ScopeFactory(0, this), which keeps
                // a reference to this supplier, with NO_LOCKS storage.
                TypeAttributeSet attributes = TypeAttributeSet.EMPTY;
                TypeConstructorInfo constructor = ((ClassInfo)this.owner).getTypeConstructor();
                List<Object> list = Collections.emptyList();
                ScopeFactory scopeFactory = new ScopeFactory(0, this);
                StorageProvider storage = LockingStorage.NO_LOCKS;
                Intrinsics.d((String)"NO_LOCKS", (Object)storage);
                return TypeBuilder.simpleType(new DeferredScope(storage, scopeFactory), attributes, constructor, list, false);
            }
            default: {
                // Default: each member of the owner is substituted with the stored Substitutor in
                // iteration order, and the results are added to a fresh CompactSet.
                CompactSet res = new CompactSet();
                Iterator<Member> iterator = ((Collection<Member>) ((MemberOwner)this.owner).getMembers()).iterator();
                while (iterator.hasNext()) {
                    Member it = iterator.next();
                    res.add(it.substitute((Substitutor)this.callback));
                }
                return res;
            }
        }
    }
}
