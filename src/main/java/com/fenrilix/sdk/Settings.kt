/*
 * Keeps the app's settings in two private SharedPreferences files behind one process-wide
 * instance: one file for the signed-in user's account, import, PIN and cache options, and one for
 * crash-report consent. The crash-report file is left alone when user settings are cleared. init
 * must run before instance or any companion setter is used, because instance is lateinit. Most
 * properties read preferences on every access, but the secret key and IV are also cached in
 * memory, so setSecret, setIvSpec and clearUsersSettings update the cache and storage together.
 * The password and PIN go through EncryptionUtils on write and read, and every write uses apply,
 * which makes the value visible in memory at once and saves it to disk later.
 */
package com.fenrilix.sdk

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.provider.Settings.Secure
import android.text.TextUtils
import android.util.Base64
import androidx.annotation.IntDef
import com.fenrilix.sdk.utils.EncryptionUtils
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec

/**
 * The constructor is private, so only the companion's init creates an instance. The context is
 * used only to open the two preferences files and to reach the content resolver for the device ID.
 */
class Settings private constructor(private val context: Context) {

    /* fields */
    private var secretKeyCache: SecretKey? = null
    /**
     * Filled by the first read of ivSpec or by setIvSpec. If the IVS entry is rewritten without
     * setIvSpec, this cached value goes stale.
     */
    private var ivSpecCache: IvParameterSpec? = null

    /* preferences */
    private val userSettings: SharedPreferences
        get() = context.getSharedPreferences(USER_SETTINGS, Context.MODE_PRIVATE)

    /**
     * This file is separate from the user settings, so clearUsersSettings does not touch the
     * consent or crash-reporting flags.
     */
    private val crashReportsSettings: SharedPreferences
        get() = context.getSharedPreferences(CRASH_REPORTS, Context.MODE_PRIVATE)

    /**
     * Reads the system ANDROID_ID on each call. It is unrelated to the DEVICE_ID entry that
     * logNewUser stores and clearDeviceId removes.
     */
    val deviceId: String
        get() = Secure.getString(context.contentResolver, Secure.ANDROID_ID)

    /**
     * Defaults to "" where the other string getters default to null.
     */
    var userDomain: String?
        get() = userSettings.getString(USER_SETTINGS_KEY__DOMAIN, "")
        set(value) {
            userSettings.edit()
                    .putString(USER_SETTINGS_KEY__DOMAIN, value)
                    .apply()
        }

    /**
     * Whether a user counts as logged in depends only on the PASSWORD entry. logoutUser removes
     * just that entry, so this turns false while mail, domain and profile data remain.
     */
    val isUserLogged: Boolean
        get() = !TextUtils.isEmpty(userSettings.getString(USER_SETTINGS_KEY__PASSWORD, null))

    /**
     * Returns last imported file timestamp.
     *
     * Any [fileType] other than [.IMPORT_FILE_TYPE__IMAGE] reads the video timestamp.
     *
     * @param fileType which file type in question; [.IMPORT_FILE_TYPE__IMAGE] is for photos,
     *              [.IMPORT_FILE_TYPE__VIDEO] is for videos
     * @return timestamp or 0 if none was stored
     */
    fun getLastImportedTimestamp(@ImportFileTypes fileType: Int): Long {
        val key = if (fileType == IMPORT_FILE_TYPE__IMAGE) {
            USER_SETTINGS_KEY__LAST_IMPORTED_IMAGE_DATE
        } else {
            USER_SETTINGS_KEY__LAST_IMPORTED_VIDEO_DATE
        }
        return userSettings.getLong(key, 0)
    }

    val primaryDomain: String?
        get() = userSettings.getString(USER_SETTINGS_KEY__PRIMARY_DOMAIN, null)

    val userPassword: String?
        get() {
            val encryptedPassword = userSettings.getString(USER_SETTINGS_KEY__PASSWORD, null)
            // When no password is stored, null is returned and EncryptionUtils is never called.
            return if (encryptedPassword != null) EncryptionUtils.decrypt(encryptedPassword) else null
        }

