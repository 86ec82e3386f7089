package model

/**
 * What the file-info panel shows: name, readable size, which actions are on, the lock label
 * (a string resource, -1 for none) and the sync text resource. Null means "not known yet".
 */
data class StorageState(
    @JvmField val name: String?,
    @JvmField val sizeText: String?,
    @JvmField val enableSync: Boolean?,
    @JvmField val internetEnabled: Boolean?,
    @JvmField val lockVisible: Boolean?,
    @JvmField val enableSave: Boolean?,
    @JvmField val enableUnlock: Boolean?,
    @JvmField val enableDelete: Boolean?,
    @JvmField val lockTextRes: Int?,
    @JvmField val syncTextRes: Int?,
)
