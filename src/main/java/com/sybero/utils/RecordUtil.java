/*
 * Records microphone audio into a single file path. start and stop must be called as a pair, and
 * getAmplitude polls the level in between.
 */
package com.sybero.utils;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * 录音：amr 格式写入给定路径
 */
public class RecordUtil {

	private String path;
	private MediaRecorder mRecorder;

	public RecordUtil(String path) {
		this.path = path;
	}

	public void start() throws IOException {
		new File(path).getParentFile().mkdirs();
		// MediaRecorder needs the source, format, encoder and output file set in this order before
		// prepare, and then start.
		mRecorder = new MediaRecorder();
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		mRecorder.setOutputFile(path);
		mRecorder.prepare();
		mRecorder.start();
	}

	public void stop() throws IOException {
		if (mRecorder != null) {
			mRecorder.stop();
			mRecorder.release();
			// Clearing the field makes a second stop a no-op and makes getAmplitude report 0.
			mRecorder = null;
		}
	}

	/**
	 * 当前音量，未录音时为 0
	 */
	public double getAmplitude() {
		// getMaxAmplitude returns the peak since its previous call, so each poll reports the level
		// over the gap between polls.
		return mRecorder != null ? mRecorder.getMaxAmplitude() : 0;
	}
}
