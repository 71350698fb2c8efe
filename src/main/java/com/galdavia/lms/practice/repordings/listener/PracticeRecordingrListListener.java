/*
 * Callback that receives a course's practice recordings list, alongside the error callbacks
 * inherited from the base listeners.
 */
package com.galdavia.lms.practice.repordings.listener;

import com.galdavia.lms.base.listener.BaseListener;
import com.galdavia.lms.base.listener.BaseNotFoundLitener;
import com.galdavia.lms.db.Practicerecording;

import java.util.List;

public interface PracticeRecordingrListListener extends BaseListener , BaseNotFoundLitener {


    void onSuccess(List<Practicerecording> data);

}
