/*
 * Shows one quiz question from a notification as a pop-up. onCreate reads the question id from the
 * intent, fetches the question JSON with Volley and hands it to updateData, which renders the HTML
 * and the option list and wires the submit button. Submitting runs checkAnswer, which posts the
 * chosen options. The reply comes back through onResponse, which swaps the question views for a
 * correct or incorrect panel, or through onErrorResponse, which restores them for another try.
 * When the intent asks for it, the notification is also reported as opened.
 */
package com.galdavia.lms.home.activities;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galdavia.lms.Notification.adapter.AnswerNotificationAdapter;
import com.galdavia.lms.Notification.adapter.QMultipleAnswerAdapterNotification;
import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.enums.QuestionType;
import com.galdavia.lms.db.Question;
import com.galdavia.lms.settings.MyConstants;
import com.galdavia.lms.settings.manager.SettingManager;
import com.galdavia.network.APIUtil;
import com.galdavia.network.SMAVolley;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.api.OMBookCheckAnswerAPI;
import com.galdavia.network.api.UpdateNotificationAPI;
import com.galdavia.network.model.request.OMBookCheckAnswerRequest;
import com.galdavia.network.model.request.UpdateNotificationRequest;
import com.galdavia.network.model.response.OMBookCheckAnswerResponse;
import com.galdavia.network.model.response.TakeQuizResponse;
import com.galdavia.uimodule.util.RecyclerDivider;
import com.galdavia.uimodule.views.AppFontButton;
import com.galdavia.uimodule.views.AppFontTextView;
import com.galdavia.uimodule.views.NestedWebView;
import com.galdavia.util.AppUtil;
import com.galdavia.util.SMAPreference;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionPopUpActivity extends AppCompatActivity implements SMAVolleyListener<OMBookCheckAnswerResponse> {

    String url="";
    int id=0;
    Toolbar toolbar;
    ImageView image;
    protected WebView questionWebview,questionWebview2;
    LinearLayout linearLayout;
    private QMultipleAnswerAdapterNotification qBaseAdapter;
    protected RecyclerView optionRecyclerView;
    /**
     * Static reference set in onCreate; getInstance returns the instance that last ran onCreate,
     * or null before any has.
     */
    private static QuestionPopUpActivity mInstance;
    AppFontButton submit;
    ArrayList<Integer> ids;
    private TextView tvOMBAnswerType;
    private AppFontTextView tvOMBAnswer;
    private RecyclerView recyclerViewOMBAnswer;
    private NestedWebView solutionWebview;
    private TextView explaination;
    String question;
    private View ombAnswerContainer;

    public static synchronized QuestionPopUpActivity getInstance() {
        return mInstance;
    }

    /**
     * Builds one answer entry per option in the adapter list and posts them. Because this activity
     * is the listener, the result arrives in onResponse or onErrorResponse.
     */
    private void checkAnswer(TakeQuizResponse.QuestionRes questionRes) {
        OMBookCheckAnswerRequest quizRequest = new OMBookCheckAnswerRequest();

        // qBaseAdapter is only created in updateData for multiple-answer, multiple-choice and
        // survey questions, so for other types, or an empty option list, nothing is sent.
        if (qBaseAdapter == null || qBaseAdapter.getList() == null || qBaseAdapter.getList().size() == 0) return;


        List<String> answerList = new ArrayList<>();
        int answeredCount = 0;
        for (int i = 0; i < qBaseAdapter.getList().size(); i++) {
            TakeQuizResponse.QuestionRes.OptionRes optionRes =
                    qBaseAdapter.getList().get(i);
            String answer = "";
            // An unanswered option counts as "false" for the choice-like types; for any other type
            // its answer stays the empty string.
            if (TextUtils.isEmpty(optionRes.getAnswer())) {
                if (questionRes.getType() == QuestionType.MULTIPLE_CHOICE.getType()
                        || questionRes.getType() == QuestionType.MULTIPLE_ANSWER.getType()
                        || questionRes.getType() == QuestionType.TRUE_FALSE.getType()
                        || questionRes.getType() == QuestionType.RESOURCE_OPTION.getType())
                    answer = "false";

            } else {
                answeredCount++;
                answer = optionRes.getAnswer();
            }

            // Each entry is a hand-built JSON string, e.g. option 7 left blank on a
            // multiple-choice question gives {"opt_id":7,"answer":"false"}.
            answerList.add("{\"opt_id\":" + optionRes.getId() + ",\"answer\":\"" + answer + "\"}");

        }

        // If no option carries an answer, the request is skipped entirely.
        if (answeredCount == 0) {
            return;
        }
        // Sent as not yet evaluated, with batch 0 and page "0"; the question id is converted to a
        // string.
        quizRequest.setIs_evaluated(0);
        quizRequest.setQid(questionRes.getId() + "");
        quizRequest.setStudent_answers(answerList);
        quizRequest.getSave_answer_dict().setBatch_id(0);
        quizRequest.getSave_answer_dict().setPage_id("0");

        new OMBookCheckAnswerAPI.Builder().setQuizRequest(quizRequest)
                    .setListener(this).build().execute();

    }

    /**
     * Reports a single notification as "opened". The ids field is replaced on every call. The user
     * id comes from preferences with 0 as the default, so an absent id is sent as "0". The request
     * is tagged with this activity, and no result is handled here.
     */
    private void mark_notifications(Integer notification_id) {
        ids = new ArrayList<>();
        ids.add(notification_id);
        UpdateNotificationRequest request = new UpdateNotificationRequest();
        request.setUpdate("opened");
        request.setDevice_type("ANDROID");
        request.setNotification_ids(ids);
        request.setUser_id(SMAPreference.getFromPref("PREF_IS_USER_ID", 0l) + "");
        new UpdateNotificationAPI.Builder().setQuizRequest(request)
                .setTag(this).build().execute();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }


    /**
     * Tags every request "PopUp" before adding it to the shared Volley queue, so these requests
     * can be looked up by that tag.
     */
    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag("PopUp");
        SMAVolley.getRequestQueue().add(req);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.question_popup_layout);
        // Touches outside the window do not close it.
        setFinishOnTouchOutside(false);
        submit = findViewById(R.id.Submit);
        toolbar= (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        initialization();

        // Options list: a 1dp divider converted to pixels, and nested scrolling off so the list
        // scrolls with its parent.
        optionRecyclerView.setVisibility(View.VISIBLE);
        optionRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        optionRecyclerView.addItemDecoration(new RecyclerDivider(
                AppUtil.convertDpToPixel(1.0, getApplicationContext())));
        optionRecyclerView.setNestedScrollingEnabled(false);

        recyclerViewOMBAnswer.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerViewOMBAnswer.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        recyclerViewOMBAnswer.addItemDecoration(new RecyclerDivider(2));

        // Zoom and horizontal scrolling are turned off on the question view only; the result view
        // questionWebview2 keeps its defaults.
        WebSettings settings = questionWebview.getSettings();
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        questionWebview.setHorizontalScrollBarEnabled(false);
        // Must be set before the fetch request is queued below, since that goes through
        // getInstance().
        mInstance = this;


        final Gson gson = new Gson();
        Intent i = getIntent();
        if(i!=null&&i.getExtras()!=null){
            // Integer.parseInt throws NumberFormatException if question_id is missing or not
            // numeric. Without any extras, id stays 0 and the URL ends in /0.
            String qid=getIntent().getStringExtra("question_id");

            id = Integer.parseInt(qid);
        }
        url = APIUtil.getRestUrl() + "/lms/questions/get_json/" + id;
        JsonObjectRequest request = new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // The question sits under the "json" key of the reply. If that key is
                            // absent, the JSONException is caught and only printed, so nothing is
                            // rendered.
                            TakeQuizResponse.QuestionRes res = gson.fromJson(response.getJSONObject("json").toString(), TakeQuizResponse.QuestionRes.class);
                            updateData(res);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    // Fetch failures are ignored here, so the pop-up stays without a question.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        QuestionPopUpActivity.getInstance().addToRequestQueue(request);

        // notification_id is read only when "open" is true; it must then be a numeric string, or
        // parseInt throws.
        if(getIntent()!=null&&getIntent().getBooleanExtra("open", false)){

            String notification_id=getIntent().getStringExtra("notification_id");
            mark_notifications(Integer.parseInt(notification_id));

        }
    }

    public void initialization(){
        questionWebview= (WebView) findViewById(R.id.questionWebview);
        questionWebview2= (WebView) findViewById(R.id.questionWebview2);
        linearLayout= (LinearLayout) findViewById(R.id.main_content);
        image= (ImageView) findViewById(R.id.image);
        optionRecyclerView = (RecyclerView) findViewById(R.id.optionRecyclerView);
        tvOMBAnswerType = (TextView) findViewById(R.id.answer);
        explaination= (TextView) findViewById(R.id.explaination);
        ombAnswerContainer =  findViewById(R.id.ombAnswerContainer);
        tvOMBAnswer = (AppFontTextView) findViewById(R.id.tvOMBAnswer);
        solutionWebview = (NestedWebView) findViewById(R.id.ombookSolutionWebview);
        recyclerViewOMBAnswer = (RecyclerView) findViewById(R.id.recyclerViewOMBAnswer);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Closes the pop-up on the toolbar's up arrow, then still passes the item on to the
            // superclass.
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    public void showActivityProgress() {
        BaseActivity application = (BaseActivity) getApplicationContext();
        if (application != null)
            application.showSDProgrss();
    }

    /**
     * Runs from the fetch callback. The HTML is kept in question so the result panel can show it
     * again, because questionWebview is hidden on submit.
     */
    protected void updateData(final TakeQuizResponse.QuestionRes questionRes) {

        questionWebview.loadDataWithBaseURL("", questionRes.getQuestion(), "text/html", "UTF-8", "");
        question = questionRes.getQuestion();

        List<TakeQuizResponse.QuestionRes.OptionRes> optionRes = questionRes.getOptions();

        // True/false and resource-option questions get no adapter here, so their option list stays
        // empty.
        if (questionRes.getType() == QuestionType.MULTIPLE_ANSWER.getType() || questionRes.getType() ==
                QuestionType.MULTIPLE_CHOICE.getType() || questionRes.getType() == QuestionType.SURVEY_QUESTION.getType()) {
            qBaseAdapter = new QMultipleAnswerAdapterNotification(getApplicationContext(), optionRes, null, false, false);

            optionRecyclerView.setAdapter(qBaseAdapter);
        }
        submit.setVisibility(View.VISIBLE);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A positive MyConstants.answer lets the answer go out. The question, options and
                // button are then hidden until onResponse or onErrorResponse runs.
                if (MyConstants.answer>0) {
                    checkAnswer(questionRes);
                    optionRecyclerView.setVisibility(View.GONE);
                    submit.setVisibility(View.GONE);
                    questionWebview.setVisibility(View.GONE);

                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.please_select_answer), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    @Override
    public void onResponse(final OMBookCheckAnswerResponse response) {


        // Only the codes matching CORRECT and INCORRECT change the panel; any other value goes
        // straight to the solution handling. The incorrect branch also shows the explanation label
        // and the solution view.
        if (response.getIs_evaluated() == Question.AnswerIntType.CORRECT.getType()) {
            tvOMBAnswerType.setText(response.getAnswer_type());
            questionWebview2.loadDataWithBaseURL("", question, "text/html", "UTF-8", "");
            ombAnswerContainer.setVisibility(View.VISIBLE);
            optionRecyclerView.setVisibility(View.GONE);
            image.setImageResource(R.drawable.correct);
            AnswerNotificationAdapter adapter = new AnswerNotificationAdapter(getApplicationContext(), response.getAnswer(), response.getIs_evaluated());
            recyclerViewOMBAnswer.setAdapter(adapter);
            solutionWebview.setVisibility(View.GONE);
        } else if (response.getIs_evaluated() == Question.AnswerIntType.INCORRECT.getType()) {
                tvOMBAnswerType.setText(response.getAnswer_type());
                questionWebview2.loadDataWithBaseURL("", question, "text/html", "UTF-8", "");
                ombAnswerContainer.setVisibility(View.VISIBLE);
                explaination.setVisibility(View.VISIBLE);
                optionRecyclerView.setVisibility(View.GONE);
                image.setImageResource(R.drawable.error);
                AnswerNotificationAdapter adapter = new AnswerNotificationAdapter(getApplicationContext(), response.getAnswer(), response.getIs_evaluated());
                recyclerViewOMBAnswer.setAdapter(adapter);
                solutionWebview.setVisibility(View.VISIBLE);
            }


        // Solution view settings are applied only when the reply carries a solution. Otherwise the
        // explanation label turns INVISIBLE, which keeps its space in the layout.
        if (solutionWebview != null) {

            if (!TextUtils.isEmpty(response.getSolution())) {
                if(solutionWebview != null){
                    WebSettings ombWebSettings = solutionWebview.getSettings();

                        ombWebSettings.setAppCacheEnabled(true);
                        ombWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                        ombWebSettings.setSupportZoom(true);
                        ombWebSettings.setDisplayZoomControls(false);

                        ombWebSettings.setAppCacheEnabled(true) ;
                        ombWebSettings.setCacheMode( WebSettings.LOAD_CACHE_ELSE_NETWORK );

                        ombWebSettings.setJavaScriptEnabled(true);
                    ombWebSettings.setSaveFormData(false);
                    ombWebSettings.setPluginState(WebSettings.PluginState.ON);
                    ombWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                    solutionWebview.setScrollbarFadingEnabled(true);
                    solutionWebview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                        solutionWebview.getSettings().setAllowFileAccess(true);



                        // Remote WebView debugging only for debuggable builds
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                        {
                            if (0 != (getApplicationContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE))
                            {
                                WebView.setWebContentsDebuggingEnabled(true);
                            }
                        }

                }
            } else {
                explaination.setVisibility(View.INVISIBLE);
            }

            // Loading is posted to the view's queue so it runs after the current pass on the main
            // thread. It runs whether or not a solution was present.
            solutionWebview.post(new Runnable() {
                @Override
                public void run() {
                    solutionWebview.loadDataWithBaseURL("",response.getSolution(), "text/html", "UTF-8", "");
                }
            });
        }
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        // Undoes the hiding done by the submit click, so the user can choose again and resubmit.
        optionRecyclerView.setVisibility(View.VISIBLE);
        submit.setVisibility(View.VISIBLE);
        questionWebview.setVisibility(View.VISIBLE);
        Toast.makeText(getApplicationContext(), "Unable to check answer, please try again", Toast.LENGTH_SHORT).show();
    }
}
