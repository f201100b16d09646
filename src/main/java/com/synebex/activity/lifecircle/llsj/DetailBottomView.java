/*
 * Drives the four-slot action bar at the bottom of a detail screen, with each slot being a
 * container (ly01–ly04) holding a label (tv01–tv04). The constructor looks up the slots in the
 * given view and builds a table of click handlers once. setDetail stores the detail and calls
 * initView, which uses the plate id fixed at construction to choose each slot's icon, text, colour
 * and handler, and to hide unused slots. Handlers that need an account send logged-out users to
 * login. Otherwise they start activities or send PostCommand requests, and on success they change
 * fields of the shared detail in place and call initView again so the bar shows the new state.
 */
package com.synebex.activity.lifecircle.llsj;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.synebex.R;
import com.synebex.activity.home.CallPhoneDialog;
import com.synebex.activity.lifecircle.PostCommand;
import com.synebex.dialog.CustomEditedDialog;
import com.synebex.model.LLQuanDetail;
import com.synebex.utils.ComMethods;
import com.synebex.utils.ToastUtil;
import com.synebex.view.LiuYuanAct;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailBottomView {

    private TextView tv01, tv02, tv03, tv04;
    /**
     * Filled only by initClicks, which sets indexes 0–6 and leaves 7–9 null; initView hands the
     * same listener instances to the containers on every redraw.
     */
    private View.OnClickListener clicks[] = new View.OnClickListener[10];
    private View ly01, ly02, ly03, ly04;
    private Context mContext;
    /**
     * Shared by initView and every handler; the handlers overwrite isPraise, goodNum, isCollect
     * and mActContent fields here and then redraw from it.
     */
    private LLQuanDetail mLLQuanDetail;
    /**
     * Set once; selects the layout branch in initView and, through ComMethods.getCollectType, the
     * collect type sent with add and delete requests.
     */
    private int mPlateId;

    public DetailBottomView(int plateid, Context context, View view) {
        mPlateId = plateid;
        mContext = context;
        initClicks();
        // With a null view the slot fields stay null, so a non-null view is a precondition for any
        // later setDetail with a non-null detail.
        if (view != null) {
            ly01 = view.findViewById(R.id.ly01);
            ly02 = view.findViewById(R.id.ly02);
            ly03 = view.findViewById(R.id.ly03);
            ly04 = view.findViewById(R.id.ly04);
            tv01 = (TextView) view.findViewById(R.id.tv01);
            tv02 = (TextView) view.findViewById(R.id.tv02);
            tv03 = (TextView) view.findViewById(R.id.tv03);
            tv04 = (TextView) view.findViewById(R.id.tv04);
        }
    }

    /**
     * Precondition: mLLQuanDetail is non-null. It is called from setDetail and after each
     * successful request, and re-reads the flags each time. A plate id other than 2, 3, 4 or 5
     * matches no case and leaves the bar unchanged.
     */
    public void initView(int plateId) {
        Drawable drawable = null;
        switch (plateId) {
            case 2:
                // Only the exact string "1" counts as liked; any other value, including null,
                // draws the plain icon, because "1".equals(null) is false.
                if (!"1".equals(mLLQuanDetail.isPraise)) {
                    drawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.llqxq_dzan, null);
                    tv01.setTextColor(ContextCompat.getColor(mContext, R.color.black5));
                } else {
                    drawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.llqxq_dzanc, null);
                    tv01.setTextColor(ContextCompat.getColor(mContext, R.color.orange));
                }
                // setCompoundDrawables draws using the drawable's own bounds, so without setBounds
                // the icon would have zero size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv01.setCompoundDrawables(null, drawable, null, null);
                // For example, goodNum 12 gives the label "点赞(12)".
                tv01.setText("点赞(" + mLLQuanDetail.goodNum + ")");
                // In plate 2, slot 1 triggers praise (clicks[1]), slot 2 opens messages
                // (clicks[0]), slot 3 toggles collecting (clicks[2]) and slot 4 is hidden.
                ly01.setOnClickListener(clicks[1]);

                //评论
                tv02.setTextColor(ContextCompat.getColor(mContext, R.color.black5));
                drawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.llqxq_plun, null);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv02.setCompoundDrawables(null, drawable, null, null);
                tv02.setText("评论");
                ly02.setOnClickListener(clicks[0]);

                //收藏
                if (!"1".equals(mLLQuanDetail.isCollect)) {
                    drawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.llqxq_scang, null);
                    tv03.setTextColor(ContextCompat.getColor(mContext, R.color.black5));
                } else {
                    drawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.llqxq_scangc, null);
                    tv03.setTextColor(ContextCompat.getColor(mContext, R.color.orange));
                }
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv03.setCompoundDrawables(null, drawable, null, null);
                tv03.setText("收藏");
                ly03.setOnClickListener(clicks[2]);

                //隐藏
                ly04.setVisibility(View.GONE);
                break;
            // In plate 3, slot 1 lists sign-up members, slot 2 opens messages, slot 3 is hidden
            // and slot 4 signs up or cancels.
            case 3:
                drawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.llyxq_bmcy, null);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv01.setCompoundDrawables(null, drawable, null, null);
                tv01.setText("报名成员");
                tv01.setTextColor(ContextCompat.getColor(mContext, R.color.black5));
                ly01.setOnClickListener(clicks[4]);

                //留言
                drawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.llyxq_bmcy, null);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv02.setCompoundDrawables(null, drawable, null, null);
                tv02.setText("留言");
                ly02.setOnClickListener(clicks[0]);

                ly03.setVisibility(View.GONE);
                // isJoin 0 shows the sign-up text and any other value shows the cancel text;
                // clicks[3] chooses its action from isJoin and joinStatus, not from this label.
                tv04.setText(mLLQuanDetail.mActContent.isJoin==0?"立即报名":"取消报名");
                ly04.setOnClickListener(clicks[3]);
                break;
            // In plate 4, slot 1 opens a call dialog, slot 2 opens messages, slot 3 toggles
            // collecting and slot 4 opens order confirmation.
            case 4:
                drawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.call, null);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv01.setCompoundDrawables(null, drawable, null, null);
                tv01.setText("联系卖家");
                tv01.setTextColor(ContextCompat.getColor(mContext, R.color.black5));
                ly01.setOnClickListener(clicks[5]);

                //留言
                drawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.leave_message, null);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv02.setCompoundDrawables(null, drawable, null, null);
                tv02.setText("留言");
                tv02.setTextColor(ContextCompat.getColor(mContext, R.color.black5));
                ly02.setOnClickListener(clicks[0]);

                //收藏
                if (!"1".equals(mLLQuanDetail.isCollect)) {
                    drawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.llqxq_scang, null);
                    tv03.setTextColor(ContextCompat.getColor(mContext, R.color.black5));
                } else {
                    drawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.llqxq_scangc, null);
                    tv03.setTextColor(ContextCompat.getColor(mContext, R.color.orange));
                }
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv03.setCompoundDrawables(null, drawable, null, null);
                tv03.setText("收藏");
                ly03.setOnClickListener(clicks[2]);

                //立即购买
                tv04.setText("立即购买");
                tv04.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                ly04.setOnClickListener(clicks[6]);
                break;
            // Plate 5 matches plate 4 in slots 1–3 with different slot 1 text, and hides slot 4.
            case 5:
                drawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.call, null);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv01.setCompoundDrawables(null, drawable, null, null);
                tv01.setText("联系对方");
                tv01.setTextColor(ContextCompat.getColor(mContext, R.color.black5));
                ly01.setOnClickListener(clicks[5]);

                //留言
                drawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.leave_message, null);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv02.setCompoundDrawables(null, drawable, null, null);
                tv02.setText("留言");
                ly02.setOnClickListener(clicks[0]);

                //收藏
                if (!"1".equals(mLLQuanDetail.isCollect)) {
                    drawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.llqxq_scang, null);
                    tv03.setTextColor(ContextCompat.getColor(mContext, R.color.black5));
                } else {
                    drawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.llqxq_scangc, null);
                    tv03.setTextColor(ContextCompat.getColor(mContext, R.color.orange));
                }
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv03.setCompoundDrawables(null, drawable, null, null);
                tv03.setText("收藏");
                ly03.setOnClickListener(clicks[2]);

                ly04.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * A null detail is ignored and the bar keeps whatever it last drew; a non-null detail triggers
     * a full redraw.
     */
    public void setDetail(LLQuanDetail detail) {
        mLLQuanDetail = detail;
        if (mLLQuanDetail != null) {
            initView(mPlateId);
        }
    }

    /**
     * Each handler reads mLLQuanDetail at click time, not at creation, so a later setDetail is
     * picked up without rebuilding the table.
     */
    private void initClicks() {
        clicks[0] = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A logged-out click only calls jumpLogin and does nothing else.
                if (!ComMethods.isLogin()) {
                    ComMethods.jumpLogin(mContext);
                } else {
                    if (mLLQuanDetail == null) {
                        return;
                    }

                    // The cast needs mContext to be an Activity, or it throws ClassCastException;
                    // request code 1 lets the hosting activity's onActivityResult react to the
                    // result.
                    Intent intent = new Intent(mContext, LiuYuanAct.class);
                    intent.putExtra("id", mLLQuanDetail.id);
                    ((Activity) mContext).startActivityForResult(intent, 1);
                }
            }
        };
        clicks[1] = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ComMethods.isLogin()) {
                    ComMethods.jumpLogin(mContext);
                } else {
                    if (mLLQuanDetail == null) {
                        return;
                    }

                    // The new praise flag and count come from the response rather than being
                    // flipped locally, so the bar shows the server's values.
                    PostCommand.praise(mLLQuanDetail.id, new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            try {
                                // A missing "status" key throws JSONException, which is only
                                // printed, and any status other than "200" is ignored, so the bar
                                // stays as it was.
                                if (response.getString("status").equalsIgnoreCase("200")) {
                                    mLLQuanDetail.isPraise = response.optJSONObject("data").optString("status");
                                    mLLQuanDetail.goodNum = response.optJSONObject("data").optInt("goodNum");
                                    initView(mPlateId);
                                    // The cancel wording follows the new praise flag, using the
                                    // same "1" rule as the icon.
                                    String content = ("1".equals(mLLQuanDetail.isPraise) ? "" : "取消") + "点赞成功!";
                                    Toast.makeText(mContext, content, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        };
        clicks[2] = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ComMethods.isLogin()) {
                    ComMethods.jumpLogin(mContext);
                } else {
                    if (mLLQuanDetail == null) {
                        return;
                    }
                    // Only the exact string "0" takes the add path; any other value, "1" or null
                    // included, sends a delete request.
                    if ("0".equals(mLLQuanDetail.isCollect)) {
                        // Adding and deleting both send the type mapped from the plate id.
                        int type = ComMethods.getCollectType(mPlateId);
                        PostCommand.addCollect(type + "", mLLQuanDetail.id, new JsonHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                try {
                                    // The collect endpoints report success as "code" equal to "0",
                                    // unlike praise, which checks "status" equal to "200".
                                    if (response.getString("code").equalsIgnoreCase("0")) {
                                        Toast.makeText(mContext, "收藏成功！", Toast.LENGTH_SHORT).show();
                                        // Setting the flag locally makes the next click take the
                                        // delete branch and makes initView draw the filled icon.
                                        mLLQuanDetail.isCollect = "1";
                                        initView(mPlateId);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        PostCommand.deleCollect(ComMethods.getCollectType(mPlateId) + "", mLLQuanDetail.id, new JsonHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                try {
                                    if (response.getString("code").equalsIgnoreCase("0")) {
                                        Toast.makeText(mContext, "取消收藏成功！", Toast.LENGTH_SHORT).show();
                                        mLLQuanDetail.isCollect = "0";
                                        initView(mPlateId);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            }
        };
        //报名或取消报名
        clicks[3] = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ComMethods.isLogin()) {
                    ComMethods.jumpLogin(mContext);
                } else {
                    // Sign-up is tried only when isJoin is 0 and joinStatus is exactly "0"; every
                    // other combination, such as isJoin 0 with joinStatus "1", falls through to
                    // the cancel dialog below.
                    if (mLLQuanDetail.mActContent.isJoin == 0 && "0".equals(mLLQuanDetail.mActContent.joinStatus)) {
                        if (ComMethods.llyCanJoin(mLLQuanDetail.mActContent)) {
                            Intent intent = ComMethods.getLlyJoinIntent(mContext, mLLQuanDetail);
                            ((Activity) mContext).startActivityForResult(intent, 1);
                        } else {
                            Toast.makeText(mContext, "活动已过期或您已报名！", Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }
                    // The dialog asks for a cancellation reason, which is sent with the cancel
                    // request.
                    CustomEditedDialog.Builder builder = ComMethods.createJoinDialog(mContext);
                    builder.setPositiveButton("确定", new CustomEditedDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which, String msg) {
                            // A null or empty reason shows a toast and returns before dismiss, so
                            // the dialog stays open for another try.
                            if (null == msg || "".equals(msg)) {
                                Toast.makeText(mContext, "请输入取消原因", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // The dialog closes before the request is sent, so it is gone whatever
                            // the result.
                            dialog.dismiss();

                            PostCommand.cancleJoin(mLLQuanDetail.mActContent.id, msg, new JsonHttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                    // optString returns an empty string for a missing key, so a
                                    // response without "status" reaches the failure toast instead
                                    // of throwing.
                                    String status = response.optString("status");
                                    if ("200".equals(status)) {
                                        // mActContent is updated from the response before the
                                        // redraw, so the slot 4 label follows the new isJoin
                                        // value.
                                        ComMethods.cancleJoinUpdate(mLLQuanDetail.mActContent, response);
                                        initView(mPlateId);
                                        ToastUtil.show(mContext, "取消报名成功！");
                                    } else {
                                        ToastUtil.show(mContext, "取消报名失败");
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                    ToastUtil.show(mContext, "网络异常,取消报名失败");
                                }
                            });
                        }
                    });
                    builder.create().show();
                }
            }
        };
        //报名成员
        {
            clicks[4] = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Needs no login; opens the member list keyed by the detail id with a plain
                    // startActivity.
                    Intent intent = new Intent(mContext, LifeCircleYueComerAct.class);
                    intent.putExtra("id", mLLQuanDetail.id);
                    mContext.startActivity(intent);
                }
            };
        }
        //联系对方
        {
            clicks[5] = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ComMethods.isLogin()) {
                        ComMethods.jumpLogin(mContext);
                    } else {
                        if (mLLQuanDetail == null) {
                            return;
                        }
                        // The dialog receives the phone number stored on the detail.
                        Dialog dialog = new CallPhoneDialog(mContext, mLLQuanDetail.mobile);
                        dialog.show();
                    }
                }
            };
        }
        //立即购买按钮
        {
            clicks[6] = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, LifeCShopOrderConfirmAct.class);
                    Bundle bundle = new Bundle();
                    // The whole detail is passed under the key "mLLQuanDetail", so the receiving
                    // activity must read that same key.
                    bundle.putSerializable("mLLQuanDetail", mLLQuanDetail);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            };
        }
    }

}
