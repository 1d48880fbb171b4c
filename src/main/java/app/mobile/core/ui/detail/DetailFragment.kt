/*
 * Declares one final class that has no members beyond its no-argument constructor.
 */
package app.mobile.core.ui.detail

class DetailFragment
