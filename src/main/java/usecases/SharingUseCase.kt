/*
 * Reads the flag on the injected dispatcher, off the caller's thread, and negates it, so an absent
 * key counts as unavailable and the promotion shows.
 */
package usecases

import android.content.SharedPreferences
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * The multikey promotion shows until the store says multikey is available ([MULTIKEY_AVAILABLE]).
 */
class SharingUseCase(private val repository: SharedPreferences, private val dispatcher: CoroutineDispatcher) {

    suspend fun isPromotionShown() = withContext(dispatcher) { !repository.getBoolean(MULTIKEY_AVAILABLE, false) }

    companion object {
        const val MULTIKEY_AVAILABLE = "multikey_available"
    }
}
