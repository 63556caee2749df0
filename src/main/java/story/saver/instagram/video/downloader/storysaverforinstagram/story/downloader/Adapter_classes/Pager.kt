/*
 * Feeds a ViewPager from fragments and tab titles kept in two parallel lists. addFragment appends
 * to both, so one index gives a page and its title.
 */
package story.saver.instagram.video.downloader.storysaverforinstagram.story.downloader.Adapter_classes

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class Pager(fm: FragmentManager, behavior: Int) : FragmentStatePagerAdapter(fm, behavior) {

    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()

    fun addFragment(fragment: Fragment, title: String) {
        fragments.add(fragment)
        titles.add(title)
    }

    /**
     * Empties both lists together so they stay the same length; the pager only sees the change
     * after notifyDataSetChanged.
     */
    fun clear() {
        fragments.clear()
        titles.clear()
    }

    override fun getItem(position: Int) = fragments[position]

    override fun getCount() = fragments.size

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
