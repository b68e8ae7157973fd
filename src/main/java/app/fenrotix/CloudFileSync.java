/*
 * Base for downloading one remote file per feature into a local directory; subclasses supply the
 * feature, optional sub-feature, file name, directory and error handling, and sync reports whether
 * a file came back.
 */
package app.fenrotix;

import callbacks.ResultCallback;

import android.content.Context;

import com.fenvolia.common.FileHelper;

public abstract class CloudFileSync {

    protected Context context;

    public CloudFileSync(Context context) {
        this.context = context;
    }

    /**
     * The path is the base, the package name, the feature, then the sub-feature only when
     * non-null, then the file name; feature "voices", no sub-feature and file "a.json" end in
     * /<package>/voices/a.json.
     */
    public String buildUrl() {
        String url = "https://files.example/AppFiles/" + context.getPackageName() + "/" + getFeature() + "/";
        if (getSubFeature() != null)
            url += getSubFeature() + "/";
        url += getFileName();
        return url;
    }

    public boolean sync() {
        try {
            // Errors reported through the callback are cast to Exception and forwarded to onError;
            // a null return or a thrown exception makes sync return false.
            Object file = FileHelper.downloadToFile(context, buildUrl(), getDirectory(), getFileName(), new ResultCallback() {
                public void handleError(Exception ex) {
                    CloudFileSync.this.onError(ex);
                }

                @Override
                public void run(Object result) {
                    handleError((Exception) result);
                }
            });
            return file != null;
        } catch (Exception e) {
            return false;
        }
    }

    public abstract String getFeature();
    protected abstract String getSubFeature();
    protected abstract String getFileName();
    protected abstract String getDirectory();
    protected abstract void onError(Exception ex);
}
