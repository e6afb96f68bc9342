package newgen.callrecorder.callrecorder;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import newgen.callrecorder.callrecorder.Log.CallLog;

public class MainActivity extends ListActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListAdapter(new SimpleAdapter(this, ((CallLog) getApplication()).getPlayList(), R.layout.call_item,
                new String[]{"callNumber", "callPath", "totalDuration", "last_modified", "color"},
                new int[]{R.id.callNumber, R.id.callPath, R.id.totalDuration, R.id.last_modified, R.id.color}) {
            @Override
            public void setViewImage(ImageView v, String value) {
                v.setImageResource(getResources().getIdentifier(value, "drawable", getPackageName()));
            }
        });
    }
}
