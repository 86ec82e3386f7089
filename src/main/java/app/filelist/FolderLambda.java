/*
 * Runs one of 29 numbered bodies, or a default body, chosen by caseIndex. Each body reads the
 * source and target objects fixed at construction and returns either a computed value or the unit
 * value x_2.a. Cases 0, 1 and 3 to 17 gather a ViewModelStore, creation extras and a scope for a
 * fragment, then pass them with a view-model class to C.e_2.f0. The other cases update node,
 * placement, view, accessibility or scroll state, or map a list. Nothing is kept between calls, so
 * the casts in each case must match what its creator passed in.
 */
package app.filelist;

import E7.Q_2;
import E7.t_2;

import I6.x_2;

import K8.G_2;

import Q1.d0_2;

import W0.I_2;

import W6.A;
import W6.v_2;
import W6.w_2;

import Y0.K_2;
import Y0.M_2;
import Y0.O_2;
import Y0.X_2;
import Y0.k0_2;
import Y0.l0_2;

import Z0.D0_2;
import Z0.E0_2;
import Z0.s_2;

import a8.b0_2;

import account.AccountFragment;
import account.AccountViewModel;
import account.LoginFragment;
import account.LoginViewModel;

import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.compose.ui.node.LayoutNode;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelStore;

import c7.F_2;

import common.FragmentOwnerLambda;

import details.DetailsFragment;
import details.DetailsViewModel;

import favorites.FavoritesFragment;
import favorites.FavoritesViewModel;

import gallery.GalleryFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

import media.MediaViewModel;

import offline.FragmentHolderLambda;
import offline.OfflineFragment;

import preview.PreviewFragment;
import preview.PreviewFragmentLambda;
import preview.PreviewViewModel;

import recent.RecentFragment;
import recent.RecentFragmentLambda;
import recent.RecentViewModel;

import search.SearchFragment;
import search.SearchFragmentLambda;
import search.SearchViewModel;

import settings.SettingsDetailsFragment;
import settings.SettingsFragment;
import settings.SettingsViewModel;

import sharing.SharingLinkFragment;
import sharing.SharingListFragment;
import sharing.SharingSettingsFragment;
import sharing.SharingViewModel;

import uploads.UploadsFragment;
import uploads.UploadsViewModel;

import app.files2.MainViewModel;
import viewmodels.OfflineViewModel;

/**
 * Several lambda bodies merged into one class; the case index picks the body that runs.
 */
public final class FolderLambda extends W6.l_2 implements V6.a_2 {
   /**
    * Selects the branch in invoke. Any value outside 0 to 28 runs the default branch, which
    * expects source to be a b8.j.
    */
   public final int caseIndex;
   /**
    * The expected type depends on caseIndex. A mismatch only shows at invoke, as a
    * ClassCastException.
    */
   public final Object source;
   public final Object target;

   public FolderLambda(Object source, int caseIndex, Object target) {
      super(0);
      this.caseIndex = caseIndex;
      this.source = source;
      this.target = target;
   }

