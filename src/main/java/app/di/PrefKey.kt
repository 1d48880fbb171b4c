package app.di

/** Keys of the values that the app keeps in its preferences. */
enum class PrefKey(val value: String) {
    GRID_SYSTEM("grid_system"),
    SORT_ORDER("sort_order"),
    SORT_DESCENDING("sort_descending")
}
