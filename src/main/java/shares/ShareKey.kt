package shares

/**
 * An entry of the main view model's breadcrumb list: the folder's shown name and its internal name
 * (the back-stack entry's name). The root has no name and the internal name "root_share_list".
 */
data class ShareKey(val name: String?, val internalName: String)
