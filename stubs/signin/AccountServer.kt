// Stand-in for the account server's sign-in service: an in-process server holding the accounts
// that a run adds. Rules:
// - offline, every request fails with IOException;
// - each request is a try; past MAX_TRIES within TRY_WINDOW_MS one fails with Throttled, giving
//   the seconds until the oldest of them leaves the window;
// - authenticate: unknown email -> Rejected; enterprise, not migrated -> EnterpriseUserNotMigrated;
// - getSsoUrl: no enterprise account -> EnterpriseUserNotExist; not migrated -> as above;
// - issueSsoToken(url): the sign-on page's part once its user signed in: a one-time token for
//   the URL's email, which the page sends to the app's callback URL;
// - exchangeSsoToken: the token's account model, once; other tokens -> Rejected.
package signin

import android.content.Context
import android.net.Uri
import android.os.SystemClock
import com.server.auditor.ssh.client.app.TermiusApplication
import com.server.auditor.ssh.client.models.account.AuthenticationModel
import java.io.IOException
import java.util.UUID

class AccountServer private constructor(private val context: Context) {

    private class Account(val enterprise: Boolean, val migrated: Boolean)

    private val accounts = HashMap<String, Account>()
    private val ssoTokens = HashMap<String, String>()
    private val tries = ArrayDeque<Long>()

    var isOffline = false

    fun addAccount(email: String, enterprise: Boolean, migrated: Boolean) {
        accounts[email] = Account(enterprise, migrated)
    }

    suspend fun authenticate(email: String): AuthenticationModel {
        countTry()
        val account = accounts[email] ?: throw SignInError.Rejected()
        if (account.enterprise && !account.migrated) throw SignInError.EnterpriseUserNotMigrated()
        return AuthenticationModel(email, account.enterprise)
    }

    suspend fun getSsoUrl(email: String): String {
        countTry()
        val account = accounts[email]?.takeIf { it.enterprise } ?: throw SignInError.EnterpriseUserNotExist()
        if (!account.migrated) throw SignInError.EnterpriseUserNotMigrated()
        return Uri.parse(SSO_PAGE).buildUpon().appendQueryParameter("email", email).build().toString()
    }

    fun issueSsoToken(ssoUrl: String): String {
        val email = Uri.parse(ssoUrl).getQueryParameter("email") ?: throw SignInError.Rejected()
        return UUID.randomUUID().toString().also { ssoTokens[it] = email }
    }

    suspend fun exchangeSsoToken(token: String): AuthenticationModel {
        countTry()
        val email = ssoTokens.remove(token) ?: throw SignInError.Rejected()
        return AuthenticationModel(email, accounts.getValue(email).enterprise)
    }

    private fun countTry() {
        if (isOffline) throw IOException("offline")
        val now = SystemClock.elapsedRealtime()
        while (tries.isNotEmpty() && now - tries.first() >= TRY_WINDOW_MS) tries.removeFirst()
        if (tries.size >= MAX_TRIES) {
            throw SignInError.Throttled(((tries.first() + TRY_WINDOW_MS - now + 999) / 1000).toInt())
        }
        tries.addLast(now)
    }

    companion object {
        const val MAX_TRIES = 5
        const val TRY_WINDOW_MS = 10 * 60 * 1000L
        private const val SSO_PAGE = "https://sso.example.com/login"

        private var instance: AccountServer? = null

        /**
         * One server per application context, so a new application starts afresh.
         */
        @JvmStatic
        fun getInstance(): AccountServer {
            val context = TermiusApplication.getAppContext()
            return instance?.takeIf { it.context === context } ?: AccountServer(context).also { instance = it }
        }
    }
}

sealed class SignInError : Exception() {
    class Throttled(val secondsLeft: Int) : SignInError()
    class EnterpriseUserNotExist : SignInError()
    class EnterpriseUserNotMigrated : SignInError()
    class Rejected : SignInError()
}
