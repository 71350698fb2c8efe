/*
 * Shows a country list in an AlertDialog: a CountryAdaptor fills a RecyclerView inflated from
 * R.layout.fragment_list_quantity, and the adaptor is given this fragment, the listener and the
 * calling code. Both listener and callingCode are read only when onCreateDialog builds the
 * adaptor, so they must be set before the dialog is created. onStart then makes the window
 * background transparent and disables the dialog's three standard buttons.
 */
package com.galdavia.lms.login.fragment

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DefaultItemAnimator
import com.galdavia.lms.R
import com.galdavia.lms.login.CountryAdaptor
import com.galdavia.lms.login.listener.CountryChangeListener
import com.galdavia.uimodule.util.RecyclerDivider
import com.galdavia.util.AppUtil

class CountryDailogFragment : DialogFragment() {

    var listener: CountryChangeListener? = null

    private var callingCode: String? = null
    var recyclerView: RecyclerView? = null

    /**
     * Called on any instance, it returns a fresh fragment that carries only callingCode, so
     * listener must be set on the returned fragment, not on the receiver.
     */
    fun newInstance(callingCode: String?): CountryDailogFragment {
        val fragment = CountryDailogFragment()
        fragment.callingCode = callingCode
        return fragment
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        //Use the Builder class for convenient dialog construction
        val dialog = super.onCreateDialog(savedInstanceState)
        val builder = AlertDialog.Builder(getActivity())
        val inflater = activity?.layoutInflater
        val view = inflater?.inflate(R.layout.fragment_list_quantity, null)
        recyclerView = view?.findViewById(R.id.recyclerView)
        recyclerView?.layoutManager = LinearLayoutManager(getActivity())
        recyclerView?.itemAnimator = DefaultItemAnimator()
        recyclerView?.addItemDecoration(RecyclerDivider(AppUtil.convertDpToPixel(AppUtil.dividerDpONE, getActivity())))
        // set the adapter
        recyclerView?.adapter = CountryAdaptor(this, listener, callingCode)
        builder.setView(view)
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        //Create the AlertDialog object and return it
        return builder.create()
    }

    override fun onStart() {
        super.onStart()
        getDialog()?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Disable all the built-in dialog buttons
        val alertDialog = dialog as AlertDialog
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = false
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).isEnabled = false
        alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).isEnabled = false
    }
}