    val secret: SecretKey?
        get() {
            // A cached key skips the preferences read entirely.
            if (secretKeyCache != null) {
                return secretKeyCache
            }
            val keyValue = userSettings.getString(USER_SETTINGS_KEY__SECRET, null)
            // If nothing is stored, the cache stays null and the next call reads preferences
            // again. The stored text is the Base64 of key.encoded written by setSecret, and it is
            // handed to EncryptionUtils.recreateKey.
            if (keyValue != null) {
                secretKeyCache = EncryptionUtils.recreateKey(keyValue)
            }
            return secretKeyCache
        }

    val ivSpec: IvParameterSpec
        get() {
            if (ivSpecCache != null) {
                return ivSpecCache!!
            }
            val value = userSettings.getString(USER_SETTINGS_KEY__IVS, null)
            // Decodes the Base64 text written by setIvSpec and caches the result for later calls.
            ivSpecCache = IvParameterSpec(Base64.decode(value, Base64.DEFAULT))
            return ivSpecCache!!
        }

    val userMail: String?
        get() = userSettings.getString(USER_SETTINGS_KEY__USERMAIL, null)

    val pincode: String?
        get() {
            val pin = userSettings.getString(USER_SETTINGS_KEY__PINCODE, null)
            // TextUtils.isEmpty treats null and "" alike, so both are returned unchanged and only
            // non-empty stored text is decrypted.
            return if (!TextUtils.isEmpty(pin)) {
                EncryptionUtils.decrypt(pin)
            } else {
                pin
            }
        }

    /**
     * Defaults to false, so crash reporting stays off until setCrashReporting(true) is called.
     */
    val isCrashReportingEnabled: Boolean
        get() = crashReportsSettings.getBoolean(USER_SETTINGS_KEY__IS_CRASH_REPORTING_ENABLED, false)

    /**
     * The video, image and overall import flags are stored under separate keys, so setting one
     * leaves the other two unchanged.
     */
    var isImportVideosActivated: Boolean
        get() = userSettings.getBoolean(USER_SETTINGS_KEY__VIDEOS_IMPORT_ACTIVE, false)
        set(isActivated) {
            userSettings.edit()
                    .putBoolean(USER_SETTINGS_KEY__VIDEOS_IMPORT_ACTIVE, isActivated)
                    .apply()
        }

    var isImportImagesActivated: Boolean
        get() = userSettings.getBoolean(USER_SETTINGS_KEY__IMAGES_IMPORT_ACTIVE, false)
        set(isActivated) {
            userSettings.edit()
                    .putBoolean(USER_SETTINGS_KEY__IMAGES_IMPORT_ACTIVE, isActivated)
                    .apply()
        }

    var isImportActivated: Boolean
        get() = userSettings.getBoolean(USER_SETTINGS_KEY__IMPORT_ACTIVE, false)
        set(isActivated) {
            userSettings.edit()
                    .putBoolean(USER_SETTINGS_KEY__IMPORT_ACTIVE, isActivated)
                    .apply()
        }

    /**
     * Defaults to 0 when never stored.
     */
    var numberOfCompanies: Int
        get() = userSettings.getInt(USER_SETTINGS_KEY__USER_COMPANIES_COUNT, 0)
        set(value) {
            userSettings.edit()
                    .putInt(USER_SETTINGS_KEY__USER_COMPANIES_COUNT, value)
                    .apply()
        }

    val userFirstName: String?
        get() = userSettings.getString(USER_SETTINGS_KEY__USER_FIRST_NAME, null)

    val userLastName: String?
        get() = userSettings.getString(USER_SETTINGS_KEY__USER_LAST_NAME, null)

    val userCompany: String?
        get() = userSettings.getString(USER_SETTINGS_KEY__USER_COMPANY, null)

    val userPhone: String?
        get() = userSettings.getString(USER_SETTINGS_KEY__USER_TELEPHONE, null)

    val userTitle: String?
        get() = userSettings.getString(USER_SETTINGS_KEY__USER_TITLE, null)

    val userProfilePicture: String?
        get() = userSettings.getString(USER_SETTINGS_KEY__USER_PROFILE_PICTURE, null)

