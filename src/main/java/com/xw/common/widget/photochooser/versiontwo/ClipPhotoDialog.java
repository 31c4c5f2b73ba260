/*
 * Shows a full-width dialog that loads an image file, scales it down to about the screen width and
 * hands it to a ClipImageView where the user moves and zooms it. The constructor inflates the
 * layout, binds the views and wires the click handlers, so a dialog is ready before showWithImage
 * is called. showWithImage sizes the window, binds a back-style title bar, stores the path,
 * decodes the bitmap and only then shows the dialog. Pressing the submit button clips the view's
 * bitmap, writes it as PNG bytes under the image cache directory, and passes that saved path to
 * the registered listener before dismissing.
 */
package com.xw.common.widget.photochooser.versiontwo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.xw.base.model.TitleBarInfo;
import com.xw.base.model.TitleBarItem;
import com.xw.base.view.CustomToast;
import com.xw.base.view.TitleBarView;
import com.xw.common.AppResources;
import com.xw.common.manager.CommonManager;
import com.xw.common.util.CacheConfig;
import com.xw.common.util.ImageUtils;
import com.xw.base.view.TitleBarView;
import com.xw.common.widget.dialog.photoselect.clip.ClipImageView;

import java.io.IOException;
import java.util.List;

public class ClipPhotoDialog extends Dialog implements View.OnClickListener {

    /** 图片剪裁处理视图 */
    private ClipImageView clipView;
    /** 裁剪图片确认按钮 */
    private TextView submitButton;
    /** 图库显示图片 */
    private String imagePath;

    /**
     * Must be an Activity, because showWithImage and loadBitmap cast it to read the display size.
     */
    private Context context = null;
    private View contentView;

    private TitleBarView titleBar;
    /**
     * 构造函数
     * @param context 上下文环境
     */
    public ClipPhotoDialog(Context context) {
        // The views must be bound before setListeners runs, because it dereferences submitButton
        // and titleBar.
        super(context, AppResources.StyleResources.ShareDialog);
        this.context = context;
        contentView = LayoutInflater.from(this.context).inflate(AppResources.LayoutResources.xw_clip_photo_fragment, null);
        setContentView(contentView);
        initViews(contentView);
        setListeners();
    }
    
    /**
     * 设置照片显示，并展开操作界面。
     * @param fileName 文件路径
     */
    public void showWithImage(String fileName){
        // The window's own attribute object is changed in place: full screen width and full parent
        // height.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        lp.width = dm.widthPixels;
        lp.height = WindowManager.LayoutParams.FILL_PARENT;
        // Clearing the dim flag keeps the screen behind from being darkened while the clipper is
        // open.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        TitleBarInfo titleBarInfo = CommonManager.getInstance().getTitleBarFactory().createBackTitleBar(context);
        titleBarInfo.title("移动和缩放");
        if (titleBarInfo != null)
            titleBar.bind(titleBarInfo);
        // The path must be stored before loadImage, which reads imagePath rather than taking a
        // parameter.
        this.imagePath = fileName;
        loadImage();
        // Showing comes last so the bitmap is already in the clip view when the dialog appears.
        super.show();
    }
    
    private void initViews(View contentView){
        clipView = (ClipImageView) contentView.findViewById(AppResources.IdResources.src_pic);
        submitButton = (TextView)contentView.findViewById(AppResources.IdResources.mBtnSubmit);
        titleBar = (TitleBarView)contentView.findViewById(AppResources.IdResources.xw_titlebar);

        submitButton.setBackgroundResource(AppResources.DrawableRes.xw_sl_deepblue);
    }

    private void setListeners(){
        submitButton.setOnClickListener(this);
        titleBar.setTitleBarListener(new TitleBarView.OnTitleBarListener() {
            
            @Override
            public void onTitleBarClick(View view, int clickPart, Object data) {
                // The back part of the title bar closes the dialog without calling the clip
                // listener, so the caller gets no result.
                if (TitleBarItem.ID_3 == clickPart)
                    dismiss();
            }
            
            @Override
            public boolean onTitleBarMenuClick(View view, int optionId, Object food, List<TitleBarItem> newItemList) {
                return false;
            }
        });
    }
    
    private void loadImage() {
        loadBitmap(imagePath);
    }
    
    /**
     * 设置图片显示，加载图片
     * @param fileName 文件路径
     */
    public void loadBitmap(String fileName) {
        // A null path or a missing clip view skips loading silently, leaving whatever bitmap was
        // shown before.
        this.imagePath = fileName;
        if (fileName != null && clipView != null) {
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
            
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The first decode reads only the image bounds into opts.outWidth and allocates no
            // pixels.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(fileName, opts);
            opts.inJustDecodeBounds = false;
            // Integer division picks the sample size: a 3000-px-wide image on a 1080-px screen
            // gives 3000 / 1080 = 2, so it decodes at 1500 px wide; an image narrower than the
            // screen gives 0, which BitmapFactory treats as 1.
            opts.inSampleSize = opts.outWidth / dm.widthPixels;
            Bitmap bm = BitmapFactory.decodeFile(fileName, opts);
            // A null bitmap means the file could not be decoded, so the user is told instead of
            // the view being cleared.
            if (bm != null)
                clipView.setBitmap(bm);
            else
                CustomToast.getInstance().showShort("加载图片失败~");
        }
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == AppResources.IdResources.mBtnSubmit) {
            Bitmap clipResult = clipView.clip();
            try {
                // The saved name returned by ImageUtils is appended to the cache directory, so the
                // cache directory string must end with a separator for the path to be valid.
                imagePath = CacheConfig.imageCacheDir + ImageUtils.saveImage(ImageUtils.bitmapToPngBytes(clipResult));
                // Without a registered listener, the PNG is still written but the dialog stays
                // open.
                if (!TextUtils.isEmpty(imagePath) && clipListener != null) {
                    clipListener.onImageClipped(imagePath);
                    dismiss();
                }
            } catch (IOException e) {
                // If saving fails, the dialog stays open so the user can retry.
                e.printStackTrace();
                CustomToast.getInstance().showShort("保存图片失败~");
            }
        }
    }
    
    public interface OnImageClippedListener {
        public void onImageClipped(String imagePath);
    }
    
    private OnImageClippedListener clipListener;
    
    /**
     * Must be set before the user presses submit, or the clipped image goes nowhere.
     */
    public void setClipListener(OnImageClippedListener listener) {
        this.clipListener = listener;
    }
    
}
