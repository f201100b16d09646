/*
 * Binds post records to list rows. Each row shows the URL-decoded title and content, district,
 * poster name and avatar, date, view count and price. It also shows a badge picked by type id and
 * an optional grid of attached images. getView fills a recycled holder and then calls
 * initInfoImages. That method splits the image string on '#', sizes the grid from a per-image
 * width computed once in the constructor, and opens LoadImageActivity when an image is tapped.
 * initInfoImages reads the holderView field that getView has just set, so getView must assign that
 * field before calling it.
 */
package com.synebex.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.activity.LoadImageActivity;
import com.synebex.model.HomeListBean;
import com.synebex.model.IndexContent;
import com.synebex.utils.suwy.CommonUtil;
import com.synebex.view.ItemGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.net.URLDecoder;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

public class HomeListViewAdater extends BaseAdapter {
    private List<HomeListBean> list;
    private DateFormat simpleDateFormat = null;
    private LayoutInflater inflater;
    /**
     * Side length in pixels of one grid image. It is computed once from the screen width and
     * reused for every row.
     */
    private int wh;
    private Activity context;
    private IndexContent indexContent;
    private ItemGridViewAdapter gridviewAdapter;

    public HomeListViewAdater(Activity context, List<HomeListBean> list) {
        this.list = list;
        this.context = context;
        int screenWidth = CommonUtil.getScreenWidth(context);
        // Screen width minus a 99dp margin, split three ways with integer division. Example: a
        // 1080px screen where 99dp is 297px gives (1080 - 297) / 3 = 261.
        wh = (screenWidth - CommonUtil.Dp2Px(context, 99.0F)) / 3;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty rather than failing. getItem and getView still index the
        // list directly.
        return list == null ? 0 : list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * Field rather than local because initInfoImages hides the image area through it. It always
     * refers to the holder of the row that getView bound most recently.
     */
    HolderView holderView;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        holderView = null;
        if (convertView == null) {
            holderView = new HolderView();
            convertView = inflater.inflate(R.layout.home_listview_item, parent, false);
            holderView.gridview_layout = (RelativeLayout) convertView.findViewById(R.id.gridview_layout);
            holderView.item_label = (ImageView) convertView.findViewById(R.id.item_label);
            holderView.index_user_img = (ImageView) convertView.findViewById(R.id.index_user_img);
            holderView.index_title = (TextView) convertView.findViewById(R.id.index_title);
            holderView.index_listview_item_address = (TextView) convertView.findViewById(R.id.index_listview_item_address);
            holderView.index_user_name = (TextView) convertView.findViewById(R.id.index_user_name);
            holderView.index_fabu_time = (TextView) convertView.findViewById(R.id.index_fabu_time);
            holderView.index_liulan_num = (TextView) convertView.findViewById(R.id.index_liulan_num);
            holderView.index_money = (TextView) convertView.findViewById(R.id.index_money);
            holderView.index_content = (TextView) convertView.findViewById(R.id.index_content);
            holderView.gridview = (ItemGridView) convertView.findViewById(R.id.item_gridview);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
            // A recycled row may have had its image area hidden for a post without images. Making
            // it visible again lets initInfoImages decide afresh for the current post.
            holderView.gridview_layout.setVisibility(View.VISIBLE);
        }
        String title = null;
        String  content = null;
        // If decoding throws, including on a null title or content, the catch leaves that value
        // null. Each field is decoded on its own, so a failure in one does not affect the other.
        try {
            title = URLDecoder.decode(list.get(position).getTitle(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            content = URLDecoder.decode(list.get(position).getContent(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        holderView.index_title.setText(title);
        holderView.index_listview_item_address.setText(list.get(position).getDistrictName());
        holderView.index_user_name.setText(list.get(position).getUserName());
        holderView.index_fabu_time.setText(list.get(position).getDate());
        holderView.index_liulan_num.setText(list.get(position).getBrowseNum());
        holderView.index_money.setText(list.get(position).getPrice());
        holderView.index_content.setText(content);
        DisplayImageOptions option = new DisplayImageOptions.Builder()
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中

                .imageScaleType(ImageScaleType.EXACTLY)
                // 设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build(); // 构建完成
        ImageLoader.getInstance().displayImage(list.get(position).getUserImg(), holderView.index_user_img, option);

        // Type ids 2 to 4 each get their own badge. Id 5 and every other value share the sy_bang
        // badge.
        switch (list.get(position).getTypeId()) {
            case 2:
                holderView.item_label.setImageResource(R.drawable.sy_quan);
                break;
            case 3:
                holderView.item_label.setImageResource(R.drawable.sy_yue);
                break;
            case 4:
                holderView.item_label.setImageResource(R.drawable.sy_gou);
                break;
            case 5:
                holderView.item_label.setImageResource(R.drawable.sy_bang);
                break;
            default:
                holderView.item_label.setImageResource(R.drawable.sy_bang);
                break;
        }
        // Must run after holderView is set above, because the no-image branch hides
        // holderView.gridview_layout.
        initInfoImages(holderView.gridview, list.get(position).getImageStr());
        return convertView;
    }


    class HolderView {
        private RelativeLayout gridview_layout;
        private ImageView item_label;
        private ImageView index_user_img;
        private TextView index_title;
        private TextView index_listview_item_address;
        private TextView index_user_name;
        private TextView index_fabu_time;
        private ItemGridView gridview;
        private TextView index_liulan_num;
        private TextView index_money;
        private TextView index_content;
    }

    /**
     * A null or empty imgspath hides the whole image area. Otherwise the method builds a grid of
     * the '#'-separated paths. Example: "a.jpg#b.jpg" gives two paths, two columns and a width of
     * 2*wh plus one gap.
     */
    public void initInfoImages(ItemGridView gv_images,
                               String imgspath) {
        if (imgspath != null && !imgspath.equals("")) {
            // A trailing or doubled '#' yields empty path strings only where String.split keeps
            // them. Trailing empty strings are dropped, so "a#" gives one path.
            final String[] imgs = imgspath.split("#");
            final ArrayList<String> list = new ArrayList<String>();
            for (int i = 0; i < imgs.length; i++) {
                list.add(imgs[i]);
            }
            int w = 0;
            // With a 2dp gap g: two columns give width 2*wh + g, and three columns give 3*wh + 2g.
            // Example: wh 261 and g 6 give 528 and 795. Seven or more images use three columns.
            switch (imgs.length) {
                case 1:
                    w = wh;
                    gv_images.setNumColumns(1);
                    break;
                case 2:
                case 4:
                    w = wh * 2 + CommonUtil.Dp2Px(context, 2.0F);
                    gv_images.setNumColumns(2);
                    break;
                case 3:
                case 5:
                case 6:
                    w = wh * 3 + CommonUtil.Dp2Px(context, 2.0F) * 2;
                    gv_images.setNumColumns(3);
                    break;
                default:
                    w = wh * 3 + CommonUtil.Dp2Px(context, 2.0F) * 2;
                    gv_images.setNumColumns(3);
                    break;
            }
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            gv_images.setLayoutParams(lp);
            // A new adapter is created on every bind, and the field keeps only the latest one.
            // Each row's grid is driven by its own adapter instance.
            gridviewAdapter = new ItemGridViewAdapter(context, list);
            gv_images.setAdapter(gridviewAdapter);
            gv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    Intent intent = new Intent(context, LoadImageActivity.class);
                    // Sends the full path array plus the tapped index, so the viewer can open on
                    // the tapped image and page through the rest.
                    intent.putExtra("imgurls", imgs);
                    intent.putExtra("position", position);
                    context.startActivity(intent);
                    // Passing 0, 0 disables the enter and exit animations for the viewer.
                    context.overridePendingTransition(0, 0);
                }
            });
        } else {
            // Acts on the holderView field, not on gv_images. It therefore hides the image area of
            // the row that getView is binding.
            holderView.gridview_layout.setVisibility(View.GONE);
        }
    }
}
