/*
 * Models the server's reply when a quiz is opened, as a tree of plain Jackson 1.x beans filled
 * from JSON. The single response field holds the quiz header, and its quiz_list carries the quiz
 * entries. Each entry may hold a single question with its options and the student's recorded
 * answer. It may instead hold a multipart question whose parts are full questions, with a list of
 * answers for them. Jackson picks each JSON key from the setter name, and every annotated class
 * skips unknown keys. Nothing here checks or derives values, and absent objects and lists stay
 * null.
 */
package com.galdavia.network.model.response;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Top-level keys other than response are ignored. If response is missing, getResponse returns null
 * and the whole quiz tree is absent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TakeQuizResponse extends ValueObject implements Serializable {

    /**
     * Root of the quiz data. Every other nested type is reached from here through quiz_list,
     * qr_json or settings.
     */
    private TQResponse response;

    public TQResponse getResponse() {
        return response;
    }

    public void setResponse(TQResponse response) {
        this.response = response;
    }

    /**
     * Unlike the other nested classes, this one has no ignoreUnknown annotation and does not
     * implement Serializable. Under Jackson's default settings, an object bound into it with any
     * key other than name or questions fails the parse.
     */
    public static class Sections {
        public String name;
        public String questions;

        public String getName() {
            return name;
        }

        public String getQuestions() {
            return questions;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setQuestions(String questions) {
            this.questions = questions;
        }
    }

    /**
     * Resume state that TQResponse carries under qr_json. It stays null when that key is absent.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class QRJson implements Serializable {

        /**
         * Kept as the strings sent, in JSON array order. It is null when absent, and the getter
         * returns the stored list itself.
         */
        private List<String> marked_questions;
        /**
         * Stored as the integer sent, with no unit conversion here. An absent key leaves 0, which
         * cannot be told apart from a sent 0.
         */
        private int time_left;

        public List<String> getMarked_questions() {
            return marked_questions;
        }

        public int getTime_left() {
            return time_left;
        }

        public void setMarked_questions(List<String> marked_questions) {
            this.marked_questions = marked_questions;
        }

        public void setTime_left(int time_left) {
            this.time_left = time_left;
        }
    }

    /**
     * Reached through AnswerRes.teacher_attachment_feedback. It stays null when the answer carries
     * no such key.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class TeacherAttachmentFeedback implements Serializable {

        private String name;
        /**
         * Kept as the raw string sent. This class neither checks nor resolves it.
         */
        private String url;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Reached through AnswerRes.teacher_audio_feedback. It stays null when the answer carries no
     * such key.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class TeacherAudioFeedback implements Serializable {

        /**
         * Kept as the raw string sent, with no decoding or checking here.
         */
        private String recording;

        public String getRecording() {
            return recording;
        }

        public void setRecording(String recording) {
            this.recording = recording;
        }
    }

    /**
     * Answers for a multipart question, held as a list of AnswerRes in JSON array order. Each
     * element has the full AnswerRes shape, including its own scores and feedback.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class MultipartAnswer implements Serializable {
        /**
         * Jackson finds this property through getStudent_answer and setStudent_answer. The JSON
         * key that fills it is therefore student_answer, whatever the field is called, and
         * renaming those accessors changes the key that is read.
         */
        private List<AnswerRes> student_answers;

        public List<AnswerRes> getStudent_answer() {
            return student_answers;
        }

        public void setStudent_answer(List<AnswerRes> student_answer) {
            this.student_answers = student_answer;
        }
    }

    /**
     * Has the same fields as QuestionRes except single_choice. Its options hold whole QuestionRes
     * objects rather than OptionRes, so each part of a multipart question is itself a question
     * with its own OptionRes choices.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class MultipartQuestion implements Serializable {

        private String correct_answer_feedback;
        private String hint;
        private int id;
        private String incorrect_answer_feedback;
        private int index;
        /**
         * Parsed into a float. An absent key gives 0, and nothing here relates it to
         * TQResponse.total_marks.
         */
        private float marks;
        /**
         * The nesting stops at one level: MultipartQuestion, then QuestionRes, then OptionRes. The
         * types give a QuestionRes no way to hold further multipart parts.
         */
        private List<QuestionRes> options;
        private String question;
        /**
         * The r_ fields are carried exactly as received. Only r_cat is numeric, and none of them
         * is checked or combined here.
         */
        private int r_cat;
        private String r_chunk;
        private String r_local;
        private String r_title;
        private String r_url;
        private String r_zip;
        private String r_zip_filename;
        private String solution;
        /**
         * An int code stored as sent. An absent key leaves 0, which cannot be told apart from a
         * sent 0, so code that branches on it sees both cases the same way.
         */
        private int type;

        public String getCorrect_answer_feedback() {
            return correct_answer_feedback;
        }

        public void setCorrect_answer_feedback(String correct_answer_feedback) {
            this.correct_answer_feedback = correct_answer_feedback;
        }

        public String getHint() {
            return hint;
        }

        public void setHint(String hint) {
            this.hint = hint;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getIncorrect_answer_feedback() {
            return incorrect_answer_feedback;
        }

        public void setIncorrect_answer_feedback(String incorrect_answer_feedback) {
            this.incorrect_answer_feedback = incorrect_answer_feedback;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public float getMarks() {
            return marks;
        }

        public void setMarks(float marks) {
            this.marks = marks;
        }

        public List<QuestionRes> getOptions() {
            return options;
        }

        public void setOptions(List<QuestionRes> options) {
            this.options = options;
        }

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public int getR_cat() {
            return r_cat;
        }

        public void setR_cat(int r_cat) {
            this.r_cat = r_cat;
        }

        public String getR_chunk() {
            return r_chunk;
        }

        public void setR_chunk(String r_chunk) {
            this.r_chunk = r_chunk;
        }

        public String getR_local() {
            return r_local;
        }

        public void setR_local(String r_local) {
            this.r_local = r_local;
        }

        public String getR_title() {
            return r_title;
        }

        public void setR_title(String r_title) {
            this.r_title = r_title;
        }

        public String getR_url() {
            return r_url;
        }

        public void setR_url(String r_url) {
            this.r_url = r_url;
        }

        public String getR_zip() {
            return r_zip;
        }

        public void setR_zip(String r_zip) {
            this.r_zip = r_zip;
        }

        public String getR_zip_filename() {
            return r_zip_filename;
        }

        public void setR_zip_filename(String r_zip_filename) {
            this.r_zip_filename = r_zip_filename;
        }

        public String getSolution() {
            return solution;
        }

        public void setSolution(String solution) {
            this.solution = solution;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * One stored entry of a student's answer, listed in AnswerRes.student_answers in JSON array
     * order.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class StudentAnswer implements Serializable {

        private String answer;
        private String delete_file_upload;
        /**
         * An absent opt_id leaves 0, so an entry without it looks the same as one whose opt_id is
         * 0.
         */
        private int opt_id;
        private String submission;

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public String getDelete_file_upload() {
            return delete_file_upload;
        }

        public void setDelete_file_upload(String delete_file_upload) {
            this.delete_file_upload = delete_file_upload;
        }

        public int getOpt_id() {
            return opt_id;
        }

        public void setOpt_id(int opt_id) {
            this.opt_id = opt_id;
        }

        public String getSubmission() {
            return submission;
        }

        public void setSubmission(String submission) {
            this.submission = submission;
        }
    }

    /**
     * Holds an answer object whose keys are not fixed. Every key without its own setter goes
     * through the any-setter into entries.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class AnswerMap implements Serializable {
        /**
         * Starts as an empty HashMap, so getEntries is non-null after binding, even for an empty
         * JSON object. HashMap keeps no key order, so the order of keys in the JSON is lost.
         */
        private Map<String, String> entries = new HashMap<>();

        /**
         * Returns the live map, not a copy. A put through it changes this object.
         */
        public Map<String, String> getEntries() {
            return entries;
        }

        /**
         * Jackson calls this once for each key that has no setter of its own. For
         * {"a":"1","b":"2"} it runs twice and entries ends as {a=1, b=2}.
         */
        @JsonAnySetter
        public void setDynamicProperty(String key, String value) {
            // A key sent twice keeps only its later value, because put replaces the earlier one.
            entries.put(key, value);
        }

        /**
         * A JSON key named entries does not reach the any-setter: it comes here and replaces the
         * whole map. With {"x":"1","entries":{"y":"2"}}, x goes into the first map, which is then
         * dropped, so only y=2 remains. If entries comes first, x is added afterwards and both
         * remain.
         */
        public void setEntries(Map<String, String> entries) {
            this.entries = entries;
        }
    }

    /**
     * Holds the recorded answer and grading for one question. It carries the raw answer as an
     * AnswerMap and per-option StudentAnswer entries. It also carries scores and teacher feedback
     * as text, attachment and audio.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class AnswerRes implements Serializable {

        /**
         * Bound from a JSON object, and all of that object's keys land in AnswerMap.entries. It is
         * null when the key is absent.
         */
        private AnswerMap answer;
        private List<String> answer_fb;
        private String answer_type;
        private String feedback;
        /**
         * Kept as an int, not a boolean, so any integer the payload sends is stored unchanged. An
         * absent key gives 0.
         */
        private int is_evaluated;
        /**
         * score and max_score are independent floats. Nothing here relates them or keeps score
         * within max_score.
         */
        private float max_score;
        /**
         * Stored as sent. This class does not check qid or quiz_id against any question or quiz
         * object in the tree.
         */
        private int qid;
        private int quiz_id;
        private float score;
        /**
         * Filled from its own JSON key, separately from student_answers_db. The two are never
         * merged or compared here, and either can be null while the other is set.
         */
        private List<StudentAnswer> student_answers;
        private SettingsMap student_answers_db;
        private TeacherAttachmentFeedback teacher_attachment_feedback;
        private TeacherAudioFeedback teacher_audio_feedback;
        private String teacher_feedback;

        public AnswerMap getAnswer() {
            return answer;
        }

        public void setAnswer(AnswerMap answer) {
            this.answer = answer;
        }

        public List<String> getAnswer_fb() {
            return answer_fb;
        }

        public void setAnswer_fb(List<String> answer_fb) {
            this.answer_fb = answer_fb;
        }

        public String getAnswer_type() {
            return answer_type;
        }

        public void setAnswer_type(String answer_type) {
            this.answer_type = answer_type;
        }

        public String getFeedback() {
            return feedback;
        }

        public void setFeedback(String feedback) {
            this.feedback = feedback;
        }

        public int getIs_evaluated() {
            return is_evaluated;
        }

        public void setIs_evaluated(int is_evaluated) {
            this.is_evaluated = is_evaluated;
        }

        public float getMax_score() {
            return max_score;
        }

        public void setMax_score(float max_score) {
            this.max_score = max_score;
        }

        public int getQid() {
            return qid;
        }

        public void setQid(int qid) {
            this.qid = qid;
        }

        public int getQuiz_id() {
            return quiz_id;
        }

        public void setQuiz_id(int quiz_id) {
            this.quiz_id = quiz_id;
        }

        public float getScore() {
            return score;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public List<StudentAnswer> getStudent_answers() {
            return student_answers;
        }

        public void setStudent_answers(List<StudentAnswer> student_answers) {
            this.student_answers = student_answers;
        }

        public SettingsMap getStudent_answers_db() {
            return student_answers_db;
        }

        public void setStudent_answers_db(SettingsMap student_answers_db) {
            this.student_answers_db = student_answers_db;
        }

        public TeacherAttachmentFeedback getTeacher_attachment_feedback() {
            return teacher_attachment_feedback;
        }

        public void setTeacher_attachment_feedback(TeacherAttachmentFeedback teacher_attachment_feedback) {
            this.teacher_attachment_feedback = teacher_attachment_feedback;
        }

        public TeacherAudioFeedback getTeacher_audio_feedback() {
            return teacher_audio_feedback;
        }

        public void setTeacher_audio_feedback(TeacherAudioFeedback teacher_audio_feedback) {
            this.teacher_audio_feedback = teacher_audio_feedback;
        }

        public String getTeacher_feedback() {
            return teacher_feedback;
        }

        public void setTeacher_feedback(String teacher_feedback) {
            this.teacher_feedback = teacher_feedback;
        }
    }

    /**
     * A single question with its choice options. It is used directly as QuizRes.question and also
     * as each part inside MultipartQuestion.options.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class QuestionRes implements Serializable {

        private String correct_answer_feedback;
        private String hint;
        private int id;
        private String incorrect_answer_feedback;
        private int index;
        private float marks;
        /**
         * Null when absent. When present, the list keeps the JSON array order, and each OptionRes
         * also carries its own index value.
         */
        private List<OptionRes> options;
        private String question;
        private int r_cat;
        private String r_chunk;
        private String r_local;
        private String r_title;
        private String r_url;
        private String r_zip;
        private String r_zip_filename;
        /**
         * An int flag stored as sent, and an absent key gives 0. MultipartQuestion has no such
         * field, so the value exists only on plain questions and on the parts of a multipart
         * question.
         */
        private int single_choice;
        private String solution;
        private int type;

        public String getCorrect_answer_feedback() {
            return correct_answer_feedback;
        }

        public void setCorrect_answer_feedback(String correct_answer_feedback) {
            this.correct_answer_feedback = correct_answer_feedback;
        }

        public String getHint() {
            return hint;
        }

        public void setHint(String hint) {
            this.hint = hint;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getIncorrect_answer_feedback() {
            return incorrect_answer_feedback;
        }

        public void setIncorrect_answer_feedback(String incorrect_answer_feedback) {
            this.incorrect_answer_feedback = incorrect_answer_feedback;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public float getMarks() {
            return marks;
        }

        public void setMarks(float marks) {
            this.marks = marks;
        }

        public List<OptionRes> getOptions() {
            return options;
        }

        public void setOptions(List<OptionRes> options) {
            this.options = options;
        }

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public int getR_cat() {
            return r_cat;
        }

        public void setR_cat(int r_cat) {
            this.r_cat = r_cat;
        }

        public String getR_chunk() {
            return r_chunk;
        }

        public void setR_chunk(String r_chunk) {
            this.r_chunk = r_chunk;
        }

        public String getR_local() {
            return r_local;
        }

        public void setR_local(String r_local) {
            this.r_local = r_local;
        }

        public String getR_title() {
            return r_title;
        }

        public void setR_title(String r_title) {
            this.r_title = r_title;
        }

        public String getR_url() {
            return r_url;
        }

        public void setR_url(String r_url) {
            this.r_url = r_url;
        }

        public String getR_zip() {
            return r_zip;
        }

        public void setR_zip(String r_zip) {
            this.r_zip = r_zip;
        }

        public String getR_zip_filename() {
            return r_zip_filename;
        }

        public void setR_zip_filename(String r_zip_filename) {
            this.r_zip_filename = r_zip_filename;
        }

        public int getSingle_choice() {
            return single_choice;
        }

        public void setSingle_choice(int single_choice) {
            this.single_choice = single_choice;
        }

        public String getSolution() {
            return solution;
        }

        public void setSolution(String solution) {
            this.solution = solution;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * One option of a question. Besides text and answer, it carries upload limits
         * (max_size_in_mb, no_of_files, supported_files), which are stored here but not enforced.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class OptionRes implements Serializable {

            private String answer;
            private String chunk_id;
            private String feedback;
            private String file;
            /**
             * id and index are separate ints. index is whatever the server sends, so it need not
             * match the option's position in the options list.
             */
            private int id;
            private int index;
            /**
             * Stored with no unit conversion, so a sent 5 stays 5. An absent key gives 0, and this
             * class gives 0 no special meaning.
             */
            private int max_size_in_mb;
            private int no_of_files;
            /**
             * Null when absent. Entries are kept as the strings sent, with no case folding or
             * trimming.
             */
            private List<String> supported_files;
            private String text;

            public String getAnswer() {
                return answer;
            }

            public void setAnswer(String answer) {
                this.answer = answer;
            }

            public String getChunk_id() {
                return chunk_id;
            }

            public void setChunk_id(String chunk_id) {
                this.chunk_id = chunk_id;
            }

            public String getFeedback() {
                return feedback;
            }

            public void setFeedback(String feedback) {
                this.feedback = feedback;
            }

            public String getFile() {
                return file;
            }

            public void setFile(String file) {
                this.file = file;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getIndex() {
                return index;
            }

            public void setIndex(int index) {
                this.index = index;
            }

            public int getMax_size_in_mb() {
                return max_size_in_mb;
            }

            public void setMax_size_in_mb(int max_size_in_mb) {
                this.max_size_in_mb = max_size_in_mb;
            }

            public int getNo_of_files() {
                return no_of_files;
            }

            public void setNo_of_files(int no_of_files) {
                this.no_of_files = no_of_files;
            }

            public List<String> getSupported_files() {
                return supported_files;
            }

            public void setSupported_files(List<String> supported_files) {
                this.supported_files = supported_files;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }
        }
    }

    /**
     * One entry of quiz_list with four optional slots, and it never chooses between them. A
     * consumer must test whether question and answer or multipart_question and multipart_answer
     * are non-null, since absent keys leave null.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class QuizRes implements Serializable {

        private AnswerRes answer;
        private MultipartAnswer multipart_answer;
        private MultipartQuestion multipart_question;
        private QuestionRes question;

        public AnswerRes getAnswer() {
            return answer;
        }

        public void setAnswer(AnswerRes answer) {
            this.answer = answer;
        }

        public MultipartAnswer getMultipart_answer() {
            return multipart_answer;
        }

        public void setMultipart_answer(MultipartAnswer multipart_answer) {
            this.multipart_answer = multipart_answer;
        }

        public MultipartQuestion getMultipart_question() {
            return multipart_question;
        }

        public void setMultipart_question(MultipartQuestion multipart_question) {
            this.multipart_question = multipart_question;
        }

        public QuestionRes getQuestion() {
            return question;
        }

        public void setQuestion(QuestionRes question) {
            this.question = question;
        }
    }

    /**
     * The quiz header and body. It holds attempt counters, dates, marks, timing, settings, resume
     * state and the list of quiz entries.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class TQResponse implements Serializable {

        private int akit_id;
        /**
         * attempts, attempts_left and curr_attmpt are separate ints, and nothing here derives one
         * from another. For example, attempts 3 with curr_attmpt 1 does not make attempts_left 2
         * unless the server sends 2.
         */
        private int attempts;
        private String attempts_info;
        private int attempts_left;
        private String btn_str;
        private String course;
        /**
         * The setter name fixes the JSON key as curr_attmpt, spelled exactly as written here.
         */
        private int curr_attmpt;
        /**
         * Kept as a raw string, like start_date. No parsing or time-zone handling happens here.
         */
        private String end_date;
        /**
         * An int flag stored as sent, and an absent key gives 0. The same holds for qr and
         * show_recorder.
         */
        private int has_resume;
        private String introduction;
        /**
         * marks, score and total_marks are independent floats. Nothing here sums marks across
         * quiz_list or checks score against total_marks.
         */
        private float marks;
        private String message;
        /**
         * Taken from the payload, not counted from quiz_list, so it can differ from
         * getQuiz_list().size().
         */
        private int no_of_questions;
        private int qr;
        /**
         * Null when the payload has no qr_json key. The separate int qr does not decide whether
         * this is set.
         */
        private QRJson qr_json;
        /**
         * Null when absent. When present, the entries keep JSON array order, and the getter
         * returns the stored list itself.
         */
        private List<QuizRes> quiz_list;
        private String quiz_type;
        private float score;
        private SettingsMap settings;
        private int show_recorder;
        private String start_date;
        /**
         * Stored as sent, with no unit conversion or check here. An absent key gives 0.
         */
        private int time_limit;
        private String title;
        private float total_marks;
        private String type;

        public int getAkit_id() {
            return akit_id;
        }

        public void setAkit_id(int akit_id) {
            this.akit_id = akit_id;
        }

        public int getAttempts() {
            return attempts;
        }

        public void setAttempts(int attempts) {
            this.attempts = attempts;
        }

        public String getAttempts_info() {
            return attempts_info;
        }

        public void setAttempts_info(String attempts_info) {
            this.attempts_info = attempts_info;
        }

        public int getAttempts_left() {
            return attempts_left;
        }

        public void setAttempts_left(int attempts_left) {
            this.attempts_left = attempts_left;
        }

        public String getBtn_str() {
            return btn_str;
        }

        public void setBtn_str(String btn_str) {
            this.btn_str = btn_str;
        }

        public String getCourse() {
            return course;
        }

        public void setCourse(String course) {
            this.course = course;
        }

        public int getCurr_attmpt() {
            return curr_attmpt;
        }

        public void setCurr_attmpt(int curr_attmpt) {
            this.curr_attmpt = curr_attmpt;
        }

        public String getEnd_date() {
            return end_date;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        public int getHas_resume() {
            return has_resume;
        }

        public void setHas_resume(int has_resume) {
            this.has_resume = has_resume;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public float getMarks() {
            return marks;
        }

        public void setMarks(float marks) {
            this.marks = marks;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public int getNo_of_questions() {
            return no_of_questions;
        }

        public void setNo_of_questions(int no_of_questions) {
            this.no_of_questions = no_of_questions;
        }

        public int getQr() {
            return qr;
        }

        public void setQr(int qr) {
            this.qr = qr;
        }

        public QRJson getQr_json() {
            return qr_json;
        }

        public void setQr_json(QRJson qr_json) {
            this.qr_json = qr_json;
        }

        public List<QuizRes> getQuiz_list() {
            return quiz_list;
        }

        public void setQuiz_list(List<QuizRes> quiz_list) {
            this.quiz_list = quiz_list;
        }

        public String getQuiz_type() {
            return quiz_type;
        }

        public void setQuiz_type(String quiz_type) {
            this.quiz_type = quiz_type;
        }

        public float getScore() {
            return score;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public SettingsMap getSettings() {
            return settings;
        }

        public void setSettings(SettingsMap settings) {
            this.settings = settings;
        }

        public int getShow_recorder() {
            return show_recorder;
        }

        public void setShow_recorder(int show_recorder) {
            this.show_recorder = show_recorder;
        }

        public String getStart_date() {
            return start_date;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        public int getTime_limit() {
            return time_limit;
        }

        public void setTime_limit(int time_limit) {
            this.time_limit = time_limit;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public float getTotal_marks() {
            return total_marks;
        }

        public void setTotal_marks(float total_marks) {
            this.total_marks = total_marks;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
