/*
 * Shows a small bar at the bottom of an activity's window when a URL matches a jump rule that
 * opens with the JINGDONG or TAOBAO SDK and AppPackageUtil reports the matching app.
 * show(Activity, String) classifies the URL through isSatate, checks the app, styles the title and
 * background for the state, then calls show(Activity) to attach the view to the decor view; in
 * every other case it calls dismiss. The URL stored during classification is what a title tap
 * passes to the CallBack.
 */
package com.gallavan.app.detail.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.gallavan.app.detail.R;
import com.gallavan.core.AppPackageUtil;
import com.gallavan.core.model.JumpTypeManager;
import com.gallavan.core.model.JumpTypeRegex;

import java.util.List;
import java.util.regex.Pattern;

public class ComeBackAppView extends ConstraintLayout {
    private static final String TAG = "ComeBackAppView";
    /**
     * Set by show(Activity); cleared by dismiss only when the view actually had a parent.
     */
    private boolean isShow;

    private enum State{
        TAOBAO,
        JINGDONG
    }
    public interface CallBack{
        void onClickComeBack(String url);
    }

    /**
     * Holds the last URL passed to isSatate, even an empty or unmatched one; it is handed to the
     * CallBack on a title tap.
     */
    private String url;
    private ViewGroup root;
    private TextView tvTitle;

    private State state;
    private CallBack callBack;

    public ComeBackAppView(Context context) {
        this(context,null);
    }

    public ComeBackAppView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ComeBackAppView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the layout into this view, so both ids must exist in it; otherwise tvTitle is
        // null and the setOnClickListener call throws.
        inflate(context,R.layout.detail_come_back_apps_layout,this);
        root = findViewById(R.id.root);
        tvTitle = findViewById(R.id.title);
        tvTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before setCallBack, or after null was passed to it, are ignored.
                if (callBack!=null){
                    callBack.onClickComeBack(url);
                }
            }
        });
    }

    /**
     * Tries rules in the order toRegexs returns them. The first rule whose regex matches and that
     * opens with one of the two SDKs decides the result; a matching rule with neither SDK is
     * skipped. It returns null for an empty URL, when there are no rules, or when no rule
     * qualifies. For example, if the first matching rule reports openWithJDSdk, the result is
     * JINGDONG even when a later rule would give TAOBAO.
     */
    private State isSatate(String url){
        this.url = url;
        if (TextUtils.isEmpty(url)) return null;

        List<JumpTypeRegex> res = JumpTypeManager.shared().toRegexs();
        if (res == null || res.isEmpty()) return null;

        for (JumpTypeRegex re : res){
            String pattern = re.regex;
            if (TextUtils.isEmpty(pattern)) continue;
            Pattern p = Pattern.compile(pattern);
            // find() accepts a match anywhere in the URL, not only a match of the whole string.
            if (p == null || !p.matcher(url).find()) continue;

            // If one rule reports both SDKs, JINGDONG wins because it is checked first.
            if (re.openWithJDSdk()){
                this.state = State.JINGDONG;
                return State.JINGDONG;
            }

            if (re.openWithTaoBaoSdk()){
                return State.TAOBAO;
            }
        }

        return null;
    }

    public void show(Activity activity){
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;
        lp.bottomMargin = getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_140);
        if (decorView!=null){
            // Any view already tagged with TAG is removed before this view is tagged and added, so
            // a repeated call replaces the bar rather than stacking a second one.
            View v = decorView.findViewWithTag(TAG);
            if (v!=null){
                decorView.removeView(v);
            }
            this.setTag(TAG);
            decorView.addView(this,lp);
            isShow = true;

        }
    }

    public boolean isShow() {
        return isShow;
    }

    public void dismiss(){
        ViewGroup parent = (ViewGroup) getParent();
        // With no parent nothing is removed and isShow keeps its value.
        if (parent!=null) {
            parent.removeView(this);
            isShow =false;
        }
    }

    public void show(Activity activity,String url){
        state = isSatate(url);
        if (state == null){
            dismiss();
            return;
        }

        // canShow stays false unless AppPackageUtil reports the app for the state; for example, a
        // TAOBAO URL without AppPackageUtil.App.TaoBao dismisses the bar.
        boolean canShow = false;
        switch (state){
            case TAOBAO:
                canShow = AppPackageUtil.getInstance().hasApp(AppPackageUtil.App.TaoBao);
                break;
            case JINGDONG:
                canShow = AppPackageUtil.getInstance().hasApp(AppPackageUtil.App.JD);
                break;
        }

        if (!canShow){
            dismiss();
            return;
        }

        switch (state){
            case JINGDONG:
                // Each branch sets both the root and title backgrounds, so no styling carries over
                // from an earlier state. Here the title background becomes color 0, which is
                // transparent, over an image on root.
                tvTitle.setText("返回京东");
                root.setBackgroundResource(R.mipmap.detail_come_back_jd_icon);
                tvTitle.setBackgroundColor(0);
                show(activity);
                break;
            case TAOBAO:
                tvTitle.setText("返回淘宝");
                root.setBackgroundResource(R.drawable.come_back_shadow_background);
                tvTitle.setBackgroundResource(R.drawable.come_back_taobao_background);
                show(activity);
                break;
            default:
                dismiss();
                break;
        }
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
