/*
 * Downloads launch images in the background each time it is started. onStartCommand asks a fixed
 * endpoint, through OkHttpClientManager, for a list of Start_img records. A non-empty successful
 * list is appended to mListUrl, and a worker thread then fetches each image whose "<id>.JPEG" file
 * is not yet under SmartContent.START_PATH and writes it with SDcardtoFile. Every path ends by
 * sending message 1 to the handler, which stops the service.
 */
package com.smart.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.smart.common.OkHttpClientManager;
import com.smart.common.SmartContent;
import com.smart.model.Result;
import com.smart.model.Start_img;
import com.squareup.okhttp.Request;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class DownLoadService extends Service {
	
	/**
	 * Never cleared, so a second start appends the same records again; files already on disk are
	 * skipped, so repeated entries cause no second download.
	 */
	private List<Start_img> mListUrl = new ArrayList<Start_img>();
	
	/**
	 * 获取启动图地址列表
	 */
	private void getStartImgUrl() {
		OkHttpClientManager.getAsyn("http://www.tvportal.example/do/myapi/startimg.php", 
				new OkHttpClientManager.ResultCallback<Result<Start_img>>(){

					@Override
					public void onError(Request request, Exception e) {
						// A failed request ends the service right away.
						handler.sendEmptyMessage(1);
					}

					@Override
					public void onResponse(Result<Start_img> result) {
						// Status 1 with at least one entry is the only case that leads to
						// downloading; any other result stops the service.
						if (null != result && result.getStatus() == 1 && result.getList() != null && result.getList().size() > 0) {
							mListUrl.addAll(result.getList());
							if (mListUrl!=null && result.getList().size() > 0) {
								// Runs the blocking HttpURLConnection downloads on a dedicated
								// thread.
								new Thread(new MyThread()).start(); //开启线程下载图片
							} else {
								handler.sendEmptyMessage(1);
							}
							
						} else {
							handler.sendEmptyMessage(1);
						}
					}
		});
	}
	
	/**
	 * Created without a Looper, so it binds to the thread that constructs the service, the main
	 * thread, and stopSelf runs there. Only what == 1 is handled.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			if (msg.what == 1) {
				stopSelf();
			}
		}
		
	};
	
    
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Each start issues a new list request.
		getStartImgUrl();
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	public class MyThread implements Runnable {
		
		public void run() {
			try {
				//检测资源是否存在，才进行下载
				for (int i = 0; i < mListUrl.size(); i++) {
					// The record id names the file, so an image already saved under that id is
					// never fetched again, even if its picurl has changed.
					File f = new File(SmartContent.START_PATH + "/" + mListUrl.get(i).getId() + ".JPEG");
					if (!f.exists()) {
						byte[] image = getImage(mListUrl.get(i).getPicurl());
						SDcardtoFile.WriteToFile(mListUrl.get(i).getId() + ".JPEG", image);
					}
				}
				// Sent only after every entry has been checked, so the service outlives the whole
				// batch.
				handler.sendEmptyMessage(1);
			} catch (Exception e) {
				e.printStackTrace();
				// The first exception skips the remaining entries and still stops the service.
				handler.sendEmptyMessage(1);
			}
		}
	}
	
	/**
	 * Returns the body on HTTP 200 and null on other success codes. For error codes of 400 and
	 * above, getInputStream throws, so the exception reaches the caller's catch. The connection is
	 * closed in finally on every path.
	 */
	public byte[] getImage(String path) throws Exception {
	        URL url = new URL(path);
	        HttpURLConnection conn =  (HttpURLConnection) url.openConnection();
	        // Limits only the connect phase, to 5 seconds; reads have no timeout set here.
	        conn.setConnectTimeout(5 * 1000);
	        conn.setRequestMethod("GET");
	        try {
	            InputStream inStream = conn.getInputStream();
	            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
	                return readStream(inStream);
	            }
	            return null;
	        } finally {
	            conn.disconnect();
	        }
    }
    
    /**
     * 读取输入流的全部字节
     * */
    public static byte[] readStream(InputStream inStream) throws Exception {
    	ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        // Copies in 1024-byte chunks until read returns -1. A 2500-byte body takes reads of 1024,
        // 1024 and 452 bytes.
        while( (len=inStream.read(buffer)) != -1){
            outStream.write(buffer, 0, len);
        }
        outStream.close();
        // Closes the caller's stream, so the stream cannot be reused after this call.
        inStream.close();
        return outStream.toByteArray();
    }
}
