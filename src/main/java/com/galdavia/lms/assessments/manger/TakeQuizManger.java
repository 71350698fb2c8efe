/*
 * Downloads a quiz for one grade and quiz id, stores it in the local Sugar ORM database, and
 * answers queries that filter the stored questions. The caller builds the manager and then calls
 * init, which sends the request with this object as the listener. A successful response is handed
 * to QuizAysnTask, which deletes this quiz's stored rows in the background and then writes the
 * quiz, its questions and their options. After that it passes the top-level questions, the quiz
 * and the parsed sections to the listener on the UI thread. Top-level questions are marked by
 * parentqid -2; sub-questions of a multipart question carry the parent's qid instead.
 */
package com.galdavia.lms.assessments.manger;

import android.os.AsyncTask;

import com.android.volley.VolleyError;
import com.galdavia.lms.assessments.listener.TakeQuizListener;
import com.galdavia.lms.assessments.utils.MultipartData;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.enums.QuestionType;
import com.galdavia.lms.base.enums.QuizType;
import com.galdavia.lms.base.utils.Utils;
import com.galdavia.lms.db.Option;
import com.galdavia.lms.db.Question;
import com.galdavia.lms.db.Quiz;
import com.galdavia.lms.settings.MyConstants;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.api.TakeQuizAPI;
import com.galdavia.network.model.response.TakeQuizResponse;
import com.galdavia.util.SMALog;
import com.google.gson.Gson;
import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Receives the quiz request's callbacks and owns the database rows for one quizId and gradeID
 * pair, which every query below filters on.
 */
public final class TakeQuizManger implements SMAVolleyListener<TakeQuizResponse> {

    /**
     * Starts as an empty array and is replaced only when settings entry "53" parses, so the
     * listener gets an empty array rather than null when the setting is absent.
     */
    private TakeQuizResponse.Sections[] sections = new TakeQuizResponse.Sections[]{};
    private final int quizId;
    private final int gradeID;
    private BaseActivity activity = null;
    private QuizType quizType;
    private TakeQuizListener delegate = null;

    /**
     * Fills the final ids with -1 because both fields must be set in every constructor.
     */
    private TakeQuizManger() {
        quizId = -1;
        gradeID = -1;
    }

    /**
     * Besides storing its arguments, copies the grade and quiz ids into the static MyConstants
     * fields, so the last manager built decides the values other code reads there.
     */
    public TakeQuizManger(BaseActivity activity, int gradeID, int quizId, QuizType quizType, TakeQuizListener delegate) {
        this.quizId = quizId;
        this.gradeID = gradeID;
        this.activity = activity;
        this.quizType = quizType;
        this.delegate = delegate;
        MyConstants.grade_id = gradeID;
        MyConstants.quiz_id = quizId;
    }

    /**
     * Returns the first stored option matching the parent, question and option ids, or a new
     * Option when none matches, so callers can fill in and save it either way.
     */
    private Option getOption(int parentid, int qid, int oid) {
        List<Option> options = Option.findWithQuery(Option.class, " select * from Option where parentqid = " + parentid + "  and gradeid = " + gradeID + " and quizid = '" + quizId + "' and qid = '" + qid + "' and oid = '" + oid + "'  ");

        if (options.size() == 0) {
            return new Option();
        } else {
            return options.get(0);
        }
    }

