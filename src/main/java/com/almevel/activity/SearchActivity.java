/*
 * Lets the user type a product keyword or choose one from the saved search history, then opens
 * GoodListActivity with it. The history comes from Snamedao and is drawn as a column of text
 * buttons, with a thin divider after each. Searching saves the keyword with a timestamp, updating
 * an existing entry or inserting a new one. The clear button deletes the stored history.
 */
package com.almevel.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almevel.dao.Snamedao;
import com.almevel.model.Sname;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

	public View title;
	private EditText editText;
	private ImageView xun;
	private ImageView back;
	private ImageView find;
	private TextView titlename;
	private String searchString;
	private ImageView searchImg;
	private LinearLayout linearLayout;
	Snamedao dao;
	private Button clearBtn;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.search);
		
		// The dao must exist before init, because init queries the history to build the list.
		dao = new Snamedao(this);
		init();
		initInfo();
	
	}
	private void initInfo() {
		
		super.setTitle();
		super.initTopBar();
		Search.setVisibility(View.GONE);
		TitleMsg.setText("查询");
	}
	private void init() {
		searchImg= (ImageView) findViewById(R.id.imageView1);
		searchImg.setOnClickListener(this);
		clearBtn= (Button) findViewById(R.id.btnClear);
		clearBtn.setOnClickListener(this);
		editText=(EditText) findViewById(R.id.renren_sdk_status_edit_text);
		linearLayout=(LinearLayout) findViewById(R.id.serch_linear);
		// Each saved name becomes a transparent, left-aligned button followed by a 1-pixel-high
		// gray TextView that acts as a divider.
		List<Sname> snameList=dao.queryAll();
		if (snameList!=null) {
			for (Sname sname:snameList){
				Button btn=new Button(this);
				btn.setBackgroundColor(Color.TRANSPARENT);
				btn.setGravity(Gravity.LEFT);
				btn.setPadding(0, 10, 0, 10);
				btn.setTextColor(Color.parseColor("#666666"));
				btn.setTextSize(15);
				String name=sname.getName();
				btn.setText(name);
				btn.setOnClickListener(new HistoryButtonListener(btn));
				linearLayout.addView(btn);
				TextView textView=new TextView(this);
				textView.setHeight(1);
				textView.setBackgroundColor(Color.parseColor("#cccccc"));
				linearLayout.addView(textView);
			}
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.imageView1:
			String keywords=editText.getText().toString().trim();
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
			String createtime = df.format(new Date());
			// An existing keyword only gets its time updated, so each keyword is stored once; a
			// new one is inserted with id 0.
			Boolean	result=dao.isNameExist(keywords);
			if (result) {
				 //更新
				dao.update(createtime, keywords);
			}else{
				dao.insert(new Sname(0, keywords,createtime));
			}
			Intent in = new Intent(SearchActivity.this, GoodListActivity.class);
			in.putExtra("keywords", keywords);
			startActivity(in);
			// Finishing here means pressing back from the results list skips the search screen.
			finish();
			break;
		case R.id.btnClear:

			dao.delete();
			// The stored rows are deleted, but the buttons stay in the layout and are only hidden
			// until the screen is rebuilt.
			linearLayout.setVisibility(View.GONE);
			break;
		}
	}


	class HistoryButtonListener implements View.OnClickListener{
		private Button btnButton;
		private HistoryButtonListener(Button btnButton) {
			this.btnButton = btnButton;
		}
		@Override
		public void onClick(View v) {

			// Tapping a history entry only fills the input box; the search still needs a tap on
			// the search icon.
			searchString =  btnButton.getText().toString().trim();
			editText.setText(searchString);

		}
	}
}
