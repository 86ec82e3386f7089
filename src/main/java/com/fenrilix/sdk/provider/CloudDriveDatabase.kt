/*
 * Declares an empty CloudDriveDatabase class with no members or behavior.
 */
package com.fenrilix.sdk.provider

class CloudDriveDatabase
