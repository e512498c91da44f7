/*
 * startSharing suspends while the use case reads its flag on its own dispatcher, then calls
 * exactly one listener method back on the caller's context.
 */
package sharing

import usecases.SharingUseCase

/**
 * Runs [useCase] and tells [listener] whether the multikey promotion is to be shown or skipped.
 */
class UseCaseHandler(private val useCase: SharingUseCase, private val listener: Listener) {

    interface Listener {
        fun onShowPromotionScreen()

        fun onSkipPromotionScreen()
    }

    suspend fun startSharing() {
        if (useCase.isPromotionShown()) listener.onShowPromotionScreen() else listener.onSkipPromotionScreen()
    }
}
