package com.fenrilix.clouddrive

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.recyclerview.widget.RecyclerView
import com.fenrilix.clouddrive.ui.folders.FileBrowserActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import stubserver.StubServer

/** The main screen's file options as the user reaches them (list rows, the options sheet and its Compose panels), for the file-action and share-option tests. */
abstract class FileOptionsScreens {
    companion object {
        @BeforeClass @JvmStatic fun server() { StubServer.start() }
    }

    @After fun tearDown() = AppHost.end()

    /** The app from its start, signed in, the user's shares shown. */
    protected fun signedIn(): AppHost = AppHost().start().apply {
        signIn("filecloud.example")
        assertTrue(top is FileBrowserActivity)
        shares(this)
    }

    /** Waits for the first sync to show the user's shares (it may outlast one settle on a busy machine). */
    protected fun shares(host: AppHost) {
        val deadline = System.currentTimeMillis() + 30_000
        while ("Projects" !in host.texts() && System.currentTimeMillis() < deadline) host.settle()
    }

    protected fun find(v: View, text: String): View? = when {
        v is TextView && v.text?.toString() == text && v.isShown -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), text) }
        else -> null
    }

    /** Taps the options button of the list row of [name]: the file options sheet opens. */
    protected fun options(host: AppHost, name: String) {
        var v: View? = checkNotNull(find(host.top.window.decorView, name)) { "no '$name' in ${host.texts()}" }
        while (v != null && (v.parent as? View) !is RecyclerView) v = v.parent as? View
        fun tagged(v: View): View? = if (v.tag == 1) v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { tagged(g.getChildAt(it)) } }
        checkNotNull(tagged(checkNotNull(v))) { "no options button on $name" }.performClick()
        host.settle()
    }

    // --- the Compose panels (file options sheet, details screen): their semantics tree ---
    private fun roots(v: View): List<ViewRootForTest> = when {
        v is ViewRootForTest && v.isShown -> listOf(v)
        v is ViewGroup -> (0 until v.childCount).flatMap { roots(v.getChildAt(it)) }
        else -> emptyList()
    }
    private fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }
    private fun composeNodes(host: AppHost) = roots(host.top.window.decorView).flatMap { nodes(it.semanticsOwner.unmergedRootSemanticsNode) }
    private fun textOf(n: SemanticsNode) = n.config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text }
    private fun off(n: SemanticsNode): Boolean = SemanticsProperties.Disabled in n.config || (n.parent?.let { off(it) } ?: false)

    /** The texts of the Compose panels on screen; a disabled entry is marked "(off)". */
    protected fun composeTexts(host: AppHost) = composeNodes(host).mapNotNull { n -> textOf(n)?.let { if (off(n)) "$it (off)" else it } }

    /** Taps the Compose entry showing [text] (its click action, or that of the nearest clickable parent). */
    protected fun composeTap(host: AppHost, text: String) {
        var n: SemanticsNode? = checkNotNull(composeNodes(host).firstOrNull { textOf(it) == text }) { "no '$text' in ${composeTexts(host)}" }
        while (n != null && SemanticsActions.OnClick !in n.config) n = n.parent
        check(!off(checkNotNull(n))) { "'$text' is off" }
        n.config[SemanticsActions.OnClick].action!!.invoke()
        host.settle()
    }

    protected fun type(host: AppHost, id: Int, text: String) = host.top.findViewById<EditText>(id).setText(text)
    protected fun click(host: AppHost, id: Int) { host.top.findViewById<View>(id).performClick(); host.settle() }
    protected fun back(host: AppHost) { (host.top as ComponentActivity).onBackPressedDispatcher.onBackPressed(); host.settle() }
}