    /**
     * Defaults to 0 when no view mode has been saved.
     */
    var userPreferredViewMode: Int
        get() = userSettings.getInt(USER_SETTINGS_KEY__PREFERRED_VIEW_MODE, 0)
        set(value) {
            userSettings.edit()
                    .putInt(USER_SETTINGS_KEY__PREFERRED_VIEW_MODE, value)
                    .apply()
        }

    var isTouchIdActivated: Boolean
        get() = userSettings.getBoolean(USER_SETTINGS_KEY__TOUCH_ID_IS_ACTIVE, false)
        set(value) {
            userSettings.edit()
                    .putBoolean(USER_SETTINGS_KEY__TOUCH_ID_IS_ACTIVE, value)
                    .apply()
        }

    val importFolderId: String?
        get() = userSettings.getString(USER_SETTINGS_KEY__IMPORT_FOLDER, null)

    /**
     * Stays false until something sets it, so no migration is requested on a fresh install.
     */
    var shouldRunDatabaseMigration: Boolean
        get() = userSettings.getBoolean(USER_SETTINGS_SHOULD_RUN_DATABASE_MIGRATION, false)
        set(value) {
            userSettings.edit()
                    .putBoolean(USER_SETTINGS_SHOULD_RUN_DATABASE_MIGRATION, value)
                    .apply()
        }

    var isPinActivated: Boolean
        get() {
            val isActive = userSettings.getBoolean(USER_SETTINGS_KEY__PIN_IS_ACTIVE, false)
            // The flag alone is not enough. For example, if PIN_IS_ACTIVE is true but PINCODE is
            // missing or "", this returns false. The setter writes only the flag, so setPin must
            // store a code before activation reads as true.
            return isActive && !TextUtils.isEmpty(userSettings.getString(USER_SETTINGS_KEY__PINCODE, null))
        }
        set(value) {
            userSettings.edit()
                    .putBoolean(USER_SETTINGS_KEY__PIN_IS_ACTIVE, value)
                    .apply()
        }

    /* operations */
    /**
     * @return true if the data consent was shown to the user
     */
    fun wasDataConsentShown(): Boolean {
        // Kept in the crash-reports file, so this flag survives clearUsersSettings.
        return crashReportsSettings.getBoolean(USER_SETTINGS_KEY__DATA_CONSENT_SHOWN, false)
    }

    /* setters */
    fun setAutoWipeTime(time: Long) {
        // There is no matching getter here. Because USER_SETTINGS_KEY__AUTOWIPE is public, readers
        // look it up directly in the USER_SETTINGS file.
        userSettings.edit()
                .putLong(USER_SETTINGS_KEY__AUTOWIPE, time)
                .apply()
    }

    fun setCrashReporting(isEnabled: Boolean) {
        crashReportsSettings.edit()
                .putBoolean(USER_SETTINGS_KEY__IS_CRASH_REPORTING_ENABLED, isEnabled)
                .apply()
    }

    fun setSecret(key: SecretKey) {
        // Updating the cache before writing lets a following read of secret return this key
        // without touching preferences.
        secretKeyCache = key
        userSettings.edit()
                .putString(USER_SETTINGS_KEY__SECRET, Base64.encodeToString(key.encoded, Base64.DEFAULT))
                .apply()
    }

    fun setIvSpec(spec: IvParameterSpec?) {
        ivSpecCache = spec
        // Stored as the Base64 of spec.iv, which is the form ivSpec decodes.
        userSettings.edit()
                .putString(USER_SETTINGS_KEY__IVS, Base64.encodeToString(spec!!.iv, Base64.DEFAULT))
                .apply()
    }

    fun setDataConsentShown(wasShown: Boolean) {
        crashReportsSettings.edit()
                .putBoolean(USER_SETTINGS_KEY__DATA_CONSENT_SHOWN, wasShown)
                .apply()
    }

    /**
     * The PIN is stored encrypted, and the pincode getter reverses this. isPinActivated needs this
     * stored text to be non-empty.
     */
    fun setPin(pincode: String?) {
        userSettings.edit()
                .putString(USER_SETTINGS_KEY__PINCODE, EncryptionUtils.encrypt(pincode))
                .apply()
    }

