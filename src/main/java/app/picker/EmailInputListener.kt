/*
 * Adds a typed email to the activity's list when the keyboard's done action or the Enter key
 * fires, then notifies the adapter of the new row and clears the input.
 */
package app.picker

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.fenrilix.clouddrive.ui.folders.options.public_link.CreatePublicLinkActivity

class EmailInputListener(
    val activity: CreatePublicLinkActivity,
    val adapter: EmailListAdapter,
) : TextView.OnEditorActionListener {
    override fun onEditorAction(textView: TextView, actionId: Int, keyEvent: KeyEvent?): Boolean {
        return if (actionId == EditorInfo.IME_ACTION_DONE || keyEvent?.keyCode == KeyEvent.KEYCODE_ENTER) {
            val text = textView.text.toString().trim()
            // Blank, duplicate or invalid entries are ignored. Once the list holds 100 addresses,
            // further ones are dropped and the typed text stays in the field, yet returning true
            // still consumes the event.
            if (text.isNotEmpty() && !activity.emailList.contains(text) && activity.viewModel.isEmailValid(text)) {
                if (activity.emailList.size < 100) {
                    activity.emailList.add(text)
                    adapter.notifyItemInserted(activity.emailList.size - 1)
                    activity.emailAutoCompleteTextView.text.clear()
                }
            }
            true
        } else {
            false
        }
    }
}
