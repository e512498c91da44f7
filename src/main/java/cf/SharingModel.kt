package cf

/**
 * What a sharing run marked shared: the group and the ids of its hosts.
 */
data class SharingModel(val groupId: Long, val hostIds: List<Long>)
