/*
 * Shows a full-width photo viewer for the image list passed in the "images" intent extra. The
 * activity closes itself when the viewer reports success for an image.
 */
package com.xw.zeno.view.message;

import android.os.Bundle;
import android.view.WindowManager;

import com.xw.common.activity.BaseActivity;
import com.xw.common.photoliarary.PhotoTouchView;
import com.xw.common.photoliarary.listener.DataCallback;
import com.xw.common.widget.TopToast;
import com.xw.zeno.R;

import java.util.ArrayList;

/**
 * 图片详情
 */

public class PhotoTouchActivity extends BaseActivity implements DataCallback {

    private PhotoTouchView photoView;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zeno_photo_list);
        generateActivityId();
    }

    private void generateActivityId() {
        // Runs after setContentView, so photo_view can be found. The window is widened to match
        // the screen width while its height wraps the content. The viewer then gets this activity
        // as its listener before it receives the photos.
        photoView = (PhotoTouchView) findViewById(R.id.photo_view);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        //相册
        ArrayList photos = (ArrayList) getIntent().getSerializableExtra("images");
        photoView.addPhotoListener(this);
        //设置数据源
        photoView.setPhotos(photos);

    }

    @Override
    public String getFragmentClassName() {
        return null;
    }

    @Override
    public void onSuccess(int position, String imageUrl) {
        finish();
    }

    @Override
    public void onFailure(int position, String imageUrl) {
        TopToast.makeText(this,"长按",TopToast.LENGTH_SHORT);
    }

}
