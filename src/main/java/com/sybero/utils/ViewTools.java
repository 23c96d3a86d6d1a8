/*
 * Styles AbTitleBar headers and downloads .amr files in the background, reporting progress as
 * Handler messages. downloadBackground looks the URL up in DownFileDao. A record whose downloaded
 * length equals a nonzero total sends 100 at once; otherwise that record, or a new one, goes to
 * download. download runs an AbTask that fetches the content length and drives AbFileDownloader,
 * whose listener turns byte counts into percentages. The downloader is kept in a static field so
 * that releaseThread can stop it.
 */
package com.sybero.utils;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ab.download.AbDownloadProgressListener;
import com.ab.download.AbDownloadThread;
import com.ab.download.AbFileDownloader;
import com.ab.download.DownFile;
import com.ab.download.DownFileDao;
import com.ab.task.AbTask;
import com.ab.task.AbTaskItem;
import com.ab.task.AbTaskListener;
import com.ab.util.AbFileUtil;
import com.ab.util.AbLogUtil;
import com.ab.view.titlebar.AbTitleBar;
import com.norlanex.R;

/**
 * 控件工具
 */
public class ViewTools {
	
	private static DownFile mDownFile;
	private static DownFileDao mDownFileDao;
	private static AbDownloadProgressListener mDownloadProgressListener;
	private static AbFileDownloader mFileDownloader;
	
	/**
	 * 设置titlebar样式
	 */
	public static void setTitleBar(AbTitleBar title, String msg){
		// 设置标题
		title.setTitleText(msg);
		// 设置返回按钮
		title.setLogo(R.drawable.button_selector_back);
		// 图片背景
		title.setTitleBarBackground(R.drawable.top_bg);
		// 设置标题位置
		title.setGravity(Gravity.CENTER_HORIZONTAL);
		title.setPadding(10, 0, 30, 0);

		// 设置标题的内容
		Button titleText = title.getTitleTextButton();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		titleText.setLayoutParams(lp);
	}
	
	/**
	 * 后台下载音频文件，进度通过handler发送
	 */
	public static void downloadBackground(final Context context, String url, final Handler handler) {
		
		Log.i("downloadBackground", url);
		
		// The handler receives -1 on failure or unknown length, 0 to 100 as a percentage, and 100
		// on completion.
		mDownFileDao = DownFileDao.getInstance(context);
		
		mDownFile = new DownFile();
		mDownFile.setSuffix(".amr");
		
		mDownFile.setDownUrl(url);
		
		// mDownFile serves only as the lookup key; the download itself uses the stored record or a
		// fresh one.
		DownFile mDownFileT = mDownFileDao.getDownFile(mDownFile.getDownUrl());
		
		if((mDownFileT != null)){
			// A total of zero counts as not downloaded, so a record with no known length is
			// fetched again.
			if(mDownFileT.getDownLength() == mDownFileT.getTotalLength() && mDownFileT.getTotalLength() != 0){
				mDownFileT.setState(1);
				handler.sendEmptyMessage(100);
			}else{
				mDownFileT.setState(3);
				download(context, mDownFileT, handler);
			}
		}else{
			DownFile mDownFileT1 = new DownFile();
			mDownFileT1.setState(0);
			mDownFileT1.setSuffix(".amr");
			mDownFileT1.setDownUrl(url);
			download(context, mDownFileT1, handler);
		}
		
	}
	
	
	private static void download(final Context context, final DownFile mDownFile, final Handler handler) {
		

		// State 2 is set on every record before the task starts, replacing the 1 or 3 set by the
		// caller.
		mDownFile.setState(2);

		AbTask mAbTask = new AbTask();
		AbTaskItem item = new AbTaskItem();
		mDownloadProgressListener = new AbDownloadProgressListener() {

			@Override
			public void onDownloadSize(long size) {
				
				AbLogUtil.i("加载音频文件", String.valueOf(size));
				
				// A total of 0 means the content length was zero or unreadable; the state resets
				// to 0 and -1 is sent on every progress callback.
				if(mDownFile.getTotalLength() == 0){
					mDownFile.setState(0);
					handler.sendEmptyMessage(-1);
				}else{
					// For example, 300 of 1200 bytes gives 300*100/1200 = 25; size is a long, so
					// size*100 is computed in long arithmetic.
					int c =  (int) (size *100 / mDownFile.getTotalLength());
					handler.sendEmptyMessage(c);
					AbLogUtil.i("加载音频文件", String.valueOf(c));
					if (mDownFile.getTotalLength() == size) {
						mDownFile.setState(1);
						handler.sendEmptyMessage(100);
					}
				}
			}
		};

		item.setListener(new AbTaskListener() {

			@Override
			public void update() {
			}
			@Override
			public void get() {
				try {
					// Any exception from the length lookup or the download sends -1 to the
					// handler.
					int totalLength = AbFileUtil.getContentLengthFromUrl(mDownFile.getDownUrl());
					mDownFile.setTotalLength(totalLength);
					mFileDownloader = new AbFileDownloader(context,mDownFile,1);
					mFileDownloader.download(mDownloadProgressListener);
				} catch (Exception e) {
					handler.sendEmptyMessage(-1);
					e.printStackTrace();
				}
			}
		});
		mAbTask.execute(item); 

	}
	/**
	 * This clears the run flags on the downloader and its thread, then drops the reference so that
	 * a later download sets a new one.
	 */
	public static void releaseThread(){
		if(mFileDownloader!=null){
			
			mFileDownloader.setFlag(false);
			
			AbDownloadThread mDownloadThread = mFileDownloader.getThreads();
			
			if(mDownloadThread!=null){
				mDownloadThread.setFlag(false);
			}
			
			mFileDownloader = null;
			
		}
	}
	
}
