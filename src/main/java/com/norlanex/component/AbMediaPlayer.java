/*
 * Plays audio through one shared MediaPlayer, either from a path or URL given directly or from the
 * download URL stored for a named download record. getInstance must run once before any static
 * method, because only the private constructor creates the player and the DAO that the static
 * methods use. Each play call resets the player before setting a new source, so a new request
 * replaces whatever was loaded.
 */
package com.norlanex.component;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import com.ab.download.DownFile;
import com.ab.download.DownFileDao;

import java.io.IOException;

public class AbMediaPlayer {
 
	private static MediaPlayer mediaPlayer = null;
	private static DownFileDao mDownFileDao = null;
	
	private static AbMediaPlayer instance = null;
	
	public static AbMediaPlayer getInstance(Context context) {
		if(instance == null){
			instance = new AbMediaPlayer(context);
		}
		return instance;
	}
	
	private AbMediaPlayer(Context context) {
		mediaPlayer = new MediaPlayer();
		mDownFileDao = DownFileDao.getInstance(context);
	}
	

	/**
	 * Errors from setting the source or preparing are printed and swallowed, so the caller gets no
	 * signal that playback failed.
	 */
	public static void playLocal(String dir){
		Log.i("AbMediaPlayer playLocal", dir);
		 try {
			 mediaPlayer.reset();
			 mediaPlayer.setDataSource(dir);
	         mediaPlayer.prepare();
			 mediaPlayer.start();
		 } catch (IllegalArgumentException e) {
			e.printStackTrace();
		 } catch (SecurityException e) {
			e.printStackTrace();
		 } catch (IllegalStateException e) {
			e.printStackTrace();
		 } catch (IOException e) {
			e.printStackTrace();
		 }
	}
	
	public static void play(String name){
		Log.i("AbMediaPlayer", name);
		// The record is looked up by name in the download DAO, and its download URL becomes the
		// player's source.
		DownFile downFile = mDownFileDao.getDownFile(name);
	    try {
	    	 mediaPlayer.reset();
			 mediaPlayer.setDataSource(downFile.getDownUrl());
	         mediaPlayer.prepare();
			 mediaPlayer.start();
		 } catch (IllegalArgumentException e) {
			e.printStackTrace();
		 } catch (SecurityException e) {
			e.printStackTrace();
		 } catch (IllegalStateException e) {
			e.printStackTrace();
		 } catch (IOException e) {
			e.printStackTrace();
		 }
	}
	
	public static void stop(){
		if(mediaPlayer.isPlaying()){
		  mediaPlayer.stop();
		}
	}
	
	
	public static void destory(){
		if(mediaPlayer.isPlaying()){
			  mediaPlayer.stop();
		}
	}
}
