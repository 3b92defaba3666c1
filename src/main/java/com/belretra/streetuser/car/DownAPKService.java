/*
 * Downloads an APK from the URL in the start intent, shows progress in a notification and, when
 * the download completes, opens the system installer if the file's signing certificates match the
 * running app's. onCreate picks the target directory. onStartCommand starts an OkHttp request
 * whose callback streams the body to a fixed file name on a worker thread and posts progress
 * messages to mHandler. mHandler runs on the main thread, updates the notification and, at 100,
 * verifies the signature and then either launches installation and ends the process or deletes the
 * file and stops. Failures cancel the notification and show a toast.
 */
package com.belretra.streetuser.car;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class DownAPKService extends Service{

	/**
	 * Every notify and cancel call uses this ID (1 << 16 = 65536), so each update replaces the
	 * single notification instead of adding another.
	 */
	private final int NotificationID = 1 << 16;
	private NotificationManager mNotificationManager = null;
	private NotificationCompat.Builder builder;
	
	private String APK_url = "";
	/**
	 * Set in onCreate before any start command arrives; DownFile writes into it and the handler
	 * reopens the file from it.
	 */
	private String APK_dir = "";
	
	@Override
	public IBinder onBind(Intent intent) {
		// Start-only service: binding is not supported.
		return null;
	}
	
	@Override
	public void onCreate() {
		
		super.onCreate();
		initAPKDir();
		mOkHttpClient = new OkHttpClient();
		
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		System.out.println("onStartCommand");
		APK_url = intent.getStringExtra("apk_url");
		DownFile(APK_url, APK_dir);
		// START_NOT_STICKY: if the process is killed mid-download, the system does not recreate
		// the service, so the download is not resumed.
		return START_NOT_STICKY;
	}
	
	private void initAPKDir() {
		// External storage is used only when its state is exactly MEDIA_MOUNTED; a read-only or
		// absent card falls back to the app's internal files directory.
		if (isHasSdcard()) {
			APK_dir = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/Cheyong/";
		} else {
			APK_dir = getApplicationContext().getFilesDir()
					.getAbsolutePath() + "/Cheyong/";
		}
		File destDir = new File(APK_dir);
		if (!destDir.exists()) {
			// The result of mkdirs is not checked; if the directory is missing, opening the output
			// file throws inside onResponse's try and takes the failure path.
			destDir.mkdirs();
		}
	}


	private boolean isHasSdcard(){
		return Environment.getExternalStorageState().equals(  Environment.MEDIA_MOUNTED);
	}
	
	
	/**
	 * The file inside targetDir is always named cheyong.apk, which must match the name the
	 * handler reopens.
	 */
	private void DownFile(String file_url, final String targetDir){
		
		mNotificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		builder = new NotificationCompat.Builder(getApplicationContext());
		builder.setSmallIcon(R.drawable.ic_launcher);
		builder.setTicker("正在下载新版本");
		builder.setContentTitle(getApplicationName());
		builder.setContentText("正在下载,请稍后...");
		builder.setNumber(0);
		builder.setAutoCancel(true);
		mNotificationManager.notify(NotificationID, builder.build());
		
		final Request request = new Request.Builder().url(file_url).build();
		Call call = mOkHttpClient.newCall(request);
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Request arg0, IOException arg1) {
				Log.d("h_bl", "onFailure");
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mNotificationManager.cancel(NotificationID);
						Toast.makeText(getApplicationContext(), "下载失败，请检查网络！", Toast.LENGTH_SHORT).show();
						stopSelf();
					}
				});
			}
			
			@Override
			public void onResponse(Response response) throws IOException {
	            InputStream is = null;
	            byte[] buf = new byte[2048];
	            int len = 0;
	            FileOutputStream fos = null;
	            try {
	            	is = response.body().byteStream();
	            	final long total = response.body().contentLength();
	            	File file = new File(targetDir, "cheyong.apk");
	            	fos = new FileOutputStream(file);
	            	long sum = 0;
	            	while ((len = is.read(buf)) != -1) {
	            		fos.write(buf, 0, len);
	            		sum += len;
	            		// For example, 1024 of 2048 bytes gives (int)(0.5 × 100) = 50. The cast
	            		// truncates, so 100 is reached only once sum equals total. A message is
	            		// sent for every 2048-byte chunk read. An unknown total (-1) gives 0 here
	            		// and 100 after the last chunk.
	            		int progress = total > 0 ? (int) (sum * 1.0f / total * 100) : 0;
	            		Log.d("h_bl", "progress=" + progress);
	            		// what = 1 is the only message code the handler acts on; arg1 carries the
	            		// percentage.
	            		Message msg = mHandler.obtainMessage();
	    				msg.what = 1;
	    				msg.arg1 = progress;
	    				mHandler.sendMessage(msg);
	            	}
	            	if (total <= 0) {
	            		mHandler.sendMessage(mHandler.obtainMessage(1, 100, 0));
	            	}
	            	fos.flush();
	            	Log.d("h_bl", "文件下载成功");
	            } catch (Exception e) {
	            	Log.d("h_bl", "文件下载失败");
	            	// Any exception while reading or writing takes the failure path; onFailure
	            	// ignores its IOException argument, so null is passed.
	            	onFailure(response.request(), null);
	            } finally {
	            	// Each stream is closed in its own try, so a failure closing the input does
	            	// not skip closing the output.
	            	try {
	            		if (is != null)
	            			is.close();
	            	} catch (IOException e) {
	            	}
	            	try {
	            		if (fos != null)
	            			fos.close();
	            	} catch (IOException e) {
	            	}
	            
	         }
		}
		});

	}
	
	Handler mHandler= new Handler()
	{
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1: 
				int progress = msg.arg1;
				// The maximum is fixed at 100 and the bar is determinate, so arg1 is shown
				// directly as a percentage.
				builder.setProgress(100, progress, false);
				builder.setContentInfo(getPercent(progress, 100));
				mNotificationManager.notify(NotificationID, builder.build());
				// Entered only for the message carrying 100; the mismatch branch leaves through
				// break, and the install branch ends the process.
				while(progress == 100){ 
					File apkFile = new File(APK_dir, "cheyong.apk");
					// A file whose signing certificates differ from the installed app's, or that
					// cannot be parsed, is deleted and reported with the same toast as a network
					// failure.
					if (!hasMatchingSignature(apkFile)) {
						apkFile.delete();
						mNotificationManager.cancel(NotificationID);
						Toast.makeText(getApplicationContext(), "下载失败，请检查网络！", Toast.LENGTH_SHORT).show();
						stopSelf();
						break;
					}
					 Intent installIntent = new Intent(Intent.ACTION_VIEW);
			           //设置intent的data和Type属性。
		                Uri uri = Uri.fromFile(apkFile);
		                installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
		                installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		                PendingIntent mPendingIntent = PendingIntent.getActivity(DownAPKService.this, 0, installIntent, 0);
		                builder.setContentText("下载完成,点击安装");
		                builder.setContentIntent(mPendingIntent);
		                mNotificationManager.notify(NotificationID, builder.build());
		                startActivity(installIntent);
		                mNotificationManager.cancel(NotificationID);
		            	stopSelf();
		            	// Kills the whole app process, not only this service, so any other
		            	// component running in it stops as well.
		            	android.os.Process.killProcess(android.os.Process.myPid());
				}
				break;
			}
			super.handleMessage(msg);
		};
	};
	
	/**
	 * Compares the downloaded archive's signing certificates with the installed package's as sets,
	 * so order and repeats do not matter. For example, an archive signed by the same single
	 * certificate yields true. Missing package info, an empty signature array or any exception
	 * yields false.
	 */
	private boolean hasMatchingSignature(File apk) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| installed == null || installed.signatures == null || installed.signatures.length == 0) {
				return false;
			}
			Set<Signature> archiveSigs = new HashSet<Signature>(Arrays.asList(archive.signatures));
			Set<Signature> installedSigs = new HashSet<Signature>(Arrays.asList(installed.signatures));
			return archiveSigs.equals(installedSigs);
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * The % pattern makes DecimalFormat multiply by 100, so getPercent(50, 100) computes 0.5 and
	 * formats it as 50.00%.
	 */
	private String getPercent(int x, int total) {
		double x_double = x * 1.0;
		double tempresult = x_double / total;
		// 格式化
		DecimalFormat df1 = new DecimalFormat("0.00%"); // 百分比格式，后面不足2位的用0补齐
		return df1.format(tempresult);
	}
	
	/**
	 * Looks up the label of this app's own package, which the notification uses as its title.
	 */
	private String getApplicationName() {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = getApplicationContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        return (String) packageManager.getApplicationLabel(applicationInfo);
    }
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		stopSelf();
	}
	
	/**
	 * Assigned in onCreate, which runs before onStartCommand, so DownFile finds it set; one client
	 * serves every download this instance starts.
	 */
	OkHttpClient mOkHttpClient;
}
