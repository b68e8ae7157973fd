/*
 * Builds pieces of a table-shaped notification from RemoteViews: row and cell layouts, a cell text
 * view picked by alignment or auto-size, text and icon setup that hides empty views, and click
 * intents on cells and icons. CellList collects CellBuilder entries that hold each cell's name and
 * subtitle. Texts are laid out by index, with the column taken as the index modulo the column
 * count.
 */
package com.fenvolia.common82;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.fenvolia.common.App;
import com.fenvolia.common.R;
import com.fenvolia.common.Util;
import com.fenvolia.common.web.ImageManager;

import java.util.ArrayList;
import java.util.HashMap;

public class NotificationInfoTable extends NotificationInfo {

    public static abstract class TableSource {

    }

    private NotificationInfoTable() {
        super(App.getInstance());
    }

    private static void findAutoSizes(TableSource tableInfo) {
        TextView textView = new TextView(App.getInstance());
        new Rect();
        textView.getPaint();
        new HashMap();
        throw null;
    }

    /**
     * Auto-size wins over alignment. Otherwise Right and Center pick their own views, and any
     * other alignment falls back to cell_text_left. A null alignment with autoSize false throws
     * NullPointerException at the switch.
     */
    private static int getElementToShowResId(String txt, Alignment alignment, boolean autoSize) {
        int element = R.id.cell_text_left;
        if(autoSize) {
            element = R.id.cell_text_autosize;
        } else {
            switch (alignment) {
                case Right:
                    element = R.id.cell_text_right;
                    break;
                case Center:
                    element = R.id.cell_text_center;
                    break;
            }
        }
        return element;
    }

    private static void setTexts(RemoteViews notificationView, TableSource tableInfo) {
        throw null;
    }

    /**
     * Each call inflates a fresh notification_table_row under the app's package name.
     */
    private static RemoteViews createRow(Context context) {
        return new RemoteViews(context.getPackageName(), R.layout.notification_table_row);
    }

    private static void setBackgroundColor(RemoteViews view, TableSource tableSource) {
        throw null;
    }

    @TargetApi(value = Build.VERSION_CODES.JELLY_BEAN)
    private static void setText(RemoteViews view, Integer textColor, Integer textSize, CharSequence text, int textView, CharSequence textFormatted) {
        // Empty text hides the view. Otherwise textFormatted is shown while text only decides
        // visibility, and colour and size are applied only when given.
        if(Util.isEmpty(text)) {
            view.setViewVisibility(textView, View.GONE);
        } else {
            view.setTextViewText(textView,  textFormatted);
            if(textColor != null) view.setTextColor(textView, textColor);
            if(textSize != null) {
                // Size is set in sp and skipped below Jelly Bean, which leaves the layout's own
                // size.
                if(AndroidVersion.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN))
                    view.setTextViewTextSize(textView, TypedValue.COMPLEX_UNIT_SP, textSize);
            }
        }
    }

    private static void setText(RemoteViews view, Integer textColor, Integer textSize, CharSequence text, int textView) {
        setText(view, textColor, textSize, text, textView, text);
    }

    /**
     * Returns the bitmap in use so callers can reuse it: a passed bitmap is kept, otherwise the
     * image is loaded at the per-row dp size. With no URL the icon is hidden and the passed bitmap
     * is returned unchanged, but a click intent is still attached.
     */
    private static Bitmap setIcon(App context, RemoteViews notificationView, String iconUrl, Bitmap bitmap, int dpWidthPerRow, int dpHeightPerRow, PendingIntent pendingIntent) {
        int viewId = R.id.cell_icon;
        if(Util.isNullOrEmpty(iconUrl)) {
            notificationView.setViewVisibility(viewId, View.GONE);
        } else {
            bitmap = bitmap == null ? ImageManager.getImage(context, iconUrl, dpWidthPerRow, dpHeightPerRow) : bitmap;
            notificationView.setImageViewBitmap(viewId, bitmap);
        }

        if(pendingIntent != null) {
            notificationView.setOnClickPendingIntent(viewId, pendingIntent);
        }
        return bitmap;
    }

    private static RemoteViews createCell(Context context, int height, int width, Alignment alignment, int elementResId, boolean autoSize, PendingIntent pendingIntent) {
        // The clickable layout is chosen only when an intent is given, and that intent is then set
        // on the cell container.
        RemoteViews cell = new RemoteViews(context.getPackageName(), pendingIntent == null ? R.layout.notification_table_cell : R.layout.notification_table_cell_clickable);

        cell.setViewVisibility(elementResId, View.VISIBLE);

        // Auto-size cells only set the container's gravity. Fixed cells pin the view by giving
        // min, max and exact sizes the same value; for example, width 80 sets setMinWidth,
        // setMaxWidth and setWidth all to 80.
        if(autoSize) {
            cell.setInt(R.id.cell_container, "setGravity", alignment.getGravity());
        } else {
            cell.setInt(elementResId, "setMaxHeight", height);
            cell.setInt(elementResId, "setMaxWidth", width);
            cell.setInt(elementResId, "setHeight", height);
            cell.setInt(elementResId, "setWidth", width);
            cell.setInt(elementResId, "setMinHeight", height);
            cell.setInt(elementResId, "setMinWidth", width);
        }
        if(pendingIntent != null) cell.setOnClickPendingIntent(R.id.cell_container, pendingIntent);
        return cell;
    }

    public static NotificationInfo getForTable(TableSource tableInfo, int nColumns, String[] texts, String[] subtexts) {
        return getForTable(tableInfo, nColumns, texts, subtexts, null);
    }

    public static NotificationInfo getForTable(TableSource tableInfo, int nColumns, String[] texts, String[] subtexts, Boolean images) {
        // A null images flag counts as false.
        images = images == null ? false : images;

        for(int i = 0; i< texts.length; i++) {
            String text = texts[i];
            // A subtexts array shorter than texts leaves the extra cells without a subtitle. For
            // example, 5 texts and 3 subtexts give null for cells 3 and 4.
            String subtext = subtexts.length > i ? subtexts[i] : null;

            // With 3 columns, text 4 lands in column 1; an nColumns of 0 throws
            // ArithmeticException.
            int colNumber = i % nColumns;
            if(images) {
                throw null;
            }
            if(colNumber == 0) {
                new CellList();
                throw null;
            }
            ((CellList) null).addCell(new CellBuilder().setName(text).setSubtitle(subtext));
        }
        throw null;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static NotificationInfo getForTable(TableSource tableSource) {
        String packageName = App.getInstance().getPackageName();
        new RemoteViews(packageName, R.layout.notification_table_titles);
        new RemoteViews(packageName, R.layout.notification_table_body);
        throw null;
    }

    public static class CellList {
        private ArrayList cells;

        /**
         * Cells keep insertion order, and the backing list is created on first use through
         * getCells.
         */
        public void addCell(CellBuilder cell) {
            getCells().add(cell);
        }

        public ArrayList getCells() {
            if (this.cells == null) {
                this.cells = new ArrayList();
            }
            return this.cells;
        }
    }

    public static class CellBuilder {
        private Integer gravity = null;
        private String name;
        private String subtitle;
        private Integer textColor = null;
        private Integer textSize = null;

        public CellBuilder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public CellBuilder setName(String name) {
            this.name = name;
            return this;
        }
    }
}
