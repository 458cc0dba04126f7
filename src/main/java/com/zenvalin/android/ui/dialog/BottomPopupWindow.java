/*
 * A popup anchored at the bottom, with share, save and cancel buttons. Share reports 1 and save
 * reports 2 to the callback; cancel only dismisses. The share and save handlers do not dismiss the
 * popup, so the callback has to call dismiss if the popup should close.
 */
package com.zenvalin.android.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.zenvalin.android.R;

/**
 * 底部弹出的图片菜单：1 分享，2 保存图片.
 */
public class BottomPopupWindow extends PopupWindow {

    public interface OnselectResult {
        void onResult(int type);
    }

    public BottomPopupWindow(Context context, final OnselectResult onselectResult) {
        super(context);
        View menuView = LayoutInflater.from(context).inflate(R.layout.bottom_popup_window, null);
        menuView.findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onselectResult.onResult(1);
            }
        });
        menuView.findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onselectResult.onResult(2);
            }
        });
        menuView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(menuView);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup takes key input, including back, while it is shown.
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);
        // A non-null background drawable is what lets a PopupWindow close on a touch outside it
        // and on back.
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }
}
