/*
 * Declares the closed set of event types that parts of the SDK exchange, each with the data it
 * needs. Most operations come as pairs: a request event with its inputs and a response event with
 * a nullable result next to a nullable error. Some events carry progress counts or sizes for
 * uploads, downloads and metadata sync. Events without data are data objects. Several request
 * events keep a domain token private and expose it only through getDomainToken, which adds a fixed
 * prefix. Because the class is sealed, a `when` over FlowEvents can be exhaustive, and adding a
 * subtype makes such `when` expressions incomplete until they handle it.
 */
package com.fenrilix.sdk.flows

import com.fenrilix.sdk.db.UploadDBO
import com.fenrilix.sdk.model.Collaborator
import com.fenrilix.sdk.model.PublicLinkRequest
import com.fenrilix.sdk.model.UpdateUserProfileRequest
import com.fenrilix.sdk.model.UserCompanyDto
import com.fenrilix.sdk.model.fileops.FileJournalResponse
import com.fenrilix.sdk.model.fs.Chunk
import com.fenrilix.sdk.model.fs.DomainMaster
import com.fenrilix.sdk.model.fs.RfVirtualFile
import com.fenrilix.sdk.service.AudioPlayService
import com.fenrilix.sdk.service.events.DownloadFilesProcessorRequest
import com.fenrilix.sdk.service.events.PreparingUploadEventState
import com.fenrilix.sdk.service.events.SafeClientApiAction
import com.fenrilix.sdk.service.events.SavingToExternalState
import com.fenrilix.sdk.service.events.StopDownloadProcessorRequest
import com.fenrilix.sdk.service.exceptions.UploadFileFailedException
import java.io.File

/**
 * Every subtype is nested here, so no other file can add one. Data objects are singletons that
 * compare equal only to themselves, and their toString gives the bare name. Data classes compare
 * by the values of their constructor properties.
 */
sealed class FlowEvents {
    data object RefreshSignalRConnectionsStates : FlowEvents()
    data object RemoveOldFilesRequestEvent : FlowEvents()
    data class SafeClientApiActionEvent(val action: SafeClientApiAction) : FlowEvents()

    data object EnableVirtualFileActionsEvent : FlowEvents()
    data class SearchSuggestionEvent(val virtualFile: RfVirtualFile) : FlowEvents()
    data class SearchSelectSuggestionEvent(val virtualFile: RfVirtualFile) : FlowEvents()

    /**
     * Crash reporting
     */
    data class CrashReportingChangedEvent(val isEnabled: Boolean) : FlowEvents()

    data class GetAuthorityRequestEvent(val domain: String) : FlowEvents()
    data class GetAuthoritySubdomainRequestEvent(val subdomain: String, val domain: String) : FlowEvents()
    /**
     * error and result both default to null, so a response can be built with only one of them;
     * nothing in the type stops both or neither being set. domain has no default, so each response
     * names the domain it concerns, as its request does.
     */
    data class GetAuthorityResponseEvent(
        val error: Throwable? = null,
        val result: String? = null,
        val domain: String
    ) : FlowEvents()

    /**
     * Unlike GetAuthoritySubdomainRequestEvent, this response carries only the domain and not the
     * subdomain.
     */
    data class GetAuthoritySubdomainResponseEvent(
        val error: Throwable? = null,
        val result: String? = null,
        val domain: String
    ) : FlowEvents()

    data class UpdateUserProfileRequestEvent(val profileRequest: UpdateUserProfileRequest) : FlowEvents()
    data class UpdateUserProfileResponseEvent(val error: Throwable?) : FlowEvents()
    data class GetUserCompaniesRequestEvent(val userEmail: String?) : FlowEvents()
    /**
     * Follows the same result-or-error shape as the authority responses, with both defaulting to
     * null.
     */
    data class GetUserCompaniesResponseEvent(val error: Throwable? = null, val result: List<UserCompanyDto>? = null) :
        FlowEvents()

