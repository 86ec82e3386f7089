package app.createfolder

/** The create-folder outcomes; Java reads each object's instance as `a`. */
typealias CreateFolderResult = BaseFileBrowserActivity

/** A folder of that name already exists in the target folder. */
typealias DuplicateNameResult = FolderNameTaken

/** The name is empty after trimming. */
data object EmptyNameResult : BaseFileBrowserActivity() {
    @JvmField val a = this
}

/** There is no connection. */
data object DisconnectedResult : BaseFileBrowserActivity() {
    @JvmField val a = this
}

/** The name holds a forbidden character. */
data object InvalidCharsResult : BaseFileBrowserActivity() {
    @JvmField val a = this
}

/** The request was sent. */
data object CreatedResult : BaseFileBrowserActivity() {
    @JvmField val a = this
}
