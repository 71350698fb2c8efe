/*
 * Loads a course and grade's practice recordings, either from the local Sugar ORM table or from
 * the listing API. An API reply with entries replaces all cached rows for that course and grade.
 * The list is then re-read from the table, newest first, and handed to the delegate. Nothing is
 * delivered while the activity or delegate is null. An empty reply keeps the old cache, and a
 * network error delivers whatever is cached before reporting the error.
 */
package com.galdavia.lms.practice.repordings.manager;

import com.android.volley.VolleyError;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.db.Course;
import com.galdavia.lms.db.Practicerecording;
import com.galdavia.lms.practice.repordings.listener.PracticeRecordingrListListener;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.api.PracticeRecordingListingAPI;
import com.galdavia.network.model.response.PracticeRecordingResponse;
import com.galdavia.util.DateTimeUtil;
import com.galdavia.util.SMALog;
import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.List;

public class PracticeRecordingListingManager  implements SMAVolleyListener<PracticeRecordingResponse>
{

    //DATA
    private BaseActivity activity;
    private Course course;

    //Listeners
    private PracticeRecordingrListListener delegate;

    private PracticeRecordingListingManager() {

    }


    /**
     * Rows come back ordered by recordedon descending; if the query throws, the initial empty list
     * is returned, so callers get an empty list instead of an exception.
     */
    private List<Practicerecording> getPracticerecordings() {
        List<Practicerecording> result = new ArrayList<>();
        try
        {
            int grade_id = course.getGradeid();
            int course_id = course.getCourseid();

            String query = "SELECT * FROM Practicerecording where  gradeid = "+grade_id+" and courseid = "+course_id+"  order by recordedon desc";
            result = SugarRecord.findWithQuery(Practicerecording.class,query );
        }
        catch (Exception e)
        {
            e.printStackTrace();
            SMALog.e(e);
        }
        return result;
    }

    /**
     * Returns true whenever a delegate is set, even for an empty list, so init tests emptiness
     * itself before calling this.
     */
    private boolean initFromDB()
    {
        List<Practicerecording> result = getPracticerecordings();
        if(delegate!=null)
        {
            delegate.onSuccess(result);
            return true;
        }
        return false;
    }




        /**
         * Passing false uses the cache when it holds at least one row, which queries the table
         * twice; passing true always requests the list from the API.
         */
        public void init(boolean getFromLocalDB) {
            SMALog.d("get PracticerecordingListingAPI  from api "+getFromLocalDB);
            if(!getFromLocalDB)
            {
                SMALog.d(" PracticerecordingListingAPI checking in cache");
                if(!getPracticerecordings().isEmpty() && initFromDB())
                    return;
            }


            SMALog.d("PracticerecordingListingAPI  not found cache calling api ");
            new PracticeRecordingListingAPI.Builder()
                    .setTag(this)
                    .setCourse_id(course.getCourseid())
                    .setGrade_id(course.getGradeid())
                    .setListener(this)
                    .build()
                    .execute();
        }



        @Override
        public void onErrorResponse(VolleyError error) {

                SMALog.d("PracticerecordingListingAPI got some error "+error);
                if(activity!=null && delegate!=null )
                {
                    // The cached list, possibly empty, reaches onSuccess before onError is called.
                    initFromDB();
                    delegate.onError(error);
                }
        }


        /**
         * With isFromApi false the lookup is skipped, so a new row is always inserted. With true,
         * an existing row with the same prid is updated instead. For example, a reply listing id 7
         * twice inserts one row and then overwrites it, leaving a single row.
         */
        public void saveRecording(PracticeRecordingResponse.RecordingsRes recordingRes , boolean isFromApi)
        {
            try
            {
                List<Practicerecording> list = new ArrayList<>();
                String where = " gradeid = ? and courseid = ? and  prid = ? ";
                if(isFromApi)
                {
                    list = SugarRecord.find(Practicerecording.class,where,""+course.getGradeid(),""+course.getCourseid(),(recordingRes.getId())+" ");
                }

                Practicerecording practicerecording = null;
                if(list.size() ==0)
                {
                    practicerecording = new Practicerecording();
                    SMALog.d("creating new Practicerecording ");
                }
                else
                {
                    practicerecording = list.get(0);
                    SMALog.d("getting Practicerecording from cache  ");
                }
                practicerecording.setCourseid(course.getCourseid());
                practicerecording.setGradeid(course.getGradeid());
                practicerecording.setTitle(recordingRes.getTitle());
                practicerecording.setPrid(recordingRes.getId());
                practicerecording.setCourse(recordingRes.getCourse());
                // recordedon drives the newest-first ordering of the cache query, so the converted
                // value must sort the same way as the recording times.
                practicerecording.setRecordedon(DateTimeUtil.convertINMilliSeconds(recordingRes.getRecorded_on()));
                practicerecording.setStatusinfo(recordingRes.getStatus_info());
                practicerecording.setStudent(recordingRes.getStudent());
                practicerecording.setStudentphoto(recordingRes.getStudent_photo());
                practicerecording.save();

            }
            catch (Exception e)
            {
                e.printStackTrace();
                SMALog.e(e);
            }
        }

        public PracticeRecordingListingManager(BaseActivity activity, Course course, PracticeRecordingrListListener delegate)
        {
            this.activity = activity;
            this.course = course;
            this.delegate = delegate;
        }

        @Override
        public void onResponse(PracticeRecordingResponse response) {
                SMALog.d("PracticerecordingListingAPI got response from api ");

            if(activity!=null && delegate!=null)
            {
                if(response.getStatus()!= 1)
                {
                    delegate.onError(response.getError_description());
                    return;
                }
                List<PracticeRecordingResponse.RecordingsRes> res = response.getRecordings();
                if(res!=null)
                {
                    // Only a non-empty reply clears the course's rows; an empty list leaves the
                    // cache as it is, and the old rows are still delivered below.
                    if(res.size() > 0)
                    {
                        String where = " gradeid = ? and courseid = ? ";
						// Deleting first means recordings the server no longer lists do not
						// survive the refresh.
						SugarRecord.deleteAll(Practicerecording.class,where,""+course.getGradeid(),""+course.getCourseid());

                        for(PracticeRecordingResponse.RecordingsRes recordingRes : res)
                        {
                            saveRecording(recordingRes,true);
                        }
                    }
                    if(initFromDB())
                        return;
                }
                    // Reached only when the recordings list is null, since initFromDB returns true
                    // whenever the delegate is set.
                    if(delegate!=null)
                    {
                        delegate.onError(response.getError_description());
                    }

                }
            }
}
