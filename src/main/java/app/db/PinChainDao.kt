package app.db

import androidx.lifecycle.LiveData

/** Reads and writes the stored pins and chains; an id of 0 on insert gives a new id. */
interface PinChainDao {
    fun insertPin(pin: Pin): Long
    fun insertChain(chain: Chain): Long
    fun updatePin(pin: Pin)
    fun updateChain(chain: Chain)
    fun deletePin(pinId: Long)
    fun deleteChain(chainId: Long)

    /** All pins, the highest id first; updates after every write. */
    fun getPins(): LiveData<List<Pin>>

    /** All chains, the highest id first; updates after every write. */
    fun getChains(): LiveData<List<Chain>>
}
