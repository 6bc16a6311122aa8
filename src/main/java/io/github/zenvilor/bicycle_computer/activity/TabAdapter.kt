package io.github.zenvilor.bicycle_computer.activity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

class TabAdapter(private val fm: FragmentManager) : FragmentPagerAdapter(fm) {
    private val fragmentList = arrayListOf<Fragment>()
    private val titleList = arrayListOf<String>()

    fun addFragment(fragment: Fragment, title: String) {
        fragmentList.add(fragment)
        titleList.add(title)
    }

    override fun getCount(): Int {
        return fragmentList.size
    }

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getPageTitle(position: Int): CharSequence {
        return titleList[position]
    }

    /**
     * After re-creation the FragmentManager keeps its own instances under the pager's tag, not the
     * ones added here, so that one is returned while it exists.
     */
    fun findFragmentByPosition(viewPager: ViewPager, position: Int): Fragment {
        return fm.findFragmentByTag("android:switcher:${viewPager.id}:${getItemId(position)}")
            ?: fragmentList[position]
    }
}
