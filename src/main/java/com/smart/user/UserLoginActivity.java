/*
 * Login screen. initView wires the buttons and the remember-password toggle, and fills in the
 * stored username and password when remembering is on. Tapping login validates the fields and
 * posts them to the login endpoint. On status 1 the credentials are saved, the remembered pair is
 * saved if the toggle is on, the user becomes SmartApplication's current user, a login broadcast
 * is sent and the screen closes. onResume closes the screen whenever a current user already
 * exists.
 */
package com.smart.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.activity.BaseActivity;
import com.smart.common.OkHttpClientManager;
import com.smart.common.SmartApplication;
import com.smart.helpers.PreferencesHelper;
import com.smart.helpers.ToastHelper;
import com.smart.jiuzhaigou.R;
import com.smart.model.User;
import com.smart.model.UserResult;
import com.smart.utils.StringUtil;
import com.squareup.okhttp.Request;

public class UserLoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText mUserName;
	private EditText mPassword;
	private ImageView remember_password;
	private View remember_passwordBtn;
	/**
	 * Filled from getUser_new(); index 0 is read as the username and index 1 as the password.
	 */
	private String[] Userinfor;
    
	/**
	 * In-memory copy of the persisted remember flag; the toggle listener updates both together.
	 */
	private boolean isRemember=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_login);
		initView();
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Closes the screen when a user is already signed in, whichever path signed them in.
		if (SmartApplication.getInstance().getCurrentUser() != null) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.qq_login:
				startToQQLogin();
				break;
			case R.id.sina_login:
				startToSinaLogin();
				break;
			case R.id.registe:
				startToRegiste();
				break;
			case R.id.login:
				startToLogin();
				break;
			case R.id.find_password:
				startToFindPassword();
				break;
			default:
				break;
		}
	}

	private void initView() {
		// This and remember_password are looked up by the same id, so both fields refer to one
		// view; the toggle changes that view's selected state.
		remember_passwordBtn = (View)findViewById(R.id.remember_password);
		isRemember=PreferencesHelper.getInstance().getRememberPassword();
		remember_password= (ImageView) findViewById(R.id.remember_password);
		remember_password.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flips the flag, persists it, and mirrors it in the view's selected state, so the
				// stored setting and the icon stay in step.
				if(isRemember==true){
					isRemember=false;
					PreferencesHelper.getInstance().saveRememberPassword(false);
					remember_passwordBtn.setSelected(false);
				}else{
					isRemember=true;
					remember_passwordBtn.setSelected(true);
					PreferencesHelper.getInstance().saveRememberPassword(true);
				}
				
			}
		});
		((TextView)(findViewById(R.id.title))).setText("登陆");
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.qq_login).setOnClickListener(this);
		findViewById(R.id.sina_login).setOnClickListener(this);
		findViewById(R.id.login).setOnClickListener(this);
		findViewById(R.id.registe).setOnClickListener(this);
		findViewById(R.id.find_password).setOnClickListener(this);
		mPassword = (EditText) findViewById(R.id.login_password);
		mPassword.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				StringUtil.checkEditLength(mPassword, s);
				
			}
		});
		
		mUserName = (EditText) findViewById(R.id.login_username);
		mUserName.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				StringUtil.checkEditLength(mUserName, s);
				
			}
		});
		
		// Prefill needs both the flag and a stored pair. Otherwise the toggle is shown as off,
		// even if the flag is true but nothing was saved yet.
		if(isRemember==true&&PreferencesHelper.getInstance().getUser_new()!=null){
			remember_passwordBtn.setSelected(true);
			Userinfor=PreferencesHelper.getInstance().getUser_new();
			mUserName.setText(Userinfor[0]);
			mPassword.setText(Userinfor[1]);
		}else{
			remember_passwordBtn.setSelected(false);
		}
		
		
	}

	private void startToQQLogin() {

	}

	private void startToSinaLogin() {

	}

	private void startToLogin() {
		// Blocks a second login while a user is already set.
		if (SmartApplication.getInstance().getCurrentUser() != null) {
			ToastHelper.showToastShort("用户已登录");
			return;
		} else {
			LoginParam param = new LoginParam();
			param.setPassword(mPassword.getText().toString());
			param.setUsername(mUserName.getText().toString());
			// Both checks must pass. If either fails, no request is sent.
			if (StringUtil.isUsernameOk(param.getUsername()) && StringUtil.isPaswordOk(param.getPassword()) ) {
				executeLogin(param);
			} else {
				return;
			}
		}
	}

	private void executeLogin(LoginParam param) {
		// Posted as form fields "username" and "password".
		OkHttpClientManager.Param[] params = new OkHttpClientManager.Param[] {
			new OkHttpClientManager.Param("username", param.getUsername()),
			new OkHttpClientManager.Param("password", param.getPassword()),
		};
		
		OkHttpClientManager.postAsyn("http://www.tvportal.example/do/myapi/login.php", params, new OkHttpClientManager.ResultCallback<UserResult>() {

			@Override
			public void onError(Request request, Exception e) {
				ToastHelper.showToastShort(R.string.netword_error);
			}

			@Override
			public void onResponse(UserResult result) {
				// Status 1 means success. Any other status shows the server's msg, and a null
				// result shows a generic failure.
				if (result != null) {
					if (result.getStatus() == 1) {
						ToastHelper.showToastShort("登录成功");
						loginOk(result.getUser());
					} else {
						ToastHelper.showToastShort(result.getMsg());
					}
				} else {
					ToastHelper.showToastShort("登录失败");
				}
			}
			
		});
	}
	
	private void loginOk(User user) {
		// Stores on the user object the password currently in the field, and the saved credentials
		// below use it.
		user.setPassword(mPassword.getText().toString());
		// saveUser always runs. saveUser_new, the pair initView reads back for prefill, is written
		// only when remember is on.
		PreferencesHelper.getInstance().saveUser(user.getUsername(), user.getPassword());
		//保存记住密码
		if(isRemember==true){	
		PreferencesHelper.getInstance().saveUser_new(user.getUsername(), user.getPassword());
		}
		// The current user is set before the broadcast, so receivers that query SmartApplication
		// see the new user.
		SmartApplication.getInstance().setCurrentUser(user);
		sendBroadcast(new Intent("com.smatrt.jiuzhaigou.bc.user_login"));
		finish();
	}
	
	private void startToRegiste() {
		// Registration replaces this screen instead of stacking on it.
		Intent intent = new Intent(this, UserRegisteActivity.class);
		startActivity(intent);
		finish();
	}
	
	private void startToFindPassword() {

	}
	
	/**
	 * Holds the typed username and password between validation and the request.
	 */
	private class LoginParam {
		private String username;
		private String password;
		
		public String getUsername() {
			return username;
		}
		
		public void setUsername(String username) {
			this.username = username;
		}
		
		public String getPassword() {
			return password;
		}
		
		public void setPassword(String password) {
			this.password = password;
		}
	}
}
