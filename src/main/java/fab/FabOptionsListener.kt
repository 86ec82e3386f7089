package fab

/** Host of the floating action button's options. */
interface FabOptionsListener {
    fun onNewFolderOption()

    fun onUploadFileOption()
}
