package com.fenrilix.sdk.model.fs

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * ACL entry of a share.
 *
 * @property shareId ID of the share.
 * @property aclType ACL type.
 * @property shareShareRights Share-level rights.
 * @property fileShareRights File-level rights.
 * @property aclToken ACL token.
 * @property byUserId ID of the user.
 */
@Serializable
data class ShareAcl(
    @SerialName("ShareId") var shareId: String? = null,
    @SerialName("AclType") var aclType: Int = 0,
    @SerialName("ShareShareRights") var shareShareRights: Int = 0,
    @SerialName("FileShareRights") var fileShareRights: Int = 0,
    @SerialName("AclToken") var aclToken: String? = null,
    @SerialName("ByUserId") var byUserId: String? = null
)
