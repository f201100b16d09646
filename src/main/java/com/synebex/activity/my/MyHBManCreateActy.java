/*
 * Shows a form for one red packet and posts it to the server, either as a new packet or as an
 * update of an existing one. initView picks the mode from the tag extra: with no tag the form
 * starts with both dates set to today, otherwise it is filled from the json extra and the face
 * value is locked. The submit button runs createBonus or editBonus, which read the fields, check
 * name, amount and date order, and post them while the loading dialog is shown; a zero result code
 * finishes the screen with RESULT_OK. Both date fields share one picker and one listener, and the
 * title view's tag records which field the next picked date goes to.
 */
package com.synebex.activity.my;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.base.BaseActivity;
import com.synebex.dialog.CustomLoadingDialog;
import com.synebex.http.HttpConfig;
import com.synebex.utils.ApplicationUtil;
import in.srain.cube.request.JsonData;
import com.synebex.utils.NetWorkUtils;
import com.synebex.utils.ToastUtil;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 创建红包/修改红包
 */
@ContentView(R.layout.my_createhbao_act)
public class MyHBManCreateActy extends BaseActivity {

    @ViewInject(R.id.title_tv)
    private TextView title_tv;                      //标题

    @ViewInject(R.id.et_hbname)
    private EditText mBonusName;                    //红包名称

    @ViewInject(R.id.et_hbmianz)
    private EditText mBonusMoney;                   //面值

    @ViewInject(R.id.et_hbxiaofei)
    private EditText mBonusondition;                //消费条件

    @ViewInject(R.id.tv_bonus_start_time)
    private TextView mBonusStartTime;               //开始时间
    @ViewInject(R.id.tv_bonus_end_time)
    private TextView mBonusEndTime;                 //结束时间

    @ViewInject(R.id.title_middle_tv)
    private TextView tv_createhb;

    String mUserId = null;
    /**
     * Set once when the activity is created and never moved, so the default dates and every picker
     * open on that day.
     */
    Calendar mcalendar = Calendar.getInstance();

