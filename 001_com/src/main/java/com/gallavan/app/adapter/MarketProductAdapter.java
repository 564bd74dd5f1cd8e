/*
 * Shows a grouped list that can expand and collapse. Each entry of the first list is a section
 * header row. A selected section is followed by one row per product stored in the map under its
 * marketId as a string, and an optional blank footer row can close the list. Positions are never
 * stored: getItemViewType and getIndexForPosition walk the sections the same way to turn a flat
 * position into a section and item, and binding, getProduct and setSelection rely on that walk.
 * getItemCount also recomputes an estimated content height.
 */
package com.gallavan.app.adapter;

import android.content.Context;
import android.net.Uri;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.R;
import com.gallavan.app.network.QWMarketProductNetwork;
import com.gallavan.app.tool.GWDHelper;
import com.gallavan.app.tool.GWDUI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  public enum ViewType {
    Section,
    Item,
    Footer,
  }

  public MarketProductAdapter(Context context) {

    this.mContext = context;
  }

  private Context mContext;

  /**
   * One header per section; each header's marketId, as a string, is the key for its product list
   * in mProductListMap.
   */
  private List<QWMarketProductNetwork.Product> mProductFirstList;
  private Map<String, List<QWMarketProductNetwork.Product>> mProductListMap;
  /**
   * Expanded flag for each section, in the same order as mProductFirstList; setData resets every
   * flag to collapsed.
   */
  private boolean[] mSelection;
  /**
   * Estimated pixel height rebuilt by each getItemCount call: 50dp per section plus 95dp per
   * visible product.
   */
  private int mContentSizeHeight = 0;
  private boolean mFooterEnable = false;

  @Override
  public int getItemViewType(int position) {
    // The footer check comes first, so the last position is never taken for a section or an item.
    if(mFooterEnable && position == getItemCount() - 1) {
      return ViewType.Footer.ordinal();
    }

    // index is the position of the current section's header. A collapsed section, or one with no
    // products, takes one row; an expanded one takes one row plus its product count.
    int index = 0;
    for (int i = 0; i < mProductFirstList.size(); i++) {
      if (index == position) {
        return ViewType.Section.ordinal();
      }

      if (!mSelection[i]) {
        index += 1;
        continue;
      }

      QWMarketProductNetwork.Product product = mProductFirstList.get(i);
      List<QWMarketProductNetwork.Product> products = mProductListMap.get(String.valueOf(product.marketId));

      if (products == null || products.isEmpty()) {
        index += 1;
        continue;
      }

      if (index + 1 <= position && position <= index + products.size()) {
        return ViewType.Item.ordinal();
      }

      index += products.size() + 1;
    }

    return ViewType.Item.ordinal();
  }

  @Override
  public int getItemCount() {
    int ret = 0;
    mContentSizeHeight = 0;

    // If either the headers or the map is empty, the count is 0 and the height stays 0, even when
    // the footer is enabled.
    if(mProductFirstList == null || mProductFirstList.isEmpty() || mProductListMap == null || mProductListMap.isEmpty()) {

      return ret;
    } else {
      ret += mProductFirstList.size();
      // Example: three sections, the second expanded with two products, give 3 + 2 = 5 rows and
      // 3*50 + 2*95 = 340dp of height, or 6 rows with the footer.
      mContentSizeHeight += GWDUI.dpToPx(mContext, mProductFirstList.size() * 50);

      for(int i = 0; i < mProductFirstList.size(); i++) {
        if(mSelection[i]) {
          QWMarketProductNetwork.Product product = mProductFirstList.get(i);
          List<QWMarketProductNetwork.Product> products = mProductListMap.get(String.valueOf(product.marketId));
          // A selected section with no list under its key adds no item rows, which matches the
          // single row getItemViewType counts for it.
          if(products != null) {
            ret += products.size();
            mContentSizeHeight += GWDUI.dpToPx(mContext, products.size() * 95);
          }
        }
      }

      if(mFooterEnable) {
        ret += 1;
      }
    }

    return ret;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if(holder instanceof MarketProductFirstViewHolder) {
      Index index = getIndexForPosition(position);
      QWMarketProductNetwork.Product product = mProductFirstList.get(index.section);
      MarketProductFirstViewHolder productFirstViewHolder = (MarketProductFirstViewHolder)holder;
      productFirstViewHolder.icon.setImageURI(Uri.parse(product.marketIcon));
      productFirstViewHolder.title.setText(product.marketName);
      // The cast binds before the division, so the price is truncated to whole units: 1999 shows
      // as 19.
      productFirstViewHolder.price.setText(String.valueOf((int)product.price/100));

      // An expanded header turns its arrow 90 degrees and nudges it 2dp left. Collapsed headers
      // reset both, because holders are reused.
      if(mSelection[index.section]) {
        productFirstViewHolder.more.setRotation(90);
        productFirstViewHolder.more.setTranslationX(GWDUI.dpToPx(mContext, -2.0f));
      } else {
        productFirstViewHolder.more.setRotation(0);
        productFirstViewHolder.more.setTranslationX(0);
      }

    } else if(holder instanceof MarketProductViewHolder) {
      Index index = getIndexForPosition(position);
      QWMarketProductNetwork.Product product = mProductFirstList.get(index.section);
      List<QWMarketProductNetwork.Product> products = mProductListMap.get(String.valueOf(product.marketId));
      QWMarketProductNetwork.Product p = products.get(index.item);
      MarketProductViewHolder productViewHolder = (MarketProductViewHolder)holder;
      productViewHolder.image.setImageURI(Uri.parse(p.imageUrl));
      productViewHolder.title.setText(p.title);
      // Item prices are divided by 100 as doubles, so 1999 is passed on as 19.99 with the "#.##"
      // pattern.
      productViewHolder.price.setText(GWDHelper.formatPriceNum(p.price / 100.0d, "#.##"));
      if(p.priceTrend == -1) {
        productViewHolder.trend.setImageResource(R.mipmap.price_down_btn);
      } else if(p.priceTrend == 1) {
        productViewHolder.trend.setImageResource(R.mipmap.price_up_btn);
      } else {
        productViewHolder.trend.setImageResource(R.mipmap.price_nochange_btn);
      }

      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)productViewHolder.line.getLayoutParams();
      // Every item but the last in its section has its divider inset 85dp from the left; the last
      // one starts at the left edge. Both cases are set on each bind because holders are reused.
      if(index.item != products.size() - 1) {
        layoutParams.leftMargin = GWDUI.dpToPx(mContext, 85.0f);
      } else {
        layoutParams.leftMargin = 0;
      }
    }
  }

  /**
   * Section and item indexes for a flat position; item stays 0 for header rows and for the footer.
   */
  public class Index {
    public int section = 0;
    public int item = 0;
  }

  /**
   * Mirrors the walk in getItemViewType. Example with sections A, B (expanded, two products) and
   * C: position 3 passes A at row 0 and B's header at row 1. It then falls in rows 2 to 3, which
   * gives section 1, item 3 - 1 - 1 = 1.
   */
  private Index getIndexForPosition(int position) {
    Index index = new Index();

    if(getItemViewType(position) == ViewType.Footer.ordinal()) {

      return index;
    }

    int row = 0;
    for(int i = 0; i < mProductFirstList.size(); i++) {
      if(row == position) {
        index.section = i;
        return index;
      }

      if(!mSelection[i]) {
        row += 1;
        continue;
      }

      QWMarketProductNetwork.Product product = mProductFirstList.get(i);
      List<QWMarketProductNetwork.Product> products = mProductListMap.get(String.valueOf(product.marketId));

      if(products == null || products.isEmpty()) {
        row += 1;
        continue;
      }

      if(row + 1 <= position && position <= row + products.size()) {
        index.section = i;
        index.item = position - row - 1;
        return index;
      }

      row += products.size() + 1;
    }

    return index;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    if(viewType == ViewType.Section.ordinal()) {
      return new MarketProductFirstViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_market_product_first, parent, false));
    } else if(viewType == ViewType.Footer.ordinal()) {
      // The footer is a plain empty View; FooterViewHolder gives it full width and a 30dp height.
      return new FooterViewHolder(new View(mContext));
    } else {
      return new MarketProductViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_market_product, parent, false));
    }
  }

  public QWMarketProductNetwork.Product getProduct(int position) {
    Index index = getIndexForPosition(position);
    QWMarketProductNetwork.Product productFirst = mProductFirstList.get(index.section);
    List<QWMarketProductNetwork.Product> productList = mProductListMap.get(String.valueOf(productFirst.marketId));

    return productList.get(index.item);
  }

  public void setFooterEnable(boolean enable) {
    if(enable != mFooterEnable) {
      mFooterEnable = enable;
      notifyDataSetChanged();
    }
  }

  /**
   * Toggles the section that owns the position, so passing either a header or one of its products
   * expands or collapses that section.
   */
  public void setSelection(int position) {
    Index index = getIndexForPosition(position);

    boolean selection = mSelection[index.section];

    mSelection[index.section] = !selection;

    // recomputes mContentSizeHeight
    getItemCount();
    notifyDataSetChanged();
  }

  public void setData(List<QWMarketProductNetwork.Product> mps, Map<String, List<QWMarketProductNetwork.Product>> pMap) {
    // If either argument is null, both containers are set empty, so later counts return 0 instead
    // of failing.
    if(mps == null || pMap == null) {
      mProductFirstList = new ArrayList<>();
      mProductListMap = new HashMap<>();
    } else {
      // The list and map are copied into new containers, so later changes to the caller's
      // containers do not alter the row counts.
      mProductFirstList = new ArrayList<>(mps);
      mProductListMap = new HashMap<>(pMap);
    }

    mSelection = new boolean[mProductFirstList.size()];
    // recomputes mContentSizeHeight
    getItemCount();
    notifyDataSetChanged();
  }

  /**
   * Holds the result of the last getItemCount call, so it is current after setData, setSelection
   * or any count query.
   */
  public int getContentSizeHeight() {

    return mContentSizeHeight;
  }

  public class FooterViewHolder extends RecyclerView.ViewHolder {
    public FooterViewHolder(View view) {

      super(view);
      ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, GWDUI.dpToPx(view.getContext(), 30.0f));
      view.setLayoutParams(layoutParams);
    }
  }

  public class MarketProductFirstViewHolder extends RecyclerView.ViewHolder {
    public SimpleDraweeView icon;
    public TextView title;
    public TextView price;
    public ImageView more;

    public MarketProductFirstViewHolder(View itemView) {

      super(itemView);

      icon = (SimpleDraweeView)itemView.findViewById(R.id.icon);
      title = (TextView)itemView.findViewById(R.id.title);
      price = (TextView)itemView.findViewById(R.id.price);
      more = (ImageView)itemView.findViewById(R.id.icon_more);
    }
  }

  public class MarketProductViewHolder extends RecyclerView.ViewHolder {
    public SimpleDraweeView image;
    public TextView title;
    public TextView price;
    public ImageView trend;
    public View line;

    public MarketProductViewHolder(View itemView) {

      super(itemView);

      image = (SimpleDraweeView)itemView.findViewById(R.id.image);
      title = (TextView)itemView.findViewById(R.id.title);
      price = (TextView)itemView.findViewById(R.id.price);
      trend = (ImageView)itemView.findViewById(R.id.price_trend);
      line = itemView.findViewById(R.id.line);
    }
  }
}
