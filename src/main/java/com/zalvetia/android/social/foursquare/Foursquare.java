package com.zalvetia.android.social.foursquare;

import com.zalvetia.android.social.LoginHelper;
import com.zalvetia.android.social.R;
import com.zalvetia.android.social.helper.Helper;

/**
 * Binds the generic Helper to the Foursquare session type, engine and login flow.
 */
public class Foursquare extends Helper<FoursquareSession, FoursquareEngine> {

    /**
     * Constructs a {@code Foursquare} with the specified {@code configurationResourceId}.
     *
     * @param configurationResourceId the configuration resource id
     */
    public Foursquare(int configurationResourceId) {
        // Falls back to the library's own progress dialog title and message.
        this(configurationResourceId, R.string.progress_title, R.string.progress_message);
    }

    /**
     * Constructs a {@code Foursquare} with the specified {@code configurationResourceId}, {@code progressTitleResourceId} and
     * {@code progressMessageResourceId}.
     *
     * @param configurationResourceId the configuration resource id
     * @param progressTitleResourceId the progress title resource id
     * @param progressMessageResourceId the progress message resource id
     */
    public Foursquare(int configurationResourceId, int progressTitleResourceId, int progressMessageResourceId) {
        super(configurationResourceId, progressTitleResourceId, progressMessageResourceId);
    }

    @Override
    protected Class<FoursquareSession> getSessionClass() {
        // Tells Helper which session type this helper works with.
        return FoursquareSession.class;
    }

    @Override
    protected FoursquareEngine newEngine() {
        // Every call builds a separate engine; none is cached here.
        return new FoursquareEngine();
    }

    @Override
    public LoginHelper<FoursquareSession> newLoginHelper() {        
        return new FoursquareLoginHelper();
    }
}