    /**
     * Scans the answers in order and returns the first whose qid equals questionid; a null or
     * empty list and a missing id both give null, which saveQuestion treats as "no answer yet".
     */
    private TakeQuizResponse.AnswerRes getStudent_answers(List<TakeQuizResponse.AnswerRes> student_answers, int questionid) {
        if (student_answers != null && student_answers.size() > 0) {
            for (TakeQuizResponse.AnswerRes answerRes : student_answers) {

                if (answerRes.getQid() == questionid) {
                    return answerRes;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * A question counts as attempted when at least one of its stored options carries a student
     * answer. Choice-type questions store 'true' on the picked option, so only that value counts;
     * other types count any answer text.
     */
    private boolean isAttemptedQuestion(Question question) {
        String query = " select * from Option where parentqid = " + question.getParentqid() + "  and gradeid = " + question.getGradeid() + " and quizid = " + question.getQuizid() + " and qid = " + question.getQid() + "  ";
        if (isMultipleChoiseQuestion(question)) {
            query += "and  ( STUDENTANSWER = 'true' or studentanswer = 'TRUE' )";
        } else {
            query += " and  ( STUDENTANSWER != '' or studentanswer != null ) ";
        }

        List<Option> options = Option.findWithQuery(Option.class, query);
        return options.size() > 0;

    }

    /**
     * True only for multiple answer, multiple choice, resource option and true/false types, the
     * types whose options hold a true/false pick; null gives false.
     */
    public static boolean isMultipleChoiseQuestion(Question question) {
        if (question == null) {
            return false;
        } else if (question.getType() == QuestionType.MULTIPLE_ANSWER.getType() || question.getType() == QuestionType.MULTIPLE_CHOICE.getType() || question.getType() == QuestionType.RESOURCE_OPTION.getType() || question.getType() == QuestionType.TRUE_FALSE.getType()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Saves a multipart question as a parent row with multipart true, then saves each sub-question
     * through saveQuestion with this question's qid as parent id. The parent's evaluation is taken
     * from the sub-questions after they are saved.
     */
    private void saveMultiPartQuestion(TakeQuizResponse.MultipartQuestion multipartQuestion, TakeQuizResponse.MultipartAnswer multipart_answer, int parentId, List<String> marked_questions) {

        // DUE means not yet evaluated; it stays DUE unless some sub-question reports another
        // value.
        int evaluated = Question.AnswerIntType.DUE.getType();
        // Reuses the stored row for this parent and id when one exists, so saving updates it
        // instead of adding a duplicate.
        Question question = getQuestion(parentId, multipartQuestion.getId());
        question.setCorrectanswerfeedback(multipartQuestion.getCorrect_answer_feedback());
        question.setRurl(multipartQuestion.getR_url());
        question.setHint(multipartQuestion.getHint());
        question.setRlocal(multipartQuestion.getR_local());
        question.setR_cat(multipartQuestion.getR_cat());
        question.setQuestion(multipartQuestion.getQuestion());
        question.setSolution(multipartQuestion.getSolution());
        question.setRtitle(multipartQuestion.getR_title());
        question.setIncorrectanswerfeedback(multipartQuestion.getIncorrect_answer_feedback());
        question.setIndex(multipartQuestion.getIndex());
        question.setMarks(multipartQuestion.getMarks());
        question.setType(multipartQuestion.getType());
        question.setRchunk(multipartQuestion.getR_chunk());
        question.setRzip(multipartQuestion.getR_zip());
        question.setRzipfilename(multipartQuestion.getR_zip_filename());
        question.setQid(multipartQuestion.getId());
        question.setParentqid(parentId);
        question.setGradeid(gradeID);
        question.setQuizid(quizId);
        question.setMultipart(true);
        question.setOmbookpage(0);
        // marked_questions holds question ids as strings, so the qid is converted before the
        // lookup.
        if (marked_questions != null && marked_questions.contains(String.valueOf(question.getQid()))) {
            question.setBookmark(1);
        }

        // Saved before the sub-questions so the row exists when they are written under its qid.
        question.save();
        SMALog.d("question saved " + question.getQid());
        List<TakeQuizResponse.AnswerRes> res_multipartSA = null;
        if (multipart_answer != null) {
            res_multipartSA = multipart_answer.getStudent_answer();
        }

        for (TakeQuizResponse.QuestionRes multi_questionRes : multipartQuestion.getOptions()) {
            // Sub-question answers are matched by sub-question id inside the multipart answer;
            // without one, each sub-question is saved with no answer.
            TakeQuizResponse.AnswerRes mSA = getStudent_answers(res_multipartSA, multi_questionRes.getId());
            // Passes null for marked_questions, so bookmarks are set only on the parent, never on
            // a sub-question.
            MultipartData mdata = saveQuestion(multi_questionRes, mSA, question.getQid(), null);
            int tempevaluated = mdata.getEvalvated();
            boolean attempt = mdata.getAttempted();
            // The last sub-question with a non-DUE value decides: if sub-parts report CORRECT then
            // INCORRECT, the parent ends up INCORRECT.
            if (tempevaluated != Question.AnswerIntType.DUE.getType()) {
                evaluated = tempevaluated;
            }
            if (attempt) {
                question.setAttemptstat(Question.AttemptState.ATTEMPTED.getType());
            }
        }

        // When every sub-question is DUE, the parent keeps its evaluation fields as loaded and is
        // not saved again here.
        if (evaluated != Question.AnswerIntType.DUE.getType()) {
            question.setIs_evaluated(evaluated);
            if (evaluated == Question.AnswerIntType.CORRECT.getType()) {
                question.setAnswertype(Question.AnswerType.CORRECT.getType());
                question.setFeedback(question.getCorrectanswerfeedback());

            } else if (evaluated == Question.AnswerIntType.INCORRECT.getType()) {
                question.setAnswertype(Question.AnswerType.INCORRECT.getType());
                question.setFeedback(question.getIncorrectanswerfeedback());
            } else if (evaluated == Question.AnswerIntType.PARTIALLY_CORRECT.getType()) {
                question.setAnswertype(Question.AnswerType.PARTIALLY_CORRECT.getType());
            }
            question.save();
        }
    }


    /**
     * Saves one question row, copies the student's stored answer and the teacher's feedback onto
     * it when an answer exists, then saves its options. Returns the answer's evaluation (DUE when
     * unanswered) together with the attempt flag from saveQuestionOptions.
     */
    private MultipartData saveQuestion(TakeQuizResponse.QuestionRes questionRes, TakeQuizResponse.AnswerRes student_answer, int parentId, List<String> marked_questions) {

        int evaluated = Question.AnswerIntType.DUE.getType();
        Question question = getQuestion(parentId, questionRes.getId());
        question.setCorrectanswerfeedback(questionRes.getCorrect_answer_feedback());
        question.setRurl(questionRes.getR_url());
        question.setHint(questionRes.getHint());
        question.setRlocal(questionRes.getR_local());
        question.setR_cat(questionRes.getR_cat());
        question.setQuestion(questionRes.getQuestion());
        question.setSolution(questionRes.getSolution());
        question.setRtitle(questionRes.getR_title());
        question.setIncorrectanswerfeedback(questionRes.getIncorrect_answer_feedback());
        question.setIndex(questionRes.getIndex());
        question.setMarks(questionRes.getMarks());
        question.setType(questionRes.getType());
        question.setRchunk(questionRes.getR_chunk());
        question.setRzip(questionRes.getR_zip());
        question.setRzipfilename(questionRes.getR_zip_filename());
        question.setQid(questionRes.getId());
        question.setParentqid(parentId);
        question.setGradeid(gradeID);
        question.setQuizid(quizId);
        question.setMultipart(false);
        question.setOmbookpage(0);
        question.setSingle_choice(questionRes.getSingle_choice());
        if (marked_questions != null && marked_questions.contains(String.valueOf(question.getQid()))) {
            question.setBookmark(1);
        }
        // Without an answer, the score, feedback and evaluation fields keep whatever the reused
        // row already held.
        if (student_answer != null) {
            question.setFeedback(student_answer.getFeedback());
            question.setAnswerfb(student_answer.getAnswer_fb());
            question.setIs_evaluated(student_answer.getIs_evaluated());
            question.setScore(student_answer.getScore());
            question.setAnswertype(student_answer.getAnswer_type());
            question.setMaxscore(student_answer.getMax_score());
            question.setAnswer(student_answer.getAnswer());
            question.setTeacher_feedback(student_answer.getTeacher_feedback());
            if (student_answer.getTeacher_audio_feedback() != null) {
                question.setTeacher_audio_feedback(student_answer.getTeacher_audio_feedback().getRecording());
            }

            if (student_answer.getTeacher_attachment_feedback() != null) {
                // The attachment feedback object is kept as a JSON string because the question
                // stores it in a single text field.
                String teacher_attachjson = new Gson().toJson(student_answer.getTeacher_attachment_feedback(), TakeQuizResponse.TeacherAttachmentFeedback.class);
                question.setTeacher_attachment_feedback(teacher_attachjson);
            }

            evaluated = student_answer.getIs_evaluated();
        }

        // Must be saved before saveQuestionOptions, which reads this row's ids and saves it again
        // with bookmark and attempt state.
        question.save();


        boolean success;

        // File and audio answers are stored per submission slot, and the slot count comes from
        // no_of_files on the first option; with no options the count stays 0 and no options are
        // saved.
        if (question.getType() == QuestionType.FILE_RESPONSE.getType() || question.getType() == QuestionType.AUDIO_RECORDING.getType()) {
            List<TakeQuizResponse.QuestionRes.OptionRes> questions = questionRes.getOptions();
            int count = 0;
            success = false;
            if (questions == null || questions.size() <= 0) {

            } else {
                count = questions.get(0).getNo_of_files();
            }
            // one set of options is stored per file submission slot
            for (int i = 0; i < count; i++) {
                boolean tempsuccess = saveQuestionOptions(question, questionRes.getOptions(), student_answer != null ? student_answer.getStudent_answers() : null, marked_questions, i);
                if (!tempsuccess) {
                    success = tempsuccess;
                }
            }
        } else {
            // -2 tells saveQuestionOptions this is not a file slot, so option ids stay as sent by
            // the server.
            success = saveQuestionOptions(question, questionRes.getOptions(), student_answer != null ? student_answer.getStudent_answers() : null, marked_questions, -2);
        }

        return new MultipartData(evaluated, success);
    }

    /**
     * Writes each option for the question, copies any matching student answer onto it, then saves
     * the question's bookmark and attempt state. Returns true when at least one student answer was
     * matched to an option.
     */
    private boolean saveQuestionOptions(Question question, List<TakeQuizResponse.QuestionRes.OptionRes> options, List<TakeQuizResponse.StudentAnswer> student_answers, List<String> marked_questions, int submission_no) {

        boolean success = false;
        Option option = null;
        for (TakeQuizResponse.QuestionRes.OptionRes optionRes : options) {
            option = getOption(question.getParentqid(), question.getQid(), optionRes.getId());
            option.setQuizid(question.getQuizid());
            option.setParentqid(question.getParentqid());
            option.setGradeid(question.getGradeid());
            option.setQid(question.getQid());
            option.setIndex(optionRes.getIndex());
            option.setFeedback(optionRes.getFeedback());
            option.setText(optionRes.getText());
            option.setChunkid(optionRes.getChunk_id());
            option.setFile(optionRes.getFile());
            option.setAnswer(optionRes.getAnswer());
            option.setOid(optionRes.getId());
            option.setNooffiles(optionRes.getNo_of_files());
            option.setMaxsizeinmb(optionRes.getMax_size_in_mb());
            option.setSupportedfiles(optionRes.getSupported_files());
            // -2 is the sentinel for "no position in the student's ordering"; only ORDER questions
            // overwrite it.
            option.setSaindex(-2);
            option.setOmbookpage(0);
            // For a file slot, the option id becomes the slot number plus one: with no_of_files 3
            // the slots 0, 1 and 2 are stored with oid 1, 2 and 3.
            if (submission_no != -2) {
                option.setOid(submission_no + 1);
            }
            option.setSubmission(submission_no);
            if (student_answers != null) {
                // For ORDER questions, saindex keeps the position of the option in the student's
                // answer list: answers [opt 7, opt 3] give option 3 an saindex of 1 and option 7
                // an saindex of 0.
                if (question.getType() == QuestionType.ORDER.getType()) {
                    for (int j = 0; j < student_answers.size(); j++) {
                        if (student_answers.get(j).getOpt_id() == option.getOid()) {
                            option.setStudent_answer("" + student_answers.get(j).getOpt_id());
                            option.setSaindex(j);
                            success = true;
                            break;
                        }
                    }
                } else {
                    for (TakeQuizResponse.StudentAnswer studentAnswer : student_answers) {

                        if (question.getType() == QuestionType.FILE_RESPONSE.getType() || question.getType() == QuestionType.AUDIO_RECORDING.getType()) {
                            // File and audio answers match on their submission number, which
                            // arrives as a string and is parsed before comparing with the slot.
                            if (option.getSubmission() == Utils.getIntFromString(studentAnswer.getSubmission())) {
                                option.setStudent_answer(studentAnswer.getAnswer());
                                option.setDeleteurl(studentAnswer.getDelete_file_upload());
                                success = true;
                                break;
                            }

                        } else {
                            // Other types match by option id; the loop goes on after a match, so
                            // when several answers share an id the last one is kept.
                            if (studentAnswer.getOpt_id() == option.getOid()) {
                                option.setStudent_answer(studentAnswer.getAnswer());
                                success = true;
                            }
                        }
                    }
                }
            }

            option.save();
        }

        // A question absent from marked_questions, including every sub-question since they get
        // null, is written with bookmark 0, clearing the value set earlier.
        if (marked_questions != null && marked_questions.contains(String.valueOf(question.getQid()))) {
            question.setBookmark(1);
            question.save();
        } else {
            question.setBookmark(0);
            question.save();
        }
        if (success) {
            // An answered sub-question marks its top-level parent, found with parent -2 and the
            // sub-question's parentqid, as attempted rather than itself.
            if (question.getParentqid() != -2) {
                Question que = Question.getQuestion(question.getGradeid(), question.getQuizid(), -2, question.getParentqid());
                if (que != null) {
                    que.setAttemptstat(Question.AttemptState.ATTEMPTED.getType());
                    que.save();
                }
            } else {
                question.setAttemptstat(Question.AttemptState.ATTEMPTED.getType());
                question.save();
            }

        }

        return success;
    }


    /**
     * Returns every top-level question of this quiz, unsorted.
     */
    public List<Question> getAllQuestion() {
        return Question.findWithQuery(Question.class, " select * from Question where gradeid = " + gradeID + "  and parentqid = -2 and quizid = '" + quizId + "' ");
    }

    /**
     * Returns the top-level questions whose attempt state is Later, sorted by Question's natural
     * ordering.
     */
    public List<Question> getAttemptLaterQuestions() {
        String att_later = Question.AttemptState.Later.getType();
        List<Question> questions = Question.findWithQuery(Question.class, " select * from Question where  gradeid = " + gradeID + "  and quizid = " + quizId + " and parentqid = -2 and  (attemptstat =  '" + att_later + "'   )  ");
        Collections.sort(questions);
        return questions;
    }

    /**
     * Returns the top-level questions with bookmark 1, sorted; bookmarks come from the marked
     * questions in the server's qr_json.
     */
    public List<Question> getBookmarkQuestions() {
        List<Question> questions = Question.findWithQuery(Question.class, " select * from Question where  gradeid = " + gradeID + "  and quizid = " + quizId + " and parentqid = -2 and  (bookmark = 1   )  ");
        Collections.sort(questions);
        return questions;
    }

    /**
     * Returns the sub-questions stored under the given parent qid, unsorted.
     */
    public List<Question> getMultiPartQuestions(int parentid) {
        return Question.findWithQuery(Question.class, " select * from Question where  gradeid = " + gradeID + "  and quizid = '" + quizId + "'  and parentqid = '" + parentid + "' ");
    }

    /**
     * The same selection as getAllQuestion, but sorted; this is the list the listener receives on
     * success.
     */
    public List<Question> getParentQuestions() {
        List<Question> questions = Question.findWithQuery(Question.class, " select * from Question where  gradeid = " + gradeID + "  and quizid = '" + quizId + "' and parentqid = -2 ");
        Collections.sort(questions);
        return questions;
    }

    /**
     * Returns the first stored question with this parent and qid, or a new Question when none
     * exists, so callers can fill it and save it without checking.
     */
    public Question getQuestion(int parent, int qid) {
        List<Question> questions = Question.findWithQuery(Question.class, "select * from Question where parentqid = " + parent + "  and gradeid = " + gradeID + " and quizid = '" + quizId + "' and qid = '" + qid + "' ");
        if (questions.size() == 0) {
            return new Question();
        } else {
            return questions.get(0);
        }


    }

    /**
     * Returns every stored option of the given question, taking its parent and qid from the
     * question and the grade and quiz from this manager.
     */
    public List<Option> getQuestionOption(Question question) {
        return Option.findWithQuery(Option.class, " select * from Option where parentqid = " + question.getParentqid() + "  and gradeid = " + gradeID + " and quizid = '" + quizId + "' and qid = '" + question.getQid() + "'  ");
    }

    /**
     * Returns the stored quiz row, or a new Quiz when none exists; after the delete in
     * doInBackground this is a fresh object.
     */
    public Quiz getQuiz() {
        List<Quiz> quizzes = Quiz.findWithQuery(Quiz.class, " select * from Quiz where   gradeid = " + gradeID + " and quizid = '" + quizId + "' ");

        if (quizzes.size() == 0) {
            return new Quiz();
        } else {
            return quizzes.get(0);
        }

    }

    /**
     * Starts from the top-level questions whose attempt state is null or not attempted, then drops
     * any whose options show a student answer. A multipart question is dropped when any one of its
     * sub-questions has an answer.
     */
    public List<Question> getUnAttemptedQuestions() {

        String att_not = Question.AttemptState.NOT_ATTEMPTED.getType();
        List<Question> questions = Question.findWithQuery(Question.class, " select * from Question where  gradeid = " + gradeID + "  and quizid = " + quizId + " and parentqid = -2 and  ( attemptstat is null or attemptstat =  '" + att_not + "'  )  ");


        List<Question> unattemptedQuestions = new ArrayList<>();
        // Works on a copy so removing entries does not disturb the index loop over questions.
        unattemptedQuestions.addAll(questions);
        for (int i = 0; i < questions.size(); i++) {
            Question question = questions.get(i);
            try {
                if (question.isMultipart()) {

                    List<Question> subquestion = Question.findWithQuery(Question.class, " select * from Question where  gradeid = " + gradeID + "  and quizid = " + quizId + " and parentqid = " + question.getQid() + "     ");

                    boolean attempt = false;
                    for (Question question1 : subquestion) {
                        if (isAttemptedQuestion(question1)) {
                            attempt = true;
                            break;
                        }

                    }
                    if (attempt) {
                        unattemptedQuestions.remove(question);
                    }


                } else {
                    if (isAttemptedQuestion(question)) {
                        unattemptedQuestions.remove(question);
                    }

                }
            } catch (Exception e) {
                SMALog.e(e);
            }

        }
        Collections.sort(unattemptedQuestions);
        return unattemptedQuestions;
    }

    public void init() {
        // Sends the request with this object as the listener, so the outcome arrives in onResponse
        // or onErrorResponse.
        new TakeQuizAPI.Builder().setType(quizType.getType()).setQuiz_id(quizId).setGrade_id(gradeID).setListener(this).build().execute();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Errors reach the delegate only while both the activity and the delegate are set.
        if (activity != null) {
            if (delegate != null) {
                delegate.onError(error);
                SMALog.d(" getOmBook pages from api  onErrorResponse got error  " + error.toString());

            }
        }
    }

    @Override
    public void onResponse(TakeQuizResponse response) {
        // Clears the negative-mark values from any earlier quiz before the task reads the new
        // settings, so a quiz without them shows none.
        MyConstants.negative_marks_with_percentage = "";
        MyConstants.negative_marks = "";
        if (activity != null) {
            if (delegate != null) {
                // Only status 1 counts as success; any other status passes the server's error
                // description to the delegate.
                if (response.getStatus() == 1) {
                    new QuizAysnTask(activity, response).execute();
                } else {
                    SMALog.d(" TakeQuizResponse from api onResponse got error  " + response.getError_description());
                    delegate.onError(response.getError_description());
                }
            }
        }
    }

    /**
     * Does the database work off the UI thread: doInBackground rewrites the stored quiz and
     * returns the sorted top-level questions or null, and onPostExecute reports the outcome to the
     * delegate.
     */
    public class QuizAysnTask extends AsyncTask<String, Integer, List<Question>> {

        /**
         * Its own reference to the activity, passed in by onResponse, separate from the manager's
         * field of the same name.
         */
        private final BaseActivity activity;
        private TakeQuizResponse response;
        Gson gson;
        HashMap<String, String> map;

        public QuizAysnTask(BaseActivity activity, TakeQuizResponse response) {
            this.response = response;
            this.activity = activity;
            gson = new Gson();
            map = new HashMap<>();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * The result is null when the response has no quiz list or writing fails, and
         * onPostExecute reports that case as an error.
         */
        @Override
        protected List<Question> doInBackground(String... params) {
            try {
                // Entry "53" holds the sections as a JSON array; a missing entry throws here, is
                // caught, and leaves sections as it was.
                if (response.getResponse().getSettings().getEntries().get("53").length() > 0) {
                    sections = gson.fromJson(response.getResponse().getSettings().getEntries().get("53"), TakeQuizResponse.Sections[].class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // setting 51 holds the negative marks, setting 52 == 1 means they are a percentage
            if ((response.getResponse().getSettings().getEntries().containsKey("52") || response.getResponse().getSettings().getEntries().containsKey("51"))) {
                // When "52" is "1" the "51" value goes to the percentage field, otherwise to the
                // plain field; "0" means none, and the plain field also treats "0.0" as none.
                if (response.getResponse().getSettings().getEntries().get("52") != null && Integer.parseInt(response.getResponse().getSettings().getEntries().get("52")) == 1) {
                    MyConstants.negative_marks_with_percentage = response.getResponse().getSettings().getEntries().get("51");
                    if (MyConstants.negative_marks_with_percentage.equals("0")) {
                        MyConstants.negative_marks_with_percentage = "";
                    }
                } else {
                    MyConstants.negative_marks = response.getResponse().getSettings().getEntries().get("51");
                    if (MyConstants.negative_marks.equals("0") || MyConstants.negative_marks.equals("0.0")) {
                        MyConstants.negative_marks = "";
                    }
                }
            }
            if (activity != null) {
                if (delegate != null) {
                    if (response.getStatus() == 1) {

                        // clear the stored quiz, questions and options of this quiz and grade
                        SugarRecord.deleteAll(Quiz.class, " quizId = ? and gradeID = ? ", new String[]{"" + quizId, "" + gradeID});
                        SugarRecord.deleteAll(Question.class, " quizId = ? and gradeID = ? and ombookpage = ? ", new String[]{"" + quizId, "" + gradeID, "0"});
                        SugarRecord.deleteAll(Option.class, " quizId = ? and gradeID = ? and ombookpage = ? ", new String[]{"" + quizId, "" + gradeID, "0"});

                        List<TakeQuizResponse.QuizRes> quizess;
                        TakeQuizResponse.TQResponse tqResponse;
                        try {

                            if ((tqResponse = response.getResponse()) != null) {
                                List<String> marked_questions = new ArrayList<>();
                                // Called after the delete, so an earlier row is not reused and the
                                // quiz is written fresh.
                                Quiz quiz = getQuiz();
                                quiz.setGradeid(gradeID);
                                quiz.setQuizid(quizId);
                                quiz.setCriteria(quizType.getType());
                                quiz.setTime_limit(tqResponse.getTime_limit());
                                quiz.setCourse(tqResponse.getCourse());
                                quiz.setAttempts(tqResponse.getAttempts());
                                quiz.setCurr_attmpt(tqResponse.getCurr_attmpt());
                                quiz.setQuiz_type(tqResponse.getQuiz_type());
                                quiz.setMessage(tqResponse.getMessage());
                                quiz.setNo_of_questions(tqResponse.getNo_of_questions());
                                quiz.setTitle(tqResponse.getTitle());
                                quiz.setIntroduction(tqResponse.getIntroduction());
                                quiz.setScore(tqResponse.getScore());
                                quiz.setMarks(tqResponse.getMarks());
                                quiz.setType(tqResponse.getType());
                                quiz.setStart_date(tqResponse.getStart_date());
                                quiz.setEnd_date(tqResponse.getEnd_date());
                                quiz.setBtn_str(tqResponse.getBtn_str());
                                quiz.setAttempts_left(tqResponse.getAttempts_left());
                                quiz.setTotal_marks(tqResponse.getTotal_marks());
                                quiz.setQr(tqResponse.getQr());
                                quiz.setAkit_id(tqResponse.getAkit_id());
                                quiz.setSettings(tqResponse.getSettings());
                                quiz.setAttempts_info(tqResponse.getAttempts_info());
                                quiz.setHas_resume(tqResponse.getHas_resume());
                                quiz.setShow_recorder(tqResponse.getShow_recorder());

                                if (tqResponse.getQr_json() != null) {
                                    // A positive time_left from the resume data replaces the full
                                    // limit: a 30 limit with 12 left is saved as 12.
                                    if (tqResponse.getQr_json().getTime_left() > 0) {
                                        quiz.setTime_limit(tqResponse.getQr_json().getTime_left());
                                    }

                                    if (tqResponse.getQr_json().getMarked_questions() != null) {
                                        marked_questions = tqResponse.getQr_json().getMarked_questions();
                                    }

                                }
                                quiz.save();
                                if ((quizess = response.getResponse().getQuiz_list()) != null && quizess.size() != 0) {
                                    for (TakeQuizResponse.QuizRes quizRes : quizess) {
                                        // Each entry is either a plain or a multipart question; an
                                        // entry with neither is skipped.
                                        if (quizRes.getQuestion() != null) {
                                            saveQuestion(quizRes.getQuestion(), quizRes.getAnswer(), -2, marked_questions);
                                        } else if (quizRes.getMultipart_question() != null) {
                                            saveMultiPartQuestion(quizRes.getMultipart_question(), quizRes.getMultipart_answer(), -2, marked_questions);
                                        }
                                    }
                                    // Reads the questions back from the database, sorted, instead
                                    // of building them from the response.
                                    return getParentQuestions();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            SMALog.e("Quiz asyn task ", e);
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<Question> bookPageList) {
            super.onPostExecute(bookPageList);
            if (activity == null) {
                // do nothing
            } else if (bookPageList == null || bookPageList.size() == 0) {
                if (delegate != null) {
                    delegate.onError(response.getError_description());
                }
            } else {
                if (bookPageList.size() > 0) {
                    if (delegate != null) {
                        // Reads the quiz row back so the delegate gets the saved values, along
                        // with the sections parsed in doInBackground.
                        Quiz quiz = getQuiz();
                        delegate.onSuccessQuestinList(bookPageList, quiz,sections);
                    }
                }
            }
        }
    }
}
