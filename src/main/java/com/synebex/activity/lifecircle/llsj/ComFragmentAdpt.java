/*
 * Binds life-circle list rows for an adapter that has header views, picking one of two row layouts
 * by the plate id given through setPlateId. Each data row maps its adapter position to the model
 * list by subtracting the header count, fills texts and image tags, and wires a click that opens
 * the detail screen. In the activity layout, a sign-up button either launches the sign-up screen
 * or, for rows already joined, asks for a reason, posts a cancellation and then redraws the list.
 */
package com.synebex.activity.lifecircle.llsj;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synebex.R;
import com.synebex.activity.lifecircle.PostCommand;
import com.synebex.adapter.common.ComRecyclerViewAdpt;
import com.synebex.adapter.common.RecyclerViewHolder;
import com.synebex.dialog.CustomEditedDialog;
import com.synebex.model.LifeCircleQuanModel;
import com.synebex.utils.ComMethods;
import com.synebex.utils.LifeCirleYueContent;
import com.synebex.utils.ToastUtil;
import com.synebex.utils.suwy.DataUtil;
import com.synebex.view.BaoMingAct;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * 列表适配器
 */
public class ComFragmentAdpt extends ComRecyclerViewAdpt<LifeCircleQuanModel>{

    /**
     * Plate id from the caller: 3 selects the activity row layout, 2 hides the price, and any
     * other value, including the default 0 before setPlateId is called, shows the common row with
     * a price. It is read only at bind time, so a change shows up only after rows are bound again.
     */
    private int mPlateId;
    /**
     * Passes the header view and row layout to the base adapter, then adds a footer view inflated
     * from fb_backgroup.
     */
    public ComFragmentAdpt(Context context, View headview, int itemRes) {
        super(context, headview, itemRes);

        //底部添加到高度
        View view= inflater.inflate(R.layout.fb_backgroup,null,false);
        // Inflating with a null root leaves the view without layout params, so full width and
        // wrap-content height are set here before the view is added as the bottom view.
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        addBotttom(view);
    }

    public void setPlateId(int plateId) {
        mPlateId = plateId;
    }

