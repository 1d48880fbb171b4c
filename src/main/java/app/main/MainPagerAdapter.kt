package app.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.main.ui.map.MapFragment
import app.main.ui.ruler.RulerFragment
import app.pins.adapter.SavedFragment
import app.zensania.ui.GpsFragment

/** The four pages of MainActivity: map, pins, GPS and ruler. */
class MainPagerAdapter(private val activity: FragmentActivity) : FragmentStateAdapter(activity) {

    override fun getItemCount() = 4

    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> MapFragment()
        1 -> SavedFragment()
        2 -> GpsFragment()
        else -> RulerFragment()
    }

    /** The page's fragment, once the pager has made it (the pager tags each "f" + its id). */
    fun fragment(position: Int): Fragment? = activity.supportFragmentManager.findFragmentByTag("f$position")
}
