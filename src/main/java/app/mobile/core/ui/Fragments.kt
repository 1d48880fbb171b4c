/*
 * Declares four final classes that have no members beyond a no-argument constructor.
 */
package app.mobile.core.ui

class HomeFragment

class OptionsFragment

class OverviewFragment

class SummaryFragment
