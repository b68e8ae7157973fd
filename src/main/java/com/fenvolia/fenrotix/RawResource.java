/*
 * Keeps one typed object loaded from JSON. It tries memory first, then a copy saved in shared
 * preferences, then a bundled raw resource. A background pass then fetches a remote version
 * number. When that number exceeds the saved one, or a subclass forces a refresh, it downloads the
 * JSON, parses it and saves both data and version. Callers read through getLocalAndRefresh or
 * through an Observable that emits the local value, possibly a remote one, and then completes.
 */
package com.fenvolia.fenrotix;

import rxutil.RxThreads;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.fenvolia.common.GsonHolder;
import com.fenvolia.common.SharedPreferencesHelper;
import com.fenvolia.common.Util;
import com.fenvolia.common.web.HttpRequest;

import io.reactivex.Observable;

import java.io.IOException;

import rxsubject.ResultSubject;

public abstract class RawResource<T> {
    private String getResourceBaseUrl() {
        // Builds base, package, name and a slash: package p and name levels give BASE_URL +
        // "p/levels/", and "data" or "version" is appended to that.
        return BASE_URL + context.getPackageName() + "/" + getResourceName() + "/";
    }
    private String getResourceDataUrl() {
        return getResourceBaseUrl() + "data";
    }

    private String getResourceVersionUrl() { return getResourceBaseUrl() + "version"; }

    private String getLocalData() {
        if (context == null) return null;
        // Returning null sends readFromLocalData straight to the raw resource, ignoring any saved
        // copy.
        if (alwaysReadFromRawResourceLocally()) return null;
        return SharedPreferencesHelper.getString(context, getResourceNameDataPref());
    }

    private String getResourceNameVersionPref() {
        // Keys join the name, RESOURCE and a suffix, so a resource named levels keeps its version
        // under levelsresourceversion and its data under levelsresourcedata.
        return getResourceName() + RESOURCE + "version";
    }

