package app.pdfpreview

/** Errors of the PDF preview. */
enum class ErrorKind { CANT_OPEN_ERROR, NETWORK_ERROR }

/** Host of [PDFPreviewFragment]: what became of the preview. */
interface PreviewStateListener {
    fun onFailedToOpenPDFFile()
    fun onAvailableInternetConnection()
    fun onNetworkError()
    fun onPreviewLoaded()
    fun onPreviewRequiresConnection()

    /** A network error and a file that can't be opened each get their callback. */
    fun onPreviewError(error: ErrorKind) {
        if (error == ErrorKind.NETWORK_ERROR) onNetworkError() else onFailedToOpenPDFFile()
    }
}
