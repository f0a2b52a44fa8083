/*
 * Fetches a GCM registration token on the IntentService worker thread and forwards it to
 * GcmUtil.notifyNewToken. The sender id is the running MgActivity's project id, so
 * Cocos2dxActivity.getContext() must be an MgActivity when the intent is handled. An IOException
 * from the token request is only logged, and no event reaches the script layer.
 */
package com.mg.cc2d.google.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.mg.cc2d.MgActivity;

import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxActivity;

public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        InstanceID instanceID = InstanceID.getInstance(this);
        String senderId = ((MgActivity) Cocos2dxActivity.getContext()).getProjectId();
        Log.d(TAG, "/////////// Register GCM with project id: " + senderId);
        try {
            // request token that will be used by the server to send push notifications
            String token = instanceID.getToken(senderId,
                    GoogleCloudMessaging.INSTANCE_ID_SCOPE);
            Log.d(TAG, "/////////// GCM Registration Token received");

            // pass along this data

            GcmUtil.notifyNewToken(token);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
