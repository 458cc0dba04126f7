/*
 * Pops up a plain list of EntityBase items, each shown by its name, for choosing one. onCreate
 * sizes the window to its content and initView binds the inner Adapter to the ListView. Tapping a
 * row passes that row's entity to the OnSelectSuccess listener and closes the dialog. The negative
 * button closes it without a choice.
 */
package com.zenvalin.android.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvalin.android.R;
import com.zenvalin.android.table.EntityBase;

import core.adapter.ArrayWapperAdapter;

import java.util.List;

public class SelectDialog extends Dialog {

	private List<EntityBase> data;
	private ListView message;
	Context context;
	Button positiveButton;
	Button negativeButton;

	private OnSelectSuccess listener;

	public interface OnSelectSuccess {
		void succress(EntityBase result);
	}

	WindowManager.LayoutParams layoutParams;

	/**
	 * Elements of the raw data list are read as EntityBase when rows are drawn and tapped, so each
	 * must be one.
	 */
	public SelectDialog(Context context, List data,
			OnSelectSuccess listener) {
		super(context, R.style.mydialog2);
		this.context = context;
		this.data = data;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds the layout, so these two
		// calls stay ahead of it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.customer_dialog_list_layout);
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		layoutParams = getWindow().getAttributes();
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(layoutParams);
		initView();
	}

	private void initView() {
		message = (ListView) this.findViewById(R.id.message);
		negativeButton = (Button) this.findViewById(R.id.negativeButton);

		Adapter adapter = new Adapter(context, data);
		message.setAdapter(adapter);
		message.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The entity comes from the adapter at the tapped position, the same object whose
				// name that row shows.
				EntityBase obj = (EntityBase) parent.getAdapter().getItem(
						position);
				// With no listener a tap neither reports nor dismisses, and the dialog stays open.
				if (listener != null) {
					listener.succress(obj);
					dismiss();
				}

			}
		});

		negativeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
	}

	/**
	 * Draws each EntityBase as one item_dialog_list row showing its name.
	 */
	class Adapter extends ArrayWapperAdapter<EntityBase> {

		public Adapter(Context context, List<EntityBase> objects) {
			super(context, objects);
		}

		@Override
		public View getView(int position, View convertView, android.view.ViewGroup parent) {
			// Reuses a recycled row and its ViewHolder from the tag when ListView supplies one,
			// inflating and tagging a new row only when convertView is null.
			ViewHolder holder = null;
			View view = null;
			if (convertView == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(getContext()).inflate(R.layout.item_dialog_list, null);
				holder.ivIcon = (ImageView) view.findViewById(R.id.ivIcon);
				holder.tvTitle = (TextView) view.findViewById(R.id.tvTitle);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}

			// Concatenating with "" turns whatever getName returns into text; a null name shows as
			// "null".
			holder.tvTitle.setText("" + (getItem(position)).getName());
			return view;
		}

		class ViewHolder {
			public ImageView ivIcon;

			public TextView tvTitle;
		}

	}
}
