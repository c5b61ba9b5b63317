/*
 * Shows images from a list of paths by hosting an SImagePreviewFragment built from the position
 * and path list in the launching intent, which the static starters build. When the delete flag is
 * set, a menu action opens a confirmation dialog. Confirming posts the fragment's current position
 * on the event bus under IMG_DELETE and closes the screen. The activity registers with EventBus in
 * onCreate and unregisters in onDestroy, so the bus drops its reference before the activity is
 * gone.
 */
package com.lorvomex.cloudmaintain.widgets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.lorvomex.cloudmaintain.R;
import com.lorvomex.cloudmaintain.constants.EventTag;
import com.seltefen.base.ui.SeltefenActivity;
import com.seltefen.image.SImagePreviewFragment;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

public class PreviewActivity extends SeltefenActivity {
    private FrameLayout container;
    private SImagePreviewFragment fragment;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private boolean isShowDelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        EventBus.getDefault().register(this);
        container = (FrameLayout) findViewById(R.id.container);
        // Missing extras fall back to position 0 and no delete action, while a missing path list
        // comes back as null and is passed on as is.
        int position = getIntent().getIntExtra("position",0);
        isShowDelete = getIntent().getBooleanExtra("isShowDelete",false);
        ArrayList<String> pathList = getIntent().getStringArrayListExtra("pathList");
        fragment = SImagePreviewFragment.newInstance(position,pathList);
        fragmentManager = getSupportFragmentManager();
        // The transaction uses replace rather than add. After recreation, any fragment restored
        // into the container is swapped for the new one instead of a second one being stacked on
        // top.
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container,fragment);
        fragmentTransaction.commit();

        initActionBar();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * This starter does not set isShowDelete, so the preview opens with the delete action hidden.
     */
    public static void startPreviewActivity(Context context,int position,
                                            ArrayList<String> pathList) {
        Intent intent = new Intent(context,PreviewActivity.class);
        intent.putExtra("position",position);
        intent.putStringArrayListExtra("pathList",pathList);
        context.startActivity(intent);
    }

    public static void startPreviewActivity(Context context, int position, ArrayList<String> pathList,boolean isShowDelete) {
        Intent intent = new Intent(context,PreviewActivity.class);
        intent.putExtra("position",position);
        intent.putExtra("isShowDelete",isShowDelete);
        intent.putStringArrayListExtra("pathList",pathList);
        context.startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The up arrow just finishes this screen instead of navigating to a parent activity.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void initActionBar(){
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.detail_str);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Runs after onCreate, so isShowDelete is already read from the intent. The crop menu's
        // submit item is reused and retitled as the delete action.
        if (isShowDelete) {
            getMenuInflater().inflate(R.menu.image_crop_menu,menu);
            MenuItem item = menu.findItem(R.id.submit);
            item.setTitle(R.string.delete_str);
            item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    showTipDialog();
                    // Returning false leaves the click unconsumed, so it also reaches
                    // onOptionsItemSelected, which passes this id to the superclass.
                    return false;
                }
            });
        }

        return super.onCreateOptionsMenu(menu);
    }

    private void showTipDialog() {
        TipDialogFragment tipDialogFragment = TipDialogFragment.newInstance(getString(R.string.sure_delete),"");
        tipDialogFragment.addOnExitListener(new TipDialogFragment.OnTipDialogClickListener() {
            @Override
            public void submit() {
                // The fragment's position is read at confirmation time, so a user who swiped to
                // another image deletes the image on screen, not the starting one.
                EventBus.getDefault().post(fragment.getPosition(),EventTag.IMG_DELETE);
                finish();
            }
        });
        tipDialogFragment.show(getSupportFragmentManager(),TipDialogFragment.class.getSimpleName());
    }
}
