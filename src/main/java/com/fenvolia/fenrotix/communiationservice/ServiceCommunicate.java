/*
 * Sends and receives messages between apps through an IntentService. communicate serializes a
 * Communication with Gson, stores the JSON and the class's simple name as extras, and starts this
 * same service class in the target package. onHandleIntent on the receiving side reads both
 * extras, rebuilds the object through CommunicationFactory and runs its execute. Both directions
 * are logged under CATEGORY_LOG.
 */
package com.fenvolia.fenrotix.communiationservice;

import android.app.IntentService;
import android.content.ComponentName;
import android.content.Intent;

import com.google.gson.JsonSyntaxException;
import com.fenvolia.common.App;
import com.fenvolia.common.GsonHolder;
import com.fenvolia.log.ActivityLogTabs;

public class ServiceCommunicate extends IntentService {
    public static final String CATEGORY_LOG = "App-App Communication";

    public ServiceCommunicate() {
        super("ServiceCommunicate");
    }

    public static void communicate(Communication communication, String packageName){
        if (communication == null){
            return;
        }
        Intent intent = new Intent();
        // Example: packageName "Foo" targets com.fenvolia.foo. A null packageName throws
        // NullPointerException here.
        String packageToUse = "com.fenvolia." + packageName.toLowerCase();
        intent.setComponent(new ComponentName(packageToUse, "com.fenvolia.fenrotix.communiationservice.ServiceCommunicate"));
        String data = GsonHolder.getGson().toJson(communication);
        intent.putExtra("com.fenvolia.fenrotix.EXTRA_DATA", data);
        String type = CommunicationFactory.getGCMType(communication);
        intent.putExtra("com.fenvolia.fenrotix.EXTRA_DATA_TYPE", type);
        ActivityLogTabs.logTagged("Communicating to " + packageName + ":" + type + ":" + data, CATEGORY_LOG);
        // Started from the application instance, so the caller needs no activity.
        App.getInstance().startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Android passes a null intent when the service is restarted after being killed, and such
        // a call is skipped.
        if (intent != null) {
            String data = intent.getStringExtra("com.fenvolia.fenrotix.EXTRA_DATA");
            String type = intent.getStringExtra("com.fenvolia.fenrotix.EXTRA_DATA_TYPE");
            ActivityLogTabs.logTagged("Received communication :" + type + ":" + data, CATEGORY_LOG);
            Communication gcm = CommunicationFactory.get(type, data, new FromJson() {
                @Override
                public Communication fromJson(String data, Class<? extends Communication> classCommunication) {
                    try {
                        // Malformed JSON is logged and returns null, so nothing is executed.
                        return GsonHolder.getGson().fromJson(data, classCommunication);
                    } catch (JsonSyntaxException e) {
                        ActivityLogTabs.logInternal(App.getInstance(), "Error processing communication: " + data, "Communication");
                        return null;
                    }
                }
            });
            if (gcm != null) {
                gcm.execute();
            }
        }
    }
}
