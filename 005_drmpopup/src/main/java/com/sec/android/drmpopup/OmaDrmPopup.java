/*
 * Runs as a popup activity that reads a file path, an integer result and a status string from its
 * launching intent and shows an alert dialog titled with the rights popup title. When no status is
 * given and the result is 0, 1 or 10, the dialog gets a message saying the rights are not valid
 * yet, plus a single neutral OK button. Otherwise the activity is finished. Each way out of the
 * dialog ends in finish(), and onDestroy dismisses the dialog kept in dlg.
 */
package com.sec.android.drmpopup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.drm.DrmManagerClient;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import java.io.File;

public class OmaDrmPopup extends Activity {
    /**
     * Stays null until createClearLicensePopup builds the dialog, and is kept so that onDestroy
     * can dismiss it.
     */
    AlertDialog dlg = null;

    /*
        Shows a rights popup built from the launching intent's file path, result and status.
    */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("OmaDrmPopup", "OmaDrmPopUp::onCreate");
        String filePath = getIntent().getStringExtra("filePath");
        // A missing extra gives 0, which is in the accepted set 0, 1 and 10. So an intent with no
        // extras at all (null path, result 0, null status) still gets the message and OK button.
        final int result = getIntent().getIntExtra("result", 0);

        Log.i("OmaDrmPopup", "onCreate Calling createClearLicensePopup");
        // The application context is used here only to look up strings. The builder below is given
        // the activity itself, because a dialog needs an activity window.
        createClearLicensePopup(getApplicationContext(), filePath, result);
    }

    private void createClearLicensePopup(Context context, final String filePath, final int result) {
        Log.i("OmaDrmPopup", "createClearLicensePopup :"+result);
       
        // Asks DrmManagerClient for the content's original MIME type and opens the file with
        // ACTION_VIEW, using a file URI and that type. If no activity can handle the type, this is
        // logged, and the activity finishes either way. A blank path such as "  " trims to empty
        // and just finishes.
        DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogue, int which) {
                if ((filePath != null) && (filePath.trim().length() > 0)) {
                    DrmManagerClient drmclient = new DrmManagerClient(getApplicationContext());
                    if (drmclient == null) {
                        Log.d("OmaDrmPopup", "DrmManagerClient is NULL");
                    }
                    String contentmimeType = drmclient.getOriginalMimeType(filePath);                                 
                    if (contentmimeType != null) {
                        Log.i("OmaDrmPopup", "contentMimeType is :"+contentmimeType);
                        Uri fileuri = Uri.fromFile(new File(filePath));
                        Log.i("OmaDrmPopup", "fileUri :"+fileuri.toString());
                        Intent intent = new Intent();
                        intent.setDataAndType(fileuri, contentmimeType);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(android.content.Intent.ACTION_VIEW);
                        try {
                            startActivity(intent);
                        }catch (ActivityNotFoundException e) {
                            Log.e("OmaDrmPopup","createClearLicensePopup, No Activity Found to Handle this mimetype "+contentmimeType, e);
                        }
                    }
                    else {
                        Log.i("OmaDrmPopup", "contentMimeType is NULL");
                    }
                    finish();
                }
                else {
                    Log.i("OmaDrmPopup", "onCreate File Path is NULL");
                    if (dialogue != null) {
                        finish();
                    }
                }
            }
        };
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialogue, int which) {
                if (dialogue != null) {  finish(); }
            }
        };
        
        // Every key is logged, but only Back finishes the activity. Returning false leaves the key
        // for the dialog's own handling too.
        DialogInterface.OnKeyListener keyListner = new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                Log.i("OmaDrmPopup", "key is pressed"+keyCode);
                if (dialog != null && keyCode == KeyEvent.KEYCODE_BACK) { finish(); }
                return false;
            }
        };

        DialogInterface.OnClickListener neutralButtonListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) { finish(); }
            }
        };

        // Only the title is set on the builder. The message and the button are added later to the
        // created dialog, and only in the accepted case.
        dlg = new AlertDialog.Builder(OmaDrmPopup.this).setTitle(context.getString(R.string.installdrm_rights_popup_title)).create();
             
        if (dlg != null) {
            String Status = getIntent().getStringExtra("status");  
            Log.i("OmaDrmPopup", "createClearLicensePopup : status " + Status);
            
            // Example: a null status with result 10 takes the first branch. A status of any value,
            // or result 2 with no status, goes to the else branch and finishes.
            if ( Status == null && (result == 10 || result ==1 || result == 0)) {
                Log.i("OmaDrmPopup", "Rights are not valid yet.So display only the OK button");
                dlg.setMessage(context.getString(R.string.installdrm_future_rights_popup_message_begin));   
                dlg.setButton(dlg.BUTTON_NEUTRAL, context.getString(R.string.installdrm_rights_popup_ok), neutralButtonListener);
                } 
                else {
                Log.i("OmaDrmPopup", "Invlid result.Do not do anything");
                finish();
            }

            // The Back handling is attached in both branches.
            dlg.setOnKeyListener(keyListner);
            dlg.show();
        }
        else {
            Log.i("OmaDrmPopup", "Unable to create the dialogue");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The dialog is dismissed when the activity is destroyed, so its window does not stay
        // attached after the activity has gone.
        if(dlg != null) {
            dlg.dismiss();
        }
    }
}
