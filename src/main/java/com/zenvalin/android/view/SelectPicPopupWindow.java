/*
 * Shows a bottom popup that offers navigation to a destination through whichever of two external
 * map apps is installed, plus a cancel button. The constructor does all the work. It inflates the
 * menu layout and hides each app button whose package is missing. It wires each button to build a
 * URI string and launch it as an Intent, then sets up the popup as full width, focusable, animated
 * and backed by a translucent dark drawable. A touch listener on the root view dismisses the popup
 * when a tap ends above the menu panel.
 */
package com.zenvalin.android.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.amap.api.maps2d.model.LatLng;
import com.zenvalin.android.R;

import core.util.CommonUtil;

import java.net.URISyntaxException;

public class SelectPicPopupWindow extends PopupWindow {
    private Button btn_baidu;
	private Button btn_gd;

	private View mMenuView;
	public SelectPicPopupWindow(final Context context, final LatLng start, final LatLng end,
									   final String sName, final String dName) {
		super(context);
		this.sName = sName;
		this.dName = dName;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.alert_dialog, null);
		btn_baidu = (Button) mMenuView.findViewById(R.id.btn_baidu);
		btn_gd = (Button) mMenuView.findViewById(R.id.btn_gd);
		// A button hidden here stays GONE for the life of the popup; if neither package is
		// installed, only cancel remains visible.
		if (!CommonUtil.isInstallSoft(context,"com.baidu.BaiduMap")){
			btn_baidu.setVisibility(View.GONE);
		}
		if (!CommonUtil.isInstallSoft(context,"com.autonavi.minimap")){
			btn_gd.setVisibility(View.GONE);
		}
		btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
		// 设置按钮监听
		btn_baidu.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				try {
					// Both ends go in as latitude,longitude pairs in driving mode; the start
					// carries a fixed label and the destination carries dName.
					String ins = "intent://map/direction?origin=latlng:"+start.latitude+","+start.longitude+"|name:我的位置" +
							"&destination=latlng:"+end.latitude+","+end.longitude+
							"|name:"+dName+"&mode=driving&" +
							"src=yourCompanyName|yourAppName#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
					// Intent.getIntent parses the intent: URI, so a malformed string raises
					// URISyntaxException, which is only printed while the popup stays open.
					Intent intent = Intent.getIntent(ins);
					context.startActivity(intent); //启动调用
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}
			}

		});
		// 设置按钮监听
		btn_gd.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				try {
					// This URI carries just the destination latitude, longitude and dName as the
					// place name.
					String str = "androidamap://viewMap?sourceApplication=新动力&" +
							"&lat="+end.latitude+"&lon="+end.longitude+
							"&poiname="+dName+"&dev=0&m=0&t=1&pkg=com.daqiao.android";
					Intent intent = Intent.getIntent(str);
					context.startActivity(intent);
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}
			}

		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// 销毁弹出框
				dismiss();
			}
		});
		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 设置SelectPicPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// The panel's top in root-view coordinates marks the menu edge; with a top of 600,
				// a release at y 450 dismisses while one at y 700 keeps the popup open.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes every touch that reaches the root, which keeps
				// ACTION_DOWN claimed so the later ACTION_UP is delivered here.
				return true;
			}
		});

	}

	private String sName;
	private String dName;
	private Button btn_cancel;

}
