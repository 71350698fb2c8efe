/*
 * Receives loaded teacher notes. TeacherNoteFragment implements it and also handles the inherited
 * error and not-found callbacks.
 */
package com.galdavia.lms.home.listener;

import androidx.annotation.NonNull;

import com.galdavia.lms.base.listener.BaseListener;
import com.galdavia.lms.base.listener.BaseNotFoundLitener;
import com.galdavia.lms.db.Teachernote;

import java.util.List;

public interface TeacherNotesListener extends BaseListener, BaseNotFoundLitener {


    void onSuccess(@NonNull List<Teachernote> teachernotesList);
}
