package app.picker

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.getDrawableCompat
import com.fenrilix.clouddrive.R

/**
 * Rows are inflated in getView, so ArrayAdapter gets no layout resource. Callers pass objects.size
 * as itemCount, which picks the row that gets the bottom rounded style.
 */
class ChoiceListAdapter(
    context: Context,
    objects: Array<String>,
    /** The selected adapter position, or in MODE_RADIO the selected preset value */
    private val selectedPosition: Int,
    /** The number of rows in the adapter */
    private val itemCount: Int,
    mode: Int = MODE_RADIO
) : ArrayAdapter<String>(context, 0, objects) {
    companion object {
        /* The checkmark is shown on the row at selectedPosition */
        const val MODE_CHECK = 0

        /* selectedPosition holds a preset value that is mapped to its row */
        const val MODE_RADIO = 1
    }

    private val mode = mode

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Any mode other than MODE_CHECK or MODE_RADIO inflates listitem_choice_option instead of
        // dialog_listitem_choice, and follows the MODE_CHECK rules for styling and the check.
        return when (mode) {
            MODE_CHECK -> {
                //Start with base layout for the list item
                val listItemView: View? = convertView ?: LayoutInflater.from(context).inflate(
                    R.layout.dialog_listitem_choice, parent,
                    false
                )

                // Get the data item for this position
                val option: String? = getItem(position)

                // Populate the data into the template view using the data object
                val item = listItemView?.findViewById<ConstraintLayout>(R.id.dlcLinearLayout)
                val highlight = listItemView?.findViewById<View>(R.id.vYellowHightlight)
                //set bg based on position
                when (position) {
                    0 -> {
                        item?.background = context.getDrawableCompat(R.drawable.bg_transparent_round)
                        highlight?.visibility = View.VISIBLE
                    }
                    in 0 until itemCount - 1 -> {
                        item?.background = context.getDrawableCompat(R.drawable.bg_dlc_item)
                        highlight?.visibility = View.VISIBLE
                    }
                    // Only the last row hides the highlight view; every earlier row shows it.
                    itemCount - 1 -> {
                        item?.background = context.getDrawableCompat(R.drawable.bg_transparent_bottom_round)
                        highlight?.visibility = View.GONE
                    }
                }
                //set text
                (listItemView?.findViewById<View>(R.id.dlcTextView) as TextView).text = option


                val checkField = listItemView!!.findViewById<View>(R.id.ivCheckBLUE)
                // Here selectedPosition is a 0-based row index. A value outside 0..itemCount-1
                // leaves every row unchecked.
                val visibility = if (position != selectedPosition) View.GONE else View.VISIBLE
                checkField.visibility = visibility
                // Return the completed view to render on screen
                listItemView!!
            }
            MODE_RADIO -> {
                //Start with base layout for the list item
                val listItemView: View? = convertView ?: LayoutInflater.from(context).inflate(
                    R.layout.dialog_listitem_choice, parent,
                    false
                )

                // Get the data item for this position
                val option: String? = getItem(position)

                // Populate the data into the template view using the data object
                val item = listItemView?.findViewById<ConstraintLayout>(R.id.dlcLinearLayout)
                val highlight = listItemView?.findViewById<View>(R.id.vYellowHightlight)
                //set bg based on position
                if (position == 0) {
                    item?.background = context.getDrawableCompat(R.drawable.bg_transparent_round)
                    highlight?.visibility = View.VISIBLE
                } else if (position in 0 until itemCount - 1) {
                    item?.background = context.getDrawableCompat(R.drawable.bg_dlc_item)
                    highlight?.visibility = View.VISIBLE
                } else if (position == itemCount - 1) {
                    item?.background = context.getDrawableCompat(R.drawable.bg_transparent_bottom_round)
                    highlight?.visibility = View.GONE
                }
                //set text
                (listItemView?.findViewById<View>(R.id.dlcTextView) as TextView).text = option


                val checkField = listItemView!!.findViewById<View>(R.id.ivCheckBLUE)
                // For example, selectedPosition 30 checks only row 3, while 45 checks row 6 and
                // whichever row is last.
                val isLastRow = itemCount - 1 == position
                // Rows 0-5 stand for the preset values 1, 7, 14, 30, 60 and -1;
                // row 6, or a last row, marks any other value
                val showCheck = (isLastRow && !listOf(1, 7, 14, 30, 60, -1).contains(selectedPosition)) ||
                    when (position) {
                        0 -> selectedPosition == 1
                        1 -> selectedPosition == 7
                        2 -> selectedPosition == 14
                        3 -> selectedPosition == 30
                        4 -> selectedPosition == 60
                        5 -> selectedPosition == -1
                        6 -> !listOf(1, 7, 14, 30, 60, -1).contains(selectedPosition)
                        else -> false
                    }
                val visibility = if (showCheck) View.VISIBLE else View.GONE
                // Visibility is set on every call because a recycled convertView may still show
                // another row's check.
                checkField.visibility = visibility
                // Return the completed view to render on screen
                listItemView!!
            }
            else -> {
                //Start with base layout for the list item
                val listItemView: View? = convertView ?: LayoutInflater.from(context).inflate(
                    R.layout.listitem_choice_option, parent,
                    false
                )

                // Get the data item for this position
                val option: String? = getItem(position)

                // Populate the data into the template view using the data object
                val item = listItemView?.findViewById<ConstraintLayout>(R.id.dlcLinearLayout)
                val highlight = listItemView?.findViewById<View>(R.id.vYellowHightlight)
                //set bg based on position
                when (position) {
                    0 -> {
                        item?.background = context.getDrawableCompat(R.drawable.bg_transparent_round)
                        highlight?.visibility = View.VISIBLE
                    }
                    in 0 until itemCount - 1 -> {
                        item?.background = context.getDrawableCompat(R.drawable.bg_dlc_item)
                        highlight?.visibility = View.VISIBLE
                    }
                    itemCount - 1 -> {
                        item?.background = context.getDrawableCompat(R.drawable.bg_transparent_bottom_round)
                        highlight?.visibility = View.GONE
                    }
                }
                //set text
                (listItemView?.findViewById<View>(R.id.dlcTextView) as TextView).text = option


                val checkField = listItemView!!.findViewById<View>(R.id.ivCheckBLUE)
                val visibility = if (position != selectedPosition) View.GONE else View.VISIBLE
                checkField.visibility = visibility
                // Return the completed view to render on screen
                listItemView!!
            }
        }
    }

}
