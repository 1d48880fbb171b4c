/*
 * Declares two final classes that have no members beyond a no-argument constructor.
 */
package app.mobile.core.modules

class DatabaseModule

class PreferencesModule
