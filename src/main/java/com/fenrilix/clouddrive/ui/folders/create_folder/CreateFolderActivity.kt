package com.fenrilix.clouddrive.ui.folders.create_folder

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.createfolder.CreateFolderClickListener
import app.createfolder.CreateFolderEventHandler
import app.createfolder.CreateFolderViewModel
import app.ui2.CloudDriveBaseActivity
import com.airbnb.lottie.LottieAnimationView
import com.fenrilix.clouddrive.R
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Activity for inputting user's data in creating a new folder.
 */
class CreateFolderActivity : CloudDriveBaseActivity() {

    /** Lazily created view model. */
    @JvmField val viewModel: Lazy<CreateFolderViewModel> = viewModel()

    /** [EditText] element to input folder name. */
    lateinit var folderNameEditText: EditText

    /** The Create [TextView]. */
    lateinit var createTextView: TextView

    /** [TextView] for displaying possible error. */
    lateinit var errorMessageTextView: TextView

    /** The progress bar - only shown when folder is being created. */
    lateinit var progressBar: LottieAnimationView

    /** The Cancel [Button]. */
    lateinit var cancelButton: Button

    /** Whether the folder creation is in progress. */
    @JvmField var loadingInProgress: Boolean = false

    /** @suppress */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Light status bar color with dark icons (SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) so the icons
        // stay readable.
        window.statusBarColor = getColor(R.color.primaryLightColor)
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_folder)

        folderNameEditText = findViewById(R.id.create_folder_name)
        errorMessageTextView = findViewById(R.id.create_folder_error_message)
        progressBar = findViewById(R.id.progress_bar)
        createTextView = findViewById(R.id.create_folder_create)
        cancelButton = findViewById(R.id.create_folder_cancel)

        // Restoring the flag keeps a creation that was running across recreation in the loading
        // state, instead of enabling input again.
        savedInstanceState?.let {
            loadingInProgress = it.getBoolean(EXTRA_LOADING_IN_PROGRESS, false)
        }

        // shouldShow means the inputs are enabled, so it is the negation of the loading flag.
        setLoading(shouldShow = !loadingInProgress)
        // Caps the folder name at 255 characters, whether typed or pasted.
        folderNameEditText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(255))

        createTextView.setOnClickListener(CreateFolderClickListener(
            this,
            CreateFolderActivity.CREATE_FOLDER_STATE_CREATE
        ))
        cancelButton.setOnClickListener(CreateFolderClickListener(
            this,
            CreateFolderActivity.CREATE_FOLDER_STATE_CANCEL
        ))
        // Collected in lifecycleScope, so event handling stops when the activity is destroyed.
        viewModel.value.flowManager.collectEvent(lifecycleScope, CreateFolderEventHandler(this, 0))
    }

    /**
     * On a successful result, requests the creation of the folder
     * and switches to the loading state.
     *
     * @suppress
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when(requestCode) {
            // Only request code 989 with RESULT_OK starts the creation; other codes and results
            // are ignored.
            989 -> {
                when(resultCode) {
                    Activity.RESULT_OK -> {
                        // The ids come from the intent that started this activity, not from the
                        // result data.
                        val parentId = intent.getStringExtra("EXTRAS_PARENT_ID")
                        val rootId = intent.getStringExtra("EXTRAS_SHARE_ID")
                        val folderName = folderNameEditText.text.toString()

                        viewModel.value.emitFolderAction(
                            parentId,
                            rootId,
                            folderName
                        )

                        // Marking loading here lets onSaveInstanceState carry it across
                        // recreation. Any earlier error message is hidden.
                        loadingInProgress = true
                        errorMessageTextView.visibility = View.GONE
                        setLoading(shouldShow = false)
                    }
                }
            }
        }
    }

    /**
     * Switch between the input state and the loading state, blocking multiple clicks by
     * disabling [createTextView] while loading.
     *
     * @param shouldShow Whether the inputs are enabled; when false the [progressBar] is shown.
     */
    fun setLoading(shouldShow: Boolean) {
        // true: the progress bar is hidden but keeps its space (INVISIBLE) and the inputs work.
        // false: the progress bar is shown and the inputs are disabled, so a second create click
        // cannot be sent.
        when(shouldShow) {
            true -> {
                progressBar.visibility = View.INVISIBLE
                folderNameEditText.isEnabled = true
                createTextView.isEnabled = true
            }
            false -> {
                progressBar.visibility = View.VISIBLE
                folderNameEditText.isEnabled = false
                createTextView.isEnabled = false
            }
        }
    }

    /** @suppress */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the loading flag is saved here; the typed name is left to the EditText's own state
        // saving.
        outState.putBoolean(EXTRA_LOADING_IN_PROGRESS, loadingInProgress)
    }

    companion object {
        /** Used to handle when the user pressed the create button. */
        const val CREATE_FOLDER_STATE_CREATE = 0

        /** Used to handle when the user pressed the cancel button. */
        const val CREATE_FOLDER_STATE_CANCEL = 1

        private const val EXTRA_LOADING_IN_PROGRESS = "EXTRA_LOADING_IN_PROGRESS"
    }
}
