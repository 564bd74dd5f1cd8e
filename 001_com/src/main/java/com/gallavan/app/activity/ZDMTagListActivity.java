/*
 * Shows a list of items for one tag by handing the tag passed in the launch intent to a list
 * fragment. The FilterItem and an int type, defaulting to 0, are copied into the fragment's
 * arguments under the same keys, and the tag name becomes the title. Without the filter extra only
 * the back button works.
 */
package com.gallavan.app.activity;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallavan.app.R;
import com.gallavan.app.activity.fragment.ZDMTagListFragment;
import com.gallavan.app.network.FilterNetwork;

public class ZDMTagListActivity extends BaseActivity {

    public static final String ZDM_FILTER = "_zdm_filter";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zdm_tag_list);
        setup();
    }

    private void setup() {
        ImageView backBtn = (ImageView) findViewById(R.id.back);
        TextView title = (TextView)findViewById(R.id.title);
        backBtn.setOnClickListener(new View.OnClickListener() {

            // 关闭该页面
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Bundle data = getIntent().getExtras();
        if (data != null && data.containsKey(ZDM_FILTER)) {
            FilterNetwork.FilterItem item = data.getParcelable(ZDM_FILTER);
            int type = data.getInt("_zdm_type", 0);

            // 标题
            title.setText("标签：" + item.name);

            ZDMTagListFragment fragment = new ZDMTagListFragment();
            Bundle argus = new Bundle();

            // 附加数据源
            argus.putParcelable(ZDM_FILTER, item);
            argus.putInt("_zdm_type", type);
            fragment.setArguments(argus);

            // After recreation the fragment manager restores the existing fragment, so a new one
            // is added only while the container is empty to avoid duplicates.
            if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
                getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
            }
        }
    }
}
