/*
 * Shows one rental listing's detail screen, filled from the item handed to newInstance.
 * onCreateView injects the views, sets up the global image loader and writes the item's fields
 * into text views, using HouseUtils to format the time, price, deliver type, decoration and room
 * layout. It then builds an auto-scrolling, looping picture carousel from the item's image URLs
 * and a four-column grid of tags. Everything depends on the item field being set before the view
 * is created; without it the whole root view is hidden.
 */
package com.synebex.activity.house_market.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.base.BaseFragment;
import com.synebex.model.IndexPictrue;
import com.synebex.model.rental.HouseUtils;
import com.synebex.model.rental.RentHouseData;
import com.synebex.utils.CycleViewPager;
import com.synebex.utils.ViewFactory;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * A simple {@link Fragment} subclass.
 */
@ContentView(R.layout.fragment_house_rent)
public class HouseRentFragment extends BaseFragment {

    @ViewInject(R.id.title)
    TextView title;

    @ViewInject(R.id.time)
    TextView time;

    @ViewInject(R.id.lookcount)
    TextView lookcount;

    @ViewInject(R.id.price)
    TextView price;

    @ViewInject(R.id.houseType)
    TextView houseType;

    @ViewInject(R.id.address)
    TextView address;

    @ViewInject(R.id.area)
    TextView area;

    @ViewInject(R.id.court)
    TextView court;

    @ViewInject(R.id.houseDesc)
    TextView houseDesc;

    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Keeps the item in a plain field, not in the fragment's argument bundle, and onCreateView
     * reads it from there.
     */
    public static HouseRentFragment newInstance(RentHouseData.RentHouseItem itemData) {
        HouseRentFragment instance = new HouseRentFragment();
        instance.itemData = itemData;
        return instance;
    }

    RentHouseData.RentHouseItem itemData = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        x.view().inject(this, rootView);
        configImageLoader();
        if (itemData != null) {
            title.setText(itemData.getTitle());
            // Each String.format call puts its values into a fixed-text template through
            // positional placeholders such as %1$s; the view count and area are inserted as they
            // come from the item.
            time.setText(String.format("发布：%1$s", HouseUtils.getTime(itemData.getCreateTime())));
            lookcount.setText(String.format("浏览：%1$s人", itemData.getLookCount()));
            // Builds one line from three values: the monthly price, then HouseUtils' text for the
            // deliver type, then its text for the decoration code.
            price.setText(String.format("%1$s元/月　%2$s　%3$s", itemData.getPrice(), HouseUtils.getDeliverType(itemData.getDeliverType()), HouseUtils.getDescriptionString(itemData.getDecoration())));
            houseType.setText(HouseUtils.getHouseType(itemData.getHouseRooms(), itemData.getHouseHall(), itemData.getHouseBathroom()));
            address.setText(itemData.getAddr());
            area.setText(String.format("%1$s平米", itemData.getSpace()));
            court.setText(itemData.getCourt());
            houseDesc.setText(itemData.getDescription());
            // The URL list is kept in a field only so the carousel loop below can read it.
            imageUrls = itemData.getImgUrl();


            // Gets the carousel from the child fragment manager by its container id, replacing
            // whatever the injected field of the same name held.
            cycleViewPager = (CycleViewPager) getChildFragmentManager()
                    .findFragmentById(R.id.fragment_cycle_viewpager_content);
            // With a null or empty URL list the carousel is left unconfigured, while the tag grid
            // below is still set up.
            if (imageUrls != null && imageUrls.size() > 0) {
                infos.clear();
                views.clear();
                int len = imageUrls.size();
                for (int i = 0; i < len; i++) {
                    IndexPictrue info = new IndexPictrue();
                    info.setUrl(imageUrls.get(i));
                    info.setContent("" + i);
                    // infos and views are fields and are cleared above, so a second onCreateView
                    // on the same instance starts from empty lists.
                    infos.add(info);
                }

                // 将最后一个ImageView添加进来
                views.add(ViewFactory.getImageView(getActivity(),
                        infos.get(infos.size() - 1).getUrl()));
                // views gets the last image first, then every image in order, then the first
                // image, so it holds two more entries than infos; for URLs a, b, c, views is [c,
                // a, b, c, a] while infos stays [a, b, c].
                for (int i = 0; i < infos.size(); i++) {
                    views.add(ViewFactory.getImageView(getActivity(), infos.get(i)
                            .getUrl()));
                }
                // 将第一个ImageView添加进来
                views.add(ViewFactory.getImageView(getActivity(),
                        infos.get(0).getUrl()));

                // 设置循环，在调用setData方法前调用
                cycleViewPager.setCycle(true);

                // 在加载数据前设置是否循环
                cycleViewPager.setData(views, infos, mAdCycleViewListener);
                //设置轮播
                cycleViewPager.setWheel(true);

                // 设置轮播时间
                cycleViewPager.setTime(5000);
                // 设置圆点指示图标组居中显示
                cycleViewPager.setIndicatorCenter();

            }
            // Tags are laid out four to a row.
            GridLayoutManager gridLayoutManager=new GridLayoutManager(getActivity(),4);
            recyclerView.setLayoutManager(gridLayoutManager);
            // Turns off nested scrolling so the grid does not take part in nested scroll events
            // itself.
            recyclerView.setNestedScrollingEnabled(false);
            // TagAdapter copies the list, so a null tag list gives an empty grid instead of an
            // error.
            recyclerView.setAdapter(new TagAdapter(itemData.getTags()));
        }else{
            // With no item there is nothing to show, so the whole view is removed from layout.
            rootView.setVisibility(View.GONE);
        }

