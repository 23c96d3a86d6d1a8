/*
 * Lets the user pick goods type, size and weight from three spinners, records the choices in the
 * shared SendInfoBean and then moves to step 4. Each spinner shows the values of a Config map,
 * while onClick turns the selected position back into an item of a matching Config list. The map
 * and the list must therefore hold the same items in the same order.
 */
package com.norlanex.activity.send;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.ab.activity.AbActivity;
import com.sybero.bean.SendInfoBean;
import com.sybero.conf.Config;
import com.sybero.manager.ActivityManager;
import com.sybero.utils.ViewTools;
import com.norlanex.R;

import java.util.ArrayList;

public class SenderInfoStep_3 extends AbActivity implements View.OnClickListener{

	private Button btn_next;

	private Spinner goods_type;
	private Spinner goods_size;
	private Spinner goods_weight;

	/**
	 * The bean step 1 created and step 2 extended; it is read when the instance is built.
	 */
	private SendInfoBean infoBean = Config.getInfoBean();
	private ActivityManager activityManager=ActivityManager.getInstance();
	private String TAG=SenderInfoStep_3.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setAbContentView(R.layout.send_info_step_3);
		activityManager.pushActivity(this);
		ViewTools.setTitleBar(this.getTitleBar(), "我要发件");
		btn_next = (Button) this.findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);


		goods_type = (Spinner) this.findViewById(R.id.goods_type);
		// The display order follows the map's iteration order. The position picked here is later
		// used as an index into getGood_type_list().
		ArrayList<String> array = new ArrayList<String>(Config.getGood_type()
				.values());
		SpinnerAdapter adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item, array);
		goods_type.setAdapter(adapter);


		goods_size = (Spinner) this.findViewById(R.id.goods_size);
		ArrayList<String> array1 = new ArrayList<String>(Config.getGood_size()
				.values());
		SpinnerAdapter adapter1 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item, array1);
		goods_size.setAdapter(adapter1);


		goods_weight = (Spinner) this.findViewById(R.id.goods_weight);
		ArrayList<String> array2 = new ArrayList<String>(Config.getGood_weight()
				.values());
		SpinnerAdapter adapter2 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item, array2);
		goods_weight.setAdapter(adapter2);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:

			// Nothing is validated here. A spinner the user never touched keeps its first item, so
			// index 0 of its list is stored.
			infoBean.setGoods_type(Config
					.getGood_type_list().get(
							goods_type.getSelectedItemPosition()));

			infoBean.setGoods_size(Config
					.getGood_size_list().get(
							goods_size.getSelectedItemPosition()));

			infoBean.setGoods_weight(Config
					.getGood_weight_list().get(
							goods_weight.getSelectedItemPosition()));

			String msg=infoBean.toString();
			Log.i(TAG, msg);

			// Only the Next button is wired to this listener, so this is the only case handled.
			Intent intent = new Intent(this, SenderInfoStep_4.class);
			this.startActivity(intent);
			break;
		}
	}
}
