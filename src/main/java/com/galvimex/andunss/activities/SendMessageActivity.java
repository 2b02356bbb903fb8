/*
 * Composes and sends a message. Recipients are picked one at a time through the user search
 * screen, and each returned Profile is added to a list shown as a line of names. Send checks that
 * both recipients and text exist, then issues a SEND_MESSAGE DataActivity request. The numeric
 * result is turned into a toast, and a result of 0 closes the screen. The recipient list and the
 * draft text are saved and restored across recreation.
 */
package com.galvimex.andunss.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.foxykeep.datadroid.activity.DataActivity;
import com.galvimex.andunss.R;
import com.galvimex.andunss.data.DataService;
import com.galvimex.andunss.data.RequestManagerHelper;
import com.galvimex.andunss.helpers.ErrorCodeHelper;
import com.galvimex.andunss.helpers.IntentActionHelper;
import com.galvimex.andunss.model.Profile;
import com.galvimex.andunss.model.SendMessageResult;
import com.galvimex.andunss.views.TypefaceTextView;

import java.util.ArrayList;

public class SendMessageActivity extends DataActivity {

    /**
     * One duration is shared by every toast on this screen.
     */
    public static final int TOAST_DURATION = Toast.LENGTH_SHORT;
    public static final String KEY_RECEIVERS = "KEY_RECEIVERS";
    public static final String KEY_MESSAGE = "KEY_MESSAGE";
    /**
     * Request code for the user search; onActivityResult matches it to tell recipient picks apart
     * from other results.
     */
    public static final int REQUEST_CODE_ADD_RECEIVERS = 0;

    private TypefaceTextView receiversTextView;

    private EditText messageEditTextView;

    /**
     * This list is the real recipient set sent with the request. The text view only displays it
     * and is rebuilt from it by updateReceiversList.
     */
    private ArrayList<Profile> receivers = new ArrayList<Profile>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_message);

        receiversTextView = (TypefaceTextView) findViewById(R.id.receivers);
        messageEditTextView = (EditText) findViewById(R.id.content);
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                finish();
            }
        });
        findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Checking the displayed text is the same as checking the list, because an empty
                // list renders as an empty string.
                if (receiversTextView.getText().length() == 0) {
                    Toast.makeText(SendMessageActivity.this,
                            getString(R.string.messages_norecipients),
                            TOAST_DURATION).show();
                } else if (messageEditTextView.getText().length() == 0) {
                    Toast.makeText(SendMessageActivity.this,
                            getString(R.string.messages_nomessage),
                            TOAST_DURATION).show();
                } else {
                    // The worker type's ordinal is the request type, so the callbacks receive it
                    // back as workerType.
                    loadRequest(DataService.WORKER_TYPE.SEND_MESSAGE.ordinal(),
                            RequestManagerHelper.getSendMessageBundle(receivers, messageEditTextView.getText()
                                    .toString()));
                }
            }
        });
        findViewById(R.id.add_receivers).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                startActivityForResult(IntentActionHelper.getUserSearchIntent(SendMessageActivity.this), REQUEST_CODE_ADD_RECEIVERS);
            }
        });
        // On recreation, the list and the draft come back from the keys written in
        // onSaveInstanceState, and the names line is rebuilt from the list.
        if (savedInstanceState != null) {
            receivers = savedInstanceState.getParcelableArrayList(KEY_RECEIVERS);
            messageEditTextView.setText(savedInstanceState.getString(KEY_MESSAGE));
            updateReceiversList();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList(KEY_RECEIVERS, receivers);
        outState.putString(KEY_MESSAGE, messageEditTextView.getText().toString());
    }

    @Override
    public void onRequestFinishedError(int workerType, Bundle payload) {
        // Any request failure shows the same generic error and keeps the draft, so the user can
        // retry.
        Toast.makeText(this, getString(R.string.messages_sendmessageerror), TOAST_DURATION).show();
    }

    @Override
    public void onRequestFinishedSuccess(int workerType, Bundle payload) {
        // The worker returns its result under "result". Its data is a status code, and only 0
        // closes the screen; any other code keeps the draft open.
        SendMessageResult result = (SendMessageResult) payload.getParcelable("result");
        // ErrorCodeHelper maps the status code to a string resource id. An id of 0 means there is
        // no message to show.
        showToast(ErrorCodeHelper.getError(DataService.WORKER_TYPE.SEND_MESSAGE, result.getData()));
        if (result.getData() == 0) {
            finish();
        }
    }

    private void showToast(final int toastId) {
        // Skipping 0 avoids calling Toast with an invalid resource id.
        if (toastId != 0) {
            Toast.makeText(SendMessageActivity.this, toastId, TOAST_DURATION).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the search adds a recipient. A cancelled search leaves the
        // list unchanged. Picking the same profile twice adds it twice.
        if (requestCode == REQUEST_CODE_ADD_RECEIVERS && resultCode == RESULT_OK) {
            // The search screen's result carries the chosen profile under the "Profile" extra key.
            Profile profile = (Profile) data.getParcelableExtra("Profile");
            receivers.add(profile);
            updateReceiversList();
        }
    }

    private void updateReceiversList() {
        StringBuffer buffer = new StringBuffer();
        // Each recipient becomes "first last; ". For example, two profiles give "F1 L1; F2 L2; ",
        // with a separator after the last name too.
        for (Profile profile : receivers) {
            buffer.append(profile.getFirstName()).append(" ").append(profile.getLastName()).append("; ");
        }
        receiversTextView.setText(buffer.toString());
    }
}
