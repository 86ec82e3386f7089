@file:JvmName("LayoutHelpers")

package app.ui.components

import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composer
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/*
 * Plain-named entry points for Java code that lays out Compose nodes by hand: the library's own
 * functions take inline-class arguments (Dp, Updater, SkippableUpdater), so their JVM names are
 * mangled and Java can't call them.
 */

/** `Updater.set`: applies [setter] with [value] to the node being composed when the value is new. */
fun <T, V> setNode(composer: Composer, value: V, setter: T.(V) -> Unit) {
    Updater<T>(composer).set(value, setter)
}

/** Runs the node's modifier [materializer], then opens the content group [key]. */
fun <T> materialize(materializer: SkippableUpdater<T>.(Composer, Int) -> Unit, composer: Composer, key: Int) {
    materializer(SkippableUpdater(composer), composer, 0)
    composer.startReplaceableGroup(key)
}

/** [Modifier.height] of [height] dp. */
fun height(modifier: Modifier, height: Float): Modifier = modifier.height(height.dp)
