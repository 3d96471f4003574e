package com.belvebex.trime.ui.setup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.belvebex.trime.R
import com.belvebex.trime.databinding.FragmentSetup2Binding

/** One wizard page (argument "page": a SetupPage): its step, hint, and action or done button. */
class SetupFragment2 : Fragment() {
    private val viewModel: SetupViewModel by activityViewModels()
    private lateinit var binding: FragmentSetup2Binding
    private val page get() = BundleCompat.getSerializable(requireArguments(), "page", SetupPage::class.java)!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSetup2Binding.inflate(inflater, container, false)
        binding.stepText.setText(page.step)
        if (page.hint != 0) binding.hintText.setText(page.hint)
        binding.actionButton.setText(page.action)
        binding.actionButton.setOnClickListener { page.run(requireActivity()) }
        binding.doneText.setText(if (page == SetupPage.Open) R.string.setup__open else R.string.setup__done)
        binding.doneText.setOnClickListener { (activity as? SetupActivity2)?.next() }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        sync()
    }

    /** Shows whether the page is done; the done button then leads to the next page. */
    fun sync() {
        if (!::binding.isInitialized) return
        val done = page.isDone()
        binding.actionButton.isVisible = !done
        binding.doneText.isVisible = done
        if (done) viewModel.isAllDone().value = !SetupPage.hasUndonePage(requireContext())
    }
}
