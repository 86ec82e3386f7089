/*
 * Value object describing a batch of downloads for a progress bar: the total length, how many
 * downloads remain, and two maps from string keys to lengths. There is no field for total
 * progress, and hashCode mixes a fixed 0 into that slot.
 */
package app.browser.handlers;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ProgressBarDownloadInfo {
    public long downloadTotalLength;
    public int numberOfRemainingDownloads;
    public Map<String, Long> allFilesToBeDownloaded;
    public Map<String, Long> downloadedFilesMap;

    // totalProgressRead is always reported as 0 and not stored
    public ProgressBarDownloadInfo(long downloadTotalLength, long totalProgressRead, int numberOfRemainingDownloads,
            Map<String, Long> allFilesToBeDownloaded, Map<String, Long> downloadedFilesMap) {
        // Only allFilesToBeDownloaded is checked for null; downloadedFilesMap is accepted as
        // given.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(allFilesToBeDownloaded, "allFilesToBeDownloaded");
        this.downloadTotalLength = downloadTotalLength;
        this.numberOfRemainingDownloads = numberOfRemainingDownloads;
        this.allFilesToBeDownloaded = allFilesToBeDownloaded;
        this.downloadedFilesMap = downloadedFilesMap;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ProgressBarDownloadInfo)) {
            return false;
        }
        ProgressBarDownloadInfo other = (ProgressBarDownloadInfo) o;
        if (downloadTotalLength != other.downloadTotalLength) {
            return false;
        }
        if (numberOfRemainingDownloads != other.numberOfRemainingDownloads) {
            return false;
        }
        // areEqual compares the maps with Map.equals and counts two nulls as equal.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(allFilesToBeDownloaded, other.allFilesToBeDownloaded)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(downloadedFilesMap, other.downloadedFilesMap)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Each field is folded in with a factor of 31, and the progress slot contributes
        // Long.hashCode(0L), which is 0. Example with length 1, two remaining and both maps empty:
        // (1*31+0)*31 = 961, then (961+2)*31 = 29853, then (0+29853)*31 = 925443, plus 0 gives
        // 925443.
        int lengthHash = (Long.hashCode(downloadTotalLength) * 31 + Long.hashCode(0L)) * 31;
        int remainingHash = (lengthHash + Integer.hashCode(numberOfRemainingDownloads)) * 31;
        int filesHash = (allFilesToBeDownloaded.hashCode() + remainingHash) * 31;
        return downloadedFilesMap.hashCode() + filesHash;
    }

    @Override
    public final String toString() {
        long downloadTotalLength = this.downloadTotalLength;
        int numberOfRemainingDownloads = this.numberOfRemainingDownloads;
        Map allFilesToBeDownloaded = this.allFilesToBeDownloaded;
        Map downloadedFilesMap = this.downloadedFilesMap;
        return "ProgressBarDownloadInfo(downloadTotalLength=" + downloadTotalLength
                + ", totalProgressRead=0, numberOfRemainingDownloads=" + numberOfRemainingDownloads
                + ", allFilesToBeDownloaded=" + allFilesToBeDownloaded + ", downloadedFilesMap=" + downloadedFilesMap
                + ")";
    }
}
