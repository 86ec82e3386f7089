package pincode

import app.ui2.CloudDriveBaseActivity

/** Base of the PIN screen: the app's base activity. */
abstract class BaseActivity : CloudDriveBaseActivity()
