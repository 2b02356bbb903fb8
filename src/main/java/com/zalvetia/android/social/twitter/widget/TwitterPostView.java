/*
 * Inflates a tweet form with a message field and a tweet button into this frame, and exposes the
 * message text and the button's click listener; it posts nothing itself.
 */
package com.zalvetia.android.social.twitter.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.zalvetia.android.social.R;

/**
 * The {@code TwitterPostView} provides a UI for posting a tweet.
 */
public class TwitterPostView extends FrameLayout {
    private final EditText messageEditText;
    private final Button tweetButton;

    public TwitterPostView(Context context) {
        super(context);
        // Inflating with this as the root attaches the layout's views here, which is why
        // findViewById finds them right after.
        LayoutInflater.from(context).inflate(R.layout.twitter_widget_post, this);
        messageEditText = (EditText) findViewById(R.id.twitter_widget_post_message);
        tweetButton = (Button) findViewById(R.id.twitter_widget_post_tweet);
    }

    public void setMessage(String message) {
        messageEditText.setText(message);
    }

    /**
     * Never returns null; an empty field gives an empty string.
     */
    public String getMessage() {
        return messageEditText.getText().toString();
    }

    public void setOnTweetClickListener(View.OnClickListener listener) {
        tweetButton.setOnClickListener(listener);
    }
}
