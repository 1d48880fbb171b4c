/*
 * Declares one final class, empty apart from its implicit no-argument constructor.
 */
package app.mobile.core.ui.editor

class EditorFragment
