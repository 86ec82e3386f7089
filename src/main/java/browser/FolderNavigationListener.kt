package browser

/** Marks the screen that opens folders into its content panel (the file browser). */
interface FolderNavigationListener
