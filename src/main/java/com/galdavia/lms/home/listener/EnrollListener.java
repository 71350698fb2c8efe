/*
 * Reports an enrollment outcome: either the enrolled course or an error message.
 */
package com.galdavia.lms.home.listener;

import androidx.annotation.NonNull;

import com.galdavia.lms.db.Course;

public interface EnrollListener {

    void onSuccess(@NonNull Course course);
    void onError(String errorMessage);

}
