/*
 * Inflates the input bar into itself and routes taps to the OnOperationListener: send passes the
 * trimmed text, and the picture and camera buttons call selectPic and selectCamera. Holding the
 * voice button records audio. ACTION_DOWN starts a MediaRecorder, ACTION_UP stops it and offers
 * the file, and ACTION_CANCEL stops it and deletes the file. recorder is non-null only while a
 * recording runs, which is how stopRecord tells a live recording from a press that never started
 * one.
 */
package com.synebex.activity.livetalk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.synebex.R;
import com.synebex.utils.ToastUtil;

import java.io.File;
import java.io.IOException;

/**
 * 聊天室输入栏：文字发送、图片、拍照，按住说话录 AMR 语音（存到 a_sq 目录，交出文件名和秒数）
 */
public class MessageInputLayout extends LinearLayout implements View.OnClickListener, View.OnTouchListener {
    private EditText et_rong_msg;
    private Button btn_rong_voice;
    private OnOperationListener listener;
    private MediaRecorder recorder;
    /**
     * Holds only the file name, "<millis>.amr"; amrFile() adds the directory.
     */
    private String amrName;
    /**
     * The elapsedRealtime at start, used to time the recording.
     */
    private long recordStart;

    public interface OnOperationListener {
        void selectPic();

        void selectCamera();

        void selectVoice(String amrpath, int amrTime);

        void Voicestop(MediaPlayer player);

        void selectLocation();

        void sendmsg(String msg);
    }

    public MessageInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.rong_message_input_layout, this, true);
        et_rong_msg = (EditText) findViewById(R.id.et_rong_msg);
        btn_rong_voice = (Button) findViewById(R.id.btn_rong_voice);
        findViewById(R.id.btn_rong_send).setOnClickListener(this);
        findViewById(R.id.btn_rong_pic).setOnClickListener(this);
        findViewById(R.id.btn_rong_camera).setOnClickListener(this);
        btn_rong_voice.setOnTouchListener(this);
    }

    public void setOnOperationListener(OnOperationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, taps do nothing and the text stays in the box.
        if (listener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_rong_send:
                String msg = et_rong_msg.getText().toString().trim();
                // Whitespace-only text is neither sent nor cleared.
                if (msg.length() > 0) {
                    listener.sendmsg(msg);
                    et_rong_msg.setText("");
                }
                break;
            case R.id.btn_rong_pic:
                listener.selectPic();
                break;
            case R.id.btn_rong_camera:
                listener.selectCamera();
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRecord();
                break;
            case MotionEvent.ACTION_UP:
                stopRecord(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                stopRecord(false);
                break;
        }
        // Consuming the down event keeps UP and CANCEL coming to this listener.
        return true;
    }

    private File amrFile() {
        return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/a_sq/" + amrName);
    }

    private void startRecord() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            // Without permission it asks and returns with no recording started, so the user has to
            // press again after granting.
            ActivityCompat.requestPermissions((Activity) getContext(), new String[]{Manifest.permission.RECORD_AUDIO}, 223);
            return;
        }
        amrName = System.currentTimeMillis() + ".amr";
        amrFile().getParentFile().mkdirs();
        // MediaRecorder needs the source, format, encoder and output file set in this order before
        // prepare() and start().
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(amrFile().getAbsolutePath());
            recorder.prepare();
            recorder.start();
            recordStart = SystemClock.elapsedRealtime();
            btn_rong_voice.setText("松开 发送");
        } catch (IOException | RuntimeException e) {
            recorder.release();
            recorder = null;
            ToastUtil.show(getContext(), "无法录音");
        }
    }

    private void stopRecord(boolean send) {
        if (recorder == null) {
            return;
        }
        btn_rong_voice.setText("按住 说话");
        // The time is rounded to the nearest second: 1400 ms gives 1, and 499 ms gives 0, which
        // counts as too short.
        int seconds = (int) ((SystemClock.elapsedRealtime() - recordStart + 500) / 1000);
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            send = false;
        }
        recorder.release();
        recorder = null;
        // The listener gets the bare file name and the seconds. Otherwise the file is deleted, and
        // the toast shows only on a release, not on a cancel or a failed stop.
        if (send && seconds > 0 && listener != null) {
            listener.selectVoice(amrName, seconds);
        } else {
            amrFile().delete();
            if (send) {
                ToastUtil.show(getContext(), "说话时间太短");
            }
        }
    }
}
