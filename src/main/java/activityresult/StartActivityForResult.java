package activityresult;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;

import androidx.fragment.app.FragmentActivity;

import com.fenvolia.reactive.rx.startactivityforresult.RxFragmentStartActivityForResult;

import io.reactivex.Single;

/**
 * Starts an activity for a result from a headless fragment added to the owner. The fragment is
 * tagged with the request code, so the owner can find it again when the result arrives.
 */
public abstract class StartActivityForResult {
    private static final String TAG = "activityresult:";
    private final FragmentActivity owner;

    public StartActivityForResult(FragmentActivity owner) {
        this.owner = owner;
    }

    protected abstract RxFragmentStartActivityForResult newFragment();

    public Single start(Args args) {
        RxFragmentStartActivityForResult fragment = newFragment();
        FragmentManager manager = owner.getFragmentManager();
        manager.beginTransaction().add(fragment, TAG + args.getRequestCode()).commit();
        manager.executePendingTransactions();
        return fragment.start(args);
    }

    public static Fragment findFragment(Activity activity, int requestCode) {
        return activity.getFragmentManager().findFragmentByTag(TAG + requestCode);
    }
}
