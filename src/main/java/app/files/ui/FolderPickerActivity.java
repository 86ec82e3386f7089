/*
 * Abstract activity that lets the user walk down a folder tree in one fragment container and pick
 * a folder; subclasses supply the default text, the select action and the chosen-folder callback.
 * The root level is a FolderListFragment added in onCreate. Each opened folder pushes a
 * FolderListFragment2 onto the back stack, with its share id, parent id and name in the arguments.
 * onBackStackChanged reads whichever fragment is on top to set the back bar, title and buttons.
 * performSearch scopes a search in SharesViewModel2 to that top folder, and two lifecycle
 * coroutines started in onCreate run alongside.
 */
package app.files.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelKt;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.LazyKt;
import kotlinx.coroutines.BuildersKt;
import app.share.options.ClickHandler;
import kotlin.jvm.internal.Intrinsics;
import app.ui2.CloudDriveBaseActivity;
import app.util.CommonUtils;
import com.fenrilix.clouddrive.R;

import java.util.ArrayList;

/**
 * onCreate registers the activity as its own back-stack listener, so every push or pop re-runs
 * onBackStackChanged and with it updateButtonVisibility.
 */
public abstract class FolderPickerActivity extends CloudDriveBaseActivity implements FragmentManager.OnBackStackChangedListener, FileBrowserListener {
    /**
     * The view fields are assigned in onCreate. Reads in this code check for null and throw
     * UninitializedPropertyAccessException, so none may be touched before onCreate has bound them.
     */
    public ConstraintLayout backLayout;
    public ConstraintLayout mainHolder;
    public TextView currentFolderNameView;
    /**
     * Saved and restored across recreation under EXTRA_LOADING_IN_PROGRESS. Only this flag decides
     * whether progressLayout is shown.
     */
    public boolean loadingInProgress;
    public Button selectFolderButton;
    /**
     * Shared with ShareCollector, which fills its files and selectedFiles and attaches it to the
     * top fragment's list.
     */
    public SearchResultsAdapter suggestionAdapter;
    public SearchView searchView;
    public ConstraintLayout progressLayout;
    public TextView searchViewCancelView;
    public Button createFolderButton;

