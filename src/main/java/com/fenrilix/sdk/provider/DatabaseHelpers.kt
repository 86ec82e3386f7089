package com.fenrilix.sdk.provider

import com.fenrilix.sdk.data.repository.ManagedSharesRepository
import com.fenrilix.sdk.data.repository.VirtualFilesRepository
import com.fenrilix.sdk.model.fs.RfVirtualFile

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object DatabaseHelpers
	: KoinComponent
{
	private val virtualFilesRepository: VirtualFilesRepository
			by inject<VirtualFilesRepository>()

	private val managedSharesRepository: ManagedSharesRepository
			by inject<ManagedSharesRepository>()

	// Returns "" for a null or unknown name, or when nothing resolves. Otherwise returns the share
	// name followed by " / name" for each ancestor, e.g. "Team / Docs / Drafts".
	fun getParentDirectory(internalName: String?): String {
		// Blocks the calling thread until every repository lookup completes.
		return runBlocking(Dispatchers.IO) {
			if (internalName == null) {
				return@runBlocking ""
			}

			val virtualFile = virtualFilesRepository.getVirtualFileByInternalName(internalName) ?: return@runBlocking ""

			val virtualFileName = StringBuilder()
			val folderShareId = managedSharesRepository.getFolderShareId(internalName)

			// build the complete parent virtual file name
			var virtualFileId: String? = virtualFile.parentId
			// last parent id reached while walking up; stays null when no walk happens
			var lastId: String? = null
			if (virtualFileId != null && virtualFileId != folderShareId) {
				// try to build parent file name. On first iteration we use parentId, after first iteration we use local variable
				var parentVirtualFile: RfVirtualFile?
				var shareName: String?

				while (true) {
					parentVirtualFile = virtualFilesRepository.getVirtualFileByInternalName(virtualFileId!!)

					if (parentVirtualFile == null) {
						break
					}

					shareName = parentVirtualFile.publicName
					if (shareName != null) {
						// Inserting at the front while walking upward keeps the path root-first.
						virtualFileName.insert(0, " / $shareName")
					}

					// check if reached the root parent file
					if (virtualFileId == parentVirtualFile.parentId) {
						break
					}

					lastId = parentVirtualFile.parentId
					virtualFileId = parentVirtualFile.parentId ?: break

					// stop once the folder share itself is reached
					if (virtualFileId == folderShareId) {
						break
					}
				}
			}

			var shareName = managedSharesRepository.getShareNameByShareId(folderShareId, virtualFile.parentId)
			if (shareName == null && lastId != null) {
				// When the folder share yields no name, fall back to the topmost parent id
				// reached.
				shareName = managedSharesRepository.getShareNameByShareId(lastId, lastId)
			}

			if (shareName != null) {
				virtualFileName.insert(0, shareName)
			}

			if (virtualFileName.isEmpty()) {
				return@runBlocking ""
			}

			return@runBlocking virtualFileName.toString()
		}
	}
}
