/*
 * Activity that ties the host app to the SDK and turns handler messages into download and
 * connection progress dialogs, toasts and yes/no prompts. onCreate starts the SDK with the
 * subclass's public key, and result and destroy events are passed on to it. At most one
 * ProgressDialog is held in progressDialog at a time: the connecting and download-start messages
 * dismiss the old one before building a new one. Later messages update or relabel that dialog.
 * Codes this class does not handle go to the base class.
 */
package com.bradero.lib;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.bradero.ghsdk.BradeRoSdk;

import java.net.URL;
import java.net.URLConnection;

/**
 * The lifecycle overrides must keep calling their super methods, since the base class is also
 * handed every unmatched handler message.
 */
@SuppressLint({ "HandlerLeak", "InlinedApi" })
public class GF2Activity extends GF2BaseActivity {

	// Values for msg.what; arg1 and obj carry a per-code payload, such as the progress maximum or
	// a file name.
	public static final int MESSAGE_DOWNLOAD_STARTED = 1000;
	public static final int MESSAGE_DOWNLOAD_COMPLETE = 1001;
	public static final int MESSAGE_UPDATE_PROGRESS_BAR = 1002;
	public static final int MESSAGE_DOWNLOAD_CANCELED = 1004;
	public static final int MESSAGE_CONNECTING_STARTED = 1005;
	public static final int MESSAGE_ENCOUNTERED_ERROR = 1006;
	
	public static final int HANDLER_SHOW_NO_CONNECTION = 1008;
	public static final int HANDLER_SHOW_NO_WIFI = 1009;
	public static final int HANDLER_SHOW_NOT_ENOUGH_FREE_SPACE = 1010;
	public static final int HANDLER_SHOW_NOT_MOUNTED = 1011;
	
	// Left null unless a subclass sets it before onCreate; a null or empty key skips in-app
	// purchase setup.
	protected String base64EncodedPublicKey;
	
	// Opened lazily by getFileSize and then reused by every later call.
	private URLConnection m_Connection = null;
	
    protected String m_Url = null;
    
    protected Integer m_ObtainUrlState = 0;

    protected ProgressDialog progressDialog = null;

	protected GF2Activity() {
		super();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate so the activity is initialized when it is handed to the SDK.
		BradeRoSdk.sdkInitialize(this, base64EncodedPublicKey);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		BradeRoSdk.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// SDK teardown runs before the activity's own destroy work.
		BradeRoSdk.onActivityDestroy();
		super.onDestroy();
	}
	
