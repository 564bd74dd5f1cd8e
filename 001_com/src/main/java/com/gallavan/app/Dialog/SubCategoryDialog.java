/*
 * Shows a category title over a grid of its sub-categories, four per row, and reports which one
 * the user taps. setContent stores the data and builds a new dialog each time, so it must be
 * called before showDialog. Rows are inflated from a four-cell template and filled slot by slot.
 * Each cell gets a name and an icon, which is either a default drawable or an image fetched from
 * its URL through ImageLoader. A tap dismisses the dialog and passes the category's id, name and
 * type to the listener.
 */
package com.gallavan.app.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallavan.app.Image.ImageLoader;
import com.gallavan.app.Network.WebOperations.GetCategoryOperation.Category;
import com.gallavan.app.R;
import com.gallavan.app.View.WebImageView;

import java.util.ArrayList;

public class SubCategoryDialog {

    private Context context;
    private Dialog dialog;
    private String categoryName;
    private ArrayList<Category> subCategoryList;
    private View view;

    /**
     * These three arrays run in parallel. Index i % 4 picks the cell container, the icon view and
     * the name view of the same slot in a row.
     */
    private int[] LAYOUTS_IDS = {R.id.item_1, R.id.item_2, R.id.item_3, R.id.item_4};
    private int[] ICONS_IDS = {R.id.image_1, R.id.image_2, R.id.image_3, R.id.image_4};
    private int[] NAMES_IDS = {R.id.name_1, R.id.name_2, R.id.name_3, R.id.name_4};

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        public void onItemClick(String string, String cate_name, String type);
    }

    public SubCategoryDialog(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setContent(
        String categoryName,
        ArrayList<Category> subcategoryList
    ) {
        this.categoryName = categoryName;
        this.subCategoryList = subcategoryList;
        dialogInitial();
    }

    /**
     * The tag read here is the Category set on each cell inside dialogInitial. category_id is
     * passed as the first argument.
     */
    private OnClickListener listener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog.dismiss();
            Category category = (Category)v.getTag();
            onItemClickListener.onItemClick(category.category_id, category.name, category.type);
        }
    };

    private void dialogInitial() {
        dialog = new Dialog(context, R.style.SelectScreenDialog);
        view = LayoutInflater.from(context).inflate(R.layout.sub_category_dialog_view, null);
        dialog.setContentView(view);
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // 设置分类名称
        TextView categoryNameView = (TextView)view.findViewById(R.id.category_name);
        categoryNameView.setText(this.categoryName);
        // 设置子分类相关UI
        LinearLayout subCategoryLineView = null;
        // A null subCategoryLineView means the next item needs a new row. The loop inflates one
        // and appends it to the container.
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // For six items: i=0 inflates row one and i=0..3 fill its four slots; i=3 resets the row;
        // i=4 inflates row two and i=4..5 fill slots 0 and 1. The last two cells keep the layout's
        // default visibility.
        for (int i = 0; i < subCategoryList.size(); i++) {
            // 新建分类容器
            if (subCategoryLineView == null) {
                subCategoryLineView = (LinearLayout)layoutInflater.inflate(R.layout.sub_category_linear_item_view, null);
                LinearLayout scrollViewChildLinearLayout = (LinearLayout)view.findViewById(R.id.sub_category_container_view);
                scrollViewChildLinearLayout.addView(subCategoryLineView, new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            // 子分类信息
            Category c = subCategoryList.get(i);
            // 布局容器
            View item = (View)subCategoryLineView.findViewById(LAYOUTS_IDS[i % 4]);
            // The tag lets the single shared listener tell which category was tapped.
            item.setTag(c);
            // Only cells that receive a category are made visible.
            item.setVisibility(View.VISIBLE);
            item.setOnClickListener(listener);
            // 分类名称
            TextView textView = (TextView)subCategoryLineView.findViewById(NAMES_IDS[i % 4]);
            textView.setText(c.name);
            // 分类图标
            WebImageView imageView = (WebImageView)subCategoryLineView.findViewById(ICONS_IDS[i % 4]);
            // The URL is trimmed before the emptiness check, so a blank URL gets the default icon.
            // image_url must not be null.
            if (TextUtils.isEmpty(c.image_url.trim())) {
                imageView.setImageResource(R.drawable.category_default);
            } else {
                imageView.setNeedEncrypt(false); // 不需要加密
                imageView.setIsPermanent(true); // 需要永久保存
                // The bitmap is cleared before the new URL is set and the loader is asked to fill
                // the view.
                imageView.setImageBitmap(null);
                imageView.setImageURL(c.image_url);
                // 加载图片
                ImageLoader loader = ImageLoader.getInstance(context);
                loader.showImage(imageView);
            }
            // After the fourth slot (i % 4 == 3) the row is closed, so the next item starts a new
            // row.
            if (i % 4 == 3) {
                subCategoryLineView = null;
            }
        }
        // 设置点击关闭按钮
        LinearLayout closeLayout = (LinearLayout)view.findViewById(R.id.close_layout);
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().setWindowAnimations(R.style.dialogInScaleAnim);
    }

    /**
     * dialog is created only by setContent, so that must be called first.
     */
    public void showDialog() {
        dialog.show();
    }

    public void dismissDialog() {
        dialog.dismiss();
    }

}
