/*
 * Feeds saved login keys to a dropdown. setData swaps in the keys, a map from each key to its
 * saved account, and a type. Each row shows the account's user name for type 1 and its phone for
 * any other type, plus a delete mark. Tapping the mark hands that row's key to the owning login
 * activity; the adapter itself never edits keys or map.
 */
package com.xy.xypay.adapter;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xy.xypay.activity.XYLoginActivity;
import com.xy.xypay.bean.AccountBean;
import com.xy.xypay.utils.DimensUtils;

import java.util.List;
import java.util.Map;

/**
 * 登录界面历史帐号（type 1）或历史手机号（type 2）的下拉列表，每行带一个删除标记
 */
public class AccountListSpinnerAdapter extends BaseAdapter implements Filterable {

	private final XYLoginActivity activity;
	private List<String> keys;
	private Map<String, AccountBean> map;
	private int type;

	public AccountListSpinnerAdapter(XYLoginActivity activity) {
		this.activity = activity;
	}

	/**
	 * The lists are held, not copied, so later changes by the caller show on the next redraw;
	 * notifyDataSetChanged forces a redraw now.
	 */
	public void setData(List<String> keys, Map<String, AccountBean> map, int type) {
		this.keys = keys;
		this.map = map;
		this.type = type;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Returns zero before setData is first called, so the list can be drawn with no data.
		return keys == null ? 0 : keys.size();
	}

	@Override
	public Object getItem(int position) {
		return keys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final String key = keys.get(position);
		// Every key must have an entry in map, because the bean is read below without a null
		// check.
		AccountBean bean = map.get(key);

		// convertView is not reused; a new row is built on every call.
		LinearLayout row = new LinearLayout(activity);
		row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				DimensUtils.get40dp(activity)));
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);

		TextView name = new TextView(activity);
		// Zero width with weight 1 lets the name take all the space left beside the fixed 40dp
		// delete mark.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		params.setMargins(DimensUtils.get15dp(activity), 0, 0, 0);
		name.setLayoutParams(params);
		name.setText(type == 1 ? bean.getUserName() : bean.getUserPhone());
		name.setTextColor(0xff3c3c3c);
		name.setTextSize(16);
		name.setSingleLine();

		TextView delete = new TextView(activity);
		delete.setLayoutParams(new LinearLayout.LayoutParams(DimensUtils.get40dp(activity),
				DimensUtils.get40dp(activity)));
		delete.setGravity(Gravity.CENTER);
		delete.setText("×");
		delete.setTextColor(Color.RED);
		delete.setTextSize(20);
		// key is captured per row, so the delete callback gets the key of the row it was built
		// for.
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (type == 1) {
					activity.dellHistoryLogin(key);
				} else {
					activity.dellHistoryPhoneLogin(key);
				}
			}
		});

		row.addView(name);
		row.addView(delete);
		return row;
	}

	/**
	 * 下拉列表总是列出全部历史记录，位置与调用方的 keys 一致
	 */
	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				// Only the count is filled and no values are set; publishResults just redraws, so
				// typing never narrows the list.
				results.count = getCount();
				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				notifyDataSetChanged();
			}
		};
	}
}
