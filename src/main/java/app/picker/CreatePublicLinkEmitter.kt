/*
 * Builds a public link request from the form's values and emits it as a flow event carrying the
 * share's token and domain. It resolves the share id, looks up the token and domain, turns blank
 * texts into null, maps the expiry choice and gathers collaborators. A null id, a missing share
 * entry or a missing domain ends emit without emitting anything.
 */
package app.picker

import android.text.Editable
import com.fenrilix.sdk.flows.FlowEvents
import com.fenrilix.sdk.model.Collaborator
import com.fenrilix.sdk.model.PublicLinkRequest

class CreatePublicLinkEmitter(
    private val peerId: String?,
    private val shareId: String?,
    private val viewModel: SharedFoldersViewModel,
    private val emailText: Editable?,
    private val isEmailSwitchOn: Boolean,
    private val messageText: Editable?,
    private val selectedExpiry: Int,
    private val emailList: ArrayList<String>,
    private val isCollaboratorSwitchOn: Boolean,
    private val optionSelected: Int
) {
    suspend fun emit() {
        val shareIdFetched = viewModel.sharesRepository.getSubShareAwareShareId(peerId ?: return, shareId ?: return)
        val shareEntity = viewModel.sharesRepository.getTokenAndDomainByShareId(shareIdFetched) ?: return
        val domain = shareEntity.domain ?: return
        val token = shareEntity.token
        val email = if (emailText.isNullOrEmpty()) null else emailText.toString()

        val isEmailSwitchOnEmail = isEmailSwitchOn && email != null

        val message = if (messageText.isNullOrEmpty()) null else messageText.toString()

        // Maps a zero-based expiry index to a day count: index 0 gives 1 and index 9 gives 10,
        // while any index outside 0..9 gives -1.
        val linkExpiresIn = if (selectedExpiry + 1 in 1..10) selectedExpiry + 1 else -1

        val collaborators = if (emailList.isNotEmpty() && isCollaboratorSwitchOn) {
            ArrayList<Collaborator>(emailList.size).apply {
                emailList.forEach {
                    add(Collaborator(it))
                }
            }
        } else {
            null
        }
        // The flag is 1 only when the collaborator switch is on and at least one email was
        // entered; otherwise collaborators is null and the flag is 0.
        val hasCollaborators = if (collaborators.isNullOrEmpty()) 0 else 1
        val linkCount = viewModel.linkCount.value
        val request = PublicLinkRequest(shareIdFetched, shareId, optionSelected, message, isEmailSwitchOnEmail, email, linkCount, linkExpiresIn, collaborators, hasCollaborators)
        viewModel.flowManager.emitEvent(FlowEvents.CreatePublicLinkRequestEvent(token, domain, request))
    }
}
