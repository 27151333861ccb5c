/*
 * Click handler for the CPX card that opens the survey list of the CPXResearch instance it was
 * built with.
 */
package com.google.android.material.snackbar;

import android.view.View;

import com.makeopinion.cpxresearchlib.CPXResearch;

import app.offers.OffersFragment;

/**
 * The CPX card's click (mode 2): opens the CPX survey list.
 */
public final class CpxCardClickListener implements View.OnClickListener {
    public final OffersFragment fragment;
    public final CPXResearch cpxResearch;
    public final int mode;

    public CpxCardClickListener(OffersFragment fragment, CPXResearch cpxResearch, int mode) {
        this.fragment = fragment;
        this.cpxResearch = cpxResearch;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        // requireContext throws IllegalStateException when the fragment is not attached, so a
        // click delivered after detaching fails instead of opening the list.
        cpxResearch.openSurveyList(fragment.requireContext());
    }
}
