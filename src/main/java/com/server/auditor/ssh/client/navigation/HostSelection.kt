/*
 * Shows a host list that can be filtered, sorted and searched, lets the user pick one host, and
 * returns the chosen id to the previous navigation destination. The Moxy presenter is built from
 * the filtered host ids in the navigation arguments and drives the screen. It calls initView,
 * switches the action bar between title and search modes, opens the sort menu, refreshes the path
 * bar and the list, and ends with addHostToChain or finishFlow. Clicks, search text, sort choices,
 * path taps and back presses go straight to the presenter. Most view work runs in
 * launchWhenStarted, so it waits until the fragment is at least started.
 */
package com.server.auditor.ssh.client.navigation

import android.graphics.Point
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import ce.HostSelectionBinding
import cf.HostItemHolder
import cf.HostListAdapter
import cf.HostListItem
import cf.HostListListener
import cf.PathViewManager
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.presenters.HostSelectionPresenter
import dk.SortType
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter
import nh.ConnectionViewHolder
import pd.HostSelectionView
import utils.KeyboardHelper

class HostSelection : MvpAppCompatFragment(), HostSelectionView, HostListListener {
    companion object

    /**
     * Navigation arguments for this destination, read lazily the first time the presenter is
     * created.
     */
    private val viewModel: HostSelectionViewModel by navArgs()

    /**
     * Moxy creates and keeps the presenter, so the filtered id list is read from the arguments
     * only when a new presenter is built.
     */
    private val presenter: HostSelectionPresenter by moxyPresenter {
        HostSelectionPresenter(viewModel.getFilteredHostsId())
    }

    /**
     * Stays null until initRecyclerView runs, so an updateHostList call before that does nothing
     * because of the safe calls.
     */
    private var adapter: HostListAdapter? = null

    /**
     * Both lateinit fields must be set by initSortMenuView and initPathView before showSortMenu or
     * updatePathView touch them, or the access throws.
     */
    private lateinit var sortMenu: PopupMenu
    private lateinit var currentPathViewManager: PathViewManager

    private var binding: HostSelectionBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView, and throws outside that window.
     */
    private fun getBinding(): HostSelectionBinding = binding ?: throw IllegalStateException()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = HostSelectionBinding.inflate(layoutInflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here stops the fragment from holding the destroyed view hierarchy.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The status bar inset becomes the app bar's top padding and the navigation bar inset
        // becomes the root's bottom padding. Returning CONSUMED stops child views from applying
        // the same insets again.
        ViewCompat.setOnApplyWindowInsetsListener(getBinding().appBar) { v, insets ->
            v.setPadding(0, insets.getInsets(WindowInsetsCompat.Type.statusBars()).top, 0, 0)
            view.setPadding(0, 0, 0, insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom)
            WindowInsetsCompat.CONSUMED
        }
    }

    private fun initActionBar() {
        lifecycleScope.launchWhenStarted {
            getBinding().title.text = getString(R.string.choose_host)
            getBinding().searchButton.setOnClickListener { presenter.onSearchButtonClicked() }
            getBinding().sortButton.setOnClickListener { presenter.onSortButtonClicked() }
            setUsualBehaviorForBackButton()
            initSearchField()
            initSortMenuView()
        }
    }

