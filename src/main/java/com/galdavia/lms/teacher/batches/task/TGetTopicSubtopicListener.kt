/*
 * Receives teach kit load results: the list with its search flag, or an error flag.
 */
package com.galdavia.lms.teacher.batches.task

import com.galdavia.lms.db.teacher.TBatchTeachkit

   public interface TGetTopicSubtopicListener {
       fun onDBSuccess(list: List<TBatchTeachkit>?, isSearch: Boolean)
       fun onDBError(isError: Boolean)
   }
