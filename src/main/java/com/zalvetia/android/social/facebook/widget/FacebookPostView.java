package com.zalvetia.android.social.facebook.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.zalvetia.android.social.R;

/**
 * The {@code FacebookPostView} provides a UI for Post message to Facebook.
 */
public class FacebookPostView extends FrameLayout {
    private final EditText messageEditText;
    private final Button shareButton;
    private final Button cancelButton;

    /**
     * It has the same effect as {@link #FacebookPostView(Context, AttributeSet)} with
     * {@code attrs} set to {@code null}.
     *
     * @param context the context
     */
    public FacebookPostView(Context context) {
        this(context, null);
    }

    /**
     * It has the same effect as {@link #FacebookPostView(Context, AttributeSet, int)} with
     * {@code defStyle} set to {@code 0}
     *
     * @param context the context
     * @param attrs the attribute set
     */
    public FacebookPostView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Constructs a view on a base of the specified {@code context} with the specified {@code attrs}.
     *
     * @param context the context
     * @param attrs the attribute set
     * @param defStyle the default style
     */
    public FacebookPostView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Inflation has to come before the findViewById calls below. Otherwise they return null
        // and the final fields would hold nothing usable.
        LayoutInflater.from(context).inflate(R.layout.facebook_widget_post, this);

        messageEditText = (EditText) findViewById(R.id.facebook_widget_post_message);
        shareButton = (Button) findViewById(R.id.facebook_widget_post_share);
        cancelButton = (Button) findViewById(R.id.facebook_widget_post_cancel);
        // Attributes are read from the PostView styleable only. A null attrs or a missing
        // attribute makes getString return null, and setMessage then shows empty text.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PostView, 0, 0);
        final String message = a.getString(R.styleable.PostView_message);
        // The TypedArray must not be touched after recycle, so the message is read out first.
        a.recycle();
        
        setMessage(message);
    }

    /**
     * Set the message that has to be shared.
     *
     * @param message the message string
     */
    public void setMessage(String message) {
        messageEditText.setText(message);
    }

    /**
     * Returns the current message that has to be shared.
     *
     * @return the message
     */
    public String getMessage() {
        // Never returns null; an empty field gives an empty string.
        return messageEditText.getText().toString();
    }

    /**
     * Set a {@code listener} for the Share button.
     *
     * @param listener the listener to set
     */
    public void setOnShareClickListener(View.OnClickListener listener) {
        shareButton.setOnClickListener(listener);
    }

    /**
     * Set a {@code listener} for the Cancel button.
     *
     * @param listener the listener to set
     */
    public void setOnCancelClickListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
        
    }
}
