package com.zalvetia.android.social.facebook;

import android.view.View;

import com.zalvetia.android.social.LoginHelper;
import com.zalvetia.android.social.R;
import com.zalvetia.android.social.facebook.widget.FacebookPostView;
import com.zalvetia.android.social.helper.Helper;
import com.zalvetia.android.social.helper.Request;
import com.zalvetia.android.social.helper.RequestListener;

/**
 * Binds the generic helper to Facebook's session and engine types; the three overrides below
 * supply the session class, a fresh engine and the login helper.
 */
public class Facebook extends Helper<FacebookSession, FacebookEngine> {

  /**
   * Constructor.
   *
   * @param sessionId ID of array added to the application resources.
   */
  public Facebook(int sessionId) {
    // Falls back to the library's own progress title and message strings.
    this(sessionId, R.string.progress_title, R.string.progress_message);
  }

  /**
   * Constructor.
   *
   * @param sessionId ID of array added to the application resources.
   * @param progressTitleId ID of the string (added to the application resources) describing progress title.
   * @param progressMessageId ID of the string (added to the application resources) describing progress message.
   */
  public Facebook(int sessionId, int progressTitleId, int progressMessageId) {
    super(sessionId, progressTitleId, progressMessageId);
  }

  @Override
  protected Class<FacebookSession> getSessionClass() {
    return FacebookSession.class;
  }

  @Override
  protected FacebookEngine newEngine() {
    return new FacebookEngine();
  }

  @Override
  public LoginHelper<FacebookSession> newLoginHelper() {
    return new FacebookLoginHelper();
  }

  /**
   * Creates request dialog to post on user wall.
   * 
   * @param message wall message.
   */
  public void post(final String message) {
    // The dialog is built inside onPostExecute, so it appears only once execute has handed over
    // the engine and session.
    execute(
      new RequestListener.Default<FacebookSession, FacebookEngine>() {
        @Override
        public void onPostExecute(FacebookEngine engine, FacebookSession session) {
          // build dialog view
          final FacebookPostView facebookPostView = new FacebookPostView(Facebook.this.getContext());
          facebookPostView.setMessage(message);

          facebookPostView.setOnCancelClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View view)
              {
                Facebook.this.getDialogManager().hideContentDialog(facebookPostView);
              }
            }
          );
          // Share queues the post request and then hides the dialog at once, without waiting for
          // the request to finish or fail.
          facebookPostView.setOnShareClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                // on event create post to the wall
                Facebook.this.execute(
                  new Request<FacebookSession, FacebookEngine>() {
                    @Override
                    public void run(FacebookEngine engine, FacebookSession session) throws Exception {
                      // The text is read when Share is clicked, so edits made in the dialog are
                      // what gets posted; every other feed field is sent as null.
                      engine.post(session, "me", facebookPostView.getMessage(), null, null, null, null, null, null);
                    }
                  }
                  );
                // hide dialog
                Facebook.this.getDialogManager().hideContentDialog(facebookPostView);

              }
            }
            );
          // show dialog
          Facebook.this.getDialogManager().showContentDialog(facebookPostView);
        }
      }
      );
  }
}
