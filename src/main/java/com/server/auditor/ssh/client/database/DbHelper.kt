/*
 * Creates the three-table SQLite schema and offers one-column lookups in ssh_configs, plus Cursor
 * extensions that read every row and fetch columns by name.
 */
package com.server.auditor.ssh.client.database

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The app's one database: groups nest through parent_group_id, hosts sit in a group (or at the
 * root when group_id is null), and both may point at an SSH config.
 */
class DbHelper(context: Context) : SQLiteOpenHelper(context, "ssh_client.db", null, 1) {

    /**
     * Runs only when the database file does not exist yet; the shared and deleted flags are stored
     * as 0 or 1 integers and updated_at as a number.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE ssh_configs (_id INTEGER PRIMARY KEY AUTOINCREMENT, properties TEXT, chain_host_ids TEXT)")
        db.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT NOT NULL, parent_group_id INTEGER, ssh_config_id INTEGER, is_shared INTEGER NOT NULL DEFAULT 0, credentials_mode TEXT, is_deleted INTEGER NOT NULL DEFAULT 0, updated_at INTEGER NOT NULL DEFAULT 0)")
        db.execSQL("CREATE TABLE hosts (_id INTEGER PRIMARY KEY AUTOINCREMENT, label TEXT NOT NULL, address TEXT NOT NULL, group_id INTEGER, ssh_config_id INTEGER, is_shared INTEGER NOT NULL DEFAULT 0, is_deleted INTEGER NOT NULL DEFAULT 0, updated_at INTEGER NOT NULL DEFAULT 0)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    /**
     * The [column] of SSH config [sshConfigId], or null when there is no such config or value.
     */
    fun sshConfigValue(sshConfigId: Long?, column: String): String? = sshConfigId?.let {
        // Selecting by primary key matches at most one row; firstOrNull turns no row into null,
        // and a NULL column value also comes back as null through string().
        readableDatabase.query("ssh_configs", arrayOf(column), "_id = ?", arrayOf(it.toString()), null, null, null)
            .readAll { string(column) }.firstOrNull()
    }
}

/**
 * Calls read for each row until moveToNext fails and closes the cursor through use, even when read
 * throws; an empty cursor gives an empty list.
 */
fun <T> Cursor.readAll(read: Cursor.() -> T): List<T> = use { generateSequence { if (moveToNext()) read() else null }.toList() }

/**
 * getColumnIndexOrThrow throws when the query did not select the named column.
 */
fun Cursor.long(column: String) = getLong(getColumnIndexOrThrow(column))

/**
 * getLong has no way to express NULL, so isNull is checked first to keep a root or absent
 * reference as null.
 */
fun Cursor.longOrNull(column: String) = getColumnIndexOrThrow(column).let { if (isNull(it)) null else getLong(it) }

fun Cursor.string(column: String): String? = getString(getColumnIndexOrThrow(column))
