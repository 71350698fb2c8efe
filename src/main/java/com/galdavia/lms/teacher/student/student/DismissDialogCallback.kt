/*
 * Closes the dialog whose button was pressed, and nothing else, so one shared object serves any
 * dialog button.
 */
package com.galdavia.lms.teacher.student.student

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

object DismissDialogCallback : MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        dialog.dismiss()
    }
}
