/*
 * Callbacks that RequestTask fires around a request: before it runs, after it (even when it
 * threw), or on cancel. Default supplies empty bodies to override selectively. Wrapper passes each
 * callback to its listeners in the order they were added, iterating over a snapshot.
 */
package com.zalvetia.android.social.helper;

import com.zalvetia.android.social.Engine;
import com.zalvetia.android.social.Session;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public interface RequestListener<S extends Session, E extends Engine>
{

    void onPreExecute(E engine, S session);

    /**
     * Also called when run threw, because doInBackground catches the exception and onPostExecute
     * ignores the result.
     */
    void onPostExecute(E engine, S session);

    void onCancelled(E engine, S session);

    public static class Default<S extends Session, E extends Engine> implements RequestListener<S, E>
    {
        @Override
        public void onPreExecute(E engine, S session)
        {

        }

        @Override
        public void onPostExecute(E engine, S session)
        {

        }

        @Override
        public void onCancelled(E engine, S session)
        {

        }
    }

    class Wrapper<S extends Session, E extends Engine> implements RequestListener<S, E>
    {
        private final List<RequestListener<S, E>> listeners;

        public Wrapper()
        {
            listeners = new ArrayList<RequestListener<S, E>>();
        }

        public Wrapper(RequestListener<S, E>... listeners)
        {
            this.listeners = new ArrayList<RequestListener<S, E>>();
            this.listeners.addAll(Arrays.asList(listeners));
        }

        public void addListener(RequestListener<S, E> listener)
        {
            synchronized (listeners)
            {
                listeners.add(listener);
            }
        }

        public void removeListener(RequestListener<S, E> listener)
        {
            synchronized (listeners)
            {
                listeners.remove(listener);
            }
        }

        /**
         * The copy is taken under the lock and the callbacks run outside it, so a listener added
         * or removed during dispatch affects only later callbacks.
         */
        private List<RequestListener<S, E>> copyListeners()
        {
            synchronized (listeners)
            {
                return new ArrayList<RequestListener<S, E>>(listeners);
            }
        }

        @Override
        public void onPreExecute(E engine, S session)
        {
            for (RequestListener<S, E> l : copyListeners())
                l.onPreExecute(engine, session);
        }

        @Override
        public void onPostExecute(E engine, S session)
        {
            for (RequestListener<S, E> l : copyListeners())
                l.onPostExecute(engine, session);
        }

        @Override
        public void onCancelled(E engine, S session)
        {
            for (RequestListener<S, E> l : copyListeners())
                l.onCancelled(engine, session);
        }
    }
}