    fun setLastImportedTimestamp(@ImportFileTypes fileType: Int, lastImportedTimestamp: Long) {
        // Only the value 1 selects the image key. For example, fileType 3 (image or'ed with video)
        // maps to the video key, matching getLastImportedTimestamp.
        val key = if (fileType == IMPORT_FILE_TYPE__IMAGE) {
            USER_SETTINGS_KEY__LAST_IMPORTED_IMAGE_DATE
        } else {
            USER_SETTINGS_KEY__LAST_IMPORTED_VIDEO_DATE
        }
        userSettings.edit()
                .putLong(key, lastImportedTimestamp)
                .apply()
    }

    fun setImportFolder(folderId: String?) {
        val editor = userSettings.edit()
        // Both null and "" remove the entry, so importFolderId returns null rather than an empty
        // string.
        if (TextUtils.isEmpty(folderId)) {
            editor.remove(USER_SETTINGS_KEY__IMPORT_FOLDER)
        } else {
            editor.putString(USER_SETTINGS_KEY__IMPORT_FOLDER, folderId)
        }
        editor.apply()
    }

    fun logoutUser() {
        // This removes only the password. The secret, IV, mail and import settings stay until
        // clearUsersSettings runs.
        userSettings.edit()
                .remove(USER_SETTINGS_KEY__PASSWORD)
                .apply()
    }

    fun clearUsersSettings() {
        // The caches are reset first so that later reads of secret and ivSpec cannot return the
        // previous user's values. clear() empties only the user-settings file.
        secretKeyCache = null
        ivSpecCache = null
        userSettings.edit().clear().apply()
    }

    fun clearDeviceId() {
        // Only the stored DEVICE_ID entry is removed; the deviceId property still reads the system
        // ID.
        userSettings.edit()
                .remove(USER_SETTINGS_KEY__DEVICE_ID)
                .apply()
    }

    @KeepDownloadedFiles
    fun getKeepDownloadedFiles(): Int {
        // Falls back to KEEP_DOWNLOADED_FILES__TWO_WEEKS (2) when nothing has been stored.
        return userSettings
                .getInt(USER_SETTINGS_KEY__KEEP_DOWNLOADED_FILES, KEEP_DOWNLOADED_FILES__TWO_WEEKS)
    }

    fun setKeepDownloadedFiles(@KeepDownloadedFiles value: Int) {
        userSettings
                .edit()
                .putInt(USER_SETTINGS_KEY__KEEP_DOWNLOADED_FILES, value)
                .apply()
    }

    /**
     * @return which file types does the user allow to import on this device; contains either
     * [.IMPORT_FILE_TYPE__IMAGE]/[.IMPORT_FILE_TYPE__VIDEO] flag
     * or their `or`'ed combination
     */
    @ImportFileTypes
    fun getImportFileTypes(): Int {
        // Returns 0 when no type has been chosen. For example, a stored 3 means both images (1)
        // and videos (2).
        return userSettings.getInt(USER_SETTINGS_KEY__IMPORT_FILE_TYPES, 0)
    }

    /**
     * Sets which file types the user imports on this device.
     *
     * @param option should contains either [.IMPORT_FILE_TYPE__IMAGE] or
     * [.IMPORT_FILE_TYPE__VIDEO] flag or their `or`'ed combination
     */
    fun setImportFileTypes(@ImportFileTypes option: Int) {
        userSettings.edit()
                .putInt(USER_SETTINGS_KEY__IMPORT_FILE_TYPES, option)
                .apply()
    }


    /**
     * With SOURCE retention, lint checks this annotation only at build time, and any Int is
     * accepted at runtime.
     */
    @IntDef(IMPORT_FILE_TYPE__IMAGE, IMPORT_FILE_TYPE__VIDEO)
    @Retention(AnnotationRetention.SOURCE)
    annotation class ImportFileTypes

