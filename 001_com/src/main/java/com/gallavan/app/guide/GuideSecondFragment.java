/*
 * Last guide page: it colours the tail of its title and wires a confirm button. Tapping the button
 * routes to the home screen, calls hide on the shared GuideManager, and finishes the hosting
 * activity, so the guide is closed once home has been requested.
 */
package com.gallavan.app.guide;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gallavan.app.databinding.AppGuideSecondLayoutBinding;
import com.gallavan.app.guide.model.GuideManager;
import com.gallavan.core.router.RouterManager;
import com.gallavan.core.ui.BaseFragment;
import com.dalrarix.router.GoRouter;
import com.dalrarix.router.model.Card;

public class GuideSecondFragment extends BaseFragment<AppGuideSecondLayoutBinding> {

    public static GuideSecondFragment getInstance() {
        return new GuideSecondFragment();
    }

    @Override
    protected AppGuideSecondLayoutBinding createViewBinding(ViewGroup container) {
        return AppGuideSecondLayoutBinding.inflate(getLayoutInflater(), container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SpannableString spannableString = new SpannableString("购物党专享红包");
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#27B5A4"));
        // The span runs from index 3 to the text's length, so with seven characters the last four
        // are coloured, and the end tracks the text length.
        spannableString.setSpan(foregroundColorSpan, 3, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.getViewBinding().title.setText(spannableString);

        // The click handler only forwards to onClickSure, which keeps the navigation steps in one
        // method.
        this.getViewBinding().sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickSure();
            }
        });
    }

    private void onClickSure() {
        // Builds a route card for the "/app/home" path and hands it, with no extra argument, to
        // the shared RouterManager.
        Card card = GoRouter.getInstance().build("/app/home");
        RouterManager.shared().startActivity(getActivity(), card, null);
        GuideManager.shared().hide();
        // The activity is read again and null-checked, because the fragment may already be
        // detached, in which case getActivity returns null.
        Activity activity = getActivity();
        if (activity != null) activity.finish();
    }
}
