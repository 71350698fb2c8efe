/*
 * Saves a time-spent log through the manager; any exception is swallowed and nothing reports the
 * outcome.
 */
package com.galdavia.lms.teacher.logs.cache;

import com.galdavia.lms.teacher.student.cache.TLogManager;

public class TLogSaveTimeSpendTask implements Runnable {

    public TLogManager manager;

    public Long timespend;

    @Override
    public void run() {
        try {
            manager.saveTeachkitTimeSpendLog(timespend);
        } catch (Exception e) {
        }
    }
}
