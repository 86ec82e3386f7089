/*
 * Loads a folder's gallery items without sections into stateFlow.
 */
package preview.slide

suspend fun PreviewViewModelImpl.loadGalleryItems(shareId: String, parentId: String) {
    val items = repository.getGalleryItemsWithoutSections(shareId, parentId)
    stateFlow.value = items
}
