/*
 * Hosts ShareOptionsFragment, giving it the intent's "shareId" extra as its only argument on first
 * creation, and finishes when the fragment calls onCancel through CancelCallback.
 */
package com.fenrilix.clouddrive.ui.folders.options.share_options

import android.os.Bundle
import android.view.View
import app.ui2.CloudDriveBaseActivity
import com.fenrilix.clouddrive.R
import app.share.options.CancelCallback
import app.share.options.ShareOptionsFragment

class ShareOptionsActivity : CloudDriveBaseActivity(), CancelCallback {

    override fun onCancel() {
        finish()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        window.statusBarColor = getColor(R.color.white)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_share_options)

        // This runs only on a fresh start, because a restored fragment already holds its arguments
        // and a second add would duplicate it. A missing extra is passed on as null.
        if (savedInstanceState == null) {
            val shareId = intent.getStringExtra("shareId")


            val fragmentTransaction = supportFragmentManager.beginTransaction()
            val f = ShareOptionsFragment()
            val args = Bundle()
            args.putString("shareId", shareId)
            f.arguments = args
            fragmentTransaction
                    .add(R.id.fragment_holder, f)
            fragmentTransaction.commit()

        }
    }


}
