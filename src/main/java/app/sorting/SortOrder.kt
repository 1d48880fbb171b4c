package app.sorting

/**
 * Orders of the pins page; the preference stores the ordinal
 */
enum class SortOrder { BY_NAME, BY_NAME_SORT, BY_TYPE }
