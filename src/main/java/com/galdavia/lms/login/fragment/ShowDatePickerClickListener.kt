package com.galdavia.lms.login.fragment

import android.app.DatePickerDialog
import android.view.View

/**
 * ViewOnClickListener for showing a dob picker view.
 */
internal class ShowDatePickerClickListener(private val datePickerDialog: DatePickerDialog) : View.OnClickListener {

    /**
     * Shows the one dialog passed in rather than creating one per click.
     */
    override fun onClick(v: View) {
        datePickerDialog.show()
    }
}
