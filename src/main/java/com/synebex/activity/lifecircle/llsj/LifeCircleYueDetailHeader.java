/*
 * Header view for an activity detail page. It fills the title, fee, poster, time, address,
 * content, dates, people counts and the poster's avatar from an LLQuanDetail. Only the constructor
 * that takes a plate id inflates the layout, so fillDetail's lookups depend on a header built that
 * way.
 */
package com.synebex.activity.lifecircle.llsj;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.activity.lifecircle.PostCommand;
import com.synebex.model.LLQuanDetail;
import com.synebex.utils.suwy.DataUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 约圈详情页 头部
 */
public class LifeCircleYueDetailHeader extends RelativeLayout implements Iheadview{
    private List<String> images = new ArrayList<>();
    private Context mContext;
    private int mPlateId;
    public LifeCircleYueDetailHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public LifeCircleYueDetailHeader(Context context) {
        this(context,  null);
    }

    /**
     * Stores the plate id and inflates the header layout into this view itself.
     */
    public LifeCircleYueDetailHeader(Context context, int plateid) {
        this(context);
        mPlateId = plateid;
        View.inflate(mContext,R.layout.lifecircleyuedetailheader,this);
    }

    @Override
    public List<String> getImageList() {
        return images;
    }

    /**
     * Does nothing when mActContent is null, which leaves the inflated layout's default texts.
     */
    @Override
    public void fillDetail(LLQuanDetail mDetail) {
        if (mDetail.mActContent != null) {
            TextView title = (TextView) findViewById(R.id.title);
            title.setText(mDetail.mActContent.title);
            TextView foinFee = (TextView) findViewById(R.id.foinFee);
            // The fee is shown after a yuan sign, exactly as stored, with no formatting.
            foinFee.setText("￥" + mDetail.mActContent.foinFee);
            TextView username = (TextView) findViewById(R.id.username);
            username.setText(mDetail.username);
            TextView time = (TextView) findViewById(R.id.time);
            time.setText(mDetail.createTime);
            TextView tv_address = (TextView) findViewById(R.id.tv_address);
            tv_address.setText(mDetail.mActContent.activityAddress);

            TextView content = (TextView) findViewById(R.id.content);
            content.setText(mDetail.mActContent.content);

            TextView tv_startime = (TextView) findViewById(R.id.tv_startime);
            // All three dates pass through DataUtil.getDateToYear before they are shown.
            tv_startime.setText(DataUtil.getDateToYear(mDetail.mActContent.joinStarts));

            TextView tv_endtime = (TextView) findViewById(R.id.tv_endtime);
            tv_endtime.setText(DataUtil.getDateToYear(mDetail.mActContent.joinEndTime));

            TextView tv_joinDeadline= (TextView) findViewById(R.id.tv_joinDeadline);
            tv_joinDeadline.setText(DataUtil.getDateToYear(mDetail.mActContent.joinDeadline));

            TextView tv_totalpeople = (TextView) findViewById(R.id.tv_totalpeople);
            // A totalPeople of 0 shows as "不限" (unlimited), and any other value shows as the
            // number.
            tv_totalpeople.setText((mDetail.mActContent.totalPeople == 0L ? "不限" : (mDetail.mActContent.totalPeople+"")));

            TextView tv_joinpeople = (TextView) findViewById(R.id.tv_joinpeople);
            tv_joinpeople.setText(mDetail.mActContent.joinUserCount+"");

            // Avatar loading is handed to PostCommand, with this view and the target image id.
            PostCommand.loadImage(this, R.id.img_detailimg, mDetail.useravatar);
        }
    }
}
