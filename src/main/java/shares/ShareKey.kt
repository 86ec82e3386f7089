package shares

/** Key of an entry of the main view model's share list; the root list has no share id. */
data class ShareKey(val shareId: String?, val name: String)
