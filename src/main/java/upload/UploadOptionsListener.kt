package upload

import app.browser.handlers.CancelFragmentListener

/**
 * The host of UploadOptionsFragment (the file browser): the sheet closes itself through
 * onCancelFragment once a source was chosen or the user closed it.
 */
interface UploadOptionsListener : CancelFragmentListener
