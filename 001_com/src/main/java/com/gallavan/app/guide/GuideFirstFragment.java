/*
 * First guide page: it inflates its layout through the base fragment, then colours the start of
 * its title once the view exists.
 */
package com.gallavan.app.guide;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gallavan.app.databinding.AppGuideFirstLayoutBinding;
import com.gallavan.core.ui.BaseFragment;

public class GuideFirstFragment extends BaseFragment<AppGuideFirstLayoutBinding> {

    public static GuideFirstFragment getInstance() {
        return new GuideFirstFragment();
    }

    @Override
    protected AppGuideFirstLayoutBinding createViewBinding(ViewGroup container) {
        // The view is not attached here, because the pager's container adds it itself.
        return AppGuideFirstLayoutBinding.inflate(getLayoutInflater(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SpannableString spannableString = new SpannableString("历史价格查询");
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#27B5A4"));
        // Indices 0 to 4 (end exclusive) colour the first four of the six characters, and
        // exclusive edges keep text inserted at either end uncoloured.
        spannableString.setSpan(foregroundColorSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.getViewBinding().title.setText(spannableString);
    }
}
