/*
 * Shows a dialog listing quality choices. onCreateDialog inflates a layout and sets up its
 * RecyclerView with a vertical layout manager and a divider of dividerDpONE converted to pixels.
 * It also attaches a QualitySelectionAdaptor built from this fragment and the listener. The
 * listener is read only at that point, so assign it before the dialog is created. onStart then
 * clears the window background and disables the three standard AlertDialog buttons.
 */
package com.galdavia.lms.exo

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.Window

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galdavia.lms.R
import com.galdavia.lms.teacher.student.adaptor.QualitySelectionAdaptor
import com.galdavia.uimodule.util.RecyclerDivider
import com.galdavia.util.AppUtil

class QualitySelectionFragment : DialogFragment() {
    var listener: VimeoQualityListener? = null
    var recyclerView: RecyclerView? = null

    /**
     * Returns a fresh fragment; it does not copy this instance's listener or views.
     */
    fun newInstance(): QualitySelectionFragment {
        return QualitySelectionFragment()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The dialog from super is used only to request no title; the AlertDialog built below is
        // the one returned and shown.
        val dialog = super.onCreateDialog(savedInstanceState)
        val builder = AlertDialog.Builder(activity)
        @SuppressLint("InflateParams") val dialogView =
            activity?.layoutInflater?.inflate(R.layout.fragment_list_quantity, null)
        recyclerView = dialogView?.findViewById<RecyclerView>(R.id.recyclerView)
        this.recyclerView?.layoutManager = LinearLayoutManager(activity)
        this.recyclerView?.itemAnimator = DefaultItemAnimator()
        this.recyclerView?.addItemDecoration(
            RecyclerDivider(
                AppUtil.convertDpToPixel(
                    AppUtil.dividerDpONE,
                    activity
                )
            )
        )
        this.recyclerView?.adapter = QualitySelectionAdaptor(this, listener)
        builder.setView(dialogView)
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return builder.create()
    }

    override fun onStart() {
        super.onStart()
        dialog!!.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // super.onStart has already shown the dialog, so its window and buttons exist here. The
        // cast holds because onCreateDialog returns an AlertDialog.
        val dialog = dialog as AlertDialog
        val positiveButton = dialog.getButton(Dialog.BUTTON_POSITIVE)
        positiveButton.isEnabled = false
        val negativeButton = dialog.getButton(Dialog.BUTTON_NEGATIVE)
        negativeButton.isEnabled = false
        val neutralButton = dialog.getButton(Dialog.BUTTON_NEUTRAL)
        neutralButton.isEnabled = false
    }
}