    /**
     * Read by ShareCollector: when true the top fragment attaches the suggestion adapter through
     * its own methods, and when false the collector swaps the adapter into the fragment's recycler
     * itself.
     */
    public boolean dualFragmentMode = true;
    public final ArrayList pendingItems = new ArrayList();
    /**
     * Held as Object, so readers cast it to Lazy. LazyDependency type 0 fetches the FlowManager
     * from Koin on first read. SYNCHRONIZED mode takes a lock, so two threads racing on that read
     * still get one instance.
     */
    public final Object flowManager = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new LazyDependency(this, 0));
    /**
     * LazyDependency type 1 resolves SharesViewModel2. NONE mode takes no lock, so the first read
     * must not race across threads.
     */
    public final Object searchViewModel = LazyKt.lazy(LazyThreadSafetyMode.NONE, new LazyDependency(this, 1));

    public static final int DEFAULT_MODE = 0;

    /**
     * Static helper that takes the activity explicitly. Share id and parent id come only from a
     * FolderListFragment2 on top of the container. At the root, where a FolderListFragment is on
     * top, both go to the search as null. For example, with a top fragment whose arguments hold
     * share "s1" and parent "p1", the job runs with shareId "s1" and parentId "p1".
     */
    public static final void performSearch(FolderPickerActivity folderPickerActivity, String searchTerm) {
        Fragment folderListFragment;
        Fragment folderListFragment2;
        Fragment findFragmentById = folderPickerActivity.getSupportFragmentManager().findFragmentById(2131296601);
        String string = null;
        if (!(findFragmentById instanceof FolderListFragment2)) {
            folderListFragment = null;
        } else {
            folderListFragment = (FolderListFragment2) findFragmentById;
        }
        // requireArguments throws if the fragment has no arguments bundle. Every
        // FolderListFragment2 created in this class gets one before it is added.
        String parentId = folderListFragment != null ? folderListFragment.requireArguments().getString("EXTRAS_PARENT_ID") : null;
        // Looks up the same top fragment again, this time for the share id. Nothing runs between
        // the two lookups, so both see the same fragment.
        Fragment findFragmentById2 = folderPickerActivity.getSupportFragmentManager().findFragmentById(2131296601);
        if (!(findFragmentById2 instanceof FolderListFragment2)) {
            folderListFragment2 = null;
        } else {
            folderListFragment2 = (FolderListFragment2) findFragmentById2;
        }
        if (folderListFragment2 != null) {
            string = folderListFragment2.requireArguments().getString("EXTRAS_SHARE_ID");
        }
        // The first search creates the view model through the lazy property.
        SharesViewModel2 sharesViewModel = (SharesViewModel2) ((Lazy) folderPickerActivity.searchViewModel).getValue();
        String shareId = string;
        // The search term is checked only after the fragment lookups, so a null term still throws
        // before any job is launched.
        Intrinsics.checkNotNullParameter(searchTerm, "searchTerm");
        // Launched in the view model's scope rather than the activity's. The search therefore
        // keeps running through activity recreation and is cancelled when the view model is
        // cleared.
        BuildersKt.launch(ViewModelKt.getViewModelScope(sharesViewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> SearchSuggestionsJobKt.searchSuggestionsJob(sharesViewModel, searchTerm, shareId, parentId, (kotlin.coroutines.Continuation) continuation));
    }

    /**
     * Put into every FolderListFragment2's arguments as EXTRA_DEFAULT_TEXT, both when a folder is
     * opened and when a folder comes back as an activity result.
     */
    public abstract String getDefaultText();

    /**
     * Returns a string resource id that onCreate sets as the select button's text. Subclasses may
     * override it to relabel the button.
     */
    public int getSelectButtonLabel() {
        return 2131886522;
    }

    /**
     * Sets the select, progress and create buttons from the top fragment. Callers pass
     * loadingInProgress as z. Progress follows the field rather than z. The create button copies
     * the select button's final state. For example, with a FolderListFragment2 on top, z false and
     * loading true, all three become VISIBLE. With a FolderListFragment on top, select and create
     * become GONE. With an empty container, select and progress are hidden and the create button
     * is left as it was.
     */
    public final void updateButtonVisibility(boolean z) {
        int i;
        int i2;
        // 8 is View.GONE, the default for each view unless a branch switches it to 0,
        // View.VISIBLE.
        int i3 = 8;
        int i4 = 8;
        int i5 = 8;
        Fragment findFragmentById = getSupportFragmentManager().findFragmentById(2131296601);
        if (findFragmentById != null) {
            if (findFragmentById instanceof FolderListFragment2) {
                Button button2 = this.selectFolderButton;
                if (button2 != null) {
                    // Only inside a folder can the select button appear, and only while z is
                    // false.
                    if (z) {
                        i2 = 8;
                    } else {
                        i2 = 0;
                    }
                    button2.setVisibility(i2);
                    ConstraintLayout constraintLayout = this.progressLayout;
                    if (constraintLayout != null) {
                        // The progress overlay depends on the field alone, in both fragment
                        // branches.
                        if (this.loadingInProgress) {
                            i3 = 0;
                        }
                        constraintLayout.setVisibility(i3);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("progressConstraintLayout");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("selectFolderButton");
                    throw null;
                }
            } else {
                // At the root, or with any fragment other than FolderListFragment2, there is no
                // folder to select.
                Button button3 = this.selectFolderButton;
                if (button3 != null) {
                    button3.setVisibility(8);
                    ConstraintLayout constraintLayout2 = this.progressLayout;
                    if (constraintLayout2 != null) {
                        if (this.loadingInProgress) {
                            i4 = 0;
                        }
                        constraintLayout2.setVisibility(i4);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("progressConstraintLayout");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("selectFolderButton");
                    throw null;
                }
            }
            Button button4 = this.createFolderButton;
            if (button4 != null) {
                Button button5 = this.selectFolderButton;
                if (button5 != null) {
                    // Reads the visibility just set above, so the create button is VISIBLE exactly
                    // when the select button is VISIBLE, and GONE otherwise.
                    if (button5.getVisibility() == 0) {
                        i = 1;
                    } else {
                        i = 0;
                    }
                    if (i != 0) {
                        i5 = 0;
                    }
                    button4.setVisibility(i5);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("selectFolderButton");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("createNewFolderButton");
            throw null;
        }
        // Reached only when the container holds no fragment. The create button is not touched on
        // this path.
        Button button6 = this.selectFolderButton;
        if (button6 != null) {
            button6.setVisibility(8);
            ConstraintLayout constraintLayout3 = this.progressLayout;
            if (constraintLayout3 != null) {
                constraintLayout3.setVisibility(8);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("progressConstraintLayout");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("selectFolderButton");
            throw null;
        }
    }

    public abstract void onSelectClicked();

    /**
     * Handles a folder chosen in another activity by pushing it just as onFolderOpened does. It
     * also sets the title at once, because commit only schedules the transaction.
     */
    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        FragmentTransaction transaction;
        super.onActivityResult(i, i2, intent);
        // All four conditions must hold: request code 991, RESULT_OK (which is -1), a non-null
        // intent, and an internal name extra. Any other result is ignored.
        if (i == 991 && i2 == -1 && intent != null && intent.hasExtra("EXTRAS_INTERNAL_NAME")) {
            String stringExtra = intent.getStringExtra("EXTRAS_INTERNAL_NAME");
            String stringExtra2 = intent.getStringExtra("EXTRAS_FILE_NAME");
            String stringExtra3 = intent.getStringExtra("EXTRAS_SHARE_ID");
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            transaction = CommonUtils.createPair(supportFragmentManager, supportFragmentManager);
            Fragment folderListFragment = new FolderListFragment2();
            Bundle bundle = new Bundle();
            bundle.putString("EXTRAS_FILE_NAME", stringExtra2);
            bundle.putString("EXTRAS_SHARE_ID", stringExtra3);
            // The returned internal name becomes the new fragment's parent id, which performSearch
            // later reads to scope searches.
            bundle.putString("EXTRAS_PARENT_ID", stringExtra);
            bundle.putString("EXTRA_DEFAULT_TEXT", getDefaultText());
            folderListFragment.setArguments(bundle);
            // The argument order is enter, exit, pop-enter, pop-exit. The new page slides in on
            // push and slides out on pop, while the page beneath stays still.
            transaction.setCustomAnimations(R.anim.picker_slide_in, R.anim.picker_stay, R.anim.picker_stay, R.anim.picker_slide_out);
            // add rather than replace keeps the parent list under the new one, so popping the back
            // stack shows it again.
            transaction.add(2131296601, folderListFragment, null);
            transaction.addToBackStack(null);
            transaction.commit();
            TextView textView = this.currentFolderNameView;
            if (textView != null) {
                textView.setText(stringExtra2);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("currentFolderNameTextView");
                throw null;
            }
        }
    }

    /**
     * A FolderListFragment on top means the root: the back bar is made INVISIBLE (4), which keeps
     * its space, and disabled, and the root title is shown. Any other fragment is cast to
     * FolderListFragment2 and must be non-null. The container must therefore hold one of these two
     * types whenever the stack changes.
     */
    @Override // androidx.fragment.app.FragmentManager.OnBackStackChangedListener
    public void onBackStackChanged() {
        Fragment findFragmentById = getSupportFragmentManager().findFragmentById(2131296601);
        if (findFragmentById instanceof FolderListFragment) {
            ConstraintLayout constraintLayout = this.backLayout;
            if (constraintLayout != null) {
                constraintLayout.setVisibility(4);
                ConstraintLayout constraintLayout2 = this.backLayout;
                if (constraintLayout2 != null) {
                    constraintLayout2.setEnabled(false);
                    TextView textView = this.currentFolderNameView;
                    if (textView != null) {
                        textView.setText(getString(2131886536));
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("currentFolderNameTextView");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("backConstraintLayout");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("backConstraintLayout");
                throw null;
            }
        } else {
            ConstraintLayout constraintLayout3 = this.backLayout;
            if (constraintLayout3 != null) {
                constraintLayout3.setVisibility(0);
                ConstraintLayout constraintLayout4 = this.backLayout;
                if (constraintLayout4 != null) {
                    constraintLayout4.setEnabled(true);
                    FolderListFragment2 folderListFragment2 = (FolderListFragment2) findFragmentById;
                    TextView textView2 = this.currentFolderNameView;
                    if (textView2 != null) {
                        Intrinsics.checkNotNull(folderListFragment2);
                        // The title comes from the top fragment's arguments, so after a pop it
                        // goes back to the parent folder's name.
                        textView2.setText(folderListFragment2.requireArguments().getString("EXTRAS_FILE_NAME"));
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("currentFolderNameTextView");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("backConstraintLayout");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("backConstraintLayout");
                throw null;
            }
        }
        // Runs after the title work in both branches, so the buttons always match the fragment
        // just found.
        updateButtonVisibility(this.loadingInProgress);
    }

    /**
     * Binds the views and wires every listener first. It then either adds the root fragment on a
     * fresh start or restores the title and loading flag from the saved bundle. Last, it starts
     * two coroutines in the activity's lifecycle scope.
     */
    @Override
    public void onCreate(Bundle bundle) {
        getWindow().setStatusBarColor(getColor(2131100481));
        getWindow().getDecorView().setSystemUiVisibility(8192);
        super.onCreate(bundle);
        setContentView(2131492895);
        ConstraintLayout findViewById = (ConstraintLayout) findViewById(2131296692);
        // The setter check rejects a null lookup, so the layout must contain this view.
        Intrinsics.checkNotNullParameter(findViewById, "<set-?>");
        this.mainHolder = findViewById;
        ConstraintLayout constraintLayout = (ConstraintLayout) findViewById(2131296850);
        this.progressLayout = constraintLayout;
        if (constraintLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("progressConstraintLayout");
            throw null;
        }
        constraintLayout.setOnClickListener(new DefaultClickListener(0));
        ConstraintLayout constraintLayout2 = (ConstraintLayout) findViewById(2131296366);
        this.backLayout = constraintLayout2;
        if (constraintLayout2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("backConstraintLayout");
            throw null;
        }
        // One SearchViewClickListener class serves four views, told apart by the second argument:
        // 0 for the back bar, 1 for the cancel text, 2 for the view found next, and 3 for the
        // select button.
        constraintLayout2.setOnClickListener(new SearchViewClickListener(this, 0));
        SearchResultsAdapter searchResultsAdapter = new SearchResultsAdapter(this);
        this.suggestionAdapter = searchResultsAdapter;
        // Taps on a suggestion row go to SuggestionItemClickListener, which emits a search-select
        // event on the flow manager.
        searchResultsAdapter.listener = new SuggestionItemClickListener(this);
        this.searchView = (SearchView) findViewById(2131296556);
        TextView findViewById2 = (TextView) findViewById(2131296890);
        this.searchViewCancelView = findViewById2;
        if (findViewById2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("searchViewCancelTextView");
            throw null;
        }
        findViewById2.setOnClickListener(new SearchViewClickListener(this, 1));
        SearchView searchView = this.searchView;
        if (searchView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("searchView");
            throw null;
        }
        searchView.setOnQueryTextListener(new FolderSearchListener(this));
        SearchView searchView2 = this.searchView;
        if (searchView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("searchView");
            throw null;
        }
        // Type 0 makes the listener treat this activity as its target and show the cancel text
        // when the search field gains focus.
        searchView2.setOnQueryTextFocusChangeListener(new FocusChangeListener(0, this));
        this.currentFolderNameView = (TextView) findViewById(2131297039);
        findViewById(2131296396).setOnClickListener(new SearchViewClickListener(this, 2));
        Button button = (Button) findViewById(2131296910);
        this.selectFolderButton = button;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("selectFolderButton");
            throw null;
        }
        // setText gets a string resource id here, not literal text.
        button.setText(getSelectButtonLabel());
        Button button2 = this.selectFolderButton;
        if (button2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("selectFolderButton");
            throw null;
        }
        button2.setOnClickListener(new SearchViewClickListener(this, 3));
        Context applicationContext = getApplicationContext();
        Button button3 = (Button) findViewById(2131296453);
        this.createFolderButton = button3;
        if (button3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("createNewFolderButton");
            throw null;
        }
        button3.setOnClickListener(new ClickHandler(this, 2, applicationContext));
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "getSupportFragmentManager(...)");
        // Registered before the root fragment is added. That add is kept off the back stack, so it
        // does not trigger the listener.
        supportFragmentManager.addOnBackStackChangedListener(this);
        // A null bundle means a fresh start. On recreation the FragmentManager restores the
        // fragment stack in super.onCreate, so only the title and flag need restoring here.
        if (bundle == null) {
            FolderListFragment folderListFragment = new FolderListFragment();
            FragmentManager supportFragmentManager2 = getSupportFragmentManager();
            FragmentTransaction createPair = CommonUtils.createPair(supportFragmentManager2, supportFragmentManager2);
            createPair.add(2131296601, folderListFragment, null);
            // Because this transaction is never added to the back stack, onBackStackChanged is not
            // called for it. The title and both buttons are set by hand below.
            createPair.commit();
            String string = getString(2131886536);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            TextView textView = this.currentFolderNameView;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("currentFolderNameTextView");
                throw null;
            }
            textView.setText(string);
            Button button4 = this.selectFolderButton;
            if (button4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("selectFolderButton");
                throw null;
            }
            button4.setVisibility(8);
            Button button5 = this.createFolderButton;
            if (button5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("createNewFolderButton");
                throw null;
            }
            button5.setVisibility(8);
        } else {
            // Reads the same keys that onSaveInstanceState writes. updateButtonVisibility then
            // finds the fragment that super.onCreate restored.
            this.loadingInProgress = bundle.getBoolean("EXTRA_LOADING_IN_PROGRESS", false);
            TextView textView2 = this.currentFolderNameView;
            if (textView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("currentFolderNameTextView");
                throw null;
            }
            textView2.setText(bundle.getString("EXTRA_SELECTED_FOLDER_NAME"));
            updateButtonVisibility(this.loadingInProgress);
        }
        // Both jobs run in the lifecycle scope, so they are cancelled when the activity is
        // destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> LifecycleFlowCollectorKt.collectWhenStarted(this, (kotlin.coroutines.Continuation) continuation));
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> LifecycleFolderLoaderKt.lifecycleFolderLoader(this, (kotlin.coroutines.Continuation) continuation));
    }

    /**
     * Only checks that all four arguments are non-null. It has no other effect here.
     */
    @Override // app.files.ui.FileBrowserListener
    public void onFileOpened(String str, String str2, String str3, String str4) {
        Intrinsics.checkNotNullParameter(str, "shareId");
        Intrinsics.checkNotNullParameter(str2, "parentId");
        Intrinsics.checkNotNullParameter(str3, "internalName");
        Intrinsics.checkNotNullParameter(str4, "publicName");
    }

    public abstract void onFolderChosen(String str, String str2, String str3);

    /**
     * Pushes a FolderListFragment2 for the opened folder. Unlike the result path, it leaves the
     * title to onBackStackChanged, which reads publicName from the new fragment's arguments once
     * the commit runs.
     */
    @Override // app.files.ui.FileBrowserListener
    public void onFolderOpened(String shareId, String folderId, String publicName) {
        Intrinsics.checkNotNullParameter(shareId, "shareId");
        Intrinsics.checkNotNullParameter(folderId, "folderId");
        Intrinsics.checkNotNullParameter(publicName, "publicName");
        Fragment folderListFragment = new FolderListFragment2();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRAS_FILE_NAME", publicName);
        bundle.putString("EXTRAS_SHARE_ID", shareId);
        bundle.putString("EXTRAS_PARENT_ID", folderId);
        bundle.putString("EXTRA_DEFAULT_TEXT", getDefaultText());
        folderListFragment.setArguments(bundle);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
        // Uses the same animations as the result path, so folders opened either way slide in and
        // out alike.
        beginTransaction.setCustomAnimations(R.anim.picker_slide_in, R.anim.picker_stay, R.anim.picker_stay, R.anim.picker_slide_out);
        beginTransaction.add(2131296601, folderListFragment, null);
        beginTransaction.addToBackStack(null);
        beginTransaction.commit();
    }

    /**
     * Saves the title as plain text, so restoring it needs no fragment lookup.
     */
    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        Intrinsics.checkNotNullParameter(bundle, "outState");
        super.onSaveInstanceState(bundle);
        bundle.putBoolean("EXTRA_LOADING_IN_PROGRESS", this.loadingInProgress);
        TextView textView = this.currentFolderNameView;
        if (textView != null) {
            bundle.putString("EXTRA_SELECTED_FOLDER_NAME", textView.getText().toString());
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("currentFolderNameTextView");
            throw null;
        }
    }
}
