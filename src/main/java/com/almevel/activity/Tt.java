/*
 * A support-library fragment that inflates R.layout.tt into its container and, once its activity
 * exists, keeps that activity as mContext. getInstance returns a new instance with no arguments.
 */
package com.almevel.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

@SuppressLint("NewApi") 
public class Tt extends Fragment {
	private ImageView ifh;
	private TextView td;
	private Button biaji;
	private Context mContext;
	private String user_id;

	public static Tt getInstance() {
		Tt f = new Tt();
		return f;
	}
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.tt, container, false);
		
		return view;
	}

	@SuppressLint("NewApi")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mContext = getActivity();
		
	}
	

	public void init() {
		
	}

}
