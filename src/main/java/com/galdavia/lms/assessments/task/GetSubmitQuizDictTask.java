/*
 * Builds the submission request for a quiz attempt on a background thread from the data held by
 * TakeQuizManger, then sends it through SubmitQuizAPI and reports the result. Bookmarked questions
 * go into the attempt-later list. Plain questions go into a map keyed by question id, and the
 * parts of multipart questions go into a nested map keyed first by the parent id and then by the
 * part id. On success the hosting activity finishes with RESULT_OK and the returned OMBook access
 * details. On failure the progress dialog is hidden and the listener is told. An AsyncTask runs
 * only once, so each instance handles one submission.
 */
package com.galdavia.lms.assessments.task;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.galdavia.lms.assessments.listener.TakeQuizListener;
import com.galdavia.lms.assessments.manger.TakeQuizManger;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.enums.QuestionType;
import com.galdavia.lms.db.Option;
import com.galdavia.lms.db.Question;
import com.galdavia.lms.db.Quiz;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.api.SubmitQuizAPI;
import com.galdavia.network.model.request.SubmitQuizRequest;
import com.galdavia.network.model.response.SubmitQuizResponse;
import com.galdavia.util.SMALog;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects the stored answers of a quiz into a {@link SubmitQuizRequest} and sends it.
 * quizSubmission 1 saves the attempt to resume later, 0 submits it.
 */
public class GetSubmitQuizDictTask extends AsyncTask<Void, Void, SubmitQuizRequest> implements SMAVolleyListener<SubmitQuizResponse> {

    private final BaseActivity activity;
    private final Quiz quiz;
    private final int courseId;
    private final int gradeId;
    private final int ombookId;
    private final String chapterId;
    private final int quizRecordId;
    private final TakeQuizManger takeQuizManger;
    private final long timeLeftInMiliSeconds;
    private final int quizSubmission;
    private final int submissionSource;
    private final TakeQuizListener listener;

    public GetSubmitQuizDictTask(BaseActivity activity, Quiz quiz, int courseId, int gradeId, int ombookId, String chapterId,
                                 int quizRecordId, TakeQuizManger takeQuizManger, long timeLeftInMiliSeconds,
                                 int quizSubmission, int submissionSource, TakeQuizListener listener) {
        this.activity = activity;
        this.quiz = quiz;
        this.courseId = courseId;
        this.gradeId = gradeId;
        this.ombookId = ombookId;
        this.chapterId = chapterId;
        this.quizRecordId = quizRecordId;
        this.takeQuizManger = takeQuizManger;
        this.timeLeftInMiliSeconds = timeLeftInMiliSeconds;
        this.quizSubmission = quizSubmission;
        this.submissionSource = submissionSource;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        // Only a source of 1 shows the blocking progress. Other sources submit without it,
        // although success and failure still call hide.
        if (activity != null && submissionSource == 1) {
            activity.showSDProgress(true);
        }
    }

    @Override
    protected SubmitQuizRequest doInBackground(Void... voids) {
        try {
            SubmitQuizRequest request = new SubmitQuizRequest();
            request.setQuiz_record_id(quizRecordId);
            request.setGrade_id(gradeId);
            request.setCourse_id(courseId);
            request.setOmbook_id(ombookId);
            request.setChapter_id(chapterId);
            request.setResume(quizSubmission);
            // Milliseconds become whole seconds by integer division, so 90500 ms is sent as 90.
            request.setTime_left(timeLeftInMiliSeconds / 1000);

            List<Integer> attemptLater = new ArrayList<>();
            // Only the ids of questions marked to attempt later are sent here.
            for (Question question : takeQuizManger.getBookmarkQuestions()) {
                attemptLater.add(question.getQid());
            }
            request.setAttempt_latter(attemptLater);

            Map<Integer, SubmitQuizRequest.QuestionAnswer> questionAnswers = new HashMap<>();
            Map<Integer, Map<Integer, SubmitQuizRequest.MultiPartQuestionAnswer>> multiPartAnswers = new HashMap<>();
            for (Question question : takeQuizManger.getParentQuestions()) {
                // Each part answer carries its own question id and the quiz record id. A plain
                // answer carries only the student answers, because its id is the map key.
                if (question.isMultipart()) {
                    Map<Integer, SubmitQuizRequest.MultiPartQuestionAnswer> parts = new HashMap<>();
                    for (Question part : takeQuizManger.getMultiPartQuestions(question.getQid())) {
                        SubmitQuizRequest.MultiPartQuestionAnswer answer = new SubmitQuizRequest.MultiPartQuestionAnswer();
                        answer.setQid(part.getQid());
                        answer.setQrid(quizRecordId);
                        answer.setStudent_answers(getStudentAnswers(part));
                        parts.put(part.getQid(), answer);
                    }
                    multiPartAnswers.put(question.getQid(), parts);
                } else {
                    SubmitQuizRequest.QuestionAnswer answer = new SubmitQuizRequest.QuestionAnswer();
                    answer.setStudent_answers(getStudentAnswers(question));
                    questionAnswers.put(question.getQid(), answer);
                }
            }
            request.setQuestion_answers(questionAnswers);
            request.setMulti_part_question_answers(multiPartAnswers);
            return request;
        } catch (Exception e) {
            SMALog.e("GetSubmitQuizDictTask", e);
            return null;
        }
    }

