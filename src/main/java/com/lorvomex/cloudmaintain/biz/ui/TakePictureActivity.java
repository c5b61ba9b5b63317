/*
 * Lets the user pick images, compresses them, takes a title and content, and uploads the first
 * compressed file with that text. Adding an image goes through the permission flag, the image
 * selector and onActivityResult, which restarts the compression chain. Compressed files fill
 * fileList and their URIs fill imageList; the two lists stay index-aligned for the grid, the
 * preview and deletion by EventBus event. The header's upload button runs check, then a background
 * task whose result dialog either clears the form or offers a retry.
 */
package com.lorvomex.cloudmaintain.biz.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.lorvomex.cloudmaintain.R;
import com.lorvomex.cloudmaintain.base.CmBaseActivity;
import com.lorvomex.cloudmaintain.base.widget.SHeader;
import com.lorvomex.cloudmaintain.biz.utils.PhotoManagement;
import com.lorvomex.cloudmaintain.biz.utils.UserUtils;
import com.lorvomex.cloudmaintain.test.adapter.ImageItemAdapter;
import com.lorvomex.cloudmaintain.widgets.PreviewActivity;
import com.lorvomex.cloudmaintain.widgets.RGridView;
import com.seltefen.base.cus.Seltefen;
import com.seltefen.base.net.picasso.SPicasso;
import com.yongchun.library.view.ImageSelectorActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 拍照界面
 */

public class TakePictureActivity extends CmBaseActivity {


