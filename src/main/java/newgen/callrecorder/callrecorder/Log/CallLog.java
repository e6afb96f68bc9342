package newgen.callrecorder.callrecorder.Log;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.text.Html;

import java.io.File;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import newgen.callrecorder.callrecorder.CallManager.Utilities;
import newgen.callrecorder.callrecorder.R;

public class CallLog extends Application {
    private ArrayList<HashMap<String, String>> callsList = new ArrayList<HashMap<String, String>>();

    public ArrayList<HashMap<String, String>> getPlayList() {
        callsList = new ArrayList<HashMap<String, String>>();
        // Recordings are read from a public external-storage folder named "Call Recording"; mkdir
        // creates only that last level.
        File home = Environment.getExternalStoragePublicDirectory("Call Recording");
        if (!home.exists()) {
            home.mkdir();
        }
        File[] files = home.listFiles(new FileExtensionFilter());
        if (files != null && files.length > 0) {
            for (File file : files) {
                HashMap<String, String> call = new HashMap<String, String>();
                // Drops the 4-character ".mp3" extension, e.g. "123.go.1000.mp3" becomes
                // "123.go.1000".
                String filename = file.getName().substring(0, (file.getName().length() - 4));
                // The limit of 2 splits only at the first dot, so "123.go.1000" gives the number
                // "123" and the remainder "go.1000".
                String[] splitter = filename.split("\\.", 2);
                String number = splitter[0];
                String outgoingMarker= "go";

                String fullPath = file.getPath();
                Utilities utils = new Utilities();

                MediaMetadataRetriever retriever = new MediaMetadataRetriever();


                // Duration is in milliseconds; a file with none, e.g. empty, is listed as 0:00.
                long dur = 0;
                try {
                    retriever.setDataSource(fullPath);
                    dur = Long.parseLong( retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) );
                    retriever.release();
                } catch (Exception e) {
                }

                String totalDuration = utils.milliSecondsToTimer(dur);

                SimpleDateFormat sdf;
                // 24-hour time first, then day-month-year, separated by " ~ ".
                sdf = new SimpleDateFormat("HH:mm ~ dd-MM-yyyy");
                String last_modified = sdf.format(file.lastModified());

                String html = "<h1>hii<h1/>";
                Html.toHtml(Html.fromHtml(html));
                String.valueOf(Html.fromHtml(html));

                // Any "go" in the name marks an outgoing call; every other file is labelled
                // incoming.
                int p = filename.indexOf( outgoingMarker );
                if (p != -1)
                {
                    call.put("callFullPath", fullPath);
                    call.put("callNumber", number);
                    call.put("callPath", "Outgoing Call");
                    call.put("totalDuration", totalDuration);
                    call.put("last_modified", last_modified);
                    call.put("color", "radius_green");
                } else {
                    call.put("callFullPath", fullPath);
                    call.put("callNumber", number);
                    call.put("callPath", "Incoming Call");
                    call.put("totalDuration", totalDuration);
                    call.put("last_modified", last_modified);
                    call.put("color", "radius_red");
                }


                // Adding each call to callsList
                callsList.add(call);
            }
        }
        // return calls list array
        return callsList;

    }


    class FileExtensionFilter implements FilenameFilter {
        public boolean accept(File dir, String name) {
            // Only ".mp3" in all lowercase or all uppercase is accepted; mixed case such as ".Mp3"
            // is skipped.
            return (name.endsWith(".mp3") || name.endsWith(".MP3"));
        }
    }

    private class ImageGetter implements Html.ImageGetter {
        @Override
        public Drawable getDrawable(String source) {
            Drawable d = null;
            if (source.equals("ic_out.png")) {
                int resource = R.drawable.ic_out;
                d = getResources().getDrawable(resource);
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            }
            return d;
        }
    }


}
