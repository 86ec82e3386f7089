package app.filelist;

import J6.w_2;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.e0_2;

import com.fenrilix.sdk.data.repository.ManagedSharesRepository;
import com.fenrilix.sdk.data.repository.VirtualFilesRepository;
import com.fenrilix.sdk.data.repository.models.SortCriteria;
import com.fenrilix.sdk.flows.FlowEvents;
import com.fenrilix.sdk.flows.FlowManager;
import com.fenrilix.sdk.service.events.StopGalleryDownloadProcessor;
import com.fenrilix.sdk.utils.FileHelper;

import r0.O_2;
import r0.Z_2;

import r8.Q_2;
import r8.X_2;
import r8.a0_2;
import r8.h0_2;

import app.browser.handlers.FileSelection;

public final class FoldersViewModel extends ViewModel {
   public Boolean lastLoaded;
   public final Z_2 parentId;
   public final Z_2 parentId2;
   public final ManagedSharesRepository managedShares;
   public final VirtualFilesRepository virtualFiles;
   public final FlowManager flowManager;
   public final FileHelper fileHelper;
   public final Z_2 galleryFolderId;
   public final Z_2 galleryShareName;
   public final Q_2 folderContents;
   public final h0_2 folderState;
   public final FileSelection eventChannel;
   public final Q_2 subSharesState;

   public FoldersViewModel(VirtualFilesRepository virtualFiles, ManagedSharesRepository managedShares, FlowManager flowManager, FileHelper fileHelper) {
      this.virtualFiles = virtualFiles;
      this.managedShares = managedShares;
      this.flowManager = flowManager;
      this.fileHelper = fileHelper;
      this.eventChannel = new FileSelection();
      O_2 policy = O_2.U;
      this.galleryShareName = r0.q_2.E("", policy);
      this.parentId = r0.q_2.E("", policy);
      this.parentId2 = r0.q_2.E("", policy);
      this.galleryFolderId = r0.q_2.E("", policy);
      // Every state holder starts at the empty string, and the initial folder state sorts by name
      // ascending until setSortOrder runs.
      this.folderState = X_2.b(new FolderState("", "", SortCriteria.NAME_ASC));
      this.subSharesState = X_2.l(managedShares.getAllSubSharesInternalNamesFlow(), e0_2.i(this), a0_2.a(2, 5000L), w_2.Q);
      // folderContents is derived from folderState, so each new FolderState emitted there drives
      // what the folder shows.
      this.folderContents = X_2.l(X_2.m(this.folderState, new FolderContentsLambda(null, this, 0)), e0_2.i(this), a0_2.a(2, 5000L), null);
   }

   public final void stopGalleryDownload() {
      // The gallery folder is cleaned up before the stop event is sent. The event carries the
      // current folder id and share name, which are empty strings if never set.
      this.fileHelper.cleanupGalleryFolder();
      FlowManager manager = this.flowManager;
      FlowEvents.StopDownloadFileProcessorEvent event = new FlowEvents.StopDownloadFileProcessorEvent(new StopGalleryDownloadProcessor((String) this.galleryFolderId.getValue(), (String) this.galleryShareName.getValue()));
      manager.emitEvent(event);
   }

   /**
    * 0 means name, 1 means date, and any other value falls through to file type. ascending picks
    * the ASC or DESC variant of each.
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

      // The ids are read from the current state holders at call time, so a sort change keeps the
      // folder that is open.
      FolderState state = new FolderState((String) this.parentId.getValue(), (String) this.parentId2.getValue(), criteria);
      h0_2 stateFlow = this.folderState;
      stateFlow.h(null, state);
   }

   public final void onLoadFinished(boolean loaded) {
      // lastLoaded is written only together with the event, so it always holds the value of the
      // most recently sent DidFinishLoadingEvent, or null before the first.
      if (!W6.k_2.a(Boolean.valueOf(loaded), this.lastLoaded)) {
         this.lastLoaded = loaded;
         this.flowManager.emitEvent(new FlowEvents.DidFinishLoadingEvent(loaded));
      }

   }
}