    data class DidFinishLoadingEvent(val isListEmpty: Boolean) : FlowEvents()
    data class FailedToAddFileToUploadQueueEvent(val error: UploadFileFailedException) : FlowEvents()


    // Upload, preparing the data in order to be sent to upload
    data class PreparingUploadEvent(val state: PreparingUploadEventState) : FlowEvents()

    // Requests starting the file upload
    data object UploadFilesRequestEvent : FlowEvents()
    data class AddedUploadFileEvent(val fileSize: Long) : FlowEvents()
    data class RemovedUploadFileEvent(val fileSize: Long) : FlowEvents()

    data class CancelUploadRequestEvent(val upload: UploadDBO) : FlowEvents()
    data object StopUploadServiceEvent : FlowEvents()
    data class UploadFailedLimitExceededEvent(val message: String) : FlowEvents()
    data object UploadProcessorServiceFinishedEvent : FlowEvents()
    /**
     * No range is enforced here. progressPercent is any Int, and the two sizes are independent
     * Longs, not derived from each other in this type.
     */
    data class UploadNextFileEvent(
        val shareInternalName: String?,
        val remainingNumberOfFilesToUpload: Int,
        val progressPercent: Int,
        val currentFileSize: Long,
        val totalUploadSize: Long
    ) : FlowEvents()

    data class UploadSuccessfulEvent(val internalName: String, val parentId: String?) : FlowEvents()
    data class UploadBannerPercentEvent(val progressPercent: Int) : FlowEvents()


    data object ImportImagesRequestEvent : FlowEvents()


    /**
     * domainToken is private, so callers reach it only through getDomainToken. Being a constructor
     * property of a data class, it still takes part in equals and hashCode.
     */
    data class CreatePublicLinkRequestEvent(
        private val domainToken: String?,
        val domain: String,
        val publicLinkRequest: PublicLinkRequest
    ) : FlowEvents() {
        // Returns the token with the "DomainToken " prefix
        fun getDomainToken(): String = "DomainToken $domainToken"
    }

    /**
     * Has no error field. A null fullLink is the only outcome other than a link that this event
     * can express.
     */
    data class CreatePublicLinkResponseEvent(
        val fullLink: String? = null
    ) : FlowEvents()

    /** The public link screen closes when [isSet]. */
    data class SetPublicLinkFinishEvent(val isSet: Boolean) : FlowEvents()

    /** Users of the signed-in user's teams (their e-mails are offered as link recipients). */
    data class FetchTeamsUsersEvent(val users: List<Collaborator>) : FlowEvents()


    data class StopDownloadFileProcessorEvent(val request: StopDownloadProcessorRequest) : FlowEvents()

    data class DownloadFileProcessorEvent(
        val request: DownloadFilesProcessorRequest
    ) : FlowEvents()

    data class DownloadFileRequestEvent(
        val updateStatusBar: Boolean,
        val downloadName: String,
        val internalName: String,
        val parentId: String,
        val shareId: String,
        val contentLength: Long
    ) : FlowEvents()

    /**
     * value and percentage are both passed in and are not computed from each other here. done
     * marks the final progress report for the download with this id.
     */
    data class DownloadFileProgressEvent(
        val updateStatusBar: Boolean,
        val id: String,
        val value: Long,
        val done: Boolean,
        val internalName: String,
        val percentage: Int
    ) : FlowEvents()

    data class DownloadFileCancelEvent(val internalName: String) : FlowEvents()

    /**
     * file and exception are var, so they can be set after construction. Since they belong to the
     * data class constructor, setting them changes equals and hashCode, and an instance already
     * stored in a hash-based set or map may then not be found.
     */
    data class DownloadFileResponseEvent(
        val internalName: String,
        val parentId: String,
        var file: File? = null,
        var exception: Exception? = null
    ) : FlowEvents()


    data object StopDownloadServiceEvent : FlowEvents()

