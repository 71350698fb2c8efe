/*
 * Saves a student response through the manager on whatever thread runs it, then tells the listener
 * it succeeded; any exception from saving or from the success callback goes to the listener's
 * error callback instead.
 */
package com.galdavia.lms.teacher.student.cache;

import com.galdavia.lms.teacher.teachkit.listener.StudentCacheListener;
import com.galdavia.network.model.response.teacher.TStudentResponse;

class StudentCacheSaveTask implements Runnable {

    StudentCacheManager manager;

    StudentCacheListener delegate;

    TStudentResponse response;

    @Override
    public void run() {
        try {
            manager.saveStudents(response);
            delegate.onSuccessSaveStudent();
        } catch (Exception e) {
            delegate.onErrorCacheTeachKits();
        }
    }
}
