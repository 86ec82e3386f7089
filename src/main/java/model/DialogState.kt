package model

/**
 * The chosen file as the file-info panel receives it in its arguments.
 */
data class DialogState(
    val name: String,
    val internalName: String,
    val shareId: String,
    val parentId: String,
    val fileSize: Long,
    val syncStatus: Boolean,
    val lastUpdated: Long,
    val byUser: String,
    val created: Long,
    val lockedBy: String,
    val isLocked: Boolean,
    val isFile: Boolean,
    val isWritable: Boolean,
    val isShownFromPreview: Boolean,
    val lockedVisible: Boolean,
)
