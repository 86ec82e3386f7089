package fab

/** Marks the screen that owns the floating action button and its options (the file browser). */
interface FabListener
