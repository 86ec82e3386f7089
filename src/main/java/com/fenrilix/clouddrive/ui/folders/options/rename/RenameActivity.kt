/*
 * Hosts a RenameFragment and closes once it reports back. On first creation the four string extras
 * of the launching intent are copied under the same keys into the fragment's arguments. The
 * fragment then calls back through RenameListener. Both outcomes post a CallbackRunnable to the
 * focused view, if there is one, before finishing, and only a completed rename also shows a toast.
 */
package com.fenrilix.clouddrive.ui.folders.options.rename

import android.os.Bundle
import android.view.View
import android.widget.Toast
import app.ui2.CloudDriveBaseActivity
import com.fenrilix.clouddrive.R
import app.dispatch.CallbackRunnable
import rename.RenameFragment
import rename.RenameListener

class RenameActivity : CloudDriveBaseActivity(), RenameListener {

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Status bar styling is set before super.onCreate, and the light-status-bar flag asks for
        // dark icons on the white bar.
        window.statusBarColor = getColor(R.color.white)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_rename_file)

        // This is skipped on recreation, because the fragment manager restores the fragment with
        // its arguments and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            val internalName = intent.getStringExtra("EXTRAS_INTERNAL_NAME")
            val shareId = intent.getStringExtra("EXTRAS_SHARE_ID")
            val fileName = intent.getStringExtra("EXTRAS_FILE_NAME")
            val parentId = intent.getStringExtra("EXTRAS_PARENT_ID")


            val fragmentTransaction = supportFragmentManager.beginTransaction()
            val renameFragment = RenameFragment()
            val args = Bundle()
            args.putString("EXTRAS_FILE_NAME", fileName)
            args.putString("EXTRAS_SHARE_ID", shareId)
            args.putString("EXTRAS_INTERNAL_NAME", internalName)
            args.putString("EXTRAS_PARENT_ID", parentId)

            renameFragment.arguments = args
            fragmentTransaction
                    .add(R.id.fragment_holder, renameFragment)
            fragmentTransaction.commit()

        }
    }

    override fun onClosedWithoutChange() {
        // currentFocus is null when no view has focus; then nothing is posted, but the activity
        // still finishes.
        currentFocus?.run {
            post(CallbackRunnable(this@RenameActivity, 19, this))
        }
        finish()
    }

    override fun onNameChanged() {
        Toast.makeText(this, R.string.rename_success_msg, Toast.LENGTH_SHORT).show()
        currentFocus?.run {
            post(CallbackRunnable(this@RenameActivity, 19, this))
        }

        finish()
    }


}
