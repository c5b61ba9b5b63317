package com.lorvomex.cloudmaintain.test;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.lorvomex.cloudmaintain.R;
import com.lorvomex.cloudmaintain.base.CmBaseActivity;
import com.lorvomex.cloudmaintain.test.adapter.ImageItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class ImageViewListActivity extends CmBaseActivity {

    // 外层下拉刷新布局
    private PtrClassicFrameLayout ptrFrame;
    // 内容列表对象
    private ListView lvContent;
    private RelativeLayout activity_image_view_list;
    private BaseAdapter adapter ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view_list);
        initView();
    }

    private void initView() {
        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptrFrame);
        lvContent = (ListView) findViewById(R.id.lvContent);
        activity_image_view_list = (RelativeLayout) findViewById(R.id.activity_image_view_list);
        // The adapter and the task share this one list instance. Filling it on the main thread and
        // then notifying the adapter refreshes the rows without needing a new adapter.
        final List<String> dataList = new ArrayList<String>();
        adapter = new ImageItemAdapter(this,dataList);
        lvContent.setAdapter(adapter);

        new AsyncTask<Void, Void, List<String>>(){
            @Override
            protected List<String> doInBackground(Void... params) {
                List<String> tempList = new ArrayList<String>();
                // This fills ten identical entries of a single sample image URL.
                for (int i = 0; i < 10; i++) {
                    tempList.add("http://img4q.duitang.com/uploads/item/201505/15/20150515170653_eYcQA.jpeg");
                }
                return tempList;
            }

            @Override
            protected void onPostExecute(List<String> tempList) {
                super.onPostExecute(tempList);
                // onPostExecute runs on the main thread, which is where the adapter's list may
                // change and the ListView has to be told that its data changed.
                dataList.addAll(tempList);
                adapter.notifyDataSetChanged();
            }
        }.execute();

    }
}