    /**
     * A FlowEvents subtype despite lacking the Event suffix. filesToDownloadMap maps a String key
     * to a Long, and its values are not checked against totalBytesLengthToDownload.
     */
    data class DownloadInitiatedInfo(
        val wasJustStarted: Boolean,
        val totalBytesLengthToDownload: Long,
        val filesToDownloadMap: Map<String, Long>,
        val numberOfRemainingDownloads: Int
    ) : FlowEvents()

    data class DownloadNextFileEvent(
        val filesToBeDownloadedMap: Map<String, Long>,
        val shareInternalName: String?,
        val remainingNumberOfFilesToDownload: Int,
        val progressPercent: Int
    ) : FlowEvents()

    data object DownloadProcessorServiceFinishedEvent : FlowEvents()

    /**
     * Virtual Files
     */
    data class FetchChunkRequestEvent(
        val aclToken: String,
        val shareId: String,
        val parentShareId: String?,
        val subShareInternalName: String?,
        val tickFrom: Long,
        val tickStart: Long,
        val tickTake: Long,
        val domain: String,
        val reportToStatusPanel: Boolean
    ) : FlowEvents()

    /**
     * Every field has a default, so a bare FetchChunkResponseEvent() is valid. reportToStatusPanel
     * defaults to true, and subShareInternalName is the only var.
     */
    data class FetchChunkResponseEvent(
        val chunk: Chunk? = null,
        val error: Throwable? = null,
        val aclToken: String? = null,
        val shareId: String? = null,
        val parentShareId: String? = null,
        var subShareInternalName: String? = null,
        val domain: String? = null,
        val reportToStatusPanel: Boolean = true
    ) : FlowEvents()

    data class MetadataSyncRequestEvent(
        val isForceRequest: Boolean
    ) : FlowEvents()
    data object StopMetadataSyncRequestEvent : FlowEvents()

    /**
     * Carries raw counts rather than a percentage. For example, 3 processed of 12 total shares is
     * 25 percent if a receiver divides them.
     */
    data class MetadataSyncProgressEvent(
        val processedShares: Int,
        val totalShares: Int,
        val reportToStatusPanel: Boolean
    ) : FlowEvents()

    /**
     * shareId may be null, and shareProgress is an unbounded Int.
     */
    data class MetadataShareSyncProgressEvent(val shareId: String?, val shareProgress: Int) : FlowEvents()
    data class SingleShareSyncRequestEvent(
        val shareId: String,
        val domain: String,
        val reportToStatusPanel: Boolean
    ) : FlowEvents()

    data object MetadataSyncFinished : FlowEvents()


    /**
     * Convert a virtual file to ByteArray
     * Response event with conversion result
     */
    data class ConvertVirtualFileRequestEvent(
        val fileCacheUrl: String,
        private val domainToken: String?,
        val virtualFile: RfVirtualFile
    ) : FlowEvents() {
        // Same rule as CreatePublicLinkRequestEvent: the private token is interpolated after
        // "DomainToken ". For "abc" this gives "DomainToken abc", and for a null token the string
        // template writes "null".
        fun getDomainToken(): String = "DomainToken $domainToken"
    }

    /**
     * Kotlin data class equality compares a ByteArray property by reference, so two events holding
     * arrays with equal contents are not equal.
     */
    data class ConvertVirtualFileResponseEvent(
        val byteArray: ByteArray? = null,
        val exception: Throwable? = null
    ) : FlowEvents()

    /**
     * Delete a virtual file
     * Response event with delete result
     */
    data class DeleteVirtualFileRequestEvent(
        val fileCacheUrl: String,
        private val domainToken: String?,
        val virtualFile: RfVirtualFile
    ) : FlowEvents() {
        /**
         * Builds the same prefixed token string as the other virtual-file request events.
         */
        fun getDomainToken(): String = "DomainToken $domainToken"
    }

