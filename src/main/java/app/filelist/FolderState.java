/*
 * Holds a sort order and two parent ids, and compares them by value so that two states built from
 * the same inputs count as equal.
 */
package app.filelist;

import com.fenrilix.sdk.data.repository.models.SortCriteria;

import app.util.CommonUtils;

public final class FolderState {
   public final String parentId;
   public final String parentId2;
   public final SortCriteria sortCriteria;

   public FolderState(String parentId, String parentId2, SortCriteria sortCriteria) {
      this.sortCriteria = sortCriteria;
      this.parentId = parentId;
      this.parentId2 = parentId2;
   }

   @Override
   public final boolean equals(Object other) {
      boolean same = true;
      boolean result;
      if (this == other) {
         result = same;
      } else {
         if (!(other instanceof FolderState)) {
            return false;
         }

         FolderState state = (FolderState) other;
         // Sort criteria are compared by reference, and the ids through areEqual, which treats two
         // nulls as equal.
         if (this.sortCriteria != state.sortCriteria) {
            return false;
         }

         if (!kotlin.jvm.internal.Intrinsics.areEqual(this.parentId, state.parentId)) {
            return false;
         }

         result = same;
         if (!kotlin.jvm.internal.Intrinsics.areEqual(this.parentId2, state.parentId2)) {
            result = false;
         }
      }

      return result;
   }

   @Override
   public final int hashCode() {
      // Computes ((sortCriteria.hashCode() * 31 + parentId.hashCode()) * 31) +
      // parentId2.hashCode(). Each field is dereferenced, so none may be null when hashing.
      return this.parentId2.hashCode() + (this.sortCriteria.hashCode() * 31 + this.parentId.hashCode()) * 31;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("FolderState(sortCriteria=");
      builder.append(this.sortCriteria);
      builder.append(", parentId=");
      builder.append(this.parentId);
      builder.append(", parentId2=");
      return CommonUtils.appendTwoStrings(builder, this.parentId2, ")");
   }
}
