/*
 * Collects user feedback and an optional contact string and submits them through the network
 * scheduler. On submit, empty content prompts the user and reopens the keyboard. Otherwise
 * isFormatCorrect checks the lengths, and only if it passes is a progress dialog shown and a
 * SendFeedbackOperation sent. Both callbacks close the dialog: success shows a toast and finishes,
 * and failure shows a network error toast.
 */
package com.gallavan.app.Activities.UserCenter;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavan.app.Activities.Base.GallaVanNetworkActivity;
import com.gallavan.app.Network.WebOperation;
import com.gallavan.app.Network.WebOperations.SendFeedbackOperation;
import com.gallavan.app.R;
import com.gallavan.app.Utility.DialogUtil;

import java.util.Timer;
import java.util.TimerTask;

public class FeedbackActivity extends GallaVanNetworkActivity {
	private static final int SUBMITING_DIALOG = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.feedback_view);
		// The back button closes the screen without sending anything.
		findViewById(R.id.top_navigator_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		Button submit= (Button) findViewById(R.id.submit);
		final TextView content=(TextView) findViewById(R.id.content);
		final TextView contact=(TextView) findViewById(R.id.contact);
        content.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
		  // 初始化 发表
        submit.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // 内容为空
                if (content.getText().toString().trim().length() == 0) {
                	// Whitespace-only content also counts as empty, since the text is trimmed
                	// before its length is checked.
                	Toast.makeText(FeedbackActivity.this, "请输入您的意见或建议", Toast.LENGTH_SHORT).show();
                	content.requestFocus();
                    // The keyboard is requested 200 ms later from a Timer task, after the focus
                    // request above, and showSoftInput gets no flags.
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                                       public void run() {
                                           InputMethodManager inputManager = (InputMethodManager) content.getContext().getSystemService(FeedbackActivity.INPUT_METHOD_SERVICE);
                                           inputManager.showSoftInput(content, 0);
                                       }
                                   },
                            200);
                } else {
                    // Both strings are trimmed before checking and again when building the
                    // operation, so surrounding spaces are neither counted nor sent.
                    if (isFormatCorrect(content
                            .getText().toString().trim(), contact
                            .getText().toString().trim())) {
                        // The dialog is shown before sending, and both callbacks dismiss it; only
                        // a success then finishes.
                        showDialog(SUBMITING_DIALOG);
                         getScheduler().sendOperation(new SendFeedbackOperation(content.getText().toString().trim(),contact
                        		                 .getText().toString().trim(),new WebOperation.WebOperationCallback() {
							
							@Override
							public void operationExecutedSuccess(WebOperation operation,
									WebOperation.WebOperationRequestResult data) {
								 // dismissDialog throws IllegalArgumentException for a dialog id
								 // that was never shown through showDialog. That case is swallowed
								 // so the toast and finish still run.
								 try {
		                                dismissDialog(SUBMITING_DIALOG);
		                            } catch (IllegalArgumentException e) {

		                            }
								 Toast.makeText(FeedbackActivity.this, R.string.feedback_succeed, Toast.LENGTH_SHORT).show();
								 finish();
							}
							
							@Override
							public void operationExecutedFailed(WebOperation operation,
									Exception exception) {
								try {
		                                // Same guard as on success, so the toast below still runs
		                                // if the dialog is already gone.
		                                dismissDialog(SUBMITING_DIALOG);
		                            } catch (IllegalArgumentException e) {

		                            }
								 // A failed send says so and keeps the screen, with the text, for
								 // another try.
								 Toast.makeText(FeedbackActivity.this, R.string.default_network_error, Toast.LENGTH_SHORT).show();
								
							}
						}));
                         }
                    }
                }
        });
	}

	@Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            // The submit progress dialog is built through DialogUtil with the submitting text, and
            // the Activity keeps it for later showDialog calls. Any other id goes to the base
            // class.
            case SUBMITING_DIALOG:
                dialog = DialogUtil.createProgressDialog(this,
                        getString(R.string.submitting), null);
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }
	
	/**
	 * Returns true only when content is at most 512 characters and contact at most 64. The checks
	 * run in that order, and only the first failure shows a toast. Example: 600 characters of
	 * content give false with the content toast, and contact is not looked at. An empty contact
	 * passes.
	 */
	private boolean isFormatCorrect(String text,String contact) {
        boolean state = false;
        if (text.length() > 512) {
            Toast.makeText(this, "内容限制在500字以内", Toast.LENGTH_SHORT).show();
        } else if (contact.length() > 64) {
            Toast.makeText(this, "联系方式限制在50字以内", Toast.LENGTH_SHORT).show();
        } else {
            state = true;
        }
        return state;
    }
	
	

}
