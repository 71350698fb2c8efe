/*
 * A dialog that collects a staff note and reports it through AddBatchNoteListener. The caller
 * builds it with newInstance and a batch id, attaches a listener with setBatchNoteListener, and
 * shows it. onCreateDialog inflates dialog_add_batch_note into an AlertDialog, and initViews wires
 * up the close row and the post button. Posting dismisses the dialog first and then passes the
 * typed text to the listener.
 */
package com.galdavia.lms.teacher.staffnotes.fragments

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.LinearLayout

import androidx.fragment.app.DialogFragment

import com.galdavia.lms.R
import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.lms.teacher.staffnotes.listener.AddBatchNoteListener
import com.galdavia.uimodule.views.AppFontButton
import com.galdavia.uimodule.views.AppFontEditText

class TAddBatchNoteDialogFragment : DialogFragment() {

    /**
     * Read from the KEY_GRADE_ID argument in onCreate, and stays 0 when no arguments were set.
     */
    private var mBatchID: Int = 0
    private lateinit var llClose: LinearLayout
    private lateinit var edtNotes: AppFontEditText
    private lateinit var btnPost: AppFontButton
    /**
     * Without a listener the post button does nothing, not even the empty-text toast.
     */
    var mAddBatchNoteListener: AddBatchNoteListener? = null

    private fun initViews(view: View?) {

        llClose = view?.findViewById(R.id.llClose)!!
        edtNotes = view.findViewById(R.id.edtNotes)!!
        btnPost = view.findViewById(R.id.btnPost)!!

        llClose.setOnClickListener {
            if (dialog != null) {
                if (dialog!!.isShowing) {
                    dialog!!.dismiss()
                }
            }
        }


        btnPost.setOnClickListener {
            if (dialog != null && mAddBatchNoteListener != null) {
                // Text made only of spaces passes the isNotEmpty check and is posted as it is.
                if (edtNotes.text.toString().isNotEmpty()) {
                    dialog!!.dismiss()
                    mAddBatchNoteListener?.onPostNote(edtNotes.text.toString())
                } else {
                    (activity as BaseActivity).showShortToast("Please add staff notes")
                }
            }
        }


    }

    /**
     * This is an instance method, so callers create a throwaway instance to call it. The returned
     * fragment is a different object that carries the id under KEY_GRADE_ID.
     */
    fun newInstance(gradeId: Int): TAddBatchNoteDialogFragment {


        val fragment = TAddBatchNoteDialogFragment()
        val args = Bundle()
        args.putInt("KEY_GRADE_ID", gradeId)
        fragment.arguments = args
        return fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (arguments != null) {
            mBatchID = arguments!!.getInt("KEY_GRADE_ID")
        }

    }


    /**
     * Builds the returned AlertDialog from the inflated view. If the activity has no inflater,
     * initViews gets null and its non-null assertion throws.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        val builder = AlertDialog.Builder(activity)
        val inflater = activity?.layoutInflater
        var dialogView: View? = null
        if (inflater != null)
            dialogView = inflater.inflate(R.layout.dialog_add_batch_note, null)

        initViews(dialogView)
        builder.setView(dialogView)

        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return builder.create()
    }


    override fun onStart() {
        super.onStart()

        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)

        val dialog = dialog as AlertDialog

        val positiveButton = dialog.getButton(Dialog.BUTTON_POSITIVE)
        positiveButton.isEnabled = false
        val negativeButton = dialog.getButton(Dialog.BUTTON_NEGATIVE)
        negativeButton.isEnabled = false
        val neutralButton = dialog.getButton(Dialog.BUTTON_NEUTRAL)
        neutralButton.isEnabled = false
    }


    fun setBatchNoteListener(addBatchNoteListener: AddBatchNoteListener) {
        mAddBatchNoteListener = addBatchNoteListener
    }

}
