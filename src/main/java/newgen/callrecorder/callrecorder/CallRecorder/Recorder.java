package newgen.callrecorder.callrecorder.CallRecorder;

import android.media.MediaRecorder;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class Recorder {
    private final String name;
    private MediaRecorder mediaRecorder;

    public Recorder(String name) {
        this.name = name;
    }

    public void setRecord(boolean record) {
        if (!record) {
            mediaRecorder.stop();
            mediaRecorder.release();
            return;
        }
        File home = Environment.getExternalStoragePublicDirectory("Call Recording");
        home.mkdirs();
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.VOICE_CALL);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setOutputFile(new File(home, name + ".mp3").getPath());
        try {
            mediaRecorder.prepare();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        mediaRecorder.start();
    }
}
