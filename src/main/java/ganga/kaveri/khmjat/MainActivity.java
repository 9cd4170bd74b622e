/*
 * Shows the sign grid, backed by ImageAdapter. A tap starts ShowMessages_finaly with the tapped
 * position, 0 to 11 in icon order, as its "id" extra.
 */
package ganga.kaveri.khmjat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

//The launcher: the twelve signs in a grid. A tap opens that sign's messages.
public class MainActivity extends Activity implements OnItemClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		GridView grid = (GridView) findViewById(R.id.grid);
		grid.setAdapter(new ImageAdapter(this));
		grid.setOnItemClickListener(this);
	}

	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Intent i = new Intent(this, ShowMessages_finaly.class);
		// The position is sent rather than the id, though the two are equal, because getItemId
		// returns the position.
		i.putExtra("id", position);
		startActivity(i);
	}
}
