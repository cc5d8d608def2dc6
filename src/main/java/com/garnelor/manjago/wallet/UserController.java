/*
 * Handles member login against the Manjalink API and keeps a few login-related values in shared
 * preferences. login sends the user's credentials together with fixed API credentials from
 * Constant. It routes the response to handleLoginResponse and any error to handleLoginError. On
 * success the member details and session go to UserSettings before the listener is told. One
 * shared instance is reached through getInstance.
 */
package com.garnelor.manjago.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.garnelor.manjago.Constant;
import com.garnelor.manjago.R;
import com.garnelor.manjago.base.robospice.BaseListener;
import com.garnelor.manjago.settings.UserSettings;
import com.garnelor.manjago.wallet.api.ManjalinkAPIService;
import com.garnelor.manjago.wallet.api.ManjalinkAPIUtil;
import com.garnelor.manjago.wallet.model.Member;
import com.garnelor.manjago.wallet.model.MemberInfo;
import com.garnelor.manjago.wallet.model.MemberLoginInput;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class UserController {

    private static final String MANJALINK = "com.garnelor.manjago";

    public interface LoginListener extends BaseListener {
        void onLoginFailed(String errorMsg);

        void onLoginSuccess();
    }

    private static UserController mController;

    /**
     * Created on the first call and reused afterwards; the controller holds no per-call state.
     */
    public static UserController getInstance() {
        if (mController == null) {
            mController = new UserController();
        }
        return mController;
    }

    /**
     * The Disposable is returned to the caller, who owns the request and can dispose of it.
     */
    public Disposable login(String pUsername,
                        String pPassword,
                        Activity pActivity,
                        LoginListener pListener) {
        ManjalinkAPIService manjalinkAPIService = ManjalinkAPIUtil.getAPIService();
        // APIUSER is passed as both of the first two arguments, and the user's username and
        // password travel inside MemberLoginInput together with Constant.APIPASSWORD.
        return manjalinkAPIService
                .login(
                        Constant.APIUSER,
                        Constant.APIUSER,
                        new MemberLoginInput(
                                pUsername,
                                pPassword,
                                Constant.APIPASSWORD
                        )
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(member -> handleLoginResponse(pActivity, pListener, member)
                        , e -> handleLoginError(pListener, e)
                );

    }


    private void handleLoginResponse(Activity pActivity
            , LoginListener pListener, Member member) throws Exception {

        // The return code is turned into a string and compared with "200", so the check works
        // whether the code is a number or text; for 401, "401" does not match and the listener
        // gets the invalid email or password message whatever the server's reason.
        if(String.valueOf(member.getRequestReturn().getReturnCode()).equals("200")) {
            member.getSession();
            // The session is saved before onLoginSuccess so the listener can already read the
            // stored account.
            saveUserSession(member, pActivity);
            pListener.onLoginSuccess();
        } else {
            pListener.onLoginFailed(pActivity.getString(R.string.fragment_login_invalid_email_or_password));
        }
    }

    private static void handleLoginError(LoginListener pListener, Throwable e) throws Exception{
        // The error is recorded in Crashlytics, then its message, which may be null, is passed to
        // the listener as the failure text.
        FirebaseCrashlytics.getInstance().recordException(e);
        pListener.onLoginFailed(e.getMessage());
    }

    private void saveUserSession(Member pMember, Context pContext) {
        MemberInfo info = pMember.getInfo();

         // Stores the Manjalink ID, name, email, mobile and session in UserSettings through the
         // given context.
         UserSettings.getInstance()
                .setManjalinkAccount(pContext
                        , info.getManjaLinkID()
                        , info.getFullName()
                        , info.getEmail()
                        , info.getMobile()
                        , pMember.getSession());
    }

    /**
     * Retrieves the last login user email address.
     */
    public String getLastLoginUserEmail(Context pContext) {
        // All three preference methods use the same private file; this returns null when no last
        // login email has been stored.
        SharedPreferences sp = pContext.getSharedPreferences(MANJALINK, Context.MODE_PRIVATE);
        return sp.getString("LastLoginUserEmail", null);
    }

    public void setLastAttemptLoginUserEmail(Context pContext, String pLastAttemptLoginUserEmail) {
        SharedPreferences sp = pContext.getSharedPreferences(MANJALINK, Context.MODE_PRIVATE);
        // Uses a key separate from LastLoginUserEmail, so getLastLoginUserEmail never returns this
        // value.
        sp.edit().putString("LastAttemptLoginUserEmail", pLastAttemptLoginUserEmail).commit();
    }

    public void setLastLoginUserEmail(Context pContext, String pLastLoginUserEmail) {
        SharedPreferences sp = pContext.getSharedPreferences(MANJALINK, Context.MODE_PRIVATE);
        // commit writes synchronously on the calling thread, and its success result is ignored.
        sp.edit().putString("LastLoginUserEmail", pLastLoginUserEmail).commit();
    }
}
