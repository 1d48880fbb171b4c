package app.pins.adapter

/**
 * Class to represent section headers in the list
 */
data class HeaderItem(val headerName: String) : PinListItem(Long.MAX_VALUE)
