/*
 * Resolves the share for a peer and share id, then passes the first company whose name matches the
 * share's company name to the callback. Nothing is called if either id is null or no company
 * matches.
 */
package app.picker

import com.fenrilix.sdk.model.UserCompanyDto

class FindShareCompanyCoroutine(
    private val peerId: String?,
    private val shareId: String?,
    private val viewModel: SharedFoldersViewModel,
    private val companies: List<UserCompanyDto>?,
    private val onCompanyFound: (company: UserCompanyDto) -> Unit
) {
    suspend fun find() {
        val trueShareId = viewModel.sharesRepository.getSubShareAwareShareId(peerId ?: return, shareId ?: return)
        val share = viewModel.sharesRepository.getShareById(trueShareId)
        val company = companies?.firstOrNull { it.name == share?.companyName }
        if (company != null) {
            onCompanyFound(company)
        }
    }
}
