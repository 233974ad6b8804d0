/*
 * Lets the user pick a province, city and district from three chained spinners fed by
 * assets/province_data.json. Picking a province fills the city spinner from that province's "city"
 * array and keeps the array in cities. Picking a city then fills the district spinner from that
 * city's "area" array. Confirm joins the three names into AgentDataActivity's static
 * edtAgentDataArea and closes the screen.
 */
package com.almevel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * @Description: 选择省、市、区，确定后填入代理商资料的地区(AgentDataActivity.edtAgentDataArea)；地区数据在assets/province_data.json
 */
public class RegisterAddress extends BaseActivity implements View.OnClickListener {
	private Spinner mProvince, mCity, mDistrict;
	private Button btnConfirm;
	/** 省份列表，每项有name和city(每个城市有name和area) */
	private JSONArray provinces;
	private JSONArray cities;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_address);
		super.setTitle();
		super.initTopBar();
		TitleMsg.setText("选择地区");
		Search.setVisibility(View.GONE);

		mProvince = (Spinner) findViewById(R.id.id_province);
		mCity = (Spinner) findViewById(R.id.id_city);
		mDistrict = (Spinner) findViewById(R.id.id_district);
		btnConfirm = (Button) findViewById(R.id.btn_confirm);
		btnConfirm.setOnClickListener(this);
		try {
			provinces = new JSONArray(readAsset("province_data.json"));
			mProvince.setAdapter(adapter(provinces));
		} catch (Exception e) {
			Toast.makeText(this, "地区数据读取失败！", Toast.LENGTH_SHORT).show();
			// If reading or parsing fails, the listeners below are never set. The spinners stay
			// empty, and confirm only shows its prompt.
			return;
		}
		mProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Setting a new city adapter selects its first row. That fires the city listener,
				// which refills the districts.
				cities = provinces.optJSONObject(position).optJSONArray("city");
				mCity.setAdapter(adapter(cities));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		mCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// This uses the cities array saved by the province listener, so a city position
				// always indexes the province now shown.
				mDistrict.setAdapter(adapter(cities.optJSONObject(position)
						.optJSONArray("area")));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * @Description: 下拉列表：省、市取每项的name，区就是名称本身
	 */
	private ArrayAdapter<String> adapter(JSONArray list) {
		String[] items = new String[list.length()];
		for (int i = 0; i < items.length; i++) {
			JSONObject item = list.optJSONObject(i);
			// Provinces and cities are objects with a name, while districts are plain strings, for
			// which optJSONObject returns null. For example, [{"name":"A"}] gives "A" and ["X"]
			// gives "X".
			items[i] = item != null ? item.optString("name") : list.optString(i);
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}

	private String readAsset(String name) throws IOException {
		InputStream in = getAssets().open(name);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int len;
		// Copies the asset 1024 bytes at a time until read returns -1, then decodes all of it as
		// UTF-8.
		while ((len = in.read(buf)) != -1) {
			out.write(buf, 0, len);
		}
		in.close();
		return out.toString("UTF-8");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			// 省市区都选好才填入
			if (mDistrict.getSelectedItem() == null) {
				Toast.makeText(this, "请选择所在地区！", Toast.LENGTH_SHORT).show();
				break;
			}
			// The names are joined with no separator: province "A", city "B" and district "C" give
			// "ABC".
			String area = mProvince.getSelectedItem().toString()
					+ mCity.getSelectedItem().toString()
					+ mDistrict.getSelectedItem().toString();
			if (AgentDataActivity.edtAgentDataArea != null) {
				AgentDataActivity.edtAgentDataArea.setText(area);
			}
			finish();
			break;
		}
	}
}
