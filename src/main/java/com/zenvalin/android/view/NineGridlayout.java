/*
 * Lays its children out as square cells, three to a row, with a fixed gap, and fills them with
 * images from a list of URLs. setImgs removes the old children and adds one image per URL.
 * onMeasure computes every cell position into listX and listY, and onLayout places each child from
 * those lists, so layout depends on a measure pass over the same children. Tapping an image goes
 * to the click listener if one is set; otherwise it opens a photo dialog over all URLs.
 */
package com.zenvalin.android.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenvalin.android.ui.dialog.SeePhotoDialog;

import java.util.ArrayList;
import java.util.List;

public class NineGridlayout extends ViewGroup {
    public interface OnImageClickListener {
        void onImageClick(View view, int position, String url);
    }

    private int singleWidth, singleHeight, gap = 15;
    private int totalWidth;
    private List<Integer> listX = new ArrayList<>(), listY = new ArrayList<>();
    private List<Image> listData;
    private OnImageClickListener onImageClickListener;
    public NineGridlayout(Context context) {
        super(context);
    }

    public NineGridlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() == 0) {
            return;
        }
        totalWidth = getMeasuredWidth();
        // Three cells and two gaps fill the measured width. With width 330 and gap 15, each cell
        // is (330 - 30) / 3 = 100 pixels square.
        singleWidth =(totalWidth - 2 *gap ) / 3;
        singleHeight = singleWidth;
        int startOffsetX = getPaddingLeft();
        int startOffsety = getPaddingTop();
        int rowCount = 1;
        listX.clear();
        listY.clear();
        for (int i = 0; i < getChildCount(); i++) {
            int preEndOffsetX = startOffsetX + singleWidth;
            // Starts a new row when the next cell would cross the right padding, unless it is
            // already the first cell of a row. With no padding and width 330, the cells sit at x
            // 0, 115 and 230; the fourth wraps because 345 + 100 = 445 exceeds 330.
            if (preEndOffsetX > totalWidth - getPaddingRight() && startOffsetX > getPaddingLeft()) {
                startOffsetX = getPaddingLeft();
                startOffsety += singleWidth + gap;
                rowCount++;
            }
            listX.add(startOffsetX);
            listY.add(startOffsety);
            startOffsetX += singleWidth + gap;
        }
        // The height runs to the bottom of the last row plus the bottom padding.
        setMeasuredDimension(totalWidth, startOffsety + singleWidth + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            int w = singleWidth;
            int h = singleHeight;
            int x = listX.get(i);
            int y = listY.get(i);
            childView.layout(x, y, x + w, y + h);
        }
    }

    public int getGap() {
        return gap;
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    public void setImagesData(List<Image> lists) {
        // 如果传入的list为空, 则不显示任何图片
        if (lists == null || lists.isEmpty()) {
            return;
        }
        // Appends without removing existing children; setImgs clears them first.
        for (int j = 0; j < lists.size(); j++) {
            CustomImageView iv = generateImageView();
            addView(iv, generateDefaultLayoutParams());
            iv.setImageUrl(lists.get(j).getUrl());
            // The tag is the 1-based position, which the click handler passes on unchanged.
            iv.setTag(j + 1);
        }
    }

    private CustomImageView generateImageView() {
        final CustomImageView iv = new CustomImageView(getContext());
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (Integer) v.getTag();
                if (onImageClickListener != null) {
                    onImageClickListener.onImageClick(NineGridlayout.this, pos, iv.getUrl());
                } else {
                    // The dialog gets the full URL list from setImgs and the tapped image's URL.
                    new SeePhotoDialog(getContext(), imagesUrls, iv.getUrl()).show();
                }
            }
        });
        iv.setBackgroundColor(Color.parseColor("#f5f5f5"));
        return iv;
    }


    private List<String> imagesUrls;
    public void setImgs(List<String> imagesUrls,int width,int height) {
        removeAllViews();
        this.imagesUrls = imagesUrls;
        List<Image> images = new ArrayList<>();
        for (String url : imagesUrls){
            Image image = new Image(url,width,height);
            images.add(image);
        }
        setImagesData(images);
    }


}
