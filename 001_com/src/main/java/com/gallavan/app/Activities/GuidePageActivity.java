/*
 * Shows a full-screen guide of slidable pages with a row of four dot indicators, and hands off to
 * the tab host when the user is done. Each page change reported by the SlidePageView goes to
 * updateDotView. That method highlights the matching dot for positions 0 to 3 and hides the whole
 * dot row for any other position. The finish button stores in shared preferences that the guide
 * has been shown, opens the tab host at index 0, and then finishes this activity.
 */
package com.gallavan.app.Activities;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.w.song.widget.scroll.SlidePageView;

import com.gallavan.app.Activities.Base.GallaVanActivity;
import com.gallavan.app.GallaVanLog;
import com.gallavan.app.R;
import com.gallavan.app.Utility.ActivityUtility;
import com.gallavan.app.Utility.SharedPreUtility;

public class GuidePageActivity extends GallaVanActivity{
	
	private SlidePageView slidePageView;
	private RelativeLayout dotLayout;
	private ImageView dotView_1;
	private ImageView dotView_2;
	private ImageView dotView_3;
	private ImageView dotView_4;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for as long as the guide is on screen.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.guide_page_view);
        
        slidePageView = (SlidePageView) findViewById(R.id.slide_view);
        dotLayout = (RelativeLayout) findViewById(R.id.dot_layout);
        dotView_1 = (ImageView) findViewById(R.id.dot_view_1);
        dotView_2 = (ImageView) findViewById(R.id.dot_view_2);
        dotView_3 = (ImageView) findViewById(R.id.dot_view_3);
        dotView_4 = (ImageView) findViewById(R.id.dot_view_4);
        
        slidePageView.setOnPageViewChangedListener(new SlidePageView.OnPageViewChangedListener() {
			@Override
			public void OnPageViewChanged(int currPagePosition, View currPageView) {
				GallaVanLog.log("currPagePosition",String.valueOf(currPagePosition));
				updateDotView(currPagePosition);
			}
		});
        
        findViewById(R.id.finish_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The flag is saved before navigating away. Finishing removes the guide from the
				// back stack, so pressing Back in the tab host does not return here.
				SharedPreUtility.getSharedPre(GuidePageActivity.this).setGuidePageShowed();
				ActivityUtility.gotoTabHostActivity(GuidePageActivity.this, 0);
				GuidePageActivity.this.finish();
			}
		});
    }
	
	/**
	 * For example, position 2 sets all four dots to normal and then highlights only the third.
	 * Position 4, or any negative value, skips the branch and hides the dot row.
	 */
	private void updateDotView(int currPagePosition){
		if(currPagePosition >=0 && currPagePosition <= 3){
			//show dot view
			dotLayout.setVisibility(View.VISIBLE);
			
			// All four dots are reset first because the highlight from the previous page would
			// otherwise stay lit beside the new one.
			dotView_1.setImageResource(R.drawable.slide_page_dot_normal);
			dotView_2.setImageResource(R.drawable.slide_page_dot_normal);
			dotView_3.setImageResource(R.drawable.slide_page_dot_normal);
			dotView_4.setImageResource(R.drawable.slide_page_dot_normal);
			
			if(currPagePosition == 0){
				dotView_1.setImageResource(R.drawable.slide_page_dot_highlight);
			}else if(currPagePosition == 1){
				dotView_2.setImageResource(R.drawable.slide_page_dot_highlight);
			}else if(currPagePosition == 2){
				dotView_3.setImageResource(R.drawable.slide_page_dot_highlight);
			}else if(currPagePosition == 3){
				dotView_4.setImageResource(R.drawable.slide_page_dot_highlight);
			}
			
		}else{
			//hide dot view
			dotLayout.setVisibility(View.GONE);
		}
	}
}
