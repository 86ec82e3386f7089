/*
 * Keeps the folder sort order and parent ids in a MutableStateFlow of FolderState and derives
 * folderContents from it with flatMapLatest, so each new state replaces the flow built for the
 * previous one. setSortOrder writes a new state and reads parentId and parentId2 at call time, so
 * those states must hold the wanted ids first. Both stateIn flows run in the view-model scope and
 * stop upstream work five seconds after their last collector leaves. The load and gallery methods
 * only report to the FlowManager.
 */
package app.filelist;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotMutationPolicy;
import androidx.compose.runtime.SnapshotStateKt;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import com.fenrilix.sdk.data.repository.ManagedSharesRepository;
import com.fenrilix.sdk.data.repository.VirtualFilesRepository;
import com.fenrilix.sdk.data.repository.models.SortCriteria;
import com.fenrilix.sdk.flows.FlowEvents;
import com.fenrilix.sdk.flows.FlowManager;
import com.fenrilix.sdk.service.events.StopGalleryDownloadProcessor;
import com.fenrilix.sdk.utils.FileHelper;

import java.util.Collections;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.SharingStarted;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import app.browser.handlers.FileSelection;

public final class FoldersViewModel extends ViewModel {
   /**
    * Null until the first onLoadFinished call; after that it holds the last value reported.
    */
   public Boolean lastLoaded;
   public final MutableState<String> parentId;
   public final MutableState<String> parentId2;
   public final ManagedSharesRepository managedShares;
   public final VirtualFilesRepository virtualFiles;
   public final FlowManager flowManager;
   public final FileHelper fileHelper;
   public final MutableState<String> galleryShareId;
   public final MutableState<String> galleryFolderId;
   public final StateFlow<Object> folderContents;
   public final MutableStateFlow<FolderState> folderState;
   public final FileSelection eventChannel;
   public final StateFlow<Object> subSharesState;

   public FoldersViewModel(VirtualFilesRepository virtualFiles, ManagedSharesRepository managedShares, FlowManager flowManager, FileHelper fileHelper) {
      this.virtualFiles = virtualFiles;
      this.managedShares = managedShares;
      this.flowManager = flowManager;
      this.fileHelper = fileHelper;
      this.eventChannel = new FileSelection();
      SnapshotMutationPolicy<String> policy = SnapshotStateKt.structuralEqualityPolicy();
      this.galleryFolderId = SnapshotStateKt.mutableStateOf("", policy);
      this.parentId = SnapshotStateKt.mutableStateOf("", policy);
      this.parentId2 = SnapshotStateKt.mutableStateOf("", policy);
      this.galleryShareId = SnapshotStateKt.mutableStateOf("", policy);
      // The initial state has empty ids and name-ascending order, so the flatMapLatest lambda
      // first receives this state.
      this.folderState = StateFlowKt.MutableStateFlow(new FolderState("", "", SortCriteria.NAME_ASC));
      // Starts as an empty set. WhileSubscribed(5000, Long.MAX_VALUE) stops collecting upstream 5
      // s after the last collector leaves and never resets the held value to the initial one.
      this.subSharesState = FlowKt.stateIn(managedShares.getAllSubSharesInternalNamesFlow(), ViewModelKt.getViewModelScope(this), SharingStarted.Companion.WhileSubscribed(5000L, Long.MAX_VALUE), Collections.emptySet());
      // Holds null until the flow built for the current FolderState produces its first value.
      this.folderContents = FlowKt.stateIn(FlowKt.flatMapLatest(this.folderState, new FolderContentsLambda(null, this, 0)), ViewModelKt.getViewModelScope(this), SharingStarted.Companion.WhileSubscribed(5000L, Long.MAX_VALUE), null);
   }

   public final void stopGalleryDownload() {
      // The gallery folder is cleaned up before the stop event is sent. The event carries the
      // current share and folder ids, which are empty strings if never set.
      this.fileHelper.cleanupGalleryFolder();
      FlowManager manager = this.flowManager;
      FlowEvents.StopDownloadFileProcessorEvent event = new FlowEvents.StopDownloadFileProcessorEvent(new StopGalleryDownloadProcessor((String) this.galleryShareId.getValue(), (String) this.galleryFolderId.getValue()));
      manager.emitEvent(event);
   }

   /**
    * sortType 0 picks name, 1 picks date and any other value picks file type, with ascending
    * choosing the ASC form. For example, (1, false) gives DATE_DESC.
    */
   public final void setSortOrder(int sortType, boolean ascending) {
      SortCriteria criteria;
      if (sortType != 0) {
         if (sortType != 1) {
            if (ascending) {
               criteria = SortCriteria.FILE_TYPE_ASC;
            } else {
               criteria = SortCriteria.FILE_TYPE_DESC;
            }
         } else if (ascending) {
            criteria = SortCriteria.DATE_ASC;
         } else {
            criteria = SortCriteria.DATE_DESC;
         }
      } else if (ascending) {
         criteria = SortCriteria.NAME_ASC;
      } else {
         criteria = SortCriteria.NAME_DESC;
      }

      FolderState state = new FolderState((String) this.parentId.getValue(), (String) this.parentId2.getValue(), criteria);
      MutableStateFlow<FolderState> stateFlow = this.folderState;
      // MutableStateFlow ignores a value equal to the current one, so repeating the same sort and
      // ids does not restart folderContents.
      stateFlow.setValue(state);
   }

   public final void onLoadFinished(boolean loaded) {
      // lastLoaded starts null, so the first call always emits. After that only a change emits, so
      // the calls true, true, false send two events.
      if (!kotlin.jvm.internal.Intrinsics.areEqual(Boolean.valueOf(loaded), this.lastLoaded)) {
         this.lastLoaded = loaded;
         this.flowManager.emitEvent(new FlowEvents.DidFinishLoadingEvent(loaded));
      }

   }
}
