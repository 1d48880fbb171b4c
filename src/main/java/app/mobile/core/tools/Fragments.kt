/*
 * Declares two final classes, each empty apart from its no-argument constructor.
 */
package app.mobile.core.tools

class ToolsFragment

class UtilityFragment
