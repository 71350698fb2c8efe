/*
 * Saves a teach-kit log for starttime through the manager; any exception is swallowed, so callers
 * get no signal.
 */
package com.galdavia.lms.teacher.logs.cache;

import com.galdavia.lms.teacher.student.cache.TLogManager;

public class TLogSaveTask  implements Runnable {

    public TLogManager manager;

    public Long starttime;

    @Override
    public void run() {
        try {
            manager.saveTeachkitLog(starttime);
        } catch (Exception e) {
        }
    }
}