    /** One {"opt_id", "answer"} entry per option; ordering answers follow the order the student chose. */
    private List<String> getStudentAnswers(Question question) throws Exception {
        List<Option> options = takeQuizManger.getQuestionOption(question);
        // File and audio answers are uploads. An option with no answer is left out, and each entry
        // that is kept also carries the option's submission.
        boolean fileAnswer = question.getType() == QuestionType.FILE_RESPONSE.getType() || question.getType() == QuestionType.AUDIO_RECORDING.getType();
        boolean choice = TakeQuizManger.isMultipleChoiseQuestion(question);
        if (question.getType() == QuestionType.ORDER.getType()) {
            // Uses the natural ordering that Option defines.
            Collections.sort(options);
        }
        List<String> answers = new ArrayList<>();
        for (Option option : options) {
            String studentAnswer = option.getStudent_answer();
            if (TextUtils.isEmpty(studentAnswer)) {
                if (fileAnswer) {
                    continue;
                }
                // An unanswered choice option is sent as "false" and any other unanswered option
                // as an empty string, so each option still gets an entry. For example, a choice
                // question whose options 11 and 12 hold "true" and nothing gives
                // {"opt_id":11,"answer":"true"} and {"opt_id":12,"answer":"false"}.
                studentAnswer = choice ? "false" : "";
            }
            JSONObject answer = new JSONObject();
            answer.put("opt_id", option.getOid());
            answer.put("answer", studentAnswer);
            if (fileAnswer) {
                answer.put("submission", option.getSubmission());
            }
            // Each entry goes into the list as a JSON string, not as a nested object.
            answers.add(answer.toString());
        }
        return answers;
    }

    @Override
    protected void onPostExecute(SubmitQuizRequest request) {
        if (request == null) {
            onFail(null);
            return;
        }
        // The activity is the request tag and this task is the listener, so the network result
        // comes back to onResponse or onErrorResponse below.
        new SubmitQuizAPI.Builder().setTag(activity).setQuizRequest(request).setListener(this).build().execute();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // If the activity is gone or closing, the result is dropped and the listener is not told.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.showShortToast(error);
        // onFail gets null so that no second toast follows the error toast.
        onFail(null);
    }

    @Override
    public void onResponse(SubmitQuizResponse response) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Only status 1 counts as success. In any other case the server's error description, if
        // there is one, is shown as a toast.
        if (response == null || response.getStatus() != 1) {
            onFail(response == null ? null : response.getError_description());
            return;
        }
        activity.hideSDProgress();
        if (listener != null) {
            listener.onQuizSubmitSuccess();
        }
        if (!TextUtils.isEmpty(response.getMsg())) {
            activity.showShortToast(response.getMsg());
        }
        Intent data = new Intent();
        // The caller reads the OMBook access details from the result intent under this key.
        data.putExtra("KEY_OMBOOK_ASSIGENMENT_SUBMIT", response.getOmbook_access_details());
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    private void onFail(String message) {
        if (activity != null) {
            activity.hideSDProgress();
            if (!TextUtils.isEmpty(message)) {
                activity.showShortToast(message);
            }
        }
        // The listener is told about a failure even when there is no activity.
        if (listener != null) {
            listener.onQuizSubmitFail();
        }
    }
}