	// Check to see if a message has been posted for processing
	@Override
	protected void handleMessage(Message msg) {
		Log.d(TAG, "handleMessage - " + msg.toString());

		switch (msg.what) {
    		case MESSAGE_DOWNLOAD_STARTED :
                // DOWNLOAD_STARTED expects the file name in obj and the total size in arg1;
                // without a String obj nothing is shown.
                if ((msg.obj != null) && (msg.obj instanceof String)) {
                    int maxValue = msg.arg1;
                    String fileName = (String) msg.obj;
                    
                    String pdTitle = getString(R.string.progress_dialog_title_downloading);
                    String pdMsg = getString(R.string.progress_dialog_message_prefix_downloading);
                    pdMsg += (" " + fileName);

                    // Clears any connecting spinner so only one dialog is on screen.
                    dismissCurrentProgressDialog();
                    
                    progressDialog = new ProgressDialog(GF2Activity.this);
                    progressDialog.setTitle(pdTitle);
                    progressDialog.setMessage(pdMsg);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    progressDialog.setProgress(0);
                    progressDialog.setMax(maxValue);
                    // Not cancelable, so the user can leave only through the Cancel button and its
                    // confirmation.
                    progressDialog.setCancelable(false);
                    progressDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.text_cancel),
                        new DialogInterface.OnClickListener() 
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which) 
                            {
                                 // Clicking a dialog button closes the progress dialog, so this
                                 // confirmation decides what follows: Yes ends the process, No
                                 // closes the prompt and shows the progress dialog again.
                                 DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() 
                                 {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) 
                                    {
                                        switch (which) 
                                        {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                terminateProcess();
                                                break;

                                            case DialogInterface.BUTTON_NEGATIVE:
                                                 dialog.dismiss();
                                                 progressDialog.show();
                                                 break;
                                          }
                                      }
                                  };
                         
                                  AlertDialog.Builder builder = new AlertDialog.Builder(GF2Activity.this);
                                  builder.setMessage(getString(R.string.text_are_you_sure))
                                        .setPositiveButton(getString(R.string.text_yes), dialogClickListener)
                                        .setNegativeButton(getString(R.string.text_no), dialogClickListener);
                                  builder.show();
                              }
                        });
                    progressDialog.show();
                }
                break;
    		case MESSAGE_DOWNLOAD_COMPLETE : 
    			dismissCurrentProgressDialog();
    			// Once the dialog is gone the GL view is redrawn, and downloadingDone records that
    			// the download finished.
    			GF2GLSurfaceView.mainView.invalidate();
    			downloadingDone = true;
                break;   			
            case MESSAGE_UPDATE_PROGRESS_BAR : 
                // Progress updates may arrive after the dialog was dismissed and set to null; they
                // are then ignored.
                if (progressDialog != null) 
                {
                    // arg1 is the bytes done so far, measured against the maximum set at download
                    // start.
                    progressDialog.setProgress(msg.arg1);
                }
                break;
    		case MESSAGE_DOWNLOAD_CANCELED :
                // Reuses the download dialog, retitling it and replacing its neutral button with
                // one that ends the process.
                displayMessage(getString(R.string.user_message_download_canceled));
                progressDialog.setTitle(getString(R.string.text_canceled));
                progressDialog.setMessage(getString(R.string.user_message_download_canceled));
                progressDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.text_quit),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            terminateProcess();
                        }
                    });
    			break;
    		case MESSAGE_ENCOUNTERED_ERROR :
                // The error text comes in obj; it is shown both as a toast and inside the current
                // dialog, whose button then quits.
                if ((msg.obj != null ) && (msg.obj instanceof String)) {
                  	String errorMessage = (String) msg.obj;
                   	displayMessage(errorMessage);
                   	progressDialog.setTitle(getString(R.string.text_error));
                   	progressDialog.setMessage(errorMessage);
                   	progressDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.text_quit),
                   			new DialogInterface.OnClickListener() {
   								@Override
   								public void onClick(DialogInterface dialog, int which) {
                                    terminateProcess();
   								}
                   			});

                }
    			break;
    		case MESSAGE_CONNECTING_STARTED:
    			if ((msg.obj != null) && (msg.obj instanceof String)) {
    				String url = (String) msg.obj;
                	
    				// Don't put an entire url on the screen.  Instead just show its
    				// beginning and put ... to indicate a url was provided.
    				if (url.length() > 16) {
    					url = url.substring(0, 15);
    					url += "...";
    				}
    				String pdTitle = getString(R.string.progress_dialog_title_connecting);
    				String pdMsg = getString(R.string.progress_dialog_message_prefix_connecting);
    				pdMsg += (" " + url);
    				
                   	dismissCurrentProgressDialog();
                   	
                   	progressDialog = new ProgressDialog(GF2Activity.this);
                   	progressDialog.setTitle(pdTitle);
                   	progressDialog.setMessage(pdMsg);
                    // A spinner, since the size is not yet known while connecting.
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                   	progressDialog.setCancelable(false);
                   	progressDialog.setIndeterminate(false);
                   	progressDialog.show();
    			}
    			break;
            // Each condition code is passed unchanged to showYesNoMessage, which picks the prompt
            // for it.
            case HANDLER_SHOW_NO_CONNECTION:
                showYesNoMessage(HANDLER_SHOW_NO_CONNECTION);
                break;
            case HANDLER_SHOW_NO_WIFI:
                showYesNoMessage(HANDLER_SHOW_NO_WIFI);
                break;
            case HANDLER_SHOW_NOT_ENOUGH_FREE_SPACE:
                showYesNoMessage(HANDLER_SHOW_NOT_ENOUGH_FREE_SPACE);
                break;
            case HANDLER_SHOW_NOT_MOUNTED:
                showYesNoMessage(HANDLER_SHOW_NOT_MOUNTED);
                break;
    		default :
                super.handleMessage(msg);
    	}	    	
	}

    // Returns 0 if an error occurred; otherwise the content length reported by the connection
    private long getFileSize(String urlPath) {
        long result = 0;

        try {
            // Once opened, the connection is kept, so later calls query it whatever urlPath they
            // pass.
            if (m_Connection == null) {
                URL url = new URL(urlPath);
                m_Connection = url.openConnection();
                m_Connection.setUseCaches(false);
            }

            // URLConnection reports -1 when the server sends no length, so callers may see -1 as
            // well as 0.
            result = m_Connection.getContentLength();
        }  catch (Exception e) {
        	String errMsg = getString(R.string.error_message_general);
        	// Any failure is reported through the handler as MESSAGE_ENCOUNTERED_ERROR, which
        	// shows the text and offers a quit button.
        	Message msg = Message.obtain(
        			handler, 
        			MESSAGE_ENCOUNTERED_ERROR,
        			0,
        			0,
        			errMsg);
        	handler.sendMessage(msg);
        	result = 0;
        }

        return result;
    }

    private void dismissCurrentProgressDialog() {
        if (progressDialog != null) {
            // Setting the field to null afterwards is what lets the progress-update branch skip a
            // dialog that is gone.
            progressDialog.hide();
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
    
    private void displayMessage(String message) {
    	// A null message shows no toast.
    	if (message != null) {
            Toast.makeText(mainActivity.get(), message, Toast.LENGTH_SHORT).show();
    	}
    }
    
    
    // The sign-in and sign-out hooks need no follow-up here, so both are left empty.
    @Override
    protected void postStartSignIn() {
    }
    
    @Override
    protected void postStartSignOut() {
    }
    // Both game service checks always report false in this activity.
    @Override
    protected boolean gameCircleIsConnected() {
    	return false;
    }

    @Override
    protected boolean gameCircleIsInitialized() {
    	return false;
    }
}
