package nh

/**
 * What a path view carries as its tag: the id of the group it stands for (-1 for the root).
 */
class ConnectionViewHolder(val id: Long)