    // 是否获取权限标志
    private boolean grandPermission = true;
    @BindView(R.id.sHeader)
    SHeader sHeader;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.gvPictures)
    RGridView gvPictures;
    @BindView(R.id.etTitle)
    EditText etTitle;
    @BindView(R.id.etContent)
    EditText etContent;


    // 压缩选中图片的索引
    private int index = 0;
    // 保存压缩好的图片列表
    private ArrayList<File> fileList = new ArrayList<>();
    /**
     * Holds file URIs in the same order as fileList. The adapter and the preview read it, and
     * every add or removal is applied to both lists, so one index means the same image in each.
     */
    private ArrayList<String> imageList = new ArrayList<>();
    private ImageItemAdapter adapter;
    /**
     * False while a compression chain runs and after release; check() refuses to upload until it
     * is true.
     */
    private boolean compressFinished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_picture);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        init();


    }

    private void init() {
        adapter = new ImageItemAdapter(this, imageList);
        gvPictures.setAdapter(adapter);
        sHeader.setTitle(getString(R.string.current_photos));
        // Upload from the header always goes through submit, so it only proceeds once check
        // passes.
        sHeader.setRightMenu(-1, getString(R.string.upload_str), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        sHeader.setBackButton(R.drawable.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 判断内容是否合法，如果合法则提交
     */
    private void submit() {
        if (check()) {
            upload();
        }
    }

    /**
     * 检查是否有EditText内容为空，没有则返回true，否则提示Toast
     *
     * @return 结果
     */
    private boolean check() {
        // Checks run in a fixed order and stop at the first failure, so only one toast shows:
        // empty title, empty content, no compressed file, then compression still running. The
        // title and content toasts reuse each field's hint as the message.
        if (TextUtils.isEmpty(etTitle.getText().toString())) {
            Toast.makeText(this, etTitle.getHint().toString(), Toast
                    .LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(etContent.getText().toString())) {
            Toast.makeText(this, etContent.getHint().toString(), Toast.LENGTH_SHORT).show();
            return false;
        } else if (fileList.isEmpty()) {
            Toast.makeText(this, getResources().getString(R.string.please_choose_photo), Toast.LENGTH_SHORT).show();
            return false;
        } else if (!compressFinished) {
            Toast.makeText(this, getResources().getString(R.string.compress_photo), Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    private void upload() {
        // The order of the parameters matters: doInBackground reads params[0] as the server
        // address, [1] as the user id, [2] as the title and [3] as the content. A new task is
        // created on each call because an AsyncTask instance runs only once, which lets the retry
        // button call this method again.
        new UploadPictureAsyncTask().execute(Seltefen.getServerAddress(), UserUtils.getUser(this).getUserId(), etTitle.getText().toString(), etContent.getText().toString());
    }

    /**
     * Compresses the images one at a time. Each result calls this method again with the advanced
     * index until the list is done; an image that fails is skipped. Only then is compressFinished
     * set and the first file previewed.
     */
    private void compressImageFile(final List<String> imagesPath) {

        // index is a field shared across calls. With three paths it reads 0, 1 and 2 on successive
        // loads, and the fourth call sees 3, equal to the size, and finishes.
        if (index < imagesPath.size()) {
            compressFinished = false;
            Luban.get(this)

                    .load(new File(imagesPath.get(index++)))
                    .putGear(Luban.THIRD_GEAR)
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                            // 压缩开始前调用
                        }

                        @Override
                        public void onSuccess(File file) {
                            // 压缩成功后调用，返回压缩后的图片文件

                            fileList.add(file);
                            // Both lists grow together so positions match; adding only on success
                            // keeps failed images out of both.
                            imageList.add(Uri.fromFile(file).toString());
                            adapter.notifyDataSetChanged();
                            compressImageFile(imagesPath);
                        }

                        // A failure skips this image and the chain goes on with the next one.
                        @Override
                        public void onError(Throwable e) {
                            // 当压缩过程出现问题时调用
                            compressImageFile(imagesPath);
                        }
                    }).launch();
        } else {
            compressFinished = true;
            // fileList is empty here only when every image failed; check() then asks for a photo.
            if (!fileList.isEmpty()) {
                SPicasso.with(this).load(fileList.get(0)).into(ivImage);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed selection leaves the current images untouched.
        if (resultCode != RESULT_OK) {
            return;
        }

        // Results for REQUEST_IMAGE carry the selected paths under "outputList".
        if (requestCode == ImageSelectorActivity.REQUEST_IMAGE) {
            ArrayList<String> images = (ArrayList<String>) data.getSerializableExtra("outputList");
            if (images != null && images.size() > 0) {
                // A new selection replaces the old one. The cursor and both lists are reset before
                // the chain starts, so compressImageFile begins at the first new path.
                index = 0;
                fileList.clear();
                imageList.clear();
                adapter.notifyDataSetChanged();
                compressImageFile(images);
            }
        }
    }

    @OnItemClick(R.id.gvPictures)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int vID = parent.getId();
        if (vID == R.id.gvPictures) {
            // The preview gets the URI list and the tapped position, which match the order of
            // fileList.
            PreviewActivity.startPreviewActivity(this, position, imageList, true);
        }
    }

    @OnClick(R.id.ivImage)
    public void onImageClick(View view) {
        view.getId();
    }

    @OnClick(R.id.ivAddImg)
    public void onViewClicked(View view) {
        int vID = view.getId();
        if (vID == R.id.ivAddImg) {
            // grandPermission starts true, so picking works before the first permission answer; a
            // denial sets it false until a later grant.
            if (!grandPermission) {
                Toast.makeText(this, R.string.permission_forbidden, Toast.LENGTH_SHORT).show();
                return;
            }
            ImageSelectorActivity.start(TakePictureActivity.this, 1, ImageSelectorActivity.MODE_SINGLE, true, true, false);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        checkPermission();
    }

    private void checkPermission() {

        // The request is posted with a 500 ms delay on a Handler tied to the main thread. It is
        // posted from both onStart and onRestart, so permissions are asked for again each time the
        // screen comes back.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PermissionGen.with(TakePictureActivity.this).
                        addRequestCode(1100).permissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA).
                        request();
            }
        }, 500);


    }

    @Override
    protected void onRestart() {
        super.onRestart();
        checkPermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to PermissionGen, which calls permissionSuccess or permissionFailed,
        // the methods annotated with request code 1100.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = 1100)
    public void permissionSuccess() {
        grandPermission = true;
    }

    @PermissionFail(requestCode = 1100)
    public void permissionFailed() {
        grandPermission = false;
        Toast.makeText(this, R.string.permission_forbidden, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the bus drops its reference to this activity.
        EventBus.getDefault().unregister(this);
        release();


    }

    private void release() {
        // Does nothing when no file was compressed. Otherwise it clears both lists, the
        // compression flag, the preview and both text fields, leaving the screen ready for a new
        // entry.
        if (fileList != null && fileList.size() != 0) {
            fileList.clear();
            imageList.clear();
            adapter.notifyDataSetChanged();
            compressFinished = false;
            SPicasso.with(this).load("fake").into(ivImage);
            etTitle.setText("");
            etContent.setText("");
        }
    }

    @Subscriber(tag = "IMG_DELETE")
    public void deleteImg(int n) {
        // n is a position shared by both lists, and removing it from each keeps them aligned. An
        // out-of-range n throws IndexOutOfBoundsException.
        fileList.remove(n);
        imageList.remove(n);
        adapter.notifyDataSetChanged();
    }

    private class UploadPictureAsyncTask extends AsyncTask<String, Void, Boolean> {
        private AlertDialog dialog;

        @Override
        protected void onPreExecute() {
            // The loading dialog can't be cancelled, so the screen takes no input until
            // onPostExecute dismisses it.
            View view = LayoutInflater.from(TakePictureActivity.this).inflate(R.layout.loading, null);
            dialog = new AlertDialog.Builder(TakePictureActivity.this).setView(view).setCancelable(false).create();
            dialog.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // Runs off the main thread and uploads only fileList.get(0); check() has already
            // refused an empty list.
            return PhotoManagement.getInstance().uploadScenePicture(params[0], params[1], fileList.get(0), params[2], params[3]);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            dialog.dismiss();
            // On success one button clears the form. On failure the user can retry, which calls
            // upload again with the current fields, or go back, which clears the form and closes
            // the screen.
            if (aBoolean) {
                dialog = new AlertDialog.Builder(TakePictureActivity.this)
                        .setPositiveButton(getApplicationContext().getResources().getString(R.string.certain), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                release();
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setMessage(R.string.upload_succ_tips)
                        .setCancelable(false).create();
                dialog.show();
            } else {
                dialog = new AlertDialog.Builder(TakePictureActivity.this)
                        .setPositiveButton(getApplicationContext().getResources().getString(R.string.certain), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                upload();
                            }
                        })
                        .setNegativeButton(getApplicationContext().getResources().getString(R.string.back), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                release();
                                finish();
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setMessage(R.string.upload_failure_tips).create();
                dialog.show();
            }
        }
    }
}