    /**
     * True when the intent carries no tag extra, which is the create path; false means the form
     * edits the packet given in the json extra.
     */
    private boolean isBonusEdit = false;            //创建红包还是编辑红包
    private CustomLoadingDialog mloadingDialog = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView touches the annotated views at once, so they must already be bound when
        // super.onCreate returns.
        super.onCreate(savedInstanceState);
        initView();
    }
    private  void  initView()
    {
        mloadingDialog = new CustomLoadingDialog(this);
        // Falls back to an empty string when no user id is saved; the value is later sent as
        // sendUserId without a check.
        mUserId = ApplicationUtil.getSharedPreferences().getString("userid", "");
        String tag = getIntent().getStringExtra("tag");
        // The header's middle view is hidden on this screen, even though onClick still lists its
        // id.
        title_middle_tv.setVisibility(View.GONE);
        isBonusEdit = TextUtils.isEmpty(tag);
        if (isBonusEdit) {
            title_tv.setText("创建红包");

            // Both dates start on the same day, which the day-difference check on submit accepts
            // because it gives 0.
            mBonusStartTime.setText(timeFormat(mcalendar.get(Calendar.YEAR), mcalendar.get(Calendar.MONTH),
                    mcalendar.get(Calendar.DAY_OF_MONTH)));
            mBonusEndTime.setText(timeFormat(mcalendar.get(Calendar.YEAR), mcalendar.get(Calendar.MONTH),
                    mcalendar.get(Calendar.DAY_OF_MONTH)));

        } else {
            title_tv.setText("编辑红包");
            // The json extra fills the form here and is read again on submit for the packet id, so
            // the caller must pass it whenever a tag is given.
            JsonData jsonData = JsonData.create(getIntent().getStringExtra("json"));
            String name = jsonData.optString("name");
            try {
                // The name is decoded from UTF-8 URL encoding, the same form the submit methods
                // send, so a '+' turns back into a space.
                name = URLDecoder.decode(name,"UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            mBonusName.setText(name);
            mBonusMoney.setText(jsonData.optString("money"));
            // The spend condition is shown as received, so a fraction such as 99.5 is kept.
            mBonusondition.setText(jsonData.optString("limitMoney"));
            mBonusStartTime.setText(jsonData.optString("beginTimeToStr"));
            mBonusEndTime.setText(jsonData.optString("endTimeToStr"));
            // The face value cannot be changed when editing, and editBonus sends no money field.
            mBonusMoney.setEnabled(false);
            // Puts the cursor after the prefilled name.
            mBonusName.setSelection(mBonusName.length());
        }
    }
    @ViewInject(R.id.title_middle_tv)
    private TextView title_middle_tv;//二级页面中间title_middle_tv
    @Event({R.id.title_back_img, R.id.title_middle_tv, R.id.tv_hbguize, R.id.tv_bonus_start_time,
            R.id.tv_bonus_end_time, R.id.tv_createhb})
    private void onClick(View view) {
        // Only the rules case fills this bundle and intent; the other cases leave them unused.
        final Bundle bundle=new Bundle();
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.title_back_img:
                finish();
                break;
            case R.id.tv_hbguize:
                intent.setClass(this, MyGuanyuActy.class);
                bundle.putString("title", "红包规则");
                // The rules page receives its title and the page address to open through these two
                // extras.
                bundle.putString("myurl", HttpConfig.instructions);
                intent.putExtras(bundle);
                startActivity(intent);
                break;



            // The tag is set after the dialog is shown, which still works because onDateSet only
            // runs later, when the user confirms a date.
            case R.id.tv_bonus_start_time:
                chooseTime();
                title_tv.setTag(R.id.tv_bonus_start_time);
                break;
            case R.id.tv_bonus_end_time:
                title_tv.setTag(R.id.tv_bonus_end_time);
                chooseTime();

                break;
            case R.id.tv_createhb:
                if (isBonusEdit) {
                    createBonus();
                } else {
                    // The same json extra that filled the form supplies the id of the packet being
                    // updated.
                    String json = getIntent().getStringExtra("json");
                    editBonus(JsonData.create(json));
                }
                break;
        }
    }

    /**
     * 编辑红包
     * @param jsonData
     */
    private void editBonus(JsonData jsonData) {
        // Checks run in order (name, amount, date order); the first one that fails shows a toast
        // and returns without a request.
        String name = mBonusName.getText().toString().trim();
        String money = mBonusMoney.getText().toString().trim();
        String sondition = mBonusondition.getText().toString().trim();
        String startTime = mBonusStartTime.getText().toString().trim();
        String endTime = mBonusEndTime.getText().toString().trim();
        Gson gson = new Gson();
        try {
            // The name is encoded before the empty check; an empty name stays empty after
            // encoding, so the check still catches it.
            name =  URLEncoder.encode(name,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The locked face value is parsed only to check that it is above zero; it is not sent.
        int intMoney = gson.fromJson(money,int.class);
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(this, "红包名称不能为空");
            return;
        }
        if (intMoney <= 0) {
            ToastUtil.show(this, "红包金额必须大于0");
            return;
        }

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // Starts at -1 so that an unparseable start or end date leaves it negative and fails the
        // check below.
        long days = -1;
        try {
            Date d1 = df.parse(endTime);
            Date d2 = df.parse(startTime);
            // Whole days from start to end: the millisecond gap divided by 86,400,000 and
            // truncated, so a same-day range gives 0 and passes, while an end one day before the
            // start gives -1.
            days = (d1.getTime() - d2.getTime()) / (1000 * 60 * 60 * 24);
        } catch (Exception e) {
        }

        if (days < 0) {
            ToastUtil.show(this, "红包结束时间必须大于开始时间");
            return;
        }
        // Only the name, dates and spend condition are updated; the spend condition goes out as
        // typed, without any check.
        RequestParams params = new RequestParams();
        params.put("sendUserId", mUserId);
        params.put("id", jsonData.optString("id"));
        params.put("beginTime", startTime);
        params.put("endTime", endTime);
        params.put("limitMoney", sondition);
        params.put("name",name);

        String url = HttpConfig.httpHost + HttpConfig.my_bonus_upadte;
        mloadingDialog.show();
        NetWorkUtils.getInstance().onPostNetWorkRunPressed(this, url, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String json = new String(responseBody);
                        JsonData jsonData = JsonData.create(json);

                        // The dialog is dismissed before the code is checked, so it closes on
                        // success and on a server-side failure alike.
                        mloadingDialog.dismiss();
                        if (jsonData.optInt("code")==0) {
                            ToastUtil.show(getApplicationContext(), "红包编辑成功");
                            // The server's reply replaces the json extra of this activity's own
                            // intent, which is handed back as the result data so the caller can
                            // read the updated packet.
                            getIntent().putExtra("json", json);
                            setResult(RESULT_OK, getIntent());
                            finish();
                        } else {
                            ToastUtil.show(getApplicationContext(), "红包编辑失败");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                          Throwable error) {
                        mloadingDialog.dismiss();
                        ToastUtil.show(getApplicationContext(), "网络不给力,操作失败");
                    }
                });
    }

    /**
     * 创建红包
     */
    private void createBonus() {
        // Same name and date checks as editBonus, but here the face value is parsed with
        // Integer.parseInt and sent along.
        String name = mBonusName.getText().toString().trim();
        try {
            name =  URLEncoder.encode(name,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String money = mBonusMoney.getText().toString().trim();
        String sondition = mBonusondition.getText().toString().trim();
        String startTime = mBonusStartTime.getText().toString().trim();
        String endTime = mBonusEndTime.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(this, "红包名称不能为空");
            return;
        }
        // Stays 0 when parsing fails, so an empty entry, a fraction such as 12.5 or a value too
        // large for an int is rejected below as not above zero.
        int intMoney = 0;
        try {
            intMoney = Integer.parseInt(money);
        } catch (NumberFormatException e) {
        }
        if (TextUtils.isEmpty(money) || intMoney <= 0) {
            ToastUtil.show(this, "红包金额必须大于0");
            return;
        }

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        long days = -1;
        try {
            Date d1 = df.parse(endTime);
            Date d2 = df.parse(startTime);
            days = (d1.getTime() - d2.getTime()) / (1000 * 60 * 60 * 24);
        } catch (Exception e) {
        }

        if (days < 0) {
            ToastUtil.show(this, "红包结束时间必须大于开始时间");
            return;
        }
        // The amount goes out as the trimmed text, and sendUserId is whatever initView read,
        // possibly empty.
        RequestParams params = new RequestParams();
        params.put("sendUserId", mUserId);
        params.put("name", name);
        params.put("money", money);
        params.put("beginTime", startTime);
        params.put("endTime", endTime);
        params.put("limitMoney", sondition);

        String url = HttpConfig.httpHost + HttpConfig.my_bonus_save;
        mloadingDialog.show();
        NetWorkUtils.getInstance().onPostNetWorkRunPressed(this, url, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String json = new String(responseBody);
                        JsonData jsonData = JsonData.create(json);
                        mloadingDialog.dismiss();
                        if (jsonData.optInt("code") == 0) {
                            ToastUtil.show(getApplicationContext(), "红包创建成功");
                            // The intent handed back is the one this activity was started with,
                            // unchanged.
                            setResult(RESULT_OK, getIntent());
                            finish();
                        } else {
                            ToastUtil.show(getApplicationContext(), "红包创建失败");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                          Throwable error) {
                        mloadingDialog.dismiss();
                        ToastUtil.show(getApplicationContext(), "网络不给力,数据获取失败");
                    }
                });
    }

    /**
     * One listener serves both date fields; a tag that matches neither case leaves both fields
     * unchanged.
     */
    DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog
            .OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // 标题上的 tag 记录了当前正在选择的是开始时间还是结束时间
            switch ((Integer) title_tv.getTag()) {
                case R.id.tv_bonus_start_time:
                    // The month passed here is zero-based, as DatePicker reports it; timeFormat
                    // adds one.
                    mBonusStartTime.setText(timeFormat(year, monthOfYear, dayOfMonth));
                    break;
                case R.id.tv_bonus_end_time:
                    mBonusEndTime.setText(timeFormat(year, monthOfYear, dayOfMonth));
                    break;
            }
        }
    };

    private void chooseTime() {
        // The picker opens on the day stored in mcalendar, not on the date already shown in the
        // field.
        DatePickerDialog dialog = new DatePickerDialog(this, mDateSetListener, mcalendar.get(Calendar.YEAR), mcalendar.get(Calendar.MONTH),
                mcalendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }


    /**
     * Builds a yyyy-MM-dd string, the pattern both submit methods parse back, from a zero-based
     * month.
     */
    private String timeFormat(int year, int monthOfYear, int dayOfMonth) {
        String monthstr;
        String daystr;
        // Converts the zero-based month to the calendar month, so 0 becomes 1.
        monthOfYear += 1;
        if (monthOfYear < 10) {
            monthstr = "0" + monthOfYear;
        } else {
            monthstr = monthOfYear + "";
        }
        if (dayOfMonth < 10) {
            daystr = "0" + dayOfMonth;
        } else {
            daystr = dayOfMonth + "";
        }

        // For example, month 0 and day 5 give "-01-05" after the year; months 10 to 12 and days
        // from 10 need no padding.
        String value = year + "-" + monthstr + "-" + daystr;
        return value;
    }

}
