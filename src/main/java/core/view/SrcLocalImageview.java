/*
 * Image view that, when given a local file path, shows a resized copy of that image cropped to
 * fill the view and writes the resized bitmap back over the original file.
 */
package core.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import core.util.CommonUtil;
import core.util.ImageUtil;

import java.io.File;

public class SrcLocalImageview extends ImageView {
    private String localPath;

    public SrcLocalImageview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public SrcLocalImageview(Context context) {
        this(context, null);
    }

    private void init() {
        setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
        // Exceptions are printed and swallowed. The delete runs before the save.
        try {
            Bitmap bmp = ImageUtil.getResizedImage(localPath, null, 450, 200, 0);
            setImageBitmap(bmp);
            new File(localPath).delete();
            CommonUtil.saveBitmap(bmp, localPath);//保存成截取的图片，图片会有所压缩
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
