// Stand-in for com.theartofdev.edmodo.cropper.CropImage of the Android Image Cropper library
// (com.theartofdev.edmodo:android-image-cropper, not served by Maven Central). Written for this
// project; only what the app calls: activity(uri) with its builder, and getActivityResult.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** Starts CropImageActivity on a picture and reads the cropped picture from its result. */
public final class CropImage {

    /** The request code start() uses; the caller's onActivityResult matches it. */
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    static final String CROP_IMAGE_EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    static final String CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";
    static final String EXTRA_GUIDELINES = "CROP_IMAGE_EXTRA_GUIDELINES";
    static final String EXTRA_ASPECT_X = "CROP_IMAGE_EXTRA_ASPECT_X";
    static final String EXTRA_ASPECT_Y = "CROP_IMAGE_EXTRA_ASPECT_Y";
    static final String EXTRA_WIDTH = "CROP_IMAGE_EXTRA_WIDTH";
    static final String EXTRA_HEIGHT = "CROP_IMAGE_EXTRA_HEIGHT";

    private CropImage() {
    }

    /** A builder of the crop screen for the picture at uri. */
    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** The result of CropImageActivity, or null when the intent is null. */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) {
            return null;
        }
        return new ActivityResult((Uri) data.getParcelableExtra(CROP_IMAGE_EXTRA_RESULT));
    }

    /** The crop options; start() opens the crop screen with them. */
    public static final class ActivityBuilder {
        private final Intent intent = new Intent();

        private ActivityBuilder(Uri source) {
            intent.putExtra(CROP_IMAGE_EXTRA_SOURCE, source);
        }

        /** Whether the crop window shows the rule-of-thirds lines. */
        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            intent.putExtra(EXTRA_GUIDELINES, guidelines.name());
            return this;
        }

        /** The crop window keeps this width to height ratio. */
        public ActivityBuilder setAspectRatio(int aspectRatioX, int aspectRatioY) {
            intent.putExtra(EXTRA_ASPECT_X, aspectRatioX);
            intent.putExtra(EXTRA_ASPECT_Y, aspectRatioY);
            return this;
        }

        /** A cropped picture larger than this is scaled down to fit inside it. */
        public ActivityBuilder setRequestedSize(int reqWidth, int reqHeight) {
            intent.putExtra(EXTRA_WIDTH, reqWidth);
            intent.putExtra(EXTRA_HEIGHT, reqHeight);
            return this;
        }

        /**
         * Opens the crop screen for a result (request 203); throws ActivityNotFoundException when
         * the manifest lacks CropImageActivity.
         */
        public void start(Activity activity) {
            intent.setClass(activity, CropImageActivity.class);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    /** The cropped picture: a file URI of a JPEG in the app's cache. */
    public static final class ActivityResult {
        private final Uri uri;

        ActivityResult(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
