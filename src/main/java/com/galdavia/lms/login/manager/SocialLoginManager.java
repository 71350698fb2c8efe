/*
 * Runs Google and Facebook sign-in for a fragment and exchanges the resulting provider token with
 * the backend login API. The public constructor stores the collaborators and shows or hides the
 * social container based on SettingManager flags. initFB, initGoogle and loginFB then set up the
 * SDKs and buttons. Both flows return through the host's activity result, which must be passed to
 * onActivityResult here: Facebook results go to the CallbackManager, while Google results are
 * checked and exchanged for a Firebase credential. Either success path ends in requestAPICall,
 * which signs out of the providers, posts the token and reports the outcome to the
 * SocialLoginListener.
 */
package com.galdavia.lms.login.manager;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.enums.SocailLoginType;
import com.galdavia.lms.base.fragment.BaseFragment;
import com.galdavia.lms.login.listener.SocialLoginListener;
import com.galdavia.lms.settings.manager.SettingManager;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.api.SocialLoginAPI;
import com.galdavia.network.model.response.LoginResponse;
import com.galdavia.uimodule.util.AppTypefaceManager;
import com.galdavia.util.SMALog;
import com.facebook.AccessToken;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.galdavia.util.IPreferenceConstants;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives Google Play Services connection failures because initGoogle registers it through
 * enableAutoManage.
 */
public class SocialLoginManager implements GoogleApiClient.OnConnectionFailedListener {

    private BaseActivity activity;
    private BaseFragment baseFragment;
    /**
     * Created only in loginFB; until then onActivityResult skips the Facebook step.
     */
    private CallbackManager callbackManager;
    private SocialLoginListener listener;
    /**
     * Created in initGoogle, which must run before loginGoogle or firebaseAuthWithGoogle use this
     * client and mAuth.
     */
    private GoogleApiClient mGoogleApiClient;
    private FirebaseAuth mAuth;

    /**
     * Taken from the singleton in the constructor; its provider flags decide container visibility
     * and whether initFB does anything.
     */
    private SettingManager settingManger;


    /**
     * Leaves every field null, so each guarded method returns early on such an instance.
     */
    private SocialLoginManager() {

    }


    /**
     * Clears any Firebase session before starting. The intent is launched from the fragment, so
     * the result arrives in the fragment with REQUEST_GOOGLE_SIGN_IN and must be passed to
     * onActivityResult here.
     */
    private void loginGoogle() {
        mAuth.signOut();
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        baseFragment.startActivityForResult(signInIntent, IPreferenceConstants.REQUEST_GOOGLE_SIGN_IN);
    }


    /**
     * Returns without touching the SDK when Facebook login is disabled. The application id is set
     * before sdkInitialize, and automatic app-event logging is turned off.
     */
    public void initFB() {
        if (!settingManger.getFBLoginEnable()) {
            SMALog.d("Facebook login is disabled");
            return;
        }
        FacebookSdk.setApplicationId(activity.getString(R.string.facebook_app_id));
        FacebookSdk.sdkInitialize(activity);
        FacebookSdk.setAutoLogAppEventsEnabled(false);
    }

