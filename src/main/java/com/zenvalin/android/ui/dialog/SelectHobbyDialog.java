/*
 * Full-screen dialog that lets the user tick one or more hobbies and returns their ids. Each show
 * fetches the hobby list from CUrl.getHobby, and addComtain rebuilds one CheckBox per entry,
 * carrying the hobby id in its tag. Confirming through btn_sign_in makes checkFormat walk the
 * container's children, gather the ids of checked boxes and pass them to the listener before
 * dismissing. The back arrow only dismisses.
 */
package com.zenvalin.android.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvalin.android.R;
import com.zenvalin.android.entity.HobbyJson;
import com.zenvalin.android.util.CUrl;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import core.activity.BaseDialog;
import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectHobbyDialog extends BaseDialog {
	OnSelectCommpleteListener listener;

	public SelectHobbyDialog(Context context,OnSelectCommpleteListener listener) {
		super(context, 1.0, 1.0);
		this.listener=listener;
	}

	@Override
	protected int getContentViewId() {
		return R.layout.select_hobby;
	}
	@ViewInject(R.id.head_goback)
	protected ImageView head_goback;
	@ViewInject(R.id.head_title)
	protected TextView head_title;
	@ViewInject(R.id.head_operate)
	protected ImageView head_operate;
	@ViewInject(R.id.hobby_contain)
	ViewGroup hobby_contain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		head_title.setText("请选择兴趣爱好");
		head_operate.setVisibility(View.INVISIBLE);
		hobby_contain.removeAllViews();
	}

	@Override
	public void show() {
		super.show();
		// The list is fetched on every show, so any ticks from an earlier showing are lost once
		// the new boxes replace the old.
		getHobby();
	}

	private void getHobby() {
		showProgressDialog("",true);
		Map<String,String> params=new HashMap<String,String>();
		// An empty parameter map is posted, so the request carries no fields.
		HttpUtil.post(params, CUrl.getHobby, new BaseParser<HobbyJson>() {

			@Override
			public void pareserError(CoreDomain coreDomain, String message) {
				// On failure the progress dialog closes and the message is shown, leaving any
				// earlier boxes in place.
				closeProgressDialog();
				showToastMsg(message);
			}
			@Override
			public void pareserAll(CoreDomain coreDomain, List<HobbyJson> list) {
				super.pareserAll(coreDomain, list);
				closeProgressDialog();
				addComtain(list);
			}
		});
	}

	private void addComtain(List<HobbyJson> list) {
		// Clearing first makes a repeat show replace the boxes instead of adding a second set.
		hobby_contain.removeAllViews();
		for(HobbyJson hobbyJson:list){
			CheckBox cb= (CheckBox) LayoutInflater.from(getContext()).inflate(R.layout.hobby_check_box,null);
			cb.setText(hobbyJson.title);
			// The tag holds the hobby id, which checkFormat reads back with ""+id, so id 7 becomes
			// "7".
			cb.setTag(hobbyJson.id);
			cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// Text colour tracks the checked state: white when ticked, black otherwise.
					if(isChecked){
						buttonView.setTextColor(Color.WHITE);
					}else{
						buttonView.setTextColor(Color.BLACK);
					}
				}
			});
			hobby_contain.addView(cb);
		}
	}

	/**
	 * sign_up is bound here too but reaches the default branch, so its clicks do nothing.
	 */
	@Event({R.id.btn_sign_in, R.id.head_goback, R.id.sign_up})
	private void onClick(View v){
		switch ((v.getId())) {
			case R.id.head_goback:
				dismiss();
				break;
			case R.id.btn_sign_in:
				checkFormat();
				break;
			default:
				break;
		}
	}

	private void checkFormat() {
		List<String> selectIds=new ArrayList<>();
		for(int i=0;i<hobby_contain.getChildCount();i++){
			View v=hobby_contain.getChildAt(i);
			// Only CheckBox children with a non-null tag count; e.g. boxes tagged 3 and 7, both
			// checked, give ["3", "7"] in child order.
			if(v instanceof CheckBox){
				CheckBox cb= (CheckBox) v;
				Object id=cb.getTag();
				if(cb.isChecked()&&id!=null){
					selectIds.add(""+id);
				}
			}
		}
		// With nothing checked a toast asks for at least one; with no listener a valid choice
		// neither reports nor dismisses.
		if(selectIds.size()<=0){
			showToastMsg("请至少选择一个兴趣爱好");
		}else if(listener!=null){
			listener.commplete(selectIds);
			dismiss();
		}
	}

	public interface OnSelectCommpleteListener{
		void commplete(List<String> selectedIds);
	}

}
