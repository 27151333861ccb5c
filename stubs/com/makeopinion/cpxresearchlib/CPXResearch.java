/*
 * Stand-in for the CPX Research survey SDK (not available here): only the members the app calls.
 * The survey list is CPXSurveyActivity, a plain screen.
 */
package com.makeopinion.cpxresearchlib;

import android.content.Context;
import android.content.Intent;

import com.makeopinion.cpxresearchlib.models.CPXConfiguration;

public final class CPXResearch {
    public static final Companion Companion = new Companion();

    public final CPXConfiguration configuration;

    private CPXResearch(CPXConfiguration configuration) {
        this.configuration = configuration;
    }

    public static final class Companion {
        public CPXResearch init(CPXConfiguration configuration) {
            return new CPXResearch(configuration);
        }
    }

    public void openSurveyList(Context context) {
        context.startActivity(new Intent(context, CPXSurveyActivity.class)
                .putExtra("userId", configuration.userId)
                .putExtra("title", configuration.style.text));
    }
}
