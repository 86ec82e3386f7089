/*
 * A zero-argument function whose invoke switches on an integer id to run one of many unrelated
 * actions against a single stored target object. Each case casts the target to the type it
 * expects, so an id must always be paired with a target of the matching type. Ids 0 to 28 have
 * their own cases, and any other id falls through to claiming a DataStore file. That claim is the
 * only branch that touches state shared across instances: a static path set on
 * SingleProcessDataStore, guarded by that class's static lock. The one-argument constructor fixes
 * the id at 18 for a wrapped function.
 */
package app.settings;

import E7.G_2;
import E7.y_2;

import I6.Unit;

import J6.C_2;

import V6.Function0;
import V6.Function1;

import W0.W_2;

import W6.Intrinsics;
import W6.Lambda;
import W6.Reflection;

import Y0.J_2;
import Y0.K_2;
import Y0.M_2;
import Y0.X_2;

import Y7.q_2;
import Y7.v_2;

import Z0.S_2;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.activity.ComponentActivity;
import androidx.compose.ui.node.LayoutNode;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.e0_2;
import androidx.room.SharedSQLiteStatement;

import app.camera.UploadViewModel;

import b0.H_2;
import b0.s_2;
import b0.t_2;
import b0.u_2;

import b2.SingleProcessDataStore;

import c7.F_2;

import c8.ErrorTypeKind;

import com.fenrilix.clouddrive.ui.settings.FolderSelectorActivity;
import com.fenrilix.clouddrive.ui.upload.CameraActivity;
import com.fenrilix.clouddrive.ui.upload.queue.UploadQueueActivity;
import com.fenrilix.sdk.flows.FlowManager;
import com.fenrilix.sdk.network.NetworkManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import m2.CreationExtras;

import o7.L_2;

import t0.MutableVector;

public final class DispatchFunction extends Lambda implements Function0 {
    /**
     * Selects the branch that invoke runs. Ids 0–28 have their own cases, and every other value
     * reaches the default DataStore-file claim.
     */
    public final int id;
    /**
     * This is the receiver for the chosen branch. If its runtime type differs from the type that
     * case casts to, invoke throws ClassCastException.
     */
    public final Object target;

    public DispatchFunction(int id, Object target) {
        super(0);
        this.id = id;
        this.target = target;
    }

    public DispatchFunction(Function0 function) {
        super(0);
        // The id is pinned to 18, so invoke passes the Iterable returned by the wrapped function
        // to J6.m_2.g1. The cast requires a Lambda subclass, so any other Function0 throws
        // ClassCastException here at construction.
        this.id = 18;
        this.target = (Lambda) function;
    }

    // Registers the produced file so that only one DataStore uses it at a time
    private final Object claimDataStoreFile() {
        // The function in field a is invoked on every claim, and the absolute path string becomes
        // the key that is checked and stored.
        File file = (File) ((SingleProcessDataStore) this.target).a.invoke();
        String absolutePath = file.getAbsolutePath();
        // The contains test and the add run under the same static lock, so two threads racing on
        // one path cannot both pass the test.
        synchronized (SingleProcessDataStore.j) {
            Set set = SingleProcessDataStore.i_2;
            // Paths are only ever added here. A repeat claim of a path already in the set throws
            // IllegalStateException no matter which store makes it.
            if (set.contains(absolutePath)) {
                throw new IllegalStateException("There are multiple DataStores active for the same file: " + file + ". You should either maintain your DataStore as a singleton or confirm that there is no two DataStore's active on the same file (by confirming that the scope is cancelled).");
            }
            Intrinsics.d("it", absolutePath);
            set.add(absolutePath);
        }
        return file;
    }

