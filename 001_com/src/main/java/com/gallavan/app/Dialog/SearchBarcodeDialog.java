/*
 * Shows the product found by a barcode scan, with its scanned title and an optional firm name, and
 * offers two search choices. The dialog is built and wired entirely in the constructor, then shown
 * and hidden through showDialog and dismissDialog. Each button forwards to a listener that the
 * caller supplies. The handlers read the listener fields only when clicked, so the setters must
 * run before the user taps or cancels.
 */
package com.gallavan.app.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavan.app.Network.WebOperations.GetSearchProductListOperation;
import com.gallavan.app.R;

public class SearchBarcodeDialog {

    private Context context;
    /**
     * Filled in by the caller. Its title is both displayed and handed to the taobao listener.
     */
    private GetSearchProductListOperation.SearchProductData data;
    private Dialog dialog;
    private View view;
    private OnGallaVanSearchBtnClickListener gallavanClickListener;
    private OnTaobaoSearchBtnClickListener taobaoClickListener;

    /**
     * 点击在购物党搜索按钮的接口
     */
    public interface OnGallaVanSearchBtnClickListener {
        public void onClick();
    }

    /**
     * 点击在淘宝搜索按钮的接口
     */
    public interface OnTaobaoSearchBtnClickListener {
        public void onClick(String title);
    }

    public SearchBarcodeDialog(Context context,
            GetSearchProductListOperation.SearchProductData data) {
        this.context = context;
        this.data = data;
        // The SelectScreenDialog style is used, and the window is then sized to fill the screen.
        dialog = new Dialog(this.context, R.style.SelectScreenDialog);
        view = LayoutInflater.from(this.context).inflate(R.layout.search_barcode_dialog_view, null);
        dialog.setContentView(view);
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        dialogInitial();
    }

    private void dialogInitial() {
        TextView titleView = (TextView)view.findViewById(R.id.title);
        titleView.setText(data.title_by_scanner);
        // The firm-name row is made visible only when firm_name has text. For null or empty it
        // keeps the layout's default visibility.
        if (!TextUtils.isEmpty(data.firm_name)) {
            LinearLayout layout = (LinearLayout)view.findViewById(R.id.firm_name_layout);
            layout.setVisibility(View.VISIBLE);
            TextView firmNameView = (TextView)view.findViewById(R.id.firm_name);
            firmNameView.setText(data.firm_name);
        }
        // 点击在购物党搜索按钮
        view.findViewById(R.id.gallavan_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only signals the choice. The caller already holds the scan data.
                gallavanClickListener.onClick();
            }
        });
        // 点击在淘搜索按钮
        view.findViewById(R.id.taobao_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands over the scanned title, which is the text that search will use.
                taobaoClickListener.onClick(data.title_by_scanner);
            }
        });
        // 点击其他区域，则认为选择在购物党搜索
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Toast.makeText(context, "展示购物党搜索结果", Toast.LENGTH_SHORT).show();
                gallavanClickListener.onClick();
            }
        });

    }

    public void showDialog() {
        dialog.show();
    }

    /**
     * A programmatic dismiss does not fire the cancel listener, so the fallback search does not
     * run on this path.
     */
    public void dismissDialog() {
        dialog.dismiss();
    }

    public void setOnGallaVanSearchBtnClickListener(OnGallaVanSearchBtnClickListener gallavanClickListener) {
        this.gallavanClickListener = gallavanClickListener;
    }

    public void setOnTaobaoSearchBtnClickListener(OnTaobaoSearchBtnClickListener taobaoClickListener) {
        this.taobaoClickListener = taobaoClickListener;
    }

}
