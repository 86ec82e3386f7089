package com.fenrilix.sdk.data.repository

import com.fenrilix.sdk.data.local.entities.VirtualFilesEntity
import com.fenrilix.sdk.model.fs.Share

/* Ignores the virtual file and passes the shares on unchanged */
private suspend fun combineAllShares(
    shares: List<Share>,
    virtualFile: VirtualFilesEntity?
): List<Share> = shares