    @Override
    public final Object invoke() {
        // i serves as the loop index in cases 10 and 13 and as the boolean result in cases 26 and
        // 28. Starting at 0 makes those loops begin at the first element and those results default
        // to false.
        int i = 0;
        switch (this.id) {
            // Cases 0–4 and 7 each pass the target to F_2.J and request an instance from the
            // result's a method by class reference. The class is FlowManager in every one of them
            // except case 4, which requests NetworkManager for a SettingsFragment.
            case 0:
                return F_2.J((AboutFragment) this.target).a(null, Reflection.a.b(FlowManager.class), null);
            case 1:
                return F_2.J((ProfileEditFragment) this.target).a(null, Reflection.a.b(FlowManager.class), null);
            case 2:
                return F_2.J((FolderSelectorActivity) this.target).a(null, Reflection.a.b(FlowManager.class), null);
            case 3:
                return F_2.J((AccountSettingsFragment) this.target).a(null, Reflection.a.b(FlowManager.class), null);
            case 4:
                return F_2.J((SettingsFragment) this.target).a(null, Reflection.a.b(NetworkManager.class), null);
            case 5:
                ComponentActivity activity = (CameraActivity) this.target;
                ViewModelStore viewModelStore = activity.getViewModelStore();
                CreationExtras defaultViewModelCreationExtras = activity.getDefaultViewModelCreationExtras();
                Intrinsics.d("<get-defaultViewModelCreationExtras>(...)", defaultViewModelCreationExtras);
                // The activity's own ViewModelStore and default creation extras, plus F_2.J of the
                // activity, go to C.e_2.f0 together with the UploadViewModel class reference.
                return C.e_2.f0(Reflection.a.b(UploadViewModel.class), viewModelStore, null, defaultViewModelCreationExtras, null, F_2.J(activity), null);
            case 6:
                W0.w_2 owner = ((W_2) this.target).a();
                LayoutNode root = owner.Q;
                int childCount = ((t0.c_2) root.k()).Q.S;
                // This branch compares owner.d0 with the root's current child count. When they are
                // equal, nothing changes and Unit is returned. When they differ, every value in
                // owner.V gets its d flag set, and LayoutNode.K runs on the root only if root.n0.d
                // is still false.
                if (owner.d0 != childCount) {
                    Iterator slots = owner.V.entrySet().iterator();
                    while (slots.hasNext()) {
                        ((W0.o_2) ((Map.Entry) slots.next()).getValue()).d = true;
                    }
                    M_2 node = root.n0;
                    if (!node.d) {
                        LayoutNode.K(root, false, 3);
                    }
                }
                return Unit.a;
            case 7:
                return F_2.J((UploadQueueActivity) this.target).a(null, Reflection.a.b(FlowManager.class), null);
            case 8:
                // Cases 8 and 11 return the target unchanged, typed by the cast.
                return (W5.e_2) this.target;
            case 9:
                // This case makes two passes. The first keeps each key whose b.e().d() is true and
                // which is absent from W7.g_2.c, in the map's insertion order. The second maps
                // every kept key through i(). An empty map yields an empty list.
                Iterator keyIterator = ((LinkedHashMap) ((X7.c_2) this.target).Z.U).keySet().iterator();
                ArrayList filtered = new ArrayList();
                while (true) {
                    boolean hasNext = keyIterator.hasNext();
                    if (!hasNext) {
                        ArrayList mapped = new ArrayList(J6.o_2.q0(filtered, 10));
                        Iterator filteredIterator = filtered.iterator();
                        while (filteredIterator.hasNext()) {
                            mapped.add(((J7.b_2) filteredIterator.next()).i());
                        }
                        return mapped;
                    }
                    Object next = keyIterator.next();
                    J7.b_2 key = (J7.b_2) next;
                    if (key.b.e().d() && !W7.g_2.c.contains(key)) {
                        filtered.add(next);
                    }
                }
            case 10:
                X0.d_2 localManager = (X0.d_2) this.target;
                // The flag f is cleared first. Then two pairs of parallel vectors are drained:
                // layout nodes with their keys, then modifier nodes with theirs. Entry k of a node
                // vector is paired with entry k of its key vector, so each pair must have equal
                // length.
                localManager.f = false;
                HashSet invalidated = new HashSet();
                MutableVector layoutNodes = localManager.d;
                int layoutNodeCount = layoutNodes.S;
                MutableVector layoutNodeKeys = localManager.e;
                // The do-while would read index 0 even when the vector is empty, so this guard
                // skips straight to the clearing.
                if (layoutNodeCount > 0) {
                    Object[] layoutNodeArray = layoutNodes.Q;
                    int layoutIndex = 0;
                    do {
                        LayoutNode layoutNode = (LayoutNode) layoutNodeArray[layoutIndex];
                        X0.h_2 layoutKey = (X0.h_2) layoutNodeKeys.Q[layoutIndex];
                        D0.k_2 headNode = (D0.k_2) layoutNode.m0.e;
                        // Only nodes whose c0_3 is set reach X0.d_2.b, which receives the shared
                        // HashSet alongside the node and key.
                        if (headNode.c0_3) {
                            X0.d_2.b(headNode, layoutKey, invalidated);
                        }
                        layoutIndex++;
                    } while (layoutIndex < layoutNodeCount);
                }
                // Both vectors are cleared whether or not any node qualified, so the next run
                // starts from empty vectors.
                layoutNodes.g();
                layoutNodeKeys.g();
                MutableVector modifierNodes = localManager.b;
                int modifierNodeCount = modifierNodes.S;
                MutableVector modifierNodeKeys = localManager.c;
                // Reuses i, which is still 0 at this point, as the index for the modifier pass.
                if (modifierNodeCount > 0) {
                    Object[] modifierNodeArray = modifierNodes.Q;
                    do {
                        D0.k_2 compatNode = (Y0.d_2) modifierNodeArray[i];
                        X0.h_2 modifierKey = (X0.h_2) modifierNodeKeys.Q[i];
                        if (compatNode.c0_3) {
                            X0.d_2.b(compatNode, modifierKey, invalidated);
                        }
                        i++;
                    } while (i < modifierNodeCount);
                }
                modifierNodes.g();
                modifierNodeKeys.g();
                // This runs after both passes. Because the collection is a HashSet, an element
                // reached from both the layout and modifier passes gets e0() only once.
                Iterator invalidatedNodes = invalidated.iterator();
                while (invalidatedNodes.hasNext()) {
                    ((Y0.d_2) invalidatedNodes.next()).e0();
                }
                return Unit.a;
            case 11:
                return (Y8.a_2) this.target;
            case 12:
                M_2 layoutDelegate = ((LayoutNode) this.target).n0;
                // The o delegate is always flagged. The p delegate can be null, and it is flagged
                // only when present.
                layoutDelegate.o.l0 = true;
                J_2 lookaheadDelegate = layoutDelegate.p;
                if (lookaheadDelegate != null) {
                    lookaheadDelegate.h0 = true;
                }
                return Unit.a;
            case 13:
                K_2 measureDelegate = (K_2) this.target;
                M_2 ownerDelegate = measureDelegate.u0;
                // The first pass resets k to 0. For each child's o delegate it moves X into W,
                // sets X to Integer.MAX_VALUE, clears i0, and promotes an a0 value of 2 to 3.
                ownerDelegate.k = 0;
                MutableVector children = ownerDelegate.a.q();
                int childrenCount = children.S;
                if (childrenCount > 0) {
                    Object[] childArray = children.Q;
                    int childIndex = 0;
                    do {
                        K_2 childDelegate = ((LayoutNode) childArray[childIndex]).n0.o;
                        childDelegate.W = childDelegate.X;
                        childDelegate.X = Integer.MAX_VALUE;
                        childDelegate.i0 = false;
                        if (childDelegate.a0 == 2) {
                            childDelegate.a0 = 3;
                        }
                        childIndex++;
                    } while (childIndex < childrenCount);
                }
                M_2 parentDelegate = measureDelegate.u0;
                MutableVector alignmentChildren = parentDelegate.a.q();
                int alignmentCount = alignmentChildren.S;
                if (alignmentCount > 0) {
                    Object[] alignmentArray = alignmentChildren.Q;
                    int alignmentIndex = 0;
                    do {
                        ((LayoutNode) alignmentArray[alignmentIndex]).n0.o.j0.d = false;
                        alignmentIndex++;
                    } while (alignmentIndex < alignmentCount);
                }
                // This call must come after both reset passes and before the comparison pass,
                // because that pass compares the W value saved in pass one against o() as it
                // stands after this call.
                measureDelegate.s().b0().d();
                LayoutNode parentNode = parentDelegate.a;
                MutableVector placedChildren = parentNode.q();
                int placedCount = placedChildren.S;
                if (placedCount > 0) {
                    Object[] placedArray = placedChildren.Q;
                    int placedIndex = 0;
                    do {
                        LayoutNode placedChild = (LayoutNode) placedArray[placedIndex];
                        // For example, a child whose W was 2 and whose o() now reports 5 triggers
                        // the parent calls. If o() reports Integer.MAX_VALUE, a0() is also called
                        // on that child's delegate.
                        if (placedChild.n0.o.W != placedChild.o()) {
                            // These calls repeat for every mismatching child, not once per parent.
                            parentNode.onZSortedChildrenInvalidated$ui_release();
                            parentNode.t();
                            if (placedChild.o() == Integer.MAX_VALUE) {
                                placedChild.n0.o.a0();
                            }
                        }
                        placedIndex++;
                    } while (placedIndex < placedCount);
                }
                MutableVector finalChildren = parentNode.q();
                int finalCount = finalChildren.S;
                if (finalCount > 0) {
                    Object[] finalArray = finalChildren.Q;
                    // i is still 0 in this case, so the final pass copies j0.d into j0.e for each
                    // child, starting from the first.
                    do {
                        Y0.a_2 alignmentLines = ((LayoutNode) finalArray[i]).n0.o.j0;
                        alignmentLines.e = alignmentLines.d;
                        i++;
                    } while (i < finalCount);
                }
                return Unit.a;
            case 14:
                M_2 placementDelegate = (M_2) this.target;
                // The delegate's q value is handed to the a method of the object that a() returns.
                placementDelegate.a().a(placementDelegate.q);
                return Unit.a;
            case 15:
                X_2 wrappedBy = ((X_2) this.target).a0;
                // a0 may be null, in which case nothing is called and Unit is still returned.
                if (wrappedBy != null) {
                    wrappedBy.w0();
                }
                return Unit.a;
            case 16:
                ((Function1) this.target).invoke(X_2.r0);
                return Unit.a;
            case 17:
                C1.j lazyScope = (C1.j) this.target;
                // getClass() is called only so that a null target throws NullPointerException
                // before any work starts.
                lazyScope.getClass();
                HashSet collectedNames = new HashSet();
                Y7.k_2 deserializedClass = (Y7.k_2) lazyScope.U;
                // Names are gathered from three sources: supertype members that are L_2 or l7.K_2
                // instances, the function protos in g0, and the property protos in h0. Proto names
                // are resolved through F_2.K with b0.b and each proto's V. The HashSet drops any
                // duplicates across the three sources.
                Iterator supertypeIterator = deserializedClass.d0.s().iterator();
                while (supertypeIterator.hasNext()) {
                    for (l7.j member : (Collection<l7.j>) Y6.a_2.A(((a8.x_2) supertypeIterator.next()).A0(), null, 3)) {
                        if ((member instanceof L_2) || (member instanceof l7.K_2)) {
                            collectedNames.add(member.getName());
                        }
                    }
                }
                E7.j classProto = deserializedClass.U;
                Iterator functionIterator = classProto.g0.iterator();
                while (functionIterator.hasNext()) {
                    y_2 functionProto = (y_2) functionIterator.next();
                    collectedNames.add(F_2.K((G7.f_2) deserializedClass.b0.b, functionProto.V));
                }
                Iterator propertyIterator = classProto.h0.iterator();
                while (propertyIterator.hasNext()) {
                    G_2 propertyProto = (G_2) propertyIterator.next();
                    collectedNames.add(F_2.K((G7.f_2) deserializedClass.b0.b, propertyProto.V));
                }
                return C_2.u0(collectedNames, collectedNames);
            case 18:
                return J6.m_2.g1((Iterable) ((Function0) (Lambda) this.target).invoke());
            case 19:
                q_2 memberScope = (q_2) this.target;
                Set classifierNames = memberScope.n();
                // If n() returns null, the case returns null instead of a set. Otherwise it
                // combines m(), the key set of c.c, and n() through two nested C_2.u0 calls.
                if (classifierNames != null) {
                    return C_2.u0(C_2.u0(memberScope.m(), (Iterable) memberScope.c.c.keySet()), (Iterable) classifierNames);
                }
                return null;
            case 20:
                v_2 deserializedScope = (v_2) this.target;
                W2.e_2 scopeContext = deserializedScope.b0;
                // The delegate's c0 value and the context's b value go to the b method of the e
                // field on the context's a, and the result is passed through J6.m_2.c1.
                return J6.m_2.c1(((W7.i) scopeContext.a).e.b(deserializedScope.c0, (G7.f_2) scopeContext.b));
            case 21:
                return new a8.f_2(((a8.i) this.target).b());
            case 22:
                return a8.c_2.r(((a8.G_2) this.target).a);
            case 23:
                return c8.i.c(ErrorTypeKind.CANNOT_COMPUTE_ERASED_BOUND, ((S3.a_2) this.target).toString());
            case 24:
                return e0_2.h((ViewModelStoreOwner) this.target);
            case 25:
                // Each call asks the statement holder to create a new statement through Room's
                // generated accessor, not to reuse one.
                return SharedSQLiteStatement._access$createNewStatement((SharedSQLiteStatement) this.target);
            case 26:
                // True inside a scrollable container or below a view group that delays pressed state
                X0.h_2 scrollableContainerKey = androidx.compose.foundation.gestures.a_2.c;
                s_2 clickableNode = (s_2) this.target;
                // A true result for the scrollable-container key skips the walk and sets i to 1.
                // Otherwise the loop climbs from the parent of the View found through Y0.g_2.p.
                // Meeting a null or non-ViewGroup parent returns false, because i is still 0. The
                // first ancestor whose shouldDelayChildPressedState() is true breaks out of the
                // loop to return true.
                if (!((Boolean) clickableNode.a(scrollableContainerKey)).booleanValue()) {
                    int delay = u_2.b;
                    ViewParent parent = ((View) Y0.g_2.p(clickableNode, S_2.f)).getParent();
                    while (true) {
                        if (parent == null || !(parent instanceof ViewGroup)) {
                            return i != 0;
                        }
                        ViewGroup group = (ViewGroup) parent;
                        if (group.shouldDelayChildPressedState()) {
                            break;
                        }
                        parent = group.getParent();
                    }
                }
                i = 1;
                return i != 0;
            case 27:
                ((t_2) this.target).g0.invoke();
                // The target's g0 callback runs first, and the case then always reports true.
                return true;
            case 28:
                // Walks this node and its children looking for the first focus target
                D0.k_2 focusNode = (H_2) this.target;
                D0.k_2 searchNode = focusNode.Q;
                MutableVector searchStack = null;
                while (true) {
                    H0.f_2 direction = H0.f_2.U;
                    // If no focus target turns up in the chain starting at Q, searchNode becomes
                    // null and the search moves on to the children of Q. That step requires Q's
                    // c0_3 flag to be set.
                    if (searchNode == null) {
                        D0.k_2 rootNode = focusNode.Q;
                        if (!rootNode.c0_3) {
                            throw new IllegalStateException("visitChildren called on an unattached node");
                        }
                        MutableVector branches = new MutableVector(new D0.k_2[16]);
                        D0.k_2 firstChild = rootNode.V;
                        // With no V child, Y0.g_2.b seeds the stack from the root; otherwise the
                        // single child V is pushed.
                        if (firstChild == null) {
                            Y0.g_2.b(branches, rootNode);
                        } else {
                            branches.b(firstChild);
                        }
                        search: while (branches.l()) {
                            // The last entry is popped, so the stack is explored last-in,
                            // first-out.
                            D0.k_2 branch = (D0.k_2) branches.n(branches.S - 1);
                            // When bit 0x400 is absent from T, the branch is not examined itself;
                            // Y0.g_2.b pushes more entries from it and the loop pops again.
                            if ((branch.T & 0x400) == 0) {
                                Y0.g_2.b(branches, branch);
                                continue;
                            }
                            // The loop walks V siblings until one has bit 0x400 in S. Only that
                            // sibling is examined, and the break below ends the sibling walk.
                            for (; branch != null; branch = branch.V) {
                                if ((branch.S & 0x400) != 0) {
                                    MutableVector pending = null;
                                    while (branch != null) {
                                        if (branch instanceof H0.m_2) {
                                            H0.m_2 childTarget = (H0.m_2) branch;
                                            // If the target's c0().a is set, the result comes from
                                            // a.a_2.U; otherwise it comes from C.e_2.u with 7 and
                                            // the direction. The labelled break then ends the
                                            // whole search.
                                            i = childTarget.c0().a ? a.a_2.U(childTarget) ? 1 : 0 : C.e_2.u(childTarget, 7, direction) ? 1 : 0;
                                            break search;
                                        }
                                        if ((branch.S & 0x400) != 0 && branch instanceof Y0.n_2) {
                                            D0.k_2 branchDelegate = ((Y0.n_2) branch).e0;
                                            int branchCount = 0;
                                            for (; branchDelegate != null; branchDelegate = branchDelegate.V) {
                                                if ((branchDelegate.S & 0x400) != 0) {
                                                    // The first matching delegate is followed directly.
                                                    // From the second onward, the held node and each new
                                                    // match go to pending. For example, matches d1 and
                                                    // d2 leave pending holding [d1, d2] and branch null,
                                                    // so the next node comes from Y0.g_2.f(pending).
                                                    if (++branchCount == 1) {
                                                        branch = branchDelegate;
                                                    } else {
                                                        if (pending == null) {
                                                            pending = new MutableVector(new D0.k_2[16]);
                                                        }
                                                        if (branch != null) {
                                                            pending.b(branch);
                                                            branch = null;
                                                        }
                                                        pending.b(branchDelegate);
                                                    }
                                                }
                                            }
                                            if (branchCount == 1) {
                                                continue;
                                            }
                                        }
                                        branch = Y0.g_2.f(pending);
                                    }
                                    break;
                                }
                            }
                        }
                        // This ends the outer loop whether or not the children search found a
                        // target. If nothing matched, i stays 0 and false is returned.
                        break;
                    }
                    if (!(searchNode instanceof H0.m_2)) {
                        // The delegate expansion mirrors the children search: a Y0.n_2 node with
                        // bit 0x400 in S is replaced by its matching e0 delegates. A single match
                        // continues with that delegate directly, and several matches are pushed
                        // onto searchStack.
                        if ((searchNode.S & 0x400) != 0 && searchNode instanceof Y0.n_2) {
                            D0.k_2 delegateNode = ((Y0.n_2) searchNode).e0;
                            int delegateCount = 0;
                            for (; delegateNode != null; delegateNode = delegateNode.V) {
                                if ((delegateNode.S & 0x400) != 0) {
                                    if (++delegateCount == 1) {
                                        searchNode = delegateNode;
                                    } else {
                                        if (searchStack == null) {
                                            searchStack = new MutableVector(new D0.k_2[16]);
                                        }
                                        if (searchNode != null) {
                                            searchStack.b(searchNode);
                                            searchNode = null;
                                        }
                                        searchStack.b(delegateNode);
                                    }
                                }
                            }
                            if (delegateCount == 1) {
                                continue;
                            }
                        }
                        // Any other non-target node is replaced by the next node from searchStack.
                        // When that yields null, the next iteration switches to the children of Q.
                        searchNode = Y0.g_2.f(searchStack);
                        continue;
                    }
                    H0.m_2 focusTarget = (H0.m_2) searchNode;
                    // The same two-way choice as in the children search decides the result for a
                    // target found in the chain of Q.
                    if (focusTarget.c0().a) {
                        i = a.a_2.U(focusTarget) ? 1 : 0;
                    } else {
                        i = C.e_2.u(focusTarget, 7, direction) ? 1 : 0;
                    }
                    break;
                }
                return i != 0;
            default:
                // Every id outside 0–28 ends up here.
                return claimDataStoreFile();
        }
    }
}
