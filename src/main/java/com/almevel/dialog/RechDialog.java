/*
 * Offers five preset rows from account_rech_dialog; tapping one copies that row's trimmed text
 * into the EditText given to the constructor and closes the dialog. The dialog handles clicks on
 * its own rows and forwards each one to relister, which maps the tapped row's id to the text view
 * it reads.
 */
package com.almevel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import com.almevel.activity.R;

/**
 * 模版对话框（充值）
 */
public class RechDialog extends Dialog implements View.OnClickListener {



	private Context context;
	private TableRow tab1, tab2, tab3, tab4,tab5;
	private EditText edt;
	private TextView text1, text2, text3, text4, text5;

	// 自定义按钮监听程序
	private RechDialogListener relister;

	// 设定按钮监听事件
	public interface RechDialogListener {
		public void onClick(View v);
	}

	public RechDialog(Context context, int theme, final EditText edt) {
		super(context, theme);
		this.context = context;
		this.edt = edt;
		
		// Each branch looks up its text view at click time, which works because onCreate has
		// already set the content view by then.
		relister = new RechDialogListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {

				case R.id.dia_taba:
					text1 = (TextView) RechDialog.this
							.findViewById(R.id.dia_texta);
					edt.setText(text1.getText().toString().trim());
					RechDialog.this.dismiss();
					break;
				case R.id.dia_tabb:
					text2 = (TextView) RechDialog.this
							.findViewById(R.id.dia_textb);
					edt.setText(text2.getText().toString().trim());
					RechDialog.this.dismiss();
					break;
				case R.id.dia_tabc:
					text3 = (TextView) RechDialog.this
							.findViewById(R.id.dia_textc);
					edt.setText(text3.getText().toString().trim());
					RechDialog.this.dismiss();
					break;
				// The fourth row takes its value from the text view dia_texte.
				case R.id.dia_tabd:
					text4 = (TextView) RechDialog.this
							.findViewById(R.id.dia_texte);
					edt.setText(text4.getText().toString().trim());
					RechDialog.this.dismiss();
					break;
				case R.id.dia_tabf:
					text5 = (TextView) RechDialog.this
							.findViewById(R.id.dia_textf);
					edt.setText(text5.getText().toString().trim());
					RechDialog.this.dismiss();
					break;
				default:
					break;
				}

			}

		};
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // The content view is set here instead of in the constructor, so the findViewById calls
		 // in init only find the rows after onCreate, which runs when the dialog is first shown.
		 setContentView(R.layout.account_rech_dialog);
		init();
	}

	public void init() {
		tab1 = (TableRow) findViewById(R.id.dia_taba);
		tab1.setOnClickListener(this);
		tab2 = (TableRow) findViewById(R.id.dia_tabb);
		tab2.setOnClickListener(this);
		tab3 = (TableRow) findViewById(R.id.dia_tabc);
		tab3.setOnClickListener(this);
		tab4 = (TableRow) findViewById(R.id.dia_tabd);
		tab4.setOnClickListener(this);
		tab5 = (TableRow) findViewById(R.id.dia_tabf);
		tab5.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		relister.onClick(v);
	}
}
