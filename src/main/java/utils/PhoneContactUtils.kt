package utils

import android.annotation.SuppressLint
import android.content.Context
import android.provider.ContactsContract

/**
 * The e-mail addresses of the phone's contacts (contacts provider; needs READ_CONTACTS, otherwise
 * the list is empty).
 */
class PhoneContactUtils private constructor(private val context: Context) {

    /** Every contact e-mail address, in the provider's order, without duplicates. */
    val allEmailContacts: ArrayList<String>
        get() {
            val emails = LinkedHashSet<String>()
            try {
                context.contentResolver.query(
                    ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                    arrayOf(ContactsContract.CommonDataKinds.Email.ADDRESS), null, null, null
                )?.use { cursor ->
                    while (cursor.moveToNext()) {
                        val address = cursor.getString(0)
                        if (!address.isNullOrBlank()) emails.add(address.trim())
                    }
                }
            } catch (e: SecurityException) {
                // READ_CONTACTS not granted: no suggestions
            }
            return ArrayList(emails)
        }

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: PhoneContactUtils? = null

        @JvmStatic
        fun getInstance(context: Context): PhoneContactUtils =
            instance ?: PhoneContactUtils(context.applicationContext).also { instance = it }
    }
}
