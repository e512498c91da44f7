/*
 * Two sort keys; ordinal follows declaration, ByName first.
 */
package dk

enum class SortType { ByName, ByDate }
