package app.flow

import android.os.Handler
import app.browser.handlers.FileBrowserBaseActivity

// The previews' banner timing is the base activity's: its cancel-banner runnable on its main handler.
val FileBrowserBaseActivity.hideBannerRunnable: Runnable get() = cancelBannerRunnable
val FileBrowserBaseActivity.handler: Handler get() = mainHandler