    /**
     * Requests an ID token for the web client id; firebaseAuthWithGoogle later needs that token,
     * and requestAPICall sends the same client id. Any exception during setup is logged and not
     * rethrown.
     */
    public void initGoogle(SignInButton signInButton) {
        try {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(activity.getString(R.string.default_web_client_id))
                    .requestEmail()
                    .build();
            // enableAutoManage ties the client's connection to the activity's lifecycle and routes
            // connection failures to onConnectionFailed.
            mGoogleApiClient = new GoogleApiClient.Builder(baseFragment.getContext())
                    .enableAutoManage(activity, this)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
            mAuth = FirebaseAuth.getInstance();
            // Replaces the label on the button's inner TextView before the click handler is
            // attached.
            setGooglePlusButtonText(signInButton, activity.getString(R.string.continue_with_google));
            if (signInButton != null) {
                signInButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loginGoogle();
                    }
                });
            }
            signInButton.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            SMALog.e(ex);
        }

    }

    /**
     * Attaches the login click handler, makes the button visible, and registers the result
     * callback. A later call creates a new CallbackManager and registers a new callback.
     */
    public void loginFB(View button_facebook) {
        try {
            button_facebook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        // Log out any existing session before starting a new login
                        if (AccessToken.getCurrentAccessToken() != null) {
                            LoginManager.getInstance().logOut();
                        }
                        // Permissions are requested through the fragment, so the result arrives
                        // there and reaches the CallbackManager only through onActivityResult.
                        LoginManager.getInstance().logInWithReadPermissions(baseFragment, Arrays.asList("email", "public_profile"));

                    } catch (Exception ex) {
                        SMALog.e(ex);
                    }
                }
            });
            button_facebook.setVisibility(View.VISIBLE);


            callbackManager = CallbackManager.Factory.create();
            // Uses the installed Facebook app when available and falls back to the web dialog.
            LoginManager.getInstance().setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<com.facebook.login.LoginResult>() {
                @Override
                public void onSuccess(com.facebook.login.LoginResult loginResult) {


                    // Fetches token_for_business and id for the new session. A missing field makes
                    // getString throw, which ends in the same error toast as an empty value.
                    new GraphRequest(AccessToken.getCurrentAccessToken(), "/me?fields=token_for_business,id", null,
                            HttpMethod.GET, new GraphRequest.Callback() {
                        @Override
                        public void onCompleted(GraphResponse response) {
                            String graphResponse = "GraphResponse " + response.toString();
                            if (response != null) {
                                JSONObject jsonObject = response.getJSONObject();
                                if (jsonObject != null) {
                                    try {
                                        if (!TextUtils.isEmpty(jsonObject.getString("token_for_business"))) {
                                            // Sends the current access token as the token, with
                                            // the Graph user id and business token, to the
                                            // backend.
                                            requestAPICall(SocailLoginType.FACEBOOK.getType(), AccessToken.getCurrentAccessToken().getToken(), jsonObject.getString("id"), jsonObject.getString("token_for_business"));
                                        } else {
                                            activity.showShortToast(activity.getString(R.string.error_facebook_login));
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        activity.showShortToast(activity.getString(R.string.error_facebook_login));

                                    }
                                }
                            }
                        }
                    }).executeAsync();


                }

                @Override
                public void onCancel() {
                    Toast.makeText(activity, "Login Cancel", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onError(FacebookException e) {
                    // After an authorization error, the stored token is dropped so the next
                    // attempt starts without the old session.
                    if (e instanceof FacebookAuthorizationException) {
                        if (AccessToken.getCurrentAccessToken() != null) {
                            LoginManager.getInstance().logOut();
                        }
                    }
                    SMALog.e(e.getMessage());
                    Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception ex) {
            SMALog.e(ex);
        }

    }


    /**
     * The Facebook CallbackManager sees every result first, then the Google request code is
     * checked. Only a successful Google result goes on to Firebase; a failed one shows nothing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == IPreferenceConstants.REQUEST_GOOGLE_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {
                firebaseAuthWithGoogle(result.getSignInAccount());
            }
        }

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Ignores failures once the manager has no activity or fragment.
        if (activity == null || baseFragment == null)
            return;
        SMALog.d("onConnectionFailed:" + connectionResult);
        Toast.makeText(activity, "Google Play Services error.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Google and Firebase sign-out happen only if initGoogle created mAuth. Facebook logout sits
     * in its own try, so a failure in one provider does not stop the other.
     */
    public void signOut() {

        try {
            if (mAuth != null) {
                mAuth.signOut();
                Auth.GoogleSignInApi.signOut(mGoogleApiClient);
            }
        } catch (Exception ex) {
            SMALog.e(ex);
        }


        try {
            LoginManager.getInstance().logOut();
        } catch (Exception ex) {
            SMALog.e(ex);
        }

    }


    /**
     * Exchanges the Google ID token for a Firebase credential with no access token. The completion
     * listener is scoped to the activity, and progress is hidden on both outcomes.
     */
    private void firebaseAuthWithGoogle(final GoogleSignInAccount acct) {

        if (activity == null || baseFragment == null)
            return;

        SMALog.d("firebaseAuthWithGoogle:" + acct.getId());

        baseFragment.showActivityProgress();

        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);

        SMALog.d("signInWithCredential:success" + " acct.getProvider()" + credential.getProvider());
        SMALog.d("signInWithCredential:success" + " acct.default_web_client_id()" + activity.getString(R.string.default_web_client_id));

        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(activity, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {

                        if (activity == null || baseFragment == null)
                            return;

                        if (task.isSuccessful()) {
                            // Sign in success, update UI with the signed-in user's information
                            FirebaseUser user = mAuth.getCurrentUser();

                            SMALog.d("signInWithCredential:success");
                            SMALog.d(" google getEmail  " + user.getEmail());
                            SMALog.d(" google getDisplayName  " + user.getDisplayName());
                            SMALog.d(" google getUid  " + user.getUid());
                            SMALog.d(" google getId  " + acct.getId());
                            SMALog.d(" google getProviderId  " + user.getProviderId());

                            // Sends the Google ID token and account id; Google has no business
                            // token, so null is passed.
                            requestAPICall(SocailLoginType.GOOGLE.getType(), acct.getIdToken(), acct.getId(), null);


                        } else {
                            // If sign in fails, display a message to the user.
                            SMALog.e("signInWithCredential:failure", task.getException());
                            activity.showShortToast("Authentication failed.");
                        }

                        baseFragment.hideActivityProgress();


                    }
                });
    }

    /**
     * Signs out of both providers locally before calling the backend; the token has already been
     * captured as an argument. The client id is added only when loginType matches Google, ignoring
     * case.
     */
    public void requestAPICall(String loginType, String token, String id, String token_for_business) {

        if (activity == null || baseFragment == null)
            return;

        try {
            signOut();
            baseFragment.showActivityProgress();
            SocialLoginAPI.Builder builder = new SocialLoginAPI.Builder();

            builder.setBackend(loginType)
                    .setToken(token)
                    .setToken_for_business(token_for_business)
                    .setId(id);

            if (SocailLoginType.GOOGLE.getType().equalsIgnoreCase(loginType)) {
                builder.setClientId(activity.getString(R.string.default_web_client_id));
            }

            // Both callbacks re-check activity and fragment because the request may finish after
            // the screen is gone.
            builder.setListener(new SMAVolleyListener<LoginResponse>() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (activity == null || baseFragment == null)
                                return;

                            SMALog.d("onErrorResponse:" + error);
                            activity.showShortToast(error);
                            baseFragment.hideActivityProgress();

                        }

                        @Override
                        public void onResponse(LoginResponse response) {


                            SMALog.d("onResponse:" + response);
                            SMALog.d("onResponse:" + response.getStatus());


                            if (activity == null || baseFragment == null)
                                return;

                            if (response != null) {
                                baseFragment.hideActivityProgress();
                                if (listener != null) {
                                    // Status 1 is reported as a successful login; any other status
                                    // passes the server's error_description to the listener.
                                    if (response.getStatus() == 1) {
                                        listener.onLoginSuccess(response);
                                    } else {
                                        listener.setSeverError(response.getError_description());
                                    }
                                }
                            }
                        }


                    }

            ).build().execute();
        } catch (Exception ex) {
            SMALog.e(ex);
        }

    }

    /**
     * Walks the button's direct children and gives the first TextView the text and typeface 3. It
     * returns after that view, so later TextViews are left unchanged.
     */
    protected void setGooglePlusButtonText(SignInButton signInButton,
                                           String buttonText) {
        // Find the TextView that is inside of the SignInButton and set its text
        for (int i = 0; i < signInButton.getChildCount(); i++) {
            View v = signInButton.getChildAt(i);


            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                tv.setText(buttonText);
                try {
                    tv.setTypeface(AppTypefaceManager.obtainTypeface(activity, 3));
                } catch (Exception ex) {
                    SMALog.e(ex);
                }
                return;
            }
        }
    }

    /**
     * The container is shown if either Google or Facebook login is enabled and hidden otherwise; a
     * null container is skipped.
     */
    public SocialLoginManager(BaseActivity activity, BaseFragment baseFragment, View socialContainer, SocialLoginListener listener) {
        this.activity = activity;
        this.baseFragment = baseFragment;
        this.listener = listener;
        this.settingManger = SettingManager.getInstance();
        if (socialContainer != null) {
            if (settingManger.getGoogleLoginEnable()
                    || settingManger.getFBLoginEnable()) {
                socialContainer.setVisibility(View.VISIBLE);
            } else {
                socialContainer.setVisibility(View.GONE);
            }

        }
    }
}