    private int getRemoteVersion() {
        HttpRequest httpRequest = new HttpRequest();
        String resourceVersionUrl = getResourceVersionUrl();
        try {
            String result = httpRequest.sendGetNew(resourceVersionUrl).getResult();
            // A failed request or an unparseable body yields 0, which never exceeds a stored
            // version of 0 or more, so nothing is downloaded unless forced.
            return Util.parseIntOrDefault(result,0);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    private String getRemoteData() {
        HttpRequest httpRequest = new HttpRequest();
        String resourceDataUrl = getResourceDataUrl();
        try {
            String data = httpRequest.sendGetNew(resourceDataUrl).getResult();
            return data;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public int getLocalVersion() {
        return SharedPreferencesHelper.getInt(context, getResourceNameVersionPref(), 0);
    }

    private void setLocalVersion(int version) {
        SharedPreferencesHelper.putInt(context, getResourceNameVersionPref(), version);
    }

    private String getResourceNameDataPref() {
        return getResourceName() + RESOURCE + "data";
    }

    private void setLocalData(String localData) {
        SharedPreferencesHelper.putString(context, getResourceNameDataPref(), localData);
    }

    private T localObj;
    private Class<T> clazz;
    private static final String RESOURCE = "resource";

    public RawResource(Context context, Class<T> clazz) {
        this.context = context;
        this.clazz = clazz;
    }

    protected Context context;
    private static final String TAG = "RAWRESOURCE";

    public T getLocalAndRefresh() {

        if (localObj == null) localObj = readFromLocalData();
        // The background refresh is skipped only when the subclass both reads locally and turns
        // off remote fetching. Otherwise the current value returns at once and localObj may be
        // replaced later.
        if (alwaysReadFromRawResourceLocally() && !shouldGetRemote()) return localObj;
        getInBackground(null);
        return localObj;
    }

    public Observable<T> getObservable(){
        ResultSubject subject = ResultSubject.create();
        getInBackground(subject);
        // Subscribers receive values on the RxThreads scheduler rather than on the background
        // worker.
        return subject.observeOn(RxThreads.getScheduler());
    }

    private void getInBackground(ResultSubject subject) {
        RxThreads.runInBackground(()->{getResourceSameThread(subject);});
    }

    private void completeCallback(ResultSubject subjectToComplete) {
        if (subjectToComplete!=null)
            subjectToComplete.onComplete();
    }

    private void runCallback(ResultSubject subjectToRun, T obj) {
        // The hook runs before every emission, even when no subject is waiting.
        doBeforeCallback(obj);
        Log.v(TAG, "Finishing getting resource for "+getResourceName());
        if (subjectToRun!=null){
            subjectToRun.onNext(obj);
        }
    }

    protected boolean shouldGetRemote(){
        return true;
    }

    protected final void getResourceSameThread(ResultSubject subjectToUpdate) {
        Log.v(TAG, "Starting to get resource for "+getResourceName());
        // lock is static, so fetches for all RawResource subclasses run one at a time across the
        // process.
        synchronized(lock) {
            Log.v(TAG, "Started to get resource for "+getResourceName());
            if (localObj == null) {
                localObj = readFromLocalData();
            }
            else{
                Log.v(TAG, "Read from existing object for "+getResourceName());
            }
            // The local value is emitted before any network work, so subscribers get a value even
            // when offline.
            runCallback(subjectToUpdate, localObj);
            boolean forceRemoteLocal = forceRemote();
            try {
                // Without forcing, a fetch also needs shouldGetRemote and the
                // SharedPreferencesHelper time check, whose key is built from the concrete
                // subclass name.
                if (forceRemoteLocal || (shouldGetRemote() && SharedPreferencesHelper.checkSecondsPassedReset(context, "rawresource" + this.getClass().getName(), 60, false, true))) {

                    int localVersion = getLocalVersion();
                    int remoteVersion = getRemoteVersion();
                    if (forceRemoteLocal || (remoteVersion > localVersion)) {
                        String remoteData = getRemoteData();
                        if (remoteData != null) {
                            try {
                                localObj = getGson().fromJson(remoteData, clazz);
                                // Version and data are saved only after parsing succeeds, so bad
                                // remote JSON leaves the saved copy and localObj unchanged.
                                setLocalVersion(remoteVersion);
                                setLocalData(remoteData);
                                Log.v(TAG, "Read from remote data for "+getResourceName());
                                runCallback(subjectToUpdate, localObj);
                                doOnNewData(localObj);
                            } catch (Exception e) {
                                Log.v(TAG, "Error reading remote data: " + e.toString());
                            }
                        }
                    }
                }
            } finally {
                // The subject is completed even when a step throws, so subscribers are not left
                // waiting.
                completeCallback(subjectToUpdate);
            }
        }
    }

    private static Object lock = new Object();

    protected Gson getGson(){
        return GsonHolder.getGson();
    }

    protected void doOnNewData(T obj) {
    }

    protected void doBeforeCallback(T obj) {

    }

    protected boolean forceRemote() {
        return false;
    }

    protected boolean alwaysReadFromRawResourceLocally() {
        return false;
    }

    public T readFromLocalData() {
        String localData = getLocalData();
        if (localData != null) {
            try {
                localObj = getGson().fromJson(localData, clazz);
                Log.v(TAG, "Read from local data for "+getResourceName());
            } catch (Exception e) {
                // Saved JSON that fails to parse falls back to the bundled resource.
                readFromRawResource();
            }
        }
        else {
            readFromRawResource();
        }
        return localObj;
    }

    public T readFromRawResource() {
        // Without a context this returns null and leaves localObj as it was.
        if (context == null) return null;
        localObj = GsonHolder.getObjectFromResource(context, clazz, getResourceId(), getGson());
        Log.v(TAG, "Read from raw resource");
        return localObj;
    }

    public abstract String getResourceName();
    public abstract int getResourceId();

    private static final String BASE_URL = "https://resources.example/AppResources/";

    public void reset() {
        // The next read then rebuilds the object from saved preferences or the raw resource.
        localObj = null;
    }
}
