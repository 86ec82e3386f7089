package app.browser.handlers

/** List or thumbnail grid; [value] is what Settings.userPreferredViewMode and KEY_VIEW_MODE store. */
enum class ViewMode(val value: Int) {
    LIST_VIEW(0),
    THUMBNAIL_VIEW(1);

    companion object {
        fun fromValue(value: Int): ViewMode = if (value == THUMBNAIL_VIEW.value) THUMBNAIL_VIEW else LIST_VIEW

        fun fromPreference(value: Int): ViewMode = fromValue(value)
    }
}
