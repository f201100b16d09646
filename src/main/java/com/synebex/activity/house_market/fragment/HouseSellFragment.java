/*
 * Shows the detail page of one house for sale. newInstance stores the item, and onCreateView then
 * injects the views, sets up the shared ImageLoader, fills each text label from the item and
 * builds an image carousel from the item's picture addresses. When no item was given, the whole
 * view is hidden instead. The carousel lists infos, views and imageUrls are fields that live with
 * the fragment, and they are cleared before each refill.
 */
package com.synebex.activity.house_market.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.base.BaseFragment;
import com.synebex.model.IndexPictrue;
import com.synebex.model.rental.HouseUtils;
import com.synebex.model.rental.SellHouseData;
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
 * 房屋出售详情界面
 *
 */
@ContentView(R.layout.fragment_house_sell)
public class HouseSellFragment extends BaseFragment {
    @ViewInject(R.id.fragment_cycle_viewpager_content)
    CycleViewPager cycleViewPager;
    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.time)
    TextView time;
    @ViewInject(R.id.lookcount)
    TextView lookcount;
    @ViewInject(R.id.price)
    TextView price;
    @ViewInject(R.id.area)
    TextView area;
    @ViewInject(R.id.roomType)
    TextView roomType;
    @ViewInject(R.id.houseDesc)
    TextView houseDesc;
    @ViewInject(R.id.propertyRights)
    TextView propertyRights;
    @ViewInject(R.id.decorate)
    TextView decorate;
    @ViewInject(R.id.floor)
    TextView floor;
    @ViewInject(R.id.houseType)
    TextView houseType;
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Kept in a plain field rather than the arguments Bundle, so it is only set on an instance
     * built by newInstance; a null value makes onCreateView hide the page.
     */
    SellHouseData.SellHouseItem itemData = null;

    public static HouseSellFragment newInstance(SellHouseData.SellHouseItem item) {
        HouseSellFragment fragment = new HouseSellFragment();
        fragment.itemData = item;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the @ViewInject fields to views inside the layout returned by BaseFragment. It
        // must run before any setText call below, or those fields are still null.
        x.view().inject(this, view);
        // Runs before the carousel views are built, so the shared ImageLoader is configured before
        // any picture is requested.
        configImageLoader();
        if (itemData != null) {
            title.setText(itemData.getTitle());
            // Each label uses a positional %1$s slot, so the value is dropped into the fixed text.
            // For example, a price of 85 becomes "85万".
            time.setText(String.format("发布：%1$s", HouseUtils.getTime(itemData.getCreateTime())));
            lookcount.setText(String.format("浏览：%1$s人", itemData.getLookCount()));
            price.setText(String.format("%1$s万", itemData.getPrice()));
            area.setText(String.format("%1$s平米", itemData.getSpace()));
            // Rooms, halls and bathrooms are passed as three separate counts and turned into one
            // room-type text by HouseUtils.
            roomType.setText(HouseUtils.getHouseType(itemData.getHouseRooms(), itemData.getHouseHall(), itemData.getHouseBathroom()));
            houseDesc.setText(itemData.getDescription());
            propertyRights.setText(String.format("产权：%1$s", HouseUtils.getPropertyRights(itemData.getOwn())));
            decorate.setText(String.format("装修：%1$s", HouseUtils.getDescriptionString(itemData.getDecoration())));
            // Uses two slots: %1$s is the floor and %2$s is the total. Floor 5 of 18 reads
            // "楼层：5层（共18层）".
            floor.setText(String.format("楼层：%1$s层（共%2$s层）", itemData.getFloor(), itemData.getTotalfloors()));
            houseType.setText(String.format("类型：%1$s", HouseUtils.getHousing_type(itemData.getHousingType())));
            houseDesc.setText(itemData.getDescription());
            //设置轮播
            imageUrls = itemData.getImgUrl();
            // The pager is a child fragment, so it is fetched from the child fragment manager.
            // This replaces whatever the injection left in the field.
            cycleViewPager = (CycleViewPager) getChildFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
            // With no picture addresses, the carousel is left untouched and gets no data, wheel or
            // timer.
            if (imageUrls != null && imageUrls.size() > 0) {
                infos.clear();
                views.clear();
                for (int i = 0, len = imageUrls.size(); i < len; i++) {
                    IndexPictrue item = new IndexPictrue();
                    item.setUrl(imageUrls.get(i));
                    // The content is only the picture's index as text, such as "0" or "1".
                    item.setContent("" + i);
                    infos.add(item);
                }
                // 将最后一个ImageView添加进来
                views.add(ViewFactory.getImageView(getActivity(), infos.get(infos.size() - 1).getUrl()));
                // The views list wraps the real pictures with a copy at each end. For addresses a,
                // b and c it becomes c, a, b, c, a, so the list has 5 views while infos has 3.
                for (int i = 0; i < infos.size(); i++) {
                    views.add(ViewFactory.getImageView(getActivity(), infos.get(i).getUrl()));
                }
                // 将第一个ImageView添加进来
                views.add(ViewFactory.getImageView(getActivity(), infos.get(0).getUrl()));
                // 设置循环，在调用setData方法前调用
                cycleViewPager.setCycle(true);
                // 加载数据
                cycleViewPager.setData(views, infos, mAdCycleViewListener);
                // 设置轮播
                cycleViewPager.setWheel(true);
                // 设置轮播时间
                cycleViewPager.setTime(5000);
                // 设置圆点指示图标组居中显示
                cycleViewPager.setIndicatorCenter();
            }
        } else {
            view.setVisibility(View.GONE);
        }
        return view;
    }

    // ---------------------以下是图片轮播组件代码--------------------------------
    private List<ImageView> views = new ArrayList<ImageView>();
    /**
     * infos holds one entry per picture, in address order, and is handed to the pager together
     * with views.
     */
    private List<IndexPictrue> infos = new ArrayList<IndexPictrue>();
    private List<String> imageUrls = null;
    // 轮播条目点击监听器
    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

        @Override
        public void onImageClick(IndexPictrue info, int position, View imageView) {
            if (cycleViewPager.isCycle()) {
            }

        }
    };

    /**
     * 自定义图片加载器
     */
    private void configImageLoader() {
        // 初始化ImageLoader
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.icon_stub) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.icon_empty) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.icon_error) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .build();
        // Builds the configuration for the process-wide ImageLoader singleton. Download threads
        // run at Thread.NORM_PRIORITY - 2, which is 5 - 2 = 3. LIFO order loads the most recently
        // requested image first. Disc cache files are named by the MD5 of the address, and only
        // one size of each image is kept in memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity())
                .defaultDisplayImageOptions(options)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        // Runs on every onCreateView, handing the singleton the same configuration each time.
        ImageLoader.getInstance().init(config);

    }
}
