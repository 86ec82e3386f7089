package app.ui.fragments

/** Whether the floating action button shows its options. */
enum class ExpansionState { COLLAPSED, EXPANDED }
