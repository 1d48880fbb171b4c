package app.pins.adapter

import app.db.Chain

/**
 * Wrapper class to store a [Chain] and its index among the selected ids
 */
data class ChainWrapper(val chain: Chain, val selectionIndex: Int) : PinListItem(-chain.chainId)
