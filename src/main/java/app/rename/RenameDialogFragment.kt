package app.rename

/** FlowEventHandler's name for the rename dialog. */
typealias RenameDialogFragment = rename.RenameFragment
