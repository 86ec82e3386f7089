package com.fenrilix.clouddrive.ui.upload.queue

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.flow.FlowEventHandler
import app.queue.UploadQueueFragment
import app.ui2.CloudDriveBaseActivity
import app.ui.options.ClickDispatcher
import com.fenrilix.clouddrive.R
import com.fenrilix.sdk.flows.FlowManager
import org.koin.android.ext.android.inject

/**
 * The upload queue screen (from the browser's upload bar or a file still uploading): the list is
 * UploadQueueFragment; the close button is ClickDispatcher 10, and a full device storage shows a
 * snackbar on mainHolder (FlowEventHandler 26).
 */
class UploadQueueActivity : CloudDriveBaseActivity() {

    val flowManager: FlowManager by inject()
    lateinit var mainHolder: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upload_queue)
        mainHolder = findViewById(R.id.upload_queue_main_holder)
        findViewById<View>(R.id.upload_queue_close).setOnClickListener(ClickDispatcher(10, this))
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.upload_queue_content, UploadQueueFragment())
                .commit()
        }
        flowManager.collectEvent(lifecycleScope) { FlowEventHandler(26, this).invoke(it) }
    }
}
