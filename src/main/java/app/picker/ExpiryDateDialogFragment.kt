/*
 * Shows a full-screen list of expiry choices read from a string array resource, optionally cut
 * down around a default. Row clicks go, with the shown options, to an ExpiryOptionClickListener.
 * The ChoiceListAdapter runs in its default MODE_RADIO, so the passed position is a preset value
 * whose row gets the check.
 */
package app.picker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import app.ui.options.ClickDispatcher
import com.fenrilix.clouddrive.R
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import java.util.ArrayList

class ExpiryDateDialogFragment: DialogFragment() {
    /** The public link screen's view model (the activity's), which the list listeners write to. */
    @JvmField val viewModel: Lazy<SharedFoldersViewModel> = activityViewModel()
    lateinit var expiryDateListView : ListView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setStyle must run in onCreate, before the dialog is built, for the full-screen no-title
        // theme to apply.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val frag = inflater.inflate(R.layout.fragment_expiry_date, container, false)
        arguments?.run {
            // getInt yields 0 for a missing key, so an absent id or value reads as 0.
            val titleArrayResId = getInt("EXTRA_TEXT_ARRAY_RES_ID")
            val selectedPosition = getInt("EXTRA_SELECTED_ITEM_POSITION")
            val isGuestUser = getBoolean("EXTRA_ENFORCE_DEFAULT")
            val defaultValue = getInt("EXTRA_DEFAULT_VALUE_POSITION")
            //build the options
            var options: Array<String> = resources.getStringArray(titleArrayResId)
            if(isGuestUser){
                val options2: ArrayList<String> = arrayListOf()
                // Maps the default preset value to its row: 1, 7, 14, 30, 60 and -1 give rows 0 to
                // 5, and any other value gives row 6, the same table the adapter uses.
                val limitVal: Int = when(defaultValue){
                    1 -> 0
                    7 -> 1
                    14 -> 2
                    30 -> 3
                    60 -> 4
                    -1 -> 5
                    else -> 6
                }
                // Keeps rows 0 through limitVal, then appends the array's last row when more than
                // one row was kept. A default of 14 gives rows 0, 1, 2 plus the last row, and a
                // default of 1 gives only row 0.
                if(limitVal>-1)
                    for (index in 0..limitVal) {
                        options2.add(options[index])
                    }
                if(options2.size>1)
                    options2.add(options[options.size-1])
                options=options2.toTypedArray()
            }
            val adapter = ChoiceListAdapter(requireContext(), options, selectedPosition, options.size)
            expiryDateListView= frag.findViewById(R.id.lv_expiry_date)
            expiryDateListView.setPadding(0, 24, 0, 24)
            expiryDateListView.clipToPadding = false
            expiryDateListView.adapter = adapter
            expiryDateListView.onItemClickListener = ExpiryOptionClickListener(options, this@ExpiryDateDialogFragment, isGuestUser, defaultValue)
        }
        // Hooked outside the arguments block, so this tap handler is set even when no arguments
        // were passed.
        val cl: ConstraintLayout = frag.findViewById(R.id.cl_choice)
        cl.setOnClickListener(ClickDispatcher(6, this@ExpiryDateDialogFragment))
        return frag
    }
}
