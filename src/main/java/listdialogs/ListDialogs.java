/*
 * Shows a list dialog whose rows come from a DialogListItems collection, with an optional filter
 * field above the list. showList inflates the layout and attaches a RowAdapter to the ListView. It
 * passes the tapped row, or null on a cancel, to the callback. RowAdapter keeps the full item list
 * and a separate shown list, which filtering replaces. Row text size, text colour and the default
 * icon size are read from the items object.
 */
package listdialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvolia.common.ListPredicates;
import com.fenvolia.common.R;
import com.fenvolia.common.dialogs.list.DialogListItems;

import java.util.List;
import java.util.Locale;

import callbacks.ResultCallback;
import listitems.DialogListItem;

public abstract class ListDialogs {
    /**
     * A list with an icon, a text and a second line per row; a tap hands on that row, back or an
     * outside touch hand on null. A filterable list has a field above it that keeps the rows
     * whose texts contain what is typed.
     */
    public static void showList(Activity activity, String title, DialogListItems items, Integer selectedIndex, ResultCallback onSelected) {
        // The parent is null because setView on the dialog supplies the container later.
        View root = LayoutInflater.from(activity).inflate(R.layout.dialog_list, null, false);
        ListView list = root.findViewById(R.id.listItems);
        EditText filter = root.findViewById(R.id.listFilter);
        RowAdapter adapter = new RowAdapter(items);
        list.setAdapter(adapter);
        if (selectedIndex != null) {
            // This runs before any filtering, so the index refers to a position in the full list.
            list.setSelection(selectedIndex);
        }
        // A hidden field takes no typing, so for unfilterable lists the watcher below never runs.
        filter.setVisibility(items.canBeFiltered() ? View.VISIBLE : View.GONE);
        filter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change filters the full list again rather than the last result, so
                // deleting characters brings rows back.
                adapter.filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The cancel listener fires on back or an outside touch. The dismiss() in the click
        // handler below does not count as a cancel, so a tap never also reports null.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(root)
                .setOnCancelListener(d -> onSelected.run(null))
                .show();
        // The position counts within the shown, possibly filtered list, so the row is taken from
        // the adapter rather than from items. The dialog closes before the callback runs.
        list.setOnItemClickListener((parent, view, position, id) -> {
            dialog.dismiss();
            onSelected.run(adapter.getItem(position));
        });
    }

    private static class RowAdapter extends BaseAdapter {
        private final DialogListItems items;
        private List<DialogListItem> shown;

        RowAdapter(DialogListItems items) {
            this.items = items;
            // Until the first filter, shown is the same list object as items. filter then only
            // replaces the reference.
            this.shown = items;
        }

        void filter(String text) {
            // Both sides are lowercased with Locale.ROOT, so matching ignores case the same way on
            // every device. For example, typing "MAP" keeps a row whose text is "Maps".
            String wanted = text.toLowerCase(Locale.ROOT);
            // A row is kept when either its text or its second line contains the typed text.
            shown = ListPredicates.filterSafeApp(items, item -> contains(item.getText(), wanted) || contains(item.getSubText(), wanted));
            notifyDataSetChanged();
        }

        private static boolean contains(String text, String wanted) {
            // A null line never matches.
            return text != null && text.toLowerCase(Locale.ROOT).contains(wanted);
        }

        @Override
        public int getCount() {
            return shown.size();
        }

        @Override
        public DialogListItem getItem(int position) {
            return shown.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the position in the current shown list, so it changes after each filter.
            return position;
        }

        @Override
        public View getView(int position, View row, ViewGroup parent) {
            // A recycled row still carries its previous row's state. Every visibility below is set
            // again, and an icon left over from that row stays hidden when the new item has none.
            if (row == null) {
                row = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_list_item, parent, false);
            }
            DialogListItem item = getItem(position);
            bindText(row.findViewById(R.id.listItemText), item.getText());
            bindText(row.findViewById(R.id.listItemSubText), item.getSubText());
            ImageView icon = row.findViewById(R.id.listItemIcon);
            icon.setVisibility(item.getIconPath() == null ? View.GONE : View.VISIBLE);
            if (item.getIconPath() != null) {
                // The item's own size takes precedence. For example, an item returning 48 gets a
                // 48×48 icon, while null falls back to items.getImageSize().
                int size = item.getIconSize() != null ? item.getIconSize() : items.getImageSize();
                icon.getLayoutParams().width = size;
                icon.getLayoutParams().height = size;
                icon.setImageURI(Uri.parse(item.getIconPath()));
            }
            return row;
        }

        private void bindText(TextView view, String text) {
            // A null line hides the view rather than leaving an empty gap.
            view.setVisibility(text == null ? View.GONE : View.VISIBLE);
            view.setText(text);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, items.getTextSize());
            // Without a list colour, the colour from the layout is kept.
            if (items.getTextColor() != null) {
                view.setTextColor(items.getTextColor());
            }
        }
    }
}
