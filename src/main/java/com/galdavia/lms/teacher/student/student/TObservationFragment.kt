/*
 * Loads one student's observation for an assessment plan, shows either a criteria list or a single
 * score field, lists the uploaded files, and submits the result. onCreate reads the arguments and
 * subscribes to the view model's load and submit streams. initViews binds the views and calls
 * refreshData, which hides the form and asks the view model for the observation. The loaded
 * response reaches updateData, which chooses between rubric and plain mode by rubric_id, builds
 * the adapters and the upload helper, and wires the submit button. Criterion changes come back
 * through onChangeProgress to recompute the score, and a successful submit shows a toast and
 * navigates back.
 */
package com.galdavia.lms.teacher.student.student

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DefaultItemAnimator
import com.android.volley.VolleyError
import com.galdavia.lms.R
import com.galdavia.lms.base.UploadFileUtil
import com.galdavia.lms.base.ZeroStateView
import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.lms.base.enums.UploadType
import com.galdavia.lms.base.fragment.BaseFragment
import com.galdavia.lms.base.listener.UploadFileListener
import com.galdavia.lms.base.utils.DeviceStorage
import com.galdavia.lms.base.utils.Utils
import com.galdavia.lms.teacher.student.adaptor.TObservationAdaptor
import com.galdavia.lms.teacher.student.adaptor.TObservationUploadAdaptor
import com.galdavia.lms.teacher.student.listener.ProgressChangeListener
import com.galdavia.lms.teacher.student.listener.TObservationUploadListener
import com.galdavia.lms.teacher.student.manager.TGetObservationVM
import com.galdavia.network.APIUtil
import com.galdavia.network.model.request.EvalJsonRequest
import com.galdavia.network.model.request.teacher.EvalCriteria
import com.galdavia.network.model.request.teacher.WRJson
import com.galdavia.network.model.response.teacher.AssessmentPlan
import com.galdavia.network.model.response.teacher.TGetObservationResponse
import com.galdavia.network.model.response.teacher.TObservationUploadResponse
import com.galdavia.network.model.response.teacher.UploadedFiles
import com.galdavia.uimodule.util.DecimalDigitsInputFilter
import com.galdavia.uimodule.util.RecyclerDivider
import com.galdavia.uimodule.views.AppFontButton
import com.galdavia.uimodule.views.AppFontEditText
import com.galdavia.uimodule.views.AppFontTextView
import com.galdavia.util.AppUtil
import com.galdavia.util.SMALog

