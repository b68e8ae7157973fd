/*
 * Shows each SkuEntry as a card with icon, title, description and formatted price, and forwards a
 * tap on a card to an optional listener. The base adapter drives it through getLayoutResId,
 * createHolder and bindHolder, and bind fills the views from the entry's ProductDetails.
 */
package skus;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import adapter.BaseRecyclerAdapter;

import callbacks.ResultCallback;

import com.fenvolia.common.App;
import com.fenvolia.common.Util;
import com.fenvolia.common.billing.ProductDetailsUtil;

import resources.Ids;
import resources.Layouts;

public class SkuAdapter extends BaseRecyclerAdapter {
    /**
     * Optional; when null, card taps are ignored. setListener replaces any earlier listener.
     */
    private ResultCallback listener;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public ImageView iconView;
        public TextView priceView;
        public TextView subtitleView;
        public TextView titleView;

        public ViewHolder(View view) {
            super(view);
            this.cardView = view.findViewById(Ids.cardSku);
            this.iconView = view.findViewById(Ids.imageSku);
            this.titleView = view.findViewById(Ids.textTitle);
            this.subtitleView = view.findViewById(Ids.textSubtitle);
            this.priceView = view.findViewById(Ids.textPrice);
            // The handler is attached once per holder and looks up the item when clicked rather
            // than capturing it at creation, so a recycled holder is not tied to its first entry.
            this.cardView.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View clicked) {
                    if (SkuAdapter.this.listener != null) {
                        // The listener receives the entry's ProductDetails, not the SkuEntry
                        // itself.
                        SkuAdapter.this.listener.run(((SkuEntry) SkuAdapter.this.getItem(ViewHolder.this)).details);
                    }
                }
            });
        }
    }

    public SkuAdapter(Activity activity, SkuList list, RecyclerView lvSkus) {
        super(activity, list, lvSkus);
    }

    @Override
    protected int getLayoutResId() {
        return Layouts.skuItem;
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, Object item) {
        // The base adapter hands items over as Object; this cast requires every list item to be a
        // SkuEntry and every holder to come from createHolder.
        bind((ViewHolder) holder, (SkuEntry) item);
    }

    @Override
    protected ViewHolder createHolder(View view) {
        return new ViewHolder(view);
    }

    protected void bind(ViewHolder holder, SkuEntry skuEntry) {
        Context appInstance = App.getInstance();
        holder.iconView.setImageResource(skuEntry.iconResId);
        // the product title carries the app name in parentheses, which is stripped here
        holder.titleView.setText(skuEntry.details.getTitle().replace(" (" + Util.getAppName(appInstance, appInstance.getPackageName()) + ")", ""));
        holder.subtitleView.setText(skuEntry.details.getDescription());
        // The price text is formatted from the same ProductDetails that supplies the title and
        // description.
        holder.priceView.setText(ProductDetailsUtil.getFormattedPrice(skuEntry.details));
    }

    public void setListener(ResultCallback callback) {
        this.listener = callback;
    }
}
