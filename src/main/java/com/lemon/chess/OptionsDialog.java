/*
 * Shows a single-choice list with no title bar, sized to a fraction of the screen, and reports
 * taps and the final choice to an OptionListener. Each tap moves checked and reports onItemChanged
 * at once. The OK button dismisses and then reports onItemSelected with the last checked index.
 * The cancel button, back and an outside touch all go through cancel(), whose listener reports
 * onCancel.
 */
package com.lemon.chess;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tencent.tmgp.uuapps.chinachess.R;

/**
 * A list of items with one marked. Tapping an item marks it; confirm reports the marked item,
 * cancel, back and a touch outside report a cancel.
 */
public class OptionsDialog extends Dialog {
	public interface OptionListener {
		void onItemSelected(int which, String title);

		void onItemChanged(String title);

		void onCancel();
	}

	/**
	 * Fractions of the screen size, applied in onStart each time the dialog is shown; for example,
	 * a 1080 by 1920 screen gives a 972 by 1152 window.
	 */
	public float dialog_width = 0.9f;
	public float dialog_height = 0.6f;
	private final String[] items;
	/**
	 * Index into items of the marked row. The constructor's value must be a valid index, since OK
	 * reads items[checked] even when no row was tapped.
	 */
	private int checked;
	private final OptionListener listener;

	public OptionsDialog(Context context, String[] items, int checked, OptionListener listener) {
		super(context);
		this.items = items;
		this.checked = checked;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_options);
		ListView list = findViewById(R.id.options_list);
		list.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_single_choice, items));
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		list.setItemChecked(checked, true);
		list.setSelection(checked);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				checked = position;
				listener.onItemChanged(items[position]);
			}
		});
		findViewById(R.id.options_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				listener.onItemSelected(checked, items[checked]);
			}
		});
		findViewById(R.id.options_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				listener.onCancel();
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		getWindow().setLayout((int) (dm.widthPixels * dialog_width), (int) (dm.heightPixels * dialog_height));
	}
}
