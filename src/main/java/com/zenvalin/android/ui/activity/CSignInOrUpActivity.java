/*
 * Hosts the sign-in flow in one fragment container: setView adds the sign-in fragment as the base,
 * and callers use the public on* methods to swap in other screens. Find-password and sign-up
 * replace the container and push a back-stack entry, so back or onLogin pops back to sign-in.
 * Bind-mobile and select-hobby replace the container without a back-stack entry. mIsFinish, set by
 * onSignUpComplete or setmIsFinish, makes back finish the activity instead of popping.
 */
package com.zenvalin.android.ui.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.zenvalin.android.R;
import com.zenvalin.android.ui.CBaseActivity;
import com.zenvalin.android.ui.fragment.CBindMobileFragment;
import com.zenvalin.android.ui.fragment.CFindPasswordFragment;
import com.zenvalin.android.ui.fragment.CRegFragment;
import com.zenvalin.android.ui.fragment.CSignInFragment;
import com.zenvalin.android.ui.fragment.SelectHobbyFragment;
import org.xutils.view.annotation.Event;

/**
 * 登录 or 注册
 */
public class CSignInOrUpActivity extends CBaseActivity {

    private FragmentManager mFragmentManager;
    private CSignInFragment loginFragment;
    /**
     * When true, back closes the whole activity rather than popping a fragment; false by default.
     */
    private boolean mIsFinish = false;

    @Override
    protected int getContentView() {
        return R.layout.c_activity_sign_in_or_up;
    }

    @Override
    protected void setView() {
        mFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // The four animations are enter, exit, popEnter and popExit; the pop pair plays when a
        // back-stack entry is popped.
        transaction.setCustomAnimations(R.anim.c_slide_right_in, R.anim.c_slide_left_out, R.anim.c_slide_left_in, R.anim.c_slide_right_out);
        loginFragment = CSignInFragment.newInstance();
        // Added without addToBackStack, so sign-in is the root; back with an empty stack falls to
        // the default handler, which finishes the activity.
        transaction.add(R.id.fragment_container, loginFragment);
        transaction.commit();
    }

    public void hideBackButton(){
    }

    @Override
    public void initData() {

    }

    /**
     * With mIsFinish false, the default handler pops the top back-stack entry if there is one, and
     * otherwise finishes.
     */
    public void onBackPressed() {
        if (mIsFinish) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * xUtils binds this handler to the toolbar view with id left, so the toolbar button acts like
     * the system back key.
     */
    @Event({R.id.left})
    private void onAppBarClick(View view) {
        switch (view.getId()) {
            case R.id.left:
                onBackPressed();
                break;
        }
    }

    public void onFindPassword() {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.c_slide_right_in, R.anim.c_slide_left_out, R.anim.c_slide_left_in, R.anim.c_slide_right_out);
        transaction.replace(R.id.fragment_container, CFindPasswordFragment.newInstance());
        // A null name leaves the entry unnamed; popping it restores the sign-in fragment with the
        // pop animations.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public void onSignUp() {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.c_slide_right_in, R.anim.c_slide_left_out, R.anim.c_slide_left_in, R.anim.c_slide_right_out);
        transaction.replace(R.id.fragment_container, CRegFragment.newInstance());
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public void onLogin() {
        // popBackStackImmediate pops synchronously and returns false, changing nothing, when the
        // stack is empty.
        mFragmentManager.popBackStackImmediate();
    }

    public void onBindMobile() {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.c_slide_right_in, R.anim.c_slide_left_out, R.anim.c_slide_left_in, R.anim.c_slide_right_out);
        transaction.replace(R.id.fragment_container, CBindMobileFragment.newInstance());
        // Without addToBackStack, back does not undo this replacement; it pops whatever entry lies
        // below or finishes.
        transaction.commit();
    }

    public void onSelecyHobby() {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.c_slide_right_in, R.anim.c_slide_left_out, R.anim.c_slide_left_in, R.anim.c_slide_right_out);
        SelectHobbyFragment fr = SelectHobbyFragment.newInstance();
        transaction.replace(R.id.fragment_container, fr);
        // Marks the new fragment as visible to the user before the transaction runs.
        fr.setUserVisibleHint(true);
        transaction.commit();
    }

    public void onVerifyAndSignUp(String mobile, String referrer) {
    }

    public void onSignUpForReferrer() {
        // Delegates to back, so from the sign-up screen it pops to sign-in, or finishes if
        // mIsFinish is set.
        onBackPressed();
    }

    public void onSignUpComplete(String mobile, String password) {
        // After this, the next back press or toolbar back finishes the activity.
        mIsFinish = true;
    }

    public void setmIsFinish(boolean mIsFinish) {
        this.mIsFinish = mIsFinish;
    }
}
