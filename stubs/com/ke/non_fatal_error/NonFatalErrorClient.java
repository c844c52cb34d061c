// Stand-in for the host's non-fatal error reporting service: a report is written to the log
// (tag "NonFatalError") and sent nowhere.
package com.ke.non_fatal_error;

import android.util.Log;

public class NonFatalErrorClient {
    private final ErrorBuilder mBuilder;

    private NonFatalErrorClient(ErrorBuilder builder) {
        mBuilder = builder;
    }

    public void upload() {
        Log.w("NonFatalError", mBuilder.mType + " " + mBuilder.mName + " " + mBuilder.mTitle + ": "
                + mBuilder.mDescription + " " + mBuilder.mCustomJson);
    }

    public static class ErrorBuilder {
        private final int mType;
        private final String mName;
        private final String mTitle;
        private String mDescription;
        private String mCustomJson;

        public ErrorBuilder(int type, String name, String title) {
            mType = type;
            mName = name;
            mTitle = title;
        }

        public ErrorBuilder errorDescription(String description) {
            mDescription = description;
            return this;
        }

        public ErrorBuilder withCustomJson(String json) {
            mCustomJson = json;
            return this;
        }

        public NonFatalErrorClient build() {
            return new NonFatalErrorClient(this);
        }
    }
}
