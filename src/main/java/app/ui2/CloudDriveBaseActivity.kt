/*
 * Hides the status bar in landscape and shows it in every other orientation. This runs once in
 * onCreate and again on each configuration change. Separately, the resumed activity is recorded as
 * the application's sdk.currentActivity: it is set on resume and cleared on pause or destroy.
 */
package app.ui2

import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import com.fenrilix.clouddrive.CloudDriveApplication
import androidx.appcompat.app.AppCompatActivity

// Base activity that hides the status bar in landscape and registers itself as the SDK's current activity
abstract class CloudDriveBaseActivity : AppCompatActivity() {

	private var application : CloudDriveApplication? = null

	/**
	 * API 30 and above use the window's insets controller. Older levels fall back to the decor
	 * view's system UI visibility flags. Any orientation other than landscape, including
	 * undefined, shows the status bar.
	 */
	fun applyFullscreenForOrientation(configuration: Configuration) {
		when (configuration.orientation) {
			Configuration.ORIENTATION_LANDSCAPE -> {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
					// The insets controller is nullable, so when it is absent the safe call does
					// nothing and the bar stays as it was.
					window.insetsController?.hide(WindowInsets.Type.statusBars())
				} else {
					window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
				}
			}
			else -> {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
					window.insetsController?.show(WindowInsets.Type.statusBars())
				} else {
					// Zero clears every system UI flag on the decor view, not only the fullscreen
					// one.
					window.decorView.systemUiVisibility = 0
				}
			}
		}
	}

	override fun onConfigurationChanged(newConfig: Configuration) {
		super.onConfigurationChanged(newConfig)
		applyFullscreenForOrientation(newConfig)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// The cast throws ClassCastException if the process's application class is not
		// CloudDriveApplication.
		application = applicationContext as CloudDriveApplication
		window.decorView // the insets controller read below needs the window's decor view installed
		val configuration = resources.configuration
		applyFullscreenForOrientation(configuration)
	}

	final override fun onDestroy() {
		// Clears only while this activity is still the registered one. Another activity that
		// resumed after this one paused therefore keeps its registration when this one is
		// destroyed.
		if (this == application?.sdk?.currentActivity) {
			application?.sdk?.currentActivity = null
		}
		super.onDestroy()
	}

	override fun onPause() {
		if (this == application?.sdk?.currentActivity) {
			application?.sdk?.currentActivity = null
		}
		super.onPause()
	}

	override fun onResume() {
		super.onResume()
		application?.sdk?.currentActivity = this
	}
}
