package com.galdavia.lms.teacher.student.cache;

import com.galdavia.lms.teacher.teachkit.listener.StudentCacheListener;
import com.galdavia.network.model.response.teacher.TStudentResponse;

class StudentCacheSaveTask implements Runnable {

    StudentCacheManager teachKitCacheManager;

    StudentCacheListener delegate;

    TStudentResponse response;

    @Override
    public void run() {
        try {
            teachKitCacheManager.saveStudents(response);
            delegate.onSuccessSaveStudent();
        } catch (Exception e) {
            delegate.onErrorCacheTeachKits();
        }
    }
}
