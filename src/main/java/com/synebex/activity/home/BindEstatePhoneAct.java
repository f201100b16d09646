/*
 * Lets the user enter a phone number. On tapping the post button, a non-empty entry is stored in
 * the shared HttpConfig.mobile field, a toast confirms it and the screen closes. An empty entry
 * only shows a prompt and keeps the screen open.
 */
package com.synebex.activity.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.synebex.R;
import com.synebex.http.HttpConfig;

public class BindEstatePhoneAct extends Activity implements View.OnClickListener
{
	private EditText edt_input;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_estate_phone_act);
		edt_input= (EditText) findViewById(R.id.edt_input);
		findViewById(R.id.btn_post).setOnClickListener(this);
	}

	private void postPhoneNum( String phone)
	{
		// Stores the number in a static field shared across the process; nothing is sent from
		// here.
		HttpConfig.mobile= phone;
		Toast.makeText(this, "提交物业号码成功!", Toast.LENGTH_SHORT).show();
	}

	@Override public void onClick(View v)
	{
		String num= edt_input.getText().toString();
		if (num!=null&&!num.equals(""))
		{
			postPhoneNum(num);
			finish();
		}else
		{
			Toast.makeText(this, "请输入号码", Toast.LENGTH_SHORT).show();
		}
	}

}
