/*
 * Registration form. Five EditTexts are kept in mListET in a fixed order (nickname, username,
 * password, repeated password, email), and the code addresses them by index. Text watchers cap the
 * length of the first four fields. Leaving the repeat field warns when it differs from the
 * password. The register button validates, checks that the passwords match and that the email is
 * valid, then posts the form while a progress dialog is shown. On status 1 the user is saved as
 * the current user, a login broadcast is sent and the screen closes.
 */
package com.smart.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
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

import java.util.ArrayList;
import java.util.List;

public class UserRegisteActivity extends BaseActivity {

	private RadioGroup mRadioGroup;
	/**
	 * Order of insertion in initView fixes the indices used by getMaxLength, the watchers, the
	 * focus check and the request parameters.
	 */
	private List<EditText> mListET = new ArrayList<EditText>();
	/**
	 * 1 when the male button is checked and 2 for any other checked id.
	 */
	private int curSex = 1;
	private ProgressDialog mProgressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_registe);
		initView();
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
	private void initView() {
		((TextView)(findViewById(R.id.title))).setText("注册");
		
		mListET.add((EditText) findViewById(R.id.registe_nickname));
		mListET.add((EditText) findViewById(R.id.registe_username));
		mListET.add((EditText) findViewById(R.id.registe_password));
		mListET.add((EditText) findViewById(R.id.registe_password_again));
		mListET.add((EditText) findViewById(R.id.registe_email));
		
		addEditTextEvent();
		
		mRadioGroup = (RadioGroup) findViewById(R.id.registe_sex);
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.registe_sex_Male) {
					curSex = 1;
				} else {
					curSex = 2;
				}
			}
		});
		// Checks the male button after the listener is attached, so the listener runs and curSex
		// matches the shown choice.
		mRadioGroup.check(R.id.registe_sex_Male);
		
		findViewById(R.id.registe_now).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startToRegiste();
			}
		});
		
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void addEditTextEvent() {
		for (int i = 0; i < mListET.size(); i++) {
			// Final copy of the loop index for the anonymous watcher to capture.
			final int index = i;
			mListET.get(i).addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence c, int start, int before, int count) {
                    
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int before, int count) {		
				}

				@Override
				public void afterTextChanged(Editable s) {
																									
					// Index 4, the email, is exempt from the length cap.
					if (index != 4) {
		            	  
		              int nSelStart = mListET.get(index).getSelectionStart();
		              int nSelEnd = mListET.get(index).getSelectionEnd();
		 
		              boolean nOverMaxLength = s.length() > getMaxLength(index)?true:false;
		               //如果文本长度超过最大长度，则删除多余的文本
		              if( nOverMaxLength ) {
		                  // Removes from one before the selection start to the selection end. With
		                  // a nickname limit of 10 and the cursor after an 11th typed character,
		                  // delete(10, 11) removes it and the length is back to 10.
		                  s.delete(nSelStart-1, nSelEnd);
		                  // Writes the trimmed text back while keeping the cursor and selection
		                  // state.
		                  mListET.get(index).setTextKeepState(s);
		               }
					}		  
				}
			});
			
			// Only the repeated-password field, index 3, checks for a match against index 2, and
			// only when it loses focus.
			if (i == 3) {
				mListET.get(i).setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (!hasFocus && !mListET.get(2).getText().toString().equals(mListET.get(3).getText().toString())) {
							ToastHelper.showToastShort("两次密码输入不相同");
						} else {
							return ;
						}
					}
				});
			}
		}
	}
	
	/**
	 * Caps by field index: nickname 10, username 11, both password fields 16, anything else 6.
	 */
	private int getMaxLength(int position) {
		int value ;
		switch (position) {
			case 0:
				value = 10;
				break;
			case 1:
				value = 11;
				break;
			case 2:
			case 3:
				value = 16;
				break;
			default:
				value = 6;
				break;
		}
		
		return value;
	}
	
	private void startToRegiste() {
		// All four validators must pass before the match check. The email is validated last, and
		// if it fails nothing is sent.
		if (StringUtil.isNicknameOk(mListET.get(0).getText().toString()) && 
				StringUtil.isUsernameOk(mListET.get(1).getText().toString()) &&
				StringUtil.isPaswordOk(mListET.get(2).getText().toString()) &&
				StringUtil.isPaswordOk(mListET.get(3).getText().toString())) {
			if(!mListET.get(3).getText().toString().equals(mListET.get(2).getText().toString())) {
				ToastHelper.showToastShort("两次密码输入不一致");
			} else if (StringUtil.isEmailOk(mListET.get(4).getText().toString())) { 
				executeRegiste();
			}
		} else {
			return;
		}
	}
	
	private void executeRegiste() {
		// Sends the nickname as "truename", plus the username, the first password and the email.
		OkHttpClientManager.Param[] params = new OkHttpClientManager.Param[] {
			new OkHttpClientManager.Param("truename", mListET.get(0).getText().toString()),
			new OkHttpClientManager.Param("username", mListET.get(1).getText().toString()),
			new OkHttpClientManager.Param("password", mListET.get(2).getText().toString()),
			new OkHttpClientManager.Param("email", mListET.get(4).getText().toString())
		};
		
		OkHttpClientManager.postAsyn("http://www.tvportal.example/do/myapi/reg.php", params, new OkHttpClientManager.ResultCallback<UserResult>() {
			
			@Override
			public void onBefore(Request request) {
				super.onBefore(request);
				// Created once and reused on later attempts. It is not cancellable, so the user
				// cannot dismiss it while the request runs.
				if (mProgressDialog == null) {
					mProgressDialog = new ProgressDialog(UserRegisteActivity.this);
					mProgressDialog.setMessage("正在提交注册...");
					mProgressDialog.setCanceledOnTouchOutside(false);
					mProgressDialog.setCancelable(false);
				}
				mProgressDialog.show();
			}
			
			@Override
			public void onError(Request request, Exception e) {
				// Dismisses the dialog before reporting a network error.
				mProgressDialog.cancel();
				ToastHelper.showToastShort(R.string.netword_error);
			}

			@Override
			public void onResponse(UserResult result) {
				// A null result shows no message, but the dialog is still closed after this check.
				if (result != null) {
					if (result.getStatus() == 1) {
						ToastHelper.showToastShort("注册成功");
						registeOk(result.getUser());
					} else {
						ToastHelper.showToastShort("注册失败:" + result.getMsg());
					}
				}
				mProgressDialog.cancel();
			}
			
		});
	}
	
	private void registeOk(User user) {
		// Overwrites truename and password on the returned user with the form values before they
		// are saved.
		user.setTruename(mListET.get(0).getText().toString());
		user.setPassword(mListET.get(2).getText().toString());
		// Stores credentials with saveUser only, so the remember-password pair used by the login
		// screen is not written here.
		PreferencesHelper.getInstance().saveUser(user.getUsername(), user.getPassword());
		SmartApplication.getInstance().setCurrentUser(user);
		sendBroadcast(new Intent("com.smatrt.jiuzhaigou.bc.user_login"));
		finish();
	}
}
