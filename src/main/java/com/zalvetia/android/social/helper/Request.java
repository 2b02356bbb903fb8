/*
 * Work that RequestTask runs off the main thread; anything it throws is shown as a toast.
 */
package com.zalvetia.android.social.helper;

import com.zalvetia.android.social.Engine;
import com.zalvetia.android.social.Session;

public interface Request<S extends Session, E extends Engine>
{
    void run(E engine, S session) throws Exception;
}