    private fun initSortMenuView() {
        lifecycleScope.launchWhenStarted {
            sortMenu = PopupMenu(requireContext(), getBinding().sortButton)
            val menuInflater = sortMenu.menuInflater
            menuInflater.inflate(R.menu.host_sorting, sortMenu.menu)

            // Returns true for every item, so the click counts as handled even for an id that
            // neither branch matches.
            sortMenu.setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.host_sort_name -> presenter.onSortTypeSelected(SortType.ByName)
                    R.id.host_sort_date -> presenter.onSortTypeSelected(SortType.ByDate)
                }
                true
            }
        }
    }

    override fun showSearchUIForActionBar() {
        lifecycleScope.launchWhenStarted {
            getBinding().searchField.visibility = View.VISIBLE
            getBinding().title.visibility = View.GONE
            // The field is focused before the keyboard is shown, so the keyboard opens for the
            // search field.
            getBinding().searchField.requestFocus()
            KeyboardHelper.showKeyboard(requireContext())
            // This also clears the search text, which fires the text watcher with an empty string
            // if the field held text.
            setSearchBehaviorForBackButton()
        }
    }

    override fun showUsualUIForActionBar() {
        lifecycleScope.launchWhenStarted {
            getBinding().searchField.visibility = View.GONE
            getBinding().title.visibility = View.VISIBLE
            KeyboardHelper.hideKeyboard(requireContext(), getBinding().searchField)
            setUsualBehaviorForBackButton()
        }
    }

    private fun initPathView() {
        // The click callback expects each path item's tag to be a ConnectionViewHolder and
        // forwards its id; a tag of another type would throw ClassCastException.
        currentPathViewManager = PathViewManager(
            requireContext(),
            getBinding().pathContainer,
            { presenter.onPathItemClicked((it.tag as ConnectionViewHolder).id) },
            null
        )
    }

    override fun showSortMenu() {
        lifecycleScope.launchWhenStarted { sortMenu.show() }
    }

    override fun updatePathView(pathId: Long?) {
        lifecycleScope.launchWhenStarted {
            // Null or -1 hides the bar and any other id, for example 5, shows it. The path manager
            // is updated in either case.
            getBinding().pathContainer.visibility = if (pathId != null && pathId != -1L) View.VISIBLE else View.GONE
            currentPathViewManager.updatePath(pathId)
        }
    }

    fun closeSelectionScreen() {
        lifecycleScope.launchWhenStarted {
            KeyboardHelper.hideKeyboard(requireContext(), getBinding().searchField)
            // Going back through the activity pops this screen after the keyboard is hidden.
            requireActivity().onBackPressed()
        }
    }

    override fun onClick(position: Int, host: HostItemHolder) {
        lifecycleScope.launchWhenStarted {
            presenter.onItemClicked(position)
        }
    }

    /**
     * Returning false leaves long presses and touches unconsumed, so default handling applies.
     */
    override fun onItemLongClick(position: Int, item: HostItemHolder): Boolean = false

    override fun onItemTouch(position: Int, point: Point, item: HostItemHolder): Boolean = false

    override fun addHostToChain(hostId: Long) {
        lifecycleScope.launchWhenStarted {
            // The id goes into the previous back stack entry's SavedStateHandle under
            // "liveDataHostId". If there is no previous entry, nothing is stored but the screen
            // still closes.
            findNavController().previousBackStackEntry?.savedStateHandle?.set("liveDataHostId", hostId)
            closeSelectionScreen()
        }
    }

    override fun updateHostList(hostList: List<HostListItem>) {
        lifecycleScope.launchWhenStarted {
            adapter?.setItems(hostList)
            // The whole list is redrawn because only a full data-set change is reported.
            adapter?.notifyDataSetChanged()
        }
    }


    /**
     * initPathView and initRecyclerView run directly inside this coroutine. initActionBar launches
     * further coroutines of its own, so the search field and sort menu are set up a little later.
     */
    override fun initView() {
        lifecycleScope.launchWhenStarted {
            initActionBar()
            initPathView()
            initRecyclerView()
        }
    }

    private fun initRecyclerView() {
        adapter = HostListAdapter(this)
        with(getBinding()) {

            recyclerView.itemAnimator = DefaultItemAnimator()
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.adapter = adapter
        }
    }

    private fun initSearchField() {
        getBinding().searchField.setTextColor(ContextCompat.getColor(requireContext(), R.color.searchTextColor))
        // A tap on the right drawable of an empty field leaves search mode. Otherwise it clears
        // the text, which in turn reports an empty query.
        getBinding().searchField.onRightDrawableClicked {
            if (it.text.isEmpty()) {
                presenter.onCloseSearchClicked()
            } else {
                it.text.clear()
            }
        }
        getBinding().searchField.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Every change, including a programmatic clear, sends the full current text to the
                // presenter.
                presenter.onSearchTextChanged(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    /**
     * In search mode the back button closes the search instead of leaving the screen.
     */
    fun setSearchBehaviorForBackButton() {
        lifecycleScope.launchWhenStarted {
            getBinding().searchField.text?.clear()
            getBinding().backButton.setOnClickListener {
                presenter.onCloseSearchClicked()
            }
        }
    }

    fun setUsualBehaviorForBackButton() {
        lifecycleScope.launchWhenStarted {
            getBinding().backButton.setOnClickListener {
                presenter.onBackButtonClicked()
            }
        }
    }

    override fun finishFlow() {
        lifecycleScope.launchWhenStarted {
            // Writes -1L under the same key that addHostToChain uses, so the earlier screen finds
            // the key set with -1L rather than a host id.
            findNavController().previousBackStackEntry?.savedStateHandle?.set("liveDataHostId", -1L)
            closeSelectionScreen()
        }
    }

    /**
     * Declared as a member extension, so it can be called only inside this fragment.
     */
    fun AppCompatEditText.onRightDrawableClicked(onClicked: (view: EditText) -> Unit) {
        // Touches on the right padding area (where the drawable sits) count as a click on release
        this.setOnTouchListener { view, motionEvent ->
            return@setOnTouchListener when (view) {
                is EditText -> {
                    // For example, with a width of 400 and totalPaddingRight of 60, any touch at x
                    // 340 or more falls in the drawable zone.
                    if (motionEvent.x >= view.width - view.totalPaddingRight) {
                        if (motionEvent.action == MotionEvent.ACTION_UP) {
                            onClicked(this)
                        }
                        // Every event in the zone is consumed, including ACTION_DOWN, so the UP
                        // that follows still arrives and the EditText does not move its cursor on
                        // those taps.
                        return@setOnTouchListener true
                    } else {
                        false
                    }
                }
                else -> false
            }
        }

    }
}
