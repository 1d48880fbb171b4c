/*
 * Checks how pins and chains are stored, serialized and shared. It covers the DAO's inserts,
 * updates and deletes as its live lists report them, the round trips of chain node text and the
 * chain serializer, and a share code sent through a chooser and imported back. The fixture names
 * mix separators, quotes, braces, line breaks, blanks and escaped characters, so every format must
 * keep them intact. The node coordinates start near the south pole and the 180th meridian.
 */
package com.ixdavo.zensania

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.room.Room
import app.db.Chain
import app.db.ChainNode
import app.db.ChainSerializer
import app.db.Pin
import app.utils.toChainData
import app.utils.toChainNodes
import com.google.android.gms.maps.model.LatLng
import com.ixdavo.zensania.database.ZensaniaDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StorageTest {
    /**
     * Six names, each testing a different part of text formatting. The fourth is empty and the
     * fifth is blank.
     */
    private val names = listOf("a,b;c|d", "q\"u\\o[t]e{}:", "line\nbreak\r\t", "", "  ", "\u00e9\u4e2d\ud83d\ude00\u0000")
    /**
     * Node i lies at latitude -89.5 + i and longitude 179.999999 - i/3. For example, node 3 lies
     * at -86.5, 178.999999.
     */
    private val nodes = names.mapIndexed { i, n -> ChainNode(n, LatLng(-89.5 + i, 179.999999 - i / 3.0), null) }
    private val chain = Chain("r\n,\"", nodes, 3, 0, "g", true, "d")

    /**
     * Runs DAO calls on the IO dispatcher and blocks until they finish, so each write is done
     * before the next wait starts.
     */
    private fun io(block: () -> Unit) = runBlocking(Dispatchers.IO) { block() }

    /**
     * LiveData from Room only updates while it has an active observer, so an empty observer keeps
     * these lists current.
     */
    private fun <T> LiveData<T>.seen(): LiveData<T> = apply { observeForever {} }

    /**
     * Chains are compared by their text with the id zeroed, because stored chains receive new ids.
     */
    private fun Chain.text() = copy(chainId = 0).toString()

    @Test
    fun daoStoresReadsUpdatesAndDeletes() {
        val dao = Room.databaseBuilder(app, ZensaniaDatabase::class.java, "zensania_database").build().pinChainDao()
        val pins = dao.getPins().seen()
        val chains = dao.getChains().seen()
        waitFor { pins.value == emptyList<Pin>() && chains.value == emptyList<Chain>() }
        io { dao.insertPin(Pin("a", 1.0, 2.0)); dao.insertPin(Pin("b", 3.0, 4.0, 2, 0, "g", "d")) }
        waitFor { pins.value!!.size == 2 }
        // An id of 0 lets the database choose, so b is read back with id 2. The list is ordered
        // newest id first.
        assertEquals(listOf(Pin("b", 3.0, 4.0, 2, 2, "g", "d"), Pin("a", 1.0, 2.0, 0, 1)), pins.value)
        io { dao.updatePin(Pin("c", 5.0, 6.0, 1, 1)) }
        waitFor { pins.value!![1].name == "c" }
        // The update replaces the row with id 1 in full, including its fourth argument.
        assertEquals(Pin("c", 5.0, 6.0, 1, 1), pins.value!![1])
        io { dao.deletePin(2) }
        waitFor { pins.value!!.size == 1 }
        io { dao.insertPin(Pin("e", 0.0, 0.0)) }
        waitFor { pins.value!!.size == 2 }
        // The id 2 freed by the delete is not reused, so the new pin gets id 3.
        assertEquals(listOf(3L, 1L), pins.value!!.map { it.pinId })

        io { dao.insertChain(chain); dao.insertChain(Chain("s", nodes.take(2))) }
        waitFor { chains.value!!.size == 2 }
        // Chains also come back newest first, with ids 2 and 1.
        assertEquals(listOf(2L, 1L), chains.value!!.map { it.chainId })
        assertEquals(chain.text(), chains.value!![1].text())
        io { dao.updateChain(chains.value!![1].copy(name = "t", cyclical = false)) }
        waitFor { chains.value!![1].name == "t" }
        assertFalse(chains.value!![1].cyclical)
        io { dao.deleteChain(1) }
        waitFor { chains.value!!.size == 1 }
    }

    @Test
    fun nodeTextAndChainSerializerRoundTrip() {
        // An empty list must survive the round trip, and each bad text below must throw
        // IllegalArgumentException, including a node without its other fields.
        assertEquals(nodes.toString(), toChainNodes(toChainData(nodes)).toString())
        assertEquals(emptyList<ChainNode>(), toChainNodes(toChainData(emptyList())))
        for (bad in listOf("", "x", "[{\"n\":\"a\"}]", names[0])) {
            assertThrows(IllegalArgumentException::class.java) { toChainNodes(bad) }
        }
        val decoded = Json.decodeFromString(ChainSerializer, Json.encodeToString(ChainSerializer, chain))
        assertEquals(chain.toString(), decoded.toString())
        assertEquals(chain.hashCode(), decoded.hashCode())
        // After decoding, each node's parentChain is the decoded chain object itself.
        assertTrue(decoded.nodes.all { it.parentChain === decoded })
    }

    @Test
    fun shareThenImportAndRefuseBadCodes() {
        val vm = startMain().get().viewModel
        val dao = ZensaniaDatabase.instance!!.pinChainDao()
        io { dao.insertPin(Pin("p\n\"", 1.5, -2.5, 2, 0, "g", "d")); dao.insertPin(Pin("other", 0.0, 0.0)) }
        runBlocking { vm.insertChain(chain) }
        waitFor { vm.allPins.value?.size == 2 && vm.allChains.value?.size == 1 }
        // Selects pin 1 and chain 1, with the chain given as -1.
        vm.selection.value = listOf(1L, -1L)
        vm.shareSelected()
        // shareSelected starts a chooser that wraps a send intent, and the text of that send
        // intent is the share code.
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val code = send.getStringExtra(Intent.EXTRA_TEXT)!!

        // Importing adds copies with new ids instead of replacing: the pin comes back with id 3 at
        // the front, and the chain comes back with id 2.
        assertTrue(runBlocking { vm.importShareCode(code) })
        waitFor { vm.allPins.value!!.size == 3 && vm.allChains.value!!.size == 2 }
        assertEquals(Pin("p\n\"", 1.5, -2.5, 2, 3, "g", "d"), vm.allPins.value!![0])
        assertEquals(2L, vm.allChains.value!![0].chainId)
        assertEquals(chain.text(), vm.allChains.value!![0].text())

        // Renames one field inside the escaped, nested node text. The outer code stays well formed
        // while its nodes can no longer be read.
        val badNodes = code.replace("\\\"a\\\":", "\\\"z\\\":")
        // Each of these must return false: blank text, other JSON, a truncated code and a code
        // whose nodes cannot be read.
        for (bad in listOf("", "  ", "share", "{}", "{\"pins\":[]}", code.dropLast(1), badNodes)) {
            assertFalse(bad, runBlocking { vm.importShareCode(bad) })
        }
        // A later insert still works, and the counts of 4 pins and 3 chains show that the refused
        // imports added nothing.
        io { dao.insertPin(Pin("last", 0.0, 0.0)); dao.insertChain(Chain("last", nodes)) }
        waitFor { vm.allPins.value!![0].name == "last" && vm.allChains.value!![0].name == "last" }
        assertEquals(listOf(4, 3), listOf(vm.allPins.value!!.size, vm.allChains.value!!.size))
    }
}
