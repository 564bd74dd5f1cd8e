/*
 * Fills and shows a slide-up panel, built on an already inflated view, that lists product matches
 * grouped by source. Callers construct it, register a listener with setOnItemClickListener, then
 * pass a PlugInData result to setPlugInDialogData, which rebuilds itemList, installs a new adapter
 * and wires the click handlers. showDialog and dismissDialog only toggle visibility with an
 * animation, while setEmpty and setNoEmpty swap the list for the empty_info text. A tapped child
 * closes the panel and hands its url to the listener.
 */
package com.gallavan.app.Dialog;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.gallavan.app.Activities.WebView.MyWebViewActivity;
import com.gallavan.app.Adapter.PlugInExpandableListAdapter;
import com.gallavan.app.Model.ScreenChildItemData;
import com.gallavan.app.Model.ScreenItemData;
import com.gallavan.app.Network.WebOperations.GetPlugInDataOperation;
import com.gallavan.app.R;
import com.gallavan.app.View.ScreenExpandableListView;

import java.util.ArrayList;

public class PlugInDialog {

    /**
     * Root of the panel; the list, the close_view and the empty_info text are all looked up inside
     * it.
     */
    private View view;
    private Context context;
    private ScreenExpandableListView listView;
    private PlugInExpandableListAdapter adapter;
    private GetPlugInDataOperation.PlugInData plugInData;
    /**
     * Group rows backing the adapter, in the order the sources were added; child clicks index into
     * it by group position.
     */
    private ArrayList<ScreenItemData> itemList;
    private OnItemClickListener listener;

    public PlugInDialog(Context context, View view) {
        this.context = context;
        this.view = view;
        // The cast requires list_view in the layout to be a ScreenExpandableListView.
        this.listView = (ScreenExpandableListView) view.findViewById(R.id.list_view);
        this.itemList = new ArrayList<>();
    }

    public void setPlugInDialogData(GetPlugInDataOperation.PlugInData plugInData) {
        this.plugInData = plugInData;
        // Clearing first stops groups from a previous result from piling up when new data arrives.
        this.itemList.clear();
        dialogInitial();
    }

