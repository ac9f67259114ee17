/*
 * Feeds a PagedDragDropGrid from a JSON array of menu items, kept in step with three parallel
 * arrays of screen id, type and login flag. The grid asks for the page count and each page's item
 * count, then builds each cell on demand from a page and an index inside that page, which the
 * adapter turns into one flat position. A drag calls swapItems, which exchanges the entry in all
 * four stores at once so each index still describes one item. The page indicator's dot count is
 * set once, at construction.
 */
package com.miralio.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ca.laplanete.mobile.pageddragdropgrid.PagedDragDropGrid;
import ca.laplanete.mobile.pageddragdropgrid.PagedDragDropGridAdapter;

import com.miralio.MiraLioApplication;
import com.miralio.activities.AveActivity;
import com.miralio.helpers.JsonCacheLoader;
import com.miralio.helpers.NetworkHelper;
import com.miralio.mobi157776301872.R;

import greendroid.widget.PageIndicator;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Cells of the grid menu, rows x columns a page: the item's icon ("imageName") and its title in the
 * menu text colour over the cell background. A tap opens the item's screen. The arrays are copies,
 * so a drag reorders this adapter only and a new adapter gives the menu's order back.
 */
public class GridAdapter implements PagedDragDropGridAdapter {
   final Context context;
   final JSONArray items = new JSONArray();
   final int rows;
   final int columns;
   /**
    * Parallel to items: slot k of screenIds, screenTypes and loginRequired belongs to item k, and
    * swapItems moves the slots together.
    */
   final int[] screenIds;
   final String[] screenTypes;
   final Boolean[] loginRequired;
   final int columnParam;
   final int menuTextColor;
   final Drawable itemBackground;
   final ProgressDialog progressDialog;
   final NetworkHelper networkHelper;
   final JsonCacheLoader dataHelper = new JsonCacheLoader();
   /**
    * The same loader object as dataHelper, under a second name.
    */
   final JsonCacheLoader jsonLoader = dataHelper;
   /**
    * navigation and app hold the same application object, set together in the constructor.
    */
   final MiraLioApplication navigation;
   final MiraLioApplication app;
   // Page offset for launchers that get a cell's index alone; the cells here pass their page
   int offset, indexOffset;

   public GridAdapter(AveActivity activity, PagedDragDropGrid grid, JSONArray items, int rows, int columns, int[] screenIds, String[] screenTypes, Boolean[] loginRequired, int columnParam, int menuTextColor, PageIndicator pageIndicator, Drawable itemBackground) {
      context = activity;
      for (int i = 0; i < items.length(); i++) {
         this.items.put(items.opt(i));
      }
      this.rows = rows;
      this.columns = columns;
      this.screenIds = screenIds.clone();
      this.screenTypes = screenTypes.clone();
      this.loginRequired = loginRequired.clone();
      this.columnParam = columnParam;
      this.menuTextColor = menuTextColor;
      this.itemBackground = itemBackground;
      progressDialog = new ProgressDialog(activity, R.style.ProgressTheme);
      networkHelper = new NetworkHelper(activity);
      navigation = app = (MiraLioApplication) activity.getApplication();
      // Swapping never changes the item count, so the dot count set here stays right for this
      // adapter.
      pageIndicator.setDotCount(pageCount());
   }

   public int rowCount() {
      return rows;
   }

   public int columnCount() {
      return columns;
   }

   public int pageCount() {
      // Ceiling division: 10 items on 3 x 3 pages give (10 + 8) / 9 = 2 pages, and no items give 0
      // pages.
      return (items.length() + rows * columns - 1) / (rows * columns);
   }

   public int itemCountInPage(int page) {
      // Full pages hold rows * columns; the last holds the rest, e.g. page 1 of 10 items on 3 x 3
      // pages holds min(9, 10 - 9) = 1.
      return Math.min(rows * columns, items.length() - page * rows * columns);
   }

   public View view(int page, int index) {
      // Flat position of the cell: on 3 x 3 pages, page 1 index 2 is item 11.
      int i = page * rows * columns + index;
      LinearLayout cell = new LinearLayout(context);
      cell.setOrientation(LinearLayout.VERTICAL);
      cell.setGravity(Gravity.CENTER);
      cell.setMinimumHeight(columnParam);
      cell.setBackground(itemBackground);
      ImageView icon = new ImageView(context);
      icon.setImageDrawable(dataHelper.getImg(items.optJSONObject(i), "imageName"));
      // The icon and two lines of title fit in the square cell
      cell.addView(icon, new LinearLayout.LayoutParams(columnParam / 2, columnParam / 2));
      TextView title = new TextView(context);
      title.setMaxLines(2);
      // The cast holds because the constructor takes an AveActivity as the context.
      title.setText(((AveActivity) context).getLocalizedTitle(context, items.optJSONObject(i).optString("title")));
      title.setTextColor(menuTextColor);
      title.setGravity(Gravity.CENTER);
      cell.addView(title);
      // The listener gets the page and the in-page index, not the flat position.
      cell.setOnClickListener(new ScreenClickListener(this, page, index));
      return cell;
   }

   public void swapItems(int page, int a, int b) {
      // a and b arrive relative to the page and become flat positions, e.g. page 1 with a 0 and b
      // 2 on 3 x 3 pages swaps items 9 and 11.
      a += page * rows * columns;
      b += page * rows * columns;
      Object item = items.opt(a);
      int id = screenIds[a];
      String type = screenTypes[a];
      Boolean login = loginRequired[a];
      try {
         items.put(a, items.opt(b));
         items.put(b, item);
      } catch (JSONException e) {
         e.printStackTrace();
      }
      // The three parallel arrays swap the same two slots so each id, type and login flag stays
      // with its item.
      screenIds[a] = screenIds[b];
      screenIds[b] = id;
      screenTypes[a] = screenTypes[b];
      screenTypes[b] = type;
      loginRequired[a] = loginRequired[b];
      loginRequired[b] = login;
   }
}
