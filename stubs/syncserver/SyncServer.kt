// Stand-in for the sync service's server, in-process: it keeps the rows it receives per table and
// id; a row sent again replaces the one kept.
package syncserver

class SyncServer {
    val tables = mutableMapOf<String, MutableMap<String?, Map<String, String?>>>()

    fun receive(table: String, rows: List<Map<String, String?>>) {
        val kept = tables.getOrPut(table) { mutableMapOf() }
        rows.forEach { kept[it["_id"]] = it }
    }
}