    /**
     * Builds up to three groups (tmall, taobao, b2c, in that order) and skips any source that is
     * null or has no products. Any exception in the try block, including a null plugInData, is
     * swallowed, so the click handlers below are still attached.
     */
    private void dialogInitial() {
        try {
            // Counts the groups added, so mIndex - 1 is the position of the last one.
            int mIndex = 0;

            if (plugInData.tmall != null && plugInData.tmall.productList.size() != 0) {
                mIndex++;
                // The title carries the number of products in this source.
                String tmall_title = "天猫(" + plugInData.tmall.productList.size() + "件相似款)";
                // The second argument tags the group's source: 4, 5 and 6 for the three sources.
                ScreenItemData tmall_item = new ScreenItemData(tmall_title, 4, plugInData.tmall.min_price);
                ArrayList<ScreenChildItemData> tmall_itemList = new ArrayList<>();
                for (int i = 0; i < plugInData.tmall.productList.size(); i++) {
                    ScreenChildItemData child = new ScreenChildItemData();
                    child.title = plugInData.tmall.productList.get(i).title;
                    child.nick = plugInData.tmall.productList.get(i).nick;   //店名
                    child.num_iid = plugInData.tmall.productList.get(i).num_iid;
                    child.url = plugInData.tmall.productList.get(i).url;
                    child.pic_url = plugInData.tmall.productList.get(i).pic_url;
                    child.ori_pic_url = plugInData.tmall.productList.get(i).ori_pic_url;
                    child.price = plugInData.tmall.productList.get(i).price;
                    child.volume = plugInData.tmall.productList.get(i).volume;
                    tmall_itemList.add(child);
                }
                tmall_item.addAllChild(tmall_itemList);
                itemList.add(tmall_item);
            }

            if (plugInData.taobao != null && plugInData.taobao.productList.size() != 0) {
                mIndex++;
                String taobao_title = "淘宝(" + plugInData.taobao.productList.size() + "件相似款)";
                ScreenItemData taobao_item = new ScreenItemData(taobao_title, 5, plugInData.taobao.min_price);
                ArrayList<ScreenChildItemData> taobao_itemList = new ArrayList<>();
                for (int i = 0; i < plugInData.taobao.productList.size(); i++) {
                    ScreenChildItemData child = new ScreenChildItemData();
                    child.title = plugInData.taobao.productList.get(i).title;
                    child.nick = plugInData.taobao.productList.get(i).nick;   //店名
                    // Only this source copies item_location into its children.
                    child.item_location = plugInData.taobao.productList.get(i).item_location;
                    child.num_iid = plugInData.taobao.productList.get(i).num_iid;
                    child.url = plugInData.taobao.productList.get(i).url;
                    child.pic_url = plugInData.taobao.productList.get(i).pic_url;
                    child.ori_pic_url = plugInData.taobao.productList.get(i).ori_pic_url;
                    child.price = plugInData.taobao.productList.get(i).price;
                    child.volume = plugInData.taobao.productList.get(i).volume;
                    taobao_itemList.add(child);
                }
                taobao_item.addAllChild(taobao_itemList);
                itemList.add(taobao_item);
            }

            if (plugInData.b2c != null && plugInData.b2c.productList.size() != 0) {
                mIndex++;
                String b2c_title = "商城(" + plugInData.b2c.productList.size() + "件同款)";
                ScreenItemData b2c_item = new ScreenItemData(b2c_title, 6, plugInData.b2c.min_price);
                ArrayList<ScreenChildItemData> b2c_itemList = new ArrayList<>();
                for (int i = 0; i < plugInData.b2c.productList.size(); i++) {
                    ScreenChildItemData child = new ScreenChildItemData();
                    child.dp_id = plugInData.b2c.productList.get(i).dp_id;
                    child.title = plugInData.b2c.productList.get(i).title;
                    child.url = plugInData.b2c.productList.get(i).url;
                    // Entries from this source use img_url, taken from getImageUrl_160, instead of
                    // pic_url, and they also carry oprice, more, site_name and fee.
                    child.img_url = plugInData.b2c.productList.get(i).getImageUrl_160();
                    child.ori_pic_url = plugInData.b2c.productList.get(i).ori_pic_url;
                    child.price = plugInData.b2c.productList.get(i).price;
                    child.oprice = plugInData.b2c.productList.get(i).oprice;
                    child.more = plugInData.b2c.productList.get(i).more;
                    child.site_name = plugInData.b2c.productList.get(i).site_name;
                    child.fee = plugInData.b2c.productList.get(i).fee;
                    b2c_itemList.add(child);
                }
                b2c_item.addAllChild(b2c_itemList);
                itemList.add(b2c_item);
            }

            // A new adapter is made on each call, over the same itemList instance.
            adapter = new PlugInExpandableListAdapter(context, itemList);
            // Passing null removes the default expand/collapse arrow.
            listView.setGroupIndicator(null);
            listView.setAdapter(adapter);
            // expand the last group that was added
            listView.expandGroup(mIndex - 1);
        } catch (Exception e) { }

        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The panel closes before the url lookup, so a failed lookup or a listener that
                // was never set still leaves it dismissed.
                dismissDialog();

                try {
                    // groupPosition matches itemList order because the adapter is built from this
                    // same list.
                    String url = itemList.get(groupPosition).getChildItem(childPosition).url;
                    listener.onItemClick(url);
                } catch (Exception e) {

                }

                // Returning false leaves the click unconsumed.
                return false;
            }
        });

        // Hides the panel and tells the host activity to hide its close view.
        view.findViewById(R.id.close_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast on the next line requires the constructor's context to be a
                // MyWebViewActivity.
                dismissDialog();
                ((MyWebViewActivity)context).setCloseViewVisibility(false);
            }
        });
    }

    public void showDialog() {
        // The view becomes visible first and then gets the slide-in animation.
        Animation mAnimation = AnimationUtils.loadAnimation(context, R.anim.plugin_in_from_bottom);
        view.setVisibility(View.VISIBLE);
        view.setAnimation(mAnimation);
    }

    public void dismissDialog() {
        // The slide-out animation is set before the view is set to GONE.
        Animation mAnimation = AnimationUtils.loadAnimation(context, R.anim.plugin_out_to_bottom);
        view.setAnimation(mAnimation);
        view.setVisibility(View.GONE);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the empty_info text in place of the list.
     */
    public void setEmpty() {
        listView.setVisibility(View.GONE);
        ((TextView)view.findViewById(R.id.empty_info)).setVisibility(View.VISIBLE);
    }

    /**
     * Undoes setEmpty: the list shows and empty_info is hidden.
     */
    public void setNoEmpty() {
        listView.setVisibility(View.VISIBLE);
        ((TextView)view.findViewById(R.id.empty_info)).setVisibility(View.GONE);
    }

    /**
     * Receives the url of the tapped child entry.
     */
    public interface OnItemClickListener {
        void onItemClick(String url);
    }
}
