/*
 * Plugs the LinkedIn parts into the generic Helper: the session class, the engine that calls the
 * REST API, and the login helper for the OAuth 2 web sign-in. The constructors pass on the
 * settings string array and the progress title and message resources.
 */
package com.zalvetia.android.social.linkedin;

import com.zalvetia.android.social.LoginHelper;
import com.zalvetia.android.social.R;
import com.zalvetia.android.social.helper.Helper;

/**
 * Главный класс для работы с API Линкедина.
 */
public class LinkedIn extends Helper<LinkedInSession, LinkedInEngine> {

    /**
     * Falls back to the library's own progress title and message strings by delegating to the
     * three-argument constructor.
     */
    public LinkedIn(int preferencesStringArrayResourceId) {
        this(preferencesStringArrayResourceId,
                R.string.progress_title, R.string.progress_message);
    }

    public LinkedIn(int preferencesStringArrayResourceId, int progressTitleResourceId,
            int progressMessageResourceId) {
        super(preferencesStringArrayResourceId, progressTitleResourceId, progressMessageResourceId);
    }

    @Override
    protected Class<LinkedInSession> getSessionClass() {
        return LinkedInSession.class;
    }

    @Override
    protected LinkedInEngine newEngine() {
        return new LinkedInEngine();
    }

    @Override
    public LoginHelper<LinkedInSession> newLoginHelper() {
        return new LinkedInLoginHelper();
    }
}
