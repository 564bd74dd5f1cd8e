/*
 * Screen that hosts a collection list fragment and switches it between a default mode and an edit
 * mode. Clicks on back, edit, select-all and delete all arrive at one onClick dispatcher. Edit
 * mode shows a bottom bar, pads the container above it and tells the fragment to change mode. The
 * fragment reports back through the Callback methods: selection changes enable or grey out the
 * delete button, and a finished delete switches the screen out of edit mode. When started with the
 * price-down extra, it flags a new fragment and clears the stored price-down count.
 */
package com.gallavan.app.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallavan.app.R;
import com.gallavan.app.activity.fragment.MineCollectionFragment;
import com.gallavan.app.model.PriceDownNumModel;
import com.gallavan.app.model.manager.ConfigManager;
import com.gallavan.app.tool.GWDUI;

public class MineCollectionActivity extends BaseActivity implements View.OnClickListener, MineCollectionFragment.Callback {

    /**
     * Only the presence of this intent extra is checked, never its value; the same key is reused
     * as the fragment argument key.
     */
    public static final String SET_PRICE_DOWN = "_set_price_down";

    private FrameLayout mContainer;
    private TextView mEditBtn, mDelBtn;
    private LinearLayout mBottombar;
    /**
     * Starts in Default and changes only in toggleEditMode, so it stays in step with the button
     * text and bottom bar.
     */
    private EditMode mEditMode = EditMode.Default;
    private MineCollectionFragment mFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_collection);
        setup();
    }

    @Override
    public void onDeleteActionDone() {
        // Leaves edit mode only if the current mode is Editing; if the fragment is loading,
        // toggleEditMode returns early and the mode stays Editing.
        toggleEditMode();
    }

    @Override
    public void onAdapterSelectedChanged(boolean hasSelected) {
        setDeleteBtnEnabled(hasSelected);
    }

    /**
     * Disabling only clears clickability and swaps the background colour; the view itself stays
     * enabled.
     */
    private void setDeleteBtnEnabled(boolean enabled) {
        mDelBtn.setClickable(enabled);
        if (enabled) {
            mDelBtn.setBackgroundColor(getResources().getColor(R.color.colorMain));
        } else {
            mDelBtn.setBackgroundColor(getResources().getColor(R.color.unable));
        }
    }

    private void toggleEditMode() {
        // While the fragment is loading, edit taps are ignored, so the mode cannot change
        // mid-load.
        if (mFragment.loadingNow()) return;
        if (mEditMode == EditMode.Default) {
            // With an empty list the tap does nothing, so edit mode is never entered with no
            // items.
            if (!mFragment.dataEmpty()) {
                mEditMode = EditMode.Editing;
                mEditBtn.setText(R.string.done);
                mBottombar.setVisibility(View.VISIBLE);
                // The 48dp bottom padding keeps the last list items from sitting under the bottom
                // bar.
                mContainer.setPadding(0, 0, 0, GWDUI.dpToPx(this, 48.0F));

                // Delete starts greyed out because nothing is selected yet;
                // onAdapterSelectedChanged enables it later.
                setDeleteBtnEnabled(false);
                mFragment.setEditMode();
            }
        } else {
            mEditMode = EditMode.Default;
            mEditBtn.setText(R.string.edit);
            mBottombar.setVisibility(View.GONE);

            mContainer.setPadding(0, 0, 0, 0);
            mFragment.setDefaultMode();
        }
    }

    private void delBtnDidClicked() {
        // Delete taps during loading are dropped before any confirmation dialog appears.
        if (mFragment.loadingNow()) return;
        new AlertDialog.Builder(this)
                .setTitle("确定删除 ?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The fragment deletes only after the positive button is pressed; the
                        // negative button just dismisses.
                        mFragment.onDeleteBtnClick();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.edit:
                toggleEditMode();
                break;
            case R.id.all_action:
                mFragment.onAllSelectBtnClick();
                break;
            case R.id.del_action:
                delBtnDidClicked();
                break;
            default:
                break;
        }
    }

    private void setup() {
        mContainer = findViewById(R.id.container);
        ImageView backBtn = findViewById(R.id.back);
        mEditBtn = findViewById(R.id.edit);
        mBottombar = findViewById(R.id.bottom_bar);
        TextView allBtn = findViewById(R.id.all_action);
        mDelBtn = findViewById(R.id.del_action);

        backBtn.setOnClickListener(this);
        mEditBtn.setOnClickListener(this);
        allBtn.setOnClickListener(this);
        mDelBtn.setOnClickListener(this);

        // After recreation the fragment manager has already restored the old fragment into the
        // container, so reusing it avoids adding a second copy on top.
        Fragment existing = getSupportFragmentManager().findFragmentById(R.id.container);
        boolean restored = existing instanceof MineCollectionFragment;
        mFragment = restored ? (MineCollectionFragment) existing : new MineCollectionFragment();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey(SET_PRICE_DOWN)) {
            Bundle argu = new Bundle();
            argu.putBoolean(SET_PRICE_DOWN, true);
            // Only a new fragment gets arguments; a restored one keeps the arguments it was saved
            // with.
            if (!restored) mFragment.setArguments(argu);

            PriceDownNumModel model = new PriceDownNumModel(this);
            // The price-down count is reset both in the model and in the user config.
            model.clearNum();
            ConfigManager.sharedUserManager(this).setMineCollectionPriceDownCnt(0);
        }

        if (!restored) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, mFragment)
                    .commit();
        }
    }

    public enum EditMode {
        Default,
        Editing,
    }
}
