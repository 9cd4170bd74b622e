/*
 * Supplies the launcher grid with twelve cells. Each cell is a TextView whose text is the entry at
 * the same position in the rashi_names string array and whose top drawable is the icon at that
 * position in mThumbIds. The test reads mStringIds to turn a shown message back into its index.
 */
package ganga.kaveri.khmjat;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class ImageAdapter extends BaseAdapter {

	private Context mContext;
	private String[] mNames;

	// The sign icons, by sign position: 0 Mesha to 11 Meena.
	public int[] mThumbIds = {
			R.drawable.mesha, R.drawable.vrushabha, R.drawable.mithuna, R.drawable.karkat,
			R.drawable.simha, R.drawable.kanya, R.drawable.tula, R.drawable.vrushchika,
			R.drawable.dhanu, R.drawable.makara, R.drawable.kumbha, R.drawable.meena };

	// The daily messages.
	public int[] mStringIds = {
			R.string.horo0, R.string.horo1, R.string.horo2, R.string.horo3,
			R.string.horo4, R.string.horo5, R.string.horo6, R.string.horo7,
			R.string.horo8, R.string.horo9, R.string.horo10, R.string.horo11 };

	public ImageAdapter(Context c) {
		mContext = c;
		mNames = c.getResources().getStringArray(R.array.rashi_names);
	}

	/**
	 * The count comes from the icon array, so rashi_names needs at least twelve entries, or
	 * getView throws ArrayIndexOutOfBoundsException.
	 */
	public int getCount() {
		return mThumbIds.length;
	}

	/**
	 * Returns null for every position, so callers must work from the position or the id.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	// Each cell is the sign's icon with the sign's name under it.
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused as it is; the cast assumes the grid only hands back TextViews
		// made here.
		TextView cell = convertView == null ? new TextView(mContext) : (TextView) convertView;
		cell.setGravity(Gravity.CENTER);
		cell.setText(mNames[position]);
		// The icon goes in the top slot, above the name; 0 leaves the other three slots empty.
		cell.setCompoundDrawablesWithIntrinsicBounds(0, mThumbIds[position], 0, 0);
		return cell;
	}
}
