/*
 * Web page viewer: the URL, title, a login flag and a share flag arrive as intent extras, and
 * ininView sets up the WebView, share menu and progress bar before loading the page. Links load in
 * the same view, tel: links go to a call intent, and the url field follows the current page. A
 * page's file-upload request opens a gallery/camera/cancel dialog whose choice starts an activity
 * for result; onActivityResult or cancelUpload then answers the pending callback, using the array
 * callback from Lollipop on and the single-Uri one before. Back first walks the WebView history,
 * then tears the WebView down.
 */
package com.smart.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.smart.common.SmartApplication;
import com.smart.helpers.ShareTools;
import com.smart.jiuzhaigou.R;
import com.smart.utils.StringUtil;

import java.util.Date;

public class ShowWapActivity extends BaseActivity {
	
	private ProgressBar mProgressBar;
    private ShareTools mShareTools;
    /**
     * Single-Uri file-chooser callback used below Lollipop; non-null means an upload request is
     * still pending.
     */
    private ValueCallback<Uri> mUploadMessage;

    /**
     * Content Uri reserved for a camera shot, used in onActivityResult when the result intent
     * carries no data.
     */
    private Uri imagePath;
    /**
     * Set when a dialog item is picked so the dismiss listener can tell a choice from a plain
     * dismissal.
     */
    private boolean isChoose = false;
    private String title = "内容详情";
	private String shareurl = "";
	private Boolean islogin = false;
	private Boolean isshare = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		url = getIntent().getExtras().getString("send_string");
		title = getIntent().getExtras().getString("send_title");
		islogin=getIntent().getExtras().getBoolean("send_islogin",false);
		isshare=getIntent().getExtras().getBoolean("send_share",true);
		setContentView(R.layout.activity_showwap);
		// shareurl keeps the starting URL, so sharing uses it even after navigation changes url.
		shareurl=url;
		ininView();
		 }
 
	@Override
	public void onBackPressed() {
		
		// Back steps through page history first and leaves the activity only when there is none.
		if (mWebView.canGoBack()) 
		{
			mWebView.goBack(); 
		}
		else
		{
			DestroyWebView();
			super.onBackPressed();
		}
 
	}
	

	
	/**
	 * Clears history and cache, loads a blank page and pauses the view before dropping the
	 * reference; the null check makes a repeated call do nothing.
	 */
	private void DestroyWebView()
	{
		if(mWebView!=null)
		{  
			 mWebView.clearHistory();
             mWebView.clearCache(true);
             mWebView.loadUrl("about:blank");
             mWebView.freeMemory();
             mWebView.onPause();
             mWebView = null;
 		} 
	}
	
	@SuppressLint("NewApi")
	private void ininView()
	{
	
		// The share helper is only created below API 28, and the menu click checks the same
		// condition before using it.
		if(Build.VERSION.SDK_INT<28)//9版本之前用
			mShareTools=new ShareTools(ShowWapActivity.this);;//分享
        TextView textTitle=(TextView) findViewById(R.id.title);
        textTitle.setText(title); 
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DestroyWebView();
				finish();
			}
		});
	    if(isshare){
	    	findViewById(R.id.menu).setVisibility(View.VISIBLE);
	    	}
	    else{
	    	findViewById(R.id.menu).setVisibility(View.GONE);
	    }
	    findViewById(R.id.menu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(Build.VERSION.SDK_INT<28)//9版本之前用
					mShareTools.showShareDialog(title,shareurl,"",title,null); 
			}
		});
	    mProgressBar = (ProgressBar) findViewById(R.id.wap_progress);
	    mWebView =  (WebView) findViewById(R.id.wap_webview);
		ws = mWebView.getSettings();
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // tel: links start a call intent; every other URL loads in this WebView and
                // becomes the current url. Returning true means the WebView never navigates on its
                // own.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse(url));
                    startActivity(intent);
                } else {
                    view.loadUrl(url);
				 ShowWapActivity.this.url = url;

                }
                return true;
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                super.onReceivedError(view, errorCode, description, failingUrl);
                // Any load error hides the whole WebView.
                mWebView.setVisibility(View.INVISIBLE);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient());
		ws = mWebView.getSettings();
		ws.setBuiltInZoomControls(true);

		ws.setDisplayZoomControls(false);

		ws.setJavaScriptCanOpenWindowsAutomatically(true);


		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		ws.setUseWideViewPort(true);
		ws.setLoadWithOverviewMode(true);


		ws.setSavePassword(false);
		ws.setSaveFormData(false);

		ws.setDomStorageEnabled(true);
		ws.setJavaScriptEnabled(true);//设置js可用

		// Replaces the plain chrome client set above with one that reports progress and handles
		// file choosers.
		mWebView.setWebChromeClient(new WebChromeClient()
		{   

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            	// A finished load resets the bar: progress 100 is shown as 0, while 40 is shown as
            	// 40.
            	if(newProgress==100) 
            	{
            		newProgress=0;
            	}
            	 mProgressBar.setProgress(newProgress);
            	 
            }
            
      
            // Not an override, so it only runs on WebViews that call it by name; a new request is
            // ignored while one is still pending.
            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                    String acceptType) {
               if (mUploadMessage == null)
               {
                   mUploadMessage = uploadMsg;
                   showDialog();
               }
            }

            // Delegates with an empty accept type; the three-argument variant below also drops its
            // capture argument.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
               openFileChooser(uploadMsg, "");
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                    String acceptType, String capture) {
               openFileChooser(uploadMsg, acceptType);
            }


            // For Android  > 5.0
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg,
                                             FileChooserParams fileChooserParams) {
               // A request arriving while another is pending returns true without storing its
               // callback.
               if (mUploadMessage_ != null)
               {
            	   return true;
               }

               mUploadMessage_ = uploadMsg;
               showDialog();
               return true;
           	}
            
            
        });
		if(islogin)
			if(SmartApplication.getInstance().getCurrentUser()!=null)
				url=url+"discuz_login_api.php?action=login&username="+ Uri.encode(SmartApplication.getInstance().getCurrentUser().getUsername()) +"&password="+ Uri.encode(SmartApplication.getInstance().getCurrentUser().getPassword());
		load(url);
	}



	private void showDialog(){

        // Reset on each showing so a dismissal without a pick cancels the upload.
        isChoose = false;
        final CharSequence[] items = {"图库","相机","取消"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {

                isChoose = true;
                dialog.dismiss();
                Intent i;
                // Item 0 picks from the gallery, 1 takes a photo and 2 cancels at once.
                if(item == 0){
                    i = createGalleryIntent();
                }
                else if(item == 1){
                    i = createCameraIntent();
                }
                else{
                    cancelUpload();
                    return;
                }

                startActivityForResult(i, FILECHOOSER_RESULTCODE);
            }
        });

        AlertDialog dialog = builder.create();
        // Dismissing without a pick, by back or an outside touch, still answers the pending
        // callback with null so the page can ask for a file again.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
        
            public void onDismiss(DialogInterface dialog) {
                if(!isChoose){
                    cancelUpload();
                }
            }
        });
        dialog.setCanceledOnTouchOutside(true);

        dialog.show();
    }


    private void cancelUpload(){
        // Picks the callback by API level, matching which of the two hooks stored it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            mUploadMessage_.onReceiveValue(null);
            mUploadMessage_ = null;
        }
        else{
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }

    }
    /**
     * 拍照
     *
     * @return intent
     */
    private Intent createCameraIntent() {
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The date string titles a new MediaStore entry, and the camera writes its photo into that
        // Uri through EXTRA_OUTPUT.
        String mydate = new Date().toString();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, mydate);
        imagePath = getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        i.putExtra(MediaStore.EXTRA_OUTPUT, imagePath);

        return i;
    }

    /**
     * 从图库选择图片
     *
     * @return intent
     */
    private Intent createGalleryIntent() {
        Intent i;
        // KitKat uses ACTION_PICK; other levels use an openable GET_CONTENT request, both limited
        // to images.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            i = new Intent(Intent.ACTION_PICK);
        } else {
            i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
        }

        i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        return i;
    }
      
	/**
	 * Empty input is ignored, leaving the current page and url unchanged.
	 */
	public void load(String url_) {
			if(!StringUtil.isEmpty(url_)){
			url=url_;
	      	mWebView.loadUrl(url);
			}
	}
	
	public void setUrl(String url_) {
		url=url_;
	}		 	 
    
    /**
     * Goes back one page when history allows and records the history list's current entry as url;
     * returns false when there is nothing to go back to.
     */
    public boolean isCanBack() 
    {
		if (mWebView.canGoBack()) 
		{
			mWebView.goBack(); 
	      	url=mWebView.copyBackForwardList().getItemAtIndex(mWebView.copyBackForwardList().getCurrentIndex()).getUrl();
			return true;
		}
    	return false;
    } 
    
    
	private WebView mWebView;
 	//触发webview加载的URL
	private String url;
	//WebView设置
	private WebSettings ws;

	private ValueCallback<Uri[]> mUploadMessage_;
	/**
	 * Request code shared by the gallery and camera intents and checked in onActivityResult.
	 */
	public final static int FILECHOOSER_RESULTCODE = 101;


    /**
     * Reads the file path column from the first row of a managed query on the content Uri.
     */
    private String getRealPathFromURI(Uri contentUri) {

        Cursor cursor = managedQuery(contentUri, null, null, null, null);
        cursor.moveToFirst();
        return cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent intent) {

		if (requestCode == FILECHOOSER_RESULTCODE) {
			if (resultCode == RESULT_OK) {
				// Returns early when no upload is pending.
				if (null == mUploadMessage && null == mUploadMessage_) return;
				Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
				// When the intent gives no Uri, the reserved camera Uri is used instead and
				// cleared so it is not reused.
				if (result == null && imagePath!= null) {
					result = imagePath;
					imagePath = null;
				}
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
						&& Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
					if (result.getScheme().equals("content")){
						result = Uri.parse("file://" + getRealPathFromURI(result));
					}
				}
				// The answered callback is set to null so the next file input can open the chooser
				// again.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					mUploadMessage_.onReceiveValue(new Uri[]{result});
					mUploadMessage_ = null;
				}
				else{
					mUploadMessage.onReceiveValue(result);
					mUploadMessage = null;
				}
			}
			// 取消选择时释放回调,否则之后无法再次选择文件
			else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
					? mUploadMessage_ != null : mUploadMessage != null) {
				cancelUpload();
			}

		}

	}
	

}
