package ui

import android.view.View
import android.view.ViewGroup

// Yields the view followed by all of its descendants, depth first
suspend fun SequenceScope<View>.traverseViewTree(view: View) {
    this.yield(view)
    if (view is ViewGroup) {
        for (i in 0 until view.childCount) {
            // Each child's whole subtree is yielded before its next sibling; recursion depth
            // equals tree depth.
            traverseViewTree(view.getChildAt(i))
        }
    }
}
