/*
 * Works out the hosts to share and any chain hosts outside them, then lets a PreSharingListener
 * confirm before anything is written. The confirmation gets a continuation that moves those hosts
 * in, marks the groups and hosts shared through DatabaseRepository, and reports a SharingModel or
 * an error message to the ProcessListener. The database stays unchanged until that continuation is
 * invoked.
 */
package cf

import com.server.auditor.ssh.client.app.AppComponents
import com.server.auditor.ssh.client.database.models.GroupDBModel
import com.server.auditor.ssh.client.database.models.HostDBModel

/**
 * Shares a group: the group and its hosts are marked shared in the database. Hosts that the
 * group's hosts use as chain hosts (ssh_configs.chain_host_ids, ids separated by commas), that
 * exist, are not deleted and lie outside the group are moved into it first.
 */
class SharingHelper {

    /**
     * The implementer asks the user and invokes continuation to go ahead; if continuation is never
     * invoked, nothing is changed.
     */
    interface PreSharingListener {
        fun onShareRequired(continuation: () -> Unit)

        fun onMoveAndShareRequired(hostList: Array<Long>, continuation: () -> Unit)
    }

    interface ProcessListener {
        fun onShared(sharingModel: SharingModel)

        fun onError(message: String)
    }

    private val components = AppComponents.getInstance()

    /**
     * Asks [preSharingListener] to share, or to move the outside chain hosts in and share; the
     * continuation it gets does the work and reports to [processListener]. With [withNestedGroups]
     * the nested groups and their hosts are shared too, else only the group's own hosts.
     */
    fun start(group: GroupDBModel, withNestedGroups: Boolean, preSharingListener: PreSharingListener,
              processListener: ProcessListener) {
        // Hosts are read here only to find the outside chain hosts and are read again inside
        // share, so the shared set reflects the database at the time the continuation runs,
        // including hosts that were just moved in.
        val hosts = hostsOf(group, withNestedGroups)
        val hostIds = hosts.map { it.idInDatabase }.toSet()
        // Example: hosts 5 and 6 with chain lists "7,8" and "7, 5" give 7, 8, 5 after distinct; 5
        // is inside the group and is dropped, and 7 or 8 stays only if its row exists and is not
        // deleted.
        val outside = hosts.flatMap { chainHostIds(it.sshConfigId) }.distinct()
            .filter { it !in hostIds && components.hostDbRepository.getItemByLocalId(it)?.isDeleted == false }
        if (outside.isEmpty()) {
            preSharingListener.onShareRequired(continuation(processListener) { share(group, withNestedGroups) })
        } else {
            preSharingListener.onMoveAndShareRequired(outside.toTypedArray(), continuation(processListener) {
                // Each outside host is read again when the continuation runs and is skipped if it
                // has gone. It is put into the top group, even when it was a nested group's host
                // that chained it.
                outside.forEach { id ->
                    components.hostDbRepository.getItemByLocalId(id)?.let {
                        it.groupId = group.idInDatabase
                        components.databaseRepository.putItem(it)
                    }
                }
                share(group, withNestedGroups)
            })
        }
    }

    /**
     * Sets one host's shared flag and saves it; an unknown id does nothing.
     */
    fun updateSharedState(hostId: Long, shared: Boolean) {
        components.hostDbRepository.getItemByLocalId(hostId)?.let { setShared(it, shared) }
    }

    private fun setShared(host: HostDBModel, shared: Boolean) {
        host.isShared = shared
        components.databaseRepository.putItem(host)
    }

    /**
     * Groups are written before hosts, and each putItem commits on its own, so if one throws, the
     * rows already written stay shared and the exception goes to onError.
     */
    private fun share(group: GroupDBModel, withNestedGroups: Boolean): SharingModel {
        groupsOf(group, withNestedGroups).forEach {
            it.isShared = true
            components.databaseRepository.putItem(it)
        }
        val hosts = hostsOf(group, withNestedGroups).onEach { setShared(it, true) }
        // hostIds lists every host marked here, which includes the hosts of nested groups when
        // withNestedGroups is set.
        return SharingModel(group.idInDatabase, hosts.map { it.idInDatabase })
    }

    /**
     * Depth-first: first the group itself, then the subtree of each non-deleted child in query
     * order; for A with children B and C, and D under B, the result is A, B, D, C.
     */
    private fun groupsOf(group: GroupDBModel, nested: Boolean): List<GroupDBModel> = listOf(group) +
        if (nested) components.groupRepository.getItemsListByGroupId(group.idInDatabase).flatMap { groupsOf(it, true) }
        else emptyList()

    private fun hostsOf(group: GroupDBModel, nested: Boolean) =
        groupsOf(group, nested).flatMap { components.hostDbRepository.getItemsListByGroupId(it.idInDatabase) }

    /**
     * A null config id or a missing value gives an empty string, and entries that are blank or not
     * numbers are dropped, so " 3, x,,4" gives [3, 4].
     */
    private fun chainHostIds(sshConfigId: Long?): List<Long> = components.dbHelper
        .sshConfigValue(sshConfigId, "chain_host_ids").orEmpty().split(',').mapNotNull { it.trim().toLongOrNull() }

    /**
     * Runs [work] and reports its result, or the message of what made it fail.
     */
    private fun continuation(processListener: ProcessListener, work: () -> SharingModel) =
        object : () -> Unit {
            override fun invoke() {
                // Only Exception subclasses reach onError. The early return keeps onShared from
                // running after a failure, and because onShared is called outside the try, an
                // exception it throws is not reported as an error.
                val model = try {
                    work()
                } catch (e: Exception) {
                    processListener.onError(e.message ?: e.toString())
                    return
                }
                processListener.onShared(model)
            }
        }
}