class TObservationFragment : BaseFragment(), UploadFileListener, TObservationUploadListener,
    ProgressChangeListener {

    /**
     * Read from the KEY_GRADE_ID argument and used only as the non-null gate in refreshData.
     */
    private var batchId: Int? = 0
    private var studentId: Int? = 0
    private var assessmentPlan: AssessmentPlan? = null
    private var viewModel: TGetObservationVM? = null
    private lateinit var recyclerView: RecyclerView
    private lateinit var recyclerViewUpload: RecyclerView
    private lateinit var tvUserName: AppFontTextView
    private lateinit var tvBatch: AppFontTextView
    private lateinit var tvScore: AppFontTextView
    private lateinit var etComments: AppFontEditText
    private lateinit var btnButton: AppFontButton
    private lateinit var etScore: AppFontEditText

    private var uploadFileUtil: UploadFileUtil? = null

    private var tObservationAdaptor: TObservationAdaptor? = null
    private var adaptor: TObservationUploadAdaptor? = null
    private var container: View? = null
    /**
     * Set from each response; a value above 0 selects rubric mode for both display and submit.
     */
    private var rubricId: Long = 0
    /**
     * Upper bound for the plain score field; it stays 100 until updateProgress replaces it with
     * the response's max_score.
     */
    var maxScore = 100F
    override fun initViews(view: View) {
        setTitle(assessmentPlan?.assessment_name)
        tvUserName = view.findViewById(R.id.tvUserName)!!
        tvBatch = view.findViewById(R.id.tvBatch)!!
        tvScore = view.findViewById(R.id.tvScore)!!
        container = view.findViewById(R.id.container)
        recyclerView = view.findViewById(R.id.recyclerView)!!
        recyclerViewUpload = view.findViewById(R.id.recyclerViewUpload)!!
        etComments = view.findViewById(R.id.etComments)!!
        btnButton = view.findViewById(R.id.btnButton)!!
        etScore = view.findViewById(R.id.etScore)!!
        etScore.filters = arrayOf(DecimalDigitsInputFilter(3, 2))
        // The watcher only flags a value above maxScore and does not reject the text;
        // submitObservation checks the bound again before sending.
        etScore.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (Utils.getFloatFromString(etScore.text.toString()) > maxScore) {
                    showScoreError()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.itemAnimator = DefaultItemAnimator()
        val dividerInPx =
            AppUtil.convertDpToPixel(AppUtil.dividerDp, activity)
        recyclerView.addItemDecoration(RecyclerDivider(dividerInPx))
        recyclerViewUpload.layoutManager = LinearLayoutManager(activity)
        recyclerViewUpload.itemAnimator = DefaultItemAnimator()
        val dividerInPx1 =
            AppUtil.convertDpToPixel(AppUtil.dividerDp, activity)
        recyclerViewUpload.addItemDecoration(RecyclerDivider(dividerInPx1))
        // updateData hides this zero-state view once a response with rdict arrives.
        zeroStateView = ZeroStateView(
            activity as BaseActivity,
            view,
            getString(R.string.observation_not_founds),
            R.drawable.ic_t_zero_state_students
        )
        // The criteria list neither takes input as a whole nor scrolls by itself, so it scrolls
        // with the surrounding layout.
        with(recyclerView) {
            isEnabled = false
            isNestedScrollingEnabled = false
        }
        // Left blank until updateProgress fills it with the rubric title.
        tvBatch.text = ""
        refreshData()
    }

    /**
     * Hides the form, button, criteria list and score field so nothing is editable until
     * updateData shows the parts that fit the response.
     */
    private fun refreshData() {
        container?.visibility = View.GONE
        btnButton.visibility = View.GONE
        recyclerView.visibility = View.GONE
        etScore.visibility = View.GONE
        batchId?.let {
            showActivityProgress()
            assessmentPlan?.let { assessmentPlan ->
                studentId?.let { studentId ->
                    viewModel?.initGetObservation(
                        assessmentPlan.rubrics_id,
                        studentId.toLong(),
                        assessmentPlan.rubrics_record_id,
                        assessmentPlan.assessment_id,
                        assessmentPlan.of_ak
                    )
                }

            }

        }
    }

    /**
     * The argument is ignored; the score is always recomputed from the adapter's current list.
     */
    override fun onChangeProgress(evalCriteria: List<EvalCriteria>?) {
        val score = caculateScore()
        updateScore(score)
    }

    // Each criterion scores by the position of its selected requirement, scaled to its weight;
    // the result is a percentage of the total weight, or -2 when there are no criteria.
    private fun caculateScore(): Float {
        var score = -2f
        val list = tObservationAdaptor?.list
        list?.let {
            if (list.isNotEmpty()) {
                var sum = 0f
                var totalMaxScore = 0
                list.forEachIndexed { index, item ->
                    val reqs = item.reqs
                    reqs?.let {
                        for (position in reqs.withIndex()) {
                            val value = position.value
                            val s = value?.trim()?.toString()
                            val scale_text = item.scale_text?.trim()?.toString()
                            // Matching compares trimmed text. A criterion whose scale_text matches
                            // no requirement adds 0 but still adds its weight to the total.
                            if (s == scale_text) {
                                // For example, with 4 requirements, weight 10 and a match at index
                                // 2, the result is 2 × 10/3 ≈ 6.67. Index 0 gives 0, and a single
                                // requirement gives the full weight.
                                val fl = if (reqs.size > 1) position.index * (item.weight.toFloat() / (reqs.size - 1)) else item.weight.toFloat()
                                try {
                                    // Writes the criterion's score back into the adapter item, so
                                    // the list sent on submit carries the per-criterion scores.
                                    tObservationAdaptor?.list?.get(index)?.let {
                                        it.score = fl
                                    }
                                } catch (e: Exception) {
                                    SMALog.e(e)
                                }
                                sum += fl
                            }
                        }
                    }
                    totalMaxScore += item.weight
                }
                // For example, weights 10 and 20 with scores 6.67 and 20 give 26.67 / 30 × 100 ≈
                // 88.9.
                score = (sum / totalMaxScore) * 100
            }

        }
        return score
    }

    // Appends the trailing "add" entry used to trigger a new upload.
    private fun getUploadList(list: List<UploadedFiles>): MutableList<UploadedFiles> {
        val uploadedFiles = ArrayList<UploadedFiles>()
        uploadedFiles.addAll(list)
        // The extra entry has only its type set to ADD.
        val files = UploadedFiles()
        files.type = UploadType.ADD.type
        uploadedFiles.add(files)
        return uploadedFiles
    }

    override fun updateData(data: Any?) {
        try {
            // A response of another type throws here. The exception is logged, and the progress
            // indicator is still hidden below.
            val response = data as TGetObservationResponse?
            response?.let {
                response.rdict?.let { rdict ->
                    updateProgress(response)
                    rubricId = rdict.rubric_id
                    updateScore(rdict.final_score)
                    // Rebuilt on every response and bound to this student profile and assignment.
                    uploadFileUtil = UploadFileUtil(
                        activity as BaseActivity,
                        rdict.student_profile_id,
                        rdict.of_assign_id,
                        this
                    )
                    // In rubric mode the criteria list is shown. Otherwise the free score field is
                    // shown, prefilled with the server's final score.
                    if (rubricId > 0) {
                        // If eval_criteria is null, the adapter is null and the list shows
                        // nothing.
                        tObservationAdaptor =
                            response.rdict?.eval_criteria?.let { observation_data ->
                                TObservationAdaptor(
                                    activity as BaseActivity,
                                    this,
                                    observation_data
                                )
                            }
                        recyclerView.adapter = tObservationAdaptor
                        recyclerView.visibility = View.VISIBLE
                    } else {
                        etScore.visibility = View.VISIBLE
                        etScore.setText(rdict.final_score.toString())
                    }
                    // If uploaded_files is null, no upload adapter is set, so the ADD entry is not
                    // offered.
                    adaptor = response.rdict?.uploaded_files?.let { list ->
                        getUploadList(list).let { it1 ->
                            TObservationUploadAdaptor(
                                activity as BaseActivity,
                                this,
                                it1
                            )
                        }
                    }
                    recyclerViewUpload.adapter = adaptor
                    etComments.setText(rdict.overall_comments)
                    btnButton.visibility = View.VISIBLE
                    // The click handler captures this response, so submit takes its ids from the
                    // last loaded response.
                    btnButton.setOnClickListener {
                        submitObservation(response)
                    }
                    container?.visibility = View.VISIBLE
                    hideZeroSate()
                }
            }
        } catch (e: Exception) {
            SMALog.e(e)
        }
        hideActivityProgress()
    }

    /**
     * Uses the same rubric_id test as updateData to choose between a rubric submit and a plain
     * score submit.
     */
    private fun submitObservation(response: TGetObservationResponse) {
        val comments = etComments.text.toString()
        response.rdict?.let {
            if (it.rubric_id > 0) {
                // The calculation runs before the list is read so each item already holds its
                // computed score when it is serialized into eval_criteria.
                val finalScore = caculateScore()
                val evalCriteria = tObservationAdaptor?.list
                val jsonRequest = EvalJsonRequest()
                jsonRequest.eval_criteria = evalCriteria
                jsonRequest.course_id = it.course_id
                jsonRequest.title = it.title
                jsonRequest.final_score = finalScore
                jsonRequest.overall_comments = comments
                // The full request is sent as a JSON string together with the same ids and score
                // as separate arguments.
                val json = APIUtil.createJsonFromModel(jsonRequest)
                showActivityProgress(true)
                viewModel?.submitWithRubricsObservation(
                    it.title,
                    it.course_id,
                    it.rubric_id,
                    it.student_profile_id,
                    finalScore,
                    it.r_record,
                    it.of_assign_id,
                    it.of_ak,
                    json,
                    comments
                )

            } else {
                // Plain mode: with maxScore 50, entering 62.5 shows the error, while 40 is
                // rewritten as "40.0" and sent as a one-item WRJson list.
                val score = Utils.getFloatFromString(etScore.text.toString())
                // A parsed value of -2 or below is rejected before the maxScore check.
                if (score > -2) {
                    etScore.setText(score.toString())
                    if (score <= maxScore) {
                        showActivityProgress(true)
                        // Focus, cursor and keypad are cleared so the field cannot be edited while
                        // the request is in progress.
                        etScore.clearFocus()
                        etScore.isCursorVisible = false
                        com.galdavia.util.Utils.hideKeypad(context, etScore)
                        val list = ArrayList<WRJson>()
                        val json = WRJson(
                            it.student_profile_id,
                            it.of_ak,
                            score,
                            comments
                        )
                        list.add(json)
                        val requestAsJson = APIUtil.createJsonFromModel(list)
                        viewModel?.submitWithoutRubricsObservation(it.of_assign_id, requestAsJson)
                    } else {
                        showScoreError()
                    }
                } else {
                    showScoreError()
                }

            }
        }

    }

    /**
     * Reports the problem both on the field and as a toast.
     */
    private fun showScoreError() {
        etScore.error = getString(R.string.please_enter_valid_score)
        showShortToast(getString(R.string.please_enter_valid_score))
    }

    @SuppressLint("SetTextI18n")
    private fun updateProgress(response: TGetObservationResponse?) {
        response?.let {
            response.rdict?.let { rdict ->
                maxScore = rdict.max_score
                val title = assessmentPlan?.rubrics_title?.capitalize()
                tvBatch.text = title
                tvUserName.text = rdict.student_name?.capitalize()
                tvScore.text = ""
                onChangeProgress(rdict.eval_criteria)
            }
        }

    }

    private fun updateScore(finalScore: Float) {
        // Formats to two decimals, so 88.888 shows as 88.89, and -2 shows as -2.00.
        tvScore.text = getString(R.string.your_score_in_per, "%.2f".format(finalScore))
    }

    override fun getLayoutView(): Int {
        return R.layout.fragment_t_get_observation
    }

    /**
     * When permission is missing, asks for it and returns false. The caller must try again once
     * permission is granted.
     */
    override fun isFilePermissionCheck(): Boolean {
        if (!(activity as BaseActivity).isFilePermissionGiven()) {
            (activity as BaseActivity).askFilePermission()
            return false
        }
        return true
    }

    /**
     * Passes picker results on to the current upload helper. Nothing happens if no response has
     * created one yet.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        uploadFileUtil?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Left empty; loading starts from initViews through refreshData.
     */
    override fun requestAPICall() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            // Bundle.getInt returns 0 for a missing key, so these ids are 0 rather than null when
            // absent.
            studentId = bundle.getInt("KEY_STUDENT_ID")
            batchId = bundle.getInt("KEY_GRADE_ID")
            assessmentPlan = bundle.getSerializable("KEY_ASSESSMENTPLAN") as AssessmentPlan?
        }
        viewModel = ViewModelProviders.of(this).get(TGetObservationVM::class.java)
        // A load error shows a toast and leaves the form hidden. Otherwise the response goes to
        // updateData.
        viewModel?.courseCompletionAssessmentPlanList?.observe(
            this,
            Observer<Pair<TGetObservationResponse?, VolleyError?>?> { responsePair->
                if (responsePair?.second != null) {
                    showShortToast(responsePair.second)
                } else {
                    updateData(responsePair?.first)
                }
                hideActivityProgress()

            }

        )
        // Clears the temporary file directory each time the fragment is created, before any new
        // upload.
        DeviceStorage.deleteTempFileDir(activity)
        // On success the fragment shows a confirmation and leaves the screen. On error it stays so
        // the user can retry.
        viewModel?.submitObservation?.observe(
            this,
            Observer { responsePair ->
                hideActivityProgress()
                if (responsePair.second != null) {
                    showShortToast(responsePair.second)
                } else {
                    showShortToast(getString(R.string.observation_saved))
                    activity?.onBackPressed()
                }
            }
        )
    }

    /**
     * The tapped item is not used; every tap opens the same file picker.
     */
    override fun uploadFile(uploadedFiles: UploadedFiles) {
        uploadFileUtil?.openFileUpload()
    }

    override fun openChoser(intent: Intent) {
        // The result comes back through onActivityResult, which forwards it to the upload helper.
        startActivityForResult(intent, UploadFileUtil.REQUEST_PICK_FILE)
    }

    /**
     * Replaces the upload adapter with the server's new file list plus the ADD entry. A null
     * response leaves the current list unchanged.
     */
    override fun reloadObservation(response: TObservationUploadResponse?) {
        response?.let {
            val list = getUploadList(response.uploaded_files)
            adaptor = TObservationUploadAdaptor(
                activity as BaseActivity,
                this, list
            )
            recyclerViewUpload.adapter = adaptor
        }

    }
}
