/*
 * Lets a user change a password by posting phone number, old password and new password to the same
 * update endpoint that FindPwdActivity uses. The reply is read as a UserBean, and only its error
 * code is acted on.
 */
package com.norlanex.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ab.activity.AbActivity;
import com.ab.http.AbRequestParams;
import com.ab.util.AbToastUtil;
import com.sybero.bean.UserBean;
import com.sybero.conf.Config;
import com.sybero.temp.Door;
import com.sybero.utils.JsonUtil;
import com.sybero.utils.MyHttpUtil;
import com.sybero.utils.ViewTools;
import com.norlanex.R;
import com.norlanex.component.ClearEditText;

public class ModifPwdActivity extends AbActivity implements View.OnClickListener {
    
	private ClearEditText userName;	//用户名
	private ClearEditText oldPwd;	//旧密码
	private ClearEditText newPwd;	//新密码
	private Button btn_modif;		//修改按钮
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_modif_pwd);
		ViewTools.setTitleBar(this.getTitleBar(), "修改密码");
		
		this.userName = (ClearEditText) this.findViewById(R.id.userName);
		this.oldPwd = (ClearEditText) this.findViewById(R.id.oldPwd);
		this.newPwd = (ClearEditText) this.findViewById(R.id.newPwd);
		this.btn_modif = (Button) this.findViewById(R.id.btn_modif);
		this.btn_modif.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_modif:
			// There is no local validation; the three fields are sent exactly as typed, without
			// trimming.
			AbRequestParams params = new AbRequestParams();
			params.put("mobile",this.userName.getText().toString());
			params.put("old_pwd",this.oldPwd.getText().toString());
			params.put("new_pwd",this.newPwd.getText().toString());
			MyHttpUtil.getInstance(this);
			String url = Config.host + Config.port + Config.UPDATE_PWD;
			MyHttpUtil.postHttp(url, params, this, new Door() {

				@Override
				public void exec(String rep) {
					UserBean	userBean = JsonUtil.jsonToBean(rep, UserBean.class);
					// Only a positive code, meaning failure, is handled: it is shown in a toast
					// with its text from Config's error map. Other replies produce no feedback
					// here.
					if(userBean.getC()>0){
						String msg = "code="+userBean.getC()+",meassg="+Config.getError_code().get(userBean.getC());
						AbToastUtil.showToast(ModifPwdActivity.this, msg);
					}
				}
			});
			break;
		}
	}

}
