// Stands in for the platform's native PDF engine (pdfium behind android.graphics.pdf.PdfRenderer), which
// Robolectric lacks: switched on for every run in src/test/resources/robolectric.properties. Written for this project.
package stubhost

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import java.io.FileInputStream
import java.io.IOException
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers

/**
 * The platform's PDF engine (pdfium, native), which Robolectric lacks: reads the page count and page
 * size from the document's bytes; pages render blank. The app's code up to the renderer runs as is.
 */
@Implements(PdfRenderer::class)
class ShadowPdfRenderer {
    var pages = 0
    var width = 0
    var height = 0

    @Implementation
    fun __constructor__(input: ParcelFileDescriptor) {
        val text = FileInputStream(input.fileDescriptor).readBytes().toString(Charsets.ISO_8859_1)
        if (!text.startsWith("%PDF-")) throw IOException("not a PDF document")
        pages = Regex("/Type\\s*/Page(?!s)").findAll(text).count()
        val box = Regex("/MediaBox\\s*\\[\\s*0 0 (\\d+) (\\d+)").find(text)!!.groupValues
        width = box[1].toInt(); height = box[2].toInt()
    }

    @Implementation fun getPageCount() = pages

    @Implementation fun openPage(index: Int): PdfRenderer.Page = ReflectionHelpers.callConstructor(PdfRenderer.Page::class.java,
        ReflectionHelpers.ClassParameter.from(PdfRenderer::class.java, renderer), ReflectionHelpers.ClassParameter.from(Int::class.javaPrimitiveType, index))

    @Implementation fun close() {}

    @RealObject lateinit var renderer: PdfRenderer
}

@Implements(PdfRenderer.Page::class)
class ShadowPdfPage {
    private lateinit var document: ShadowPdfRenderer

    @Implementation
    fun __constructor__(renderer: PdfRenderer, index: Int) { document = Shadow.extract(renderer) }

    @Implementation fun getWidth() = document.width
    @Implementation fun getHeight() = document.height
    @Implementation fun render(bitmap: Bitmap, clip: Rect?, transform: Matrix?, mode: Int) {}
    @Implementation fun close() {}
}
