/*
 * Lists one row per map showing its "name", reusing inflated rows through a ViewHolder in each
 * view's tag. The tap listener is attached only when a row is first inflated. It starts
 * ProjectActivity with no extras, so every row opens the same screen whatever position it shows.
 */
package com.almevel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almevel.activity.ProjectActivity;
import com.almevel.activity.R;
import com.almevel.dao.SetParamDao;

import java.util.List;
import java.util.Map;

/**
 * The rows of the activity list (活动列表), each showing its "name". A tap opens the activity
 * details screen, ProjectActivity.
 */
public class ProjectAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, String>> projectList;

	public ProjectAdapter(Context context, List<Map<String, String>> projectList) {
		this.context = context;
		this.projectList = projectList;
	}

	@Override
	public int getCount() {
		return projectList.size();
	}

	@Override
	public Object getItem(int position) {
		return projectList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.project_items, null);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			// Attached once per inflated view, not per bind. Recycling leaves it correct only
			// because it uses no position or item data.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					context.startActivity(new Intent(context, ProjectActivity.class));
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Rebinding only the text is enough, since the listener carries no per-row state.
		holder.tvName.setText(SetParamDao.mapGetByKey(projectList.get(position), "name"));
		return convertView;
	}

	public class ViewHolder {
		public TextView tvName;
	}
}
