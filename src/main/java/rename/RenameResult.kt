package rename

/**
 * The answer to one rename request; ActionFunction kind 2 shows it (by ordinal, so keep the order).
 */
enum class RenameResult { IN_PROGRESS, ILLEGAL_NAME, NO_CHANGE, EMPTY_NAME, NO_INTERNET }
