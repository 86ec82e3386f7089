package rename

/**
 * Host of the rename dialog: told when the name was changed on the server, or the dialog was left.
 */
interface RenameListener {
    fun onNameChanged()
    fun onClosedWithoutChange()
}
