/*
 * Shows the user's bank cards in a RecyclerView and lets each card be deleted. onBindViewHolder
 * fills each row from a MyBankBean and stores the card id as the row's tag, which onClick passes
 * to the registered listener. A long press on a row reveals its delete label, and tapping that
 * label opens a confirmation dialog. The dialog's positive button starts Getuser_bankdelete,
 * removes the row from the list and shows title_middle_tv. The adapter keeps the caller's list by
 * reference, so the caller sees those removals.
 */
package com.synebex.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.dialog.CustomNormalDialog;
import com.synebex.http.HttpClient;
import com.synebex.http.HttpConfig;
import com.synebex.model.MyBankBean;
import com.synebex.utils.ApplicationUtil;
import com.synebex.utils.ImageLoaderHelper;
import com.synebex.utils.ToastManager;
import com.synebex.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBank_RecyclerAdapter extends RecyclerView.Adapter<MyBank_RecyclerAdapter.MyViewHolder> implements View.OnClickListener{
    private List<MyBankBean> list;
    private LayoutInflater inflater;
    private Context mContext;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private TextView title_middle_tv;
    //define interface
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, String data);
    }
    /**
     * 删除银行卡
     */
    class Getuser_bankdelete extends AsyncTask<String, Integer,JSONObject> {
        /**
         * Id of the card to delete, sent as the "id" form field.
         */
        private String id;

        public Getuser_bankdelete(String id) {
            this.id=id;
        }
        /**
         * Runs off the main thread. It posts the id together with a fixed userId of "21" to the
         * delete endpoint and returns the parsed reply. If HttpClient throws, it returns null, and
         * onPostExecute treats that as a network failure.
         */
        @Override
        protected JSONObject doInBackground(String... params) {
            JSONObject responseJson = null;
            HashMap<String, String> tvMap = new HashMap<>();
            tvMap.put("id", id);
            tvMap.put("userId", "21");
            try {
                responseJson = HttpClient.post(HttpConfig.httpHost + HttpConfig.user_bankdelete, tvMap,mContext);
                Log.e("rrrrrrrr","response="+responseJson);
            } catch (Exception e) {

                e.printStackTrace();
            }
            return responseJson;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            // A null reply, or one whose text is empty, only shows the network-failure toast.
            if (result!= null && !result.toString().equals(""))
            {
                try {
                    // Code "0" means success, and only then is countBank in shared preferences set
                    // to "0". If the reply has no code or msg key, getString throws JSONException,
                    // which is printed, and no toast appears.
                    if (result.getString("code").equalsIgnoreCase("0"))
                    {
                        SharedPreferences mSharedPreferences= ApplicationUtil.getSharedPreferences();
                        SharedPreferences.Editor mSharedPreferencesEdit = mSharedPreferences.edit();
                        mSharedPreferencesEdit.putString("countBank","0");
                        // commit writes the preference synchronously on the main thread before the
                        // toast.
                        mSharedPreferencesEdit.commit();

                    }
                    // The server's msg is shown whatever the code was, so failures also reach the
                    // user through this toast.
                    String s=result.getString("msg");
                    ToastManager.makeToast(mContext,s );
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else
            {
                ToastUtil.show(mContext, "网络不给力,数据获取失败");;
            }
        }
    }
    //setting listener
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener){
        this.mOnItemClickListener = listener;
    }

    /**
     * title_middle_tv is made visible after each confirmed delete. datas is kept as given, not
     * copied.
     */
    public MyBank_RecyclerAdapter(Context context, List<MyBankBean> datas, TextView title_middle_tv) {
        mContext=context;
        list = datas;
        this.title_middle_tv=title_middle_tv;
        inflater=LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder,int i) {
        viewHolder.tv_bankname.setText(list.get(i).getBank());
        viewHolder.tv_adrnum.setText(list.get(i).getBankNo());
        ImageLoader.getInstance().displayImage(list.get(i).getBankicon(), viewHolder.iv_bankicon, ImageLoaderHelper.getInstance(mContext).getDisplayOptions());
        // The tag is the card id, a String because Getuser_bankdelete takes it as one, so the cast
        // in onClick holds.
        viewHolder.itemView.setTag(list.get(i).getId());
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View v = inflater.inflate(R.layout.myaddbank_item, viewGroup, false);
        MyViewHolder myViewHolder = new MyViewHolder(v);
        // The adapter itself handles row taps, so one listener object serves every row.
        v.setOnClickListener(this);
        return myViewHolder;
    }
    //must
    @Override
    public void onClick(View v) {
        // Taps made before a listener is set, or after it is set to null, are ignored.
        if (mOnItemClickListener != null) {
            //Use this tag() to get data
            mOnItemClickListener.onItemClick(v, (String) v.getTag());
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_mybankitem;
        TextView tv_bankname;
        TextView tv_adrnum;
        TextView tv_dele;
        ImageView iv_bankicon;
        public MyViewHolder(View view) {
            super(view);
            ll_mybankitem=(LinearLayout)view.findViewById(R.id.ll_mybankitem);
            tv_dele=(TextView) view.findViewById(R.id.tv_dele);
            tv_bankname=(TextView) view.findViewById(R.id.tv_bankname);
            tv_adrnum=(TextView)view. findViewById(R.id.tv_adrnum);
            iv_bankicon=(ImageView) view.findViewById(R.id.iv_bankicon);
            // Returning false leaves the long press unconsumed, so other long-click handling on
            // the view can still run.
            ll_mybankitem.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    tv_dele.setVisibility(View.VISIBLE);

                    return false;
                }
            });
            tv_dele.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomNormalDialog.Builder builder = new CustomNormalDialog.Builder(mContext);
                    builder.setMessage("确定删除此银行卡吗？");
                    builder.setPositiveButton("确定",
                            new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // getAdapterPosition is read when the dialog is confirmed, so
                                    // it refers to the row's current place in the list. The
                                    // request runs asynchronously and is started before the local
                                    // removal, so the row disappears whatever the server answers.
                                    new Getuser_bankdelete(list.get(getAdapterPosition()).getId()) .execute("");
                                    list.remove(getAdapterPosition());
                                    title_middle_tv.setVisibility(View.VISIBLE);
                                    notifyItemRemoved(getAdapterPosition());//提供一些默认的动画
                                    dialog.dismiss();
                                }
                            });
                    builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which){
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            });
        }
    }


}
