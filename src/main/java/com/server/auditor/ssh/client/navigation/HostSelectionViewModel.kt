/*
 * Holds the ids of hosts to leave out of host selection and moves them in and out of a Bundle
 * under the key filteredHostsId, the same key in both directions.
 */
package com.server.auditor.ssh.client.navigation

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The arguments of the host selection destination: the ids of the hosts to leave out.
 */
class HostSelectionViewModel(private val filteredHostsId: LongArray) : NavArgs {

    fun getFilteredHostsId(): LongArray = filteredHostsId

    fun toBundle(): Bundle = Bundle().apply { putLongArray("filteredHostsId", filteredHostsId) }

    companion object {
        /**
         * fromBundle throws IllegalArgumentException when the array is absent; an empty array is
         * accepted.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): HostSelectionViewModel = HostSelectionViewModel(
            bundle.getLongArray("filteredHostsId")
                ?: throw IllegalArgumentException("Required argument \"filteredHostsId\" is missing")
        )
    }
}
