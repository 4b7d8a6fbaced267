/*
 * Abstract base for fragments that gives subclasses two shared button fields, a hide helper that
 * ignores null, and a typed accessor for the host activity.
 */
package com.zensadex.lalaticket.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.ImageButton;

import com.zensadex.lalaticket.activity.BaseActivity;

public abstract class BaseFragment extends Fragment{

    protected ImageButton showLeft;
    protected ImageButton backBtn;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
    }

    /**
     * Only adds a hide step to the caller's transaction, which the caller must still commit; a
     * null fragment is skipped, so a fragment not yet created can be passed in.
     */
    public void hideFragments(FragmentTransaction transaction, Fragment fragment) {
            if (fragment != null) {
                    transaction.hide(fragment);
            }
    }
    
    public BaseActivity getBaseActivity() {
            // Throws ClassCastException if the host is not a BaseActivity, and returns null while
            // the fragment is detached, because getActivity is null then.
            return ((BaseActivity) getActivity());
    }
}
