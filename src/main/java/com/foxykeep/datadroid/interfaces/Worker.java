package com.foxykeep.datadroid.interfaces;

import android.os.Bundle;

/**
 * A worker fetches one web API request and turns its answer into a Bundle.
 */
public interface Worker {

    /**
     * Runs the request described by the given parameters.
     *
     * @return the parsed result, or null when the request or the parsing failed
     */
    Bundle start(Bundle in);

    /**
     * @return the url called for the given parameters
     */
    String getUrl(Bundle in);

    /**
     * Parses the answer of the server.
     *
     * @return a Bundle with the parsed result, or null when the answer cannot be parsed
     */
    Bundle parseJson(String json, Bundle in);
}