   /**
    * Casts source and target to the types its case expects, then either returns a value or
    * performs a side effect and returns unit.
    */
   @Override
   public final Object invoke() {
      x_2 unit = x_2.a;
      Object target = this.target;
      Object source = this.source;
      switch (this.caseIndex) {
         case 0: {
            // The store comes from the hosting activity rather than from the fragment. Cases 4, 5,
            // 6 and 10 follow the same pattern.
            FragmentActivity activity = ((FoldersFragmentLambda) target).fragment.t();
            ViewModelStore viewModelStore = activity.getViewModelStore();
            m2.b_2 activityExtras = activity.getDefaultViewModelCreationExtras();
            Fragment fragment = (FoldersFragment) source;
            // Uses the fragment's default extras only when the activity returns null ones.
            m2.b_2 extras = activityExtras == null ? fragment.getDefaultViewModelCreationExtras() : activityExtras;
            m9.a_2 scope = F_2.J(fragment);
            return C.e_2.f0(w_2.a.b(MainViewModel.class), viewModelStore, null, extras, null, scope, null);
         }
         case 1: {
            // Uses the store of the fragment held by the target lambda, while extras and scope
            // come from source. Cases 3, 7 to 9 and 11 to 17 repeat this pattern with their own
            // fragment and view-model types.
            ViewModelStore viewModelStore = ((FoldersFragmentLambda) target).fragment.getViewModelStore();
            Fragment fragment = (FoldersFragment) source;
            m2.b_2 extras = fragment.getDefaultViewModelCreationExtras();
            m9.a_2 scope = F_2.J(fragment);
            return C.e_2.f0(w_2.a.b(FoldersViewModel.class), viewModelStore, null, extras, null, scope, null);
         }
         case 2: {
            // Stores the result of c0 on the target into field Q of source.
            H0.g_2 value = ((H0.m_2) target).c0();
            ((v_2) source).Q = value;
            return unit;
         }
         case 3: {
            ViewModelStore viewModelStore = ((DetailsFragment) ((FragmentOwnerLambda) target).owner).getViewModelStore();
            Fragment fragment = (DetailsFragment) source;
            m2.b_2 extras = fragment.getDefaultViewModelCreationExtras();
            m9.a_2 scope = F_2.J(fragment);
            return C.e_2.f0(w_2.a.b(DetailsViewModel.class), viewModelStore, null, extras, null, scope, null);
         }
         case 4: {
            // Cases 4, 5 and 6 all pass SharingViewModel with the activity's store, so the three
            // sharing fragments hand f0 the same class and store.
            FragmentActivity activity = ((SharingListFragment) ((FragmentOwnerLambda) target).owner).t();
            ViewModelStore viewModelStore = activity.getViewModelStore();
            m2.b_2 activityExtras = activity.getDefaultViewModelCreationExtras();
            Fragment fragment = (SharingListFragment) source;
            m2.b_2 extras = activityExtras == null ? fragment.getDefaultViewModelCreationExtras() : activityExtras;
            m9.a_2 scope = F_2.J(fragment);
            return C.e_2.f0(w_2.a.b(SharingViewModel.class), viewModelStore, null, extras, null, scope, null);
         }
         case 5: {
            FragmentActivity activity = ((SharingLinkFragment) ((FragmentOwnerLambda) target).owner).t();
            ViewModelStore viewModelStore = activity.getViewModelStore();
            m2.b_2 activityExtras = activity.getDefaultViewModelCreationExtras();
            Fragment fragment = (SharingLinkFragment) source;
            m2.b_2 extras = activityExtras == null ? fragment.getDefaultViewModelCreationExtras() : activityExtras;
            m9.a_2 scope = F_2.J(fragment);
            return C.e_2.f0(w_2.a.b(SharingViewModel.class), viewModelStore, null, extras, null, scope, null);
         }
         case 6: {
            FragmentActivity activity = ((SharingSettingsFragment) ((FragmentOwnerLambda) target).owner).t();
            ViewModelStore viewModelStore = activity.getViewModelStore();
            m2.b_2 activityExtras = activity.getDefaultViewModelCreationExtras();
            Fragment fragment = (SharingSettingsFragment) source;
            m2.b_2 extras = activityExtras == null ? fragment.getDefaultViewModelCreationExtras() : activityExtras;
            m9.a_2 scope = F_2.J(fragment);
            return C.e_2.f0(w_2.a.b(SharingViewModel.class), viewModelStore, null, extras, null, scope, null);
         }
         case 7: {
            ViewModelStore viewModelStore = ((SearchFragmentLambda) target).fragment.getViewModelStore();
            Fragment fragment = (SearchFragment) source;
            m2.b_2 extras = fragment.getDefaultViewModelCreationExtras();
            m9.a_2 scope = F_2.J(fragment);
            return C.e_2.f0(w_2.a.b(SearchViewModel.class), viewModelStore, null, extras, null, scope, null);
         }
         case 8: {
            ViewModelStore viewModelStore = ((SettingsFragment) ((FragmentOwnerLambda) target).owner).getViewModelStore();
            Fragment fragment = (SettingsFragment) source;
            m2.b_2 extras = fragment.getDefaultViewModelCreationExtras();
            m9.a_2 scope = F_2.J(fragment);
            return C.e_2.f0(w_2.a.b(SettingsViewModel.class), viewModelStore, null, extras, null, scope, null);
         }
         case 9: {
            // Passes SettingsViewModel, the same class as case 8, but with the store of the
            // settings details fragment.
            ViewModelStore viewModelStore = ((SettingsDetailsFragment) ((FragmentOwnerLambda) target).owner).getViewModelStore();
            Fragment fragment = (SettingsDetailsFragment) source;
            m2.b_2 extras = fragment.getDefaultViewModelCreationExtras();
            m9.a_2 scope = F_2.J(fragment);
            return C.e_2.f0(w_2.a.b(SettingsViewModel.class), viewModelStore, null, extras, null, scope, null);
         }
         case 10: {
            FragmentActivity activity = ((GalleryFragment) ((FragmentOwnerLambda) target).owner).t();
            ViewModelStore viewModelStore = activity.getViewModelStore();
            m2.b_2 activityExtras = activity.getDefaultViewModelCreationExtras();
            Fragment fragment = (GalleryFragment) source;
            m2.b_2 extras = activityExtras == null ? fragment.getDefaultViewModelCreationExtras() : activityExtras;
            m9.a_2 scope = F_2.J(fragment);
            return C.e_2.f0(w_2.a.b(MediaViewModel.class), viewModelStore, null, extras, null, scope, null);
         }
         case 11: {
            ViewModelStore viewModelStore = ((FavoritesFragment) ((FragmentOwnerLambda) target).owner).getViewModelStore();
            Fragment fragment = (FavoritesFragment) source;
            m2.b_2 extras = fragment.getDefaultViewModelCreationExtras();
            m9.a_2 scope = F_2.J(fragment);
            return C.e_2.f0(w_2.a.b(FavoritesViewModel.class), viewModelStore, null, extras, null, scope, null);
         }
         case 12: {
            ViewModelStore viewModelStore = ((AccountFragment) ((FragmentOwnerLambda) target).owner).getViewModelStore();
            Fragment fragment = (AccountFragment) source;
            m2.b_2 extras = fragment.getDefaultViewModelCreationExtras();
            m9.a_2 scope = F_2.J(fragment);
            return C.e_2.f0(w_2.a.b(AccountViewModel.class), viewModelStore, null, extras, null, scope, null);
         }
         case 13: {
            ViewModelStore viewModelStore = ((LoginFragment) ((FragmentOwnerLambda) target).owner).getViewModelStore();
            Fragment fragment = (LoginFragment) source;
            m2.b_2 extras = fragment.getDefaultViewModelCreationExtras();
            m9.a_2 scope = F_2.J(fragment);
            return C.e_2.f0(w_2.a.b(LoginViewModel.class), viewModelStore, null, extras, null, scope, null);
         }
         case 14: {
            ViewModelStore viewModelStore = ((RecentFragmentLambda) target).fragment.getViewModelStore();
            Fragment fragment = (RecentFragment) source;
            m2.b_2 extras = fragment.getDefaultViewModelCreationExtras();
            m9.a_2 scope = F_2.J(fragment);
            return C.e_2.f0(w_2.a.b(RecentViewModel.class), viewModelStore, null, extras, null, scope, null);
         }
         case 15: {
            ViewModelStore viewModelStore = ((OfflineFragment) ((FragmentOwnerLambda) target).owner).getViewModelStore();
            Fragment fragment = (OfflineFragment) source;
            m2.b_2 extras = fragment.getDefaultViewModelCreationExtras();
            m9.a_2 scope = F_2.J(fragment);
            return C.e_2.f0(w_2.a.b(OfflineViewModel.class), viewModelStore, null, extras, null, scope, null);
         }
         case 16: {
            ViewModelStore viewModelStore = ((PreviewFragmentLambda) target).fragment.getViewModelStore();
            Fragment fragment = (PreviewFragment) source;
            m2.b_2 extras = fragment.getDefaultViewModelCreationExtras();
            m9.a_2 scope = F_2.J(fragment);
            return C.e_2.f0(w_2.a.b(PreviewViewModel.class), viewModelStore, null, extras, null, scope, null);
         }
         case 17: {
            // Unlike the other fragment-store cases, target here is a FragmentHolderLambda, and
            // its owner must be an UploadsFragment.
            ViewModelStore viewModelStore = ((UploadsFragment) ((FragmentHolderLambda) target).owner).getViewModelStore();
            Fragment fragment = (UploadsFragment) source;
            m2.b_2 extras = fragment.getDefaultViewModelCreationExtras();
            m9.a_2 scope = F_2.J(fragment);
            return C.e_2.f0(w_2.a.b(UploadsViewModel.class), viewModelStore, null, extras, null, scope, null);
         }
         case 18: {
            // Source's R must hold a W2.e_2. Its a side supplies the object whose e.q is called,
            // and its b side is passed along with target.
            W2.e_2 pair = (W2.e_2) ((C7.d_2) source).R;
            return ((W7.i) pair.a).e.q((Q_2) target, (G7.f_2) pair.b);
         }
         case 19: {
            G_2 nodes = ((LayoutNode) source).m0;
            // Bit value 8 in the head's T gates the whole walk. If that bit is clear, no node is
            // visited and unit is returned.
            if ((((D0.k_2) nodes.e).T & 8) != 0) {
               // Follows the chain from d through each node's U link and descends only into nodes
               // whose S has bit 8 set.
               for (D0.k_2 node = (l0_2) nodes.d; node != null; node = node.U) {
                  if ((node.S & 8) != 0) {
                     D0.k_2 current = node;
                     // Stays null until some node has two or more flagged children, so a walk
                     // along single matches allocates nothing.
                     t0.f_2 pending = null;
                     while (current != null) {
                        if (current instanceof k0_2) {
                           k0_2 configNode = (k0_2) current;
                           // When C() is true, a new d1.j with S set replaces the object in
                           // target's Q. Later nodes pass whatever Q then holds to P.
                           boolean startNewConfig = configNode.C();
                           v_2 configRef = (v_2) target;
                           if (startNewConfig) {
                              d1.j configuration = new d1.j();
                              configRef.Q = configuration;
                              configuration.S = true;
                           }
                           // H() only marks R on the object already in Q, so Q must hold a d1.j
                           // even when no new one was made.
                           if (configNode.H()) {
                              ((d1.j) configRef.Q).R = true;
                           }
                           configNode.P((d1.j) configRef.Q);
                        } else if ((current.S & 8) != 0 && current instanceof Y0.n_2) {
                           // Walk the delegated children; a single match is visited directly, more are queued.
                           D0.k_2 child = ((Y0.n_2) current).e0;
                           // Example: three flagged children A, B and C. A becomes current; at B,
                           // A and then B are pushed and current becomes null; C is pushed next.
                           // current is then left null, so the next node comes from pending.
                           int matches = 0;
                           for (; child != null; child = child.V) {
                              if ((child.S & 8) != 0) {
                                 if (++matches == 1) {
                                    current = child;
                                 } else {
                                    if (pending == null) {
                                       pending = new t0.f_2(new D0.k_2[16]);
                                    }
                                    if (current != null) {
                                       pending.b(current);
                                       current = null;
                                    }
                                    pending.b(child);
                                 }
                              }
                           }
                           // With exactly one match, the loop restarts on that child directly and
                           // leaves pending untouched.
                           if (matches == 1) {
                              continue;
                           }
                        }
                        // Reached after a k0_2 node, a node that does not delegate, or zero or
                        // several matches. The next node comes from Y0.g_2.f on pending, and the
                        // inner loop ends once that yields null.
                        current = Y0.g_2.f(pending);
                     }
                  }
               }
            }
            return unit;
         }
         case 20: {
            M_2 placement = (M_2) source;
            // Takes X from a0 when both exist. Otherwise it asks the owner found through Y0.g_2.A
            // for its placement scope.
            O_2 wrapper = placement.a().a0;
            W0.J_2 placementScope;
            if (wrapper == null || (placementScope = wrapper.X) == null) {
               placementScope = ((s_2) Y0.g_2.A(placement.a)).getPlacementScope();
            }
            K_2 layerNode = (K_2) target;
            V6.k_2 layerBlock = layerNode.q0;
            // Without a layer block, W0.J_2.d receives the coordinator together with r0 and s0
            // unchanged.
            if (layerBlock == null) {
               X_2 coordinator = placement.a();
               long position = layerNode.r0;
               float zIndex = layerNode.s0;
               W0.J_2.d(coordinator, position, zIndex);
            } else {
               W0.K_2 placeable = placement.a();
               long position = layerNode.r0;
               float zIndex = layerNode.s0;
               long offset = placeable.U;
               int offsetDefault = r1.i.c;
               // Both longs pack x in the high 32 bits and y in the low 32 bits, so they are added
               // part by part. For example, position (10, 20) plus offset U of (3, 4) gives (13,
               // 24), which m0.a_2.b packs again for V.
               placeable.V(m0.a_2.b((int) (position >> 32) + (int) (offset >> 32),
                     (int) (position & 0xffffffffL) + (int) (offset & 0xffffffffL)), zIndex, layerBlock);
            }
            return unit;
         }
         case 21: {
            J0.B_2 layerScope = X_2.r0;
            ((X_2) source).l0((J0.o_2) target);
            return unit;
         }
         case 22: {
            Y7.k_2 descriptor = (Y7.k_2) source;
            // Calls j with the descriptor's l0 and the argument, and returns that result passed
            // through J6.m_2.c1.
            W7.c_2 components = ((W7.i) descriptor.b0.a).e;
            t_2 argument = (t_2) target;
            return J6.m_2.c1(components.j(descriptor.l0, argument));
         }
         case 23: {
            return Y8.a_2.c((Y8.a_2) source, (c7.c_2) target);
         }
         case 24: {
            s_2 owner = (s_2) source;
            ViewGroup viewsHandler = owner.getAndroidViewsHandler$ui_release();
            View view = (u1.n_2) target;
            // removeViewInLayout detaches the view without requesting a new layout pass.
            viewsHandler.removeViewInLayout(view);
            HashMap<LayoutNode, u1.h_2> layoutNodeToHolder = owner.getAndroidViewsHandler$ui_release().getLayoutNodeToHolder();
            // The holder-to-node entry is removed first because its value, the node, is the key
            // into the reverse map. If the view had no entry, layoutNode is null and null is the
            // key given to the second remove.
            Object layoutNode = owner.getAndroidViewsHandler$ui_release().getHolderToLayoutNode().remove(view);
            A.c(layoutNodeToHolder).remove(layoutNode);
            WeakHashMap viewMap = d0_2.a;
            // 0 is View.IMPORTANT_FOR_ACCESSIBILITY_AUTO, which resets the view's accessibility
            // importance after removal.
            view.setImportantForAccessibility(0);
            return unit;
         }
         case 25: {
            D0_2 scrollState = (D0_2) source;
            d1.h_2 horizontal = scrollState.U;
            d1.h_2 vertical = scrollState.V;
            Float lastHorizontal = scrollState.S;
            Float lastVertical = scrollState.T;
            float horizontalDelta;
            // A delta is computed only when both the current and the last seen value exist. For
            // example, last 100 and current 140 give 40, while a call with no last value gives 0.
            if (horizontal != null && lastHorizontal != null) {
               horizontalDelta = ((Number) ((V6.a_2) horizontal.a).invoke()).floatValue() - lastHorizontal.floatValue();
            } else {
               horizontalDelta = 0.0F;
            }

            float verticalDelta;
            if (vertical != null && lastVertical != null) {
               verticalDelta = ((Number) ((V6.a_2) vertical.a).invoke()).floatValue() - lastVertical.floatValue();
            } else {
               verticalDelta = 0.0F;
            }

            // This block runs only when at least one axis moved. Either way, the last seen values
            // are refreshed below.
            if (horizontalDelta != 0.0F || verticalDelta != 0.0F) {
               int nodeId = scrollState.Q;
               Z0.G_2 delegate = (Z0.G_2) target;
               int virtualId = delegate.C(nodeId);
               // Bounds are refreshed for the entry keyed by c0, which is a different key from the
               // scrolled node's virtualId.
               E0_2 nodeInfo = (E0_2) delegate.p().get(delegate.c0);
               if (nodeInfo != null) {
                  // An IllegalStateException from setBoundsInScreen is swallowed, so the
                  // invalidate and the scroll bookkeeping below still run.
                  try {
                     AccessibilityNodeInfo accessibilityNode = delegate.d0;
                     if (accessibilityNode != null) {
                        accessibilityNode.setBoundsInScreen(delegate.h(nodeInfo));
                     }
                  } catch (IllegalStateException ignored) {
                  }
               }

               // T is invalidated before the scrolled node's entry is looked up again by
               // virtualId.
               delegate.T.invalidate();
               nodeInfo = (E0_2) delegate.p().get(virtualId);
               if (nodeInfo != null) {
                  d1.n_2 semanticsNode = nodeInfo.a;
                  if (semanticsNode != null) {
                     LayoutNode layoutNode = semanticsNode.c;
                     if (layoutNode != null) {
                        // f0 and g0 record the scroll values by virtualId only when the entry has
                        // both a semantics node and a LayoutNode. y then receives that LayoutNode.
                        if (horizontal != null) {
                           delegate.f0.put(virtualId, horizontal);
                        }

                        if (vertical != null) {
                           delegate.g0.put(virtualId, vertical);
                        }

                        delegate.y(layoutNode);
                     }
                  }
               }
            }

            // The last seen values are overwritten on every call, so the next delta measures from
            // this point. An axis that is null keeps its old value.
            if (horizontal != null) {
               scrollState.S = (Float) ((V6.a_2) horizontal.a).invoke();
            }

            if (vertical != null) {
               scrollState.T = (Float) ((V6.a_2) vertical.a).invoke();
            }

            return unit;
         }
         case 26: {
            ((q8.p_2) source).m((J0.q_2) target);
            return unit;
         }
         case 27: {
            // Invokes target's S as a V6.a_2. The result must be both a d8.c_2 and an a8.x_2, or
            // one of the casts fails.
            d8.c_2 type = (d8.c_2) ((V6.a_2) ((a8.z_2) target).S).invoke();
            return (a8.x_2) type;
         }
         case 28: {
            r0.F_2 local = I_2.a;
            // Reads the value for I_2.a from target through Y0.g_2.p and stores it in source's Q.
            Object value = Y0.g_2.p((b0.G_2) target, local);
            ((v_2) source).Q = value;
            return unit;
         }
         default: {
            // A null list from e's getValue is replaced by J6.u_2.Q before the loop runs.
            Iterable items = (List) ((I6.f_2) ((b8.j) source).e).getValue();
            if (items == null) {
               items = J6.u_2.Q;
            }

            // The result keeps the input order and holds K0(target) for each item. Its initial
            // capacity comes from J6.o_2.q0 with 10.
            ArrayList result = new ArrayList<>(J6.o_2.q0(items, 10));
            for (b0_2 item : (Iterable<b0_2>) items) {
               result.add(item.K0((b8.f_2) target));
            }

            return result;
         }
      }
   }
}