    /**
     * Fills an activity row; position is the adapter position, so the header count is subtracted:
     * with one header, position 3 reads datas index 2. The click listener below works out this
     * index again at click time from the captured position.
     */
    private void showLLyItem(RecyclerViewHolder recyclerViewHolder, final int position) {
        final int headcount = getHeaderCount();

        LifeCircleQuanModel data=datas.get(position-headcount);

        ImageView imageview= (ImageView) recyclerViewHolder.getView(R.id.ivp_avatar);
        // Clears the bitmap a reused holder may still show and stores the avatar URL on the tag;
        // nothing in this class loads the image itself.
        imageview.setImageBitmap(null);
        imageview.setTag(data.useravatar);

        // Rows without activity content get their activity texts cleared and no sign-up
        // listener.
        if(data.mActContent!=null){
            ((TextView) recyclerViewHolder.getView(R.id.tv_title)).setText(data.mActContent.title);
            ((TextView) recyclerViewHolder.getView(R.id.tv_baomingtime)).setText(DataUtil.getDateToYear(data.mActContent.joinDeadline));

            ((TextView) recyclerViewHolder.getView(R.id.tv_name)).setText(data.username);

            ((TextView) recyclerViewHolder.getView(R.id.tv_joinfee)).setText(data.mActContent.foinFee);

            ((TextView) recyclerViewHolder.getView(R.id.tv_content)).setText(data.mActContent.content);

            ((TextView) recyclerViewHolder.getView(R.id.tv1)).setText(data.browseNum);

            ((TextView) recyclerViewHolder.getView(R.id.llsj_baoming)).setText(data.mActContent.isJoin==0?"报名":"取消报名");

            //点击报名
            recyclerViewHolder.getView(R.id.llsj_baoming).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A user who is not logged in is sent to login and nothing else happens.
                    if(!ComMethods.isLogin()){
                        ComMethods.jumpLogin(mContext);
                    }else{
                        LifeCircleQuanModel mm=datas.get(position-getHeaderCount());
                        // isJoin 0 is the case where the button reads 报名, so the click starts
                        // sign-up; any other value shows 取消报名 and starts cancellation.
                        if(mm.mActContent.isJoin==0){
                            // ComMethods.llyCanJoin decides whether sign-up is allowed; when it
                            // refuses, only a toast is shown.
                            if(ComMethods.llyCanJoin(mm.mActContent)) {
                                //跳转到报名
                                Double fee=Double.parseDouble(mm.mActContent.foinFee);
                                String srq=DataUtil.getDateToYear(mm.mActContent.joinStarts);
                                String erq=DataUtil.getDateToYear(mm.mActContent.joinEndTime);
                                Intent i=new Intent(mContext,BaoMingAct.class);
                                i.putExtra("id",mm.mActContent.id);
                                i.putExtra("fee",fee);
                                i.putExtra("rq",srq+"至"+erq);
                                i.putExtra("title",mm.mActContent.title);
                                ((Activity)mContext).startActivityForResult(i,1);
                            }else{
                                Toast.makeText(mContext,"活动已过期或您已报名！",Toast.LENGTH_SHORT).show();
                            }
                        }else{

                            // For joined rows, the dialog from ComMethods.createJoinDialog
                            // collects a cancellation reason, which reaches the positive button as
                            // msg.
                            CustomEditedDialog.Builder builder = ComMethods.createJoinDialog(mContext);
                            builder.setPositiveButton(
                                    "确定", new CustomEditedDialog.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which,String msg) {
                                            // A null or empty reason only shows a prompt without
                                            // dismissing; a non-empty one dismisses the dialog and
                                            // sends the request.
                                            if(msg!=null&&!"".equals(msg)){
                                                dialog.dismiss();
                                                final LifeCirleYueContent yueContent=datas.get(position-getHeaderCount()).mActContent;

                                                // Posts the activity id and the reason; the
                                                // callbacks read the row again by position, so they
                                                // act on the list as it stands when the response
                                                // arrives.
                                                PostCommand.cancleJoin(yueContent.id, msg, new JsonHttpResponseHandler() {
                                                    @Override
                                                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                                        String status=response.optString("status");
                                                        // Only a status string of "200" counts as success;
                                                        // the local model is then updated from the response
                                                        // and the whole list is redrawn, so the button text
                                                        // is worked out again from isJoin.
                                                        if("200".equals(status)){
                                                            LifeCirleYueContent llyc=datas.get(position-getHeaderCount()).mActContent;
                                                            ComMethods.cancleJoinUpdate(llyc,response);
                                                            ToastUtil.show(mContext,"取消报名成功！");
                                                            notifyDataSetChanged();
                                                        }else{
                                                            ToastUtil.show(mContext,"报名失败");
                                                        }
                                                    }
                                                    @Override
                                                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                                        ToastUtil.show(mContext,"网络异常,取消报名失败");
                                                    }
                                                });

                                            }else{
                                                Toast.makeText(mContext,"请输入取消原因",Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                            builder.create().show();

                        }
                    }

                }
            });
        }else{
            ((TextView) recyclerViewHolder.getView(R.id.tv_title)).setText("");
            ((TextView) recyclerViewHolder.getView(R.id.tv_baomingtime)).setText("");
            ((TextView) recyclerViewHolder.getView(R.id.tv_name)).setText(data.username);
            ((TextView) recyclerViewHolder.getView(R.id.tv_joinfee)).setText("");
            ((TextView) recyclerViewHolder.getView(R.id.tv_content)).setText("");
            ((TextView) recyclerViewHolder.getView(R.id.tv1)).setText(data.browseNum);
            ((TextView) recyclerViewHolder.getView(R.id.llsj_baoming)).setText("");
            // Rows without activity content must drop any listener a reused holder still carries
            // from an earlier activity row.
            recyclerViewHolder.getView(R.id.llsj_baoming).setOnClickListener(null);
        }
    }

    /**
     * Fills a common row: up to three image slots get URL tags, any images past the third are
     * ignored, and the price shows or hides by plate id.
     */
    private void showComItem(RecyclerViewHolder recyclerViewHolder, final int position) {
        final ImageView video_pic0=(ImageView)recyclerViewHolder.getView(R.id.video_pic0);
        final ImageView video_pic1=(ImageView)recyclerViewHolder.getView(R.id.video_pic1);
        final ImageView video_pic2=(ImageView)recyclerViewHolder.getView(R.id.video_pic2);

        // Cleared first so a reused holder does not keep the previous row's pictures on screen.
        video_pic0.setImageBitmap(null);
        video_pic1.setImageBitmap(null);
        video_pic2.setImageBitmap(null);

        final int headcount = getHeaderCount();
        LifeCircleQuanModel data= datas.get(position-headcount);

        recyclerViewHolder.getView(R.id.img_avatar).setTag(data.useravatar);

        if(data.images!=null){
            switch (data.images.length){
                case 0:
                    video_pic0.setTag(null);
                    video_pic1.setTag(null);
                    video_pic2.setTag(null);
                    break;
                case 1:
                    video_pic0.setTag(data.images[0].replace("\\/","/"));
                    video_pic1.setTag(null);
                    video_pic2.setTag(null);
                    break;
                case 2:
                    video_pic0.setTag(data.images[0].replace("\\/","/"));
                    video_pic1.setTag(data.images[1].replace("\\/","/"));
                    video_pic2.setTag(null);
                    break;
                default:
                    video_pic0.setTag(data.images[0].replace("\\/","/"));
                    video_pic1.setTag(data.images[1].replace("\\/","/"));
                    video_pic2.setTag(data.images[2].replace("\\/","/"));
                    break;
            }
        }

        ((TextView) recyclerViewHolder.getView(R.id.tv_title)).setText(data.title);
        ((TextView) recyclerViewHolder.getView(R.id.tv_address)).setText(data.districtName);
        ((TextView) recyclerViewHolder.getView(R.id.tv_name)).setText(data.username);
        ((TextView) recyclerViewHolder.getView(R.id.tv_time)).setText(ComMethods.getShowTime(data.createTime));
        ((TextView) recyclerViewHolder.getView(R.id.tv1)).setText(" "+data.goodNum);
        ((TextView) recyclerViewHolder.getView(R.id.tv_detail)).setText(data.content);

        // The price is hidden when mPlateId is 2; otherwise it gets a ¥ prefix, e.g. price 15
        // shows ¥15.
        TextView tv2= (TextView) recyclerViewHolder.getView(R.id.tv2);
        if(mPlateId==2){
            tv2.setVisibility(View.GONE);
        }else{
            tv2.setVisibility(View.VISIBLE);
            tv2.setText("¥"+data.price);
        }

    }

    /**
     * Binds only viewType 0 rows: plate 3 uses the activity layout and every other plate the
     * common one, and both share the detail click below; viewType 1 holders are left untouched.
     */
    @Override
    protected void mybindViewHolder(RecyclerViewHolder recyclerViewHolder, final int position) {
        if(recyclerViewHolder.viewType==0) {

            if(mPlateId==3){
                showLLyItem(recyclerViewHolder,position);
            }else{
                showComItem(recyclerViewHolder,position);
            }

            recyclerViewHolder.getView(R.id.ly_opendetial).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens ComDetailAct with the current plate id and the model id, looked up at
                    // click time via position minus header count.
                    Intent intent = new Intent(mContext, ComDetailAct.class);
                    intent.putExtra("plateId", mPlateId);
                    intent.putExtra("id", datas.get(position - getHeaderCount()).id);
                    mContext.startActivity(intent);
                }
            });
        }else if(recyclerViewHolder.viewType==1) {
        }
    }
}