    data class DeleteVirtualFileResponseEvent(
        val response: FileJournalResponse? = null,
        val error: Throwable? = null
    ) : FlowEvents()

    /**
     * Lock/Unlock a virtual file
     * Response event with lock result
     */
    data class LockVirtualFileRequestEvent(
        val fileCacheUrl: String,
        private val domainToken: String?,
        val virtualFile: RfVirtualFile,
        val isLock: Boolean
    ) : FlowEvents() {
        /**
         * isLock true asks for a lock and false for an unlock. The token getter matches the other
         * request events.
         */
        fun getDomainToken(): String = "DomainToken $domainToken"
    }

    /**
     * Like the delete, create-folder and rename responses, this pairs a nullable
     * FileJournalResponse with a nullable error, both defaulting to null.
     */
    data class LockVirtualFileResponseEvent(
        val response: FileJournalResponse? = null,
        val error: Throwable? = null
    ) : FlowEvents()

    /**
     * Create a new folder
     * Response event with create folder result
     */
    data class CreateNewFolderRequestEvent(
        val fileCacheUrl: String,
        private val domainToken: String?,
        val virtualFile: RfVirtualFile
    ) : FlowEvents() {
        fun getDomainToken(): String = "DomainToken $domainToken"
    }

    data class CreateNewFolderResponseEvent(
        val response: FileJournalResponse? = null,
        val error: Throwable? = null
    ) : FlowEvents()

    /**
     * Rename virtual file
     * Response event with rename result
     */
    data class RenameVirtualFileRequestEvent(
        val fileCacheUrl: String,
        private val domainToken: String?,
        val virtualFile: RfVirtualFile
    ) : FlowEvents() {
        fun getDomainToken(): String = "DomainToken $domainToken"
    }

    data class RenameVirtualFileResponseEvent(
        val response: FileJournalResponse? = null,
        val error: Throwable? = null
    ) : FlowEvents()

    data class VirtualFileDeletedEvent(val virtualFile: RfVirtualFile) : FlowEvents()

    data object FileChangedEvent: FlowEvents()
    data object FolderChangedEvent: FlowEvents()
    data object BulkDeleteFailedEvent: FlowEvents()

    /**
     * The user e-mail and token may be null, but domain is always required.
     */
    data class DomainMasterRequestEvent(
        val userEmail: String?,
        val userDomainToken: String?,
        val domain: String
    ) : FlowEvents()

    /**
     * Besides the DomainMaster or error, it may return a domainToken, which here is a public
     * nullable property with no prefixing getter.
     */
    data class DomainMasterResponseEvent(
        val domainMaster: DomainMaster? = null,
        val error: Throwable? = null,
        val domain: String,
        val domainToken: String? = null
    ) : FlowEvents()

    /**
     * Audio playback
     */
    data class AudioMediaPlayerInitiatedEvent(val mediaPlayer: AudioPlayService.AudioMediaPlayerControl) : FlowEvents()
    data object AudioPlayingFailedEvent : FlowEvents()
    data object ImportNeedsPermissionEvent : FlowEvents()
    data class SavingToExternalEvent(val state: SavingToExternalState) : FlowEvents()
    data object NotEnoughSpaceOnDeviceEvent : FlowEvents()
    data object RunDatabaseMigration500Event : FlowEvents()
    /**
     * isConnected holds the new state rather than a toggle, so repeated events with the same value
     * compare equal.
     */
    data class ConnectionChangedEvent(val isConnected: Boolean) : FlowEvents()

    data object WipeDeviceEvent : FlowEvents()
    data object LoginSuccessEvent : FlowEvents()
    /**
     * Carries domains as plain strings in list order; duplicates are not rejected by this type.
     */
    data class LoadDomainsEvent(val domains: List<String>) : FlowEvents()

    /**
     * Virtual File Loaded
     */
    data object VirtualFileLoadedEvent : FlowEvents()
}
