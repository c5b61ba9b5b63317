// Stand-in for the image selector screen (com.yongchun.library.view.ImageSelectorActivity): lists
// the picture files on the device (Pictures and DCIM folders, newest first), lets the user pick
// up to maxSelectNum of them and returns RESULT_OK with their paths in the "outputList" extra.
// Camera, preview and crop are not offered.
package com.yongchun.library.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ImageSelectorActivity extends Activity {
    public static final int REQUEST_IMAGE = 66;
    public static final String REQUEST_OUTPUT = "outputList";
    public static final int MODE_SINGLE = 2;
    private static final String EXTRA_MAX_SELECT_NUM = "MaxSelectNum";
    private static final String EXTRA_SELECT_MODE = "SelectMode";

    private final ArrayList<String> images = new ArrayList<>();
    private ListView listView;
    private int maxSelectNum;

    /**
     * The enableCamera, enablePreview and enableCrop arguments are dropped here; only maxSelectNum
     * and mode are put in the intent.
     */
    public static void start(Activity activity, int maxSelectNum, int mode, boolean enableCamera,
                             boolean enablePreview, boolean enableCrop) {
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra(EXTRA_MAX_SELECT_NUM, maxSelectNum);
        intent.putExtra(EXTRA_SELECT_MODE, mode);
        activity.startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxSelectNum = Math.max(1, getIntent().getIntExtra(EXTRA_MAX_SELECT_NUM, 9));
        final boolean single = getIntent().getIntExtra(EXTRA_SELECT_MODE, 1) == MODE_SINGLE;
        scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        Collections.sort(images, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return Long.compare(new File(b).lastModified(), new File(a).lastModified());
            }
        });
        List<String> names = new ArrayList<>();
        for (String path : images) names.add(new File(path).getName());

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView empty = new TextView(this);
        empty.setText("No pictures");
        listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, single ? android.R.layout.simple_list_item_1
                : android.R.layout.simple_list_item_multiple_choice, names));
        listView.setChoiceMode(single ? ListView.CHOICE_MODE_NONE : ListView.CHOICE_MODE_MULTIPLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (single) {
                    finishWith(Collections.singletonList(images.get(position)));
                } else if (listView.getCheckedItemCount() > maxSelectNum) {
                    listView.setItemChecked(position, false);
                    Toast.makeText(ImageSelectorActivity.this, "At most " + maxSelectNum, Toast.LENGTH_SHORT).show();
                }
            }
        });
        root.addView(empty);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        listView.setEmptyView(empty);
        if (!single) {
            Button done = new Button(this);
            done.setText(android.R.string.ok);
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<String> picked = new ArrayList<>();
                    for (int i = 0; i < images.size(); i++) {
                        if (listView.isItemChecked(i)) picked.add(images.get(i));
                    }
                    if (!picked.isEmpty()) finishWith(picked);
                }
            });
            root.addView(done);
        }
        setContentView(root);
    }

    /**
     * Walks the folder tree and picks files by extension, unlike the library, which reads its
     * image list from MediaStore, so pictures outside Pictures and DCIM never appear.
     */
    private void scan(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            String name = f.getName().toLowerCase();
            if (f.isDirectory()) scan(f);
            else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".webp") || name.endsWith(".gif") || name.endsWith(".bmp")) images.add(f.getAbsolutePath());
        }
    }

    private void finishWith(List<String> paths) {
        setResult(RESULT_OK, new Intent().putExtra(REQUEST_OUTPUT, new ArrayList<>(paths)));
        finish();
    }
}
