/*
 * Shows the full-screen first-run guide: four drawable pages are loaded into ImageViews through
 * SPicasso and shown in a ViewPager. The anonymous page listener tracks the current page and
 * whether a drag has moved the pager. When scrolling settles idle on the last page after a drag
 * that did not move it, moveNext runs the same cached-login check as LauncherActivity and finishes
 * this activity.
 */
package com.lorvomex.cloudmaintain.base.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lorvomex.cloudmaintain.R;
import com.lorvomex.cloudmaintain.base.CmBaseActivity;
import com.seltefen.image.ViewPagerAdapter;
import com.lorvomex.cloudmaintain.biz.ui.ContainerActivity;
import com.lorvomex.cloudmaintain.biz.utils.UserUtils;
import com.seltefen.base.net.picasso.SPicasso;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends CmBaseActivity {
    private ViewPager viewPager;
    /**
     * Holds the page drawables; its size also sets the last-page index that the listener checks.
     */
    private ArrayList<Integer> dataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcome);

        initView();
        fillData();
    }

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    private void fillData() {
        dataList = new ArrayList<>();
        List<View> viewList = new ArrayList<>();

        dataList.add(R.drawable.ad0);
        dataList.add(R.drawable.ad1);
        dataList.add(R.drawable.ad2);
        dataList.add(R.drawable.ad3);
        for (Integer resId : dataList) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Each drawable is decoded to fit 800×1280 and cropped to fill that size, which keeps
            // each page's bitmap to that bound.
            SPicasso.with(this)
                    .load(resId.intValue())
                    .resize(800, 1280)
                    .centerCrop()
                    .into(imageView);
            viewList.add(imageView);
        }

        ViewPagerAdapter adapter = new ViewPagerAdapter(viewList);
        viewPager.setAdapter(adapter);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // canScroll survives only a drag that never moves the pager: a drag sets it true, and
            // any nonzero offset in onPageScrolled resets it. So swiping from page 2 onto the last
            // page does not leave the guide. A further swipe on the last page does, because the
            // pager cannot move there and the offset stays 0.
            boolean canScroll = false;
            int scrollPosition;
            float mPositionOffset;
            int mPositionOffsetPixels;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                scrollPosition = position;
                mPositionOffset = positionOffset;
                mPositionOffsetPixels = positionOffsetPixels;
                canScroll = canScroll && mPositionOffset == 0 && mPositionOffset == 0;
            }

            @Override
            public void onPageSelected(int i) {
                scrollPosition = i;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (ViewPager.SCROLL_STATE_DRAGGING == state) {
                    canScroll = true;
                }
                // Example with four pages: after a drag on index 3 with no movement, the pager
                // goes idle with scrollPosition 3, which equals size - 1, and canScroll true, so
                // moveNext runs.
                if (state == ViewPager.SCROLL_STATE_IDLE && scrollPosition == dataList.size() - 1 && canScroll) {
                    moveNext();
                }
            }
        });
    }

    private void moveNext() {
        UserUtils.loginValid(new UserUtils.LoginValidListener() {
            @Override
            public void checker(boolean cacheValid) {
                if (cacheValid) {
                    Intent intent = new Intent(WelcomeActivity.this, ContainerActivity.class);
                    startActivity(intent);
                }
            }
        }, LoginModuleActivity.class);
        finish();
    }
}
