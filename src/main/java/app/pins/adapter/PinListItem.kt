package app.pins.adapter

/**
 * Class that holds an id for the adapter to identify each item with
 */
sealed class PinListItem(val id: Long)