    /**
     * Lint checks only, as with ImportFileTypes. Stored values outside 0 to 6 are still returned
     * by getKeepDownloadedFiles.
     */
    @IntDef(KEEP_DOWNLOADED_FILES__ONE_DAY, KEEP_DOWNLOADED_FILES__ONE_WEEK, KEEP_DOWNLOADED_FILES__TWO_WEEKS, KEEP_DOWNLOADED_FILES__ONE_MONTH, KEEP_DOWNLOADED_FILES__THREE_MONTHS, KEEP_DOWNLOADED_FILES__SIX_MONTHS, KEEP_DOWNLOADED_FILES__NEVER)
    @Retention(AnnotationRetention.SOURCE)
    annotation class KeepDownloadedFiles

    /**
     * Holds the preference file names, the keys, the option values and the single shared instance.
     */
    companion object {

        /* constants */
        /**
         * User settings
         */
        const val USER_SETTINGS = "com.fenrilix.sdk.Settings.USER_SETTINGS"
        /**
         * Keys inside the USER_SETTINGS file. Of these, only the file name and AUTOWIPE are
         * public.
         */
        private const val USER_SETTINGS_KEY__USERMAIL = "USERMAIL"
        private const val USER_SETTINGS_KEY__DOMAIN = "DOMAIN"
        private const val USER_SETTINGS_KEY__DEVICE_ID = "DEVICE_ID"
        private const val USER_SETTINGS_KEY__PASSWORD = "PASSWORD"
        const val USER_SETTINGS_KEY__AUTOWIPE = "AUTOWIPE"
        private const val USER_SETTINGS_KEY__SECRET = "SECRET"
        private const val USER_SETTINGS_KEY__IVS = "IVS"
        private const val USER_SETTINGS_KEY__PINCODE = "PINCODE"
        private const val USER_SETTINGS_KEY__PIN_IS_ACTIVE = "PIN_IS_ACTIVE"
        private const val USER_SETTINGS_KEY__TOUCH_ID_IS_ACTIVE = "TOUCH_ID_IS_ACTIVE"
        private const val USER_SETTINGS_KEY__PRIMARY_DOMAIN = "PRIMARY_DOMAIN"
        private const val USER_SETTINGS_KEY__IMPORT_FOLDER = "IMPORT_FOLDER"
        private const val USER_SETTINGS_KEY__KEEP_DOWNLOADED_FILES = "KEEP_DOWNLOADED_FILES"

        /**
         * Stores a bitmask of [.IMPORT_FILE_TYPE__IMAGE]
         * and [.IMPORT_FILE_TYPE__VIDEO] flags or 0.
         *
         * @see .getImportFileTypes
         * @see .setImportFileTypes
         */
        private const val USER_SETTINGS_KEY__IMPORT_FILE_TYPES = "IMPORT_FILE_TYPES"
        // last imported file timestamps
        private const val USER_SETTINGS_KEY__LAST_IMPORTED_IMAGE_DATE = "IMPORTED_IMAGE_TIMESTAMP"
        /**
         * Read and written through the same image-or-else mapping in both timestamp methods.
         */
        private const val USER_SETTINGS_KEY__LAST_IMPORTED_VIDEO_DATE = "IMPORTED_VIDEO_TIMESTAMP"
        // whether the import feature is active or not
        private const val USER_SETTINGS_KEY__IMAGES_IMPORT_ACTIVE = "IMAGES_IMPORT_ACTIVE"
        private const val USER_SETTINGS_KEY__VIDEOS_IMPORT_ACTIVE = "VIDEOS_IMPORT_ACTIVE"
        /**
         * The overall import switch, stored separately from the per-type flags above.
         */
        private const val USER_SETTINGS_KEY__IMPORT_ACTIVE = "IMPORT_ACTIVE"
        private const val USER_SETTINGS_KEY__USER_FIRST_NAME = "USER_FIRST_NAME"
        private const val USER_SETTINGS_KEY__USER_LAST_NAME = "USER_LAST_NAME"
        private const val USER_SETTINGS_KEY__USER_TELEPHONE = "USER_TELEPHONE"
        private const val USER_SETTINGS_KEY__USER_TITLE = "USER_TITLE"
        private const val USER_SETTINGS_KEY__USER_COMPANY = "USER_COMPANY"
        private const val USER_SETTINGS_KEY__USER_COMPANIES_COUNT = "USER_COMPANIES_COUNT"
        private const val USER_SETTINGS_KEY__USER_PROFILE_PICTURE = "USER_PROFILE_PICTURE"
        private const val USER_SETTINGS_SHOULD_RUN_DATABASE_MIGRATION = "SHOULD_RUN_DATABASE_MIGRATION"
        private const val USER_SETTINGS_KEY__PREFERRED_VIEW_MODE = "PREFERRED_VIEW_MODE"

        /**
         * Crash reports
         */
        private const val CRASH_REPORTS = "com.fenrilix.sdk.Settings.CRASH_REPORTS"
        /**
         * These keys live in CRASH_REPORTS even though their names start with USER_SETTINGS.
         */
        private const val USER_SETTINGS_KEY__DATA_CONSENT_SHOWN = "DATA_CONSENT_SHOWN"
        private const val USER_SETTINGS_KEY__IS_CRASH_REPORTING_ENABLED = "IS_CRASH_REPORTING_ENABLED"

        /**
         * Saved preferences hold these raw integers, so renumbering them would change the meaning
         * of values already stored on devices.
         */
        const val KEEP_DOWNLOADED_FILES__ONE_DAY = 0
        const val KEEP_DOWNLOADED_FILES__ONE_WEEK = 1
        const val KEEP_DOWNLOADED_FILES__TWO_WEEKS = 2
        const val KEEP_DOWNLOADED_FILES__ONE_MONTH = 3
        const val KEEP_DOWNLOADED_FILES__THREE_MONTHS = 4
        const val KEEP_DOWNLOADED_FILES__SIX_MONTHS = 5
        const val KEEP_DOWNLOADED_FILES__NEVER = 6

        // defines bitwise flags
        const val IMPORT_FILE_TYPE__IMAGE = 1 shl 0
        /**
         * Each flag is a distinct bit (1 and 2), so or'ing them gives 3 and and'ing with a flag
         * tests for one type.
         */
        const val IMPORT_FILE_TYPE__VIDEO = 1 shl 1

        /* initializing */
        fun init(context: Context) { instance = Settings(context) }

        /* setters */
        fun logNewUser(userMail: String?, userPassword: String?, deviceId: String?) {
            // One editor batch applies the mail, the encrypted password and the device ID
            // together. Once the password is stored, isUserLogged becomes true.
            instance.userSettings.edit()
                    .putString(USER_SETTINGS_KEY__USERMAIL, userMail)
                    .putString(
                            USER_SETTINGS_KEY__PASSWORD, EncryptionUtils.encrypt(userPassword))
                    .putString(USER_SETTINGS_KEY__DEVICE_ID, deviceId)
                    .apply()
        }

        fun setPrimaryDomain(primaryDomain: String?) {
            // Reading instance here throws if init has not run yet.
            val settings = instance
            val editor = settings.userSettings.edit()
            editor.putString(USER_SETTINGS_KEY__PRIMARY_DOMAIN, primaryDomain)
            editor.apply()
        }

        fun storeUserData(firstName: String?,
                          lastName: String?, title: String?, phone: String?,
                          company: String?, profilePicture: String?) {
            // All six fields go in one batch. A null argument clears its key, because putString
            // with null removes the entry.
            instance.userSettings.edit()
                    .putString(USER_SETTINGS_KEY__USER_FIRST_NAME, firstName)
                    .putString(USER_SETTINGS_KEY__USER_LAST_NAME, lastName)
                    .putString(USER_SETTINGS_KEY__USER_TITLE, title)
                    .putString(USER_SETTINGS_KEY__USER_TELEPHONE, phone)
                    .putString(USER_SETTINGS_KEY__USER_COMPANY, company)
                    .putString(USER_SETTINGS_KEY__USER_PROFILE_PICTURE, profilePicture)
                    .apply()
        }


        /* object stuff */
        @SuppressLint("StaticFieldLeak")
        lateinit var instance: Settings
            /**
             * The setter is private, so only init assigns the instance. Reading it before init
             * throws UninitializedPropertyAccessException. The instance holds the Context given to
             * init for as long as the class stays loaded, and the StaticFieldLeak suppression
             * silences lint's warning about that.
             */
            private set
    }
}