        return rootView;
    }

    @ViewInject(R.id.fragment_cycle_viewpager_content)
    CycleViewPager cycleViewPager;
    /**
     * The padded ImageView list passed to the carousel; it is refilled each time onCreateView runs
     * with images.
     */
    private List<ImageView> views = new ArrayList<ImageView>();
    /**
     * One IndexPictrue per real image, in URL order; its content is the image's index as a string.
     */
    private List<IndexPictrue> infos = new ArrayList<IndexPictrue>();

    private List<String> imageUrls = null;

    /**
     * Click callback passed to the carousel in setData.
     */
    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

        @Override
        public void onImageClick(IndexPictrue info, int position, View imageView) {
            if (cycleViewPager.isCycle()) {
            }

        }

    };


    private void configImageLoader() {
        // Display defaults for the global loader: a stub image while loading, separate images for
        // an empty URI and for a failure, and caching both in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.icon_stub) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.icon_empty) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.icon_error) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .build();

        // 设置图片下载和显示的工作队列排序
        QueueProcessingType type = QueueProcessingType.LIFO;

        // The worker threads run at NORM_PRIORITY - 2, so priority 3. Each image is kept in memory
        // at one size only, disk cache file names are MD5 hashes of the URI, and the queue is
        // LIFO, so the most recently requested image loads first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity()).defaultDisplayImageOptions(options).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator())
                // 将保存的时候的URI名称用MD5 加密
                .tasksProcessingOrder(type).build();
        // The configuration goes into the ImageLoader singleton, which the whole app shares, and
        // it is applied again every time this fragment builds its view.
        ImageLoader.getInstance().init(config);

    }

    /**
     * Binds each tag to a checked-text cell, with a check icon that shows only for selected tags.
     */
    class TagAdapter extends RecyclerView.Adapter<TagAdapter.TagViewHolder> {
        private ArrayList<RentHouseData.RentTAG> tags = new ArrayList<>();
        LayoutInflater layoutInflater = null;
        TagAdapter(List<RentHouseData.RentTAG> tags) {
            if (tags != null) {
                this.tags.addAll(tags);
            }
        }

        @Override
        public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The inflater is made once, from the first parent's context, and reused for all later
            // rows.
            if (layoutInflater == null) {
                layoutInflater = LayoutInflater.from(parent.getContext());
            }
            return new TagViewHolder(layoutInflater.inflate(R.layout.item_hourse_rent_tag, null));
        }

        @Override
        public void onBindViewHolder(TagViewHolder holder, int position) {
            RentHouseData.RentTAG rentTAG = tags.get(position);
            holder.tag.setText(rentTAG.getTagName());
            // The selected flag drives both the text's checked state and the icon. INVISIBLE still
            // keeps the icon's space, so selected and unselected cells stay the same width.
            holder.tag.setChecked(rentTAG.isSelected());
            holder.check.setVisibility(rentTAG.isSelected() ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public int getItemCount() {
            return tags.size();
        }

        class TagViewHolder extends RecyclerView.ViewHolder {
            @ViewInject(R.id.tag)
            CheckedTextView tag;
            @ViewInject(R.id.check)
            ImageView check;

            public TagViewHolder(View itemView) {
                super(itemView);
                // xUtils fills the annotated tag and check fields from the row view.
                x.view().inject(this, itemView);
            }
        }
    }
}
