/*
 * Lets this package refer to app.db.MapItem by its short name.
 */
package app.main.data

typealias MapItem = app.db.MapItem
