package app.pins.adapter

import app.db.Pin

/**
 * Wrapper class to store a [Pin] and its index among the selected ids
 */
data class PinItem(val pin: Pin, val selectionIndex: Int) : PinListItem(pin.pinId)
