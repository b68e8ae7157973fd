package adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A RecyclerView adapter over a list: each row inflates getLayoutResId(), gets its holder from
 * createHolder and is filled by bindHolder. It sets itself as the adapter of the given view.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final Activity activity;
    private final List list;

    public BaseRecyclerAdapter(Activity activity, List list, RecyclerView recyclerView) {
        this.activity = activity;
        this.list = list;
        recyclerView.setAdapter(this);
    }

    protected abstract int getLayoutResId();

    protected abstract void bindHolder(RecyclerView.ViewHolder holder, Object item);

    protected abstract RecyclerView.ViewHolder createHolder(View view);

    public Object getItem(RecyclerView.ViewHolder holder) {
        return list.get(holder.getAdapterPosition());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(activity.getLayoutInflater().inflate(getLayoutResId(), parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder(holder, list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
